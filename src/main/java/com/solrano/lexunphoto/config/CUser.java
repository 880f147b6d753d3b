/*
 * Static user fields shared app-wide, starting at zero or empty strings.
 */
package com.solrano.lexunphoto.config;

/**
 * 保存用户信息
 */
public class CUser {
	public static int userid = 0;
	public static String lxt = "";
	public static String nick = "";
	public static int myuserid = 0;
}
