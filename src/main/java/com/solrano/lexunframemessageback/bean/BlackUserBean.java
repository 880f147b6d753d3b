/*
 * Blacklist entry record with public fields defaulting to zero or empty text.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 黑名单对象
 * 
 */
public class BlackUserBean {
	public int rid = 0;
	public int userid = 0;
	public int blackuserid = 0;
	public String blacknick = "";
	public String userface = "";
	public Long writetime = (long) 0;
}
