/*
 * Runs the message jobs end to end through the CMessage singleton, the way the app calls them.
 * signIn logs ann in through LoginAdo and starts her socket service. It also tells the server to
 * record the keyid of each msgconfirm frame the app sends, inserts her account row, and resets
 * MessageNotifyManager's static lastTime and all notifications so each test starts with none
 * shown. The other users are Peers collected in mPeers and closed in stop. Deliveries happen on
 * other threads, so results in the local caches and on the peers are polled with await.
 */
package com.solrano.lexunframemessageback;

import static com.solrano.stubserver.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.solrano.common.user.UserBean;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.frame.service.ChosenAdo;
import com.solrano.frame.service.bean.NearUserList;
import com.solrano.lexunframemessageback.bean.BlackUserBean;
import com.solrano.lexunframemessageback.bean.GroupSendBean;
import com.solrano.lexunframemessageback.bean.GroupSendMessageBean;
import com.solrano.lexunframemessageback.bean.LoginJsonBean;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.bean.MessageUser;
import com.solrano.lexunframemessageback.bean.SessionBean;
import com.solrano.lexunframemessageback.cache.DBBlackUser;
import com.solrano.lexunframemessageback.cache.DBCategory;
import com.solrano.lexunframemessageback.cache.DBGroupMessage;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.lexunframemessageback.cache.DBMessageUser;
import com.solrano.lexunframemessageback.cache.DBNote;
import com.solrano.lexunframemessageback.cache.DBPushSetting;
import com.solrano.lexunframemessageback.cache.DBSession;
import com.solrano.stubserver.Json;
import com.solrano.stubserver.Peer;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message jobs through CMessage as the app calls it. The app's user ann is signed in through
 * the socket service; the other users are Peers, plain socket clients of the same server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	private Server mServer;
	private ServiceController<CSolranoCommService> mService;
	private final List<Peer> mPeers = new ArrayList<Peer>();
	/** keyids of the msgconfirm frames the app sent. */
	private final List<Object> mConfirms = new CopyOnWriteArrayList<Object>();
	private int mAnn;
	private Context mContext;

	@Before
	public void signIn() throws Exception {
		mServer = TestServer.get();
		// Each msgconfirm frame carries its payload as a JSON string in jsonmessage; the handler
		// parses it and keeps only keyid.
		mServer.frame("msgconfirm", (from, frame) -> mConfirms.add(Json.object((String) frame.get("jsonmessage")).get("keyid")));
		LoginJsonBean login = LoginAdo.Login("ann", "secret", 0);
		mAnn = UserBean.userid = login.userid;
		UserBean.lxt = login.lxt;
		mService = TestServer.online(mAnn);
		// Every DB helper below uses this context, so it reads the same data the back end's
		// singletons write.
		mContext = backEnd();
		// the account row the account screen stores at sign-in
		MessageUser me = new MessageUser();
		me.userid = me.mainuserid = mAnn;
		me.lxt = login.lxt;
		new DBMessageUser(mContext).insert(me);
		// lastTime is a private static field, reset to 0 by reflection along with cancelAll, so
		// the notification counts checked later start from a known state.
		Field last = MessageNotifyManager.class.getDeclaredField("lastTime");
		last.setAccessible(true);
		last.set(null, 0L);
		notifications().cancelAll();
	}

	@After
	public void stop() throws Exception {
		CMessage.setmIMessageCallBack(null);
		mService.destroy();
		for (Peer p : mPeers) p.close();
		UserBean.userid = 0;
		UserBean.lxt = "";
	}

	/** The context the back end's singletons hold: the application of the first service start. */
	static Context backEnd() throws Exception {
		// Reads CMessage's private mContext field from the singleton through reflection.
		Field f = CMessage.class.getDeclaredField("mContext");
		f.setAccessible(true);
		return (Context) f.get(CMessage.getInstance());
	}

	private NotificationManager notifications() {
		return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Peer peer(String name) throws Exception {
		Peer p = new Peer(mServer, name);
		mPeers.add(p);
		// The peer is registered for closing before the wait, so stop closes it even if the wait
		// fails.
		assertTrue(await(() -> mServer.isOnline(p.user.id)));
		return p;
	}

	private void send(Peer from, int to, String text) throws Exception {
		send(from, to, text, 0);
	}

	private void send(Peer from, int to, String text, int groupid) throws Exception {
		from.message(to, text, groupid);
	}

	private MessageBean last(int objuserid) {
		// The newest stored message between ann and that user, or null if there is none yet.
		List<MessageBean> l = new DBMessage(mContext).getList(mAnn, objuserid, 0, 1, 0);
		return l.isEmpty() ? null : l.get(0);
	}

	@Test
	public void textIsConfirmedAndDeliveredAndTheAnswerStoredCountedConfirmedNotifiedAndRead() throws Exception {
		Peer bob = peer("bob");
		// sendMessage returns the local rid of the outgoing row; sendstate becomes 1 once the
		// server accepts it.
		Long rid = CMessage.getInstance().sendMessage(mAnn, bob.user.id, "", "hello bob", "", UserBean.lxt, "", 0);
		DBMessage db = new DBMessage(mContext);
		DBSession sessions = new DBSession(mContext);
		assertTrue(await(() -> db.getMessageByRid(rid.intValue()).sendstate == 1));
		assertEquals("hello bob", bob.await("message").get("content"));
		// The session with bob is expected to take bob's nick from the server.
		assertTrue(await(() -> "bob".equals(sessions.getSession(mAnn, bob.user.id, 0).objusernick)));

		send(bob, mAnn, "hi ann");
		// An incoming message is stored with sendstate 10.
		assertTrue(await(() -> last(bob.user.id) != null && last(bob.user.id).sendstate == 10));
		assertEquals("hi ann", last(bob.user.id).content);
		SessionBean session = sessions.getSession(mAnn, bob.user.id, 0);
		// The session counts one unread message and previews the latest text.
		assertEquals(1, session.msgcount);
		assertEquals("hi ann", session.content);
		// The app confirms receipt with keyid set to the stored msgid, as a string.
		assertTrue(await(() -> mConfirms.contains(String.valueOf(last(bob.user.id).msgid))));
		// Exactly one notification, which the cancelAll in signIn makes countable.
		assertTrue(await(() -> shadowOf(notifications()).size() == 1));
		// the chat screen opened: read, and the receipt goes to bob
		if (sessions.clearSession(mAnn, bob.user.id, 0) > 0) CMessage.getInstance().sendRead(mAnn, bob.user.id);
		// bob receives a read frame naming ann as the reader.
		assertEquals(mAnn, ((Number) bob.await("read").get("userid")).intValue());
	}

	@Test
	public void pictureIsUploadedAndSentAndVoiceIsDownloaded() throws Exception {
		Peer bob = peer("bob2");
		File pic = new File(mContext.getCacheDir(), "pic.png");
		FileOutputStream out = new FileOutputStream(pic);
		out.write("picture bytes".getBytes());
		out.close();
		// Message type 3 with a file path uploads the picture and then sends the link.
		MessageBean sent = CMessage.getInstance().getMessageBean("", bob.user.id, "", mAnn, "", (int) pic.length(), pic.getPath(), 0, 0, 0, 3, 0);
		String content = (String) bob.await("message").get("content");
		// The content must be the bare upload URL wrapped in (img/) and (/img).
		assertTrue(content, content.matches("\\(img/\\)http://files\\.example/\\w+\\.png\\(/img\\)"));
		// Both tags are six characters, so cutting 6 from each end leaves only the URL.
		String url = content.substring(6, content.length() - 6);
		MessageBean row = new DBMessage(mContext).getMessageByRid(sent.rid.intValue());
		// The local row keeps the bare URL and has keep3 set to "2".
		assertEquals(url, row.content);
		assertEquals("2", row.keep3);

		CMessage.setmIMessageCallBack(new Listener());
		// The audio wrapper is url;size;seconds, and the URL points at the uploaded picture, so
		// the downloaded bytes can be compared with the original.
		send(bob, mAnn, "(audio/)" + url + ";" + pic.length() + ";3(/audio)");
		assertTrue(await(() -> last(bob.user.id).sendstate == 10 && "2".equals(last(bob.user.id).keep3)));
		MessageBean voice = last(bob.user.id);
		// Stored as msgtype 2 with the seconds in keep4 and the downloaded file's path in keep1.
		assertEquals(2, voice.msgtype);
		assertEquals("3", voice.keep4);
		assertEquals("picture bytes", new String(Files.readAllBytes(new File(voice.keep1).toPath())));
	}

	@Test
	public void groupSendReachesBothFriendsAndRecordsEachState() throws Exception {
		Peer bob = peer("bob3"), cat = peer("cat3");
		List<GroupSendBean> list = new ArrayList<GroupSendBean>();
		for (Peer p : Arrays.asList(bob, cat)) {
			GroupSendBean b = new GroupSendBean();
			b.userid = p.user.id;
			b.nick = p.user.nick;
			list.add(b);
		}
		// The returned id serves as objuserid for last(), which finds the row for the whole group
		// send.
		int groupid = CMessage.getInstance().sendMessageGroup(mAnn, list, "to you both", "", UserBean.lxt, "");
		assertEquals("to you both", bob.await("message").get("content"));
		assertEquals("to you both", cat.await("message").get("content"));
		int rid = last(groupid).rid.intValue();
		DBGroupMessage states = new DBGroupMessage(mContext);
		// One state row per recipient, each expected to reach sendstate 1.
		assertTrue(await(() -> states.getList(rid).size() == 2
				&& states.getList(rid).get(0).sendstate == 1 && states.getList(rid).get(1).sendstate == 1));
		for (GroupSendMessageBean s : states.getList(rid)) assertEquals("to you both", s.content);
	}

	@Test
	public void groupChatReachesTheOtherMembersAndItsSessionGetsTheGroupsName() throws Exception {
		Peer bob = peer("bob5");
		// ann creates the group with bob as a member, so his group message reaches her.
		int group = GroupAdo.createGroup("club", "" + bob.user.id).groupid;
		send(bob, group, "hello club", group);
		DBSession sessions = new DBSession(mContext);
		// The third getSession argument 1 selects the group session, whose nick is the group's
		// name.
		assertTrue(await(() -> sessions.getSession(mAnn, group, 1) != null && "club".equals(sessions.getSession(mAnn, group, 1).objusernick)));
		assertEquals(1, sessions.getSession(mAnn, group, 1).isgroup);
		// The last argument 1 sends to the group; bob receives it with the groupid set.
		CMessage.getInstance().sendMessage(mAnn, group, "club", "hi all", "", UserBean.lxt, "", 1);
		Map<String, Object> got = bob.await("message");
		assertEquals("hi all", got.get("content"));
		assertEquals(group, ((Number) got.get("groupid")).intValue());
	}

	@Test
	public void messageToOfflineUserArrivesWhenTheySignIn() throws Exception {
		// dan is signed in on the server but has no socket yet; the send is still accepted and
		// reaches him once his peer connects.
		Server.User dan = mServer.signIn("dan");
		Long rid = CMessage.getInstance().sendMessage(mAnn, dan.id, "dan", "while you were out", "", UserBean.lxt, "", 0);
		assertTrue(await(() -> new DBMessage(mContext).getMessageByRid(rid.intValue()).sendstate == 1));
		assertEquals("while you were out", peer("dan").await("message").get("content"));
	}

	@Test
	public void blockedSendersMessageIsStoredButNotNotified() throws Exception {
		Peer eve = peer("eve");
		BlackUserBean black = new BlackUserBean();
		black.userid = mAnn;
		black.blackuserid = eve.user.id;
		// A blacklist row with ann blocking eve: eve's message is still stored but raises no
		// notification.
		new DBBlackUser(mContext).insert(black);
		send(eve, mAnn, "let me in");
		assertTrue(await(() -> last(eve.user.id) != null));
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void pushSettingOfSystemSenderChangesOnServerAndLocally() throws Exception {
		// Setting flag 2 for sender 9100 updates the server and the local DBPushSetting, and
		// MessageAdo.getList reports the same flag.
		assertEquals(1, MessageAdo.updateMsgSetting(9100, 2, "System", mContext).result);
		assertEquals(2, new DBPushSetting(mContext).get(mAnn, 9100).flag);
		assertEquals("System", new DBPushSetting(mContext).get(mAnn, 9100).nick);
		assertEquals(2, MessageAdo.getList(mAnn, mContext).list.get(0).flag);
	}

	@Test
	public void templateCategoriesAndTextsAreDownloaded() {
		// initChosenData downloads two categories, the first with num 2, and the texts of category
		// 1.
		ChosenAdo.initChosenData(mContext);
		assertEquals(2, new DBCategory(mContext).getList().size());
		assertEquals(2, new DBCategory(mContext).getList().get(0).num);
		assertEquals("Good morning!", new DBNote(mContext).getList(1).get(0).msg);
	}

	/** What the chat screen registers while open. */
	static class Listener implements IMessageCallBack {
		/**
		 * Every method is empty; the test only needs some listener registered with CMessage.
		 */
		public void callback(MessageBean messagebean) {
		}

		public void callbackgroup(int action, int groupid, String groupname) {
		}

		public void callbackother(Object obj, Class<?> cals) {
		}

		public void callbacknearby(NearUserList nul) {
		}
	}
}
