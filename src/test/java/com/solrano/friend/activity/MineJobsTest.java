/*
 * Drives the "me" tab and the settings screen under Robolectric. Each test starts a signed-in app
 * with start, reaches a screen by clicks, then checks views, notices, dialogs and the test
 * server's records. The settings helper chains start, tab and a click on the settings button, so
 * five tests begin on MineSetActivity. The wait helper moves the main looper's clock forward so
 * delayed posts run, such as a screen closing itself after a notice. The notice, confirm, backTo
 * and user helpers are shared with the friend list and card tests, and end runs noticesClosed
 * after every test, as the tests do between two notice checks.
 */
package com.solrano.friend.activity;

import static com.solrano.friend.activity.FriendCardJobsTest.backTo;
import static com.solrano.friend.activity.FriendListJobsTest.confirm;
import static com.solrano.friend.activity.FriendListJobsTest.notice;
import static com.solrano.friend.activity.FriendListJobsTest.noticesClosed;
import static com.solrano.friend.activity.FriendListJobsTest.start;
import static com.solrano.friend.activity.FriendListJobsTest.tab;
import static com.solrano.friend.activity.FriendListJobsTest.user;
import static com.solrano.message.mainframe.AppDriver.idleUntil;
import static com.solrano.message.mainframe.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lexun.message.MessageAboutAct;
import com.android.lexun.message.MessageSettingAct;
import com.android.lexun.message.system.SystemSetting;
import com.solrano.common.user.UserBean;
import com.solrano.login.LoginAct;
import com.solrano.message.mainframe.R;
import com.solrano.stubserver.Friends;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The "me" tab and the settings, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	@After
	public void end() throws Exception {
		noticesClosed();
	}

	/** Time passes on the main looper (delayed posts run). */
	static void wait(int ms) {
		// idleFor moves the clock forward by ms and runs only the posts that fall due in that
		// span. For example, wait(2000) lets a finish delayed by two seconds run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Signs in as me and opens the settings from the "me" tab. */
	static MineSetActivity settings(Server.User me) throws Exception {
		// start signs in as me, and tab switches to the "me" tab and returns its activity.
		MinePaperActivity mine = tab(start(me), R.id.tab_main_my);
		mine.findViewById(R.id.mine_paper_set_btn).performClick();
		// The settings button starts MineSetActivity. open(...).get() hands back that started
		// activity.
		return open(MineSetActivity.class).get();
	}

	@Test
	public void meShowsMyFaceNickAndSignatureAndChangesTheSignature() throws Exception {
		Server.User me = user("fri_mine_me", "Mia");
		// A 9 by 9 image is served as PNG bytes at the face URL. A loaded bitmap 9 wide can then
		// only come from this page.
		BufferedImage face = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(face, "png", png);
		TestServer.get().page("faces.example", "/fri_mine_me.png", r -> png.toByteArray());
		// The face and signature are set on the server's user before start, so the "me" tab gets
		// them from its first load.
		me.face = "http://faces.example/fri_mine_me.png";
		me.sign = "old words";

		MinePaperActivity mine = tab(start(me), R.id.tab_main_my);
		TextView sign = (TextView) mine.findViewById(R.id.mine_paper_sign_text);
		ImageView head = (ImageView) mine.findViewById(R.id.mine_paper_user_head_img);
		assertEquals("Mia", ((TextView) mine.findViewById(R.id.mine_paper_user_name)).getText().toString());
		assertEquals("" + me.id, ((TextView) mine.findViewById(R.id.mine_paper_user_id)).getText().toString());
		// The signature and the face load asynchronously, so both are polled with idleUntil rather
		// than read at once.
		assertTrue(idleUntil(() -> sign.getText().toString().equals("old words")));
		assertTrue(idleUntil(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 9));

		sign.performClick();
		MinePaperChangeSignActiviy change = open(MinePaperChangeSignActiviy.class).get();
		EditText text = (EditText) change.findViewById(R.id.mine_paper_change_sign_edit_text);
		assertEquals("old words", text.getText().toString());
		// A lone space counts as empty. The submit is refused with the empty-text notice, and the
		// screen stays open for the second try.
		text.setText(" ");
		change.findViewById(R.id.mine_paper_change_sign_btn).performClick();
		assertEquals(change.getString(R.string.friend_empty_text), notice());
		noticesClosed();
		text.setText("new words");
		change.findViewById(R.id.mine_paper_change_sign_btn).performClick();
		// me.sign is the server's record, so this waits until the change request has actually
		// reached the server.
		assertTrue(idleUntil(() -> "new words".equals(me.sign)));
		// The success notice comes after a delay, so the clock is moved 500 ms before it is read.
		wait(500);
		assertEquals("签名已修改", notice());
		// Two more seconds pass before the change screen finishes itself.
		wait(2000);
		assertTrue(change.isFinishing());
		// After coming back, the "me" tab shows the new signature, so it re-reads the signature on
		// return.
		backTo(mine);
		assertTrue(idleUntil(() -> sign.getText().toString().equals("new words")));
	}

	@Test
	public void settingsSwitchPushAndNightModeAndClearTheCache() throws Exception {
		MineSetActivity set = settings(user("fri_set_me", "Me"));
		Context c = set.getApplicationContext();
		CheckBox push = (CheckBox) set.findViewById(R.id.cb_switch);
		// The push box starts unchecked. A checked box means SystemSetting reports messages as
		// closed.
		assertFalse(push.isChecked());
		push.performClick();
		assertTrue(push.isChecked());
		assertTrue(SystemSetting.isColseMessage(c));
		assertEquals(set.getString(R.string.message_colse_push_message_tips), notice());
		noticesClosed();
		push.performClick();
		assertFalse(push.isChecked());
		assertFalse(SystemSetting.isColseMessage(c));

		CheckBox night = (CheckBox) set.findViewById(R.id.night_switch);
		night.performClick();
		assertTrue(night.isChecked());
		// Turning the night switch on stores 1 as the auto-light-mode value.
		assertEquals(1, SystemSetting.isColseAutoProcessLightMode(c));
		assertEquals(set.getString(R.string.message_close_auto_night_mode_tips), notice());
		noticesClosed();

		// A file made in the cache dir must be gone after the clear-cache click.
		File cached = new File(c.getCacheDir(), "fri_old.tmp");
		assertTrue(cached.createNewFile());
		set.findViewById(R.id.clean_cache).performClick();
		assertFalse(cached.exists());
		assertEquals(set.getString(R.string.message_clear_finish_tips), notice());
	}

	@Test
	public void updateCheckOffersTheNewerBuildAndDownloadsItForTheInstallCheck() throws Exception {
		// External storage is reported as mounted. The download can then target the public
		// Downloads directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MineSetActivity set = settings(user("fri_upd_me", "Me"));
		set.findViewById(R.id.update_new).performClick();
		// The update offer is a dialog built after a server reply, so the test waits until its
		// message view exists.
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.message_content) != null));
		TextView offer = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_content);
		assertEquals("新版本 " + Friends.NEWEST + ": 好友与相册", offer.getText().toString());
		assertEquals(set.getString(R.string.friend_update_version_dialog_positive_btn_text),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_yes_id)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.message_yes_id).performClick();
		// The shadow DownloadManager keeps every enqueued request, and exactly one must have been
		// made.
		ShadowDownloadManager downloads = shadowOf((DownloadManager) set.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		// The screen stores the download id under "downloadId" in the default preferences. A 0
		// here would mean it was never stored.
		long id = PreferenceManager.getDefaultSharedPreferences(set).getLong("downloadId", 0);
		DownloadManager.Request request = downloads.getRequest(id);
		assertEquals("http://c.example/download/solrano.apk", shadowOf(request).getUri().toString());
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "solrano.apk");
		assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());
		// the system's part: the file is there and the download is reported complete
		try (InputStream in = new URL("http://c.example/download/solrano.apk").openStream()) {
			// The served bytes are copied to the request's destination, where the completion
			// handling looks for the file.
			Files.copy(in, apk.toPath());
		}
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The completion broadcast carries the same id that was stored, so the receiver can match
		// it to its own download.
		set.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// idle runs the receiver and the install check it starts.
		shadowOf(Looper.getMainLooper()).idle();
		// its md5 is the offered one, but it is no build signed as this app: not installed, deleted
		assertEquals(set.getString(R.string.message_update_install_error), notice());
		assertFalse(apk.exists());
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		Server.User me = user("fri_fb_me", "Me");
		MineSetActivity set = settings(me);
		set.findViewById(R.id.tv_txfeedback).performClick();
		MineSuggestionActivity fb = open(MineSuggestionActivity.class).get();
		// Submitting with nothing typed is refused with the empty-text notice.
		fb.findViewById(R.id.mine_set_suggestion_submit_btn).performClick();
		assertEquals(fb.getString(R.string.friend_empty_text), notice());
		noticesClosed();
		((EditText) fb.findViewById(R.id.mine_set_suggestion_content_text)).setText("more colours");
		fb.findViewById(R.id.mine_set_suggestion_submit_btn).performClick();
		assertEquals("谢谢你的意见", notice());
		// The server keeps feedback per user id as a list. "[more colours]" is that list's text
		// form with a single entry.
		assertEquals("[more colours]", String.valueOf(Friends.of(TestServer.get()).feedback.get(me.id)));
		// The feedback screen closes itself two seconds after the thank-you notice.
		wait(2000);
		assertTrue(fb.isFinishing());
	}

	@Test
	public void aboutAndMessageSettingsOpen() throws Exception {
		MineSetActivity set = settings(user("fri_about_me", "Me"));
		set.findViewById(R.id.tv_about_us).performClick();
		// Each menu entry starts its screen. If isFinishing is false, that screen stayed open.
		assertFalse(open(MessageAboutAct.class).get().isFinishing());
		set.findViewById(R.id.Message_push).performClick();
		assertFalse(open(MessageSettingAct.class).get().isFinishing());
	}

	@Test
	public void signOutLeavesForTheSignInScreen() throws Exception {
		MineSetActivity set = settings(user("fri_out_me", "Me"));
		set.findViewById(R.id.system_safe_quit).performClick();
		// Sign-out waits for the confirm dialog, and only then clears the static user id and
		// token.
		confirm();
		assertTrue(set.isFinishing());
		assertEquals(0, UserBean.userid);
		assertEquals("", UserBean.lxt);
		// After sign-out, the sign-in screen is the one looked up through open.
		open(LoginAct.class);
	}
}
