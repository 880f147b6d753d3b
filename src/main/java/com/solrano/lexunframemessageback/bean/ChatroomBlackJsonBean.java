/*
 * Response type that adds to BaseJsonBean a list of ChatroomBlackBean entries, empty rather than
 * null by default.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室黑名单用户Json对象
 * 
 */
public class ChatroomBlackJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	
	public List<ChatroomBlackBean> list = new ArrayList<ChatroomBlackBean>();
}
