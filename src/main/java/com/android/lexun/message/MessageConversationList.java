/*
 * Shows the current account's conversation list from the local session database and lets the user
 * search, open, block or delete conversations. Background tasks reload the list into mSessionList
 * in place, and the adapter is built around that same list. A long press enters edit mode (mMode
 * 1): rows get checked, the footer comes off and the head and bottom bars swap, until cancel, back
 * or a finished action restores normal mode. Incoming messages reach ConversationCallBack. For
 * three minutes after the first one they are batched and flushed by a Timer through mMainHandler;
 * after that each one updates its row directly. Receivers registered in onCreate and unregistered
 * in onDestroy track connectivity, new accounts and session changes.
 */
package com.android.lexun.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.group.GroupHotAct;
import com.android.lexun.message.adapter.MessageConversationListAdapter;
import com.android.lexun.message.entity.MessaageConversationBean;
import com.android.lexun.message.inter.MainTabActivity;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.system.SystemSetting;
import com.android.lexun.message.util.LogUtil;
import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MessageAccountControl;
import com.android.lexun.message.view.MyDialogNoBtn;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.solrano.common.user.UserBean;
import com.solrano.frame.service.bean.MessageOffline;
import com.solrano.frame.service.bean.MessageRelate;
import com.solrano.frame.service.bean.MessageTips;
import com.solrano.frame.service.bean.NearUserList;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.lexunframemessageback.CMessage;
import com.solrano.lexunframemessageback.IMessageCallBack;
import com.solrano.lexunframemessageback.MessageNotifyManager;
import com.solrano.lexunframemessageback.bean.BlackUserBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.bean.SessionBean;
import com.solrano.lexunframemessageback.cache.DBBlackUser;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.lexunframemessageback.cache.DBSession;
import com.solrano.login.LoginAct;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageConversationList extends SlidingActivity implements
		OnClickListener {
	/**
	 * Points at the live instance. It is set at the end of onCreate and nulled in onDestroy, so it
	 * is null whenever no instance is alive.
	 */
	public static MessageConversationList mMessageConversationList = null;

	private View mChangeUser = null;// 修改人id按钮
	private EditText mEditView = null;// 输入框
	private ListView mListView = null;// 消息列表
	/**
	 * Clear button inside the search header. It starts hidden and is shown only while the search
	 * box holds text.
	 */
	private View mClearView = null;

	/**
	 * The head and bottom views below are switched between visible and gone by
	 * updateBottomAndHeadView, according to mMode.
	 */
	private View mViewHead = null;// 头部
	private View mViewEditHead = null;

	private View mViewEditBottom = null;
	private View mUserEditHeadView = null;
	private View mUserEditBottomView = null;
	private View mUserViewHead = null;
	private View mCreateNewMessage = null;// 创建新消息

	private View mCanncelView = null;
	private CheckBox mSelectAllView = null;
	private View mDeleteAllView = null;
	private View mNetWorkError = null;
	private TextView mTitle = null;
	/**
	 * List footer holding the unreceive and join-group buttons. It is attached and detached at
	 * runtime, and isAddFootView tracks its state.
	 */
	private View mUnreceiveMessageView = null;

	private ImageView mUnreadMessageTips = null;
	private View mCanncelInputView = null;
	private View mAddMoreGroup = null;

	/**
	 * True while mUnreceiveMessageView is attached as the footer. Every add and remove checks and
	 * updates this flag, so the footer is never added twice.
	 */
	private boolean isAddFootView = false;
	/**
	 * True once the search header is attached. List positions are then one higher than adapter
	 * indices, so click handlers subtract one.
	 */
	private boolean isAddHeadView = false;

	/**
	 * Account whose sessions are loaded, opened and deleted. It starts at 10000 until a login or
	 * an account switch replaces it.
	 */
	private int mCurrentUserId = 10000;

	private MessageConversationListAdapter mMessageConversationListAdapter = null;

	private View mEditMiddleView = null;
	private int mMode = 0;// 0：普通，1：会话编辑，2：用户编辑
	private ConversationCallBack mConversationCallBack = new ConversationCallBack();

	private Context mContext = null;

	private LayoutInflater mLayoutInflater = null;

	/**
	 * Created once in onCreate and handed to the adapter constructor. After that it is only
	 * cleared, added to or removed from, never reassigned.
	 */
	private List<MessaageConversationBean> mSessionList = null;

	/**
	 * True between onResume and onPause. refrsh starts no reload while it is false.
	 */
	public boolean isVisable = true;
	public boolean isChooseAllSession = false;
	public boolean isChooseAllUser = false;
	/**
	 * Key of the last SearchTask started. search() ignores a repeat of the same key, and null
	 * means no search is active.
	 */
	private String mSearchKey = null;
	private NewUserAddedBroadCast mNewUserAddedBroadCast = new NewUserAddedBroadCast();
	/**
	 * Values of msg.what sent to mMainHandler and dispatched in MainHandler.handleMessage.
	 */
	public final int msg_delete_conversation_success = 1;
	public final int msg_delete_user_success = 2;
	public final int msg_delete_user_failure = 3;
	public final int msg_have_unchoose_session = 4;
	public final int msg_unreceive_success = 5;
	public final int msg_unreceive_failure = 6;
	public final int msg_have_unchoose_user = 7;
	public final int msg_refresh_session_list = 8;

	private MainHandler mMainHandler = new MainHandler();

	private MessageAccountControl mMessageAccountControl = null;// 左侧菜单
	/**
	 * exitTime holds the time of the last back press in normal mode, for the two-presses-to-quit
	 * check in onBackPressed.
	 */
	private int delPos = -1;
	private long exitTime = 0;

	/**
	 * Messages batched by ConversationCallBack during the first three minutes. mTimeTask drains it
	 * on the UI thread.
	 */
	private List<MessageBean> mRefreshMessage = new ArrayList<MessageBean>();
	/**
	 * Zero until the first batched message arrives, then the time the batch timer started. Once
	 * more than three minutes have passed, every callback takes the direct path.
	 */
	private long lStartTiem = 0;
	/**
	 * Runs mTimeTask. It is cancelled and nulled either when the three-minute window ends or in
	 * onDestroy. Once it is null, callback schedules nothing more.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Runs on the Timer thread or the callback thread, so all work is posted to mMainHandler. That
	 * keeps mRefreshMessage, the list and the adapter on the UI thread.
	 */
	private TimerTask mTimeTask = new TimerTask() {

		public void run() {
			mMainHandler.post(new Runnable() {

				public void run() {
					if (mRefreshMessage.size() > 0) {
						try {
							// Reloads the whole list from the database, so one reload covers every
							// batched message.
							refrsh();
							MessageNotifyManager noticemessage = MessageNotifyManager
									.getInstance(mContext);
							if (noticemessage != null) {
								// Only the newest batched message raises a notification. With
								// three queued, only the third one is shown.
								noticemessage.notifation(mRefreshMessage
										.get(mRefreshMessage.size() - 1), 0);
							}
							mRefreshMessage.clear();
						} catch (Exception e) {
							// Clearing on failure too means a failing batch is dropped rather than
							// retried on every tick.
							mRefreshMessage.clear();
						}
					}
				}
			});

		}
	};

	/**
	 * On a connectivity change with an active network and an available mobile network, it moves
	 * isSendFinish from 0 to 1. In every other case it changes nothing.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction()
					.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectMgr = (ConnectivityManager) arg0
						.getSystemService(arg0.CONNECTIVITY_SERVICE);
				if (connectMgr != null) {
					NetworkInfo activeInfo = connectMgr.getActiveNetworkInfo();
					if (null != activeInfo) {
						NetworkInfo mobInfo = connectMgr
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						if (null != mobInfo
								&& mobInfo
										.isAvailable()) {
							if (isSendFinish == 0) {
								isSendFinish = 1;
							}
						} else {
							NetworkInfo wifiInfo = connectMgr
									.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							if (null != wifiInfo && wifiInfo.isAvailable()) {// 如果是wifi
							}
						}

					}
				}
			}

		}
	};

	/**
	 * Hides the parent tab bar when hosted in MainTabActivity. It is called on entering edit mode
	 * and does nothing for any other parent.
	 */
	public void hide() {
		Activity act = getParent();
		if (act != null && act instanceof MainTabActivity) {
			MainTabActivity entivity = (MainTabActivity) act;
			entivity.hideTab();
		}
	}

	/**
	 * Shows the parent tab bar again, unless the sliding account menu is open.
	 */
	public void show() {
		Activity act = getParent();
		if (act != null && act instanceof MainTabActivity) {
			MainTabActivity entivity = (MainTabActivity) act;
			if (getSlidingMenu().isMenuShowing() == false) {
				entivity.showTab();
			}
		}
	}

	/**
	 * Must be called after each change of mMode. Mode 1 shows the conversation edit head and
	 * delete bar. Mode 2 shows the user edit views and syncs the select-all box to
	 * isChooseAllSession. Any other value restores the normal head.
	 */
	public void updateBottomAndHeadView() {
		if (mMode == 1) {
			mViewHead.setVisibility(View.GONE);
			mViewEditHead.setVisibility(View.VISIBLE);
			mViewEditBottom.setVisibility(View.VISIBLE);
			mUserEditHeadView.setVisibility(View.GONE);
			mUserEditBottomView.setVisibility(View.GONE);
			mUserViewHead.setVisibility(View.VISIBLE);
		} else if (mMode == 2) {
			mViewHead.setVisibility(View.VISIBLE);
			mViewEditHead.setVisibility(View.GONE);
			mViewEditBottom.setVisibility(View.GONE);
			mUserEditHeadView.setVisibility(View.VISIBLE);
			mUserEditBottomView.setVisibility(View.VISIBLE);
			mUserViewHead.setVisibility(View.GONE);
			mSelectAllView.setChecked(isChooseAllSession);
		} else {
			mViewHead.setVisibility(View.VISIBLE);
			mViewEditHead.setVisibility(View.GONE);
			mViewEditBottom.setVisibility(View.GONE);
			mUserEditHeadView.setVisibility(View.GONE);
			mUserEditBottomView.setVisibility(View.GONE);
			mUserViewHead.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receivers registered in onCreate. Android throws
		// IllegalArgumentException for a receiver that was never registered.
		if (mNewUserAddedBroadCast != null) {
			unregisterReceiver(mNewUserAddedBroadCast);
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		if (mNetWorkChangeReceiver != null) {
			unregisterReceiver(mNetWorkChangeReceiver);
		}
		// Drops the adapter's back reference and the static instance, so neither keeps this
		// activity reachable.
		mMessageConversationListAdapter.mMessageConversationList = null;
		mMessageConversationList = null;
		mMessageAccountControl.onDestory();
		unRegisterSessionChangeReceiver();
		// Cancelling stops the timer thread. Nulling the field also stops ConversationCallBack
		// from scheduling or flushing through it.
		if (mTimer !=null) {
			mTimer.cancel();
			mTimer = null;
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		isVisable = false;
	}

	public void test() {
		mLoginLxt = "LOGIN_LXT_PLACEHOLDER";
		mLoginFace = "http://img.example/face/demo_1.jpg";
		mLoginNick = "demo_user";
		mLoginId = 43151834;
		mCurrentUserId = UserBean.userid;
	}

	/**
	 * isVisable must be true before refrsh runs, or the reload is skipped. The message callback is
	 * registered last, so new messages are routed to this instance while it is resumed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isVisable = true;
		// Resetting the search key and clearing the box makes the list reload in full every time
		// the screen returns.
		mSearchKey = null;
		clearInput();
		mMessageConversationListAdapter.setSearchKey(mSearchKey);
		LoginHelper login = new LoginHelper(this);
		if (login.isLogin()) {
			mLoginLxt = login.getUserLxt();
			mLoginFace = login.getUserFace();
			mLoginNick = login.getNick();
			// mLoginId stops being -1 here, which is what lets refrsh load sessions at all.
			mLoginId = login.getUserid();
			mCurrentUserId = UserBean.userid;
		}
		mMessageAccountControl.onResum();
		updateTitle(UserBean.nick);
		refrsh();
		CMessage.setmIMessageCallBack(mConversationCallBack);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_list_main);

		mContext = this;
		mMessageAccountControl = new MessageAccountControl();
		mMessageAccountControl.onCreate(this);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		// Sessions are loaded synchronously on the UI thread before init_UI builds the adapter
		// around mSessionList. onResume later reloads them asynchronously with nicknames and group
		// names applied.
		mSessionList = new ArrayList<MessaageConversationBean>();
		LoginHelper login = new LoginHelper(this);
		if (login.isLogin()) {
			mCurrentUserId = login.getUserid();

			DBSession dbSession = new DBSession(mContext);
			List<SessionBean> result = dbSession.getList(mCurrentUserId);
			if (result != null && result.size() != 0) {
				mSessionList.clear();
				for (SessionBean item : result) {
					MessaageConversationBean temp = new MessaageConversationBean();
					temp.init(item, false);
					mSessionList.add(temp);
				}
			}
		}
		// Must run after mSessionList exists, because the adapter is constructed with it.
		init_UI();

		mMessageAccountControl
				.setOnUserChanListener(new MessageAccountControl.onUserChangeListener() {

					@Override
					public void onUserChange(int userId, String userNick,
							String img, String lxt) {
						// An account switch changes the id first, so the reload that follows reads
						// the new account's sessions.
						mCurrentUserId = userId;
						refrsh();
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
		// Three receivers are registered here, two of them for CONNECTIVITY_ACTION. onDestroy
		// unregisters each one.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.lexun.message.newUserAdded");
		registerReceiver(mNewUserAddedBroadCast, filter);

		IntentFilter mNewFilter = new IntentFilter();
		mNewFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetWorkChangeReceiver, mNewFilter);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		mMessageConversationList = this;
		regiterSessionChangeReceiver();
	}

	public void clearInput() {
		if (mEditView != null) {
			mEditView.setText("");
		}
	}

	/**
	 * Only type 0 is handled. It unchecks every session and notifies the adapter. Any other type,
	 * or a null list, does nothing.
	 */
	public void clear(int type) {
		if (type == 0) {
			if (mSessionList != null) {
				for (MessaageConversationBean item : mSessionList) {
					item.isCheck = false;
					if (mMessageConversationListAdapter != null) {
						mMessageConversationListAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Type 0 checks every session and redraws once. Other types do nothing.
	 */
	public void selectAll(int type) {
		if (type == 0) {
			if (mSessionList != null) {
				for (MessaageConversationBean item : mSessionList) {
					item.isCheck = true;
				}
				if (mMessageConversationListAdapter != null) {
					mMessageConversationListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Starts a SearchTask only for a non-null key that differs from mSearchKey. Typing "ab" and
	 * then setting "ab" again queries once. Empty text is handled in afterTextChanged instead.
	 */
	public void search(String key) {
		if (key != null
				&& (mSearchKey == null || !(mSearchKey.equals(key)))) {
			mSearchKey = key;
			new SearchTask().execute(mSearchKey);
		}
	}

	public void init_UI() {
		mNetWorkError = findViewById(R.id.friend_no_wlan_layout);
		if (mNetWorkError != null) {
			mNetWorkError.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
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
		// Sets the no-network banner's starting state. NetWorkChangeReceiver updates it
		// afterwards.
		if (SystemUtil.isNetworkAvilable(mContext)) {
			mNetWorkError.setVisibility(View.GONE);
		} else {
			mNetWorkError.setVisibility(View.VISIBLE);
		}
		// The search header is inflated separately and added as a list header, so its child views
		// are looked up through mEditMiddleView.
		mEditMiddleView = mLayoutInflater.inflate(R.layout.message_list_middle,
				null);
		/** 修改当前的用户id **/
		mChangeUser = findViewById(R.id.message_change_user_id);
		if (mChangeUser != null) {
			mChangeUser.setOnClickListener(this);
		}
		mEditView = (EditText) mEditMiddleView
				.findViewById(R.id.message_search_edit_id);
		if (mEditView != null) {
			mEditView.setOnClickListener(this);
			mEditView.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				// Non-empty text starts a search. Empty text drops the key, reloads the full list
				// and removes the highlight key from the adapter.
				public void afterTextChanged(Editable arg0) {

					int len = arg0.length();
					if (len > 0) {
						if (mClearView != null) {
							mClearView.setVisibility(View.VISIBLE);
						}
						search(arg0.toString());
					} else {
						if (mClearView != null) {
							mClearView.setVisibility(View.GONE);
						}
						mSearchKey = null;
						refrsh();
						mMessageConversationListAdapter.setSearchKey(null);
						mMessageConversationListAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		mListView = (ListView) findViewById(R.id.message_listView_id);
		mUnreceiveMessageView = mLayoutInflater.inflate(
				R.layout.message_unreceive_message_item, null);

		// The footer and header are both attached before setAdapter. On older Android releases,
		// ListView rejects addHeaderView after an adapter has been set.
		isAddFootView = true;
		mUnreceiveMessageView.findViewById(R.id.message_add_unreceiver_view_id)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent unReceiveIntent = new Intent(mContext,
								MessageUnreceiveActivity.class);
						unReceiveIntent.putExtra("user_id", mCurrentUserId);
						startActivity(unReceiveIntent);
					}
				});
		mUnreceiveMessageView.findViewById(R.id.groups_btn_aks_join_group_id)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent newInt = new Intent(mContext, GroupHotAct.class);
						startActivity(newInt);
					}
				});
		mListView.addFooterView(mUnreceiveMessageView);
		mListView.addHeaderView(mEditMiddleView);
		isAddHeadView = true;
		mMessageConversationListAdapter = new MessageConversationListAdapter(
				this, mSessionList);
		mMessageConversationListAdapter.mMessageConversationList = this;
		mListView.setAdapter(mMessageConversationListAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// In edit mode a tap toggles the row's check box and the bean's isCheck together,
				// then resyncs select-all. Otherwise the tap opens the conversation.
				if (mMessageConversationListAdapter.getmMode() == MessageConversationListAdapter.Mode.EditMode) {
					if (isAddHeadView) {
						// Skips the header row. A tap on the first session, at list position 1,
						// reads adapter index 0.
						arg2 = arg2 - 1;
					}
					hideInputMethod();
					MessaageConversationBean item = (MessaageConversationBean) mMessageConversationListAdapter
							.getItem(arg2);
					if (item != null) {
						CheckBox check = (CheckBox) arg1
								.findViewById(R.id.message_check_view_id);
						if (check.isChecked()) {
							check.setChecked(false);
							item.isCheck = false;
						} else {
							check.setChecked(true);
							item.isCheck = true;
						}
						changeSessionState();

						mMessageConversationListAdapter.notifyDataSetChanged();
					}
				} else {
					if (isAddHeadView) {
						arg2 = arg2 - 1;
					}
					MessaageConversationBean session = (MessaageConversationBean) mMessageConversationListAdapter
							.getItem(arg2);
					if (session != null) {
						hideInputMethod();

						Intent newMessageInt = new Intent(
								MessageConversationList.this,
								MessageDetailActivity.class);
						newMessageInt.putExtra("new_message", false);
						newMessageInt.putExtra("user_id", mCurrentUserId);
						newMessageInt.putExtra("userFace", UserBean.userface);
						newMessageInt.putExtra("SendName", UserBean.nick);
						newMessageInt.putExtra("SendLxt", UserBean.lxt);

						if (session != null) {
							try {
								// Marks the session read locally. On a positive result a read
								// receipt goes out through CMessage. Exceptions are swallowed, so
								// the conversation opens either way.
								DBSession dbsession = new DBSession(mContext);
								int ret = dbsession.clearSession(
										mCurrentUserId,
										session.mSessionBean.objuserid,
										session.mSessionBean.isgroup);
								if (ret > 0) {
									CMessage.getInstance(mContext).sendRead(
											mCurrentUserId,
											session.mSessionBean.objuserid);
								}

							} catch (Exception e) {
							}
							newMessageInt.putExtra("send_id",
									session.mSessionBean.objuserid);
							newMessageInt.putExtra("receiveFace",
									session.mSessionBean.userface);
							// An empty or null nickname falls back to the peer id as text. For
							// example, objuserid 123 becomes the name "123".
							if (session.mSessionBean.objusernick == null
									|| session.mSessionBean.objusernick
											.length() == 0) {
								newMessageInt
										.putExtra(
												"receiveName",
												""
														+ session.mSessionBean.objuserid);
							} else {
								newMessageInt
										.putExtra(
												"receiveName",
												session.mSessionBean.objusernick);
							}
							newMessageInt.putExtra("isGroupChat",
									session.mSessionBean.isgroup);
						}
						startActivity(newMessageInt);
					}

				}

			}
		});

		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Only enters edit mode from outside mode 1. A press on the header gives -1 after
				// the shift and is ignored.
				if (mMode != 1) {
					if (isAddHeadView) {
						arg2--;
					}
					if (arg2 != -1) {
						MessaageConversationBean item = (MessaageConversationBean) mMessageConversationListAdapter
								.getItem(arg2);
						if (item != null) {
							if (isAddFootView) {
								// removeFooterView returns true on success, so the flag becomes
								// false only if the footer was actually detached.
								isAddFootView = !mListView
										.removeFooterView(mUnreceiveMessageView);
							}
							mEditMiddleView.setVisibility(View.GONE);
							hideInputMethod();
							mMode = 1;
							isChooseAllSession = false;
							mSelectAllView.setChecked(isChooseAllSession);
							// All checks are cleared first, so the toggle below always leaves just
							// the pressed row checked.
							clear(0);
							if (item.isCheck) {
								item.isCheck = false;
							} else {
								item.isCheck = true;
							}

							mMessageConversationListAdapter
									.setmMode(MessageConversationListAdapter.Mode.EditMode);
							mMessageConversationListAdapter
									.notifyDataSetChanged();
							updateBottomAndHeadView();
							changeSessionState();
							hide();
						}
					}
				}
				// Returning true consumes the long press, so no item click fires after it.
				return true;
			}
		});
		mClearView = mEditMiddleView
				.findViewById(R.id.message_clear_input_id);
		mClearView.setVisibility(View.GONE);
		mClearView.setOnClickListener(this);

		mViewHead = findViewById(R.id.message_head_view_id);
		mViewEditHead = findViewById(R.id.message_edit_head_view_id);

		mViewEditBottom = findViewById(R.id.message_list_bottom_id);

		mCreateNewMessage = findViewById(R.id.message_create_message_id);
		mCreateNewMessage.setOnClickListener(this);
		mCanncelView = findViewById(R.id.message_canncle_id);
		mCanncelView.setOnClickListener(this);
		mSelectAllView = (CheckBox) findViewById(R.id.message_select_all_id);
		mSelectAllView.setOnClickListener(this);
		mDeleteAllView = findViewById(R.id.message_delete_all_id);
		mDeleteAllView.setOnClickListener(this);
		findViewById(R.id.message_unreceive_id).setOnClickListener(this);

		mUserEditHeadView = findViewById(R.id.message_user_edit_head_view_id);
		mUserEditBottomView = findViewById(R.id.message_user_list_bottom_id);
		mUserViewHead = findViewById(R.id.message_user_head_id);
		mTitle = (TextView) findViewById(R.id.message_title_id);
		mUnreadMessageTips = (ImageView) findViewById(R.id.message_tips_id);
		mCanncelInputView = mEditMiddleView
				.findViewById(R.id.message_btn_canncle_id);
		mCanncelInputView.setOnClickListener(this);

	}

	/**
	 * Dispatches by view id, covering the header, edit bars and search box buttons registered in
	 * init_UI.
	 */
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			if (id == R.id.message_change_user_id) {
				if (mMessageAccountControl != null) {
					// Opening the account menu first drops edit mode so that the list renders
					// normally behind it.
					if (mMode == 1) {
						mEditMiddleView.setVisibility(View.VISIBLE);

						mMessageConversationListAdapter.setmMode(MessageConversationListAdapter.Mode.Normal);
						mMessageConversationListAdapter.notifyDataSetChanged();
					}
					mMode = 0;
					updateBottomAndHeadView();
					mMessageAccountControl.showMenu();
					hideInputMethod();
				}
			} else if (id == R.id.message_btn_canncle_id) {
				// Makes the box unfocusable again and clears it. The text watcher then resets the
				// search and reloads the list.
				mEditView.setFocusable(false);
				clearInput();
				hideInputMethod();
				mCanncelInputView.setVisibility(View.GONE);
			} else if (id == R.id.message_search_edit_id) {
				// Focus is re-enabled before the keyboard is requested, since showSoftInput acts
				// on the focused view.
				mEditView.setFocusableInTouchMode(true);
				mEditView.setFocusable(true);
				showInputMethod();
				mCanncelInputView.setVisibility(View.VISIBLE);
			} else if (id == R.id.message_clear_input_id) {
				mEditView.setFocusable(false);
				clearInput();
				refrsh();
			} else if (id == R.id.message_canncle_id) {
				// Leaving edit mode restores the footer and the search header, resets the adapter
				// mode and then the bars. show() runs even outside edit mode.
				if (mMode == 1) {
					hideInputMethod();
					if (!isAddFootView) {
						mListView.addFooterView(mUnreceiveMessageView);
						isAddFootView = true;
					}
					mEditMiddleView.setVisibility(View.VISIBLE);
					mMessageConversationListAdapter.setmMode(MessageConversationListAdapter.Mode.Normal);
					mMessageConversationListAdapter.notifyDataSetChanged();
					mMode = 0;
					updateBottomAndHeadView();
				}
				show();
			} else if (id == R.id.message_delete_all_id) {
				deleteSessionEx();
			} else if (id == R.id.message_select_all_id) {
				// Toggles on isChooseAllSession, not on the box's own state, then forces the box
				// to match.
				if (isChooseAllSession) {
					mSelectAllView.setChecked(false);
					clear(0);
					isChooseAllSession = false;
				} else {
					mSelectAllView.setChecked(true);
					selectAll(0);
					isChooseAllSession = true;
				}

			} else if (id == R.id.message_create_message_id) {
				hideInputMethod();
				Intent newMessageInt = new Intent(this,
						MessageDetailActivity.class);
				newMessageInt.putExtra("new_message", true);
				newMessageInt.putExtra("user_id", mCurrentUserId);
				newMessageInt.putExtra("userFace", UserBean.userface);
				newMessageInt.putExtra("SendName", UserBean.nick);
				newMessageInt.putExtra("SendLxt", UserBean.lxt);
				startActivity(newMessageInt);
			} else if (id == R.id.message_unreceive_id) {
				addUnreceiveEx();
			}
		}
	}

	/**
	 * Asks for confirmation before blocking the checked sessions. With none checked it posts a
	 * tip. With one it shows the single-item text. When some but not all are checked, for example
	 * 3 of 5, it formats label_2 with 3. When all are checked it uses label_3. Confirming runs
	 * addUnreceive.
	 */
	public void addUnreceiveEx() {
		int count = getDeleteSessionCount();
		if (count == 0) {
			Message msg = mMainHandler.obtainMessage(msg_have_unchoose_session);
			mMainHandler.sendMessage(msg);
		} else {
			OnClickListener posListen = new OnClickListener() {

				public void onClick(View v) {
					addUnreceive();
				}
			};
			if (count == 1) {
				SystemUtil.ShowSystemDialog(
						mContext,
						posListen,
						null,
						mContext.getString(R.string.message_unreceive_yes_label),
						mContext.getString(R.string.message_delete_no_label),
						mContext.getString(R.string.message_unreceive_label_1),
						null);
			} else if (count == 0 || mSessionList == null
					|| count != mSessionList.size()) {
				SystemUtil
						.ShowSystemDialog(
								mContext,
								posListen,
								null,
								mContext.getString(R.string.message_delete_yes_label),
								mContext.getString(R.string.message_delete_no_label),
								String
										.format(
												mContext.getString(R.string.message_unreceive_label_2),
												count), null);
			} else {
				SystemUtil
						.ShowSystemDialog(
								mContext,
								posListen,
								null,
								mContext.getString(R.string.message_delete_yes_label),
								mContext.getString(R.string.message_delete_no_label),
								mContext.getString(R.string.message_unreceive_label_3),
								null);
			}

		}
	}

	public void addUnreceive() {
		if (mSessionList == null || mSessionList.size() == 0) {
			return;
		}
		// Adds each checked session's peer to the blacklist table for the current account, using
		// the session's nickname and face.
		DBBlackUser db = new DBBlackUser(mContext);
		for (MessaageConversationBean item : mSessionList) {
			if (item.isCheck) {
				BlackUserBean b = new BlackUserBean();
				b.userid = mCurrentUserId;
				b.blacknick = item.mSessionBean.objusernick;
				b.userface = item.mSessionBean.userface;
				b.blackuserid = item.mSessionBean.objuserid;
				db.insert(b);
			}
		}
		// The success tip is posted, the list reloads and edit mode is left. None of these steps
		// depends on the insert results.
		Message msg = mMainHandler.obtainMessage(msg_unreceive_success);
		mMainHandler.sendMessage(msg);
		refrsh();

		if (mMode != 0) {
			if (!isAddFootView) {
				mListView.addFooterView(mUnreceiveMessageView);
				isAddFootView = true;
			}
			mEditMiddleView.setVisibility(View.VISIBLE);
			mMessageConversationListAdapter.setmMode(MessageConversationListAdapter.Mode.Normal);
			mMessageConversationListAdapter.notifyDataSetChanged();
			mMode = 0;
			updateBottomAndHeadView();
			show();
		}
	}

	@Override
	public void onBackPressed() {

		// In edit mode, back only returns to normal mode and shows the tab bar again.
		if (mMode != 0) {
			if (!isAddFootView) {
				mListView.addFooterView(mUnreceiveMessageView);
				isAddFootView = true;
			}
			mEditMiddleView.setVisibility(View.VISIBLE);
			mMode = 0;
			mMessageConversationListAdapter.setmMode(MessageConversationListAdapter.Mode.Normal);
			mMessageConversationListAdapter.notifyDataSetChanged();
			updateBottomAndHeadView();
			show();
		} else {
			// Two presses within 2000 ms quit. Presses at 0 and 1500 ms exit. Presses at 0 and
			// 2500 ms show the toast again and restart the window.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.message_try_press_agin_quit),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Before finishing, the message service is stopped only when the setting asks for
				// it. The notification with id 888 is cancelled, then the process exits.
				if (SystemSetting.isColseMessage(mContext)) {
					SystemUtil
							.stopMessageService(mContext.getApplicationContext());
				}
				NotificationManager manager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				if (manager != null) {
					manager.cancel(888);
				}
				finish();
				System.exit(0);
			}
		}
	}

	/**
	 * Each call starts a new task that reads mCurrentUserId when it runs. No load happens while
	 * hidden or before a login sets mLoginId.
	 */
	public void refrsh() {
		if (isVisable
				&& mLoginId != -1) {
			new getSessionList().execute("");
		}
	}

	/**
	 * Loads the sessions in the background and rebuilds mSessionList on the UI thread. Memo
	 * nicknames and group names and icons are applied per row.
	 */
	public class getSessionList extends
			AsyncTask<String, Integer, List<SessionBean>> {
		@Override
		protected List<SessionBean> doInBackground(String... params) {
			List<SessionBean> list = null;
			try {
				DBSession dbSession = new DBSession(mContext);
				list = dbSession.getList(mCurrentUserId);
			} catch (Exception ex) {
				// A database error returns null, which onPostExecute treats like an empty result.
				ex.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<SessionBean> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				mSessionList.clear();
				SessionBean bean = result.get(0);
				for (SessionBean item : result) {
					MessaageConversationBean temp = new MessaageConversationBean();
					String name = "";
					try {
						FriendOtherAdo ado = new FriendOtherAdo(mContext);
						// A non-empty memo nickname saved for the peer replaces the session's own
						// nickname.
						name = ado.getUserMemoNick(mCurrentUserId,
								item.objuserid);

					} catch (Exception e) {
					}
					if (name != null && name.length() != 0) {
						item.objusernick = name;
					}
					// For group sessions the group's name and icon override the nickname and face,
					// when they are non-empty.
					if (item.isgroup == 1) {
						DBGroup dgu = new DBGroup(mContext);
						GroupBean groupItem = dgu.getOne(item.objuserid);
						if (groupItem != null) {
							if (!TextUtils.isEmpty(groupItem.groupname)) {
								item.objusernick = groupItem.groupname;
							}
							if (!TextUtils.isEmpty(groupItem.groupicon)) {
								item.userface = groupItem.groupicon;
							}
						}
					}
					temp.init(item, false);
					mSessionList.add(temp);
				}
				if (mListView != null) {
					// The footer is re-attached only outside edit mode, because edit mode keeps it
					// detached.
					if (!isAddFootView && mMode != 1) {
						mListView.addFooterView(mUnreceiveMessageView);
						isAddFootView = true;
					}
				}
			} else {
				mSessionList.clear();
				if (mListView != null) {
					if (!isAddFootView && mMode != 1) {
						mListView.addFooterView(mUnreceiveMessageView);
						isAddFootView = true;
					}
				}
			}

			mListView.setVisibility(View.VISIBLE);
			mMessageConversationListAdapter.notifyDataSetChanged();
			// Redraws the list and refreshes the account menu's data after every reload, including
			// empty ones.
			mMessageAccountControl.refreshUserData();
		}
	}

	public class ConversationCallBack implements IMessageCallBack {

		@Override
		public void callback(MessageBean arg0) {
			// Outside the three-minute window only sendstate-10 messages are batched, and other
			// messages are ignored. After the window every message is handled directly. For
			// example: the first message at 0 s starts the timer, which fires after 1 s and then
			// every 3 s. A message at 200 s cancels the timer, flushes the batch once, then
			// updates its row and the account menu directly.
			long lTime = System.currentTimeMillis();
			if (lTime - lStartTiem > 3 * 60 * 1000 && lStartTiem !=0) {
				try {
					MessageNotifyManager noticemessage = MessageNotifyManager
							.getInstance(mContext);
					if (noticemessage != null) {
						noticemessage.notifation(arg0, 0);
					}
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
						// The last flush ends on this message, so its notification stays the one shown.
						mRefreshMessage.add(arg0);
						mTimeTask.run();
					}
				} catch (Exception ex) {
					LogUtil.writeLog("receive message***********"
							+ ex.toString());
				}
				notifySessionChange(arg0);
				mMessageAccountControl.notifyMessage(arg0);
			} else if (arg0 != null && arg0.sendstate == 10) {
				mRefreshMessage.add(arg0);
				if (lStartTiem == 0) {
					lStartTiem = System.currentTimeMillis();
					if(mTimer !=null) {
						mTimer.schedule(mTimeTask, 1000, 3000);
					}
					
				}

			}

		}

		@Override
		public void callbackother(Object obj, final Class<?> clazz) {
			// The type checks are independent, so an object matching several types would get a
			// dialog for each.
			if (obj != null) {
				if (obj instanceof MessageOffline) {
					final MessageOffline bean = (MessageOffline) obj;
					// When the account is taken offline, the message service stops and a
					// two-second notice appears. Its dismissal wipes the stored login in UserBean,
					// the preferences and LoginHelper, then opens LoginAct in a new task.
					SystemUtil.stopMessageService(getApplicationContext());
					SolranoMainMessageActivity.mCount = 1;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							long delaySec = 2000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,
									0.5f, 0.0f, com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
									bean.message);
							diloag.setDelay(delaySec);
							diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {

								@Override
								public void onDismiss() {
									UserBean.userid = 0;
									UserBean.nick = "";
									UserBean.lxt = "";
									UserBean.userface = "";
									UPreference.putString(mContext, "lxt", "");
									UPreference.putString(mContext, "userid",
											"0");
									UPreference.putString(mContext, "nick", "");
									UPreference.putString(mContext, "userface",
											"");
									UPreference.putInt(mContext,
											"isKeepAccount", 0);
									LoginHelper.mCurrentLoginId = 0;
									LoginHelper.mCurrentLoginLxt = "";
									LoginHelper.mCurrentLoginNick = "";
									LoginHelper.mCurrentLoginUserFace = "";
									Intent intent = new Intent(mContext,
											LoginAct.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							});
							// The dialog is skipped while the activity is finishing.
							if (!isFinishing()) {
								diloag.show();
							}
						}
					});

				}
				if (obj instanceof MessageTips) {
					final MessageTips bean = (MessageTips) obj;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							long delaySec = 2000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,
									0.5f, 0.0f, com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
									bean.tips);
							diloag.setDelay(delaySec);
							diloag.show();
						}
					});

				}

				// Shows the message for three seconds and refreshes the account menu's data.
				if (obj instanceof MessageRelate) {
					final MessageRelate bean = (MessageRelate) obj;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							long delaySec = 3000;
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,
									0.5f, 0.0f, com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
									bean.msg);
							diloag.setDelay(delaySec);
							diloag.show();
							mMessageAccountControl.refreshUserData();
						}
					});

				}

			}
		}

		@Override
		public void callbackgroup(int groupid, int userid, final String msg) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					long delaySec = 3000;
					MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f,
							0.6f, com.solrano.lexunphoto.R.drawable.messager_ico120_tip, msg);
					diloag.setDelay(delaySec);
					diloag.show();
				}
			});
		}

		@Override
		public void callbacknearby(NearUserList c) {

		}
	}

	/**
	 * Refreshes the account menu's data when a new account has been added.
	 */
	public class NewUserAddedBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = null;
			if (intent != null) {
				action = intent.getAction();
			}
			if ("com.android.lexun.message.newUserAdded".equals(action)) {
				mMessageAccountControl.refreshUserData();
			}

		}

	}

	/**
	 * 根据key在数据库中搜索并显示列表
	 */
	public class SearchTask extends
			AsyncTask<String, Integer, List<SessionBean>> {
		private String key = null;

		@Override
		protected List<SessionBean> doInBackground(String... params) {
			DBSession dbSession = new DBSession(mContext);
			// The key is kept in the field so onPostExecute can pass it on to the adapter.
			key = params[0];
			List<SessionBean> list = null;
			if (key != null)
				try {
					list = dbSession.search(mCurrentUserId, key);
				} catch (Exception e) {
					list = null;
				}
			return list;

		}

		@Override
		protected void onPostExecute(List<SessionBean> result) {
			super.onPostExecute(result);
			// The list is replaced even when the search fails or finds nothing, so a failure shows
			// an empty list. Search rows get no memo or group name overrides.
			mSessionList.clear();
			if (result != null && result.size() != 0) {
				for (SessionBean item : result) {
					MessaageConversationBean temp = new MessaageConversationBean();
					temp.init(item, false);
					mSessionList.add(temp);
				}
			}
			// The footer stays detached while search results are shown.
			if (isAddFootView) {
				isAddFootView = !mListView
						.removeFooterView(mUnreceiveMessageView);
			}

			mMessageConversationListAdapter.setSearchKey(key);
			mMessageConversationListAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Only sendstate-10 messages addressed to the current account change the list. A positive
	 * groupid selects the group session, so groupid 7 looks up flag 1 and groupid 0 looks up flag
	 * 0. The database read runs on the calling thread, and only the list edit is posted to the UI
	 * thread.
	 */
	public void notifySessionChange(final MessageBean arg0) {
		if (arg0 != null && arg0.sendstate == 10
				&& mCurrentUserId == arg0.receiverid) {
			DBSession dbs = new DBSession(mContext);
			final SessionBean item = dbs.getSession(mCurrentUserId,
					arg0.objuserid, arg0.groupid > 0 ? 1 : 0);
			if (item != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						boolean isAdd = false;
						for (MessaageConversationBean itemBean : mSessionList) {
							// An existing session for the same peer or group is replaced and moved to the
							// top. A new one is inserted at the top only if it belongs to the
							// current account.
							if (itemBean.mSessionBean.userid == mCurrentUserId
									&& itemBean.mSessionBean.objuserid == item.objuserid
									&& itemBean.mSessionBean.isgroup == item.isgroup) {
								isAdd = true;
								// The removal is followed by a break, so the for-each loop never
								// resumes over the modified list.
								mSessionList.remove(itemBean);
								MessaageConversationBean newItem = new MessaageConversationBean();
								newItem.init(item, false);
								mSessionList.add(0, newItem);
								mMessageConversationListAdapter
										.notifyDataSetChanged();
								break;
							}
						}
						if (!isAdd && mCurrentUserId == item.userid) {
							MessaageConversationBean newItem = new MessaageConversationBean();
							newItem.init(item, false);
							mSessionList.add(0, newItem);
							mMessageConversationListAdapter
									.notifyDataSetChanged();

						}
					}
				});
			}

		}

	}

	/**
	 * Deletes each checked session under that session's own userid. The handler's success case
	 * then shows a tip and runs the cancel path, which leaves edit mode. A null list returns
	 * before the select-all reset.
	 */
	public void deleteSession() {
		DBSession dbSession = new DBSession(mContext);
		if (mSessionList != null) {
			for (MessaageConversationBean item : mSessionList) {
				if (item.isCheck) {
					dbSession.deleteOne(item.mSessionBean.userid,
							item.mSessionBean.objuserid, item.mSessionBean.isgroup);
				}

			}
			Message msg = mMainHandler.obtainMessage(msg_delete_conversation_success);
			mMainHandler.sendMessage(msg);
			refrsh();
			mMessageAccountControl.refreshUserData();
		} else {
			return;
		}

		isChooseAllSession = false;
		mSelectAllView.setChecked(isChooseAllSession);

	}

	/**
	 * A null title leaves the current text in place.
	 */
	public void updateTitle(String title) {
		if (mTitle != null) {
			if (title != null) {
				mTitle.setText(title);
			}

		}
	}

	public void showInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditView, 0);
	}

	/**
	 * Does nothing when the window has no focused view, because the keyboard is hidden through
	 * that view's window token.
	 */
	private void hideInputMethod() {
		InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getWindow() != null && getWindow().getCurrentFocus() != null) {
			in.hideSoftInputFromWindow(getWindow().getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Counts checked sessions. A null or empty list gives 0.
	 */
	public int getDeleteSessionCount() {
		int count = 0;
		if (mSessionList != null && mSessionList.size() != 0) {
			for (MessaageConversationBean item : mSessionList) {
				if (item.isCheck) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Asks for confirmation before deleting checked sessions. It follows the same steps as
	 * addUnreceiveEx, except that a partial selection formats label_2 with the current title text
	 * rather than the count. For example, 2 of 5 checked uses the account nick.
	 */
	public void deleteSessionEx() {

		int count = getDeleteSessionCount();
		if (count == 0) {
			Message msg = mMainHandler.obtainMessage(msg_have_unchoose_session);
			mMainHandler.sendMessage(msg);
		} else {
			OnClickListener posListen = new OnClickListener() {

				public void onClick(View v) {
					deleteSession();
				}
			};
			if (count == 1) {
				SystemUtil
						.ShowSystemDialog(
								mContext,
								posListen,
								null,
								mContext.getString(R.string.message_delete_yes_label),
								mContext.getString(R.string.message_delete_no_label),
								mContext.getString(R.string.message_delete_label_1),
								null);
			} else if (count == 0 || mSessionList == null
					|| count != mSessionList.size()) {
				SystemUtil
						.ShowSystemDialog(
								mContext,
								posListen,
								null,
								mContext.getString(R.string.message_delete_yes_label),
								mContext.getString(R.string.message_delete_no_label),
								String
										.format(
												mContext.getString(R.string.message_delete_label_2),
												mTitle.getText()), null);
			} else {
				SystemUtil
						.ShowSystemDialog(
								mContext,
								posListen,
								null,
								mContext.getString(R.string.message_delete_yes_label),
								mContext.getString(R.string.message_delete_no_label),
								mContext.getString(R.string.message_delete_label_3),
								null);
			}

		}
	}

	/**
	 * Set to 1 by trySendMessage and by mReceiver.
	 */
	private int isSendFinish = 0;// 0标示没有发送，1标示发送中

	/**
	 * Synchronized on the activity. It resends every failed message stored for mLoginId with
	 * mLoginLxt, and does nothing when CMessage has no instance. An exception stops the remaining
	 * resends.
	 */
	public synchronized void trySendMessage(Context context) {
		CMessage mCMessage = CMessage.getInstance();
		if (mCMessage != null) {
			isSendFinish = 1;
			DBMessage dbmsg = new DBMessage(context);
			if (dbmsg != null) {
				try {

					List<MessageBean> list = dbmsg
							.getMessageSendFail(mLoginId);
					if (list != null && list.size() > 0) {
						for (final MessageBean item : list) {
							LogUtil.writeLog("sendMessageagain:"
									+ item.toString());
							mCMessage.sendMessageagain(item, mLoginLxt, 0);
						}
					}
				} catch (Exception e) {

				}
			}

		}
	}

	/**
	 * -1 means no login, and refrsh checks for it. Initializers run in textual order, so
	 * mLoginNick below starts as "-1".
	 */
	private int mLoginId = -1;
	private String mLoginLxt = "";
	private String mLoginFace = "";
	private String mLoginNick = mLoginId + "";

	/**
	 * Select-all is ticked only when at least one session exists and every session is checked.
	 * With 3 of 3 checked it is ticked; with 2 of 3, or none, it is cleared.
	 */
	public void changeSessionState() {
		int count = getDeleteSessionCount();
		if (mSessionList == null || count == 0
				|| count != mSessionList.size()) {
			mSelectAllView.setChecked(false);
			isChooseAllSession = false;
		} else {
			mSelectAllView.setChecked(true);
			isChooseAllSession = true;
		}
	}

	public void gotoLoginAct() {

		Intent intent = new Intent(this, LoginAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private PopupWindow mPopWindow = null;

	/**
	 * Opens a full-screen popup below the head with two choices. Each choice dismisses and nulls
	 * the popup before navigating.
	 */
	public void showCreateNewMessageWindow() {
		View v = mLayoutInflater.inflate(
				R.layout.message_send_message_jumped, null);
		v.findViewById(R.id.message_new_message_to_people_id)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mPopWindow != null && mPopWindow.isShowing()) {
							mPopWindow.dismiss();
							mPopWindow = null;
						}

						Intent newMessageInt = new Intent(
								MessageConversationList.this,
								MessageDetailActivity.class);
						newMessageInt.putExtra("new_message", true);
						newMessageInt.putExtra("user_id", mCurrentUserId);
						newMessageInt.putExtra("userFace", UserBean.userface);
						newMessageInt.putExtra("SendName", UserBean.nick);
						newMessageInt.putExtra("SendLxt", UserBean.lxt);
						startActivity(newMessageInt);
					}
				});
		v.findViewById(R.id.message_new_message_to_groups_id)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mPopWindow != null && mPopWindow.isShowing()) {
							mPopWindow.dismiss();
							mPopWindow = null;
						}

						SystemControl.gotoGroupChatAct(mContext);
					}
				});
		mPopWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// A background drawable is what lets outside touches and back dismiss a PopupWindow on
		// older Android releases.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.showAsDropDown(mViewHead);
	}

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private SessionChangeReceiver mSessionChangeReceiver = new SessionChangeReceiver();

	public void regiterSessionChangeReceiver() {
		if (mSessionChangeReceiver != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(SessionChangeReceiver.Action);
			registerReceiver(mSessionChangeReceiver, intentFilter);
		}
	}

	public void unRegisterSessionChangeReceiver() {
		if (mSessionChangeReceiver != null) {
			unregisterReceiver(mSessionChangeReceiver);
		}
	}

	/**
	 * On its action, it posts msg_refresh_session_list, so the reload starts from mMainHandler.
	 */
	public class SessionChangeReceiver extends BroadcastReceiver {
		public static final String Action = "com.solrano.message.session.change.action";

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1 != null) {
				String action = arg1.getAction();
				if (SessionChangeReceiver.Action.equals(action)) {
					if (mMainHandler != null) {
						Message msg = mMainHandler
								.obtainMessage(msg_refresh_session_list);
						mMainHandler.sendMessage(msg);
					}

				}

			}
		}

	}

	/**
	 * Shows the banner when there is no active network. It hides the banner when a mobile or Wi-Fi
	 * network is available, and otherwise leaves it as is.
	 */
	class NetWorkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction()
					.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectMgr = (ConnectivityManager) arg0
						.getSystemService(arg0.CONNECTIVITY_SERVICE);
				if (connectMgr != null) {
					NetworkInfo activeInfo = connectMgr.getActiveNetworkInfo();
					if (null == activeInfo) {// 没有网络，显示网络错误提示
						if (mNetWorkError != null) {
							mNetWorkError.setVisibility(View.VISIBLE);
						}
					} else {
						NetworkInfo mobInfo = connectMgr
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						if (null != mobInfo
								&& mobInfo
										.isAvailable()) {
							if (mNetWorkError != null) {
								mNetWorkError.setVisibility(View.GONE);
							}
						} else {// 如果是wifi
							NetworkInfo wifiInfo = connectMgr
									.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							if (null != wifiInfo && wifiInfo.isAvailable()) {
								if (mNetWorkError != null) {
									mNetWorkError.setVisibility(View.GONE);
								}
							}
						}

					}
				}
			}
		}
	}

	private NetWorkChangeReceiver mNetWorkChangeReceiver = new NetWorkChangeReceiver();

	/**
	 * Created during field initialization with the no-argument constructor, so it is bound to the
	 * looper of the thread that builds the activity.
	 */
	public class MainHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case msg_refresh_session_list:
				refrsh();
				break;
			case msg_delete_conversation_success:
				FriendUtils
						.showBlackDialog(
								mContext,
								0.7f,
								2000,
								R.drawable.messager_ico120_happy,
								mContext.getString(R.string.message_delete_session_success_label));
				// Reuses the cancel button's path to leave edit mode and show the tab bar again.
				onClick(mCanncelView);
				break;
			case msg_have_unchoose_session:
				FriendUtils
						.showBlackDialog(
								mContext,
								0.7f,
								2000,
								com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
								mContext.getString(R.string.message_have_unchoose_session_label));
				break;
			case msg_unreceive_success:
				FriendUtils
						.showBlackDialog(
								mContext,
								0.7f,
								2000,
								com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
								mContext.getString(R.string.message_unreceive_success_label));
				break;
			case msg_unreceive_failure:
				FriendUtils
						.showBlackDialog(
								mContext,
								0.7f,
								2000,
								R.drawable.messager_ico120_sad,
								mContext.getString(R.string.message_unreceive_failure_label));
				break;
			case msg_have_unchoose_user:
				FriendUtils
						.showBlackDialog(
								mContext,
								0.7f,
								2000,
								com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
								mContext.getString(R.string.message_have_unchoose_account_label));
				break;
			default:
				break;
			}

		}

	}
}
