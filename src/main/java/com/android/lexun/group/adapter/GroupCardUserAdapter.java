/*
 * Feeds the member grid of a group card, using GroupMemberAdapter's image options and cell
 * binding. When askMemVisible is on, one extra cell follows the members. getItem returns null for
 * that cell, so bindCell draws it as the invite entry.
 */
package com.android.lexun.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solrano.lexunframemessageback.bean.GroupUserBean;

import java.util.List;

/**
 * Members on a group card. For members the last cell is "invite" (isAskGroupMem); getItem takes the
 * grid position itself.
 */
public class GroupCardUserAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<GroupUserBean> mData;
	private boolean askMemVisible;
	private DisplayImageOptions options;

	public GroupCardUserAdapter(Context ctx, List<GroupUserBean> data, boolean askMemVisible) {
		mContext = ctx;
		mLayoutInflater = LayoutInflater.from(ctx);
		mData = data;
		this.askMemVisible = askMemVisible;
		options = GroupMemberAdapter.imageOptions();
	}

	/**
	 * Refreshes the grid so the extra cell appears or disappears at once.
	 */
	public void setAskMemVisible(boolean askMemVisible) {
		this.askMemVisible = askMemVisible;
		notifyDataSetChanged();
	}

	private int size() {
		return mData != null ? mData.size() : 0;
	}

	public boolean isAskGroupMem(int position) {
		// Example: with 4 members and the extra cell on, position 4 is the invite cell; with it
		// off, no position matches.
		return askMemVisible && position == size();
	}

	@Override
	public int getCount() {
		return size() + (askMemVisible ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// Positions out of range, including the invite cell, give null instead of throwing.
		return position >= 0 && position < size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return GroupMemberAdapter.bindCell(mContext, mLayoutInflater, convertView,
				(GroupUserBean) getItem(position), options);
	}
}
