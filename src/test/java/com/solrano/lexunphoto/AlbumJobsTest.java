/*
 * Robolectric tests that drive the photo album screens through the app's own navigation against
 * the test server, and compare what the screens show with what the server stores. Each test seeds
 * a user's photos through Album, signs in with AppDriver, and opens every next activity from the
 * intent the previous screen started. The helpers do four jobs: they build noise JPEGs, feed the
 * views finger-like MotionEvent sequences, read titles from grid adapters, and read the server's
 * photo titles reflectively. setUp gives every test a fresh, mounted external storage directory
 * and empties the static upload list, so no test sees files or choices left by another.
 */
package com.solrano.lexunphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.view.ImageZoomView;
import com.solrano.friend.activity.FriendAddListActivity;
import com.solrano.friend.activity.FriendPaperActivity;
import com.solrano.lexunphoto.bean.infoThumble;
import com.solrano.lexunphoto.config.CAPP;
import com.solrano.lexunphoto.image.ImageSwitcher;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.stubserver.Album;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/** The album jobs from the app's start: a user's photos page by page, uploads, deletes and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {
	/**
	 * The shared test server; mAlbum stores and lists photos on it per user id.
	 */
	private Server mServer;
	private Album mAlbum;

	@Before
	public void setUp() throws Exception {
		mServer = TestServer.get();
		mAlbum = Album.of(mServer);
		// the photo scan skips paths with "cache" in them, as Robolectric's own storage path has
		ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("album16sd"));
		// The app sees mounted storage by default; the other user's album test switches this to
		// unmounted to show that viewing needs no storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// CAPP.listuploadfile is static and can still be null before app code fills it; clearing
		// it keeps an earlier test's chosen files from adding rows to the upload screen, whose row
		// count sendWithTitles asserts.
		if (CAPP.listuploadfile != null) CAPP.listuploadfile.clear();
	}

	/** A JPEG of noise (over the 2 KB under which the photo scan skips a file). */
	static byte[] jpeg(int seed) throws Exception {
		// The seeded Random makes a seed always yield the same pixels, while different seeds yield
		// different files; random noise compresses poorly, which keeps a 120x80 JPEG above the
		// scan's 2 KB floor.
		Random r = new Random(seed);
		BufferedImage b = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 120; x++) for (int y = 0; y < 80; y++) b.setRGB(x, y, r.nextInt());
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(b, "jpg", o);
		return o.toByteArray();
	}

	/** Gives user name n photos titled p0 … p(n-1), the newest last; the user's id. */
	private int photos(String name, int n) throws Exception {
		int id = mServer.signIn(name).id;
		// The multiplied seed gives every photo distinct content, and p0 is stored first, so
		// titles() lists it last.
		for (int i = 0; i < n; i++) mAlbum.add(id, "p" + i, jpeg(i * 0x030507));
		return id;
	}

	/** Signs in as name from the app's start and opens my album from the "me" tab. */
	private PhotoMainAct myAlbum(String name) throws Exception {
		// Starts the app signed in and switches to the "me" tab; the gallery button starts
		// PhotoMainAct, which open() then builds from that intent.
		Activity me = AppDriver.tab(AppDriver.start(name, "pw"), com.solrano.message.mainframe.R.id.tab_main_my);
		me.findViewById(com.solrano.message.mainframe.R.id.mine_paper_gallery_btn).performClick();
		return AppDriver.open(PhotoMainAct.class).get();
	}

	private static int count(GridView g) {
		return g.getAdapter().getCount();
	}

	/** The shown child of list l at position (laid out first). */
	static View cell(AbsListView l, int position) throws Exception {
		// getChildAt indexes only laid-out children, so the adapter position is offset by the
		// first visible one; for a position that is not on screen, getChildAt gives null.
		AppDriver.idleUntil(() -> l.getChildCount() > 0);
		return l.getChildAt(position - l.getFirstVisiblePosition());
	}

	/** Touches v down at (x, y) and lets go at (x2, y), after ms milliseconds. */
	static void swipe(View v, float x, float y, float x2, long ms) {
		// Every event shares down time t; with ms = 150 the ten moves land at 12, 25, … 125 ms and
		// the release at 150 ms, each step moving a tenth of the way (24 px for 280 to 40).
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * i / 12, MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x2, y, 0));
	}

	/** Drags the list up by dy and lets go, as a finger does, and lets it settle. */
	static void drag(AbsListView v, int dy) {
		long t = SystemClock.uptimeMillis();
		// The finger starts 10 px above the bottom edge and moves up by dy in ten steps over 100
		// ms, lifting at 110 ms.
		float x = v.getWidth() / 2f, y = v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - dy, 0));
		// Three seconds of looper time let the fling finish and run any page request it posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Scrolls grid g to its end and pulls once more there, which asks for the next page. */
	static void nextPage(GridView g) {
		// 5000 px is far more than a page of rows, so the first drag ends at the bottom, where the
		// second pull triggers the next load.
		drag(g, 5000);
		drag(g, 300);
	}

	/** The titles on the server of user id's photos, newest first. */
	private List<String> titles(int id) throws Exception {
		List<String> l = new ArrayList<String>();
		// Server photo objects are read through their private "title" field, in the order
		// mAlbum.photos returns them.
		for (Object p : mAlbum.photos(id)) {
			Field f = p.getClass().getDeclaredField("title");
			f.setAccessible(true);
			l.add((String) f.get(p));
		}
		return l;
	}

	private static List<String> sorted(List<String> l) {
		// Sorts a copy, for checks where upload order on the server is not fixed.
		List<String> s = new ArrayList<String>(l);
		Collections.sort(s);
		return s;
	}

	/** The titles of the photos in album grid g, in its order. */
	private static List<String> shown(GridView g) {
		List<String> l = new ArrayList<String>();
		// Reads every adapter item, not just laid-out cells, so it covers all pages loaded so far.
		for (int i = 0; i < count(g); i++) l.add(title(g, i));
		return l;
	}

	private static String title(GridView g, int position) {
		return ((infoThumble) g.getAdapter().getItem(position)).title;
	}

	/** Presses upload and picks choice (R.id.up_01 camera, R.id.up_02 local folders) in its dialog. */
	private static void upload(PhotoMainAct album, int choice) {
		// The album's ok button opens the upload choice dialog.
		album.findViewById(R.id.ok).performClick();
		try {
			ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		} catch (NullPointerException e) {
			// SDK 35's Instrumentation asks the media scanner for the camera's file, which Robolectric lacks
			assertEquals(R.id.up_01, choice);
			// Dismissed so it is no longer the latest dialog when later steps look one up.
			ShadowDialog.getLatestDialog().dismiss();
		}
	}

	/** Types title i into row i of the upload screen for each title, presses upload, waits for the album. */
	private static PhotoMainAct sendWithTitles(String... titles) throws Exception {
		PhotoUploadAct up = AppDriver.open(PhotoUploadAct.class).get();
		ListView rows = up.findViewById(R.id.photo_bian);
		// The upload screen lists one row per chosen photo, so the titles given must match it one
		// for one.
		assertEquals(titles.length, rows.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			((EditText) cell(rows, i).findViewById(R.id.pic_tent)).setText(titles[i]);
		}
		up.findViewById(R.id.ok).performClick();
		// The upload screen finishes once sending is done and then starts the album again, opened
		// from that intent.
		assertTrue(AppDriver.idleUntil(up::isFinishing));
		return AppDriver.open(PhotoMainAct.class).get();
	}

	@Test
	public void myAlbumFromTheMeTabShowsMyPhotosPageByPage() throws Exception {
		// 32 photos are one full page of 30 and a second page of 2.
		int me = photos("album16_ann", 32);
		PhotoMainAct album = myAlbum("album16_ann");
		GridView grid = album.findViewById(R.id.gridview);
		assertTrue(AppDriver.idleUntil(() -> count(grid) == 30));
		assertEquals("我的相册", ((TextView) album.findViewById(R.id.head_text)).getText().toString());
		// The first page must be the server's 30 newest, in the same order.
		assertEquals(titles(me).subList(0, 30), shown(grid));
		nextPage(grid);
		assertTrue(AppDriver.idleUntil(() -> count(grid) == 32));
		assertEquals(titles(me), shown(grid));
	}

	@Test
	public void anotherUsersAlbumOpensFromTheirCardWithNoStorageAndIsOnlyShown() throws Exception {
		// With storage unmounted, the other user's album must still open and page.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		int bob = photos("album16_bob", 32);
		Activity friends = AppDriver.tab(AppDriver.start("album16_cy", "pw"), com.solrano.message.mainframe.R.id.tab_main_friend);
		ViewGroup title = friends.findViewById(com.solrano.message.mainframe.R.id.friend_title_layout);
		// The last child of the friends title bar opens the user search.
		title.getChildAt(title.getChildCount() - 1).performClick();
		FriendAddListActivity search = AppDriver.open(FriendAddListActivity.class).get();
		((EditText) search.findViewById(com.solrano.message.mainframe.R.id.friend_add_search_edit_text)).setText("album16_bob");
		search.findViewById(com.solrano.message.mainframe.R.id.friend_add_search_btn).performClick();
		ListView found = search.findViewById(com.solrano.message.mainframe.R.id.friend_list_add_friend_listview);
		assertTrue(AppDriver.idleUntil(() -> found.getAdapter().getCount() > 1));
		// Clicking the first result opens that user's card, whose gallery button starts the album.
		found.performItemClick(cell(found, 0), 0, 0);
		FriendPaperActivity card = AppDriver.open(FriendPaperActivity.class).get();
		card.findViewById(com.solrano.message.mainframe.R.id.friend_paper_gallery_btn).performClick();
		PhotoMainAct album = AppDriver.open(PhotoMainAct.class).get();
		GridView grid = album.findViewById(R.id.gridview);
		assertTrue(AppDriver.idleUntil(() -> count(grid) == 30));
		assertEquals(titles(bob).subList(0, 30), shown(grid));
		nextPage(grid);
		assertTrue(AppDriver.idleUntil(() -> count(grid) == 32));
		assertEquals(titles(bob), shown(grid));
		// Another user's album is headed with their id and a suffix, not with "我的相册".
		assertEquals(bob + "的相册", ((TextView) album.findViewById(R.id.head_text)).getText().toString());
		// No upload button and no upload text anywhere in the window: the album is view-only.
		assertFalse(album.findViewById(R.id.ok).isShown());
		assertFalse(AppDriver.texts(album.getWindow().getDecorView()).contains(album.getString(R.string.photo_upload)));
		cell(grid, 1).findViewById(R.id.photos).performClick();
		PhotoDetailAct viewer = AppDriver.open(PhotoDetailAct.class).get();
		ImageZoomView shown = (ImageZoomView) ((ImageSwitcher) viewer.findViewById(R.id.id_switcher23)).getCurrentView();
		assertTrue(AppDriver.idleUntil(() -> shown.getDrawable() != null));
		// The viewer's caption is the title of the tapped grid item.
		assertEquals(title(grid, 1), ((TextView) viewer.findViewById(R.id.tishi_tent)).getText().toString());
		cell(grid, 0).findViewById(R.id.photos).performLongClick();
		// A long press here does not bring up the delete bar, as it does in one's own album.
		assertEquals(View.GONE, album.findViewById(R.id.delete_botton).getVisibility());
	}

	@Test
	public void photoFromTheCameraIsUploadedWithItsTitle() throws Exception {
		int me = photos("album16_dan", 0);
		PhotoMainAct album = myAlbum("album16_dan");
		// With no photos, the album shows its error/empty layout instead of a grid.
		assertTrue(AppDriver.idleUntil(() -> album.findViewById(R.id.layouterror).getVisibility() == View.VISIBLE));
		upload(album, R.id.up_01);
		// the camera writes its picture where it was asked to and answers OK
		Files.write(new File(album.tmpSavePath).toPath(), jpeg(7));
		// The result comes without an Intent, so the app must take the picture from tmpSavePath,
		// written just above.
		album.onActivityResult(2, Activity.RESULT_OK, null);
		GridView grid = sendWithTitles("harbour").findViewById(R.id.gridview);
		assertEquals(Arrays.asList("harbour"), titles(me));
		// After the upload, the reopened album loads the single photo.
		assertTrue(AppDriver.idleUntil(() -> count(grid) == 1));
		assertEquals("harbour", title(grid, 0));
	}

	@Test
	public void photosChosenInALocalFolderAreUploadedWithTheirTitles() throws Exception {
		// A folder under Pictures in the temp storage, holding three distinct JPEGs that the
		// folder scan must find.
		File trip = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
		trip.mkdirs();
		for (int i = 0; i < 3; i++) Files.write(new File(trip, "t" + i + ".jpg").toPath(), jpeg(0x112233 * (i + 1)));
		int me = photos("album16_eve", 0);
		PhotoMainAct album = myAlbum("album16_eve");
		upload(album, R.id.up_02);
		PhotoCataAct folders = AppDriver.open(PhotoCataAct.class).get();
		ListView dirs = folders.findViewById(R.id.chose_list);
		// Exactly one folder is found: Trip.
		assertTrue(AppDriver.idleUntil(() -> dirs.getAdapter().getCount() == 1));
		cell(dirs, 0).performClick();
		PhotoMulSelectAct choose = AppDriver.open(PhotoMulSelectAct.class).get();
		GridView pics = choose.findViewById(R.id.gridview);
		assertEquals(3, pics.getAdapter().getCount());
		// Pictures 0 and 2 are chosen, so the upload screen has two rows for the two titles.
		cell(pics, 0).performClick();
		cell(pics, 2).performClick();
		choose.findViewById(R.id.yes).performClick();
		sendWithTitles("beach", "dunes");
		// Sorted, since the order in which the server stores the two uploads is not checked.
		assertEquals(Arrays.asList("beach", "dunes"), sorted(titles(me)));
	}

	@Test
	public void chosenPhotosAreDeletedAndTheRestStillShownPageByPage() throws Exception {
		// 33 photos: a first page of 30 and 3 more on the second.
		int me = photos("album16_fay", 33);
		PhotoMainAct album = myAlbum("album16_fay");
		GridView grid = album.findViewById(R.id.gridview);
		assertTrue(AppDriver.idleUntil(() -> count(grid) == 30));
		List<String> chosen = Arrays.asList(title(grid, 0), title(grid, 1));
		// A long press enters selection with photo 0 chosen; a plain click then adds photo 1, so
		// the bar reads 2 chosen.
		cell(grid, 0).findViewById(R.id.photos).performLongClick();
		cell(grid, 1).findViewById(R.id.photos).performClick();
		assertEquals("已选择2个", ((TextView) album.findViewById(R.id.delete_text)).getText().toString());
		album.findViewById(R.id.delete_botton).performClick();
		// R.id.clean confirms the deletion in the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.clean).performClick();
		// 33 - 2 = 31 photos left on the server.
		assertTrue(AppDriver.idleUntil(() -> mAlbum.photos(me).size() == 31));
		assertFalse(titles(me).contains(chosen.get(0)) || titles(me).contains(chosen.get(1)));
		// The grid reloads its first page of 30; the result is not asserted, and the paging below
		// checks the outcome.
		AppDriver.idleUntil(() -> count(grid) == 30);
		nextPage(grid);
		// 31 = 30 on the first page + 1 on the second.
		assertTrue(AppDriver.idleUntil(() -> count(grid) == 31));
		assertEquals(titles(me), shown(grid));
	}

	@Test
	public void viewerSwipesZoomsAndSaves() throws Exception {
		// Three photos; the newest, p2, is at grid position 0 and p1 at position 1.
		photos("album16_gus", 3);
		PhotoMainAct album = myAlbum("album16_gus");
		GridView grid = album.findViewById(R.id.gridview);
		assertTrue(AppDriver.idleUntil(() -> count(grid) == 3));
		cell(grid, 0).findViewById(R.id.photos).performClick();
		PhotoDetailAct viewer = AppDriver.open(PhotoDetailAct.class).get();
		TextView caption = viewer.findViewById(R.id.tishi_tent);
		assertTrue(AppDriver.idleUntil(() -> "p2".equals(caption.getText().toString())));
		assertEquals("p2", title(grid, 0));
		ImageSwitcher pictures = viewer.findViewById(R.id.id_switcher23);
		// A 150 ms leftward swipe of 240 px moves the viewer on to the next picture, p1.
		swipe(pictures.getCurrentView(), 280, 200, 40, 150);
		assertTrue(AppDriver.idleUntil(() -> "p1".equals(caption.getText().toString())));
		ImageZoomView shown = (ImageZoomView) pictures.getCurrentView();
		assertNotNull(shown.getDrawable());
		// x equals x2, so each call is a 20 ms tap with no movement; two taps in a row act as a
		// double tap and zoom the picture.
		swipe(shown, 150, 200, 150, 20);
		swipe(shown, 150, 200, 150, 20);
		assertFalse(shown.isNormal());
		// Saves the picture on show, p1, which is grid item 1.
		viewer.findViewById(R.id.down_pic).performClick();
		// The picture lands in DCIM/camera of the temp storage, named by that photo's infoid plus
		// "_s.jpg".
		String[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/camera").list();
		assertEquals(1, saved.length);
		assertEquals(((infoThumble) grid.getAdapter().getItem(1)).infoid + "_s.jpg", saved[0]);
	}
}
