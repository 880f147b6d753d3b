/*
 * Renders one sent-file message as a chat row. bindView shows the date, size and send status, plus
 * upload progress taken from keep2 bytes against filesize. The progress bar and text are visible
 * only while keep3 is 1. The file name and type icon come from the local path in keep1. A tap
 * opens that file if it exists, and a long press asks the hosting MessageDetailActivity for its
 * edit dialog.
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
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.message.mainframe.R;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageFileSendItem extends MessageBaseItem {


	public View mMainView = null;
	// 显示日期的View
	public TextView mDateView = null;
	// 展示消息发送状态(发送中，重发，发送成功)
	public ImageView mSendStatus = null;
	// 消息内容主体
	public LinearLayout mMssageContent = null;
	// 状态标签
	public TextView mLabelStatus = null;
	// 头像View
	public ImageView mPhotoView = null;
	// 文件类型Ico图标
	public ImageView mAttachView = null;
	// 上传进度提示文字
	public TextView mUpLoadText = null;
	// 文件名
	public TextView mFileName = null;
	// 文件大小
	public TextView mFileSize = null;
	
	/**
	 * Upload percentage, 0 to 100, visible only while keep3 is 1.
	 */
	public ProgressBar mUpLoadProcesssBar = null;

	/**
	 * Set only by the two-argument constructor.
	 */
	private LayoutInflater mLayoutInflater;

	public enum FileType {
		AndroidApp, Music, Picture, CompressFile, Video, Unkown
	}

	public int mUserId = 0;

	public int getmUserId() {
		return mUserId;
	}

	@Override
	public void setmUserId(int mUserId) {
		this.mUserId = mUserId;
	}

	private Activity mActivity = null;

	public Activity getmActivity() {
		return mActivity;
	}

	@Override
	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public MessageFileSendItem(Context context) {
		super(context);
	}

	public MessageFileSendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mSendStatus = (ImageView) findViewById(R.id.message_fail_stauts_id);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mUpLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
		mUpLoadProcesssBar = (ProgressBar) findViewById(R.id.record__upload_progress);
		mAttachView = (ImageView) findViewById(R.id.message_convey_file_type_ico);
		mFileName = (TextView) findViewById(R.id.message_convey_file_name);
		mFileSize = (TextView) findViewById(R.id.message_convey_file_szie);
	}

	@Override
	public void onClick(View v) {
	}


	@Override
	public void bindView(final MessageBean item, final MessageBean preItem) {
		if (item == null)
			return;
		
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
		// Send status display is delegated to the base class with this row's label and body views.
		updateStatus(item, mLabelStatus, mMssageContent);
		int process = 0;
		// Example: keep2 "2048" with filesize 4096 gives 50; an upload size above filesize gives
		// 100; filesize 0 with keep2 "0" gives 0. A keep2 that isn't a number leaves the bar and
		// text unchanged.
		if(item.keep2!=null&&!TextUtils.isEmpty(item.keep2)){
			long upLoadSize = 0;
			try{
				upLoadSize = Long.parseLong(item.keep2);
				if(item.filesize!=0&&upLoadSize<=item.filesize)
					process = (int)((upLoadSize*1.0/(item.filesize*1.0))*100);
				else if(upLoadSize>item.filesize)
					process = 100;
				// Only a negative keep2 can land outside 0 to 100 here, and it is shown as 0.
				if(process>=0&&process<=100)
				{
					mUpLoadProcesssBar.setProgress(process);
					mUpLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label), process));
				}else
				{
					mUpLoadProcesssBar.setProgress(0);
					mUpLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label), 0));
				}
			}catch(Exception ex){
				
			}
		}
		// A missing or non-numeric keep3 leaves both views' visibility as it was.
		if(item.keep3!=null&&!TextUtils.isEmpty(item.keep3)){
			try{
				int processstate = Integer.parseInt(item.keep3);
				if(processstate== 1){
					mUpLoadProcesssBar.setVisibility(View.VISIBLE);
					mUpLoadText.setVisibility(View.VISIBLE);
				}else{
					mUpLoadProcesssBar.setVisibility(View.GONE);
					mUpLoadText.setVisibility(View.GONE);
				}
			}catch(Exception ex){
				
			}
		}
		// keep1 holds the local path here, so name and icon come from the path itself.
		updateFileName(item.keep1);
		updateFileIcon(item.keep1);
		// 添加长按事件
		mMssageContent.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				if(mActivity!=null&&mActivity instanceof MessageDetailActivity){
					MessageDetailActivity act = (MessageDetailActivity)mActivity;
					act.showEditDialog(item);
				}
				// Returning true consumes the long press, so the click listener does not also
				// run.
				return true;
			}
		});
		// 添加點擊事件
		mMssageContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an existing local file is opened; a null path or a missing file makes the
				// tap do nothing, and launch errors are printed.
				File f = item.keep1 != null ? new File(item.keep1) : null;
                if(f!=null && f.exists()){
                    try {
                    Intent intent = SystemUtil.openFile(item.keep1);
                    mContext.startActivity(intent);
                    } catch (Exception e) {
                            e.printStackTrace();
                    }

                }
			}
		});

		mMainView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.message_detail_list_item_bg));
	}

	public String UrlDecode(String url) {

		return TextUtils.isEmpty(url) ? "" : URLDecoder.decode(url);
	}

	/**
	 * Shows the last path segment: "/sdcard/a/b.pdf" gives "b.pdf"; a null or empty path clears
	 * the label.
	 */
	public void updateFileName(String filePath) {
		if (filePath != null && !TextUtils.isEmpty(filePath)) {
			mFileName.setText("");
			File newFile = new File(filePath);
			if (newFile != null)
				mFileName.setText(newFile.getName());
		}else
			mFileName.setText("");
	}

	/**
	 * Same substring rules as the receive row: case-sensitive, first match wins, so "clip.rmvb" is
	 * Video through "rmv".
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
	 * Types with no match, including a null path, get the unknown icon.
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
