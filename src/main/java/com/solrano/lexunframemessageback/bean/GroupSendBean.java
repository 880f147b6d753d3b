/*
 * Group send record holding group, user, nick, face and a Long timestamp.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 用户群送花对象
 * 
 */
public class GroupSendBean {
	public int rid = 0;
	public int groupid = 0;
	public int userid = 0;
	public String nick = "";
	public String userface = "";
	public Long writetime = (long) 0;
}
