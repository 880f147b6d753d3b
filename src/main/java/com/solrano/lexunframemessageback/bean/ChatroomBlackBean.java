/*
 * Chat room blacklist entry holding the room, the user, display data, opuser and a Long timestamp.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 聊天室黑名单用户
 * 
 */
public class ChatroomBlackBean {
	public int roomid = 0;
	public int userid = 0;
	public String nick = "";
	public String userface = "";
	public int opuser = 0;
	public Long writetime = (long) 0;
}
