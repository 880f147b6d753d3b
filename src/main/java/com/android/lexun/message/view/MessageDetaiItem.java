/*
 * Chat row for a received text message. bindView shows the date header and, for group messages,
 * the sender's nickname, then renders the content through Expressions.getSpannable and attaches
 * the long-press edit menu. It sets no click, status or progress handling.
 */
package com.android.lexun.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lexun.message.constants.Expressions;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.message.mainframe.R;

/**
 * 收到的文字消息
 */
public class MessageDetaiItem extends MessageBaseItem {

	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public TextView mContentView = null;
	public ImageView mPhotoView = null;
	private TextView mSendName = null;

	public MessageDetaiItem(Context context) {
		super(context);
	}

	public MessageDetaiItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mContentView = (TextView) findViewById(R.id.message_detail_content);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mSendName = (TextView) findViewById(R.id.message_send_name_id);
	}

	@Override
	public void bindView(MessageBean item, MessageBean preItem) {
		// A null item leaves the row showing whatever it was last bound to.
		if (item == null)
			return;
		updateDate(mDateView, item, preItem);
		updateSendName(mSendName, item);
		// The long press is attached to the body container, not to the text view.
		mContentView.setText(Expressions.getSpannable(mContext, item.content));
		setEditLongClick(mMssageContent, item);
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
