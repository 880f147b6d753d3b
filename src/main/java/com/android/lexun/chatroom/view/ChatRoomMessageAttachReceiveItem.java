/*
 * Row for an image sent by another user: it shows the local copy if the file exists, otherwise the
 * content URL, and the download status under it. A tap opens the local image once openOrDownLoad
 * accepts it. Otherwise the same call starts or stops the download.
 */
package com.android.lexun.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;

/**
 * 别人发的图片：先显示网址的图，点一下下载，下载好了打开本地图片。
 */
public class ChatRoomMessageAttachReceiveItem extends ChatRoomMessageBaseItem {

	public ChatRoomMessageAttachReceiveItem(Context context) {
		super(context);
	}

	public ChatRoomMessageAttachReceiveItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateContent(ChatroomMsgBean2 item) {
		showImage(item, item.content);
		updateDownLoadState(item);
	}

	@Override
	public void onClick(View v) {
		// openOrDownLoad returns false after it has started or stopped a download, so the image
		// opens only when the file is usable.
		if (mItem != null && openOrDownLoad(mItem)) {
			openLocalFile(mItem.localpath);
		}
	}
}
