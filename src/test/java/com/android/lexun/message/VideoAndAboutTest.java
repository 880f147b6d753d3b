/*
 * Drives two user journeys under Robolectric: a received video message that is downloaded on a
 * first tap and played on a second, and the about screen reached from the settings. Each test
 * signs in through SignedIn and keeps it in mUser, so the After method can close it even when an
 * assertion fails. The video test serves the clip bytes from the test server and checks the local
 * message store for the download state and stored file. It then fires the surface callbacks by
 * hand so the player can start and show the clip's duration.
 */
package com.android.lexun.message;

import static com.solrano.message.mainframe.AppDriver.idleUntil;
import static com.solrano.message.mainframe.AppDriver.open;
import static com.solrano.message.mainframe.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.message.view.MessageVideoReceiveItem;
import com.solrano.friend.activity.MineSetActivity;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.message.mainframe.R;
import com.solrano.stubserver.Peer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

/** The video player plays a received video; the about screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoAndAboutTest {
	/**
	 * Set first thing in each test; it stays null if a test fails before signing in, which is why
	 * stop checks it.
	 */
	private SignedIn mUser;

	@After
	public void stop() throws Exception {
		if (mUser != null) mUser.close();
	}

	/** The chat's received-video row, as shown now. */
	private static View videoRow(MessageDetailActivity chat) {
		// Each row is built afresh through the adapter rather than read from the on-screen
		// children, so the row is found wherever the list is scrolled.
		ListView lv = chat.mMessageListView;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (v instanceof MessageVideoReceiveItem) return v;
		}
		// Null until the adapter holds a received-video row, which lets idleUntil poll this
		// method.
		return null;
	}

	@Test
	public void aReceivedVideoIsFetchedOnATapAndPlaysFullScreen() throws Exception {
		mUser = new SignedIn("vid_ann");
		Peer bob = mUser.peer("vid_bob");
		// The clip's byte length is written into the message text below, so the announced length
		// and the served bytes agree.
		byte[] clip = "three seconds of video".getBytes();
		mUser.server.page("files.example", "/vid_clip.3gp", r -> clip);
		// The video markers wrap the URL, the byte length and 3000, the same figure later given to
		// the media player as the duration in milliseconds.
		mUser.say(bob, "(video/)http://files.example/vid_clip.3gp;" + clip.length + ";3000(/video)");
		MessageDetailActivity chat = mUser.chat(bob.user.id);
		assertTrue(idleUntil(() -> videoRow(chat) != null));
		// The first tap on the body starts the download; the row is looked up again because the
		// list may have rebuilt its views.
		videoRow(chat).findViewById(R.id.message_detail_body).performClick();
		DBMessage db = new DBMessage(AppDriver.app());
		// The newest message's keep3 turning "2" is the download-finished state this test waits
		// for; keep1 then holds the local path whose contents are checked next.
		assertTrue(idleUntil(() -> "2".equals(last(db, bob).keep3)));
		assertEquals("three seconds of video", new String(Files.readAllBytes(new File(last(db, bob).keep1).toPath())));

		// Every data source the shadow player is handed reports a 3000 ms duration and no
		// preparation delay, so whatever path the player opens can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The second tap, with the file now stored, opens the player activity.
		videoRow(chat).findViewById(R.id.message_detail_body).performClick();
		VideoPlay player = open(VideoPlay.class).get();
		// Robolectric never creates a real surface, so the player only gets its callbacks when
		// they are fired by hand.
		surfaceShown(player);
		// A duration of 3000 ms is shown as "00:03" in the time label.
		assertTrue(idleUntil(() -> "00:03".equals(((TextView) player.findViewById(R.id.message_video_time)).getText().toString())));
	}

	private MessageBean last(DBMessage db, Peer from) {
		// get(0) throws when the store holds no message from this peer, so it is called only after
		// the video row has appeared.
		return db.getList(mUser.me, from.user.id, 0, 1, 0).get(0);
	}

	/** Fires the player's surface callbacks as a device does when the surface first shows. */
	private static void surfaceShown(VideoPlay player) {
		// A Surface over a new SurfaceTexture gives the holder a non-null surface to hand out.
		Surface surface = new Surface(new SurfaceTexture(0));
		// The proxy answers getSurface with the surface and isCreating with true, returns false
		// from any other boolean method, and returns null from every other method.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (p, m, a) -> m.getName().equals("getSurface") ? surface
						: m.getName().equals("isCreating") ? Boolean.TRUE : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
		// surfaceCreated comes before surfaceChanged, the order a device uses; the size passed is
		// 480 by 800 with format 0.
		player.surfaceCreated(holder);
		player.surfaceChanged(holder, 0, 480, 800);
	}

	@Test
	public void aboutShowsTheAppsNameAndVersion() throws Exception {
		mUser = new SignedIn("abt_ann");
		// The "my" tab's settings button starts MineSetActivity, which open then picks up.
		mUser.tab(R.id.tab_main_my).findViewById(R.id.mine_paper_set_btn).performClick();
		open(MineSetActivity.class).get().findViewById(R.id.tv_about_us).performClick();
		String shown = texts(open(MessageAboutAct.class).get().getWindow().getDecorView());
		// The whole shown text is the assertion message, so a failure prints what was on screen;
		// the expected text is the app name followed by " 1.0".
		assertTrue(shown, shown.contains(AppDriver.app().getString(R.string.app_name) + " 1.0"));
	}
}
