package com.android.lexun.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.lexunframemessageback.CMessage;
import com.solrano.lexunframemessageback.UploadManager;
import com.solrano.lexunframemessageback.bean.GroupSendMessageBean;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.message.mainframe.R;

import java.util.List;

public class MessageGroupChatStatusAdpter extends MessageBaseAdapter {
	public static class ViewHoler {
		private TextView mContextView = null;
		private TextView mSendErrorView = null;
		private TextView mSendStatus = null;
		private Button mResendBtn = null;
	}

	private List<GroupSendMessageBean> mData = null;

	public MessageGroupChatStatusAdpter(Context context,
			List<GroupSendMessageBean> data) {
		super(context);
		mData = data;
	}

	public MessageGroupChatStatusAdpter(Context context) {
		super(context);
	}

	public int getCount() {
		return mData != null ? mData.size() : super.getCount();
	}

	public Object getItem(int position) {
		return mData != null && position > -1 && position < mData.size() ? mData
				.get(position) : super.getItem(position);
	}

	public long getItemId(int position) {
		return super.getItemId(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.message_list_see_status_item, null);
			holer = new ViewHoler();
			holer.mContextView = (TextView) convertView
					.findViewById(R.id.message_nickname_send_group_id);
			holer.mSendErrorView = (TextView) convertView
					.findViewById(R.id.message_send_group_ico_fail);
			holer.mSendStatus = (TextView) convertView
					.findViewById(R.id.message_send_groups_send_text);
			holer.mResendBtn = (Button) convertView
					.findViewById(R.id.message_send_groups_resend_id);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
			holer.mContextView = (TextView) convertView
					.findViewById(R.id.message_nickname_send_group_id);
			holer.mSendErrorView = (TextView) convertView
					.findViewById(R.id.message_send_group_ico_fail);
			holer.mSendStatus = (TextView) convertView
					.findViewById(R.id.message_send_groups_send_text);
			holer.mResendBtn = (Button) convertView
					.findViewById(R.id.message_send_groups_resend_id);
		}
		bindView(holer, position);
		return convertView;
	}

	/*
	 * 发送状态：-2 被拒绝，-1 失败
	 * 
	 * -1失败状态下，可以重发，其他不可以
	 */
	public void bindView(ViewHoler holer, int pos) {
		final GroupSendMessageBean item = (GroupSendMessageBean) getItem(pos);
		if (item != null) {
			String content = item.nick;
			if (content == null || TextUtils.isEmpty(content.trim())) {
				content = "" + item.userid;
			}
			if (item.sendstate == 3) {
				holer.mContextView.setVisibility(View.VISIBLE);
				holer.mContextView.setText(content);
				holer.mSendErrorView.setVisibility(View.INVISIBLE);
				holer.mResendBtn.setVisibility(View.GONE);
				holer.mSendStatus.setVisibility(View.VISIBLE);
				holer.mSendStatus.setText(R.string.message_send_success_label);
			} else if (item.sendstate == 1) {
				holer.mContextView.setVisibility(View.VISIBLE);
				holer.mContextView.setText(content);
				holer.mSendStatus.setVisibility(View.VISIBLE);
				holer.mSendStatus
						.setText(R.string.message_send_status_label_2);
				holer.mSendErrorView.setVisibility(View.INVISIBLE);
				holer.mResendBtn.setVisibility(View.GONE);
			} else if (item.sendstate == 2) {
				holer.mContextView.setVisibility(View.VISIBLE);
				holer.mContextView.setText(content);
				holer.mSendStatus.setVisibility(View.VISIBLE);
				holer.mSendStatus
						.setText(R.string.message_send_status_label_1);
				holer.mSendErrorView.setVisibility(View.INVISIBLE);
				holer.mResendBtn.setVisibility(View.GONE);
			} else if (item.sendstate == -2) {
				holer.mContextView.setVisibility(View.GONE);
				holer.mSendStatus.setVisibility(View.GONE);
				holer.mSendErrorView.setVisibility(View.VISIBLE);
				if (item.errormsg == null
						|| TextUtils.isEmpty(item.errormsg)) {
					holer.mSendErrorView.setText(content
							+ mContext.getString(R.string.message_refuse_label));
				} else {
					holer.mSendErrorView.setText(item.errormsg);
				}
				holer.mSendErrorView.setCompoundDrawablesWithIntrinsicBounds(
						null, null, null, null);
				holer.mResendBtn.setVisibility(View.GONE);
			} else if (item.sendstate == -1) {
				holer.mContextView.setVisibility(View.VISIBLE);
				holer.mContextView.setText(content);
				holer.mSendStatus.setVisibility(View.GONE);
				holer.mSendErrorView.setVisibility(View.VISIBLE);
				holer.mSendErrorView
						.setCompoundDrawablesWithIntrinsicBounds(
								mContext.getResources().getDrawable(
										R.drawable.messager_fasongfall), null,
								null, null);
				if (SystemUtil.isNetworkAvilable(mContext)) {
					holer.mResendBtn.setVisibility(View.VISIBLE);
					holer.mResendBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							DBMessage dmsg = new DBMessage(mContext);
							int tmprid = item.msgrid;
							MessageBean message = dmsg
									.getMessageByRid(tmprid);

							int errorstate = 0;
							try {
								errorstate = Integer
										.parseInt(message.keep3);
							} catch (Exception e) {
							}
							int msgType = message.msgtype;

							if (msgType == 1) {
								v.setVisibility(View.GONE);
							} else if (errorstate == 4) {
								Toast.makeText(
										mContext,
										mContext.getText(R.string.message_resend_failure_label),
										Toast.LENGTH_SHORT).show();
								v.setVisibility(View.GONE);
							} else {
								String content = message.content;
								if (errorstate != 3 && errorstate != 5
										&& content != null && !TextUtils
												.isEmpty(content)) {
									CMessage.getInstance(mContext)
											.sendMessageMedia(
													message,
													UserBean.lxt);
									v.setVisibility(View.GONE);
								} else {
									String _content = "";
									if (msgType == 2) {
										_content = "[语音]";
									} else if (msgType == 3) {
										_content = "[图片]";
									} else if (msgType == 4) {
										_content = "[视频]";
									} else if (msgType == 10) {
										_content = "[文件]";
									}
									UploadManager up = UploadManager
											.getInstance(mContext);
									if (up != null && item.rid > 0
											&& msgType > 1) {// 有rid才上传
										up.upload(message.keep1, _content,
												message.senderid, ""
														+ message.rid);
										v.setVisibility(View.GONE);
									}
								}
							}

						}

					});
				} else {
					holer.mResendBtn.setVisibility(View.GONE);
				}

			} else {
				holer.mContextView.setVisibility(View.VISIBLE);
				holer.mContextView.setText(content);
				holer.mSendStatus.setVisibility(View.VISIBLE);
				holer.mSendStatus
						.setText(R.string.message_sending_label);
				holer.mSendErrorView.setVisibility(View.INVISIBLE);
				holer.mResendBtn.setVisibility(View.GONE);
			}
		}
	}

}
