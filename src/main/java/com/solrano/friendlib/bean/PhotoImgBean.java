package com.solrano.friendlib.bean;

import com.solrano.photoalbum.bean.photoImgBean;

/**
 * A photo of a user's album, as the album's own bean gives it.
 */
public class PhotoImgBean extends photoImgBean {
	private static final long serialVersionUID = 1L;
}
