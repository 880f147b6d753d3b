/*
 * Loads the friend list once in onCreate and keeps the choice in mChosen, an ordered list that a
 * row tap toggles. The tenth friend is the last one accepted; further taps on unchosen rows only
 * show a tip. Back finishes with no result set, so the caller gets RESULT_CANCELED; done returns
 * the choice, which may be empty.
 */
package com.solrano.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.message.MessageBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solrano.friend.adapter.MyBaseAdapter;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks receivers among the local friends (at most 10); "done" returns RESULT_OK with the chosen
 * friends, an ArrayList of UserBean, under "RECEIVERS".
 */
public class FriendSendMsgActivity extends MessageBaseActivity {
	/**
	 * Cap on mChosen; a full list still lets taps remove a friend.
	 */
	private static final int MAX_RECEIVERS = 10;
	private List<UserBean> mList;
	/**
	 * Kept as an ArrayList, the type put into the result intent.
	 */
	private ArrayList<UserBean> mChosen = new ArrayList<UserBean>();
	private SendMsgAdapter mAdapter;
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_send_msg_main);
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_admin_1)
				.showImageForEmptyUri(R.drawable.default_admin_1).showImageOnFail(R.drawable.default_admin_1).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(4)).build();
		// Read once; friends added later show only when the screen opens again.
		mList = new FriendAdo(mContext).getFriendList(com.solrano.common.user.UserBean.userid);
		findViewById(R.id.friend_send_msg_empty_text).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
		ListView listView = (ListView) findViewById(R.id.friend_send_msg_listview);
		mAdapter = new SendMsgAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserBean ub = mList.get(position);
				// The stored objects are the very instances from mList, so contains and remove
				// find them whether or not UserBean overrides equals.
				if (mChosen.contains(ub)) {
					mChosen.remove(ub);
				} else if (mChosen.size() >= MAX_RECEIVERS) {
					Toast.makeText(mContext, R.string.friend_out_max_receivers_tip_text, Toast.LENGTH_SHORT).show();
				} else {
					mChosen.add(ub);
				}
				// Redraw so each row's check box follows mChosen.
				mAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.friend_send_msg_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.friend_send_msg_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// With nothing chosen the result carries an empty list.
				data.putExtra("RECEIVERS", mChosen);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	class SendMsgAdapter extends MyBaseAdapter {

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
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.friend_send_msg_item, parent, false);
			}
			UserBean ub = mList.get(position);
			// Rows that are FriendBean show their memo name; other UserBean rows show the nick.
			String name = ub instanceof FriendBean ? ((FriendBean) ub).memonick : ub.frinick;
			((TextView) view.findViewById(R.id.friend_send_msg_item_user_name)).setText(name);
			((TextView) view.findViewById(R.id.friend_send_msg_item_user_id)).setText("" + ub.friuserid);
			((CheckBox) view.findViewById(R.id.friend_send_msg_item_check)).setChecked(mChosen.contains(ub));
			ImageLoader.getInstance().displayImage(ub.img, (ImageView) view.findViewById(R.id.friend_send_msg_item_head_image), mOptions);
			return view;
		}
	}
}
