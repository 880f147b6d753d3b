package com.solrano.friendlib.bean;

/**
 * One row of t_friend: userid's friend friuserid. memonick is never blank (the nick when no memo
 * name is set); sortkey is the list group, A-Z or "#".
 */
public class FriendBean extends UserBean {
	private static final long serialVersionUID = 1L;
	public int itemno = 0;
	public int userid = 0;
	public int typeid = 0;
	public String memonick = "";
	public String sortkey = "#";
}
