/*
 * Extends LoginUserBean with one public int, stone, which starts at zero.
 */
package com.solrano.loginlib.bean;

import com.solrano.lexunframemessageback.bean.LoginUserBean;

/**
 * 登录用户：LoginUserBean 的字段加上石头数
 */
public class BaseUserBean extends LoginUserBean {
	public int stone = 0;
}
