/*
 * Binds a received location message into its row: date, sender name, a map thumbnail, the area
 * name parsed from the message content, a progress bar and an error marker. Views are looked up
 * once in onFinishInflate, so the layout must contain every id used there, and bindView refreshes
 * them for each message. The download state read in bindView decides both what is shown and what a
 * tap does.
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
 * 收到的位置消息：地图图片自动下载，地名，点击查看位置（下载失败时点击重新下载）
 */
public class MessageReceiveLocationItem extends MessageBaseItem {

	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public ImageView mMapView = null;
	public TextView mAreaView = null;
	public ImageView mPhotoView = null;
	public ProgressBar mDownLoadProgress = null;
	public View mDownLoadErrView = null;
	private TextView mSendName = null;

	public MessageReceiveLocationItem(Context context) {
		super(context);
	}

	public MessageReceiveLocationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mMapView = (ImageView) findViewById(R.id.message_map_img_id);
		mAreaView = (TextView) findViewById(R.id.message_map_area_id);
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
		// The state is read once and captured by the click listener below, so a tap acts on the
		// state seen at the last bindView; the row has to be bound again for a changed state to
		// change the tap.
		final int state = getDownLoadState(item);
		// Only state 2 decodes keep1 (at size 200); any other state, or a null decode, shows the
		// placeholder drawable.
		Bitmap bmp = state == 2 ? decodeThumb(item.keep1, 200) : null;
		if (bmp != null) {
			mMapView.setImageBitmap(bmp);
		} else {
			mMapView.setImageResource(R.drawable.messager_icon70_receive_location_before);
		}
		// The separator is escaped the way a regular expression needs it for three literal pipe
		// characters.
		mAreaView.setText(new MessageSendLocationEntity().getInstance(item.content, "\\|\\|\\|").mAreaName);
		showProgress(item, mDownLoadProgress, null, state == 1);
		mDownLoadErrView.setVisibility(state == -1 ? View.VISIBLE : View.GONE);
		setEditLongClick(mMssageContent, item);
		mMssageContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// State -1 retries through toggleDownLoad; every other state, downloaded or not,
				// opens the location.
				if (state == -1) {
					toggleDownLoad(item);
				} else {
					showLocation(item);
				}
			}
		});
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
