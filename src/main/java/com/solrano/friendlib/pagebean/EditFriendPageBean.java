/*
 * A reply with no fields of its own beyond those of BasePageBean.
 */
package com.solrano.friendlib.pagebean;

public class EditFriendPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
}
