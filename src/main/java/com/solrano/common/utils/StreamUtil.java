/*
 * Converts between strings and input streams: getStringStream wraps a non-blank string's bytes in
 * an in-memory stream, and getStreamString reads a stream line by line into one string, defaulting
 * to UTF-8 when no charset is given.
 */
package com.solrano.common.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 描述：字符串与流的转换
 */
public class StreamUtil {
	/**
		 * 把字符串转成输入流
		 */
		public static InputStream getStringStream(String sInputString) {
			// Null, empty or whitespace-only input gives null rather than a stream; getBytes uses
			// the platform default charset, not UTF-8.
			if (sInputString != null && !sInputString.trim().equals("")) {
				try {
					ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
							sInputString.getBytes());
					return tInputStringStream;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * 把输入流转换成字符串
		 */
		public static String getStreamString(InputStream tInputStream, String charset) {
			String sReturn = "";
			if (tInputStream != null) {
				try {
					String s = charset;
					if (charset == null || charset.length() <= 0)
						s = "UTF-8";
					BufferedReader tBufferedReader = new BufferedReader(
							new InputStreamReader(tInputStream, s));
					StringBuffer tStringBuffer = new StringBuffer();
					String sTempOneLine = new String("");
					// readLine drops line terminators and none are put back, so a body of "a\nb"
					// comes back as "ab".
					while ((sTempOneLine = tBufferedReader.readLine()) != null) {
						tStringBuffer.append(sTempOneLine);
					}
					sReturn = tStringBuffer.toString();
				} catch (Exception ex) {
					// On a read failure the trace is printed and the empty string is returned,
					// since sReturn is only set after the whole loop; a null stream also gives the
					// empty string.
					ex.printStackTrace();
				}
			}
			return sReturn;
		}

		public static String getStreamString(InputStream tInputStream) {
			return getStreamString(tInputStream, "UTF-8");
		}
}
