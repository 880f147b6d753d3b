/*
 * Renders one received-file message as a chat row and lets the user drive its download from the
 * row. bindView shows the date, size, file name and type icon. It reads the download state (keep3)
 * from the database copy of the message, looked up by rid, and picks the status text, progress bar
 * and pause/play icon from it. A tap reads that record again, then pauses a running download,
 * opens a finished file or queues a new DownLoadMediaTask. A long press asks the hosting
 * MessageDetailActivity to show its edit dialog.
 */
package com.android.lexun.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lexun.message.MessageDetailActivity;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.lexunframemessageback.DownLoadManger;
import com.solrano.lexunframemessageback.DownLoadMediaTask;
import com.solrano.lexunframemessageback.MessageReceiveFileEntity;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.message.mainframe.R;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageFileReceiveItem extends MessageBaseItem {


	/**
	 * Root of the row; bindView resets its background on each bind.
	 */
	public View mMainView = null;
	// 显示日期的View
	public TextView mDateView = null;
	// 消息内容主体
	public LinearLayout mMssageContent = null;
	// 头像View
	public ImageView mPhotoView = null;
	// 文件类型Ico图标
	public ImageView mAttachView = null;

	/**
	 * Shown only while downloading or paused, holding a 0 to 100 percentage.
	 */
	private ProgressBar mDownLoadProgress = null;
	// 文件名
	public TextView mFileName = null;
	// 文件大小
	public TextView mFileSize = null;
	// 下载状态(未下载，已下载，下载失败等)
	public TextView mFileDownLoadStatus = null;
	// 下载进度提示文字
	public TextView mDownLoadText = null;
	// 下载Ico，操作(下载，暂停等)
	public ImageView mDownLoadStatus = null;

	private TextView mSendName = null;
	/**
	 * Failure marker, visible only when the stored state is -1.
	 */
	private View mDownLoadErrView = null;

	/**
	 * Fetched only by the two-argument constructor; the one-argument constructor leaves it null.
	 */
	private LayoutInflater mLayoutInflater;

	public enum FileType {
		AndroidApp, Music, Picture, CompressFile, Video, Unkown
	}

	/**
	 * Five minutes in milliseconds: 60 * 1000 * 5 = 300000.
	 */
	public final long FixMillSec = 60 * 1000 * 5;

	public int mUserId = 0;

	public int getmUserId() {
		return mUserId;
	}

	@Override
	public void setmUserId(int mUserId) {
		this.mUserId = mUserId;
	}

	/**
	 * Host screen; the long-press dialog and the pause refresh both go through it as a
	 * MessageDetailActivity.
	 */
	private Activity mActivity = null;

	public Activity getmActivity() {
		return mActivity;
	}

	@Override
	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public MessageFileReceiveItem(Context context) {
		super(context);

	}

	public MessageFileReceiveItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mAttachView = (ImageView) findViewById(R.id.message_convey_file_type_ico);
		mDownLoadProgress = (ProgressBar) findViewById(R.id.record__download_progress);
		mFileName = (TextView) findViewById(R.id.message_convey_file_name);
		mFileSize = (TextView) findViewById(R.id.message_convey_file_szie);
		mDownLoadErrView = findViewById(R.id.message_receive_failure_pic);

		mFileDownLoadStatus = (TextView) findViewById(R.id.message_convey_file_receive);
		mDownLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
		mDownLoadStatus = (ImageView) findViewById(R.id.message_control_id);

		mSendName = (TextView) findViewById(R.id.message_send_name_id);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Sender nick is shown only for group messages (groupid > 0); a null item or a one-to-one chat
	 * hides it.
	 */
	public void updateSendView(MessageBean item) {
		if (mSendName != null) {
			if (item != null && item.groupid > 0) {
				mSendName.setVisibility(View.VISIBLE);
				mSendName.setText("" + item.objusernick);
			} else
				mSendName.setVisibility(View.GONE);
		}
	}

	@Override
	public void bindView(final MessageBean item, final MessageBean preItem) {
		if (item == null)
			return;

		updateSendView(item);

		Date datenow = new Date(item.writetime);

		if (preItem != null) {
			long preTime = preItem.writetime;
			// 与上一条消息间隔超过一分钟才显示日期
			if (item.writetime > preTime + 60 * 1000) {
				mDateView.setVisibility(View.VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
				String dateString = formatter.format(item.writetime);
				mDateView.setText(dateString.toString());
			} else {
				mDateView.setVisibility(View.GONE);
			}
		} else {
			mDateView.setVisibility(View.VISIBLE);
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
			String dateString = formatter.format(item.writetime);
			mDateView.setText(dateString.toString());
		}
		mFileSize.setText(SystemUtil.formatFileSize(item.filesize));
		// State comes from the stored record, not from item; a missing record or a keep3 that
		// doesn't parse leaves state 0, shown as not downloaded.
		DBMessage dmsg = new DBMessage(mContext);
		int tmprid = Integer.valueOf(item.rid.toString());
		MessageBean messageByRid = dmsg.getMessageByRid(tmprid);
		int state = 0;
		try {
			state = Integer.parseInt(messageByRid.keep3);
		} catch (Exception e) {

		}

		if (state == 0) {
			// 未接收状态
			mDownLoadProgress.setVisibility(View.GONE);
			mDownLoadErrView.setVisibility(View.GONE);
			mDownLoadText.setVisibility(View.GONE);
			mDownLoadStatus.setVisibility(View.GONE);
			mFileDownLoadStatus.setVisibility(View.VISIBLE);
			mFileDownLoadStatus.setText(R.string.message_undownLoad_label);
		} else if (state == 2) {
			// 已经接收状态
			mDownLoadProgress.setVisibility(View.GONE);
			mDownLoadErrView.setVisibility(View.GONE);
			mDownLoadText.setVisibility(View.GONE);
			mDownLoadStatus.setVisibility(View.GONE);
			mFileDownLoadStatus.setVisibility(View.VISIBLE);
			mFileDownLoadStatus.setText(R.string.message_have_received_label);
		} else if (state == -1) {
			// 接收失败状态显示一个失败的状态说明
			mDownLoadProgress.setVisibility(View.GONE);
			mDownLoadText.setVisibility(View.GONE);
			mDownLoadStatus.setVisibility(View.GONE);
			mDownLoadErrView.setVisibility(View.VISIBLE);
			mFileDownLoadStatus.setVisibility(View.VISIBLE);
			mFileDownLoadStatus
					.setText(R.string.message_downLoad_failure_label);
		} else {
			// 接收的处理状态，加入进度信息
			mFileDownLoadStatus.setVisibility(View.VISIBLE);
			mDownLoadText.setVisibility(View.VISIBLE);
			mDownLoadStatus.setVisibility(View.VISIBLE);
			if (state == 3) {
				// 属于暂停下载状态显示
				mFileDownLoadStatus.setText(R.string.message_downLoadpause_label);
				mDownLoadStatus.setImageResource(R.drawable.messager_ico_play_btn);
			} else {
				// 其他为下载中状态
				mFileDownLoadStatus.setText(R.string.message_downLoading_label);
				mDownLoadStatus.setImageResource(R.drawable.messager_ico_pause_btn);
			}
			mDownLoadErrView.setVisibility(View.GONE);
			mDownLoadProgress.setVisibility(View.VISIBLE);
			// Progress uses the bound item's keep2 as bytes received; with filesize 0, or a keep2
			// that isn't an int, it stays 0.
			int process = 0;
			if (item.filesize > 0) {
				int downSize = 0;
				try {
					downSize = Integer.parseInt(item.keep2);
				} catch (Exception e) {

				}
				// Example: keep2 "512000" and filesize 1024000 give 0.5 * 100 = 50 percent.
				process = (int) ((downSize * 1.0 / (item.filesize * 1.0)) * 100);
			}
			mDownLoadProgress.setProgress(process);
			mDownLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label), process));
		}

		updateFileName(item);
		updateFileIcon(item.content);

		// The record is read again on each tap, so the action follows the current stored state
		// rather than the one seen at bind time; any exception makes the tap do nothing.
		mMssageContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					DBMessage dmsg = new DBMessage(mContext);
					int tmprid = Integer.valueOf(item.rid.toString());
					MessageBean dbItem = dmsg.getMessageByRid(tmprid);
					String keep1 = dbItem.keep1;
					// Defaults to -1 so a missing or unparsable state falls through to the
					// start-download branch.
					int state = -1;
					try {
						state = Integer.parseInt(dbItem.keep3);
					} catch (Exception e) {

					}
					if (state == 1) {
						// 属于下载状态，则触发暂停
						DownLoadManger.getInstance(mContext).stopTaskByRid(
								dbItem.rid.intValue());
						// Stops the task, stores state 3 (paused) and asks the activity to redraw
						// this message.
						dbItem.keep3 = "3";
						dmsg.updateMsgUpLoadState(dbItem);
						if (mActivity != null) {
							MessageDetailActivity act = (MessageDetailActivity) mActivity;
							act.notifyDataChangeByMessageBean(dbItem);
						}
					} else if (state == 2){
						File f = new File(dbItem.keep1);
                        if(f!=null && f.exists()&&dbItem.msgtype == 10&& state == 2){
                        	// The file opened is the same dbItem.keep1 that was checked.
                        	Intent intent = SystemUtil.openFile(dbItem.keep1);
                        	mContext.startActivity(intent);
                        }
					}else {
						//暂停、未下载或失败状态,触发一个下载
						dbItem.keep3="1";
						dmsg.updateMsgUpLoadState(dbItem);
						// State 1 is saved before the task is queued, so a redraw in the meantime
						// shows the row as downloading.
						DownLoadManger.getInstance(mContext).addDownLoadTask(new DownLoadMediaTask(mContext,dbItem));
					}
				} catch (Exception ex) {

				}
			}
		});

		mMainView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.message_detail_list_item_bg));
		mMssageContent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				// Without a MessageDetailActivity host the press is still consumed but nothing is
				// shown.
				if (mActivity != null
						&& mActivity instanceof MessageDetailActivity) {
					MessageDetailActivity act = (MessageDetailActivity) mActivity;
					act.showEditDialog(item);

				}
				// Returning true consumes the long press, so lifting the finger does not deliver
				// the click.
				return true;
			}
		});
	}

	/**
	 * Null or empty input gives ""; otherwise the one-argument URLDecoder.decode runs with the
	 * platform default charset.
	 */
	public String UrlDecode(String url) {

		return TextUtils.isEmpty(url) ? "" : URLDecoder.decode(url);
	}

	/**
	 * The label is cleared first, then set to the name parsed from content, split on the literal
	 * "|||".
	 */
	public void updateFileName(MessageBean msb) {

		if (msb == null) {
			mFileName.setText("");

		} else {
			mFileName.setText("");

			// 从消息内容中解析出文件名
			MessageReceiveFileEntity entity = new MessageReceiveFileEntity()
					.getInstance(msb.content, "\\|\\|\\|");
			mFileName.setText(entity.fileName);
		}

	}

	/**
	 * Case-sensitive substring tests, first match wins: "song.mp3" is Music, "photo.JPG" is
	 * Unkown, and "x.apk.zip" is AndroidApp because apk is tested first.
	 */
	public FileType getFileType(String name) {
		if (name != null && !TextUtils.isEmpty(name)) {
			if (name.contains("apk")) {
				return FileType.AndroidApp;
			} else if (name.contains("gif") || name.contains("png")
					|| name.contains("jpg") || name.contains("jpeg")
					|| name.contains("bmp")) {
				return FileType.Picture;
			} else if (name.contains("mp3") || name.contains("wav")) {
				return FileType.Music;
			} else if (name.contains("zip") || name.contains("rar")
					|| name.contains("gzip")) {
				return FileType.CompressFile;
			} else if (name.contains("mp4") || name.contains("rmv")
					|| name.contains("wmv") || name.contains("rmvb")
					|| name.contains("avi")) {
				return FileType.Video;
			}
		}
		return FileType.Unkown;
	}

	/**
	 * The receive row passes message content here, not a local path, so any word in it can decide
	 * the icon.
	 */
	public void updateFileIcon(String filePath) {
		FileType type = getFileType(filePath);
		int res;
		switch (type) {
		case AndroidApp:
			res = R.drawable.post_ico_sel_apk_img;
			break;
		case Music:
			res = R.drawable.post_ico_sel_music_img;
			break;
		case Picture:
			res = R.drawable.post_ico_sel_picture_img;
			break;
		case CompressFile:
			res = R.drawable.post_ico_sel_rar_img;
			break;
		case Video:
			res = R.drawable.post_ico_sel_video_img;
			break;
		default:
			res = R.drawable.post_ico_sel_unknown_img;
			break;
		}
		mAttachView.setImageResource(res);
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}

}
