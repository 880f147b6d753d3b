/*
 * Changes the user's signature on the server and saves it to the local card table only after the
 * server call succeeds.
 */
package com.solrano.friendlib.data;

import android.content.Context;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.friendlib.ado.MyInfoAdo;
import com.solrano.friendlib.pagebean.EditSignNamePageBean;

public class MyInfoOperate {
	private Context mContext;

	public MyInfoOperate(Context context) {
		mContext = context;
	}

	public EditSignNamePageBean EditSignName(int userid, String sign) {
		EditSignNamePageBean jb = FriendOperate.get("signname.aspx", "userid=" + userid + "&signname=" + HttpUtil.UrlEncode(sign),
				new EditSignNamePageBean());
		// Only errortype 0 counts as success after FriendOperate.get, so a failed call leaves the
		// local signature unchanged.
		if (jb.errortype == 0) {
			new MyInfoAdo(mContext).updateSignName(userid, sign);
		}
		return jb;
	}
}
