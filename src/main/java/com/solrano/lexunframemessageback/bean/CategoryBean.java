/*
 * Message category record holding a numeric id, a display name and a count.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 消息分类实体类
 * 
 */
public class CategoryBean {
	public int cid = 0;
	public String cname = "";
	public int num = 0;
}
