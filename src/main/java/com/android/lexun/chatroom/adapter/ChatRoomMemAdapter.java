/*
 * Feeds a list with one row per online chat room member from a list that the caller supplies.
 * getView reuses or inflates the member item layout, loads the avatar through the shared
 * ImageLoader, and writes the display name and the ID line. It then shows or hides the two badge
 * views. A null list counts as empty, and a position outside the list gives no item.
 */
package com.android.lexun.chatroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunframemessageback.bean.ChatroomUserBean;
import com.solrano.message.mainframe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 聊天室在线成员：头像、昵称（没有则 ID）、ID、管理员和禁言标记。
 */
public class ChatRoomMemAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<ChatroomUserBean> mData;
	/**
	 * Same image options as the room list: the sample head image as placeholder for an empty URI
	 * and while loading, 4 rounded corners, memory and disc caching.
	 */
	private DisplayImageOptions options;

	public ChatRoomMemAdapter(Context context, List<ChatroomUserBean> data) {
		mLayoutInflater = LayoutInflater.from(context);
		mData = data;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.chat_room_eg_head_img)
				.showStubImage(R.drawable.chat_room_eg_head_img)
				.displayer(new RoundedBitmapDisplayer(4))
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or the position lies outside
		// 0..size-1.
		return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not user ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.chat_room_mem_list_item, null);
		}
		ChatroomUserBean item = (ChatroomUserBean) getItem(position);
		if (item != null) {
			// When nick is null or empty the name falls back to the user id digits; for example
			// userid 1234 with no nick shows "1234" as the name and "ID:1234" below it.
			ImageLoader.getInstance().displayImage(item.userface,
					(ImageView) convertView.findViewById(R.id.chat_room_mem_face_id), options);
			((TextView) convertView.findViewById(R.id.chat_room_mem_nick_id))
					.setText(TextUtils.isEmpty(item.nick) ? "" + item.userid : item.nick);
			((TextView) convertView.findViewById(R.id.chat_room_mem_userid_id)).setText("ID:" + item.userid);
			// Only a value of exactly 1 shows the badge. Any other value uses GONE, so the badge
			// takes no space.
			convertView.findViewById(R.id.chat_room_mem_admin_id).setVisibility(item.isadmin == 1 ? View.VISIBLE : View.GONE);
			// Both badges are set on every bind because rows are recycled and would otherwise keep
			// the previous member's flags.
			convertView.findViewById(R.id.chat_room_mem_black_id).setVisibility(item.isblack == 1 ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}
}
