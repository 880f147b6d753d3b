/*
 * Lists the online members of one chat room, whose id arrives in the intent under RoomKey, and
 * opens a member card when a row is tapped. In onCreate, getData(true) only shows the loading
 * animation while the list is empty. The first request is made by getData(false) in onResume,
 * which runs MainTask to fetch members through ChatroomAdo. MainTask's result refreshes the rows,
 * the empty view and the online-count title together. A connectivity receiver toggles the
 * network-error bar between init_data and onDestroy.
 */
package com.android.lexun.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.chatroom.adapter.ChatRoomMemAdapter;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.lexunframemessageback.ChatroomAdo;
import com.solrano.lexunframemessageback.bean.ChatroomUserBean;
import com.solrano.lexunframemessageback.bean.ChatroomUserJsonBean;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMemListAct extends MessageBaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key for the room id; init_data reads it with -1 as the missing value.
	 */
	public static String RoomKey = "ChatRoomId";

	private View mEmptyView = null;

	private TextView mTitle = null;

	private View mCanncelView = null;

	private View mClearView = null;
	
	private View mNetWorkError = null;

	private ListView mList = null;

	private EditText mEdit = null;

	private View mSearchMain = null;

	private View mBackView = null;

	private View mLoddingView = null;

	/**
	 * Room whose members are fetched and passed on to the member card; set from the intent in
	 * init_data.
	 */
	private int mRoomId = 0;

	/**
	 * Rows handed to mChatRoomMemAdapter; MainTask clears and refills this list, and updateTitle
	 * and updateView read its size.
	 */
	public List<ChatroomUserBean> mListData = null;

	public ChatRoomMemAdapter mChatRoomMemAdapter = null;

	/**
	 * Kept so stopLodding can stop the animation started by showLoddingView; null when no
	 * animation runs.
	 */
	private AnimationDrawable loadingImgAnim = null;
	
	private NetWorkChangeReceiver mNetWorkChangeReceiver = new NetWorkChangeReceiver();

	public void init_ui() {
		mEmptyView = findViewById(R.id.message_empty_view_id);
		mTitle = (TextView) findViewById(R.id.message_title_id);
		mCanncelView = findViewById(R.id.message_btn_canncle_id);
		mClearView = findViewById(R.id.message_clear_input_id);
		mEdit = (EditText) findViewById(R.id.message_search_edit_id);
		mSearchMain = findViewById(R.id.message_coversation_edit_middle_id);
		mBackView = findViewById(R.id.message_back_id);
		mList = (ListView) findViewById(R.id.message_listView_id);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mChatRoomMemAdapter != null) {
					ChatroomUserBean item = (ChatroomUserBean) mChatRoomMemAdapter
							.getItem(arg2);
					if (item != null) {
						// The room id goes along with the tapped member's id, nick and face, so
						// the card opens in this room's context.
						SystemControl.gotoChatRoomCard(mContext,
								mRoomId, item.userid, item.nick, item.userface);
					}
				}
			}

		});
		
		mNetWorkError = findViewById(R.id.friend_no_wlan_layout);
		if (mNetWorkError != null) {
			mNetWorkError.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 设置网络
					try {
						Intent wifiSettingsIntent = new Intent(
								"android.settings.WIRELESS_SETTINGS");
						startActivity(wifiSettingsIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		mLoddingView = findViewById(R.id.friend_list_get_friend_progressBar_layout);
	}

	/**
	 * Swaps the empty view for the loading layout and restarts its frame animation from the first
	 * frame, so a repeated call does not resume mid-cycle.
	 */
	public void showLoddingView() {
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
		if (mLoddingView != null) {
			mLoddingView.setVisibility(View.VISIBLE);
			ImageView view = (ImageView) mLoddingView
					.findViewById(R.id.friend_paper_gallery_loading_img);
			if (view != null) {
				view.setBackgroundResource(R.drawable.friend_loading_animation_bg);
				// The background is cast to AnimationDrawable, so friend_loading_animation_bg must
				// be an animation-list resource.
				loadingImgAnim = (AnimationDrawable) view.getBackground();
				if (loadingImgAnim != null) {
					loadingImgAnim.selectDrawable(0);
					loadingImgAnim.start();
				}
			}
		}
	}

	public void stopLodding() {
		if (loadingImgAnim != null) {
			loadingImgAnim.stop();
			// Clearing the reference makes a second stopLodding skip the animation and only hide
			// the layout.
			loadingImgAnim = null;
		}
		if (mLoddingView != null) {
			mLoddingView.setVisibility(View.GONE);
		}
	}

	public void init_data() {
		Intent data = getIntent();
		if (data != null) {
			mRoomId = data.getIntExtra(RoomKey, -1);
		}
		// finish() only schedules closing, so the setup below still runs with room id -1.
		if (mRoomId == -1) {
			finish();
		}
		mListData = new ArrayList<ChatroomUserBean>();

		// onClick acts only on back; taps on cancel and clear reach it and fall through the
		// switch.
		init_click_listen(mCanncelView);
		init_click_listen(mClearView);
		init_click_listen(mBackView);
		mChatRoomMemAdapter = new ChatRoomMemAdapter(mContext, mListData);
		mList.setAdapter(mChatRoomMemAdapter);
		
		if (SystemUtil.isNetworkAvilable(mContext)) {
			mNetWorkError.setVisibility(View.GONE);
		} else {
			mNetWorkError.setVisibility(View.VISIBLE);
		}
		
		// Registered here and unregistered in onDestroy.
		IntentFilter mNewFilter = new IntentFilter();
		mNewFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetWorkChangeReceiver, mNewFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_room_mem_list_main);
		init_ui();
		init_data();
		// mListData is still empty here, so the title shows a count of 0 until MainTask finishes.
		updateTitle();
		// With an empty list this only starts the loading animation; the request itself comes from
		// onResume, which follows onCreate.
		getData(true);
	}

	public void init_click_listen(View v) {
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mNetWorkChangeReceiver != null)
			unregisterReceiver(mNetWorkChangeReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getData(false) always starts MainTask, so members are refreshed each time the screen
		// returns.
		getData(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			switch (id) {
			case R.id.message_back_id:
				hideInputMethod();
				finish();
				break;
			}
		}
	}

	private void hideInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so nothing is hidden when no view has
		// focus.
		if (getWindow() != null && getWindow().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void updateTitle() {
		int count = mListData.size();
		if (mTitle != null) {
			// The format argument is the number of rows now in mListData; for example, 12 members
			// gives the online label with 12.
			mTitle.setText(String.format(
					getString(R.string.chat_room_text_on_line_label), count));
		}
	}

	public void updateView() {
		int count = 0;
		if (mListData != null) {
			count = mListData.size();
		}
		if (count == 0) {
			mList.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mList.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}

	public void getData(boolean isShowLoding) {
		// Loading is shown instead of a request only when the list is empty and isShowLoding is
		// true. For example, onCreate's call with 0 rows shows the spinner, while onResume's call
		// fetches.
		if (mListData != null && mListData.size() == 0 && isShowLoding) {
			showLoddingView();
		} else {
			new MainTask().execute(0);
		}
	}

	public class MainTask extends
			AsyncTask<Integer, Integer, List<ChatroomUserBean>> {
		@Override
		protected List<ChatroomUserBean> doInBackground(Integer... params) {
			// Stays null when ChatroomAdo returns no bean; no network check is made before the
			// request.
			List<ChatroomUserBean> list = null;
			ChatroomUserJsonBean bean = ChatroomAdo.getInstance(mContext)
					.getOnlineUser(mRoomId);
			if (bean != null) {
				list = bean.list;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<ChatroomUserBean> result) {
			super.onPostExecute(result);
			stopLodding();
			// A null or empty result keeps the previous rows, but updateView and updateTitle still
			// run. So after a failed fetch with 3 members shown, the title stays at 3.
			if (result != null && result.size() > 0) {
				mListData.clear();
				mListData.addAll(result);
				updateView();
				updateTitle();
				mChatRoomMemAdapter.notifyDataSetChanged();
			} else {
				updateView();
				updateTitle();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}
	
	/**
	 * 网络状态侦听
	 */
	class NetWorkChangeReceiver extends BroadcastReceiver {
		/**
		 * Same rule as the room list: an active network with mobile or Wi-Fi available hides the
		 * bar, and no active network shows it. Any other case leaves it unchanged.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (manager != null) {
					NetworkInfo ni = manager.getActiveNetworkInfo();
					if (ni != null) {
						NetworkInfo netWorkMobileINfo = manager
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						if (netWorkMobileINfo != null
								&& netWorkMobileINfo.isAvailable()) {// 当前使用移动网络
							if (mNetWorkError != null) {
								mNetWorkError.setVisibility(View.GONE);
							}
						} else {
							NetworkInfo netWorkWiFlINfo = manager
									.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							if (netWorkWiFlINfo != null
									&& netWorkWiFlINfo.isAvailable()) {// 当前使用wifi网络
								if (mNetWorkError != null) {
									mNetWorkError.setVisibility(View.GONE);
								}
							}
						}
					} else {// 没有网络
						if (mNetWorkError != null) {
							mNetWorkError.setVisibility(View.VISIBLE);
						}
					}
					
				}
			}
		}
	}

}
