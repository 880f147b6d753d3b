package com.solrano.lexunframemessageback.bean;

/**
 * 群文件数量
 * 
 */
public class GroupTipBean {
	public int userid = 0;//用户Id
	public int groupid = 0;//群id
	public int type = 0;//文件权限
	/**
	 * msg defaults to empty text and is not null unless it is reassigned.
	 */
	public String msg = "";
}
