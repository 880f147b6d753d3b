/*
 * Wraps a single tips string, empty by default.
 */
package com.solrano.frame.service.bean;

public class MessageTips {
	public String tips = "";
}
