package com.solrano.friendlib.bean;

import java.io.Serializable;

/**
 * A user as the friend screens pass it on (extra FRIEND_BEAN, list RECEIVERS): id, nick, avatar.
 */
public class UserBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int friuserid = 0;
	public String frinick = "";
	public String img = "";
}
