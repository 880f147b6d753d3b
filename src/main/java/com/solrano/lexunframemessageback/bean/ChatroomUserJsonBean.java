/*
 * Response type that adds to BaseJsonBean a list of ChatroomUserBean members that starts empty.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室用户Json对象
 * 
 */
public class ChatroomUserJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	public List<ChatroomUserBean> list = new ArrayList<ChatroomUserBean>();
}
