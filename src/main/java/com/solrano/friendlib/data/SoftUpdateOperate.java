package com.solrano.friendlib.data;

import android.content.Context;

import com.solrano.friendlib.pagebean.SoftUpdatePageBean;

public class SoftUpdateOperate {

	public SoftUpdateOperate(Context context) {
	}

	/** versionCode: the installed version; the reply tells the newest one. */
	public SoftUpdatePageBean CheckUpdate(int versionCode) {
		return FriendOperate.get("softupdate.aspx", "versioncode=" + versionCode, new SoftUpdatePageBean());
	}
}
