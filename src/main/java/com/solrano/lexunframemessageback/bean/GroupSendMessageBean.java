/*
 * Group message send record where sendstate uses 0 for sending, 1 for failed and 2 for success,
 * and errormsg carries the accompanying error text.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 用户群消息对象
 *
 */
public class GroupSendMessageBean {
	public int rid = 0;
	public int groupid = 0;
	public int msgrid = 0;
	public int userid = 0;
	public String nick = "";
	public String content = "";
	public String errormsg = "";
	public int sendstate = 0; // 发送状态 0 发送中  1失败 2成功
	public Long writetime = (long) 0;
}
