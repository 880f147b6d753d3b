/*
 * Describes one outgoing message: sender, receiver, text, rnd string, boxed msgrid and group id.
 */
package com.solrano.frame.service.bean;

public class MessageSend {
	public int senderid = 0;
	public int receiverid = 0;
	public String message = "";
	public String rnd= "";
	public Long msgrid = 0L;
	public int groupid = 0;
}
