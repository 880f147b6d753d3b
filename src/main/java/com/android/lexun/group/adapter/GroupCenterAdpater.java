/*
 * Lists a group's notices and lets the viewer agree to or refuse open join applications. getView
 * binds each notice and attaches two DealListener objects, one per answer, and both share the
 * row's two buttons. A click disables both buttons and starts a DealTask, which calls
 * GroupAdo.dealGroupNotice off the UI thread. The task then shows the answer with a happy or sad
 * icon and calls the Refresh callback if one is set. Rows are never changed locally; the state
 * they show comes only from data loaded again.
 */
package com.android.lexun.group.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.GroupNotice;
import com.solrano.message.mainframe.R;

import java.util.List;

/**
 * The notices of a group. A join application not yet dealt with (noticetype 2, dealflag 0) shows
 * Agree and Refuse; dealt ones show the outcome. After a deal the owner screen reloads (Refresh).
 */
public class GroupCenterAdpater extends BaseAdapter {
	/**
	 * Set through setmRefresh; when none is set, the list keeps showing its old rows after a deal.
	 */
	public interface Refresh {
		void onRefresh();
	}

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<GroupNotice> mData;
	private Refresh mRefresh;
	private DisplayImageOptions options;

	public GroupCenterAdpater(Context ctx, List<GroupNotice> data) {
		mContext = ctx;
		mLayoutInflater = LayoutInflater.from(ctx);
		mData = data;
		options = GroupMemberAdapter.imageOptions();
	}

	public void setmRefresh(Refresh refresh) {
		mRefresh = refresh;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are rebound fully below, including visibility and enabled state, because a
		// view that showed a dealt notice may be reused for an open one.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.groups_notice_item, null);
		}
		final GroupNotice item = (GroupNotice) getItem(position);
		// The face image loads asynchronously into the possibly recycled view; a missing nick
		// falls back to the user id on the next line.
		ImageLoader.getInstance().displayImage(item.userface,
				(ImageView) convertView.findViewById(R.id.groups_item_face_id), options);
		((TextView) convertView.findViewById(R.id.groups_item_name_id)).setText(
				TextUtils.isEmpty(item.nick) ? "" + item.userid : item.nick);
		((TextView) convertView.findViewById(R.id.groups_item_notice_id)).setText(item.msg);
		((TextView) convertView.findViewById(R.id.groups_item_time_id)).setText(item.writetime);
		View agree = convertView.findViewById(R.id.groups_btn_agree_id);
		View refuse = convertView.findViewById(R.id.groups_btn_refuse_id);
		TextView state = (TextView) convertView.findViewById(R.id.groups_item_deal_state_id);
		// Only a join application (noticetype 2) that is not yet dealt with (dealflag 0) gets the
		// buttons.
		boolean open = item.noticetype == 2 && item.dealflag == 0;
		agree.setVisibility(open ? View.VISIBLE : View.GONE);
		refuse.setVisibility(open ? View.VISIBLE : View.GONE);
		// Re-enabled on every bind because a click disables them and the view may then be
		// recycled.
		agree.setEnabled(true);
		refuse.setEnabled(true);
		// The state label is shown only for dealflag 1 or 2. Its text picks "agreed" for 1 and
		// "refused" otherwise, and for other flags the label is hidden anyway.
		state.setVisibility(item.dealflag == 1 || item.dealflag == 2 ? View.VISIBLE : View.GONE);
		state.setText(item.dealflag == 1 ? R.string.groups_text_agreed_label : R.string.groups_text_refused_label);
		// Each listener gets both buttons so a click on either one disables the pair; the listener
		// keeps the notice bean captured at bind time.
		agree.setOnClickListener(new DealListener(item, 1, agree, refuse));
		refuse.setOnClickListener(new DealListener(item, 2, agree, refuse));
		return convertView;
	}

	private class DealListener implements View.OnClickListener {
		private GroupNotice mItem;
		private int mResult;
		private View[] mButtons;

		DealListener(GroupNotice item, int result, View... buttons) {
			mItem = item;
			mResult = result;
			mButtons = buttons;
		}

		@Override
		public void onClick(View v) {
			for (View b : mButtons) {
				b.setEnabled(false);
			}
			// The execute argument is not read; DealTask takes all it needs from its constructor.
			new DealTask(mItem, mResult).execute(0);
		}
	}

	/** Agrees (1) to or refuses (2) a notice, shows the answer, then lets the screen reload. */
	private class DealTask extends AsyncTask<Integer, Integer, BaseJsonBean> {
		private GroupNotice mItem;
		private int mResult;

		DealTask(GroupNotice item, int result) {
			mItem = item;
			mResult = result;
		}

		@Override
		protected BaseJsonBean doInBackground(Integer... params) {
			// Sends the notice's group id and rid with the answer chosen by the listener: 1 to
			// agree, 2 to refuse.
			return GroupAdo.dealGroupNotice(mItem.groupid, mItem.rid, mResult);
		}

		@Override
		protected void onPostExecute(BaseJsonBean result) {
			super.onPostExecute(result);
			// The icon depends only on result being 1; the text falls back to a stock failure
			// message when the server gives none.
			boolean ok = result != null && result.result == 1;
			String tips = result != null && !TextUtils.isEmpty(result.msg) ? result.msg
					: mContext.getString(R.string.groups_text_modify_groupchat_failure_label);
			FriendUtils.showBlackDialog(mContext, 0.7f, 2000L,
					ok ? R.drawable.messager_ico120_happy : R.drawable.messager_ico120_sad, tips);
			// Refresh runs after both success and failure. The buttons stay disabled until the
			// reload rebinds the row.
			if (mRefresh != null) {
				mRefresh.onRefresh();
			}
		}
	}
}
