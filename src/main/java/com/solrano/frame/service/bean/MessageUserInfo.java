/*
 * Describes one entry with uid, auserid, anick, auserface and an isgroup marker.
 */
package com.solrano.frame.service.bean;

public class MessageUserInfo {
	public int uid = 0;
	public int auserid = 0;
	public String anick = "";
	public String auserface = "";
	public int isgroup = 0;//1为分组，0用户

}
