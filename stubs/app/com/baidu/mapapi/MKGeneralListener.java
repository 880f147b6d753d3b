/*
 * Stand-in for com.baidu.mapapi.MKGeneralListener of the Baidu Map SDK 2.x (not served by any
 * registry). Only the members this app calls.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
