/*
 * Binds a received video row: date, sender, a fixed placeholder picture, file size, duration, a
 * status label chosen from the download state, a progress bar and an error marker. The state read
 * once in bindView drives the label, the bar and the tap, which either plays keep1 or hands the
 * message to toggleDownLoad.
 */
package com.android.lexun.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lexun.message.util.SystemUtil;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.message.mainframe.R;

/**
 * 收到的视频消息：不自动下载，点击下载/暂停，下载完点击播放
 */
public class MessageVideoReceiveItem extends MessageBaseItem {

	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public ImageView mVideoView = null;
	public TextView mVideoSize = null;
	public TextView mVideoTime = null;
	public TextView mDownLoadStatus = null;
	public ImageView mPhotoView = null;
	public ProgressBar mDownLoadProgress = null;
	public View mDownLoadErrView = null;
	private TextView mSendName = null;

	public MessageVideoReceiveItem(Context context) {
		super(context);
	}

	public MessageVideoReceiveItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mVideoView = (ImageView) findViewById(R.id.message_video_img_id);
		mVideoSize = (TextView) findViewById(R.id.message_video_size);
		mVideoTime = (TextView) findViewById(R.id.message_video_time);
		mDownLoadStatus = (TextView) findViewById(R.id.message_convey_file_receive);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mDownLoadProgress = (ProgressBar) findViewById(R.id.record__download_progress);
		mDownLoadErrView = findViewById(R.id.message_receive_failure_pic);
		mSendName = (TextView) findViewById(R.id.message_send_name_id);
	}

	@Override
	public void bindView(final MessageBean item, MessageBean preItem) {
		if (item == null)
			return;
		updateDate(mDateView, item, preItem);
		updateSendName(mSendName, item);
		// No thumbnail is made for a received video; every row shows the same default picture.
		mVideoView.setImageResource(R.drawable.message_video_receiver_default_img);
		mVideoSize.setText(SystemUtil.formatFileSize(item.filesize));
		mVideoTime.setText(formatDuration(item.keep4));
		final int state = getDownLoadState(item);
		// 2 gets the received label, 1 the downloading label, 3 the pause label, -1 the failure
		// label; any other value, such as 0, falls to the not-downloaded label.
		if (state == 2) {
			mDownLoadStatus.setText(R.string.message_have_received_label);
		} else if (state == 1) {
			mDownLoadStatus.setText(R.string.message_downLoading_label);
		} else if (state == 3) {
			mDownLoadStatus.setText(R.string.message_downLoadpause_label);
		} else if (state == -1) {
			mDownLoadStatus.setText(R.string.message_downLoad_failure_label);
		} else {
			mDownLoadStatus.setText(R.string.message_undownLoad_label);
		}
		// The bar stays visible for state 3 as well as 1, so a paused download keeps its bar.
		showProgress(item, mDownLoadProgress, null, state == 1 || state == 3);
		mDownLoadErrView.setVisibility(state == -1 ? View.VISIBLE : View.GONE);
		setEditLongClick(mMssageContent, item);
		mMssageContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playing needs both state 2 and isLocalFileReady; a state-2 message whose file
				// check fails goes to toggleDownLoad, as do states 0, 1, 3 and -1, so a tap during
				// a download also reaches toggleDownLoad.
				if (state == 2 && isLocalFileReady(item)) {
					playVideo(item.keep1);
				} else {
					toggleDownLoad(item);
				}
			}
		});
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
