/*
 * User relation record linking userid to relate_userid, with that user's nick, face and lxt.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 用户关系对象。（已屏蔽用户、管理员用户）
 * 
 */
public class RelateUserBean {
	public int rid = 0;
	public int userid = 0;
	public int relate_userid = 0;
	public String relate_usernick = "";
	public String relate_userface = "";
	public String relate_lxt = "";
}
