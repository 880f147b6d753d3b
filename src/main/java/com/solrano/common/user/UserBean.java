package com.solrano.common.user;

/**
 * The current account. HttpUtil sends lxt with every request.
 */
public class UserBean {
	public static int userid = 0;
	public static String lxt = "";
	public static String nick = "";
	public static String userface = "";
}
