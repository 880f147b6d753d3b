/*
 * Conversation list entry with user data, msgcount, ordernum and the owning mainuserid.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 群会话列表对象
 * 
 */
public class MessageUser {
	public int rid = 0;
	public int userid = 0;
	public String nick = "";
	public String lxt = "";
	public String userface = "";
	public int msgcount = 0;
	public int ordernum = 0;
	public int mainuserid = 0; // 所属用户ID
}
