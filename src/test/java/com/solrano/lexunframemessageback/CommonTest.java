/*
 * Checks how common.httpGet and common.httpPost handle replies, using FakeHttp. A canned JSON
 * reply for a path is parsed into the bean passed in, and the session token is added to the
 * request. When the network is unreachable, the call returns a failure bean with a message instead
 * of throwing.
 */
package com.solrano.lexunframemessageback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrano.common.net.http.FakeHttp;
import com.solrano.common.user.UserBean;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.LoginJsonBean;

import org.junit.After;
import org.junit.Test;

/** The reply rules of common.httpGet / httpPost. */
public class CommonTest {
	@After
	public void tearDown() {
		// UserBean.lxt is static, so the token set below is cleared before another test can pick
		// it up.
		UserBean.lxt = "";
	}

	@Test
	public void replyFieldsAreParsedAndResultZeroWithoutMsgIsSuccess() throws Exception {
		FakeHttp.start();
		// FakeHttp.REPLIES maps a request path to its status code and JSON body.
		FakeHttp.REPLIES.put("/clogin/reglogin.aspx", new Object[] { 200, "{\"result\":0,\"errortype\":0,\"userid\":5,\"nick\":\"Ann\"}" });
		UserBean.lxt = "tok 1";
		LoginJsonBean bean = common.httpGet("reglogin.aspx", "method=login", new LoginJsonBean());
		// The reply says result 0 with no msg, yet the bean holds 1: a zero result without a
		// message counts as success.
		assertEquals(1, bean.result);
		assertEquals(5, bean.userid);
		assertEquals("Ann", bean.nick);
		// the session goes with every request
		assertEquals("http://c.example/clogin/reglogin.aspx?method=login&Screenwidth=50&lxt=tok+1", FakeHttp.lastUri);
	}

	@Test
	public void failedPostGivesResultZeroAndItsMessage() throws Exception {
		// With FakeHttp unreachable, httpPost returns result 0 and a message that starts with a
		// fixed network-failure prefix.
		FakeHttp.unreachable();
		BaseJsonBean bean = common.httpPost("reglogin.aspx", "method=delrelate", new BaseJsonBean());
		assertEquals(0, bean.result);
		assertTrue(bean.msg, bean.msg.startsWith("网络连接失败"));
	}
}
