/*
 * Group record holding owner, name, icon, member count, entry rule, notice text and pending notice
 * count, with a Long writetime.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 群信息实体类
 * 
 */
public class GroupBean {
	public int groupid = 0;
	public String groupname = "";
	public int userid = 0;
	public String nick = "";
	public String groupicon = "";
	public int usercount = 0;
	public int entertype = 0;//需要 验证 0,不需要 =1
	public String notice = "";
	public int noticecount = 0; // 群通知未处理数
	public Long writetime = (long) 0;
}
