/*
 * Feeds a list with one row per chat room from a list that the caller supplies. getView reuses the
 * recycled row or inflates the room item layout. It then fills the icon through the shared
 * ImageLoader, the room name, the remark and a "current/max" user count. A null list counts as
 * empty, and a position outside the list gives no item.
 */
package com.android.lexun.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunframemessageback.bean.ChatroomBean;
import com.solrano.message.mainframe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 聊天室列表：图标、房间名、说明、人数/上限。
 */
public class ChatRoomListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<ChatroomBean> mData;
	/**
	 * Built once in the constructor. An empty URI and a still-loading image both show the sample
	 * head image, corners are rounded by 4, and images are cached in memory and on disc.
	 */
	private DisplayImageOptions options;

	public ChatRoomListAdapter(Context context, List<ChatroomBean> data) {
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
		// The position doubles as the id, so ids follow list order and do not stay with a room if
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.chat_room_list_item, null);
		}
		ChatroomBean item = (ChatroomBean) getItem(position);
		// With no item the recycled view is returned untouched, so it can still show another
		// room's data.
		if (item != null) {
			// The count line joins the two numbers directly; for example usercount 12 and
			// maxusercount 50 show "12/50".
			ImageLoader.getInstance().displayImage(item.icon,
					(ImageView) convertView.findViewById(R.id.chat_room_room_img_id), options);
			((TextView) convertView.findViewById(R.id.chat_room_room_head_id)).setText(item.roomname);
			((TextView) convertView.findViewById(R.id.chat_room_room_remark_id)).setText(item.remark);
			((TextView) convertView.findViewById(R.id.chat_room_peoples_number_id)).setText(item.usercount + "/" + item.maxusercount);
		}
		return convertView;
	}
}
