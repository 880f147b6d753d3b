/*
 * Row for a video sent by another user. It shows the formatted file size and rounded length, plus
 * the download status. Binding never starts a download. A tap downloads the video, or stops a
 * running download. Once the file is complete, the tap opens VideoPlay with the local path.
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
 * 别人发的视频：不自动下载，点一下下载，下载好了播放。
 */
public class ChatRoomMessageVideoReceiveItem extends ChatRoomMessageBaseItem {

	public ChatRoomMessageVideoReceiveItem(Context context) {
		super(context);
	}

	public ChatRoomMessageVideoReceiveItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateContent(ChatroomMsgBean2 item) {
		mTextView.setText(SystemUtil.formatFileSize(item.filesize) + " " + getSeconds(item));
		updateDownLoadState(item);
	}

	@Override
	public void onClick(View v) {
		if (mItem != null && openOrDownLoad(mItem)) {
			// The local path is passed to VideoPlay under the "videopath" extra.
			mContext.startActivity(new Intent(mContext, VideoPlay.class).putExtra("videopath", mItem.localpath));
		}
	}
}
