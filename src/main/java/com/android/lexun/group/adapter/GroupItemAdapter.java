/*
 * Shows a flat list of groups with icon, name, member count and announcement. The adapter only
 * guards positions and passes each GroupBean to the static bindGroup. GroupItemWithSectionAdapter
 * also calls bindGroup for its group rows, so both lists draw groups the same way.
 */
package com.android.lexun.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.message.mainframe.R;

import java.util.List;

/**
 * A list of groups: icon, name, member count and announcement.
 */
public class GroupItemAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<GroupBean> mData;
	private DisplayImageOptions options;

	public GroupItemAdapter(Context ctx, List<GroupBean> data) {
		mContext = ctx;
		mLayoutInflater = LayoutInflater.from(ctx);
		mData = data;
		options = GroupMemberAdapter.imageOptions();
	}

	/** Fills a groups_group_list_item row. */
	static View bindGroup(Context ctx, LayoutInflater inflater, View convertView, GroupBean bean,
			DisplayImageOptions options) {
		// Inflates only when there is no view to recycle; every field is rebound afterwards, so a
		// reused row keeps nothing from its previous group.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.groups_group_list_item, null);
		}
		// The icon loads asynchronously with the shared rounded options; the count line below
		// formats usercount into a localized string.
		ImageLoader.getInstance().displayImage(bean.groupicon,
				(ImageView) convertView.findViewById(R.id.groups_item_face_id), options);
		((TextView) convertView.findViewById(R.id.groups_item_name_id)).setText(bean.groupname);
		((TextView) convertView.findViewById(R.id.groups_item_count_id)).setText(String.format(
				ctx.getString(R.string.groups_text_group_user_count_label), bean.usercount));
		TextView notice = (TextView) convertView.findViewById(R.id.groups_item_notice_id);
		notice.setText(bean.notice);
		// Visibility is set both ways because a recycled row may have hidden the announcement for
		// a group that had none.
		notice.setVisibility(TextUtils.isEmpty(bean.notice) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Gives null for positions outside the list, or when no list was given.
		return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindGroup(mContext, mLayoutInflater, convertView, (GroupBean) getItem(position), options);
	}
}
