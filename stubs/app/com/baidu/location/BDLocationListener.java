/*
 * Stand-in for com.baidu.location.BDLocationListener of the old Baidu Location SDK (not served by
 * any registry). Only the members this app calls.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
