package com.solrano.lexunphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures small enough for the screen, retrying with a coarser sample when memory runs
 * out. Every call gives a new Bitmap that the caller owns (and may recycle).
 */
public class photomemoryout_BitMapUtil {

	/**
	 * The picture at path, sampled down by powers of two while it stays at least w x h; null when
	 * it can't be read.
	 */
	public static Bitmap getBitmap(String path, int w, int h) {
		if (path == null || path.length() == 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (w > 0 && h > 0 && opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		for (int i = 0; i < 4; i++) {
			opts.inSampleSize = sample;
			try {
				return BitmapFactory.decodeFile(path, opts);
			} catch (OutOfMemoryError e) {
				deleteonepic();
				sample *= 2;
			}
		}
		return null;
	}

	/**
	 * Lets the VM take back the pictures nothing holds any more.
	 */
	public static void deleteonepic() {
		System.gc();
	}
}
