package com.solrano.friendlib.data;

import android.content.Context;

import com.solrano.friendlib.pagebean.PhotoImgPageBean;

/**
 * A user's album on the album server, four photos a page (the user card shows four).
 */
public class PhotoImgOperate {

	public PhotoImgOperate(Context context) {
	}

	public PhotoImgPageBean getPhotoList(int userid, int page) {
		return FriendOperate.get("http://api.album.example/interface/album?inner=1",
				"p=" + (page < 1 ? 1 : page) + "&pagesize=4&lxid=" + userid + "&blogid=0&w=0", new PhotoImgPageBean());
	}
}
