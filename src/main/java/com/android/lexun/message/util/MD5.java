/*
 * Computes a file's MD5 by streaming it through a MessageDigest in 8 KB chunks and hex-encoding
 * the 16-byte digest; the stream is closed even when a read throws.
 */
package com.android.lexun.message.util;

import com.solrano.common.utils.UMD5;

import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5 {
	/**
	 * Lower-case hex MD5 of the file's bytes.
	 */
	public static String md5sum(String filePath) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		FileInputStream in = new FileInputStream(filePath);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				md.update(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return UMD5.toHex(md.digest());
	}
}
