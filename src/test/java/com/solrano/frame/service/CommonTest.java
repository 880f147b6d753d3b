/*
 * Checks two reply rules of common's HTTP helpers against FakeHttp: an error status becomes result
 * 0 with a fixed message that includes the status code, and a 200 reply whose JSON carries result
 * 0 keeps its own msg.
 */
package com.solrano.frame.service;

import static org.junit.Assert.assertEquals;

import com.solrano.common.net.http.FakeHttp;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;

import org.junit.Test;

/** The reply rules of frame.service.common. */
public class CommonTest {
	@Test
	public void httpErrorStatusGivesResultZeroAndItsMessage() throws Exception {
		FakeHttp.start();
		FakeHttp.REPLIES.put("/chosen.aspx", new Object[] { 500, "" });
		BaseJsonBean bean = common.httpPost("chosen.aspx", "step=1", new BaseJsonBean());
		assertEquals(0, bean.result);
		assertEquals("服务器出错(HTTP 500)", bean.msg);
		// httpPost appends "&Screenwidth=50" after the caller's parameters in the posted body.
		assertEquals("step=1&Screenwidth=50", FakeHttp.lastBody);
	}

	@Test
	public void replyWithResultZeroAndMsgStaysFailed() throws Exception {
		FakeHttp.start();
		FakeHttp.REPLIES.put("/chosen.aspx", new Object[] { 200, "{\"result\":0,\"msg\":\"denied\"}" });
		BaseJsonBean bean = common.httpGet("chosen.aspx", "", new BaseJsonBean());
		assertEquals(0, bean.result);
		assertEquals("denied", bean.msg);
	}
}
