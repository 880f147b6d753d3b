/*
 * Shows the chat rooms for the current account in a sliding-menu screen. The list is filled first
 * from the local DBChatroom cache, then on each resume by MainTask, which asks the server through
 * ChatroomAdo when online and falls back to the cache otherwise. MessageAccountControl is driven
 * through this activity's lifecycle and reports account changes and unread state back into the
 * title and the tips icon. A connectivity receiver, registered in init_data and unregistered in
 * onDestroy, toggles the network-error bar, and tapping a row goes through enterChatRoom.
 */
package com.android.lexun.chatroom;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.chatroom.adapter.ChatRoomListAdapter;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.system.SystemSetting;
import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MessageAccountControl;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.solrano.common.user.UserBean;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.lexunframemessageback.ChatroomAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.ChatroomBean;
import com.solrano.lexunframemessageback.bean.ChatroomJsonBean;
import com.solrano.lexunframemessageback.cache.DBChatroom;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListAct extends SlidingActivity implements View.OnClickListener {
	private Context mContext = null;

	private MessageAccountControl mMessageAccountControl = null;

	private TextView mTitle = null;

	private View mCreateNewMessage = null;

	private View mChangeUser = null;

	private View mNetWorkError = null;

	private ImageView mUnreadMessageTips = null;

	private View mEmptyView = null;

	private ListView mList = null;

	/**
	 * Rows handed to mChatRoomListAdapter; MainTask clears and refills this same list on the UI
	 * thread and then calls notifyDataSetChanged.
	 */
	private List<ChatroomBean> mListData = null;

	private ChatRoomListAdapter mChatRoomListAdapter = null;

	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
	 * the first press always show the hint.
	 */
	private long exitTime = 0;
	private NetWorkChangeReceiver mNetWorkChangeReceiver = new NetWorkChangeReceiver();
	/**
	 * Checked by enterChatRoom, which skips navigation while it is true; EnterTask sets it back to
	 * false when it finishes or is cancelled.
	 */
	public boolean isEnterChatRoom = false;    //判断是否进入过聊天室

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.chat_room_list_main);
		// init_ui must run before init_data, which sets the adapter on mList and gives callbacks
		// to the MessageAccountControl created here.
		init_ui();
		init_data();
	}

	public void init_ui() {
		mMessageAccountControl = new MessageAccountControl();
		// MessageAccountControl follows this activity's lifecycle: created here, resumed in
		// onResume and destroyed in onDestroy.
		mMessageAccountControl.onCreate(this);
		mTitle = (TextView) findViewById(R.id.message_title_id);
		mCreateNewMessage = findViewById(R.id.message_create_message_id);
		if (mCreateNewMessage != null) {
			mCreateNewMessage.setVisibility(View.GONE);
		}
		mChangeUser = findViewById(R.id.message_change_user_id);
		if (mChangeUser != null) {
			mChangeUser.setOnClickListener(this);
		}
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
		// Sets the first state of the error bar; later changes come from NetWorkChangeReceiver.
		if (SystemUtil.isNetworkAvilable(mContext)) {
			mNetWorkError.setVisibility(View.GONE);
		} else {
			mNetWorkError.setVisibility(View.VISIBLE);
		}
		mUnreadMessageTips = (ImageView) findViewById(R.id.message_tips_id);
		mEmptyView = findViewById(R.id.message_empty_view_id);
		mList = (ListView) findViewById(R.id.message_listView_id);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The adapter is created in init_data, so a tap before then is ignored; arg2 is
				// the tapped row position.
				if (mChatRoomListAdapter != null) {
					ChatroomBean item = (ChatroomBean) mChatRoomListAdapter
							.getItem(arg2);
					enterChatRoom(item);
				}
			}

		});
	}

	public void init_data() {
		IntentFilter mNewFilter = new IntentFilter();
		mNewFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so each created instance holds one
		// registration.
		registerReceiver(mNetWorkChangeReceiver, mNewFilter);
		mMessageAccountControl
				.setOnUserChanListener(new MessageAccountControl.onUserChangeListener() {

					@Override
					public void onUserChange(int userId, String userNick,
							String img, String lxt) {
						updateTitle(userNick);
					}

					@Override
					public void onHaveUnReadMessage() {
						if (mUnreadMessageTips != null) {
							mUnreadMessageTips.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onHaveNoMessage() {
						if (mUnreadMessageTips != null) {
							mUnreadMessageTips.setVisibility(View.GONE);
						}
					}
				});
		// Cached rooms are shown at once, before MainTask's result arrives, so the list is not
		// blank while the request runs.
		mListData = new ArrayList<ChatroomBean>();
		DBChatroom dbc = new DBChatroom(mContext);
		List<ChatroomBean> list = dbc.getList();
		if (list != null && list.size() > 0) {
			mListData.addAll(list);
		}
		mChatRoomListAdapter = new ChatRoomListAdapter(mContext, mListData);
		mList.setAdapter(mChatRoomListAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMessageAccountControl.onDestory();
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
		mMessageAccountControl.onResum();
		// UserBean.nick is read on every resume, so a nickname changed elsewhere appears on
		// return; updateTitle ignores null.
		updateTitle(UserBean.nick);
		// Each resume starts a fresh MainTask, including the one right after onCreate.
		getData();
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit. For example, a press at 10000 ms with exitTime 0 shows
		// the hint and stores 10000; a press at 11500 ms gives 1500, not above 2000, so the app
		// closes.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.message_try_press_agin_quit),
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// The message service is stopped on exit only when this setting reports messages as
			// closed; otherwise it is left as is.
			if (SystemSetting.isColseMessage(mContext)) {
				SystemUtil.stopMessageService(mContext.getApplicationContext());
			}
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				// Clears the notification posted under this id before the process ends.
				notificationManager.cancel(888);// 取消显示
			}
			finish();
			// finish() closes only this activity; System.exit(0) then ends the whole process.
			System.exit(0);
		}
	}

	public void updateTitle(String title) {
		if (mTitle != null && title != null) {
			mTitle.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			switch (id) {
			case R.id.message_change_user_id:
				if (mMessageAccountControl != null) {
					mMessageAccountControl.showMenu();
				}
				break;
			}
		}
	}

	public void getData() {
		new MainTask().execute(0);
	}

	public class MainTask extends
			AsyncTask<Integer, Integer, List<ChatroomBean>> {
		/**
		 * Prefers server data: the request is made only when online, and a null bean, a result
		 * other than 1, or being offline all fall back to the DBChatroom cache.
		 */
		@Override
		protected List<ChatroomBean> doInBackground(Integer... params) {
			ChatroomJsonBean bean = null;
			List<ChatroomBean> list;
			if (SystemUtil.isNetworkAvilable(mContext)) {
				bean = ChatroomAdo.getInstance(mContext).getChatroom();
			}
			// 加载本地缓存数据
			if (bean != null && bean.result == 1) {
				list = bean.list;
			} else {
				DBChatroom dbc = new DBChatroom(mContext);
				list = dbc.getList();
			}
			return list;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<ChatroomBean> result) {
			super.onPostExecute(result);
			// Only a non-empty result replaces the rows; a null or empty one keeps what is shown.
			// So if 5 cached rooms are displayed and both server and cache yield nothing, the 5
			// stay and the list stays visible.
			if (result != null && result.size() > 0) {
				mListData.clear();
				mListData.addAll(result);
				mList.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				mChatRoomListAdapter.notifyDataSetChanged();
			} else {
				// With no new data, the empty view appears only when nothing has been loaded at
				// all.
				int count = mListData.size();
				if (count == 0) {
					mList.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.VISIBLE);
				} else {
					mList.setVisibility(View.VISIBLE);
					mEmptyView.setVisibility(View.GONE);
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	// 进入聊天室前判断聊天室是否已满
	public void enterChatRoom(ChatroomBean item) {
		// A null item is ignored and a full room only shows a toast. Navigation happens only
		// while isEnterChatRoom is false and the network is up; otherwise a network toast is shown.
		if (item != null) {
			if (item.usercount >= item.maxusercount) {
				// The label takes the room's maximum as its format argument. A room at 50 of 50
				// users shows the toast with 50 and returns before any network check.
				String msg = String.format(
						getString(R.string.chat_room_jion_error_label),
						item.maxusercount);
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				return;
			}
			if (!isEnterChatRoom) {
				if (SystemUtil.isNetworkAvilable(mContext)) {
					SystemControl.gotoChatRoom(mContext, item.roomid,
							UserBean.userid);
				} else {
					Toast.makeText(mContext, R.string.network_unvaliable_label,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 进入聊天室
	public class EnterTask extends
			AsyncTask<Integer, Integer, BaseJsonBean> {
		/**
		 * Room to enter, read in doInBackground and onPostExecute, so EnterTask must be built with
		 * a non-null item. The task shows a progress dialog and asks the server to enter the room.
		 * It then hides the dialog and clears isEnterChatRoom. Finally it opens the room on result
		 * 1, or shows the server's message, or a default failure text when none is given.
		 */
		private ChatroomBean mChatroomBean = null;

		public EnterTask(ChatroomBean item) {
			this.mChatroomBean = item;
		}

		@Override
		protected BaseJsonBean doInBackground(Integer... params) {
			return ChatroomAdo.getInstance(mContext)
					.Enter(mChatroomBean.roomid);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			isEnterChatRoom = false;
		}

		@Override
		protected void onPostExecute(BaseJsonBean result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();
			isEnterChatRoom = false;
			// A result of 1 counts as success here, as in MainTask.
			if (result != null && result.result == 1) {
				SystemControl.gotoChatRoom(mContext, mChatroomBean.roomid,
						UserBean.userid);
			} else if (result != null && result.msg != null
					&& !TextUtils.isEmpty(result.msg)) {
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000,
						R.drawable.messager_ico120_happy, result.msg);
			} else {
				String msg = mContext
						.getString(R.string.chat_room_text_join_chat_room_failure_label);
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000,
						R.drawable.messager_ico120_happy, msg);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SystemUtil.showdialog(mContext,
					R.string.chat_room_text_join_chat_room_label, true);
		}

	}

	/**
	 * 网络状态侦听
	 */
	class NetWorkChangeReceiver extends BroadcastReceiver {
		/**
		 * Hides the error bar when an active network exists and the mobile or Wi-Fi network
		 * reports available, and shows it when there is no active network. With an active network
		 * but neither type available, the bar keeps its current state.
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
