/*
 * Row for a file sent by another user. The content is parsed by MessageReceiveFileEntity with the
 * regex-escaped "|||" delimiter, and the file name is shown next to the formatted size.
 * updateDownLoadState fills the status line. A tap opens the file with the system's viewer once it
 * is downloaded; before that, the same tap starts the download or stops one that is running.
 */
package com.android.lexun.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.lexun.message.util.SystemUtil;
import com.solrano.lexunframemessageback.MessageReceiveFileEntity;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;

/**
 * 别人发的文件（内容 "文件名|||网址"）：点一下下载，下载中点一下停止，下载好了打开。
 */
public class ChatRoomMessageFileReceiveItem extends ChatRoomMessageBaseItem {

	public ChatRoomMessageFileReceiveItem(Context context) {
		super(context);
	}

	public ChatRoomMessageFileReceiveItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateContent(ChatroomMsgBean2 item) {
		mTextView.setText(new MessageReceiveFileEntity().getInstance(item.content, "\\|\\|\\|").fileName
				+ " " + SystemUtil.formatFileSize(item.filesize));
		updateDownLoadState(item);
	}

	@Override
	public void onClick(View v) {
		// openLocalFile is reached only after openOrDownLoad confirms that the file is usable.
		if (mItem != null && openOrDownLoad(mItem)) {
			openLocalFile(mItem.localpath);
		}
	}
}
