/*
 * Stand-in for com.baidu.location.LocationClientOption of the old Baidu Location SDK (not served by
 * any registry). Only the members this app calls. LocationClient (also a stand-in) reads openGps
 * and addrType; the coordinate type, scan span and priority have no meaning without Baidu's service.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean mOpenGps;
	String mAddrType = "";

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setAddrType(String addrType) {
		mAddrType = addrType;
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setPriority(int priority) {
	}
}
