/*
 * Row for the current user's own image message. It shows the local file when present, otherwise
 * the content URL, and the send or upload state from updateSendState. A tap opens the local image,
 * and for an own message with the file gone openOrDownLoad shows a not-found toast instead.
 */
package com.android.lexun.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;

/**
 * 自己发的图片和上传进度，点一下打开本地图片。
 */
public class ChatRoomMessageAttachSendItem extends ChatRoomMessageBaseItem {

	public ChatRoomMessageAttachSendItem(Context context) {
		super(context);
	}

	public ChatRoomMessageAttachSendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateContent(ChatroomMsgBean2 item) {
		showImage(item, item.content);
		updateSendState(item);
	}

	@Override
	public void onClick(View v) {
		if (mItem != null && openOrDownLoad(mItem)) {
			openLocalFile(mItem.localpath);
		}
	}
}
