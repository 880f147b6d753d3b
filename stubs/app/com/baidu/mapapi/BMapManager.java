/*
 * Stand-in for com.baidu.mapapi.BMapManager of the Baidu Map SDK 2.x (not served by any registry).
 * No map engine is started: init reports success and never calls the listener, as no network or
 * key error can occur here.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
