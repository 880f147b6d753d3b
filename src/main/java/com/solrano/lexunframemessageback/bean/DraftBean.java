/*
 * Saved draft text from one user towards objuserid, with a timestamp.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 草稿对象
 * 
 */
public class DraftBean {
	public int rid = 0;
	public int userid = 0;
	public int objuserid = 0;
	public String content = "";
	public Long writetime = (long)0;
}
