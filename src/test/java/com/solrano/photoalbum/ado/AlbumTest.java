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
import com.solrano.photoalbum.bean.photoImgJsonBean;
import com.solrano.stubserver.Album;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's album: its pages as the album grid and the user card ask for them, and deleting photos. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	private final Application mApp = RuntimeEnvironment.getApplication();
	private LoginJsonBean mAnn;
	private Album mAlbum;

	@Before
	public void signIn() throws Exception {
		mAlbum = Album.of(TestServer.get());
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
		for (int i = 0; i < 31; i++) mAlbum.add(mAnn.userid, "p" + i, new byte[] { (byte) i });
		photoImgAdo ado = new photoImgAdo(mApp, mApp);
		photoImgJsonBean first = ado.getPhotoList(1, 30, 0, 300, mAnn.userid);
		assertEquals(30, first.record.size());
		assertEquals(31, first.total);
		assertEquals("p30", first.record.get(0).title);
		assertEquals(1, ado.getPhotoList(2, 30, 0, 300, mAnn.userid).record.size());
		assertEquals(102, ado.getPhotoList(3, 30, 0, 300, mAnn.userid).errortype);

		PhotoImgPageBean card = new PhotoImgOperate(mApp).getPhotoList(mAnn.userid, 0);
		assertEquals(4, card.record.size());
		assertEquals(31, card.total);
		assertFalse(HttpUtil.get(null, card.record.get(0).prevpath, "").mErrorFlag);
	}

	@Test
	public void onlyTheOwnerDeletesPhotos() throws Exception {
		String a = mAlbum.add(mAnn.userid, "a", new byte[] { 1 }), b = mAlbum.add(mAnn.userid, "b", new byte[] { 2 });
		photoImgAdo ado = new photoImgAdo(mApp, mApp);
		LoginJsonBean bob = LoginAdo.Login("bob" + System.nanoTime(), "x", 0);
		UserBean.lxt = bob.lxt;
		assertEquals(104, ado.deletePhoto(mAnn.userid, a + "," + b).errortype);
		UserBean.lxt = mAnn.lxt;
		assertEquals(1, ado.deletePhoto(mAnn.userid, a + "," + b).result);
		assertEquals(0, ado.getPhotoList(1, 30, 0, 300, mAnn.userid).total);
		assertTrue(HttpUtil.get(null, "http://api.album.example/photo/" + a + ".jpg", "").mErrorFlag);
	}
}
