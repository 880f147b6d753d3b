package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.FriendBean;

import java.util.List;

/**
 * list: the black list rows an addition made (itemno, friuserid, frinick, img).
 */
public class BlackPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public List<FriendBean> list;
}
