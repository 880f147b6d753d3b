/*
 * Row for another user's text message. updateContent passes the content through
 * Expressions.getSpannable so expression codes show as images. There is no status line, a body tap
 * does nothing, and a long press still opens the edit dialog through the base class.
 */
package com.android.lexun.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.lexun.message.constants.Expressions;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;

/**
 * 别人发的文字消息，表情代码显示为图片。
 */
public class ChatRoomMessageDetaiItem extends ChatRoomMessageBaseItem {

	public ChatRoomMessageDetaiItem(Context context) {
		super(context);
	}

	public ChatRoomMessageDetaiItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateContent(ChatroomMsgBean2 item) {
		mTextView.setText(Expressions.getSpannable(mContext, item.content));
	}
}
