/*
 * Binds a voice message the user sent: date, a still speaker picture, the duration from keep4,
 * upload progress and the send status. Unlike the received row it has no download state and no
 * sender name; a tap always plays the file at keep1, passing FRAMES so playVoice can animate
 * mRecordAnim.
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
 * 发出的语音消息：时长、点击播放、上传进度、状态
 */
public class MessageRecorderSendItem extends MessageBaseItem {

	/**
	 * Frames of the sender's own speaker animation; index 2, the last, is the resting picture.
	 */
	private static final int[] FRAMES = { R.drawable.messager_ico48_myrecord_frame1,
			R.drawable.messager_ico48_myrecord_frame2, R.drawable.messager_ico48_myrecord_frame3 };

	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public ImageView mRecordAnim = null;
	public TextView mRecordTime = null;
	public TextView mLabelStatus = null;
	public ImageView mPhotoView = null;
	public ProgressBar mUpLoadProcesssBar = null;
	public TextView mUpLoadText = null;

	public MessageRecorderSendItem(Context context) {
		super(context);
	}

	public MessageRecorderSendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mRecordAnim = (ImageView) findViewById(R.id.message_record_anim_id);
		mRecordTime = (TextView) findViewById(R.id.message_record_time_id);
		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mUpLoadProcesssBar = (ProgressBar) findViewById(R.id.record__upload_progress);
		mUpLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
	}

	@Override
	public void bindView(final MessageBean item, MessageBean preItem) {
		if (item == null)
			return;
		updateDate(mDateView, item, preItem);
		// Resets the icon to the last frame on every bind, matching the received row.
		mRecordAnim.setImageResource(FRAMES[FRAMES.length - 1]);
		mRecordTime.setText(formatDuration(item.keep4));
		updateUpLoadProgress(item, mUpLoadProcesssBar, mUpLoadText);
		// The body view is passed along with the status label, so updateStatus can act on both for
		// this message.
		updateStatus(item, mLabelStatus, mMssageContent);
		setEditLongClick(mMssageContent, item);
		mMssageContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVoice(item.keep1, mRecordAnim, FRAMES);
			}
		});
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
