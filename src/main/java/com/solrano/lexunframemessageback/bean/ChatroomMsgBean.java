/*
 * One chat room message record holding sender data, content, the mtype code, addition text,
 * chataward and a boxed Long writetime.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 聊天室消息记录
 * 
 */
public class ChatroomMsgBean {
	public int rid = 0;
	public int roomid = 0;
	public int userid = 0;
	public String nick = "";
	public String userface = "";
	public String content = "";
	/**
	 * 0：普通消息
	 * 1:xml消息
	 * 2：广播消息（系统消息）
	 */
	public int mtype = 0;
	public String addition = "";
	public Long writetime = (long) 0;
	public String chataward = "";
}
