/*
 * Splits the user's groups by owner into two titled sections. It flattens them into mRows, a list
 * mixing GroupBean entries and Integer string ids. buildRows runs in the constructor and again on
 * each notifyDataSetChanged, so callers change mData in place and then notify. View type, enabled
 * state and getView all switch on the row's class, and group rows are drawn by
 * GroupItemAdapter.bindGroup.
 */
package com.android.lexun.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solrano.common.user.UserBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups in two sections, "groups I own" and "groups I joined", each under a title row.
 * getItem gives the GroupBean of a row, null for a title row.
 */
public class GroupItemWithSectionAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<GroupBean> mData;
	/** Rows as shown: a GroupBean, or an Integer (the title's string id). */
	private List<Object> mRows = new ArrayList<Object>();
	private DisplayImageOptions options;

	public GroupItemWithSectionAdapter(Context ctx, List<GroupBean> data) {
		mContext = ctx;
		mLayoutInflater = LayoutInflater.from(ctx);
		mData = data;
		options = GroupMemberAdapter.imageOptions();
		buildRows();
	}

	private void buildRows() {
		// Rebuilt from scratch each time, so a group that moved between sections or was removed
		// shows correctly after notify.
		mRows.clear();
		if (mData == null) {
			return;
		}
		List<GroupBean> own = new ArrayList<GroupBean>();
		List<GroupBean> joined = new ArrayList<GroupBean>();
		// A group goes to the own section when its userid equals the logged-in UserBean.userid;
		// order within each section follows mData.
		for (GroupBean bean : mData) {
			(bean.userid == UserBean.userid ? own : joined).add(bean);
		}
		// A section with no groups gets no title. Example: 1 owned and 2 joined groups give title,
		// group, title, group, group, a count of 5.
		if (own.size() > 0) {
			// The resource id is autoboxed to Integer, which is how getView and getItemViewType
			// tell title rows apart.
			mRows.add(R.string.groups_text_host_group);
			mRows.addAll(own);
		}
		if (joined.size() > 0) {
			mRows.add(R.string.groups_text_join_label);
			mRows.addAll(joined);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		buildRows();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRows.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < mRows.size() && mRows.get(position) instanceof GroupBean) {
			return mRows.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types let the list recycle group rows and title rows separately, so getView
		// never receives a title view for a group row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mRows.get(position) instanceof GroupBean ? 0 : 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Title rows report disabled so they take no clicks or selection.
		return getItemViewType(position) == 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = mRows.get(position);
		if (row instanceof GroupBean) {
			return GroupItemAdapter.bindGroup(mContext, mLayoutInflater, convertView, (GroupBean) row, options);
		}
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.groups_section_item, null);
		}
		((TextView) convertView.findViewById(R.id.groups_section_title_id)).setText((Integer) row);
		return convertView;
	}
}
