/*
 * Serializable description of one media folder: its id, paths, short name, counts, a file type
 * code and an in-memory bitmap.
 */
package com.solrano.lexunphoto.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CPicdir implements Serializable {
	private static final long serialVersionUID = -3099013176747294371L;
	public int dirid;
	public String dirpath;
	public String dirshortname;
	public String prevpath;
	public int nums;
	/**
	 * 0表示图片文件夹;1表示音乐文件夹;2表示视频文件夹
	 */
	public int filetype;
	public int newnum;
	public Bitmap mbitmap;
}
