/*
 * Reply to group creation that adds the new group's id, name and icon to BaseJsonBean.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 建群跟随返回数据类
 * 
 */
public class GroupCreateJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	public int groupid = 0;
	public String groupname = "";
	public String groupicon = "";
}
