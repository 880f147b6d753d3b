/*
 * Login reply holding the user fields both flat and inside user.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 登录返回对象
 *
 */
public class LoginJsonBean extends BaseJsonBean{
	private static final long serialVersionUID = 1L;
	public int userid = 0;
	public String lxt = "";
	public String nick = "";
	public String userface = "";
	public String facebig = "";
	
	/**
	 * Starts null, unlike the flat fields.
	 */
	public LoginUserBean user;
}
