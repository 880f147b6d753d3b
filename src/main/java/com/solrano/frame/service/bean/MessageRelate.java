/*
 * Holds a message text with relate and main user ids, all kept as strings.
 */
package com.solrano.frame.service.bean;

public class MessageRelate {
	public String msg = "";
	public String relateUserid = "";
	public String mainUserid = "";
}
