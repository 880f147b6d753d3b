/*
 * Binds a video message the user sent: a thumbnail built from the local file at keep1, the size,
 * the duration, upload progress and status, with a tap that always plays keep1. There is no
 * download state here; the picture comes straight from the local file, and the default picture
 * appears only when no thumbnail can be made.
 */
package com.android.lexun.message.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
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
 * 发出的视频消息：缩略图、大小、时长、上传进度、状态，点击播放
 */
public class MessageVideoSendItem extends MessageBaseItem {

	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public ImageView mVideoView = null;
	public TextView mVideoSize = null;
	public TextView mVideoTime = null;
	public TextView mLabelStatus = null;
	public ImageView mPhotoView = null;
	public ProgressBar mUpLoadProcesssBar = null;
	public TextView mUpLoadText = null;

	public MessageVideoSendItem(Context context) {
		super(context);
	}

	public MessageVideoSendItem(Context context, AttributeSet attrs) {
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
		Bitmap bmp = null;
		// The thumbnail is built again on every bind; a null return or any exception leaves bmp
		// null, so the default picture shows instead of an error.
		try {
			bmp = ThumbnailUtils.createVideoThumbnail(item.keep1, MediaStore.Images.Thumbnails.MINI_KIND);
		} catch (Exception e) {
		}
		if (bmp != null) {
			mVideoView.setImageBitmap(bmp);
		} else {
			mVideoView.setImageResource(R.drawable.message_video_receiver_default_img);
		}
		mVideoSize.setText(SystemUtil.formatFileSize(item.filesize));
		// Size and duration come from filesize and keep4, as in the received video row.
		mVideoTime.setText(formatDuration(item.keep4));
		updateUpLoadProgress(item, mUpLoadProcesssBar, mUpLoadText);
		updateStatus(item, mLabelStatus, mMssageContent);
		setEditLongClick(mMssageContent, item);
		mMssageContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(item.keep1);
			}
		});
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
