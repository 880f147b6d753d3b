package com.android.lexun.message.util;

import android.util.Log;

public class LogUtil {
	public static final String TAG = "LogUtil";

	public static synchronized void writeLog(String log) {
		if (log != null) {
			Log.i(TAG, log);
		}
	}
}
