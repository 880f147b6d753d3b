/*
 * Tests the album client against the shared stub server, one freshly signed-in user per test.
 * Setup stores that user's id and lxt in the static UserBean fields before any client call, and
 * teardown clears them so no test inherits another's sign-in. Photos are seeded straight into the
 * server's album through Album, or sent through the upload client. Tests then read them back
 * through both list clients.
 */
package com.solrano.photoalbum.ado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.user.UserBean;
import com.solrano.friendlib.data.PhotoImgOperate;
import com.solrano.friendlib.pagebean.PhotoImgPageBean;
import com.solrano.lexunframemessageback.LoginAdo;
import com.solrano.lexunframemessageback.bean.LoginJsonBean;
import com.solrano.photoalbum.bean.photoImgBean;
import com.solrano.photoalbum.bean.photoImgJsonBean;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.stubserver.Album;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/** A user's album: its pages as the album grid and the user card ask for them, uploads and deletes. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	private final Application mApp = RuntimeEnvironment.getApplication();
	private LoginJsonBean mAnn;
	private Album mAlbum;

	@Before
	public void signIn() throws Exception {
		mAlbum = Album.of(TestServer.get());
		// The nanoTime suffix gives each test its own account, since TestServer.get hands every
		// test the same server.
		mAnn = LoginAdo.Login("ann" + System.nanoTime(), "x", 0);
		UserBean.userid = mAnn.userid;
		UserBean.lxt = mAnn.lxt;
	}

	@After
	public void signOut() {
		UserBean.userid = 0;
		UserBean.lxt = "";
	}

	@Test
	public void albumListPagesAndTheCardShowsFour() {
		// 31 photos is one more than a 30-photo page, so page 1 holds 30, page 2 holds 1 and page
		// 3 is past the end.
		for (int i = 0; i < 31; i++) mAlbum.add(mAnn.userid, "p" + i, new byte[] { (byte) i });
		photoImgAdo ado = new photoImgAdo(mApp, mApp);
		photoImgJsonBean first = ado.getPhotoList(1, 30, 0, 300, mAnn.userid);
		assertEquals(30, first.record.size());
		assertEquals(31, first.total);
		// The last photo added, p30, comes first.
		assertEquals("p30", first.record.get(0).title);
		assertEquals(1, ado.getPhotoList(2, 30, 0, 300, mAnn.userid).record.size());
		// Past the last page the answer carries errortype 102 rather than an empty list.
		assertEquals(102, ado.getPhotoList(3, 30, 0, 300, mAnn.userid).errortype);

		// The card's list returns 4 records but the same total of 31 as the grid.
		PhotoImgPageBean card = new PhotoImgOperate(mApp).getPhotoList(mAnn.userid, 0);
		assertEquals(4, card.record.size());
		assertEquals(31, card.total);
		assertFalse(HttpUtil.get(null, card.record.get(0).prevpath, "").mErrorFlag);
	}

	@Test
	public void uploadedPhotoIsListedAndDeleted() throws Exception {
		File f = new File(mApp.getCacheDir(), "cat.jpg");
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		List<Integer> states = new CopyOnWriteArrayList<Integer>();
		CSolranoUpLoad.getInstance(mApp, r -> states.add(r.uploadstate), Executors.newSingleThreadExecutor())
				.AddUploadFile(f, "上传文件0", 1, mAnn.userid, "23423423");
		// Listing must wait, up to ten seconds, until the upload callback has reported state 7.
		assertTrue(TestServer.await(() -> states.contains(7)));
		photoImgAdo ado = new photoImgAdo(mApp, mApp);
		photoImgBean cat = ado.getPhotoList(1, 30, 0, 300, mAnn.userid).record.get(0);
		assertEquals("上传文件0", cat.title);
		assertEquals(1, ado.deletePhoto(mAnn.userid, cat.infoid).result);
		assertEquals(0, ado.getPhotoList(1, 30, 0, 300, mAnn.userid).total);
		// Once deleted, the image path no longer serves.
		assertTrue(HttpUtil.get(null, cat.imgpath, "").mErrorFlag);
	}

	@Test
	public void onlyTheOwnerDeletesPhotos() throws Exception {
		String a = mAlbum.add(mAnn.userid, "a", new byte[] { 1 });
		// Only lxt changes to bob's; userid stays ann's, so the delete names ann's album with
		// another user's token.
		UserBean.lxt = LoginAdo.Login("bob" + System.nanoTime(), "x", 0).lxt;
		assertEquals(104, new photoImgAdo(mApp, mApp).deletePhoto(mAnn.userid, a).errortype);
		assertEquals(1, mAlbum.photos(mAnn.userid).size());
	}
}
