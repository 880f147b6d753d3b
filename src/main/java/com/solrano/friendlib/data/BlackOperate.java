package com.solrano.friendlib.data;

import android.content.Context;

import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.pagebean.BlackPageBean;

/**
 * The black list: a user on it is no friend any more and is kept in t_friend_black.
 */
public class BlackOperate {
	private Context mContext;

	public BlackOperate(Context context) {
		mContext = context;
	}

	/** friuserids: a comma list. */
	public BlackPageBean AddBlack(int userid, String friuserids) {
		BlackPageBean jb = FriendOperate.get("black.aspx", "method=add&userid=" + userid + "&friuserids=" + friuserids, new BlackPageBean());
		if (jb.errortype == 0 && jb.list != null) {
			new FriendAdo(mContext).addBlack(userid, jb.list);
		}
		return jb;
	}

	/** itemno: the black list row (FriendOtherAdo.getBlackList). */
	public BlackPageBean DelBlack(int userid, int itemno) {
		BlackPageBean jb = FriendOperate.get("black.aspx", "method=del&userid=" + userid + "&itemno=" + itemno, new BlackPageBean());
		if (jb.errortype == 0) {
			new FriendAdo(mContext).deleteBlack(userid, itemno);
		}
		return jb;
	}
}
