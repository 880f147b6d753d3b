/*
 * Chat room manager record linking a room to a user, with nick and face.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 聊天室管理员对象
 * 
 */
public class ChatroomManagerBean {
	public int rid = 0;
	public int roomid = 0;
	public int userid = 0;
	public String nick = "";
	public String userface = "";
}
