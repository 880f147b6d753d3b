/*
 * Carries a login reply: all that the parent LoginJsonBean holds plus a public list of
 * BaseUserBean users, null until something fills it.
 */
package com.solrano.loginlib.bean.json;

import com.solrano.loginlib.bean.BaseUserBean;

import java.util.List;

/**
 * 登录返回对象：lexunframemessageback 的 LoginJsonBean 加上用户列表
 */
public class LoginJsonBean extends com.solrano.lexunframemessageback.bean.LoginJsonBean {
	private static final long serialVersionUID = 1L;
	public List<BaseUserBean> userlist;
}
