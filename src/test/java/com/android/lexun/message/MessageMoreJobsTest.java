/*
 * Opens a chat from the conversation list of a signed-in user and works the dialog behind its
 * "more" button, checking each action against the local message, session, push-setting and friend
 * tables and against the stub server's pages. Each test builds a fresh SignedIn and @After closes
 * it. more() and confirm() both act on the newest dialog Robolectric has seen, so confirm must
 * follow the press that shows the confirmation.
 */
package com.android.lexun.message;

import static com.solrano.message.mainframe.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.lexunframemessageback.cache.DBPushSetting;
import com.solrano.lexunframemessageback.cache.DBSession;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.message.mainframe.R;
import com.solrano.stubserver.Json;
import com.solrano.stubserver.Peer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The chat's "more" dialog: clear the history, the push setting of a system sender, the black list. */
@RunWith(RobolectricTestRunner.class)
public class MessageMoreJobsTest {
	private SignedIn mUser;

	@After
	public void stop() throws Exception {
		// Skipped when the test failed before signing in.
		if (mUser != null) mUser.close();
	}

	/** Presses the chat's "more" button; the dialog. */
	private static Dialog more(MessageDetailActivity chat) {
		chat.findViewById(R.id.message_process_more_id).performClick();
		// The dialog is the latest one shown, not looked up by id.
		return ShadowDialog.getLatestDialog();
	}

	/** Presses "yes" on the confirmation the app shows. */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.message_yes_id).performClick();
	}

	@Test
	public void clearingTheHistoryDeletesTheMessagesAndTheConversation() throws Exception {
		mUser = new SignedIn("more_ann");
		Peer bob = mUser.peer("more_bob");
		mUser.say(bob, "old news");
		MessageDetailActivity chat = mUser.chat(bob.user.id);
		assertTrue(AppDriver.texts(chat.getWindow().getDecorView()).contains("old news"));
		more(chat).findViewById(R.id.message_clear_history_id).performClick();
		// Clearing finishes the chat and leaves neither messages nor a session for bob.
		confirm();
		assertTrue(chat.isFinishing());
		assertEquals(0, new DBMessage(AppDriver.app()).getList(mUser.me, bob.user.id, 0).size());
		assertNull(new DBSession(AppDriver.app()).getSession(mUser.me, bob.user.id, 0));
	}

	@Test
	public void aSystemSendersPushSettingChangesOnTheServerAndInTheDialog() throws Exception {
		mUser = new SignedIn("push_ann");
		// A LinkedHashMap keeps the fields in the order they are put before Json.write turns them
		// into the pushed message.
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("senderid", 9001);
		m.put("sendernick", "Notices");
		m.put("receiverid", mUser.me);
		m.put("msgid", 1);
		m.put("content", "Welcome");
		m.put("writetime", System.currentTimeMillis());
		m.put("groupid", 0);
		// The message comes straight from the server, from sender 9001 that no peer in this test
		// signs in as, so the chat is with a system sender.
		mUser.server.send(mUser.me, "message", Json.write(m));
		MessageDetailActivity chat = mUser.chat(9001);
		Dialog d = more(chat);
		// For this sender the dialog hides both the black-list button and the tips button.
		assertEquals(View.GONE, d.findViewById(R.id.message_add_black_id).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.message_modify_tips_id).getVisibility());
		d.findViewById(R.id.message_modify_receive_notips_id).performClick();
		DBPushSetting push = new DBPushSetting(AppDriver.app());
		// Flag 1 must be stored locally for this sender after the press, and the server's
		// push-setting page must list the same pair.
		assertTrue(idleUntil(() -> push.get(mUser.me, 9001) != null && push.get(mUser.me, 9001).flag == 1));
		assertTrue(SignedIn.page("http://comservice.example/pushsettinglist.aspx", mUser.server.user(mUser.me))
				.matches("(?s).*\"pushsender\": ?9001, ?\"flag\": ?1\\b.*"));
		// Reopened, the dialog shows the other of the two tip buttons.
		d = more(chat);
		assertEquals(View.VISIBLE, d.findViewById(R.id.message_modify_tips_id).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.message_modify_receive_notips_id).getVisibility());
		d.dismiss();
	}

	@Test
	public void blackListingTheSenderEndsTheFriendshipOnTheServer() throws Exception {
		mUser = new SignedIn("blk2_ann");
		Peer bob = mUser.peer("blk2_bob");
		mUser.say(bob, "buy now");
		MessageDetailActivity chat = mUser.chat(bob.user.id);
		more(chat).findViewById(R.id.message_add_black_id).performClick();
		confirm();
		// Friend type 2 is what the local friend table holds for bob after black-listing.
		assertTrue(idleUntil(() -> new FriendOtherAdo(AppDriver.app()).getFriUserType(mUser.me, bob.user.id) == 2));
		// bob's own friend request to ann now answers result 0, and the chat finishes.
		assertTrue(SignedIn.page("http://c.example/clogin/friendadd.aspx?typeid=0&friuserid=" + mUser.me, bob.user)
				.matches("(?s).*\"result\": ?0\\b.*"));
		assertTrue(idleUntil(chat::isFinishing));
	}
}
