package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.FriendBean;

/**
 * itemno -6: the user asks a verification question, which is in msg. info: the new friend row
 * when the two are friends at once.
 */
public class AddFriendPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public int itemno = 0;
	public FriendBean info;
}
