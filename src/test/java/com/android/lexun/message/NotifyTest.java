/*
 * Checks when a received message raises a notification: by default, with messages closed in the
 * settings, inside and outside quiet hours, and for blocked and unblocked senders. after() is the
 * shared probe: a peer sends, the test waits for the session row to hold the text, then gives the
 * app up to five seconds to post, takes the first notification, cancels all and zeroes the
 * notifier's lastTime so the next probe starts alike. settings() reaches the message settings
 * through the "me" tab, and changes made there or in the black-user table decide what after()
 * returns.
 */
package com.android.lexun.message;

import static com.solrano.message.mainframe.AppDriver.idleUntil;
import static com.solrano.message.mainframe.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.friend.activity.MineSetActivity;
import com.solrano.lexunframemessageback.MessageNotifyManager;
import com.solrano.lexunframemessageback.bean.BlackUserBean;
import com.solrano.lexunframemessageback.cache.DBBlackUser;
import com.solrano.lexunframemessageback.cache.DBSession;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.message.mainframe.R;
import com.solrano.stubserver.Peer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

/** A received message notifies and its notification opens the chat; settings, quiet hours and blocking change what notifies. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
	private SignedIn mUser;

	@After
	public void stop() throws Exception {
		if (mUser != null) mUser.close();
	}

	/** from sends text; once the app has stored it and its list had time to notify, the notification shown (null: none). */
	private Notification after(Peer from, String text) throws Exception {
		int me = mUser.me;
		DBSession sessions = new DBSession(AppDriver.app());
		mUser.say(from, text);
		// Waits for the stored session content, so the wait for a notification starts only once
		// the message is in.
		assertTrue(idleUntil(() -> sessions.getSession(me, from.user.id, 0) != null
				&& text.equals(sessions.getSession(me, from.user.id, 0).content)));
		long end = System.currentTimeMillis() + 5000;
		// The result is ignored because no notification is a valid outcome; end bounds the wait to
		// 5000 ms.
		idleUntil(() -> shadowOf(SignedIn.notes()).size() > 0 || System.currentTimeMillis() > end);
		Notification n = shadowOf(SignedIn.notes()).size() == 0 ? null : shadowOf(SignedIn.notes()).getAllNotifications().get(0);
		// Cancelling all keeps this notification from being taken by the next probe.
		SignedIn.notes().cancelAll();
		Field last = MessageNotifyManager.class.getDeclaredField("lastTime");
		last.setAccessible(true);
		// lastTime is static, so it is set on null, as SignedIn.fresh also does.
		last.set(null, 0L);
		return n;
	}

	/** The message settings screen, through the "me" tab and its settings. */
	private MessageSettingAct settings() {
		mUser.tab(R.id.tab_main_my).findViewById(R.id.mine_paper_set_btn).performClick();
		open(MineSetActivity.class).get().findViewById(R.id.Message_push).performClick();
		return open(MessageSettingAct.class).get();
	}

	@Test
	public void receivedMessageNotifiesAndTheNotificationOpensItsChat() throws Exception {
		mUser = new SignedIn("ntf_ann");
		Notification n = after(mUser.peer("ntf_bob"), "are you there?");
		assertNotNull(n);
		assertEquals("are you there?", String.valueOf(n.tickerText));
		// The saved intent of the content intent is resolved through the package manager to check
		// which activity it opens.
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MessageDetailActivity.class.getName(),
				AppDriver.app().getPackageManager().resolveActivity(i, 0).activityInfo.name);
		// Building the chat from that same intent shows the message and a title starting with
		// bob's nick.
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, i).setup().get();
		assertTrue(AppDriver.texts(chat.getWindow().getDecorView()).contains("are you there?"));
		assertTrue(((TextView) chat.findViewById(R.id.message_title_id)).getText().toString().startsWith("ntf_bob"));
	}

	@Test
	public void closingMessagesInTheSettingsStopsNotifications() throws Exception {
		mUser = new SignedIn("set_ann");
		Peer bob = mUser.peer("set_bob");
		CheckBox closed = (CheckBox) settings().findViewById(R.id.cb_switch);
		// Checked means messages are closed: the first probe gets nothing, and after unchecking
		// the next one notifies.
		closed.performClick();
		assertTrue(closed.isChecked());
		assertNull(after(bob, "shh"));
		closed.performClick();
		assertFalse(closed.isChecked());
		assertNotNull(after(bob, "ding"));
	}

	@Test
	public void quietHoursHoldNotificationsOutsideTheirWindow() throws Exception {
		mUser = new SignedIn("qh_ann");
		Peer bob = mUser.peer("qh_bob");
		settings().findViewById(R.id.night_switch).performClick();
		MessageRemindTimeSetAct hours = open(MessageRemindTimeSetAct.class).get();
		hours.findViewById(R.id.cb_switch).performClick();
		// from is two hours after the current hour; at 14:xx, from is 16 and the window set below
		// runs 16 to 17, which leaves the current hour out.
		int from = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
		pick(hours, R.id.message_voice_main, from);
		pick(hours, R.id.message_shake_main, (from + 1) % 24);
		// The start row shows a 12-hour label: 16 gives "04:00 PM", 0 gives "12:00 AM" and 12
		// gives "12:00 PM".
		assertEquals(String.format("%02d:00 %s", from > 12 ? from - 12 : from == 0 ? 12 : from, from >= 12 ? "PM" : "AM"),
				((TextView) hours.findViewById(R.id.message_voice_id)).getText().toString());
		// Outside the set window the message is not notified.
		assertNull(after(bob, "not now"));
		// The start moves to 20 hours after from, so at 14:xx the window becomes 12 to 17 and at
		// 23:xx it becomes 21 to 2, each time taking in the current hour.
		pick(hours, R.id.message_voice_main, (from + 20) % 24);
		assertNotNull(after(bob, "now"));
	}

	/** Opens the time picker behind a row and sets hour:00. */
	private static void pick(MessageRemindTimeSetAct a, int row, int hour) {
		a.findViewById(row).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, 0);
		// The positive button commits the time set by updateTime.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void blockedSendersAreListedAndUnblocked() throws Exception {
		mUser = new SignedIn("unr_ann");
		Peer bob = mUser.peer("unr_bob"), cat = mUser.peer("unr_cat");
		block(bob);
		block(cat);
		mUser.tab(R.id.tab_main_message).findViewById(R.id.message_add_unreceiver_view_id).performClick();
		MessageUnreceiveActivity blocked = open(MessageUnreceiveActivity.class).get();
		ListView lv = (ListView) blocked.findViewById(R.id.message_unreceive_list_id);
		assertEquals(2, lv.getAdapter().getCount());
		// Row order is not assumed; bob's row index is found and cat's is the other.
		int row = AppDriver.texts(lv.getAdapter().getView(0, null, lv)).contains("unr_bob") ? 0 : 1;
		// Each row shows the nick and, on the next line, the user id.
		assertTrue(AppDriver.texts(lv.getAdapter().getView(row, null, lv)).contains("unr_bob\n" + bob.user.id));
		assertTrue(AppDriver.texts(lv.getAdapter().getView(1 - row, null, lv)).contains("unr_cat"));
		lv.getAdapter().getView(row, null, lv).findViewById(R.id.message_remove_unreceive_id).performClick();
		// Removing bob drops him from the adapter at once, leaving cat.
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(AppDriver.texts(lv.getAdapter().getView(0, null, lv)).contains("unr_cat"));
		// An unblocked sender notifies again.
		assertNotNull(after(bob, "back again"));
	}

	@Test
	public void aBlockedSendersMessageIsNotNotified() throws Exception {
		mUser = new SignedIn("blk_ann");
		Peer eve = mUser.peer("blk_eve");
		block(eve);
		// A sender put on the block list before the message raises no notification.
		assertNull(after(eve, "let me in"));
	}

	/** Puts a peer on this user's block list, as the conversation list's block button does. */
	private void block(Peer p) {
		BlackUserBean b = new BlackUserBean();
		b.userid = mUser.me;
		b.blackuserid = p.user.id;
		b.blacknick = p.user.nick;
		// Writes the local table only; no server page is asked.
		new DBBlackUser(AppDriver.app()).insert(b);
	}
}
