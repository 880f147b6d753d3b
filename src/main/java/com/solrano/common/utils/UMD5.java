package com.solrano.common.utils;

import java.security.MessageDigest;

public class UMD5 {
	/**
	 * Lower-case hex MD5 of the UTF-8 text ("" gives the MD5 of no bytes).
	 */
	public static String GetMD5(String text) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	public static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
