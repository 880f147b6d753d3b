package com.solrano.friendlib.data;

import android.content.Context;
import android.os.Handler;

import com.solrano.friendlib.pagebean.FriendListPageBean;

/**
 * First load of the friend list into the local database. Runs on the caller's thread, then tells
 * the handler: what 1 with the FriendListPageBean, and what 2 once the rows are stored.
 */
public class InitFriendDataOperate {
	private Context mContext;
	private int mUserid;
	private Handler mHandler;

	public InitFriendDataOperate(Context context, int userid, Handler handler) {
		mContext = context;
		mUserid = userid;
		mHandler = handler;
	}

	public void initData() {
		load(1, 2);
	}

	protected void load(int result, int stored) {
		FriendListPageBean jb = new FriendOperate(mContext).GetFriendList(mUserid);
		mHandler.sendMessage(mHandler.obtainMessage(result, jb));
		if (jb.errortype == 0) {
			mHandler.sendEmptyMessage(stored);
		}
	}
}
