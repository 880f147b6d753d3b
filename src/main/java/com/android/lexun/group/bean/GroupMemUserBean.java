package com.android.lexun.group.bean;

import com.solrano.lexunframemessageback.bean.GroupUserBean;

/**
 * A group member in a check list: the member and whether it is checked.
 */
public class GroupMemUserBean {
	public GroupUserBean GroupUserBean;
	public boolean isCheck;

	public GroupMemUserBean(GroupUserBean bean, boolean isCheck) {
		this.GroupUserBean = bean;
		this.isCheck = isCheck;
	}
}
