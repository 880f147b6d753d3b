/*
 * Chat row for a friend-request system message. Until keep3 records a result, accept and refuse
 * buttons run a MessageProcessTask with the request number from content2. On success the callback
 * stores 1 or 2 in keep3, writes it through DBMessage and asks the detail activity to refresh. The
 * rebound row then shows the result text instead of the buttons.
 */
package com.android.lexun.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.message.MessageDetailActivity;
import com.android.lexun.message.system.MessageProcessTask;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.message.mainframe.R;

/**
 * 系统好友消息（9100）：好友请求，content2 为请求编号，可同意或拒绝。处理结果记在 keep3（1 同意，2 拒绝）。
 */
public class MessageListItemSystemFriend extends MessageBaseItem {

	public TextView mDateView = null;
	public TextView mContentView = null;
	public ImageView mPhotoView = null;
	public View mControlView = null;
	public Button mAcceptBtn = null;
	public Button mRefuseBtn = null;
	public TextView mResultView = null;

	public MessageListItemSystemFriend(Context context) {
		super(context);
	}

	public MessageListItemSystemFriend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mContentView = (TextView) findViewById(R.id.message_detail_content);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mControlView = findViewById(R.id.message_control_id);
		mAcceptBtn = (Button) findViewById(R.id.message_accept_id);
		mRefuseBtn = (Button) findViewById(R.id.message_refuse_id);
		mResultView = (TextView) findViewById(R.id.message_detail_read_status);
	}

	@Override
	public void bindView(final MessageBean item, MessageBean preItem) {
		if (item == null)
			return;
		updateDate(mDateView, item, preItem);
		mContentView.setText(item.content);
		// The long press is attached to the text view; this row looks up no body container.
		setEditLongClick(mContentView, item);
		final int itemNo = parseInt(item.content2, 0);
		int done = parseInt(item.keep3, 0);
		// Buttons need both a valid request number and no stored result; content2 "0" or missing
		// hides them even when unprocessed.
		if (itemNo > 0 && done == 0) {
			mControlView.setVisibility(View.VISIBLE);
			mResultView.setVisibility(View.GONE);
			mAcceptBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					process(item, itemNo, 1);
				}
			});
			mRefuseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					process(item, itemNo, 2);
				}
			});
		} else {
			mControlView.setVisibility(View.GONE);
			// Here done 0 means the request number was invalid, so neither buttons nor result are
			// shown.
			if (done == 0) {
				mResultView.setVisibility(View.GONE);
			} else {
				mResultView.setVisibility(View.VISIBLE);
				// Any non-zero value other than 1 shows the refused text.
				mResultView.setText(done == 1 ? R.string.message_alread_agree_tips : R.string.message_alread_refuse_tips);
			}
		}
	}

	private void process(final MessageBean item, int itemNo, final int processType) {
		MessageProcessTask task = new MessageProcessTask(mContext, MessageProcessTask.MessageProcessFriend);
		task.addCallBack(new MessageProcessTask.Callback() {
			@Override
			public void callback(int error, String msg) {
				// keep3 changes only on error 0; the bound item itself is updated, so the
				// in-memory row matches the database before the refresh.
				if (error == 0) {
					item.keep3 = "" + processType;
					new DBMessage(mContext).updateMsgUpLoadState(item);
					MessageDetailActivity act = getDetailActivity();
					if (act != null) {
						act.notifyDataChangeByRid(item.rid.intValue());
					}
					// A message from the task takes precedence; otherwise a default text is used.
					// On failure, a toast appears only if the task supplied a message.
					if (TextUtils.isEmpty(msg)) {
						msg = mContext.getString(processType == 1 ? R.string.message_add_friend_success : R.string.message_alread_refuse_tips);
					}
				}
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Arguments in order: request number, 1 to accept or 2 to refuse, and the user id set on
		// this row.
		task.execute(itemNo, processType, getmUserId());
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
