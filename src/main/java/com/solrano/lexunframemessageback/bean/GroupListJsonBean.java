/*
 * Response type carrying GroupBean entries in grouplist, which starts empty rather than null.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群列表返回对象数据类
 * 
 */
public class GroupListJsonBean extends BaseJsonBean{
	private static final long serialVersionUID = 1L;
	public List<GroupBean> grouplist = new ArrayList<GroupBean>();
}
