/*
 * Drives the friend-list tab from the app's start, and holds the helpers the package's other
 * friend tests import: server pages called as a given user, user and friendship setup, lookup of a
 * view by its text, the self-closing notice and the two-button dialog, list row access and finger
 * drags. Each test names its users with its own prefix, because the server outlives a single test,
 * and signs in through friendTab. Results are checked in the list's names, in dialogs and notices,
 * in the server's Friends records and in the local friend type. The After method waits for notices
 * to close so their timers do not fire into the next test.
 */
package com.solrano.friend.activity;

import static com.solrano.message.mainframe.AppDriver.idleUntil;
import static com.solrano.message.mainframe.AppDriver.open;
import static com.solrano.message.mainframe.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.message.MessageDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.friend.customer_view.MyBlackDialogNoBtn;
import com.solrano.friend.customer_view.MyLetterListView;
import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.lexunphoto.PhotoMainAct;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.message.mainframe.R;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.stubserver.Friends;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/** The friend list tab, from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendListJobsTest {

	// ---- helpers shared by this package's job tests

	/** A page of the server, asked as user u would (http through the test proxy). */
	static String page(Server.User u, String page, String params) throws Exception {
		// The host is never used to connect, because plain http goes through the test proxy; the
		// user's lxt token is sent first, then the given parameters after an ampersand.
		HttpURLConnection c = (HttpURLConnection) new URL("http://c.example/clogin/" + page + "?lxt=" + u.lxt + "&" + params).openConnection();
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
			// The "\A" delimiter makes next return the whole stream; an empty body gives "".
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	/** A user named name, shown as nick. */
	static Server.User user(String name, String nick) throws Exception {
		Server.User u = TestServer.get().signIn(name);
		// The nick is set on the server's user object, which the server's pages are expected to
		// show.
		u.nick = nick;
		return u;
	}

	/** A user who asked me to be friends (no question: friends at once). */
	static Server.User friendOf(Server.User me, String name, String nick) throws Exception {
		Server.User u = user(name, nick);
		// The request goes from the new user to me, so me takes no action.
		page(u, "friendadd.aspx", "typeid=0&friuserid=" + me.id);
		return u;
	}

	/** Presses a tab button; the tab's activity. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T tab(ActivityController<SolranoMainMessageActivity> main, int tabButton) {
		// The cast is unchecked: if the caller's expected type does not match the tab's activity,
		// a ClassCastException is thrown at the assignment.
		return (T) AppDriver.tab(main, tabButton);
	}

	/** The first shown view under root whose text is text. */
	static View byText(View root, String text) {
		// Depth-first in child order: the root is checked before its children, the first match
		// wins, and null means none.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = byText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** The text of the newest self-closing notice (MyBlackDialogNoBtn), waiting for one with a text. */
	static String notice() throws Exception {
		// If the wait times out, the newest dialog may not be a notice, and null is returned
		// rather than an assertion failing here.
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MyBlackDialogNoBtn && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof MyBlackDialogNoBtn ? ((TextView) d.findViewById(R.id.friend_customer_black_dialog_text_1)).getText().toString() : null;
	}

	/** Presses the confirm button of the newest two-button dialog (SystemUtil.ShowSystemDialog). */
	static void confirm() throws Exception {
		// Throws NullPointerException if no dialog has been shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.message_yes_id).performClick();
	}

	/** Waits until the self-closing notices have closed themselves (their timer must not outlive the test). */
	static void noticesClosed() throws Exception {
		// Passes once no shown notice is still showing, including when none was ever shown.
		idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MyBlackDialogNoBtn && d.isShowing()));
	}

	/** The data row at position (headers counted) of a list, scrolled to and shown. */
	static View row(ListView lv, int position) throws Exception {
		// setSelection scrolls the list; the wait lets layout bring the position on screen, and
		// the child index is the position minus the first visible one.
		lv.setSelection(position);
		idleUntil(() -> lv.getFirstVisiblePosition() <= position && position <= lv.getLastVisiblePosition());
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** The names the friend list shows, top down. */
	static String names(ListView lv) {
		StringBuilder sb = new StringBuilder();
		// Header and footer rows are skipped; each row shows its name in two text views, which are
		// joined, and names are separated by single spaces, so an empty list gives "".
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			sb.append(((TextView) v.findViewById(R.id.friend_list_item_user_name)).getText())
					.append(((TextView) v.findViewById(R.id.friend_list_item_user_name_end_part)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	static ListView list(FriendListActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.friend_pullToRefreshListView)).getRefreshableView();
	}

	/** Starts the app and signs in as me; the tab screen. */
	static ActivityController<SolranoMainMessageActivity> start(Server.User me) throws Exception {
		return AppDriver.start(me.name, "x");
	}

	/** Signs in as me, opens the friend tab and waits for n friends. */
	static FriendListActivity friendTab(Server.User me, int n) throws Exception {
		FriendListActivity fla = tab(start(me), R.id.tab_main_friend);
		// "".split(" ") yields one element, so the isEmpty check stops an empty list from passing
		// as n = 1.
		assertTrue(idleUntil(() -> names(list(fla)).split(" ").length == n && !names(list(fla)).isEmpty()));
		return fla;
	}

	/** Waits for the edit mode's bars to have slid in (the title hides then). */
	static void editMode(FriendListActivity fla) throws Exception {
		// Only the title is waited for; the bottom bar must already be visible by then.
		assertTrue(idleUntil(() -> fla.findViewById(R.id.friend_title_layout).getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, fla.findViewById(R.id.friend_list_bottom).getVisibility());
	}

	/** A finger drag on v from (x, y0) to (x, y1). */
	static void drag(View v, float x, float y0, float y1) throws Exception {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, 20 ms apart, are spread evenly from y0 to y1; for y0 = 10 and y1 = 100
			// they fall at 19, 28 and so on up to 100, and the up comes at 250 ms.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y1, 0));
	}

	@After
	public void closeNotices() throws Exception {
		noticesClosed();
	}

	// ---- the jobs

	@Test
	public void friendsShowAToZAndTheIndexBarJumpsToALetter() throws Exception {
		Server.User me = user("fri_az_me", "Me");
		// Friends are added out of order and in mixed case; the list is expected to sort them as
		// "Abe bob Zed".
		friendOf(me, "fri_az_z", "Zed");
		friendOf(me, "fri_az_b", "bob");
		friendOf(me, "fri_az_a", "Abe");
		FriendListActivity fla = friendTab(me, 3);
		ListView lv = list(fla);
		assertEquals("Abe bob Zed", names(lv));

		MyLetterListView bar = (MyLetterListView) fla.findViewById(R.id.friend_alphaView);
		// This is the centre of the Z cell: with Z at index i of n letters and a bar h tall, y =
		// (i + 0.5) * h / n.
		float y = (Arrays.asList(MyLetterListView.LETTERS).indexOf("Z") + 0.5f) * bar.getHeight() / MyLetterListView.LETTERS.length;
		// A drag with the same start and end is a press held on the Z cell.
		drag(bar, bar.getWidth() / 2f, y, y);
		// Position 3 counts the header: header 0, Abe 1, bob 2, Zed 3.
		assertEquals(3, lv.getSelectedItemPosition());
		assertEquals(View.VISIBLE, fla.findViewById(R.id.friend_list_letter_bar_text_btn_layout).getVisibility());
	}

	@Test
	public void pullingDownSyncsWithTheServer() throws Exception {
		Server.User me = user("fri_pull_me", "Me");
		Server.User abe = friendOf(me, "fri_pull_a", "Abe");
		FriendListActivity fla = friendTab(me, 1);
		// meanwhile on the server: Abe ends the friendship, Cy makes one
		page(abe, "frienddel.aspx", "friuserids=" + me.id);
		friendOf(me, "fri_pull_c", "Cy");

		PullToRefreshListView ptr = (PullToRefreshListView) fla.findViewById(R.id.friend_pullToRefreshListView);
		// The drag runs from near the top to 90% of the height, far enough to set off the refresh.
		drag(ptr, ptr.getWidth() / 2f, 10, ptr.getHeight() * 0.9f);
		// After the sync only Cy is left, because Abe ended the friendship on the server.
		assertTrue(idleUntil(() -> names(list(fla)).equals("Cy")));
		assertTrue(idleUntil(() -> !ptr.isRefreshing()));
	}

	@Test
	public void searchFindsLocalFriendsAndHandsOnToTheServerSearch() throws Exception {
		Server.User me = user("fri_find_me", "Me");
		friendOf(me, "fri_find_a", "Anna");
		friendOf(me, "fri_find_b", "Bert");
		FriendListActivity fla = friendTab(me, 2);
		// Row 0 is the header that holds the search box.
		row(list(fla), 0).findViewById(R.id.friend_list_search_edit_text_frame).performClick();
		EditText box = (EditText) fla.findViewById(R.id.friend_list_searching_edit_text_frame);
		ListView found = (ListView) fla.findViewById(R.id.friend_list_search_local_friend_listview);
		View none = fla.findViewById(R.id.friend_list_notic_no_found_any_data_layout);

		box.setText("ber");
		// "ber" matches only Bert among the local friends.
		assertTrue(idleUntil(() -> found.getAdapter().getCount() - found.getFooterViewsCount() == 1));
		assertTrue(texts(found.getAdapter().getView(0, null, found)).contains("Bert"));
		assertEquals(View.GONE, none.getVisibility());

		box.setText("nobody");
		assertTrue(idleUntil(() -> none.getVisibility() == View.VISIBLE));
		fla.findViewById(R.id.friend_list_search_more_data_btn).performClick();
		// The "more" button hands the typed key to the add list as SEARCH_KEY.
		assertEquals("nobody", AppDriver.started(FriendAddListActivity.class).getStringExtra("SEARCH_KEY"));
	}

	@Test
	public void editModeDeletesTheChosenFriends() throws Exception {
		Server.User me = user("fri_del_me", "Me");
		Server.User abe = friendOf(me, "fri_del_a", "Abe");
		Server.User bea = friendOf(me, "fri_del_b", "Bea");
		Server.User cy = friendOf(me, "fri_del_c", "Cy");
		FriendListActivity fla = friendTab(me, 3);
		// A long press on Abe enters edit mode and chooses him; the click on row 3 then chooses Cy
		// too.
		row(list(fla), 1).findViewById(R.id.friend_list_item_layout).performLongClick();
		editMode(fla);
		row(list(fla), 3).findViewById(R.id.friend_list_item_layout).performClick();
		// Runs pending main-looper work once before the bottom bar is read.
		idleUntil(() -> true);
		View bottom = fla.findViewById(R.id.friend_list_bottom);
		byText(bottom, fla.getString(R.string.friend_additional_bottom_delete_friend)).performClick();
		// The confirmation names the number of chosen friends, 2.
		assertEquals("亲，确定和选中的2个好友断绝关系吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_content)).getText().toString());
		confirm();
		assertEquals(fla.getString(R.string.friend_black_dialog_delete_success), notice());
		assertEquals("Bea", names(list(fla)));
		Friends friends = Friends.of(TestServer.get());
		assertFalse(friends.areFriends(me.id, abe.id) || friends.areFriends(me.id, cy.id));
		assertTrue(friends.areFriends(me.id, bea.id));
		// Edit mode ends after the delete, which hides the bottom bar.
		assertTrue(idleUntil(() -> bottom.getVisibility() == View.GONE));
	}

	@Test
	public void editModeBlacklistsAndTheBlackListTakesOff() throws Exception {
		Server.User me = user("fri_black_me", "Me");
		Server.User abe = friendOf(me, "fri_black_a", "Abe");
		friendOf(me, "fri_black_b", "Bea");
		FriendListActivity fla = friendTab(me, 2);
		row(list(fla), 1).findViewById(R.id.friend_list_item_layout).performLongClick();
		editMode(fla);
		// back leaves the edit mode only, with no word of quitting
		fla.onBackPressed();
		assertTrue(idleUntil(() -> fla.findViewById(R.id.friend_list_bottom).getVisibility() == View.GONE));
		// The press-again-to-quit toast must not have been shown.
		assertNotEquals(fla.getString(R.string.message_try_press_agin_quit), ShadowToast.getTextOfLatestToast());
		row(list(fla), 1).findViewById(R.id.friend_list_item_layout).performLongClick();
		editMode(fla);
		byText(fla.findViewById(R.id.friend_list_bottom), fla.getString(R.string.friend_additional_bottom_pull_into_black_list)).performClick();
		confirm();
		assertEquals(fla.getString(R.string.friend_black_dialog_add_success), notice());
		assertEquals("Bea", names(list(fla)));
		// Type 2 in the local store marks Abe as blacklisted.
		assertEquals(2, new FriendOtherAdo(fla).getFriUserType(me.id, abe.id));
		noticesClosed();

		// the list's footer opens the black list; its button takes Abe off after a confirmation
		ListView lv = list(fla);
		// The adapter's last row is the footer that opens the black list.
		row(lv, lv.getAdapter().getCount() - 1).performClick();
		FriendBlackListActivity black = open(FriendBlackListActivity.class).get();
		ListView bl = (ListView) black.findViewById(R.id.friend_list_black_friend_listview);
		assertEquals(1, bl.getAdapter().getCount());
		View item = row(bl, 0);
		assertTrue(texts(item).contains("Abe"));
		// Taking Abe off asks for a confirmation, whose button is found by its label.
		item.findViewById(R.id.friend_list_black_friend_item_cancel_black_button).performClick();
		byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), black.getString(R.string.friend_dialog_with_btn_yes_delete_black)).performClick();
		// The row disappears once the server has answered, after which the empty-list notice
		// shows.
		assertTrue(idleUntil(() -> bl.getAdapter().getCount() == 0));
		assertEquals(View.VISIBLE, black.findViewById(R.id.friend_black_list_notic_no_found_any_data_layout).getVisibility());
		assertEquals(0, new FriendOtherAdo(fla).getFriUserType(me.id, abe.id));
		// Abe may ask again: he is off my black list on the server too
		assertTrue(page(abe, "friendadd.aspx", "typeid=0&friuserid=" + me.id).contains("\"errortype\":0"));
	}

	@Test
	public void rowOpensTheChatAndTheFaceTheUserCardWhichOpensTheAlbum() throws Exception {
		Server.User me = user("fri_open_me", "Me");
		Server.User abe = friendOf(me, "fri_open_a", "Abe");
		FriendListActivity fla = friendTab(me, 1);
		View r = row(list(fla), 1);
		r.findViewById(R.id.friend_list_item_layout).performClick();
		ActivityController<MessageDetailActivity> chat = open(MessageDetailActivity.class);
		// The chat is opened for Abe through the send_id extra.
		assertEquals(abe.id, chat.get().getIntent().getIntExtra("send_id", 0));
		assertTrue(texts(chat.get().getWindow().getDecorView()).contains("Abe"));
		// The chat is taken down before the same row view is used again.
		chat.pause().stop().destroy();

		// Tapping the face on that same row opens the card instead of the chat.
		r.findViewById(R.id.friend_list_item_user_head_image).performClick();
		FriendPaperActivity card = open(FriendPaperActivity.class).get();
		assertEquals("Abe", ((TextView) card.findViewById(R.id.friend_paper_user_name)).getText().toString());
		assertEquals("" + abe.id, ((TextView) card.findViewById(R.id.friend_paper_user_id)).getText().toString());
		card.findViewById(R.id.friend_paper_gallery_btn).performClick();
		// The album is started with Abe's id in the userid extra.
		assertEquals(abe.id, AppDriver.started(PhotoMainAct.class).getIntExtra("userid", 0));
	}
}
