/*
 * Response type with a RelateUserBean list that has no initializer and stays null until assigned.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.List;

/**
 * 用户关系返回Json对象。
 * 
 */
public class RelateUserJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	public List<RelateUserBean> list;
}
