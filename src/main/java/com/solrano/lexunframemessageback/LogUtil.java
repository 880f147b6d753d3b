/*
 * writeLog sends non-null strings to Android's info log under tag LogUtil, and is synchronized so
 * concurrent calls are serialized.
 */
package com.solrano.lexunframemessageback;

import android.os.Environment;
import android.util.Log;

public class LogUtil {

	public static final String TAG = "LogUtil";
	
	public static final boolean flag = false;
	
	public static final String LOGFILE = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	public static final String FILENAME = "lexunlog.txt";

	public static synchronized void writeLog(String str) {
		if (str != null) {
			Log.i(TAG, str);
		}
	}
}
