/*
 * Response type carrying ChatroomBean rooms in a list that starts empty, not null.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室Json对象
 * 
 */
public class ChatroomJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	public List<ChatroomBean> list = new ArrayList<ChatroomBean>();
}
