/*
 * Row for a voice clip sent by another user. It shows the rounded length in seconds and the
 * download status. A tap plays the downloaded clip, or toggles the shared player off if something
 * is already playing. Before the clip is downloaded, the same tap starts or stops the download.
 */
package com.android.lexun.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;

/**
 * 别人发的语音：没下载先下载，下载好了点一下播放。
 */
public class ChatRoomMessageRecorderReceiveItem extends ChatRoomMessageBaseItem {

	public ChatRoomMessageRecorderReceiveItem(Context context) {
		super(context);
	}

	public ChatRoomMessageRecorderReceiveItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateContent(ChatroomMsgBean2 item) {
		mTextView.setText(getSeconds(item));
		updateDownLoadState(item);
	}

	@Override
	public void onClick(View v) {
		if (mItem != null && openOrDownLoad(mItem)) {
			playVoice(mItem);
		}
	}
}
