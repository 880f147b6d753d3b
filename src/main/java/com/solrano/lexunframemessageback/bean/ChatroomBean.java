/*
 * Chat room record holding its name, remark, icon, and current and maximum user counts.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 聊天室对象
 * 
 */
public class ChatroomBean {
	public int roomid = 0;
	public String roomname = "";
	public String remark = "";
	public String icon = "";
	public int usercount = 0;
	public int maxusercount = 0;
}
