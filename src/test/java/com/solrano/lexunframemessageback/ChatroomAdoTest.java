/*
 * Drives the chat-room back end the way room screens do: ChatroomAdo calls for listing, entering,
 * leaving, history, moderation and room capacity, with CMessage carrying live room chat over the
 * socket service. setUp registers one lambda as the room callback on both ChatroomAdo and
 * CMessage, so every ChatroomMsgBean2 either one reports lands in mShown. tearDown clears both
 * callbacks, destroys any started service and resets the static UserBean session. The user a
 * request acts for is whoever as() signed in last, so the order of as() calls decides who enters,
 * sends or moderates. Peer adds a second, bare socket client that shows what other room members
 * receive.
 */
package com.solrano.lexunframemessageback;

import static com.solrano.stubserver.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solrano.common.user.UserBean;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.ChatroomBlackBean;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;
import com.solrano.lexunframemessageback.bean.ChatroomUserBean;
import com.solrano.lexunframemessageback.cache.DBChatroom;
import com.solrano.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.stubserver.Peer;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Chat rooms through ChatroomAdo and CMessage as the room screens use them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomAdoTest {
	private Server mServer;
	private Context mContext;
	private ChatroomAdo mAdo;
	private ServiceController<CSolranoCommService> mService;
	/** What the room screen would be shown through its IRoomCallBack. */
	private final List<ChatroomMsgBean2> mShown = new CopyOnWriteArrayList<ChatroomMsgBean2>();
	/**
	 * Keeps only ChatroomMsgBean2 payloads; other objects reported through the callback are
	 * dropped.
	 */
	private final IRoomCallBack mScreen = (obj, cls) -> {
		if (obj instanceof ChatroomMsgBean2) mShown.add((ChatroomMsgBean2) obj);
	};

	@Before
	public void setUp() throws Exception {
		mServer = TestServer.get();
		mContext = RuntimeEnvironment.getApplication();
		mAdo = ChatroomAdo.getInstance(mContext);
		// Both senders of room events get the same callback, so a test cannot tell which one
		// reported a message; it only checks what reached mShown.
		ChatroomAdo.setCallback(mScreen);
		CMessage.setmIRoomCallBack(mScreen);
	}

	@After
	public void tearDown() {
		ChatroomAdo.setCallback(null);
		CMessage.setmIRoomCallBack(null);
		// mService stays null in tests that never call TestServer.online, hence the check.
		if (mService != null) mService.destroy();
		// UserBean fields are static and outlive the test, so the session is wiped before the next
		// test runs.
		UserBean.userid = 0;
		UserBean.lxt = "";
	}

	/**
	 * Signs in on the server directly, without LoginAdo, and copies the id and session token into
	 * the static UserBean, so later ChatroomAdo requests act for this user.
	 */
	private Server.User as(String name) {
		Server.User u = mServer.signIn(name);
		UserBean.userid = u.id;
		UserBean.lxt = u.lxt;
		return u;
	}

	/** That user signed in over a bare socket. */
	private Peer peer(String name) throws Exception {
		Peer p = new Peer(mServer, name);
		// Returns only once the server counts the user online; if await gives up, assertTrue fails
		// the test here.
		assertTrue(await(() -> mServer.isOnline(p.user.id)));
		return p;
	}

	@Test
	public void listEnterAndTalkWithTheOthersInARoom() throws Exception {
		Server.User ralf = as("ralf");
		// ralf enters room 1 first, so he is already inside when rita lists the members below.
		assertEquals(1, mAdo.Enter(1).result);
		Server.User rita = as("rita");
		// Starts rita's socket service so her sends and the room's pushes reach this app; tearDown
		// destroys it.
		mService = TestServer.online(rita.id);

		assertEquals("Lobby", mAdo.getChatroom().list.get(0).roomname);
		// The room list from getChatroom is also written to the local DBChatroom cache.
		assertEquals("Lobby", new DBChatroom(mContext).getList().get(0).roomname);
		assertEquals(1, mAdo.Enter(1).result);
		List<Integer> inside = new ArrayList<Integer>();
		for (ChatroomUserBean u : mAdo.getOnlineUser(1).list) inside.add(u.userid);
		assertTrue(inside.contains(ralf.id) && inside.contains(rita.id));

		// A second socket signed in as ralf, used to see what another member of the room receives.
		Peer other = peer("ralf");
		mAdo.sendMessage(rita.id, 1, "hello & welcome");
		// Read with no await: the outgoing message must already be in mShown when sendMessage
		// returns, and its itemno is the local key used below.
		long itemno = mShown.get(0).itemno;
		// The other member gets the text HTML-escaped, so "&" arrives as "&amp;".
		assertEquals("hello &amp; welcome", other.await("roomchat").get("content"));
		DBChatroomMsg db = new DBChatroomMsg(mContext);
		// The local row gets a server rid above 0 only after the send is acknowledged; sendstate
		// is then expected to be 2.
		assertTrue(await(() -> db.getOne(itemno).rid > 0));
		assertEquals(2, db.getOne(itemno).sendstate);
		// The screen is told a second time about the same itemno, now carrying the rid.
		assertTrue(await(() -> mShown.stream().anyMatch(m -> m.itemno == itemno && m.rid > 0)));

		// A frame that ralf's peer sends must reach rita's screen as a message with ralf's userid.
		other.send("roomchat", "{\"roomid\":1,\"userid\":" + ralf.id + ",\"content\":\"hi rita\",\"addition\":\"7\"}");
		assertTrue(await(() -> mShown.stream().anyMatch(m -> m.userid == ralf.id && "hi rita".equals(m.content))));
		other.close();
		assertEquals(1, mAdo.Exit(1).result);
	}

	@Test
	public void historyPagesGoBackOldestFirst() throws Exception {
		as("rex");
		assertEquals(1, mAdo.Enter(2).result);
		Peer c = peer("rex");
		for (int i = 0; i < 12; i++) c.send("roomchat", "{\"roomid\":2,\"content\":\"m" + i + "\",\"addition\":\"" + i + "\"}");
		assertTrue(await(() -> c.frames.size() == 12));
		c.close();
		// A start rid of 0 asks for the newest page: 10 of the 12 messages, oldest first, so m2
		// through m11.
		List<ChatroomMsgBean2> last = mAdo.getMsgList(2, 0, 10);
		assertEquals(10, last.size());
		assertEquals("m2", last.get(0).content);
		assertEquals("m11", last.get(9).content);
		// The fetched page is also stored in DBChatroomMsg under each message's itemno.
		assertEquals("m11", new DBChatroomMsg(mContext).getOne(last.get(9).itemno).content);
		// Passing the oldest rid of the first page fetches what came before it; only m0 and m1
		// remain, so the page holds 2.
		List<ChatroomMsgBean2> older = mAdo.getMsgList(2, last.get(0).rid, 10);
		assertEquals(2, older.size());
		assertEquals("m0", older.get(0).content);
	}

	@Test
	public void managerBlacklistsAMemberWhoThenCannotEnter() throws Exception {
		Server.User bea = as("bea");
		assertEquals(1, mAdo.Enter(1).result);
		Peer c = peer("bea");
		c.send("roomchat", "{\"roomid\":1,\"content\":\"spam\",\"addition\":\"1\"}");
		c.await("roomchat");
		c.close();
		// bea is not a manager of room 1, while the admin account asked next is.
		assertEquals(0, mAdo.isManager(1).result);
		as("admin");
		assertEquals(1, mAdo.isManager(1).result);
		assertEquals(1, mAdo.doBlack(1, bea.id).result);
		// After doBlack and delUserMsg, bea is flagged isblack, is on the room's blacklist and has
		// no messages left in the history.
		assertEquals(1, mAdo.delUserMsg(1, bea.id).result);
		assertEquals(1, mAdo.getUserBean(bea.id, 1).isblack);
		List<Integer> black = new ArrayList<Integer>();
		for (ChatroomBlackBean b : mAdo.getBlackUser(1).list) black.add(b.userid);
		assertTrue(black.contains(bea.id));
		assertFalse(mAdo.getMsgList(1, 0, 100).stream().anyMatch(m -> m.userid == bea.id));

		as("bea");
		// Once blacklisted, Enter fails with result 0 and a non-empty reason.
		BaseJsonBean refused = mAdo.Enter(1);
		assertEquals(0, refused.result);
		assertFalse(refused.msg.isEmpty());
	}

	@Test
	public void aFullRoomRefusesUntilSomeoneLeaves() {
		as("sam");
		assertEquals(1, mAdo.Enter(3).result);
		as("sue");
		assertEquals(1, mAdo.Enter(3).result);
		as("sid");
		// Room 3 takes two users: sam and sue get in, sid is refused with this message, and sid
		// gets in after sam leaves.
		assertEquals("the room is full", mAdo.Enter(3).msg);
		as("sam");
		assertEquals(1, mAdo.Exit(3).result);
		as("sid");
		assertEquals(1, mAdo.Enter(3).result);
	}
}
