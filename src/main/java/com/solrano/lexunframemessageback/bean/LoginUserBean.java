/*
 * User record with id, lxt, nick and two face image fields.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 用户对象
 * 
 */
public class LoginUserBean {
	public int userid = 0;
	public String lxt = "";
	public String nick = "";
	public String userface = "";
	public String facebig = "";
}
