/*
 * Message template holding its id, category id and name, and the template text.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 消息模板实体类
 * 
 */
public class NoteBean {
	public int nid  = 0;
	public int cid = 0;
	public String cname = "";
	public String msg = "";
}
