/*
 * Binds a received voice message row: date, sender, a still speaker picture, the duration from
 * keep4, a progress bar while the download state is 1 and an error marker at -1. A tap plays the
 * file at keep1 with the frame animation once the state is 2, does nothing at state 1, and in
 * every other state, such as 0, 3 or -1, calls toggleDownLoad.
 */
package com.android.lexun.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.message.mainframe.R;

/**
 * 收到的语音消息：自动下载，下载完点击播放，失败点击重新下载
 */
public class MessageRecorderReceiveItem extends MessageBaseItem {

	/**
	 * Three animation frames handed to playVoice; the last one is also the resting picture set in
	 * bindView.
	 */
	private static final int[] FRAMES = { R.drawable.messager_ico48_otherrecord_frame1,
			R.drawable.messager_ico48_otherrecord_frame2, R.drawable.messager_ico48_otherrecord_frame3 };

	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public ImageView mRecordAnim = null;
	public TextView mRecordTime = null;
	public ImageView mPhotoView = null;
	public ProgressBar mDownLoadProgress = null;
	public View mDownLoadErrView = null;
	private TextView mSendName = null;

	public MessageRecorderReceiveItem(Context context) {
		super(context);
	}

	public MessageRecorderReceiveItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mRecordAnim = (ImageView) findViewById(R.id.message_record_anim_id);
		mRecordTime = (TextView) findViewById(R.id.message_record_time_id);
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
		// The icon is set to the final frame on each bind, whatever it showed before, so every row
		// starts from the still picture.
		mRecordAnim.setImageResource(FRAMES[FRAMES.length - 1]);
		mRecordTime.setText(formatDuration(item.keep4));
		// Captured by the listener, so a tap acts on the state from the last bindView, not a later
		// one.
		final int state = getDownLoadState(item);
		showProgress(item, mDownLoadProgress, null, state == 1);
		mDownLoadErrView.setVisibility(state == -1 ? View.VISIBLE : View.GONE);
		setEditLongClick(mMssageContent, item);
		mMssageContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state == 2) {
					playVoice(item.keep1, mRecordAnim, FRAMES);
				} else if (state != 1) {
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
