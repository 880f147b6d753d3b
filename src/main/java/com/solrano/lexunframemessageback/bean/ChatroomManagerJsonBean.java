/*
 * Response type that adds to BaseJsonBean a list of ChatroomManagerBean entries that starts empty.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室管理员Json对象
 * 
 */
public class ChatroomManagerJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	public List<ChatroomManagerBean> list = new ArrayList<ChatroomManagerBean>();
}
