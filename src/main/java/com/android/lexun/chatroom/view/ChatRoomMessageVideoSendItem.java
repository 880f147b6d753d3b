/*
 * Row for the current user's own video. It shows the formatted size and rounded length, plus the
 * send or upload state. A tap starts VideoPlay with the local path under the "videopath" extra. If
 * the file has been removed, the tap shows a not-found toast instead.
 */
package com.android.lexun.chatroom.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.android.lexun.message.VideoPlay;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;

/**
 * 自己发的视频和上传进度，点一下播放本地文件。
 */
public class ChatRoomMessageVideoSendItem extends ChatRoomMessageBaseItem {

	public ChatRoomMessageVideoSendItem(Context context) {
		super(context);
	}

	public ChatRoomMessageVideoSendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateContent(ChatroomMsgBean2 item) {
		mTextView.setText(SystemUtil.formatFileSize(item.filesize) + " " + getSeconds(item));
		updateSendState(item);
	}

	@Override
	public void onClick(View v) {
		if (mItem != null && openOrDownLoad(mItem)) {
			mContext.startActivity(new Intent(mContext, VideoPlay.class).putExtra("videopath", mItem.localpath));
		}
	}
}
