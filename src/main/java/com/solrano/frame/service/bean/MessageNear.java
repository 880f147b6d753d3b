/*
 * Holds a paged lookup request with a user id, gflag defaulting to -1 and a page starting at 1.
 */
package com.solrano.frame.service.bean;

public class MessageNear {
	
	public String userid = "";
	public int gflag = -1;
	public int page = 1;

}
