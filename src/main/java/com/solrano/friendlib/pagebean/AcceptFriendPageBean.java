package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.FriendBean;

/**
 * info: the accepting user's new friend row, when the request was accepted.
 */
public class AcceptFriendPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public FriendBean info;
}
