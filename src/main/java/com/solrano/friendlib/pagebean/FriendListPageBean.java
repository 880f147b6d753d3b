/*
 * A reply carrying FriendBean rows in list, plus total, which starts at 0.
 */
package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.FriendBean;

import java.util.List;

public class FriendListPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public int total = 0;
	public List<FriendBean> list;
}
