/*
 * Group member record where isadmin and rec_setting are ints and maxmsgid is a boxed Long starting
 * at 0.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 群用户对象
 * 
 */
public class GroupUserBean {
	public int rid = 0;
	public int groupid = 0;
	public int userid = 0;
	public String nick = "";
	public String gnick = "";
	public int isadmin = 0;
	public Long maxmsgid = (long) 0;
	public int rec_setting = 0;
	public Long writetime = (long) 0;
	public String userface = "";
}
