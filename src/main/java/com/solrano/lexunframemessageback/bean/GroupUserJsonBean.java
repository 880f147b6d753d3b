/*
 * Response type holding one GroupBean plus its member list, both created as new objects, so
 * neither is null unless reassigned.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群用户返回对象数据类
 * 
 */
public class GroupUserJsonBean extends BaseJsonBean{
	private static final long serialVersionUID = 1L;
	
	public GroupBean group = new GroupBean();
	public List<GroupUserBean> userlist = new ArrayList<GroupUserBean>();
}
