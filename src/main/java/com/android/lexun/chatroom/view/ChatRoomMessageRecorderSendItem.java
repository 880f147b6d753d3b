/*
 * Row for the current user's own voice clip. It shows the rounded length and the send or upload
 * state. A tap plays the local recording through the shared player, or stops current playback. If
 * the recording is gone, it shows a not-found toast.
 */
package com.android.lexun.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;

/**
 * 自己发的语音：点一下播放本地录音。
 */
public class ChatRoomMessageRecorderSendItem extends ChatRoomMessageBaseItem {

	public ChatRoomMessageRecorderSendItem(Context context) {
		super(context);
	}

	public ChatRoomMessageRecorderSendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateContent(ChatroomMsgBean2 item) {
		mTextView.setText(getSeconds(item));
		updateSendState(item);
	}

	@Override
	public void onClick(View v) {
		if (mItem != null && openOrDownLoad(mItem)) {
			playVoice(mItem);
		}
	}
}
