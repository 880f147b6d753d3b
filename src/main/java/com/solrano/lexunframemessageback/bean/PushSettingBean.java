/*
 * Push setting per pushsender for a user, where flag 1 receives and 0 does not.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 推送设置对象
 * 
 */
public class PushSettingBean {
	public int rid = 0;
	public int userid = 0;
	public int pushsender = 0;
	public int flag = 0; // 1-接收 0-不接受
	public String nick = "";
}
