/*
 * Pairs a user id string with a message text, both empty by default.
 */
package com.solrano.frame.service.bean;

public class MessageOffline {
	
	public String userid = "";
	public String message = "";

}
