/*
 * Backs check lists of users, such as InviteGroupAct's friend picker. It does not copy the list.
 * changeCheckStatus flips isCheck on the caller's own GroupMemUserBean and redraws, so the caller
 * reads selections straight from its list. getView shows each row's avatar, display name, user id
 * and check state.
 */
package com.android.lexun.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lexun.group.bean.GroupMemUserBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.message.mainframe.R;

import java.util.List;

/**
 * A check list of users (group members to remove, friends to invite); a tap on a row toggles it.
 */
public class ManageGroupUserAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<GroupMemUserBean> mData;
	private DisplayImageOptions options;

	public ManageGroupUserAdapter(Context ctx, List<GroupMemUserBean> data) {
		mLayoutInflater = LayoutInflater.from(ctx);
		mData = data;
		options = GroupMemberAdapter.imageOptions();
	}

	public void changeCheckStatus(int position) {
		// Positions outside the list give null and are ignored.
		GroupMemUserBean item = (GroupMemUserBean) getItem(position);
		if (item != null) {
			item.isCheck = !item.isCheck;
			// Redraws the visible rows so each CheckBox follows the bean's flag; the box is always
			// set from the bean, not from its own state.
			notifyDataSetChanged();
		}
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
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.groups_manage_user_item, null);
		}
		// Recycled rows are fully rebound, check state included, so a reused view never keeps
		// another row's tick.
		GroupMemUserBean item = (GroupMemUserBean) getItem(position);
		GroupUserBean bean = item.GroupUserBean;
		ImageLoader.getInstance().displayImage(bean.userface,
				(ImageView) convertView.findViewById(R.id.groups_item_face_id), options);
		((TextView) convertView.findViewById(R.id.groups_item_name_id)).setText(GroupMemberAdapter.nameOf(bean));
		((TextView) convertView.findViewById(R.id.groups_item_user_id_id)).setText("" + bean.userid);
		((CheckBox) convertView.findViewById(R.id.groups_item_check_id)).setChecked(item.isCheck);
		return convertView;
	}
}
