/*
 * Carries a single text message field, initialised to an empty string.
 */
package com.solrano.frame.service.bean;

public class MessageCommon {
	public String message = "";
	/*
	 * 消息
	 */
}
