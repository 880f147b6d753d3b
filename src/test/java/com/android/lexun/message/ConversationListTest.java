/*
 * Drives the message tab's conversation list through a signed-in user fed by socket peers,
 * checking its rows, search filter, edit mode and session batching against the local session and
 * black-user tables. Each test signs in, takes the list and has peers say things, then polls
 * rows(list) with AppDriver.idleUntil, since messages reach the list asynchronously. The row
 * strings compared here take the form nick|last text|unread count.
 */
package com.android.lexun.message;

import static com.android.lexun.message.ChatJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.cache.DBBlackUser;
import com.solrano.lexunframemessageback.cache.DBSession;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.message.mainframe.R;
import com.solrano.stubserver.Peer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The conversation list, the message tab's screen, as a signed-in user works it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

	@After
	public void signOut() throws Exception {
		// Runs after every test, pass or fail, so each test's sign-in and peers end with it.
		ChatJobsTest.stop();
	}

	@Test
	public void sessionsComeInNewestFirstWithUnreadCountsAndAreSearchedAndOpened() throws Exception {
		int ann = signIn("ml_ann");
		MessageConversationList list = list();
		Peer bob = peer("ml_bob"), cat = peer("ml_cat");
		say(bob, ann, "one");
		say(bob, ann, "two");
		// Two messages from bob make one row with the later text and an unread count of 2.
		assertTrue(AppDriver.idleUntil(() -> rows(list).equals(Arrays.asList("ml_bob|two|2"))));
		say(cat, ann, "meow");
		// cat's newer message puts its row above bob's; the row list is printed if the wait fails.
		assertTrue(rows(list).toString(), AppDriver.idleUntil(() -> rows(list).equals(Arrays.asList("ml_cat|meow|1", "ml_bob|two|2"))));

		EditText search = (EditText) list.findViewById(R.id.message_search_edit_id);
		search.setText("bob");
		assertTrue(AppDriver.idleUntil(() -> rows(list).equals(Arrays.asList("ml_bob|two|2"))));
		search.setText("");
		// Clearing the filter brings both rows back.
		assertTrue(AppDriver.idleUntil(() -> rows(list).size() == 2));
		search.setText("bob");
		assertTrue(AppDriver.idleUntil(() -> rows(list).equals(Arrays.asList("ml_bob|two|2"))));

		// With the filter on, position 1 is bob's row; in the next test position 2 is the second
		// row, so the list view's positions run one ahead of the indexes of rows().
		MessageDetailActivity chat = openRow(list, 1);
		assertEquals("ml_bob(" + bob.user.id + ")", title(chat).getText().toString());
		assertEquals(Arrays.asList("one", "two"), texts(chat));
		// Opening the chat resets the stored unread count of ann's session with bob to 0 and sends
		// bob a read frame naming ann.
		assertEquals(0, new DBSession(chat).getSession(ann, bob.user.id, 0).msgcount);
		assertEquals(ann, ((Number) bob.await("read").get("userid")).intValue());
	}

	@Test
	public void editModeDeletesOneSessionAndBlocksAnother() throws Exception {
		int ann = signIn("ml_dan");
		MessageConversationList list = list();
		Peer bob = peer("ml_bob2"), cat = peer("ml_cat2");
		say(bob, ann, "hello");
		assertTrue(AppDriver.idleUntil(() -> rows(list).size() == 1));
		say(cat, ann, "purr");
		assertTrue(AppDriver.idleUntil(() -> rows(list).size() == 2));
		ListView lv = (ListView) list.findViewById(R.id.message_listView_id);

		// Rows are cat then bob, so the long-pressed position 2 is bob's, which the delete then
		// removes from the list and from the session table.
		longPress(lv, 2);
		list.findViewById(R.id.message_delete_all_id).performClick();
		confirm();
		assertTrue(AppDriver.idleUntil(() -> rows(list).equals(Arrays.asList("ml_cat2|purr|1"))));
		assertNull(new DBSession(list).getSession(ann, bob.user.id, 0));

		// Leaves edit mode before the second long press; position 1 is now cat's row, the only one
		// left.
		list.findViewById(R.id.message_canncle_id).performClick();
		longPress(lv, 1);
		list.findViewById(R.id.message_unreceive_id).performClick();
		confirm();
		// Blocking is checked in the black-user table only, as a positive isBlack value.
		assertTrue(new DBBlackUser(list).isBlack(ann, cat.user.id) > 0);
	}

	@Test
	public void aGroupsMessageAfterTheBatchWindowComesInBesideAPeerOfTheSameId() throws Exception {
		int ann = signIn("ml_eve");
		MessageConversationList list = list();
		Peer bob = peer("ml_bob3");
		// The group's id is reused as the name of a peer, so the peer's row and the group's row
		// can share the number gid.
		int gid = GroupAdo.createGroup("ml_club", "" + bob.user.id).groupid;
		Peer twin = peer(String.valueOf(gid));
		say(twin, ann, "same id");
		assertTrue(AppDriver.idleUntil(() -> rows(list).size() == 1));
		// the first message was more than three minutes ago: this one ends the batching, the next comes in alone
		Field start = MessageConversationList.class.getDeclaredField("lStartTiem");
		start.setAccessible(true);
		// 181000 ms is 3 min 1 s, just over 180000.
		start.set(list, System.currentTimeMillis() - 181000);
		say(twin, ann, "again");
		assertTrue(AppDriver.idleUntil(() -> rows(list).get(0).contains("|again")));
		bob.message(ann, "club news", gid);
		// The group message from bob takes the top row with count 1, and the peer's row stays
		// beside it, second.
		assertTrue(rows(list).toString(), AppDriver.idleUntil(() -> rows(list).size() == 2 && rows(list).get(0).contains("|club news|1")));
		assertTrue(rows(list).get(1).startsWith(gid + "|again|"));
	}

	/** Presses the confirming button of the dialog shown. */
	static void confirm() throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.message_yes_id).performClick();
		// Waits, without failing on time-out, until the dialog is no longer showing.
		AppDriver.idleUntil(() -> !d.isShowing());
	}
}
