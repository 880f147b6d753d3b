/*
 * Wraps one message string that starts empty.
 */
package com.solrano.frame.service.bean;

public class MessagePlus {
	public String message = "";
	/*
	 * 消息
	 */
}
