/*
 * Stand-in for com.baidu.location.BDLocation of the old Baidu Location SDK (not served by any
 * registry): a position as LocationClient (also a stand-in) reads it from Android's LocationManager.
 * Only the members this app calls.
 */
package com.baidu.location;

public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;
	private final String mAddrStr;

	public BDLocation(double latitude, double longitude, String addrStr) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAddrStr = addrStr;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** The street address, or null when none was asked for or found. */
	public String getAddrStr() {
		return mAddrStr;
	}
}
