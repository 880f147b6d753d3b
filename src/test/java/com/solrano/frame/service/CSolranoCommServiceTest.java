/*
 * Exercises the socket service end to end against the in-process TestServer. The Before method
 * registers a handler that records every "note" frame, signs in through LoginAdo, copies the id
 * and token into the static UserBean, adds a listener to the CDispatch singleton and brings the
 * service online. Tests push frames through the MessageQueue singleton, push frames from the
 * server to the listener, and stop and restart the server to see a queued frame delivered later.
 * The After method undoes each step, since the singletons and static fields outlive a test.
 */
package com.solrano.frame.service;

import static com.solrano.stubserver.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.solrano.common.user.UserBean;
import com.solrano.common.utils.JsonUtil;
import com.solrano.frame.service.bean.SocketMessage;
import com.solrano.frame.service.db.DBQueue;
import com.solrano.lexunframemessageback.LoginAdo;
import com.solrano.lexunframemessageback.bean.LoginJsonBean;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The socket service: sign-in, frames both ways, acknowledgement and resend. */
@RunWith(RobolectricTestRunner.class)
public class CSolranoCommServiceTest {
	private Server mServer;
	private ServiceController<CSolranoCommService> mService;
	/**
	 * Copy-on-write lists, because server and service threads add to them while the test thread
	 * polls their size.
	 */
	private final List<Map<String, Object>> mAtServer = new CopyOnWriteArrayList<Map<String, Object>>();
	private final List<String> mReceived = new CopyOnWriteArrayList<String>();
	private final CDispatch.OnMessageReceive mListener = new CDispatch.OnMessageReceive() {
		public void onReceiveMessage(String str) {
			mReceived.add(str);
		}

		public void onSendMessage(String str) {
		}

		public void onSendMessageError(String str) {
		}
	};

	@Before
	public void signIn() throws Exception {
		mServer = TestServer.get();
		mServer.frame("note", (from, frame) -> mAtServer.add(frame));
		LoginJsonBean login = LoginAdo.Login("ann", "secret", 0);
		UserBean.userid = login.userid;
		UserBean.lxt = login.lxt;
		CDispatch.getInstance().addMessageListener(mListener);
		// Comes last, so the service starts with the user already in UserBean and the listener
		// already registered.
		mService = TestServer.online(login.userid);
	}

	@After
	public void stop() {
		CDispatch.getInstance().removeMessageListener(mListener);
		mService.destroy();
		UserBean.userid = 0;
		UserBean.lxt = "";
	}

	@Test
	public void loginAdoSignsInWithTheUsersIdAndToken() {
		// signIn("ann") must return the same user the Before method signed in, so its id and token
		// match UserBean.
		Server.User ann = mServer.signIn("ann");
		assertEquals(ann.id, UserBean.userid);
		assertEquals(ann.lxt, UserBean.lxt);
		// A numeric name with an empty password is expected to sign in as that user id, here
		// 10042.
		assertEquals(10042, LoginAdo.Login("10042", "", 0).user.userid);
	}

	@Test
	public void queuedFrameReachesServerAndLeavesQueueOnceAcknowledged() throws Exception {
		MessageQueue.getInstance().sendMessage(note("hello"));
		assertTrue(await(() -> mAtServer.size() == 1));
		assertEquals("hello", mAtServer.get(0).get("jsonmessage"));
		// Once the server acknowledges the frame, the local queue store must be empty; until then
		// the frame stays queued for resend.
		assertTrue(await(() -> new DBQueue(RuntimeEnvironment.getApplication()).getList(-60).isEmpty()));
	}

	@Test
	public void serverFrameReachesListenerWhole() throws Exception {
		mServer.send(UserBean.userid, "userinfo", "{\"uid\":7}");
		assertTrue(await(() -> mReceived.size() == 1));
		SocketMessage sm = JsonUtil.deserialiseFromGson(mReceived.get(0), SocketMessage.class);
		assertEquals("userinfo", sm.cmd);
		assertEquals("{\"uid\":7}", sm.jsonmessage);
	}

	@Test
	public void frameSentWhileServerIsDownArrivesWhenItIsBack() throws Exception {
		// The ports are kept so the server restarts on the same addresses the service already
		// uses.
		int http = mServer.httpPort(), socket = mServer.socketPort();
		mServer.stop();
		MessageQueue.getInstance().sendMessage(note("while away"));
		// Half a second with the server down lets the first send fail, so the frame can only
		// arrive by resend after the restart.
		Thread.sleep(500);
		mServer.start(http, socket);
		assertTrue(await(() -> mAtServer.size() == 1));
		assertEquals("while away", mAtServer.get(0).get("jsonmessage"));
	}

	/**
	 * Builds the JSON frame the server routes by cmd, sent from the current UserBean id with the
	 * text as jsonmessage.
	 */
	private static String note(String text) {
		SocketMessage sm = new SocketMessage();
		sm.cmd = "note";
		sm.userid = UserBean.userid;
		sm.jsonmessage = text;
		return JsonUtil.serialiseFromGson(sm);
	}
}
