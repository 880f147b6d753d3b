/*
 * Response type whose list holds the extended ChatroomMsgBean2 rather than the base
 * ChatroomMsgBean, and starts empty.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室消息记录Json对象
 * 
 */
public class ChatroomMsgJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	public List<ChatroomMsgBean2> list = new ArrayList<ChatroomMsgBean2>();
}
