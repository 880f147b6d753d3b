/*
 * Response type that adds a list of GroupNotice entries, empty by default.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群通知返回对象
 * 
 */
public class GroupNoticeJsonBean extends BaseJsonBean{
	private static final long serialVersionUID = 1L;
	public List<GroupNotice> list = new ArrayList<GroupNotice>();
}
