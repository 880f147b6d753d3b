/*
 * Pairs an account with its selection state in edit mode; init sets both at once.
 */
package com.android.lexun.message.entity;

import com.solrano.lexunframemessageback.bean.MessageUser;

/**
 * 帐号菜单的一行：帐号和编辑模式下的选中状态
 */
public class MessageUserBean {
	public MessageUser mMessageUser;
	public boolean isCheck = false;

	public void init(MessageUser user, boolean check) {
		mMessageUser = user;
		isCheck = check;
	}
}
