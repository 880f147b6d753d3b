package com.solrano.common.utils;

import android.graphics.Bitmap;

import java.io.IOException;

public class ImageUtil {
	/** Longest side a sent picture keeps. */
	public static final int MAX_SIDE = 1024;

	/**
	 * Writes src to dest as a JPEG no larger than about MAX_SIDE x MAX_SIDE (src and dest may be the
	 * same file).
	 */
	public static void compressImageFromFile(String src, String dest) throws IOException {
		Bitmap b = CFileUtil.getBitmapnew(src, MAX_SIDE, MAX_SIDE);
		if (b == null) {
			throw new IOException("cannot read " + src);
		}
		int side = Math.max(b.getWidth(), b.getHeight());
		if (side > MAX_SIDE) {
			Bitmap scaled = Bitmap.createScaledBitmap(b, Math.max(1, b.getWidth() * MAX_SIDE / side),
					Math.max(1, b.getHeight() * MAX_SIDE / side), true);
			if (scaled != b) {
				b.recycle();
				b = scaled;
			}
		}
		CFileUtil.saveBitmap(b, dest);
		b.recycle();
	}
}
