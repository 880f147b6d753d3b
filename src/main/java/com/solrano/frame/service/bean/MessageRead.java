/*
 * Pairs a user id with a sender id as ints, both zero by default.
 */
package com.solrano.frame.service.bean;

public class MessageRead {
	public int userid = 0;
	public int senderid = 0;
	
}
