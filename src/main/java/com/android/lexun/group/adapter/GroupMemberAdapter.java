/*
 * Shows a group's members in a grid with an invite cell first. It also holds the helpers the other
 * group adapters share: imageOptions, nameOf and bindCell. getView shifts the position by one, so
 * position p shows member p-1. Cell 0 is bound with a null bean, which bindCell draws as the
 * invite entry.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.message.mainframe.R;

import java.util.List;

/**
 * All members of a group in a grid. Cell 0 is the "invite" cell, cell p shows member p-1; getItem
 * takes the member index itself (the caller subtracts the invite cell).
 */
public class GroupMemberAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<GroupUserBean> mData;
	private DisplayImageOptions options;

	public GroupMemberAdapter(Context ctx, List<GroupUserBean> data) {
		mContext = ctx;
		mLayoutInflater = LayoutInflater.from(ctx);
		mData = data;
		options = imageOptions();
	}

	static DisplayImageOptions imageOptions() {
		// Builds a new options object on each call. Both empty-uri and loading images use the
		// default avatar, and images are rounded with radius 4.
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_admin_1)
				.displayer(new RoundedBitmapDisplayer(4)).showStubImage(R.drawable.default_admin_1)
				.cacheInMemory().cacheOnDisc().build();
	}

	/** gnick, else nick, else the user id. */
	static String nameOf(GroupUserBean bean) {
		// Example: gnick "" and nick "Bo" give "Bo"; with both empty, the id is returned as text,
		// such as "1024".
		if (!TextUtils.isEmpty(bean.gnick)) {
			return bean.gnick;
		}
		if (!TextUtils.isEmpty(bean.nick)) {
			return bean.nick;
		}
		return "" + bean.userid;
	}

	/** Fills a groups_member_grid_item cell with a member, or with the invite entry when bean is null. */
	static View bindCell(Context ctx, LayoutInflater inflater, View convertView, GroupUserBean bean,
			DisplayImageOptions options) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.groups_member_grid_item, null);
		}
		ImageView face = (ImageView) convertView.findViewById(R.id.groups_item_face_id);
		TextView name = (TextView) convertView.findViewById(R.id.groups_item_name_id);
		View host = convertView.findViewById(R.id.groups_item_host_id);
		if (bean == null) {
			// Cancels any load still pending on a recycled face view, so a member's picture cannot
			// replace the fixed invite image afterwards.
			ImageLoader.getInstance().cancelDisplayTask(face);
			face.setImageResource(R.drawable.groups_bg_establish_groups);
			name.setText(R.string.groups_text_ask_new_member);
			host.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage(bean.userface, face, options);
			name.setText(nameOf(bean));
			// isadmin 1 shows the host marker; any other value hides it, which also clears the
			// marker on recycled cells.
			host.setVisibility(bean.isadmin == 1 ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// One more than the member count for the invite cell; with no list there is still one
		// cell.
		return (mData != null ? mData.size() : 0) + 1;
	}

	@Override
	public Object getItem(int index) {
		return mData != null && index >= 0 && index < mData.size() ? mData.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Example: with 3 members, positions 1 to 3 map to indices 0 to 2, and position 0 gets
		// null, the invite cell.
		GroupUserBean bean = position == 0 ? null : (GroupUserBean) getItem(position - 1);
		return bindCell(mContext, mLayoutInflater, convertView, bean, options);
	}
}
