/*
 * Chat row for a text the user sent. bindView renders the content with Expressions.getSpannable,
 * then updateStatus shows the send state and the failure resend control. A negative receiverid
 * marks a group send; for those, a link opens the per-recipient status screen.
 */
package com.android.lexun.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lexun.message.constants.Expressions;
import com.android.lexun.message.system.SystemControl;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.message.mainframe.R;

/**
 * 发出的文字消息：状态、失败重发，群发可查看每人的状态
 */
public class MessageListItem extends MessageBaseItem {

	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public TextView mContentView = null;
	public TextView mLabelStatus = null;
	public ImageView mPhotoView = null;
	public TextView mSeeStatus = null;

	public MessageListItem(Context context) {
		super(context);
	}

	public MessageListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mContentView = (TextView) findViewById(R.id.message_detail_content);
		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mSeeStatus = (TextView) findViewById(R.id.message_see_status_id);
	}

	@Override
	public void bindView(final MessageBean item, MessageBean preItem) {
		if (item == null)
			return;
		updateDate(mDateView, item, preItem);
		mContentView.setText(Expressions.getSpannable(mContext, item.content));
		updateStatus(item, mLabelStatus, mMssageContent);
		setEditLongClick(mMssageContent, item);
		// Hidden for one-to-one sends, so a reused row does not show a previous group row's link.
		if (item.receiverid < 0) {
			mSeeStatus.setVisibility(View.VISIBLE);
			mSeeStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SystemControl.lookGroupChatStatus(mContext, item.rid.intValue());
				}
			});
		} else {
			mSeeStatus.setVisibility(View.GONE);
		}
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
