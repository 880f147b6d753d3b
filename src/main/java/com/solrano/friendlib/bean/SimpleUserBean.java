package com.solrano.friendlib.bean;

/**
 * A user's public card: nick, avatar, signature, sex (1 = male).
 */
public class SimpleUserBean {
	public int userid = 0;
	public String nick = "";
	public String img = "";
	public String signname = "";
	public int sex = 0;
}
