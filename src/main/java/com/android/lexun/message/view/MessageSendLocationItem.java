/*
 * Binds a location message the user sent: date, the map picture decoded from keep1, the area name
 * parsed from the content, upload progress and status. It mirrors the received location row,
 * except that the map is decoded on every bind without checking any download state, and a tap
 * always opens the location.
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

import com.solrano.lexunframemessageback.MessageSendLocationEntity;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.message.mainframe.R;

/**
 * 发出的位置消息：地图图片（keep1）、地名、上传进度、状态，点击查看位置
 */
public class MessageSendLocationItem extends MessageBaseItem {

	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public ImageView mMapView = null;
	public TextView mAreaView = null;
	public TextView mLabelStatus = null;
	public ImageView mPhotoView = null;
	public ProgressBar mUpLoadProcesssBar = null;
	public TextView mUpLoadText = null;

	public MessageSendLocationItem(Context context) {
		super(context);
	}

	public MessageSendLocationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mMapView = (ImageView) findViewById(R.id.message_map_img_id);
		mAreaView = (TextView) findViewById(R.id.message_map_area_id);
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
		// keep1 is decoded at size 200 on each bind; a null result falls back to the same
		// placeholder the received row uses.
		Bitmap bmp = decodeThumb(item.keep1, 200);
		if (bmp != null) {
			mMapView.setImageBitmap(bmp);
		} else {
			mMapView.setImageResource(R.drawable.messager_icon70_receive_location_before);
		}
		// Same separator as the received row, escaped for three literal pipe characters; mAreaName
		// is read straight off the parsed result.
		mAreaView.setText(new MessageSendLocationEntity().getInstance(item.content, "\\|\\|\\|").mAreaName);
		updateUpLoadProgress(item, mUpLoadProcesssBar, mUpLoadText);
		updateStatus(item, mLabelStatus, mMssageContent);
		setEditLongClick(mMssageContent, item);
		mMssageContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLocation(item);
			}
		});
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
