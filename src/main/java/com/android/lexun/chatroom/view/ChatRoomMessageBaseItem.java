/*
 * Base row for chat room messages. onFinishInflate finds the shared views and routes body and
 * status taps. bindView then sets the date and name, binds the long press to the current message
 * and hides the progress bar, and only then calls the subclass's updateContent. mUserId decides
 * whether a message counts as the user's own: own failed messages resend from the status tap, and
 * own files are never downloaded. resend and toggleDownLoad reload the message from DBChatroomMsg
 * by itemno before acting, and ask the activity to refresh that row.
 */
package com.android.lexun.chatroom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.chatroom.ChatRoomChatDetailAct;
import com.android.lexun.message.mediaplayer.SolranoMediaPlayerManager;
import com.android.lexun.message.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrano.lexunframemessageback.ChatRoomDownLoadMediaTask;
import com.solrano.lexunframemessageback.ChatroomAdo;
import com.solrano.lexunframemessageback.DownLoadManger;
import com.solrano.lexunframemessageback.UploadManager;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;
import com.solrano.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.mainframe.R;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 聊天室消息列表的行。各行布局的根就是子类本身，共用的控件（日期、昵称、头像、消息体、文字、图片、
 * 状态、进度）在这里查找，子类只在 updateContent 里填内容、在 onClick 里处理点击消息体。
 * uploadstate（上传下载共用）：0 未取，1 进行中，2 完成，4 本地文件已删，其他失败。
 */
public abstract class ChatRoomMessageBaseItem extends LinearLayout implements View.OnClickListener {

	/**
	 * Used for strings, toasts, database access and starting activities.
	 */
	protected Context mContext;

	/**
	 * Null when the host is not a ChatRoomChatDetailAct. Long-press editing and row refreshes are
	 * then skipped.
	 */
	protected ChatRoomChatDetailAct mActivity = null;

	/**
	 * Compared with each message's userid; it stays 0 until setmUserId is called.
	 */
	protected int mUserId = 0;

	/**
	 * The message bound last; the click handlers act on it and do nothing while it is null.
	 */
	protected ChatroomMsgBean2 mItem = null;

	/**
	 * Views a subclass layout lacks stay null. mBody is used without a check in onFinishInflate,
	 * mDateView in bindView and mStatusView in updateSendState, so layouts using those paths must
	 * contain them.
	 */
	protected TextView mDateView = null;
	protected TextView mNameView = null;
	protected View mBody = null;
	protected ImageView mPhotoView = null;
	protected TextView mTextView = null;
	protected ImageView mImageView = null;
	protected TextView mStatusView = null;
	protected ProgressBar mProgress = null;

	public ChatRoomMessageBaseItem(Context context) {
		super(context);
		mContext = context;
	}

	public ChatRoomMessageBaseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mNameView = (TextView) findViewById(R.id.message_send_name_id);
		mBody = findViewById(R.id.message_detail_body);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mTextView = (TextView) findViewById(R.id.chat_room_msg_text_id);
		mImageView = (ImageView) findViewById(R.id.chat_room_msg_img_id);
		mStatusView = (TextView) findViewById(R.id.message_detail_read_status);
		mProgress = (ProgressBar) findViewById(R.id.record__upload_progress);
		// Body taps reach onClick, which does nothing here and is overridden by the subclasses.
		mBody.setOnClickListener(this);
		if (mStatusView != null) {
			mStatusView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On an own message the status tap tries a resend, which acts only when the
					// message failed. On other messages it behaves like a body tap, so tapping a
					// "download" label starts the download.
					if (mItem != null && mItem.userid == mUserId) {
						resend();
					} else {
						ChatRoomMessageBaseItem.this.onClick(v);
					}
				}
			});
		}
	}

	public void setmActivity(Activity activity) {
		// Any other kind of activity leaves mActivity null rather than failing on the cast.
		mActivity = activity instanceof ChatRoomChatDetailAct ? (ChatRoomChatDetailAct) activity : null;
	}

	public void setmUserId(int userId) {
		mUserId = userId;
	}

	public ImageView getPhotoView() {
		return mPhotoView;
	}

	/** 第一条或与上一条相隔一分钟以上才显示日期 **/
	public void bindView(final ChatroomMsgBean2 item, ChatroomMsgBean2 preItem) {
		// A null item leaves the row showing whatever it showed before.
		if (item == null)
			return;
		mItem = item;
		// A missing writetime is treated as 0.
		long time = item.writetime == null ? 0 : item.writetime;
		// The date shows when there is no previous item, the previous item has no time, or this
		// item is more than 60,000 ms later. Previous 10:00:00 and this 10:00:59 hides it,
		// 10:01:01 shows it, and exactly 60,000 ms later also hides it.
		if (preItem == null || preItem.writetime == null || time > preItem.writetime + 60 * 1000) {
			mDateView.setVisibility(View.VISIBLE);
			// A new formatter is made per bind, using the default locale and time zone.
			mDateView.setText(new SimpleDateFormat("MM/dd HH:mm").format(time));
		} else {
			mDateView.setVisibility(View.GONE);
		}
		if (mNameView != null) {
			mNameView.setText(TextUtils.isEmpty(item.nick) ? "" + item.userid : item.nick);
		}
		// Replaced on every bind so a recycled row edits its current message, not the one it
		// showed earlier.
		mBody.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mActivity != null) {
					mActivity.showEditDialog(item);
				}
				return true;
			}
		});
		// Hidden before updateContent, so only showProgress reveals it again; a recycled row
		// cannot keep a stale bar.
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
		updateContent(item);
	}

	protected abstract void updateContent(ChatroomMsgBean2 item);

	@Override
	public void onClick(View v) {
	}

	public boolean isLocalFileReady(ChatroomMsgBean2 item) {
		return item.localpath != null && !TextUtils.isEmpty(item.localpath) && new File(item.localpath).exists();
	}

	/** 秒数（totalsec 为毫秒） **/
	public String getSeconds(ChatroomMsgBean2 item) {
		// Adding 500 before dividing by 1000 rounds integer milliseconds to the nearest second:
		// 2499 gives 2" and 2500 gives 3".
		return ((item.totalsec + 500) / 1000) + "\"";
	}

	public void showProgress(ChatroomMsgBean2 item) {
		// The percentage is uploadsize*100/filesize, capped at 100, and 0 when filesize is 0 or
		// less. Multiplying by 100L keeps the product in long for large files; for example 300 of
		// 1200 gives 25.
		int process = item.filesize > 0 ? (int) Math.min(100, item.uploadsize * 100L / item.filesize) : 0;
		if (mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
			mProgress.setProgress(process);
		}
	}

	/** 自己发的消息：发送中、上传进度、失败（点状态重发） **/
	public void updateSendState(ChatroomMsgBean2 item) {
		String text = null;
		// The checks run in order: a media upload in progress, then failure, then sendstate 0 as
		// "sending". Text messages (msgtype 1 or less) never show upload progress, and a sent
		// message shows no status.
		if (item.msgtype > 1 && item.uploadstate == 1) {
			showProgress(item);
			text = String.format(mContext.getString(R.string.chat_room_uploading_label),
					item.filesize > 0 ? (int) Math.min(100, item.uploadsize * 100L / item.filesize) : 0);
		} else if (isSendFailed(item)) {
			// This is reached only when no media upload is running, so a failure label never
			// replaces a live progress line.
			text = mContext.getString(R.string.chat_room_send_failure_label);
		} else if (item.sendstate == 0) {
			text = mContext.getString(R.string.chat_room_sending_label);
		}
		// The view is hidden when there is no text, so no empty status area is left.
		mStatusView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		mStatusView.setText(text == null ? "" : text);
	}

	public boolean isSendFailed(ChatroomMsgBean2 item) {
		if (item.sendstate == -1)
			return true;
		// A media message still unsent counts as failed when its uploadstate is above 2 but not 4.
		// uploadstate 3 fails and offers a resend, while 4 (local file deleted) does not.
		return item.msgtype > 1 && item.sendstate == 0 && item.uploadstate > 2 && item.uploadstate != 4;
	}

	/** 重发：文字再发一次；多媒体已上传则只发消息，否则重新上传 **/
	public void resend() {
		// A tap on a message that is sending or sent does nothing.
		if (mItem == null || !isSendFailed(mItem))
			return;
		// The network check comes before any database work, so a tap while offline only shows the
		// toast.
		if (!SystemUtil.isNetworkAvilable(mContext)) {
			Toast.makeText(mContext, R.string.network_unvaliable_label, Toast.LENGTH_SHORT).show();
			return;
		}
		DBChatroomMsg db = new DBChatroomMsg(mContext);
		// Works on the stored message rather than the bound copy, and stops if it has been
		// deleted.
		ChatroomMsgBean2 item = db.getOne(mItem.itemno);
		if (item == null)
			return;
		// Text is sent again directly, without a row refresh.
		if (item.msgtype <= 1) {
			ChatroomAdo.getInstance(mContext).sendMessageAgain(item);
			return;
		}
		// Already uploaded: the stored state is reset to 0 and only the media message is sent
		// again.
		if (item.uploadstate == 2) {
			db.updateMsgState(item.itemno, 0);
			ChatroomAdo.getInstance(mContext).sendMedia(item);
		} else if (isLocalFileReady(item)) {
			item.uploadstate = 1;
			item.uploadsize = 0;
			db.updateSome(item);
			UploadManager.getInstance(mContext).chatRoomUpLoad(item.localpath, "", item.userid, item.itemno + "");
		}
		if (mActivity != null) {
			mActivity.notifyDataChangeByRid(item.itemno.intValue());
		}
	}

	/** 别人发的多媒体：下载中显示进度，没下载显示提示 **/
	public void updateDownLoadState(ChatroomMsgBean2 item) {
		String text = null;
		// A download in progress shows the bar and the percentage, computed the same way as in
		// showProgress.
		if (item.uploadstate == 1) {
			showProgress(item);
			text = String.format(mContext.getString(R.string.chat_room_downloading_label),
					item.filesize > 0 ? (int) Math.min(100, item.uploadsize * 100L / item.filesize) : 0);
		} else if (item.uploadstate != 2 || !isLocalFileReady(item)) {
			// A finished download whose file has since been removed shows the download prompt
			// again. A finished download whose file is present shows no status.
			text = mContext.getString(R.string.chat_room_download_label);
		}
		// Guarded here because some receive layouts may lack a status view.
		if (mStatusView != null) {
			mStatusView.setVisibility(text == null ? View.GONE : View.VISIBLE);
			mStatusView.setText(text == null ? "" : text);
		}
	}

	/** 下载中则停止，否则开始（重新）下载 **/
	public void toggleDownLoad(ChatroomMsgBean2 item) {
		DownLoadManger manager = DownLoadManger.getInstance(mContext);
		// An existing task for this itemno is stopped, and the method returns without a refresh.
		if (manager.isExistRoomTask(item.itemno.intValue())) {
			manager.stopRoomTaskByRid(item.itemno.intValue());
			return;
		}
		ChatroomMsgBean2 dbItem = new DBChatroomMsg(mContext).getOne(item.itemno);
		// A message missing from the database gets no download.
		if (dbItem == null)
			return;
		// The task gets the stored message, so it starts from the saved progress fields.
		manager.addDownLoadTask(new ChatRoomDownLoadMediaTask(mContext, dbItem));
		if (mActivity != null) {
			mActivity.notifyDataChangeByRid(dbItem.itemno.intValue());
		}
	}

	/** 已下载（或自己的）文件直接用，否则先下载 **/
	public boolean openOrDownLoad(ChatroomMsgBean2 item) {
		// The file is used when it exists and the message is the user's own or fully downloaded. A
		// received file that exists while its uploadstate is still 1 is not opened, and the tap
		// stops that download.
		if (isLocalFileReady(item) && (item.userid == mUserId || item.uploadstate == 2))
			return true;
		// A received message starts or stops its download. An own message with a missing file only
		// shows a toast, because it is never downloaded.
		if (item.userid != mUserId) {
			toggleDownLoad(item);
		} else {
			Toast.makeText(mContext, R.string.chat_room_file_not_exist_label, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	public void openLocalFile(String path) {
		try {
			// Any exception while building or starting the intent, such as no app to handle the
			// file, ends in the not-found toast.
			Intent intent = SystemUtil.openFile(path);
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, R.string.chat_room_file_not_exist_label, Toast.LENGTH_SHORT).show();
		}
	}

	/** 点一下播放，再点停止 **/
	public void playVoice(ChatroomMsgBean2 item) {
		SolranoMediaPlayerManager player = SolranoMediaPlayerManager.getInstance();
		// The player is shared by all rows. A tap on any voice row while something plays stops
		// playback instead of starting this clip, and the next tap plays it.
		if (player.isPlaying()) {
			player.stop();
		} else {
			player.play(item.localpath);
		}
	}

	/** 本地图片优先，否则显示网址 **/
	public void showImage(ChatroomMsgBean2 item, String url) {
		if (mImageView != null) {
			ImageLoader.getInstance().displayImage(isLocalFileReady(item) ? "file://" + item.localpath : url, mImageView);
		}
	}
}
