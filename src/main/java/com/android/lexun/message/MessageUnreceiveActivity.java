/*
 * Lists the senders blocked for the account whose id comes in the "user_id" extra, reading them
 * from DBBlackUser, and lets each one be unblocked. onCreate builds the image options, wires the
 * back button and the list, then calls refresh. refresh reloads mList from the database, shows or
 * hides the empty text and notifies the adapter. Each row's remove button deletes that pair from
 * the database and calls refresh again, so the screen follows the stored list.
 */
package com.android.lexun.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solrano.lexunframemessageback.bean.BlackUserBean;
import com.solrano.lexunframemessageback.cache.DBBlackUser;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The senders the account of "user_id" receives no messages from; each row can be unblocked.
 */
public class MessageUnreceiveActivity extends MessageBaseActivity {
	/**
	 * Owner account id. It stays 0 when the intent has no "user_id" extra, and every query and
	 * delete uses it.
	 */
	private int mUserId = 0;
	/**
	 * Backing list of the adapter. It is cleared and refilled in place, so the adapter keeps the
	 * same reference.
	 */
	private List<BlackUserBean> mList = new ArrayList<BlackUserBean>();
	private TextView mEmptyView = null;
	private UnreceiveAdapter mAdapter = null;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_unreceive_main);
		mUserId = getIntent().getIntExtra("user_id", 0);
		// Avatars show default_admin_1 while loading or when the URL is empty. They are cached in
		// memory and on disk, and drawn with 4-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.showStubImage(R.drawable.default_admin_1)
				.cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(4))
				.cacheOnDisc()
				.build();
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEmptyView = (TextView) findViewById(R.id.message_no_unreceive_id);
		ListView listView = (ListView) findViewById(R.id.message_unreceive_list_id);
		mAdapter = new UnreceiveAdapter();
		listView.setAdapter(mAdapter);
		refresh();
	}

	/**
	 * Needs mEmptyView and mAdapter, so it may only run after onCreate has assigned them. A null
	 * result from getList counts as an empty list, which shows the empty text.
	 */
	public void refresh() {
		mList.clear();
		List<BlackUserBean> list = new DBBlackUser(mContext).getList(mUserId);
		if (list != null) {
			mList.addAll(list);
		}
		mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	public class UnreceiveAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.message_unreceive_item, null);
			}
			final BlackUserBean item = mList.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.message_user_name_id);
			// Falls back to the numeric id when the nickname is empty. For example, id 1024 with
			// no nick shows "1024" in both text views.
			name.setText(TextUtils.isEmpty(item.blacknick) ? "" + item.blackuserid : item.blacknick);
			((TextView) convertView.findViewById(R.id.message_user_id)).setText("" + item.blackuserid);
			ImageLoader.getInstance().displayImage(item.userface,
					(ImageView) convertView.findViewById(R.id.message_photo_id), options);
			convertView.findViewById(R.id.message_remove_unreceive_id).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Removes the block for this sender under the current account; refresh
							// then reloads the list so the row disappears.
							new DBBlackUser(mContext).delete(mUserId, item.blackuserid);
							refresh();
						}
					});
			return convertView;
		}
	}
}
