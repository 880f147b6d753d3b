/*
 * Holds one row of the t_queue table as filled in by DBQueue.LoadList.
 */
package com.solrano.frame.service.bean;

public class QueueBean {
	
	public String pkid = "";
	public String msg = "";
	public Long writetime = 0L;
	public Long lasttime = 0L;
	public int retry = 0;

}
