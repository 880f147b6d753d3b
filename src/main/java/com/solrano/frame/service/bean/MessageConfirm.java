/*
 * Holds a confirmation reply made of a numeric state, message text and key identifier.
 */
package com.solrano.frame.service.bean;

public class MessageConfirm {
	public int state = 0;//0=ok非0失败
	public String message = "";//上次接收到消息的内容,none=发送整表
	public String keyid = "";
	
}
