/*
 * Drives the user card, the friend-add search and the friend picker from the app's own start,
 * reusing the sign-in, paging and list helpers of FriendListJobsTest. Users and friendships are
 * set up on the TestServer through its pages, the UI is walked with clicks, and each result is
 * checked in three places: the screen, the server's Friends records and the local FriendOtherAdo
 * store. In that store the friend type reads 1 after an accept, 0 after a delete and 2 after
 * blacklisting. After each test the self-closing notices are waited out and any peer and service
 * are closed.
 */
package com.solrano.friend.activity;

import static com.solrano.friend.activity.FriendListJobsTest.byText;
import static com.solrano.friend.activity.FriendListJobsTest.friendOf;
import static com.solrano.friend.activity.FriendListJobsTest.friendTab;
import static com.solrano.friend.activity.FriendListJobsTest.list;
import static com.solrano.friend.activity.FriendListJobsTest.names;
import static com.solrano.friend.activity.FriendListJobsTest.notice;
import static com.solrano.friend.activity.FriendListJobsTest.noticesClosed;
import static com.solrano.friend.activity.FriendListJobsTest.page;
import static com.solrano.friend.activity.FriendListJobsTest.row;
import static com.solrano.friend.activity.FriendListJobsTest.start;
import static com.solrano.friend.activity.FriendListJobsTest.tab;
import static com.solrano.friend.activity.FriendListJobsTest.user;
import static com.solrano.message.mainframe.AppDriver.idleUntil;
import static com.solrano.message.mainframe.AppDriver.open;
import static com.solrano.message.mainframe.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.message.MessageConversationList;
import com.android.lexun.message.MessageDetailActivity;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.common.user.UserBean;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.message.mainframe.R;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.stubserver.Friends;
import com.solrano.stubserver.Peer;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** The user card, the friend-add list and the friend picker, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FriendCardJobsTest {
	/**
	 * Set only by the question test, whose requests must reach Quinn over a socket.
	 */
	private Peer mPeer;
	private ServiceController<CSolranoCommService> mService;

	@After
	public void end() throws Exception {
		// Notices go first so none of their timers runs past the test.
		noticesClosed();
		if (mPeer != null) mPeer.close();
		if (mService != null) mService.destroy();
	}

	/** The card of the friend list's row position, opened by a tap on the face. */
	static FriendPaperActivity card(FriendListActivity fla, int position) throws Exception {
		// Row positions count the list's header, so position 1 is the first friend.
		row(list(fla), position).findViewById(R.id.friend_list_item_user_head_image).performClick();
		FriendPaperActivity card = open(FriendPaperActivity.class).get();
		// The card loads its gallery asynchronously; the hidden loading image marks it as filled
		// in.
		idleUntil(() -> card.findViewById(R.id.friend_paper_gallery_loading_img).getVisibility() == View.GONE);
		return card;
	}

	/** The card's "more" menu item. */
	static void more(FriendPaperActivity card, int item) {
		card.findViewById(R.id.friend_paper_title_more_button).performClick();
		// The item is looked up in the newest dialog, so the menu click must have shown one.
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
	}

	/** The friend-add list, from the friend tab's title button, having searched key. */
	static FriendAddListActivity search(FriendListActivity fla, String key) throws Exception {
		// The add button is found by its visible label, not by id.
		byText(fla.getWindow().getDecorView(), fla.getString(R.string.friend_head_add_friend)).performClick();
		FriendAddListActivity add = open(FriendAddListActivity.class).get();
		((EditText) add.findViewById(R.id.friend_add_search_edit_text)).setText(key);
		add.findViewById(R.id.friend_add_search_btn).performClick();
		ListView lv = (ListView) add.findViewById(R.id.friend_list_add_friend_listview);
		// Exactly one result row besides the footers is expected; a search with more or fewer
		// matches fails here.
		assertTrue(idleUntil(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 1));
		return add;
	}

	@Test
	public void cardAddsAStrangerAnsweringHisQuestionAndHeAccepts() throws Exception {
		Server.User me = user("fri_ask_me", "Me");
		friendOf(me, "fri_ask_a", "Abe");
		mPeer = new Peer(TestServer.get(), "fri_ask_q");
		mPeer.user.nick = "Quinn";
		// With a question set, adding Quinn goes through the answer screen instead of making
		// friends at once.
		Friends.of(TestServer.get()).setQuestion(mPeer.user.id, "my cat?");
		FriendListActivity fla = friendTab(me, 1);
		// The service the app started is kept so end can destroy it.
		mService = online();

		FriendAddListActivity add = search(fla, "quinn");
		ListView lv = (ListView) add.findViewById(R.id.friend_list_add_friend_listview);
		shadowOf(lv).performItemClick(0);
		FriendPaperActivity card = open(FriendPaperActivity.class).get();
		View addBtn = card.findViewById(R.id.friend_paper_bottom_add_friend_btn_layout);
		assertEquals(View.VISIBLE, addBtn.getVisibility());
		addBtn.performClick();
		// The add button starts the check screen only after a server round trip, so the test waits
		// for a started activity before opening it.
		assertTrue(idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null));
		FriendCheckActivity check = open(FriendCheckActivity.class).get();
		assertEquals("my cat?", ((TextView) check.findViewById(R.id.friend_check_question_text)).getText().toString());
		((EditText) check.findViewById(R.id.friend_check_answer_text)).setText("Tom");
		check.findViewById(R.id.friend_check_answer_btn).performClick();
		assertEquals("好友请求已发送,等待对方验证", notice());

		// Quinn gets the request with the answer from the system user, and accepts it
		Map<String, Object> request = mPeer.await("message");
		// The request arrives with sender id 9100.
		assertEquals(9100, ((Number) request.get("senderid")).intValue());
		// The content ends with the answer typed on the check screen.
		assertTrue(String.valueOf(request.get("content")).endsWith("Tom"));
		// Quinn accepts on the server, passing the item number the request carried in content2.
		page(mPeer.user, "friendaccept.aspx", "processtype=1&itemno=" + request.get("content2"));
		FriendOtherAdo local = new FriendOtherAdo(card);
		// The acceptance reaches the device asynchronously; type 1 in the local store marks Abe's
		// host as Quinn's friend.
		assertTrue(idleUntil(() -> local.getFriUserType(me.id, mPeer.user.id) == 1));
		check.finish();
		card.finish();
		// Pausing and resuming the list is what brings Quinn into it.
		backTo(fla);
		assertTrue(idleUntil(() -> names(list(fla)).equals("Abe Quinn")));
	}

	@Test
	public void addListSendsARequestThatIsAcceptedAtOnce() throws Exception {
		Server.User me = user("fri_addl_me", "Me");
		friendOf(me, "fri_addl_a", "Abe");
		Server.User ria = user("fri_addl_r", "Ria");
		FriendListActivity fla = friendTab(me, 1);
		FriendAddListActivity add = search(fla, "ria");
		View r = row((ListView) add.findViewById(R.id.friend_list_add_friend_listview), 0);
		assertTrue(texts(r).contains("Ria"));
		r.findViewById(R.id.friend_list_add_friend_item_btn_add).performClick();
		// Ria has no question, so the add button makes them friends at once.
		assertEquals(add.getString(R.string.friend_dialog_congratulate_add_friend_success), notice());
		assertTrue(Friends.of(TestServer.get()).areFriends(me.id, ria.id));
		// The row is fetched again because the list redraws after the add, showing the done label
		// in place of the button.
		View done = row((ListView) add.findViewById(R.id.friend_list_add_friend_listview), 0);
		assertEquals(View.VISIBLE, done.findViewById(R.id.friend_list_add_friend_item_tv_finish_add).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.friend_list_add_friend_item_btn_add).getVisibility());
		// back on the friend list, Ria is there
		noticesClosed();
		add.finish();
		backTo(fla);
		assertTrue(idleUntil(() -> names(list(fla)).equals("Abe Ria")));
	}

	@Test
	public void cardDeletesAFriend() throws Exception {
		Server.User me = user("fri_cdel_me", "Me");
		Server.User abe = friendOf(me, "fri_cdel_a", "Abe");
		// Position 1 is Abe, the only friend.
		FriendPaperActivity card = card(friendTab(me, 1), 1);
		// For a friend the add button is hidden; it is expected to show again once the friendship
		// is deleted.
		assertEquals(View.GONE, card.findViewById(R.id.friend_paper_bottom_add_friend_btn_layout).getVisibility());
		more(card, R.id.friend_paper_more_dialog_from_delete_friend);
		assertEquals(card.getString(R.string.friend_black_dialog_delete_success), notice());
		assertEquals(View.VISIBLE, card.findViewById(R.id.friend_paper_bottom_add_friend_btn_layout).getVisibility());
		assertFalse(Friends.of(TestServer.get()).areFriends(me.id, abe.id));
		// Type 0 in the local store: Abe is no longer a friend.
		assertEquals(0, new FriendOtherAdo(card).getFriUserType(me.id, abe.id));
	}

	@Test
	public void cardBlacklistsAndTakesOffTheBlackList() throws Exception {
		Server.User me = user("fri_cbl_me", "Me");
		Server.User abe = friendOf(me, "fri_cbl_a", "Abe");
		FriendPaperActivity card = card(friendTab(me, 1), 1);
		more(card, R.id.friend_paper_more_dialog_from_add_black);
		assertEquals(card.getString(R.string.friend_black_dialog_add_success), notice());
		// A blacklisted user's card hides the send-message button.
		assertEquals(View.GONE, card.findViewById(R.id.friend_paper_bottom_send_msg_btn_layout).getVisibility());
		assertEquals(2, new FriendOtherAdo(card).getFriUserType(me.id, abe.id));
		// While Abe is blacklisted, his add request gets the server's refusal text.
		assertTrue(page(abe, "friendadd.aspx", "typeid=0&friuserid=" + me.id).contains("对方拒绝添加"));
		noticesClosed();

		// With Abe blacklisted, the "more" button takes him off at once, with no menu item to
		// pick, as the notice that follows shows.
		card.findViewById(R.id.friend_paper_title_more_button).performClick();
		assertEquals(card.getString(R.string.friend_black_dialog_delete_success), notice());
		assertEquals(View.VISIBLE, card.findViewById(R.id.friend_paper_bottom_add_friend_btn_layout).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.friend_paper_bottom_send_msg_btn_layout).getVisibility());
		assertEquals(0, new FriendOtherAdo(card).getFriUserType(me.id, abe.id));
		// Abe's add request now gets errortype 0 again.
		assertTrue(page(abe, "friendadd.aspx", "typeid=0&friuserid=" + me.id).contains("\"errortype\":0"));
	}

	@Test
	public void memoNameIsChangedAndAnEmptyOneRefused() throws Exception {
		Server.User me = user("fri_memo_me", "Me");
		friendOf(me, "fri_memo_a", "Abe");
		FriendListActivity fla = friendTab(me, 1);
		FriendPaperActivity card = card(fla, 1);
		more(card, R.id.friend_paper_more_dialog_from_note_name);
		FriendPaperChangeNoteActiviy memo = open(FriendPaperChangeNoteActiviy.class).get();
		EditText name = (EditText) memo.findViewById(R.id.friend_paper_change_note_name_edit_text);
		// The memo screen opens with the current name.
		assertEquals("Abe", name.getText().toString());
		name.setText("");
		memo.findViewById(R.id.friend_paper_change_note_name_btn).performClick();
		// An empty name is refused with a notice and the screen stays open.
		assertEquals("备注名不能为空", notice());
		noticesClosed();
		assertFalse(memo.isFinishing());

		name.setText("Abby");
		memo.findViewById(R.id.friend_paper_change_note_name_btn).performClick();
		assertEquals("备注名已修改", notice());
		// After a successful change the screen finishes itself after a delay; idling two seconds
		// of looper time lets that run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(memo.isFinishing());
		backTo(card);
		assertEquals("Abby", ((TextView) card.findViewById(R.id.friend_paper_user_name)).getText().toString());
		card.finish();
		backTo(fla);
		// The list shows the memo name in place of the nick.
		assertTrue(idleUntil(() -> names(list(fla)).equals("Abby")));
	}

	@Test
	public void pickFriendsReturnsTheChosenToTheNewMessage() throws Exception {
		Server.User me = user("fri_pick_me", "Me");
		friendOf(me, "fri_pick_a", "Abe");
		friendOf(me, "fri_pick_b", "Bea");
		friendOf(me, "fri_pick_c", "Cy");
		ActivityController<SolranoMainMessageActivity> main = start(me);
		// All three friends must be in the local database before the picker is opened.
		friendsLoaded(main, 3);
		MessageConversationList talks = tab(main, R.id.tab_main_message);
		talks.findViewById(R.id.message_create_message_id).performClick();
		ActivityController<MessageDetailActivity> shown = open(MessageDetailActivity.class);
		MessageDetailActivity chat = shown.get();
		chat.findViewById(R.id.message_btn_add_contact_id).performClick();
		// The recorded intent is used to build the picker, since Robolectric records started
		// activities without launching them.
		Intent pickIntent = AppDriver.started(FriendSendMsgActivity.class);
		FriendSendMsgActivity pick = Robolectric.buildActivity(FriendSendMsgActivity.class, pickIntent).setup().get();
		ListView lv = (ListView) pick.findViewById(R.id.friend_send_msg_listview);
		// Positions 0 and 2 are Abe and Cy; Bea at 1 is left out.
		shadowOf(lv).performItemClick(0);
		shadowOf(lv).performItemClick(2);
		pick.findViewById(R.id.friend_send_msg_ok_btn).performClick();
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// Hands the picker's result to the chat as the system would, with the same intent passed
		// as the request.
		shadowOf(chat).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		String picked = texts(chat.findViewById(R.id.message_add_contact_id));
		assertTrue(picked, picked.contains("Abe") && picked.contains("Cy") && !picked.contains("Bea"));
		// The chat's lifecycle is ended within the test.
		shown.pause().stop().destroy();
	}

	/** The user comes back to screen a (it pauses and resumes). */
	static void backTo(Activity a) {
		// Pause then resume runs the activity's onResume as when the user returns to it.
		new Instrumentation().callActivityOnPause(a);
		new Instrumentation().callActivityOnResume(a);
	}

	/** Waits until the friend list of the sign-in has come into the local database. */
	static void friendsLoaded(ActivityController<SolranoMainMessageActivity> main, int n) throws Exception {
		// Counts friends stored for the current UserBean id, which sign-in sets.
		assertTrue(idleUntil(() -> new FriendAdo(main.get()).getFriendList(UserBean.userid).size() == n));
	}

	/** The socket service the app started at sign-in, running and online. */
	static ServiceController<CSolranoCommService> online() throws Exception {
		return AppDriver.service();
	}
}
