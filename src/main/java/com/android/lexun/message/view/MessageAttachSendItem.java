/*
 * Chat row for an image the user sent. The thumbnail comes from the local file in keep1, and the
 * shared base methods fill in upload progress, the send status label and the resend control.
 * Tapping the body opens that local file with the system viewer; no sender name is shown.
 */
package com.android.lexun.message.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.message.mainframe.R;

/**
 * 发出的图片消息：本地图片（keep1）、上传进度、状态
 */
public class MessageAttachSendItem extends MessageBaseItem {

	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public ImageView mAttachView = null;
	public TextView mLabelStatus = null;
	public ImageView mPhotoView = null;
	public ProgressBar mUpLoadProcesssBar = null;
	public TextView mUpLoadText = null;

	public MessageAttachSendItem(Context context) {
		super(context);
	}

	public MessageAttachSendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mAttachView = (ImageView) findViewById(R.id.message_attach_img_id);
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
		// Decoded on every bind; if the file was moved or deleted, the placeholder is shown
		// instead.
		Bitmap bmp = decodeThumb(item.keep1, 160);
		if (bmp != null) {
			mAttachView.setImageBitmap(bmp);
		} else {
			mAttachView.setImageResource(R.drawable.messager_icon70_receive_image_before);
		}
		// Progress is visible only while keep3 is 1 and sendstate is not 10.
		updateUpLoadProgress(item, mUpLoadProcesssBar, mUpLoadText);
		// Also shows or hides the fail view and wires its click to resend.
		updateStatus(item, mLabelStatus, mMssageContent);
		setEditLongClick(mMssageContent, item);
		mMssageContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLocalFile(item.keep1);
			}
		});
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
