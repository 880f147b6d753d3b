package com.solrano.friendlib.data;

import android.content.Context;
import android.os.Handler;

/**
 * Brings the local friend list in step with the server's (rows gone there go here too); tells the
 * handler what 3 with the FriendListPageBean, and what 4 once stored.
 */
public class SyncFriendDataOperate extends InitFriendDataOperate {

	public SyncFriendDataOperate(Context context, int userid, Handler handler) {
		super(context, userid, handler);
	}

	public void SyncFriendData() {
		load(3, 4);
	}
}
