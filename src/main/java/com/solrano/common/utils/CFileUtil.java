package com.solrano.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class CFileUtil {
	public static boolean createPath(String path) {
		File f = new File(path);
		return f.exists() || f.mkdirs();
	}

	/**
	 * Decodes the picture scaled down (by a power of two) to about w x h; null when it can't be read.
	 */
	public static Bitmap getBitmapnew(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (w > 0 && h > 0 && (opts.outWidth / (sample * 2) >= w || opts.outHeight / (sample * 2) >= h)) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** Extension without the dot; "" when there is none. */
	public static String getExtensionName(String name) {
		int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1);
	}

	/** The last path segment of a URL, without its query. */
	public static String getFileNameFromHttpUrl(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		return q < 0 ? name : name.substring(0, q);
	}

	/** Time stamp plus random digits; long enough for File.createTempFile. */
	public static String getRandNum() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + new Random().nextInt(1000);
	}

	public static Bitmap getThumbnailBitmap(String path, int w, int h) {
		return ThumbnailUtils.extractThumbnail(getBitmapnew(path, w, h), w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	public static Bitmap getVideoThumbnail(String path, int w, int h) {
		Bitmap b = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		return ThumbnailUtils.extractThumbnail(b, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** Writes the bitmap as JPEG; a null bitmap or a write failure is an IOException. */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		if (bitmap == null) {
			throw new IOException("no bitmap for " + path);
		}
		File f = new File(path);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(f);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("cannot write " + path);
			}
		} finally {
			out.close();
		}
	}
}
