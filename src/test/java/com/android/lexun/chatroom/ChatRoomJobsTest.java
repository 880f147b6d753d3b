/*
 * Drives the chat-room screens end to end under Robolectric against the stub server. Each test
 * brings peers into a room through the server's pages and socket, signs the app in through
 * AppDriver, then acts on the room list, the room chat, the online list or the member card, and
 * checks both the screens and what the server or the peers saw. The helpers build on one another:
 * roomTab starts the app on the room tab, tapRoom clicks a room's row, and enter does both and
 * then waits until the server lists the user inside. Peers and the service are kept in fields so
 * that tearDown can close them.
 */
package com.android.lexun.chatroom;

import static com.solrano.message.mainframe.AppDriver.idleUntil;
import static com.solrano.message.mainframe.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.message.LocationOverlayDemo;
import com.android.lexun.message.record.SolranoMessageRecorder;
import com.solrano.common.user.UserBean;
import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.frame.service.CLocation;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.lexunframemessageback.bean.ChatroomBean;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.message.mainframe.R;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.stubserver.Peer;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The chat-room jobs from the app's start: the room list, the room chat, the online list and the member card. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobsTest {
	/**
	 * Every Peer made by peer() is added here, so tearDown can close its socket after each test.
	 */
	private final List<Peer> mPeers = new ArrayList<Peer>();
	/**
	 * Set by roomTab; it stays null in a test that never goes online, and tearDown checks for
	 * that.
	 */
	private ServiceController<CSolranoCommService> mService;
	/**
	 * The main activity from roomTab; aFullRoomIsNotEntered pauses and resumes it to bring the
	 * room list back to the front.
	 */
	private ActivityController<SolranoMainMessageActivity> mMain;

	@After
	public void tearDown() throws Exception {
		for (Peer p : mPeers) p.close();
		if (mService != null) mService.destroy();
		// past the self-closing tip dialogs' timers
		long end = System.currentTimeMillis() + 2500;
		// The deadline is fixed before the lambda, and the main looper keeps running until 2.5
		// seconds have passed. Delayed posts from this test therefore run here and not during the
		// next test.
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** A chat-room page of the server, asked as u would ask it. */
	static String page(Server.User u, String page, String params) throws Exception {
		// The session goes first and params follow after an ampersand, so params must not begin
		// with ? or &. For example, lxt abc, page list.aspx and params type=2&roomid=1 give
		// .../chatroom/list.aspx?lxt=abc&type=2&roomid=1.
		URL url = new URL("http://comservice.example/chatroom/" + page + "?lxt=" + u.lxt + "&" + params);
		try (Scanner s = new Scanner(((HttpURLConnection) url.openConnection()).getInputStream(), "UTF-8")) {
			// With the \A delimiter, next() returns the whole body as one token; an empty body has
			// no token and gives an empty string.
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	static boolean inside(Server.User u, int room) throws Exception {
		// Reads the room's member list (type=2) and looks for u's id as a userid value followed by
		// a non-digit, so id 12 does not match 123. matches() must cover the whole body, which is
		// why the pattern starts and ends with .*.
		return page(u, "list.aspx", "type=2&roomid=" + room).matches(".*\"userid\":\\s*" + u.id + "\\D.*");
	}

	/** A second user, on the socket and inside the room. */
	private Peer peer(String name, int room) throws Exception {
		Peer p = new Peer(TestServer.get(), name);
		mPeers.add(p);
		// Enters with type=1. The assertion stops the test unless the server answers with result
		// 1.
		assertTrue(page(p.user, "enter.aspx", "type=1&roomid=" + room).contains("\"result\":1"));
		return p;
	}

	private static void say(Peer p, int room, String content) throws Exception {
		// The addition field gets System.nanoTime, so two frames with the same content still
		// differ.
		p.send("roomchat", "{\"roomid\":" + room + ",\"content\":\"" + content + "\",\"addition\":\"" + System.nanoTime() + "\"}");
	}

	/** Starts the app as name, online, on the room tab; the room list. */
	private ChatRoomListAct roomTab(String name) throws Exception {
		mMain = AppDriver.start(name, "pw");
		// AppDriver.start has just set UserBean.userid, and the service is brought online for that
		// id.
		mService = TestServer.online(UserBean.userid);
		AppDriver.tab(mMain, R.id.tab_main_chat_room);
		// The room list is fetched by its module name, Module4, from the tab host's local activity
		// manager.
		return (ChatRoomListAct) mMain.get().getLocalActivityManager().getActivity("Module4");
	}

	/** Taps the room's row in the list once the list holds it. */
	private static void tapRoom(ChatRoomListAct list, int room) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.message_listView_id);
		// The test expects the room list to hold exactly three rooms; if the count never becomes
		// three, the wait fails the assertion.
		assertTrue(idleUntil(() -> lv.getAdapter().getCount() == 3));
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Clicks each row whose ChatroomBean has the given room id, passing a freshly built
			// row view to the list's item listener. If no row matches, nothing is clicked.
			if (((ChatroomBean) lv.getAdapter().getItem(i)).roomid == room) lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		}
	}

	/** Starts the app as name and enters the room from the room list; the room screen. */
	private ChatRoomChatDetailAct enter(String name, int room) throws Exception {
		ChatRoomListAct list = roomTab(name);
		tapRoom(list, room);
		// open() gives the room activity that the tap started.
		ChatRoomChatDetailAct a = open(ChatRoomChatDetailAct.class).get();
		Server.User me = TestServer.get().user(UserBean.userid);
		// Polls the server's member list until this user appears; a failed request counts as not
		// inside yet instead of failing the test.
		assertTrue(TestServer.await(() -> {
			try {
				return inside(me, room);
			} catch (Exception e) {
				return false;
			}
		}));
		return a;
	}

	/** The rows of the room's list as shown: text and state, one a line. */
	static String rows(ChatRoomChatDetailAct a) {
		StringBuilder sb = new StringBuilder();
		ListView lv = a.mMessageListView;
		// Starts past the header views and stops before the footers, so only message rows are
		// rendered, each one fresh through getView.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			// Each line is the text, a space, a bar and the read status. For example, hello <all>
			// with no visible status gives "hello <all> |" and a newline; the tests match on these
			// lines with endsWith and contains.
			sb.append(text(v, R.id.chat_room_msg_text_id)).append(" |").append(text(v, R.id.message_detail_read_status)).append('\n');
		}
		return sb.toString();
	}

	private static String text(View row, int id) {
		TextView t = (TextView) row.findViewById(id);
		// A view that is missing or not visible reads as empty, so a row without a status still
		// gives a fixed line.
		return t == null || t.getVisibility() != View.VISIBLE ? "" : t.getText().toString();
	}

	/** The next intent the app started for a result that matches, waiting for it; others are passed over. */
	static Intent forResult(Activity a, java.util.function.Predicate<Intent> which) throws Exception {
		Intent[] found = new Intent[1];
		assertTrue(idleUntil(() -> {
			// Each pass drains the queue of activities started for a result, dropping intents that
			// do not match and stopping at the first match. idleUntil repeats the pass with the
			// looper running until one appears.
			for (ShadowActivity.IntentForResult r; found[0] == null && (r = shadowOf(a).getNextStartedActivityForResult()) != null;) {
				if (which.test(r.intent)) found[0] = r.intent;
			}
			return found[0] != null;
		}));
		return found[0];
	}

	private static ChatroomMsgBean2 last(ChatRoomChatDetailAct a) {
		// The newest message; this throws if the list is empty.
		return a.messageDatalist.get(a.messageDatalist.size() - 1);
	}

	private static String dialogText() {
		// Empty when no dialog has been shown; otherwise all the texts in the latest dialog's
		// window.
		return ShadowDialog.getLatestDialog() == null ? "" : AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	@Test
	public void theRoomListOpensARoomWhereTextGoesBothWays() throws Exception {
		Peer bob = peer("room15_bob", 1);
		ChatRoomChatDetailAct a = enter("room15_ann", 1);
		assertEquals("Lobby", ((TextView) a.findViewById(R.id.message_title_id)).getText().toString());

		((EditText) a.findViewById(R.id.message_mbedded_text_editor)).setText("hello <all>");
		// The angle brackets test escaping: the peer receives them as &lt; and &gt;, while the
		// sender's own row shows the raw text.
		a.findViewById(R.id.message_btn_send_id).performClick();
		assertEquals("hello &lt;all&gt;", bob.await("roomchat").get("content"));
		assertTrue(rows(a), idleUntil(() -> rows(a).endsWith("hello <all> |\n")));
		// A positive rid on the newest message shows that its sending completed.
		assertTrue(last(a).rid > 0);

		// The other direction: a frame said by the peer must appear on screen as the new last row.
		say(bob, 1, "hi ann");
		assertTrue(rows(a), idleUntil(() -> rows(a).endsWith("hi ann |\n")));
	}

	@Test
	public void voiceAndPictureAreSentAndTheOthersFetched() throws Exception {
		Peer bob = peer("room15_vic", 1);
		ChatRoomChatDetailAct a = enter("room15_val", 1);
		// voice: hold the button; the microphone writes the file meanwhile
		a.findViewById(R.id.message_btn_record_id).performClick();
		// The record button reveals the hold-to-talk view; the press and the release below are two
		// separate touch events on it.
		View hold = a.findViewById(R.id.message_record_press_id);
		assertEquals(View.VISIBLE, hold.getVisibility());
		hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The bytes are written to the path the recorder reports while the press is still held.
		Files.write(new File(SolranoMessageRecorder.getInstance(a).getLocalPath()).toPath(), "voice bytes".getBytes());
		// Keeps the press down for 1.2 seconds before the release.
		Thread.sleep(1200);
		hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		String voice = (String) bob.await("roomchat").get("content");
		// The expected content wraps an http URL, then 11, which is the byte length of "voice
		// bytes", then a four-digit number, between audio tags.
		assertTrue(voice, voice.matches("\\(audio/\\)http://\\S+;11;\\d{4}\\(/audio\\)"));
		// (?s) lets .* cross lines; the last row's text must end with a digit and a double quote,
		// and its status must be empty.
		assertTrue(rows(a), idleUntil(() -> rows(a).matches("(?s).*\\d\" \\|\n")));

		// picture: the camera answers with the file it was asked to write
		bob.frames.clear();
		// The frames are cleared just above, so the await that follows sees only frames that
		// arrive after this point.
		a.findViewById(R.id.message_btn_attachment_id).performClick();
		assertTrue(idleUntil(() -> a.findViewById(R.id.message_take_photo) != null));
		a.findViewById(R.id.message_take_photo).performClick();
		// Other intents started for a result are skipped until the image-capture intent is found.
		Intent camera = forResult(a, i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// When EXTRA_OUTPUT is given, the photo is written to that file and the result carries no
		// data. Without it, the bitmap goes back in the data extra. This code handles both cases.
		if (file != null) {
			try (FileOutputStream out = new FileOutputStream(file.getPath())) {
				photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, file != null ? null : new Intent().putExtra("data", photo));
		String picture = (String) bob.await("roomchat").get("content");
		assertTrue(picture, picture.matches("\\(img/\\)http://\\S+\\(/img\\)"));

		// the other user sends them back: both are fetched into local files
		say(bob, 1, voice);
		say(bob, 1, picture);
		// Waits until both of the peer's messages reach uploadstate 2, the state this test takes
		// as fetched into a local file.
		assertTrue(idleUntil(() -> a.messageDatalist.stream().filter(m -> m.userid == bob.user.id && m.uploadstate == 2).count() == 2));
		ChatroomMsgBean2 gotVoice = a.messageDatalist.stream().filter(m -> m.userid == bob.user.id && m.msgtype == 2).findFirst().get();
		// The fetched voice file must hold exactly the bytes written during the press, which shows
		// the upload and the download round trip.
		assertEquals("voice bytes", new String(Files.readAllBytes(new File(gotVoice.localpath).toPath())));
		ChatroomMsgBean2 gotPicture = a.messageDatalist.stream().filter(m -> m.userid == bob.user.id && m.msgtype == 3).findFirst().get();
		assertTrue(new File(gotPicture.localpath).length() > 0);
	}

	@Test
	public void aLocationIsPickedOnTheMapAndSent() throws Exception {
		Peer bob = peer("room15_lou", 1);
		// a fresh process: the location singleton of an earlier test's application goes
		Field single = CLocation.class.getDeclaredField("mCLocation");
		// The field is not public, so setAccessible is needed; null is the target because the
		// field is static.
		single.setAccessible(true);
		single.set(null, null);
		ChatRoomChatDetailAct a = enter("room15_lea", 1);
		// A single network fix is fed to the shadow LocationManager after entering, so the map
		// screen opened next has a position. Its time is set to the current time.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(22.543096);
		here.setLongitude(114.057865);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		a.findViewById(R.id.message_btn_attachment_id).performClick();
		assertTrue(idleUntil(() -> a.findViewById(R.id.message_take_photo) != null));
		a.findViewById(R.id.message_upload_map).performClick();
		// The map screen is recognised by its class name; other intents started for a result are
		// passed over.
		Intent pick = forResult(a, i -> i.getComponent() != null && i.getComponent().getClassName().equals(LocationOverlayDemo.class.getName()));
		LocationOverlayDemo map = open(LocationOverlayDemo.class).get();
		map.findViewById(R.id.location_send_id).performClick();
		// The map's result code and intent are handed back by hand; the map screen is opened
		// separately and finishing it does not return its result to the room screen.
		shadowOf(a).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

		String sent = (String) bob.await("roomchat").get("content");
		// The expected form has the coordinates to six decimals, joined by a comma and a space;
		// then each coordinate times 1e6 as an integer (22.543096 gives 22543096, 114.057865 gives
		// 114057865); then a URL; all joined by three bars.
		assertTrue(sent, sent.matches("\\(position/\\)22\\.543096, 114\\.057865\\|\\|\\|22543096\\|\\|\\|114057865\\|\\|\\|http://\\S+\\(/position\\)"));
		say(bob, 1, sent);
		// Both the sent copy and the peer's echo show the coordinate text, so two such rows must
		// follow one another.
		assertTrue(rows(a), idleUntil(() -> rows(a).contains("22.543096, 114.057865 |\n22.543096, 114.057865 |\n")));
	}

	@Test
	public void pullingDownPagesBackThroughTheHistory() throws Exception {
		Peer bob = peer("room15_pam", 1);
		// Twelve messages, p0 to p11, are said before the user enters, and the peer's echoes are
		// awaited until all twelve are back, so the server holds them all.
		for (int i = 0; i < 12; i++) say(bob, 1, "p" + i);
		assertTrue(TestServer.await(() -> bob.frames.size() == 12));
		ChatRoomChatDetailAct a = enter("room15_pia", 1);
		// The first load holds the newest ten, p2 to p11, which leaves p0 and p1 for the pull.
		assertTrue(idleUntil(() -> a.messageDatalist.size() == 10));
		assertTrue(rows(a), rows(a).startsWith("p2 |\n") && rows(a).endsWith("p11 |\n"));

		// scroll to the top and pull the list down
		a.mMessageListView.setSelection(0);
		// Waits until the list top, just past the headers, is in view, so the drag counts as a
		// pull down.
		assertTrue(idleUntil(() -> a.mMessageListView.getFirstVisiblePosition() <= a.mMessageListView.getHeaderViewsCount()));
		View pull = a.findViewById(R.id.pull_refresh_list);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		// Moves from y 20 down to 1200 in steps of 30 pixels (40 moves), all with the same event
		// time.
		for (int y = 30; y <= 1200; y += 30) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1200, 0));
		// After the pull, the older p0 and p1 appear above p2.
		assertTrue(idleUntil(() -> a.messageDatalist.size() > 10));
		assertTrue(rows(a), rows(a).contains("p0 |\np1 |\np2 |\n"));
	}

	@Test
	public void theOnlineListOpensACardThatAddsAFriend() throws Exception {
		Peer bob = peer("room15_oli", 1);
		ChatRoomChatDetailAct a = enter("room15_ona", 1);
		// The contact button opens a dialog, and its message_look_history_id item leads to the
		// online list.
		a.findViewById(R.id.message_look_contact_id).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_look_history_id).performClick();
		ChatRoomMemListAct online = open(ChatRoomMemListAct.class).get();
		// Counts the userid keys in the server's member list. Splitting with limit -1 gives one
		// more piece than there are keys, so three users give four pieces and a count of 3.
		String count = page(bob.user, "list.aspx", "type=2&roomid=1").split("\"userid\"", -1).length - 1 + "";
		// The title must match the server's count, for example "Online (3)".
		assertTrue(idleUntil(() -> ("Online (" + count + ")").equals(((TextView) online.findViewById(R.id.message_title_id)).getText().toString())));
		ListView lv = (ListView) online.findViewById(R.id.message_listView_id);
		// Keeps the last row whose texts contain the peer's name; if none does, row stays -1.
		int row = -1;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (AppDriver.texts(lv.getAdapter().getView(i, null, lv)).contains("room15_oli")) row = i;
		}
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);

		ChatRoomCardAct card = open(ChatRoomCardAct.class).get();
		assertEquals("room15_oli", ((TextView) card.findViewById(R.id.chat_room_user_nickname_id)).getText().toString());
		View add = card.findViewById(R.id.friend_paper_bottom_add_friend_btn_layout);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		assertTrue(idleUntil(() -> dialogText().contains("Friend added")));
		// The local friend store must now hold type 1 for the pair, and the add button is then
		// hidden.
		assertEquals(1, new FriendOtherAdo(card).getFriUserType(UserBean.userid, bob.user.id));
		assertEquals(View.GONE, add.getVisibility());
	}

	@Test
	public void theManagerBansAMemberFromTheirCard() throws Exception {
		// The peer speaks before admin enters, so the room's history already holds one of its
		// messages whose photo can be tapped; awaiting the echo makes sure the server has stored
		// it.
		Peer bob = peer("room15_bad", 1);
		say(bob, 1, "spam spam");
		bob.await("roomchat");
		ChatRoomChatDetailAct a = enter("admin", 1);
		assertTrue(idleUntil(() -> a.messageDatalist.stream().anyMatch(m -> m.userid == bob.user.id)));
		ListView lv = a.mMessageListView;
		int row = -1;
		// Keeps the last of the peer's messages. The adapter's positions include the header views,
		// so the row is rendered at the data index plus the header count.
		for (int i = 0; i < a.messageDatalist.size(); i++) if (a.messageDatalist.get(i).userid == bob.user.id) row = i;
		((com.android.lexun.chatroom.view.ChatRoomMessageBaseItem) lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv))
				.getPhotoView().performClick();

		ChatRoomCardAct card = open(ChatRoomCardAct.class).get();
		View ban = card.findViewById(R.id.chat_room_bnt_permit_talk_id);
		TextView label = (TextView) card.findViewById(R.id.chat_room_ban_lable_id);
		assertTrue(idleUntil(() -> ban.getVisibility() == View.VISIBLE));
		assertEquals("Ban", label.getText().toString());
		ban.performClick();
		assertTrue(dialogText().contains("Ban this user from talking?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.message_yes_id).performClick();
		assertTrue(idleUntil(() -> "Unban".equals(label.getText().toString())));
		// Entering again as the peer must now be refused with a body that mentions banned, and the
		// peer must no longer be listed inside.
		assertTrue(page(bob.user, "enter.aspx", "type=1&roomid=1").contains("banned"));
		assertFalse(inside(bob.user, 1));
	}

	/**
	 * Null when the room is not listed; the waits that use it check for null first.
	 */
	private static ChatroomBean room(ListView lv, int room) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((ChatroomBean) lv.getAdapter().getItem(i)).roomid == room) return (ChatroomBean) lv.getAdapter().getItem(i);
		}
		return null;
	}

	@Test
	public void aFullRoomIsNotEntered() throws Exception {
		Server s = TestServer.get();
		List<Server.User> fill = new ArrayList<Server.User>();
		// Signs in fill0, fill1 and so on, and enters room 3 with each until the server stops
		// answering result 1. The room ends full, and fill holds every user who got in.
		for (Server.User u; page(u = s.signIn("room15_fill" + fill.size()), "enter.aspx", "type=1&roomid=3").contains("\"result\":1");) fill.add(u);
		String[] ids = page(s.signIn("room15_fill0"), "list.aspx", "type=2&roomid=3").split("\"userid\":\\s*");
		// Takes the last userid in the list. After the split, each id starts a piece, and
		// replaceAll cuts everything from the first non-digit, so a piece such as 42,"name" gives
		// 42.
		Server.User leaver = s.user(Integer.parseInt(ids[ids.length - 1].replaceAll("\\D.*", "")));
		try {
			// That member leaves (type=2), freeing one place, so the list should show usercount
			// one below maxusercount.
			page(leaver, "enter.aspx", "type=2&roomid=3");
			ChatRoomListAct list = roomTab("room15_fay");
			ListView lv = (ListView) list.findViewById(R.id.message_listView_id);
			assertTrue(idleUntil(() -> room(lv, 3) != null && room(lv, 3).usercount == room(lv, 3).maxusercount - 1));

			// the list is behind: the room fills up meanwhile, and the server refuses, telling why
			page(leaver, "enter.aspx", "type=1&roomid=3");
			// The leaver has come back in just before this tap, so the list still shows a free
			// place that is already taken.
			tapRoom(list, 3);
			ChatRoomChatDetailAct a = open(ChatRoomChatDetailAct.class).get();
			// The room screen opens from the out-of-date list, then finishes itself once the
			// server refuses.
			assertTrue(idleUntil(a::isFinishing));
			assertEquals("the room is full", ShadowToast.getTextOfLatestToast());

			// back on the list, which now knows the room is full: nothing opens
			mMain.pause().resume();
			// After the resume, the list must load the room as full.
			assertTrue(idleUntil(() -> room(lv, 3).usercount == room(lv, 3).maxusercount));
			tapRoom(list, 3);
			assertEquals("The room is full (" + room(lv, 3).maxusercount + " people)", ShadowToast.getTextOfLatestToast());
			// started() returning null means the tap did not start a room screen this time.
			assertNull(AppDriver.started(ChatRoomChatDetailAct.class));
			assertFalse(inside(s.user(UserBean.userid), 3));
		} finally {
			// Every filler leaves in finally, so room 3 is not left full for other tests.
			for (Server.User u : fill) page(u, "enter.aspx", "type=2&roomid=3");
		}
	}
}
