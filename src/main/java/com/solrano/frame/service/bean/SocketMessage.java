/*
 * Envelope with a command, user id and JSON payload; each new instance gets a random UUID as pkid,
 * which DBQueue uses as its row key.
 */
package com.solrano.frame.service.bean;

import java.util.UUID;

public class SocketMessage {
	
	public String cmd = "";
	public int userid = 0;
	public String jsonmessage = "";
	public String pkid = UUID.randomUUID().toString();
	/*
	 * 管道序号
	 */
	
	public SocketMessage(){
	}
	

}
