/*
 * Pairs a decoded bitmap with an integer file id called returnfileid.
 */
package com.solrano.lexunphoto.bean;

import android.graphics.Bitmap;

public class CFileImage {
	public Bitmap bitmap;
	public int returnfileid;
}
