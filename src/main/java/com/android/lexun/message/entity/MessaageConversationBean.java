/*
 * Pairs a session with its selection state for the conversation list; init sets both at once.
 */
package com.android.lexun.message.entity;

import com.solrano.lexunframemessageback.bean.SessionBean;

/**
 * 会话列表的一行：会话和是否选中
 */
public class MessaageConversationBean {

	public SessionBean mSessionBean;

	public boolean isCheck;

	public void init(SessionBean session, boolean check) {
		mSessionBean = session;
		isCheck = check;
	}
}
