/*
 * Row for the current user's own file. The name is parsed from the content with the regex-escaped
 * "|||" delimiter, and the parse also covers content without a URL part. The formatted size
 * follows the name, and updateSendState fills the status line. A tap opens the local file, or
 * shows a not-found toast when the file has been removed.
 */
package com.android.lexun.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.lexun.message.util.SystemUtil;
import com.solrano.lexunframemessageback.MessageReceiveFileEntity;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;

/**
 * 自己发的文件（内容 "文件名"，上传后 "文件名|||网址"）和上传进度，点一下打开。
 */
public class ChatRoomMessageFileSendItem extends ChatRoomMessageBaseItem {

	public ChatRoomMessageFileSendItem(Context context) {
		super(context);
	}

	public ChatRoomMessageFileSendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateContent(ChatroomMsgBean2 item) {
		mTextView.setText(new MessageReceiveFileEntity().getInstance(item.content, "\\|\\|\\|").fileName
				+ " " + SystemUtil.formatFileSize(item.filesize));
		updateSendState(item);
	}

	@Override
	public void onClick(View v) {
		// For an own message openOrDownLoad never starts a download, so a missing file ends at the
		// toast.
		if (mItem != null && openOrDownLoad(mItem)) {
			openLocalFile(mItem.localpath);
		}
	}
}
