package com.solrano.lexunphoto.bean;

import android.graphics.Bitmap;

import com.solrano.photoalbum.bean.photoImgBean;

/**
 * Entry for a thumbnail list. The ischeck field holds the selection state, and http_path rather
 * than http_actpath is the address to show.
 */
public class infoThumble {
	public String infoid;
	public String title;
	public String key;
	public String local_path;
	public String local_prevpath;
	/**
	 * 原始路径(图片大图地址)
	 */
	public String http_actpath;
	/**
	 * 缩略图路径(在缩图商城等地方需要显示略图的，使用这个字段)
	 */
	public String http_path;
	public boolean ischeck;
	/** Its place in the pages loaded, 0 the first. */
	public int picindex;
	public Bitmap bitmap;
	public photoImgBean imagebean;
}
