/*
 * Row for the current user's own text message. Expression codes are rendered as images, and
 * updateSendState shows "sending" or a failure. A tap on the status line of a failed message
 * resends it through the base class; a body tap does nothing.
 */
package com.android.lexun.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.lexun.message.constants.Expressions;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;

/**
 * 自己发的文字消息，失败时点状态重发。
 */
public class ChatRoomMessageListItem extends ChatRoomMessageBaseItem {

	public ChatRoomMessageListItem(Context context) {
		super(context);
	}

	public ChatRoomMessageListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateContent(ChatroomMsgBean2 item) {
		mTextView.setText(Expressions.getSpannable(mContext, item.content));
		updateSendState(item);
	}
}
