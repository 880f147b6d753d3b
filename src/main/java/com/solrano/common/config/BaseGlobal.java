package com.solrano.common.config;

import android.content.Context;

/**
 * Process-wide settings, set once by the application. HttpUtil checks the network through mContext
 * when a caller passes no Context.
 */
public class BaseGlobal {
	public static Context mContext;
	public static String mSoftId = "";

	public static void init(Context context) {
		mContext = context;
	}

	public static void setSoftId(String softId) {
		mSoftId = softId;
	}
}
