/*
 * Plain holder for one file's full path, extension, size, pixel dimensions, bitmap and path.
 */
package com.solrano.lexunphoto.bean;

import android.graphics.Bitmap;

public class CFileBean {
	public String fullPathAndName;
	public String fileext;
	public int filesize;
	public int width;
	public int heigth;
	public Bitmap bitmap;
	public String Path;
}
