/*
 * Runs a group send end to end: two users befriend a third through server pages, she picks both in
 * the chat's contact picker and sends, and the test follows the text to each peer's socket, into
 * the members screen, into the per-member send states stored by DBGroupMessage and onto the status
 * screen. It then stops the shared server so the next text fails for both, restarts it and resends
 * to one member. mDown records the stopped server so @After can restart it on its old ports even
 * when an assertion fails midway. Helpers build list rows afresh through the adapter rather than
 * reading visible children.
 */
package com.android.lexun.message;

import static com.solrano.message.mainframe.AppDriver.idleUntil;
import static com.solrano.message.mainframe.AppDriver.open;
import static com.solrano.message.mainframe.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.android.lexun.message.system.SystemControl;
import com.solrano.friend.activity.FriendSendMsgActivity;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.lexunframemessageback.cache.DBGroupMessage;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.lexunframemessageback.cache.DBSession;
import com.solrano.lexunframemessageback.bean.SessionBean;
import com.solrano.lexunframemessageback.bean.GroupSendMessageBean;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.message.mainframe.R;
import com.solrano.stubserver.Peer;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A message to several friends: picked, sent to each, its member list, per-member states and resend. */
@RunWith(RobolectricTestRunner.class)
public class GroupSendTest {
	private SignedIn mUser;
	/** The server while this test has it stopped. */
	private Server mDown;

	@After
	public void stop() throws Exception {
		// Restarts on the same HTTP and socket ports, so the server TestServer.get() gives later
		// tests is running again.
		if (mDown != null) mDown.start(mDown.httpPort(), mDown.socketPort());
		if (mUser != null) mUser.close();
	}

	/** Types text in the chat and presses send. */
	private static void send(MessageDetailActivity chat, String text) {
		((EditText) chat.findViewById(R.id.message_mbedded_text_editor)).setText(text);
		chat.findViewById(R.id.message_btn_send_id).performClick();
	}

	/** Presses "see status" on the chat's row of text; the status screen. */
	private static ListView status(MessageDetailActivity chat, String text) throws Exception {
		// Waits for the row, then clicks its see-status button and takes the list of the status
		// activity it opened.
		ListView lv = chat.mMessageListView;
		assertTrue(idleUntil(() -> row(lv, text) != null));
		row(lv, text).findViewById(R.id.message_see_status_id).performClick();
		return (ListView) open(MessageGroupChatStatusAct.class).get().findViewById(R.id.message_list_see_send_status_id);
	}

	private static View row(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Passing null as the convert view makes the adapter inflate a new row each time, so
			// no view needs to be on screen; a row counts only if its see-status button is visible
			// and it shows text.
			View v = lv.getAdapter().getView(i, null, lv);
			View see = v.findViewById(R.id.message_see_status_id);
			if (see != null && see.getVisibility() == View.VISIBLE && texts(v).contains(text)) return v;
		}
		return null;
	}

	/** The status screen's row of a member, as shown. */
	private static View member(ListView lv, String nick) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (texts(v).contains(nick)) return v;
		}
		// Fails with every text of the list, so the message shows which nicks were there.
		throw new AssertionError(nick + " not in " + texts(lv));
	}

	@Test
	public void aMessageToTwoPickedFriendsReachesEachWithItsMembersStatesAndResend() throws Exception {
		Server server = TestServer.get();
		Server.User ann = server.signIn("grp_ann");
		for (String name : new String[] { "grp_bob", "grp_cat" }) {
			// Each of bob and cat asks the server, under their own lxt, to add ann as a friend
			// before ann signs in.
			SignedIn.page("http://c.example/clogin/friendadd.aspx?typeid=0&friuserid=" + ann.id, server.signIn(name));
		}
		mUser = new SignedIn("grp_ann");
		Peer bob = mUser.peer("grp_bob"), cat = mUser.peer("grp_cat");
		mUser.tab(R.id.tab_main_friend);
		// Waits until ann's local friend list holds both, so the picker opened below lists them.
		assertTrue(idleUntil(() -> new FriendAdo(AppDriver.app()).getFriendList(ann.id).size() == 2));

		mUser.tab(R.id.tab_main_message).findViewById(R.id.message_create_message_id).performClick();
		MessageDetailActivity chat = open(MessageDetailActivity.class).get();
		chat.findViewById(R.id.message_btn_add_contact_id).performClick();
		FriendSendMsgActivity pick = open(FriendSendMsgActivity.class).get();
		ListView friends = (ListView) pick.findViewById(R.id.friend_send_msg_listview);
		// Picks rows 0 and 1, the two friends.
		friends.performItemClick(null, 0, 0);
		friends.performItemClick(null, 1, 1);
		pick.findViewById(R.id.friend_send_msg_ok_btn).performClick();
		// The picker's result is passed to the chat by calling onActivityResult directly with the
		// PickFriend request code and the picker's own result code and intent.
		chat.onActivityResult(SystemControl.PickFriend, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		send(chat, "to you both");
		assertEquals("to you both", bob.await("message").get("content"));
		assertEquals("to you both", cat.await("message").get("content"));

		chat.findViewById(R.id.message_look_contact_id).performClick();
		Activity members = open(MessageGroupChatAct.class).get();
		String shown = texts(members.getWindow().getDecorView());
		assertTrue(shown, shown.contains("2 recipients") && shown.contains("grp_bob") && shown.contains("grp_cat"));
		// The member grid shows exactly the two picked friends.
		assertEquals(2, ((GridView) members.findViewById(R.id.message_gridview_send_groups_peoples_id)).getAdapter().getCount());

		int list = 0;
		// list starts at 0 and keeps the smallest objuserid among ann's sessions; with sessions
		// 12, 15 and -3 it becomes -3, and with no negative id it stays 0.
		for (SessionBean b : new DBSession(AppDriver.app()).getList(ann.id)) list = Math.min(list, b.objuserid);
		int sent = latest(ann.id, list);
		// State 1 is what both member copies reach once delivered; below, -1 is the state after a
		// failed send.
		assertTrue(idleUntil(() -> each(sent, 1)));
		ListView states = status(chat, "to you both");
		assertTrue(texts(member(states, "grp_bob")).contains("Sent"));
		assertTrue(texts(member(states, "grp_cat")).contains("Sent"));

		server.stop();
		// Set right after the stop so @After restarts the server if anything below fails.
		mDown = server;
		// Runs the main looper for a second before sending into the stopped server.
		SignedIn.pause(1000);
		send(chat, "again");
		int again = latest(ann.id, list);
		assertTrue(idleUntil(() -> each(again, -1)));
		ListView failed = status(chat, "again");
		// A failed member's row shows its resend button.
		assertEquals(View.VISIBLE, member(failed, "grp_bob").findViewById(R.id.message_send_groups_resend_id).getVisibility());
		server.start(server.httpPort(), server.socketPort());
		mDown = null;
		member(failed, "grp_bob").findViewById(R.id.message_send_groups_resend_id).performClick();
		// A new peer for grp_bob connects after the restart; its frames are searched for a
		// jsonmessage that contains again.
		Peer back = mUser.peer("grp_bob");
		assertTrue(TestServer.await(() -> back.frames.stream().anyMatch(f -> String.valueOf(f.get("jsonmessage")).contains("again"))));
		// The same status list, rebuilt through the adapter, now shows grp_bob's copy as sent.
		assertTrue(idleUntil(() -> texts(member(failed, "grp_bob")).contains("Sent")));
	}

	/** The local id of the newest message of a group-send list. */
	private static int latest(int me, int list) {
		// Asks for one message starting at 0 of that list and takes its rid; an empty list makes
		// get(0) throw.
		return new DBMessage(AppDriver.app()).getList(me, list, 0, 1, 0).get(0).rid.intValue();
	}

	/** Whether both members' copies of message rid are in state. */
	private static boolean each(int rid, int state) {
		List<GroupSendMessageBean> l = new DBGroupMessage(AppDriver.app()).getList(rid);
		// True only when exactly two copies exist and both hold state.
		return l.size() == 2 && l.get(0).sendstate == state && l.get(1).sendstate == state;
	}
}
