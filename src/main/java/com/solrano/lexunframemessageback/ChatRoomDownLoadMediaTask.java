/*
 * run resolves the media url and the target file through DownLoadMediaTask's static helpers, then
 * streams the file, saving progress to the room row and notifying the room callback after every
 * chunk read. The file name is prefixed with "room" and the itemno, so it cannot clash with a
 * private message's file. The final state is saved whether the fetch succeeded, stopped or threw;
 * then the task removes itself from DownLoadManger and sends one last notification.
 */
package com.solrano.lexunframemessageback;

import android.content.Context;

import com.android.lexun.message.constants.Constants;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;
import com.solrano.lexunframemessageback.cache.DBChatroomMsg;

import java.io.File;
import java.util.function.LongPredicate;

/**
 * Downloads the media of a chat-room message, as DownLoadMediaTask does for a private one. The row
 * keeps localpath, uploadsize (bytes so far) and uploadstate: 1 loading, 2 done, 3 failed or
 * stopped. The room listener of DownLoadManger hears of each change.
 */
public class ChatRoomDownLoadMediaTask implements Runnable {
	public ChatroomMsgBean2 mMessageItem;
	/**
	 * Volatile so that a stop set on another thread is seen by the progress callback, which ends
	 * the fetch after the current chunk.
	 */
	public volatile boolean isStop = false;
	private final Context mContext;

	public ChatRoomDownLoadMediaTask(Context context, ChatroomMsgBean2 item) {
		mContext = context;
		mMessageItem = item;
	}

	/**
	 * updateSome also writes the bean's current uploadsize, filesize and localpath, not just the
	 * new state.
	 */
	public void setState(int state) {
		mMessageItem.uploadstate = state;
		new DBChatroomMsg(mContext).updateSome(mMessageItem);
	}

	@Override
	public void run() {
		final ChatroomMsgBean2 m = mMessageItem;
		final DBChatroomMsg db = new DBChatroomMsg(mContext);
		try {
			// For msgtype 5 and 10 the url is parsed out of content; for any other type content is
			// the url itself.
			String url = DownLoadMediaTask.url(m.msgtype, m.content);
			File file = DownLoadMediaTask.file(m.msgtype == 2 ? Constants.Path.SolranoBaseMessageReceiveRecordPath
					: Constants.Path.SolranoBaseMessageReceivePath, "room" + m.itemno + "_", url);
			// The path is stored before fetching, so every progress row already points at the
			// partial file.
			m.localpath = file.getPath();
			boolean whole = DownLoadMediaTask.fetch(mContext, url, file, new LongPredicate() {
				public boolean test(long bytes) {
					m.uploadsize = (int) bytes;
					m.uploadstate = 1;
					db.updateSome(m);
					tell();
					return !isStop;
				}
			});
			// A filesize sent by the server is kept; only a missing one (0 or less) takes the
			// downloaded length, narrowed to int.
			if (whole && m.filesize <= 0) {
				m.filesize = (int) file.length();
			}
			m.uploadstate = whole ? 2 : 3;
		} catch (Exception e) {
			LogUtil.writeLog("room download " + m.content + " error:" + e.toString());
			m.uploadstate = 3;
		}
		// Reached after success, stop and exception alike, so the row never stays at state 1.
		db.updateSome(m);
		DownLoadManger.getInstance(mContext).removTask(this);
		tell();
	}

	private void tell() {
		IRoomCallBack cb = DownLoadManger.mRoomChatCallBack;
		if (cb != null) {
			cb.callbackother(mMessageItem, ChatroomMsgBean2.class);
		}
	}
}
