/*
 * Asks the server for one user's card by id, or for one page of users matching a key. Nothing is
 * stored locally.
 */
package com.solrano.friendlib.data;

import android.content.Context;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.friendlib.pagebean.SearchUserPageBean;
import com.solrano.friendlib.pagebean.UserInfoPageBean;

/**
 * Users on the server: search by id or nick, and one user's card.
 */
public class FriendSearchOperate {

	public FriendSearchOperate(Context context) {
	}

	public UserInfoPageBean GetUserInfo(int friuserid) {
		return FriendOperate.get("userinfo.aspx", "friuserid=" + friuserid, new UserInfoPageBean());
	}

	public SearchUserPageBean SearchUser(String key, int page, int pagesize) {
		// key is URL-encoded so spaces and symbols reach the server intact; page and pagesize are
		// passed as given.
		return FriendOperate.get("usersearch.aspx", "key=" + HttpUtil.UrlEncode(key) + "&p=" + page + "&pagesize=" + pagesize,
				new SearchUserPageBean());
	}
}
