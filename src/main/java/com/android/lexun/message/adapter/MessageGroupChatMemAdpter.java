/*
 * Shows the members of a group-send list as cells with an avatar and a name, loading avatars
 * through the shared ImageLoader. A null list counts as empty. A position outside the list yields
 * no item and leaves the cell as it was inflated or recycled.
 */
package com.android.lexun.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solrano.lexunframemessageback.bean.GroupSendBean;
import com.solrano.message.mainframe.R;

import java.util.List;

/** One grid cell a member of a group-send list: avatar and nick (or id). */
public class MessageGroupChatMemAdpter extends MessageBaseAdapter {
	private List<GroupSendBean> mList = null;
	private DisplayImageOptions options;

	public MessageGroupChatMemAdpter(Context context, List<GroupSendBean> list) {
		super(context);
		mList = list;
		// Avatars use default_admin_1 while loading or when the URL is empty. They are cached in
		// memory and on disk, and get 4-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.showStubImage(R.drawable.default_admin_1)
				.cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(4))
				.cacheOnDisc()
				.build();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null && position >= 0 && position < mList.size() ? mList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.message_group_chat_mem_item, null);
		}
		GroupSendBean item = (GroupSendBean) getItem(position);
		if (item != null) {
			TextView name = (TextView) convertView.findViewById(R.id.message_user_name_id);
			// An empty nick falls back to the user id; for example, id 57 with no nick shows "57".
			name.setText(TextUtils.isEmpty(item.nick) ? "" + item.userid : item.nick);
			ImageLoader.getInstance().displayImage(item.userface,
					(ImageView) convertView.findViewById(R.id.message_photo_id), options);
		}
		return convertView;
	}
}
