/*
 * Decodes Base64 text, inflates the gzip data inside and reads the result as UTF-8 text; bad
 * Base64 or gzip input throws to the caller.
 */
package com.solrano.common.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
	/**
	 * base64(gzip(utf-8 text)) back to the text.
	 */
	public static String decompressFromBase64String(String str) throws Exception {
		byte[] data = Base64.decode(str, Base64.DEFAULT);
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			return new String(UFile.readAll(in), "UTF-8");
		} finally {
			in.close();
		}
	}
}
