/*
 * Abstract base for each chat row view. Subclasses find their widgets after inflation and
 * implement bindView. bindView calls the shared helpers here: updateDate for the time header,
 * updateStatus and resend for outgoing messages, showProgress and toggleDownLoad for transfers,
 * and openLocalFile, playVideo, playVoice and showLocation for tapping content. Row state lives in
 * the MessageBean's string fields, parsed with parseInt. Helpers that change that state reload the
 * message from DBMessage by rid, write it back, then ask the hosting MessageDetailActivity, set
 * through setmActivity, to refresh; without it those refreshes and long-press editing are skipped.
 */
package com.android.lexun.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.message.MessageDetailActivity;
import com.android.lexun.message.VideoPlay;
import com.android.lexun.message.constants.Constants;
import com.android.lexun.message.mediaplayer.SolranoMediaPlayerManager;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.lexunframemessageback.CMessage;
import com.solrano.lexunframemessageback.DownLoadManger;
import com.solrano.lexunframemessageback.DownLoadMediaTask;
import com.solrano.lexunframemessageback.MessageSendLocationEntity;
import com.solrano.lexunframemessageback.UploadManager;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.message.mainframe.R;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 聊天列表的行。子类查找自己的控件（onFinishInflate），这里放各行共用的：日期、发送状态与重发、
 * 上传/下载进度、长按编辑。keep1 本地路径，keep2 已传字节，keep3 状态，keep4 时长（毫秒）。
 */
public abstract class MessageBaseItem extends LinearLayout implements View.OnClickListener {

	/**
	 * Constructor context, used for strings, toasts, database access and starting activities; it
	 * may differ from mActivity.
	 */
	protected Context mContext;

	/**
	 * Host screen; only a MessageDetailActivity enables long-press editing and row refreshes.
	 */
	private Activity mActivity = null;

	/**
	 * Passed as the third argument to the friend-request task by the system friend row.
	 */
	private int mUserId = 0;

	/**
	 * Extra value handed to CMessage when resending; setMlxt turns null into an empty string.
	 */
	protected String mlxt = "";

	public MessageBaseItem(Context context) {
		super(context);
		mContext = context;
	}

	public MessageBaseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public int getmUserId() {
		return mUserId;
	}

	public void setmUserId(int userId) {
		mUserId = userId;
	}

	public void setMlxt(String lxt) {
		mlxt = lxt == null ? "" : lxt;
	}

	public abstract void bindView(MessageBean item, MessageBean preItem);

	public abstract ImageView getPhotoView();

	@Override
	public void onClick(View v) {
	}

	/** 与上一条消息间隔超过一分钟（或第一条）才显示日期 **/
	public void updateDate(TextView dateView, MessageBean item, MessageBean preItem) {
		if (dateView == null)
			return;
		// The comparison is strict, so a gap exactly equal to MaxShowDateTime hides the date;
		// writetime goes to SimpleDateFormat.format as epoch milliseconds.
		if (preItem == null || item.writetime > preItem.writetime + Constants.SystemMessageNum.MaxShowDateTime) {
			dateView.setVisibility(View.VISIBLE);
			dateView.setText(new SimpleDateFormat("MM/dd HH:mm").format(item.writetime));
		} else {
			dateView.setVisibility(View.GONE);
		}
	}

	/** 群消息显示发送者昵称 **/
	public void updateSendName(TextView nameView, MessageBean item) {
		if (nameView != null) {
			if (item.groupid > 0) {
				nameView.setVisibility(View.VISIBLE);
				// Concatenating with "" shows "null" instead of throwing when the nickname is
				// missing.
				nameView.setText("" + item.objusernick);
			} else {
				nameView.setVisibility(View.GONE);
			}
		}
	}

	public MessageDetailActivity getDetailActivity() {
		Activity act = getmActivity();
		// Null for any other host, so callers must check before refreshing.
		return act instanceof MessageDetailActivity ? (MessageDetailActivity) act : null;
	}

	/** 长按消息体弹出复制/删除 **/
	public void setEditLongClick(View body, final MessageBean item) {
		body.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MessageDetailActivity act = getDetailActivity();
				if (act != null) {
					act.showEditDialog(item);
				}
				// Consumed even without a detail activity, so a long press never also fires the
				// body's click listener.
				return true;
			}
		});
	}

	/**
	 * Returns def for null, empty or non-numeric strings, e.g. parseInt("abc", 0) is 0.
	 */
	public static int parseInt(String value, int def) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return def;
		}
	}

	/** 发送状态：0 发送中，1/2/3 已发出，-1 失败（可重发），-2 被拒绝 **/
	public void updateStatus(final MessageBean item, TextView statusLabel, LinearLayout body) {
		View failView = findViewById(R.id.message_fail_stauts_id);
		int upState = parseInt(item.keep3, 0);
		// For media, keep3 holds the upload state: an image (msgtype 2) with sendstate 0 and keep3
		// "3" counts as failed, while the same with keep3 "1" shows as sending.
		boolean failed = item.sendstate == -1 || (item.msgtype > 1 && item.sendstate == 0 && upState >= 3);
		if (statusLabel != null) {
			statusLabel.setVisibility(View.VISIBLE);
			if (failed) {
				statusLabel.setText(R.string.message_send_failure_label);
			} else if (item.sendstate == -2) {
				// A refused message shows the text in keep6 when present, else the default refusal
				// string.
				statusLabel.setText(TextUtils.isEmpty(item.keep6) ? mContext.getString(R.string.message_refuse_label) : item.keep6);
			} else if (item.sendstate == 1) {
				statusLabel.setText(R.string.message_send_status_label_2);
			} else if (item.sendstate == 2) {
				statusLabel.setText(R.string.message_send_status_label_1);
			} else if (item.sendstate == 3) {
				statusLabel.setText(R.string.message_send_success_label);
			} else {
				statusLabel.setText(R.string.message_sending_label);
			}
		}
		if (failView != null) {
			failView.setVisibility(failed ? View.VISIBLE : View.GONE);
			// The listener is cleared when not failed, so a reused row does not keep a resend
			// handler from a previous message.
			failView.setOnClickListener(failed ? new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resend(item);
				}
			} : null);
		}
	}

	/** 重发：文字直接再发，多媒体已上传则只发消息，否则重新上传 **/
	public void resend(MessageBean item) {
		// Checked first, so nothing is queued while offline.
		if (!SystemUtil.isNetworkAvilable(mContext)) {
			Toast.makeText(mContext, R.string.message_network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Reloads from the database by rid so the decision uses current state, not the bound copy.
		MessageBean message = new DBMessage(mContext).getMessageByRid(item.rid.intValue());
		if (message == null)
			return;
		if (message.receiverid < 0) {// 群发：到状态页按人重发
			SystemControl.lookGroupChatStatus(mContext, message.rid.intValue());
			return;
		}
		if (message.msgtype == 1) {
			CMessage.getInstance(mContext).sendMessageagain(message, mlxt, message.receiverid);
		} else {
			int upState = parseInt(message.keep3, 0);
			// keep3 4 ends with a toast only and no row refresh.
			if (upState == 4) {
				Toast.makeText(mContext, R.string.message_resend_failure_label, Toast.LENGTH_SHORT).show();
				return;
			}
			// Already uploaded and content already holds a URL: only the message is sent again.
			// Anything else uploads keep1 again, e.g. keep3 "3" with empty content.
			if (upState == 2 && !TextUtils.isEmpty(message.content) && message.content.contains("://")) {
				CMessage.getInstance(mContext).sendMessageMedia(message, mlxt);
			} else {
				UploadManager.getInstance(mContext).upload(message.keep1, "", message.senderid, "" + message.rid);
			}
		}
		// Reached for text and media resends, not for group sends or keep3 4.
		MessageDetailActivity act = getDetailActivity();
		if (act != null) {
			act.notifyDataChangeByRid(item.rid.intValue());
		}
	}

	/** 上传进度，只在上传中（keep3 为 1）显示 **/
	public void updateUpLoadProgress(MessageBean item, ProgressBar bar, TextView text) {
		// For example keep3 "1" with sendstate 0 shows progress, while sendstate 10 hides it
		// whatever keep3 says.
		boolean loading = item.sendstate != 10 && parseInt(item.keep3, 0) == 1;
		showProgress(item, bar, text, loading);
	}

	public void showProgress(MessageBean item, ProgressBar bar, TextView text, boolean visible) {
		// Percentage of keep2 over filesize, clamped to 0..100: keep2 "51200" of filesize 204800
		// gives 25. With filesize 0 or less it stays 0, so there is no division by zero.
		int process = 0;
		long size = parseInt(item.keep2, 0);
		if (item.filesize > 0) {
			process = (int) Math.min(100, Math.max(0, size * 100L / item.filesize));
		}
		if (bar != null) {
			bar.setProgress(process);
			bar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		if (text != null) {
			// Bar and text are updated even when hidden, so they are current as soon as they
			// become visible.
			text.setText(String.format(mContext.getString(R.string.message_upload_process_label), process));
			text.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** 接收状态：""/0 未接收，1 接收中，2 已接收，3 暂停，-1 失败 **/
	public int getDownLoadState(MessageBean item) {
		// Same keep3 field as the upload state; incoming rows read it as the download state.
		return parseInt(item.keep3, 0);
	}

	public boolean isLocalFileReady(MessageBean item) {
		// True only for a non-empty keep1 that names an existing file.
		return item.keep1 != null && !TextUtils.isEmpty(item.keep1) && new File(item.keep1).exists();
	}

	/** 接收中则暂停，否则开始（重新）下载 **/
	public void toggleDownLoad(MessageBean item) {
		DBMessage dmsg = new DBMessage(mContext);
		// The decision uses the database copy, so a stale bound state does not pause a task that
		// already stopped.
		MessageBean dbItem = dmsg.getMessageByRid(item.rid.intValue());
		if (dbItem == null)
			return;
		// Downloading (1) pauses: stop the task, then store 3. Any other state stores 1 before
		// queueing the task.
		if (getDownLoadState(dbItem) == 1) {
			DownLoadManger.getInstance(mContext).stopTaskByRid(dbItem.rid.intValue());
			dbItem.keep3 = "3";
			dmsg.updateMsgUpLoadState(dbItem);
		} else {
			dbItem.keep3 = "1";
			dmsg.updateMsgUpLoadState(dbItem);
			DownLoadManger.getInstance(mContext).addDownLoadTask(new DownLoadMediaTask(mContext, dbItem));
		}
		MessageDetailActivity act = getDetailActivity();
		if (act != null) {
			act.notifyDataChangeByMessageBean(dbItem);
		}
	}

	/** 用系统程序打开本地文件 **/
	public void openLocalFile(String path) {
		// Missing files are ignored silently; a failing startActivity, such as no app for the
		// type, is only printed.
		if (path != null && new File(path).exists()) {
			try {
				Intent intent = SystemUtil.openFile(path);
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 全屏播放本地视频 **/
	public void playVideo(String path) {
		if (path != null && new File(path).exists()) {
			Intent intent = new Intent(mContext, VideoPlay.class);
			intent.putExtra("videopath", path);
			mContext.startActivity(intent);
		}
	}

	/** 查看位置（content 为 "地名|||纬度|||经度[|||地图地址]"，纬度经度为度×1e6） **/
	public void showLocation(MessageBean item) {
		// The split pattern is a regular expression, so each pipe is escaped.
		MessageSendLocationEntity entity = new MessageSendLocationEntity().getInstance(item.content, "\\|\\|\\|");
		SystemControl.gotoLocation(mContext, 1, entity.mLatitude, entity.mLongitude, entity.mAreaName);
	}

	/** 缩小解码本地图片 **/
	public static Bitmap decodeThumb(String path, int maxSize) {
		if (path == null || TextUtils.isEmpty(path) || !new File(path).exists())
			return null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while either side would still be at least maxSize after halving. A
		// 1000x600 image with maxSize 160 goes 1 to 2 to 4, stops at 125x75, and decodes at
		// 250x150. If the bounds cannot be read, outWidth is -1 and the sample stays 1.
		while (opts.outWidth / (sample * 2) >= maxSize || opts.outHeight / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		// Fresh options, so inJustDecodeBounds is off for the real decode.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Path of the recording now playing, shared by all rows so a tap anywhere can tell what is
	 * playing.
	 */
	private static String sPlayingPath = null;

	/** 点击语音：播放本地录音并放帧动画，再点或放别的则停止 **/
	public void playVoice(String path, final ImageView animView, final int[] frames) {
		SolranoMediaPlayerManager player = SolranoMediaPlayerManager.getInstance();
		// Any tap first stops current playback; tapping the recording that is playing leaves it
		// stopped.
		boolean same = player.isPlaying() && path != null && path.equals(sPlayingPath);
		player.stop();
		if (same || path == null || !new File(path).exists()) {
			return;
		}
		final AnimationDrawable anim = new AnimationDrawable();
		for (int frame : frames) {
			// 300 ms per frame, looping until playback completes.
			anim.addFrame(getResources().getDrawable(frame), 300);
		}
		anim.setOneShot(false);
		animView.setImageDrawable(anim);
		anim.start();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				anim.stop();
				// The last frame is kept as the resting image.
				animView.setImageResource(frames[frames.length - 1]);
				sPlayingPath = null;
			}
		});
		sPlayingPath = path;
		player.play(path);
	}

	/** 时长（毫秒）显示为秒 **/
	public static String formatDuration(String ms) {
		long value = 0;
		try {
			value = Long.parseLong(ms);
		} catch (Exception e) {
		}
		// Rounded to the nearest second: "1499" gives 1", "59500" gives 1'0", "75000" gives 1'15",
		// and unparsable input gives 0".
		long sec = (value + 500) / 1000;
		return sec >= 60 ? (sec / 60) + "'" + (sec % 60) + "\"" : sec + "\"";
	}
}
