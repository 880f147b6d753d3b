/*
 * Session row pairing userid with objuserid, where istop and isgroup are int flags, msgtype
 * defaults to 1, and msgrid and updatetime are Long.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 会话表实体对象
 * 
 */
public class SessionBean {
	public int userid = 0;
	public int objuserid = 0;
	public String objusernick = "";
	public int istop = 0;
	public int msgcount = 0;
	public String content = "";
	public Long msgrid = (long) 0;
	public Long updatetime = (long) 0;
	public String userface = "";
	public int msgtype = 1;
	public int isgroup = 0;
}
