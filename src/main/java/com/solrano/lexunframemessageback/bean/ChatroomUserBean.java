/*
 * Chat room member record where isadmin and isblack are int flags defaulting to 0.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 聊天室用户对象
 * 
 */
public class ChatroomUserBean {
	public int roomid = 0;
	public int userid = 0;
	public String nick = "";
	public String userface = "";
	public int isadmin = 0;
	public int isblack = 0;
	public Long writetime = (long) 0;
}
