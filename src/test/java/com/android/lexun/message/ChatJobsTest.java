/*
 * Robolectric tests that drive the chat screen end to end, from sign-in through sending, receiving
 * and managing messages. Each test signs in through AppDriver and creates Peer clients on the
 * shared stub server. A peer sends "hi", so the conversation list gets a row, and chatWith opens
 * that row, which is why row 0 of every chat is the peer's greeting. Tests act on views, then
 * check what the peer's socket received and how the adapter renders rows. The static fields carry
 * one test's state: sMain and sService come from signIn, sPeers collects each peer for stop(), and
 * sChildIntent links child() to the answer(parent, child) call that must follow it.
 */
package com.android.lexun.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.message.ex.doodle.PaintActivity;
import com.android.lexun.message.ex.festivalsms.ChosenActivity;
import com.android.lexun.message.record.SolranoMessageRecorder;
import com.android.lexun.message.view.*;
import com.solrano.common.user.UserBean;
import com.solrano.frame.service.CLocation;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.message.mainframe.R;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.stubserver.Json;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The chat screen's jobs, from the app's start, against the server stand-in and a peer on the socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	/**
	 * The running main activity, set by signIn; list() reaches the message tab through it, so
	 * signIn must run before list().
	 */
	static ActivityController<SolranoMainMessageActivity> sMain;
	/**
	 * Destroyed and set back to null by stop(), so a second stop() or a test that never signed in
	 * skips it.
	 */
	static ServiceController<CSolranoCommService> sService;
	/**
	 * Each peer made by peer() in the current test; stop() closes and clears them, so no socket
	 * carries over into the next test.
	 */
	static final List<Peer> sPeers = new ArrayList<Peer>();
	/** The intent of the last screen opened by child(). */
	static Intent sChildIntent;

	/**
	 * Runs after each test, including a failing one, so peers and the service never leak into the
	 * next test.
	 */
	@After
	public void signOut() throws Exception {
		stop();
	}

	@Test
	public void textIsSentAndReceivedAndAnEmptyOneIsNot() throws Exception {
		int ann = signIn("mc_ann");
		Peer bob = peer("mc_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		// Clicks send while the editor is still empty. The checks below find only "hi" and "hello
		// bob" in the chat and only "hello bob" at the peer, which shows this click added nothing.
		chat.findViewById(R.id.message_btn_send_id).performClick();
		type(chat, "hello bob");
		chat.findViewById(R.id.message_btn_send_id).performClick();
		assertEquals("", editor(chat).getText().toString());
		// Row 1 is the message just sent, because row 0 is the peer's greeting. Its status text
		// must reach the sent label before the peer's frames are read.
		assertTrue(AppDriver.idleUntil(() -> status(chat, 1).equals(chat.getString(R.string.message_send_status_label_2))));
		assertEquals(Arrays.asList("hi", "hello bob"), texts(chat));
		// received() only reads the frames gathered so far without waiting, so it comes after the
		// status wait above.
		assertEquals(Arrays.asList("hello bob"), received(bob));
		// The '&' in this text must arrive unchanged in the third row.
		say(bob, ann, "fine & you?");
		assertTrue(AppDriver.idleUntil(() -> texts(chat).size() == 3));
		assertEquals("fine & you?", texts(chat).get(2));
	}

	@Test
	public void emoticonIsPutIntoTheTextAndSent() throws Exception {
		int ann = signIn("me_ann");
		Peer bob = peer("me_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		chat.findViewById(R.id.message_btn_attachment_id).performClick();
		panel(chat, R.id.message_add_face).performClick();
		GridView faces = (GridView) chat.findViewById(R.id.message_face_view);
		assertEquals(View.VISIBLE, faces.getVisibility());
		// Grid position 1 puts one face into the editor as an ImageSpan, not as raw text.
		faces.performItemClick(null, 1, 1);
		assertEquals(1, editor(chat).getText().getSpans(0, 5, ImageSpan.class).length);
		// After the picks at positions 26 and 2, the sent content holds a single code, "[f03]", so
		// only one face is left when send is clicked.
		faces.performItemClick(null, 26, 26);
		faces.performItemClick(null, 2, 2);
		chat.findViewById(R.id.message_btn_send_id).performClick();
		assertEquals("[f03]", sent(bob));
	}

	@Test
	public void draftIsKeptOnLeaving() throws Exception {
		int ann = signIn("md_ann");
		Peer bob = peer("md_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		type(chat, "half a thought");
		// Leaving with text in the editor must finish the screen. Reopening row 1 of the list (row
		// 0 is the search header) must bring the draft back.
		chat.onBackPressed();
		assertTrue(chat.isFinishing());
		MessageDetailActivity again = openRow(list(), 1);
		assertEquals("half a thought", editor(again).getText().toString());
	}

	@Test
	public void voiceIsRecordedAndSent() throws Exception {
		int ann = signIn("mv_ann");
		Peer bob = peer("mv_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		chat.findViewById(R.id.message_btn_record_id).performClick();
		View press = chat.findViewById(R.id.message_record_press_id);
		assertEquals(View.VISIBLE, press.getVisibility());
		// Pressing the record button starts the recorder, which gives the path written below.
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// the microphone: what the recorder writes while the button is held
		Files.write(new File(SolranoMessageRecorder.getInstance(chat).getLocalPath()).toPath(), new byte[3000]);
		// Holds the button for 1200 ms. The pattern below expects the last field of the content to
		// have four or five digits, and the size field to be the 3000 bytes written above.
		Thread.sleep(1200);
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Voice content has the form "(audio/)url;size;duration(/audio)", and the url is the
		// upload result on files.example.
		assertTrue(sent(bob).matches("\\(audio/\\)http://files\\.example/\\w+\\.3gp;3000;\\d{4,5}\\(/audio\\)"));
		assertTrue(row(chat, 1) instanceof MessageRecorderSendItem);
		assertTrue(AppDriver.idleUntil(() -> status(chat, 1).equals(chat.getString(R.string.message_send_status_label_2))));
	}

	@Test
	public void pictureTakenWithTheCameraIsSent() throws Exception {
		int ann = signIn("mp_ann");
		Peer bob = peer("mp_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		chat.findViewById(R.id.message_btn_attachment_id).performClick();
		panel(chat, R.id.message_take_photo).performClick();
		// peek leaves the camera request queued, so answer(parent, data) can still take it with
		// getNextStartedActivityForResult.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat).peekNextStartedActivityForResult().intent.getAction());
		// no memory card here: the camera answers with the picture itself
		answer(chat, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertTrue(sent(bob).matches("\\(img/\\)http://files\\.example/\\w+\\.jpg\\(/img\\)"));
		assertTrue(row(chat, 1) instanceof MessageAttachSendItem);
	}

	@Test
	public void videoIsSent() throws Exception {
		int ann = signIn("mvid_ann");
		Peer bob = peer("mvid_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		chat.findViewById(R.id.message_btn_attachment_id).performClick();
		panel(chat, R.id.message_take_video).performClick();
		// The request must target the app's own VideoCamera screen, not a system camera.
		assertEquals(VideoCamera.class.getName(), shadowOf(chat).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		// what the video screen answers after recording (its camera can't run here)
		File video = new File(chat.getCacheDir(), "clip.3gp");
		Files.write(video.toPath(), new byte[5000]);
		// Registers the clip with ShadowMediaPlayer so reading its length yields 4000. That is the
		// last field in the expected content, with 5000 as the size.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
		answer(chat, new Intent().setData(Uri.fromFile(video)));
		assertTrue(sent(bob).matches("\\(video/\\)http://files\\.example/\\w+\\.3gp;5000;4000\\(/video\\)"));
		assertTrue(row(chat, 1) instanceof MessageVideoSendItem);
	}

	@Test
	public void fileIsSent() throws Exception {
		int ann = signIn("mfile_ann");
		Peer bob = peer("mfile_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		chat.findViewById(R.id.message_btn_attachment_id).performClick();
		panel(chat, R.id.message_upload_file).performClick();
		File file = new File(chat.getCacheDir(), "notes.txt");
		Files.write(file.toPath(), "my notes".getBytes());
		answer(chat, new Intent().setData(Uri.fromFile(file)));
		// "my notes" is 8 bytes, so the content reads "notes.txt|||url;8;0": the file name, then
		// url, size and a zero.
		assertTrue(sent(bob).matches("\\(file/\\)notes\\.txt\\|\\|\\|http://files\\.example/\\w+\\.txt;8;0\\(/file\\)"));
		assertTrue(row(chat, 1) instanceof MessageFileSendItem);
	}

	@Test
	public void locationIsSent() throws Exception {
		int ann = signIn("mloc_ann");
		Peer bob = peer("mloc_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		// one process has one application; tests have one each, and the locator keeps the first one's
		Field locator = CLocation.class.getDeclaredField("mCLocation");
		locator.setAccessible(true);
		locator.set(null, null);
		// the device's position fix
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.25);
		here.setLongitude(121.5);
		here.setTime(System.currentTimeMillis());
		// Both the fix and the provider are NETWORK_PROVIDER, so a lookup through the network
		// provider finds this position right away.
		shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		chat.findViewById(R.id.message_btn_attachment_id).performClick();
		panel(chat, R.id.message_upload_map).performClick();
		// The map screen appears only after the app handles the fix, so the test waits for a
		// started activity before child() looks for it.
		assertTrue(AppDriver.idleUntil(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null));
		LocationOverlayDemo map = child(LocationOverlayDemo.class);
		map.findViewById(R.id.location_send_id).performClick();
		answer(chat, map);
		// The coordinates are sent as millionths of a degree: 31.25 × 1,000,000 = 31250000 and
		// 121.5 × 1,000,000 = 121500000.
		assertTrue(sent(bob), sent(bob).matches("\\(position/\\).*\\|\\|\\|31250000\\|\\|\\|121500000\\|\\|\\|http://files\\.example/\\w+\\.jpg\\(/position\\)"));
		assertTrue(row(chat, 1) instanceof MessageSendLocationItem);
	}

	@Test
	public void doodleIsDrawnAndSent() throws Exception {
		int ann = signIn("mdoo_ann");
		Peer bob = peer("mdoo_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		chat.findViewById(R.id.message_btn_attachment_id).performClick();
		panel(chat, R.id.message_doodle_id).performClick();
		PaintActivity paint = child(PaintActivity.class);
		View canvas = paint.findViewById(R.id.doodleview);
		// One stroke, pressed at (10,10), dragged to (60,40) and lifted, so the canvas holds
		// something to send as a PNG.
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
		paint.findViewById(R.id.doodle_bottomnav_btn_send).performClick();
		answer(chat, paint);
		assertTrue(sent(bob).matches("\\(img/\\)http://files\\.example/\\w+\\.png\\(/img\\)"));
		assertTrue(row(chat, 1) instanceof MessageAttachSendItem);
	}

	@Test
	public void receivedVoicePictureVideoFileAndLocationShowAsTheirRows() throws Exception {
		int ann = signIn("mr_ann");
		Peer bob = peer("mr_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		String url = "http://files.example/mr_" + bob.user.id;
		// Every received media url points at this page, whose 11 bytes ("media bytes") match the
		// size field in each message below.
		server().page("files.example", "/mr_" + bob.user.id, r -> "media bytes".getBytes());
		say(bob, ann, "(audio/)" + url + ";11;2000(/audio)");
		say(bob, ann, "(img/)" + url + "(/img)");
		say(bob, ann, "(video/)" + url + ";11;3000(/video)");
		say(bob, ann, "(file/)report.pdf|||" + url + ";11;0(/file)");
		say(bob, ann, "(position/)Harbour|||31250000|||121500000|||" + url + "(/position)");
		// Six rows means the greeting plus the five messages, shown in the order they were said,
		// so rows 1 to 5 line up with the five says.
		assertTrue(AppDriver.idleUntil(() -> chat.mMessageDetailAdpter.getCount() == 6));
		assertTrue(row(chat, 1) instanceof MessageRecorderReceiveItem);
		assertTrue(row(chat, 2) instanceof MessageAttachReceiveItem);
		assertTrue(row(chat, 3) instanceof MessageVideoReceiveItem);
		assertTrue(row(chat, 4) instanceof MessageFileReceiveItem);
		assertTrue(row(chat, 5) instanceof MessageReceiveLocationItem);
		// The place name, the first field of the position content, must show in the map area of
		// the location row.
		assertTrue(shown(row(chat, 5), R.id.message_map_area_id).contains("Harbour"));
		// voice, picture and place come down by themselves, video and file when tapped
		assertTrue(AppDriver.idleUntil(() -> stored(chat, 1) && stored(chat, 2) && stored(chat, 5)));
		row(chat, 3).findViewById(R.id.message_detail_body).performClick();
		row(chat, 4).findViewById(R.id.message_detail_body).performClick();
		assertTrue(AppDriver.idleUntil(() -> stored(chat, 3) && stored(chat, 4)));
	}

	@Test
	public void festivalTemplateChosenFillsTheEditor() throws Exception {
		int ann = signIn("mt_ann");
		Peer bob = peer("mt_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		chat.findViewById(R.id.message_btn_attachment_id).performClick();
		panel(chat, R.id.message_festival_id).performClick();
		ChosenActivity chosen = child(ChosenActivity.class);
		ListView lv = (ListView) chosen.findViewById(R.id.recommend_list_id);
		// The template list fills in later, so the test waits for both entries before tapping.
		assertTrue(AppDriver.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
		// Row 1 is tapped before row 0. The editor ends up with row 0's text, so the tap that
		// finishes the screen decides the result.
		lv.getAdapter().getView(1, null, lv).performClick();
		assertEquals("Happy new year!", AppDriver.texts(lv.getAdapter().getView(0, null, lv)).trim());
		lv.getAdapter().getView(0, null, lv).performClick();
		answer(chat, chosen);
		assertEquals("Happy new year!", editor(chat).getText().toString());
	}

	@Test
	public void voiceInputPutsWhatWasSaidIntoTheEditor() throws Exception {
		int ann = signIn("mi_ann");
		Peer bob = peer("mi_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		chat.findViewById(R.id.message_btn_attachment_id).performClick();
		panel(chat, R.id.message_voice_input_id).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the recogniser hears "see you at noon"
		Bundle heard = new Bundle();
		heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("see you at noon")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
		// Gives the work posted by the recogniser's result a chance to run before the editor and
		// the dialog are checked.
		AppDriver.idleUntil(() -> true);
		assertEquals("see you at noon", editor(chat).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void oneMessageIsCopiedAndDeleted() throws Exception {
		int ann = signIn("mcd_ann");
		Peer bob = peer("mcd_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		say(bob, ann, "keep this");
		assertTrue(AppDriver.idleUntil(() -> texts(chat).size() == 2));
		// Row 1 is the peer's "keep this". A long press on its body opens the edit dialog, and its
		// copy item puts the text on the clipboard.
		row(chat, 1).findViewById(R.id.message_detail_body).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_edit_copy_id).performClick();
		assertEquals("keep this", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// Deletes row 0, the "hi", and checks both the shown rows and the stored messages, so the
		// row must be gone from the database as well as the screen.
		row(chat, 0).findViewById(R.id.message_detail_body).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_edit_delete_id).performClick();
		assertEquals(Arrays.asList("keep this"), texts(chat));
		assertEquals(1, new DBMessage(chat).getList(ann, bob.user.id, 0, 10, 0).size());
	}

	@Test
	public void aSendWhileTheServerIsDownIsMarkedFailedAndResentWhenItIsBack() throws Exception {
		int ann = signIn("mdown_ann");
		Peer bob = peer("mdown_bob");
		MessageDetailActivity chat = chatWith(ann, bob);
		Server server = server();
		// Keeps the ports so the server restarts where the app already points.
		int http = server.httpPort(), socket = server.socketPort();
		server.stop();
		try {
			Thread.sleep(500);
			type(chat, "are you there?");
			chat.findViewById(R.id.message_btn_send_id).performClick();
			// With the server down, the send must end in the failure label, and the row must show
			// its failure marker.
			assertTrue(AppDriver.idleUntil(() -> status(chat, 1).equals(chat.getString(R.string.message_send_failure_label))));
			assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.message_fail_stauts_id).getVisibility());
		} finally {
			// Restarted in finally, so later tests find the shared server up even when an
			// assertion above fails.
			server.start(http, socket);
		}
		// A peer opened under the same name after the restart is the one that must receive the
		// resent text.
		Peer bobAgain = peer("mdown_bob");
		assertTrue(AppDriver.idleUntil(() -> status(chat, 1).equals(chat.getString(R.string.message_send_status_label_2))));
		assertEquals("are you there?", bobAgain.await("message").get("content"));
	}

	/** Opens the chat with p from the conversation list, after p said hi. */
	static MessageDetailActivity chatWith(int me, Peer p) throws Exception {
		MessageConversationList list = list();
		say(p, me, "hi");
		// Waits until the peer's row is the first row of the list, shown as "nick|...", before
		// tapping it.
		assertTrue(AppDriver.idleUntil(() -> rows(list).size() > 0 && rows(list).get(0).startsWith(p.user.nick + "|")));
		// Position 1 because position 0 is the search header.
		return openRow(list, 1);
	}

	/** Starts the app, signs in as name and runs the socket service the app starts; the user's id. */
	static int signIn(String name) throws Exception {
		sMain = AppDriver.start(name, "pw");
		sService = AppDriver.service();
		// Reads the id that the sign-in leaves in UserBean's static field.
		return UserBean.userid;
	}

	static void stop() throws Exception {
		for (Peer p : sPeers) p.close();
		sPeers.clear();
		if (sService != null) sService.destroy();
		sService = null;
		// tips that close themselves from a timer are closed now, so that none outlives the test
		for (Dialog d : new ArrayList<Dialog>(ShadowDialog.getShownDialogs())) d.dismiss();
		AppDriver.idleUntil(() -> true);
	}

	static Server server() throws Exception {
		return TestServer.get();
	}

	static Peer peer(String name) throws Exception {
		Server server = server();
		Peer p = new Peer(server, name);
		sPeers.add(p);
		// Waits until the server lists the peer as online and fails the test if it never does.
		if (!TestServer.await(() -> server.isOnline(p.user.id))) throw new AssertionError(name + " is not online");
		return p;
	}

	/** The peer sends text to the user to. */
	static void say(Peer from, int to, String text) throws Exception {
		// The last argument is passed to Peer.message unchanged.
		from.message(to, text, 0);
	}

	/** The message tab's screen. */
	static MessageConversationList list() {
		return (MessageConversationList) AppDriver.tab(sMain, R.id.tab_main_message);
	}

	/** The shown rows of the conversation list: "name|last text|unread count" (no count when none is shown). */
	static List<String> rows(MessageConversationList list) {
		ListView lv = (ListView) list.findViewById(R.id.message_listView_id);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Rows with no name view, such as the search header, are skipped.
			if (row.findViewById(R.id.message_user_name_id) == null) continue;
			String text = shown(row, R.id.message_user_name_id) + "|" + shown(row, R.id.message_content_id);
			String count = shown(row, R.id.message_unread_num_id);
			// An empty unread field leaves the count off, so a row with no unread messages reads
			// "name|text".
			out.add(count.isEmpty() ? text : text + "|" + count);
		}
		return out;
	}

	static String shown(View root, int id) {
		return AppDriver.texts(root.findViewById(id)).trim();
	}

	/** Taps row pos of the conversation list (0 is the search header); the chat screen it opens. */
	static MessageDetailActivity openRow(MessageConversationList list, int pos) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.message_listView_id);
		// Builds the row view and passes it with its id, as a tap on the list would.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getItemIdAtPosition(pos));
		MessageDetailActivity chat = child(MessageDetailActivity.class);
		// Waits until the chat is no longer paused, so callers act on a resumed screen.
		AppDriver.idleUntil(() -> !chat.isOnPause);
		return chat;
	}

	/** Long-presses row pos of a list. */
	static void longPress(ListView lv, int pos) throws Exception {
		// Calls the long-click listener directly with the built row view rather than sending touch
		// events.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(pos, null, lv), pos, lv.getItemIdAtPosition(pos));
		AppDriver.idleUntil(() -> true);
	}

	/** The screen of class cls the app just started, created and resumed. */
	static <T extends Activity> T child(Class<T> cls) {
		// Stores the intent so answer(parent, child) can hand the result back against the same
		// request.
		sChildIntent = AppDriver.started(cls);
		if (sChildIntent == null) throw new AssertionError(cls.getSimpleName() + " was not started");
		// setup() takes the new screen through create, start and resume.
		return Robolectric.buildActivity(cls, sChildIntent).setup().get();
	}

	/** Hands the result child finished with to the screen that started it. */
	static void answer(Activity parent, Activity child) throws Exception {
		assertTrue(child.isFinishing());
		// Uses the result code and intent the child set before finishing; the assertion above
		// makes sure it did finish.
		shadowOf(parent).receiveResult(sChildIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppDriver.idleUntil(() -> true);
	}

	/** Hands a result to the request parent made last, as the outside screen (camera, chooser) would. */
	static void answer(Activity parent, Intent data) throws Exception {
		// getNextStartedActivityForResult removes the request it returns, so each request gets one
		// answer.
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
		AppDriver.idleUntil(() -> true);
	}

	static TextView title(Activity a) {
		return (TextView) a.findViewById(R.id.message_title_id);
	}

	static EditText editor(MessageDetailActivity chat) {
		return (EditText) chat.findViewById(R.id.message_mbedded_text_editor);
	}

	static void type(MessageDetailActivity chat, String text) {
		editor(chat).setText(text);
	}

	/** The chat's rows as shown. */
	static View row(MessageDetailActivity chat, int i) {
		return chat.mMessageDetailAdpter.getView(i, null, chat.mMessageListView);
	}

	/** A view of the attachment panel's pages. */
	static View panel(MessageDetailActivity chat, int id) throws Exception {
		// Idles first, so the attachment panel's pages are built before the lookup.
		AppDriver.idleUntil(() -> true);
		View v = chat.findViewById(id);
		// Names the missing resource entry, which tells which panel id was not found.
		if (v == null) throw new AssertionError("no panel view " + chat.getResources().getResourceEntryName(id));
		return v;
	}

	/** The content of the first message p receives, waiting for it. */
	static String sent(Peer p) throws Exception {
		Map<String, Object> m = p.await("message");
		// A missing message gives "", so the following matches() fails as an assertion instead of
		// throwing.
		return m == null ? "" : (String) m.get("content");
	}

	/** Whether row i's media is stored on the device. */
	static boolean stored(MessageDetailActivity chat, int i) {
		// Looks up the stored message by the row's rid. Media count as stored when keep3 is "2"
		// and keep1 names a file that is not empty.
		MessageBean m = new DBMessage(chat).getMessageByRid(chat.messageDatalist.get(i).rid.intValue());
		return "2".equals(m.keep3) && m.keep1 != null && new File(m.keep1).length() > 0;
	}

	/** The text of each text row of the chat. */
	static List<String> texts(MessageDetailActivity chat) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < chat.mMessageDetailAdpter.getCount(); i++) {
			TextView t = (TextView) row(chat, i).findViewById(R.id.message_detail_content);
			// Media rows have no text view and are left out, so indices here can differ from row
			// indices.
			if (t != null) out.add(t.getText().toString());
		}
		return out;
	}

	/** The send state shown on row i. */
	static String status(MessageDetailActivity chat, int i) {
		// Returns "" for a row that does not exist yet, so a waiting condition keeps polling
		// instead of failing with an index error.
		if (i >= chat.mMessageDetailAdpter.getCount()) return "";
		return ((TextView) row(chat, i).findViewById(R.id.message_detail_read_status)).getText().toString();
	}

	/** The contents of the messages p received. */
	static List<String> received(Peer p) {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> f : p.frames) {
			// Only "message" frames count. Their content sits inside the "jsonmessage" string,
			// which is parsed as JSON.
			if ("message".equals(f.get("cmd"))) out.add((String) Json.object((String) f.get("jsonmessage")).get("content"));
		}
		return out;
	}
}
