/*
 * Message part where type 0 is text and 1 is image, unlike MessageBean where 1 is text.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 消息对象
 * 
 */
public class MessagePartBean {
	public int type = 1;//0:文字；1：图片
	public String content = "";
}
