package com.solrano.frame.service;

import android.os.Environment;
import android.util.Log;

/**
 * Logs messages to the Android log at info level under the tag LogUtilSocket and drops null
 * messages. writeLog does not read the file name, flag or storage path constants.
 */
public class LogUtilSocket {
    public static final String FILENAME = "solranoSocketLog.txt";
    public static final boolean flag = false;
    public static final String TAG = "LogUtilSocket";
    public static final String LOGFILE = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static synchronized void writeLog(String log) {
        if (log != null) {
            Log.i(TAG, log);
        }
    }
}
