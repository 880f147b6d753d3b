/*
 * Feeds hand-built socket frames straight into CMessage's handlers, with no server, and checks
 * what ends up in DBMessage, DBSession and DBGroupMessage. It also checks DBSession's upsert and
 * MessageNotifyManager's filters directly. Every frame is addressed to ME and built by frame().
 * The context comes from MessageNotifyManager through reflection, so the caches read here are the
 * ones the singletons write.
 */
package com.solrano.lexunframemessageback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solrano.common.utils.JsonUtil;
import com.solrano.frame.service.bean.MessageConfirm;
import com.solrano.frame.service.bean.MessageReceive;
import com.solrano.frame.service.bean.MessageSend;
import com.solrano.frame.service.bean.SocketMessage;
import com.solrano.lexunframemessageback.bean.GroupSendBean;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.bean.SessionBean;
import com.solrano.lexunframemessageback.cache.DBGroupMessage;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.lexunframemessageback.cache.DBPushSetting;
import com.solrano.lexunframemessageback.cache.DBSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules under the message jobs: the media wrapper, send states, sessions, notification filters. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {
	/**
	 * The user every frame is addressed to and every row read back belongs to.
	 */
	private static final int ME = 70001;
	private CMessage mCMessage;
	private Context mContext;

	@Before
	public void setUp() throws Exception {
		mCMessage = CMessage.getInstance(RuntimeEnvironment.getApplication());
		// the singletons keep the first context they were given
		Field f = MessageNotifyManager.class.getDeclaredField("mContext");
		f.setAccessible(true);
		mContext = (Context) f.get(MessageNotifyManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	/**
	 * Serialises the payload to JSON into jsonmessage, then serialises the whole SocketMessage
	 * again, giving a JSON string nested inside a JSON frame.
	 */
	private static String frame(String cmd, Object payload) {
		SocketMessage sm = new SocketMessage();
		sm.cmd = cmd;
		sm.userid = ME;
		sm.jsonmessage = JsonUtil.serialiseFromGson(payload);
		return JsonUtil.serialiseFromGson(sm);
	}

	private MessageBean receive(int sender, String content) {
		MessageReceive r = new MessageReceive();
		r.senderid = sender;
		r.receiverid = ME;
		// The sender id doubles as msgid, so each call with a new sender has its own id.
		r.msgid = sender;
		r.content = content;
		mCMessage.onReceiveMessage(frame("message", r));
		return new DBMessage(mContext).getList(ME, sender, 0, 1, 0).get(0);
	}

	@Test
	public void mediaWrapperGivesTypeUrlSizeAndSeconds() {
		// The audio wrapper is url;size;seconds: 120 goes to filesize, "7" to keep4, and msgtype
		// is 2; the session preview becomes a fixed label instead of the URL.
		MessageBean audio = receive(80001, "(audio/)http://files.example/a.amr;120;7(/audio)");
		assertEquals(2, audio.msgtype);
		assertEquals("http://files.example/a.amr", audio.content);
		assertEquals(120, audio.filesize);
		assertEquals("7", audio.keep4);
		assertEquals("[语音]", new DBSession(mContext).getSession(ME, 80001, 0).content);
		// An image is msgtype 3, and "&amp;" in its URL is turned back into "&".
		MessageBean img = receive(80002, "(img/)http://files.example/p.png?a=1&amp;b=2(/img)");
		assertEquals(3, img.msgtype);
		assertEquals("http://files.example/p.png?a=1&b=2", img.content);
		// A file keeps "name|||url" as its content with msgtype 10; a position wrapper gives
		// msgtype 5.
		MessageBean file = receive(80003, "(file/)notes.txt|||http://files.example/n.txt;10;0(/file)");
		assertEquals(10, file.msgtype);
		assertEquals("notes.txt|||http://files.example/n.txt", file.content);
		assertEquals(5, receive(80004, "(position/)Park|||1|||2|||http://files.example/m.png(/position)").msgtype);
		// With an extra semicolon in the file part, or a closing tag that differs from the opening
		// one, the message is kept as plain text, msgtype 1.
		MessageBean semicolon = receive(80005, "(file/)a;b.txt|||http://files.example/x;10;0(/file)");
		assertEquals(1, semicolon.msgtype);
		assertEquals(1, receive(80006, "(audio/)http://files.example/a.amr;1;2(/img)").msgtype);
	}

	@Test
	public void failedAndRefusedSendsKeepTheirStates() {
		DBMessage db = new DBMessage(mContext);
		// With an empty token the send returns its local rid; an error frame naming that rid sets
		// sendstate to -1.
		int failed = mCMessage.sendMessage(ME, 80011, "", "one", "", "", "", 0).intValue();
		MessageSend send = new MessageSend();
		send.senderid = ME;
		send.receiverid = 80011;
		send.msgrid = (long) failed;
		mCMessage.onSendMessageError(frame("MESSAGE", send));
		assertEquals(-1, db.getMessageByRid(failed).sendstate);

		int refused = mCMessage.sendMessage(ME, 80012, "", "two", "", "", "", 0).intValue();
		// A confirm with state -2 sets sendstate to -2 and stores the reason in keep6.
		confirm(-2, "no such user", 80012, refused);
		assertEquals(-2, db.getMessageByRid(refused).sendstate);
		assertEquals("no such user", db.getMessageByRid(refused).keep6);

		List<GroupSendBean> members = new ArrayList<GroupSendBean>();
		for (int id : new int[] { 80013, 80014 }) {
			GroupSendBean b = new GroupSendBean();
			b.userid = id;
			members.add(b);
		}
		// A group send records one state per recipient: confirm 0 gives sendstate 1, and -2 gives
		// -2 with the reason in errormsg.
		int list = mCMessage.sendMessageGroup(ME, members, "three", "", "", "");
		int rid = db.getList(ME, list, 0, 1, 0).get(0).rid.intValue();
		confirm(0, "", 80013, rid);
		confirm(-2, "refused", 80014, rid);
		List<com.solrano.lexunframemessageback.bean.GroupSendMessageBean> states = new DBGroupMessage(mContext).getList(rid);
		assertEquals(1, states.get(0).sendstate);
		assertEquals(-2, states.get(1).sendstate);
		assertEquals("refused", states.get(1).errormsg);
	}

	private void confirm(int state, String text, int receiver, int rid) {
		MessageConfirm mc = new MessageConfirm();
		mc.state = state;
		mc.message = text;
		// keyid is receiver times 100000000 plus rid, in long arithmetic because 80012 * 100000000
		// overflows int; receiver 80012 with rid 5 gives 8001200000005.
		mc.keyid = "" + (receiver * 100000000L + rid);
		mCMessage.onReceiveMessage(frame("msgconfirm", mc));
	}

	@Test
	public void sessionIsUpsertedAndCountsUnread() {
		DBSession db = new DBSession(mContext);
		SessionBean s = new SessionBean();
		s.userid = ME;
		s.objuserid = 80021;
		s.objusernick = "bob";
		s.msgcount = 1;
		// addSession returns true when it inserts a row and false when it updates one.
		assertTrue(db.addSession(s, false));
		s.objusernick = "";
		s.content = "again";
		// This update leaves the stored nick "bob" in place despite the empty nick and raises the
		// unread count to 2.
		assertFalse(db.addSession(s, false));
		s.content = "mine";
		// With true, the content is replaced but the count stays at 2.
		assertFalse(db.addSession(s, true));
		SessionBean stored = db.getSession(ME, 80021, 0);
		assertEquals(2, stored.msgcount);
		assertEquals("bob", stored.objusernick);
		assertEquals("mine", stored.content);
		// clearSession returns the unread count it cleared, 2, and sets it to 0.
		assertEquals(2, db.clearSession(ME, 80021, 0));
		assertEquals(0, db.getSession(ME, 80021, 0).msgcount);
	}

	@Test
	public void notificationFiltersFollowSettings() {
		MessageNotifyManager m = MessageNotifyManager.getInstance(mContext);
		MessageBean b = new MessageBean();
		b.receiverid = ME;
		b.groupid = 80031;
		// Group messages notify by default; a member row with rec_setting 1 turns that off.
		assertTrue(m.isNeedNoticeGroupMessage(b));
		GroupUserBean member = new GroupUserBean();
		member.groupid = 80031;
		member.userid = ME;
		member.rec_setting = 1;
		new DBGroupUser(mContext).insertOne(member, true);
		assertFalse(m.isNeedNoticeGroupMessage(b));

		b.objuserid = 9100;
		// For sender 9100, push flag 1 hides the message and flag 0 shows it again.
		assertTrue(m.isNeedShowSystemPushMessage(b));
		new DBPushSetting(mContext).update(ME, 9100, 1, "");
		assertFalse(m.isNeedShowSystemPushMessage(b));
		new DBPushSetting(mContext).update(ME, 9100, 0, "");
		assertTrue(m.isNeedShowSystemPushMessage(b));

		Calendar now = Calendar.getInstance();
		int h = now.get(Calendar.HOUR_OF_DAY);
		// At hour 14, 13:00 to 15:00 contains now and 15:00 to 16:00 does not; modulo 24 keeps the
		// hours in 0..23, so at 23 the first window becomes 22 to 0.
		assertTrue(window((h + 23) % 24, (h + 1) % 24));
		assertFalse(window((h + 1) % 24, (h + 2) % 24));
		// All-day mode is switched off again so later tests do not inherit it.
		mContext.getSharedPreferences("SolranoSetting", 0).edit().putBoolean(MessageNotifyManager.RemindAllDayMode, false).commit();
	}

	private boolean window(int from, int to) {
		// Turns all-day mode on with begin and end written as "H:00", then asks whether now falls
		// between them.
		mContext.getSharedPreferences("SolranoSetting", 0).edit().putBoolean(MessageNotifyManager.RemindAllDayMode, true)
				.putString(MessageNotifyManager.RemindBegintime, from + ":00").putString(MessageNotifyManager.RemindEndtime, to + ":00").commit();
		return MessageNotifyManager.getInstance(mContext).isInRemindTime();
	}
}
