package com.solrano.frame.service.bean;

/**
 * All fields are strings, empty by default.
 */
public class UserPos {
	public String userid = "";
	public String nick = "";
	public String sex = "";
	public String dis = "";
}
