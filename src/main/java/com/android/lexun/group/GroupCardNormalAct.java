/*
 * Shows a group's card screen: a group header, a grid of members, and actions that differ by
 * whether the current user is a member, which is chosen by the action type in the intent. onCreate
 * reads the group id and action type, fills mUserData from the local database and binds one
 * adapter to both the card view and the grid. Each onResume then runs MainTask, which loads from
 * the server when the network is available and from the local database otherwise, and copies the
 * results into that same list. Clearing history and quitting run on plain threads and report back
 * through mMainHanler, while joining runs in JoinGroupTask, which on success switches to member
 * mode and reloads.
 */
package com.android.lexun.group;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lexun.group.adapter.GroupCardUserAdapter;
import com.android.lexun.group.view.GroupCardView;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.util.FileUtil;
import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MyDialogNoBtn;
import com.solrano.common.user.UserBean;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.lexunframemessageback.bean.GroupUserJsonBean;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.lexunframemessageback.cache.DBSession;
import com.solrano.lexunphoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every clickable control itself through onClick, dispatching on the view id.
 */
public class GroupCardNormalAct extends MessageBaseActivity implements
		View.OnClickListener {

	private View mBackView = null;
	private GridView mGroupView = null;
	private View mGroupMessageView = null;
	private TextView mGroupMessageLabelView = null;
	private View mClearMessage = null;
	private TextView mTileView = null;
	private View mLookGroupDetail = null;
	private View mLine = null;
	private View mRequestJion = null;
	private View mQuitGroup = null;
	private View mJoinGroupMainView = null;
	private View mGotoGroupChat = null;
	private View mLoddingView = null;
	private View mMainView = null;
	private View mEmptyView = null;
	private AnimationDrawable loadingImgAnim;

	/**
	 * Action types read from the ActionTypeKey extra: 1 shows the member controls, and 2 shows
	 * only the join request button.
	 */
	public static final int NormalGroupMemAct = 1;
	public static final int UnJoinAct = 2;
	/**
	 * Message codes for mMainHanler, posted by the worker threads through sendGroupMessage.
	 */
	public final int MSG_CLEAR_SUCCESS = 1;
	public final int MSG_QUIT = 2;
	public final int MSG_QUIT_SUCCESS = 3;
	public final int MSG_QUIT_FAILURE = 4;
	/**
	 * Stays -1 when the intent lacks the GroupIDKey extra, which makes init_data close the screen.
	 */
	private int mGroupId = 0;
	private GroupBean mGroupBean = null;
	/**
	 * Refilled in place with clear and addAll, so the list object handed to the adapter in
	 * init_data stays the one it shows.
	 */
	private List<GroupUserBean> mUserData = null;
	public static final String GroupIDKey = "GROUPID";
	public static final String GroupChatKey = "GroupChatID";
	public static final String CurrentUserIDKey = "CurrentUserIDKey";
	private GroupCardView mGroupCardView = null;
	private GroupCardUserAdapter mGroupCardUserAdapter = null;
	public static final String ActionTypeKey = "ActionType";
	/**
	 * Member mode is the default when the intent has no ActionTypeKey extra.
	 */
	private int actionType = NormalGroupMemAct;
	public GroupCardNormalAct() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first one after onCreate, so changes made in
		// screens opened from here show up on return.
		getData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.solrano.message.mainframe.R.layout.groups_groups_card_other);
		// init_ui must run first because init_data attaches listeners to the views it finds and
		// sets adapters on them.
		init_ui();
		init_data();
	}

	public void init_ui() {
		mBackView = findViewById(com.solrano.message.mainframe.R.id.groups_head_btn_back_id);
		mGroupView = (GridView) findViewById(com.solrano.message.mainframe.R.id.groups_groups_people_shown_id);
		mGroupMessageView = findViewById(com.solrano.message.mainframe.R.id.groups_btn_message_tips_id);
		mGroupMessageLabelView = (TextView) findViewById(com.solrano.message.mainframe.R.id.grups_meaages_tips_chosed_text_id);
		mClearMessage = findViewById(com.solrano.message.mainframe.R.id.groups_btn_clean_message_record_id);
		mTileView = (TextView) findViewById(com.solrano.message.mainframe.R.id.mine_set_title_text);
		mLookGroupDetail = findViewById(com.solrano.message.mainframe.R.id.groups_see_all_groups_people_id);
		 mLine = findViewById(com.solrano.message.mainframe.R.id.line_id);
		mRequestJion = findViewById(com.solrano.message.mainframe.R.id.groups_btn_aks_join_group_id);
		mQuitGroup = findViewById(com.solrano.message.mainframe.R.id.group_btn_quit_group_id);
		mJoinGroupMainView = findViewById(com.solrano.message.mainframe.R.id.groups_operable_groups_people_id);
		mGotoGroupChat = findViewById(com.solrano.message.mainframe.R.id.groups_goto_group_chat_id);
		mLoddingView = findViewById(com.solrano.message.mainframe.R.id.friend_list_get_friend_progressBar_layout);
		mMainView = findViewById(com.solrano.message.mainframe.R.id.group_card_main_id);
		mEmptyView = findViewById(com.solrano.message.mainframe.R.id.message_empty_view_id);
	}

	/**
	 * Only member mode shows the chat button here. In UnJoinAct it is left as it is, so after
	 * MainTask hides it on first load it stays hidden.
	 */
	public void updateView() {
		switch (actionType) {
		case NormalGroupMemAct:
			mJoinGroupMainView.setVisibility(View.VISIBLE);
			mRequestJion.setVisibility(View.GONE);
			mLine.setVisibility(View.VISIBLE);
			mGotoGroupChat.setVisibility(View.VISIBLE);
			mLookGroupDetail.setVisibility(View.VISIBLE);
			break;
		case UnJoinAct:
			
			mJoinGroupMainView.setVisibility(View.GONE);
			mLookGroupDetail.setVisibility(View.GONE);
			mLine.setVisibility(View.GONE);
			mRequestJion.setVisibility(View.VISIBLE);
			break;

		// Any other action type leaves visibility as the layout and earlier calls set it.
		default:
			break;
		}
	}

	public void init_data() {
		init_listener(mBackView);
		init_listener(mGroupMessageView);
		init_listener(mClearMessage);
		init_listener(mLookGroupDetail);
		init_listener(mRequestJion);
		init_listener(mQuitGroup);
		init_listener(mGotoGroupChat);
		Intent data = getIntent();
		if (mTileView != null) {
			mTileView.setText(com.solrano.message.mainframe.R.string.groups_text_group_card_label);
		}
		if (data != null) {
			// A missing extra yields -1 for the id and member mode for the action type.
			mGroupId = data.getIntExtra(GroupIDKey, -1);
			actionType = data.getIntExtra(ActionTypeKey, NormalGroupMemAct);
		}
		mUserData = new ArrayList<GroupUserBean>();
		// Cached group data and members are shown at once, before MainTask finishes its own load.
		if (mGroupId != -1) {
			DBGroup dg = new DBGroup(mContext);
			mGroupBean = dg.getOne(mGroupId);
			DBGroupUser dgU = new DBGroupUser(mContext);
			List<GroupUserBean> dataList = dgU.getList(mGroupId);
			if (dataList != null) {
				mUserData.clear();
				mUserData.addAll(dataList);
			}
		} else {
			// finish only schedules closing, so the code below still runs, with mGroupBean null
			// and an empty member list.
			finish();
		}
		mGroupCardView = new GroupCardView(this, this);
		mGroupCardView.init_view();
		// The third adapter argument is true only in member mode. JoinGroupTask later sets the
		// same setting through setAskMemVisible(true) after a successful join.
		if(actionType == NormalGroupMemAct){
			mGroupCardUserAdapter = new GroupCardUserAdapter(this, mUserData,true);
		}else {
			mGroupCardUserAdapter = new GroupCardUserAdapter(this, mUserData,false);
		}
		
		if (mGroupCardView.mUserGroup != null) {
			
			mGroupCardView.mUserGroup.setAdapter(mGroupCardUserAdapter);
		}
		mGroupCardView.updateGroup(mGroupBean);
		// The same adapter instance backs both the card view's member group and this grid.
		mGroupView.setAdapter(mGroupCardUserAdapter);
		updateView();
		updateMessageLabel(mUserData);
		if (mGroupView != null) {
			mGroupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The invite cell opens the invite screen. Any other position opens that
					// member's business card if the adapter returns an item.
					if (mGroupCardUserAdapter.isAskGroupMem(position)) {
						SystemControl.gotoInviteGroupMemAct(mContext, mGroupId);
					} else {
						// 进入详细信息页面
						GroupUserBean item = (GroupUserBean) mGroupCardUserAdapter
								.getItem(position);
						if (item != null) {
							SystemControl.gotoBusinesscard(mContext,
									UserBean.userid, item.userid, item.nick,
									item.userface);
						}
					}

				}
			});
		}
	}

	public void init_listener(View v) {
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	/**
	 * Searches the list for the current user's entry and maps rec_setting to a label: 0 gives
	 * accept-and-notify, 1 gives show-count-only, 2 gives shield. For example, rec_setting 1 sets
	 * groups_text_just_show_number. Non-member mode, a missing entry or any other value leaves the
	 * label unchanged.
	 */
	public void updateMessageLabel(List<GroupUserBean> userData) {
		// 获取群消息提醒设置方式
		if (NormalGroupMemAct == actionType) {
			GroupUserBean item = null;
			if (userData != null) {
				for (GroupUserBean bean : userData) {
					if (bean.userid == UserBean.userid) {
						item = bean;
						break;
					}
				}
			}
			if (item != null) {
				int res = -1;
				switch (item.rec_setting) {
				case 0:
					res = com.solrano.message.mainframe.R.string.groups_text_accept_and_tips;
					break;
				case 1:
					res = com.solrano.message.mainframe.R.string.groups_text_just_show_number;
					break;
				case 2:
					res = com.solrano.message.mainframe.R.string.groups_text_shield_messages;
					break;
				}
				if (res != -1 && mGroupMessageLabelView != null) {
					mGroupMessageLabelView.setText(res);
				}
			}
		}

	}

	/**
	 * The Handler is built with the activity on the main thread, so handleMessage runs there and
	 * may touch views that the worker threads cannot.
	 */
	Handler mMainHanler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int msg_id = msg.what;
			switch (msg_id) {
			// Re-enables the clear button that was disabled when the user confirmed.
			case MSG_CLEAR_SUCCESS:
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000L,
						R.drawable.messager_ico120_tip, mContext.getString(com.solrano.message.mainframe.R.string.message_clear_chat_success));
				mClearMessage.setEnabled(true);
				break;
			// The dialog closes itself after 2000 ms. Its dismiss callback re-enables the buttons
			// and finishes the screen. The isFinishing check keeps it from showing on an activity
			// that is already closing.
			case MSG_QUIT_SUCCESS:
				try {
					String str = (String) msg.obj;
					long delaySec = 2000L;
					MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f, 0, R.drawable.messager_ico120_tip, str);
					diloag.setDelay(delaySec);
					diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {
								@Override
								public void onDismiss() {
									if(mClearMessage != null){
										mClearMessage.setEnabled(true);
									}
									if(mQuitGroup !=null){
										mQuitGroup.setEnabled(true);
									}
									finish();
								}
									});
					if(!isFinishing()){
						diloag.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mContext.getString(com.solrano.message.mainframe.R.string.groups_text_quit_group_success_label);
				}
				break;
			case MSG_QUIT_FAILURE:
				// The server text is shown when present. A null or empty text, or a failed cast,
				// falls back to the generic quit failure string.
				String str = "";
				try {
					str = (String) msg.obj;
				} catch (Exception e) {
					e.printStackTrace();
					str = mContext.getString(com.solrano.message.mainframe.R.string.groups_text_quit_group_failure_label);
				}
				if (TextUtils.isEmpty(str)) {
					str = mContext.getString(com.solrano.message.mainframe.R.string.groups_text_quit_group_failure_label);
				}
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000L,
						R.drawable.messager_ico120_tip, str);
				mQuitGroup.setEnabled(true);
				break;
			case MSG_QUIT:
				mClearMessage.setEnabled(true);
				onBackPressed();
				break;
			}
		}
	};

	/**
	 * Attaches the text only when it is non-empty, so the handler sees a null obj otherwise and
	 * uses its fallback.
	 */
	public void sendGroupMessage(int what, String msgStr) {
		Message msg = mMainHanler.obtainMessage(what);
		if (msgStr != null && !TextUtils.isEmpty(msgStr)) {
			msg.obj = msgStr;
		}
		mMainHanler.sendMessage(msg);
	}

	/**
	 * Checks run in this order: entertype 2 refuses, then 100 or more members shows the full
	 * message with 100 filled in, then entertype 0 joins directly. Any other type opens the
	 * GroupEdit screen. For example, entertype 1 with 40 members opens GroupEdit, and entertype 2
	 * is refused even when the group is full.
	 */
	public void requestJoinGroup() {
		if (mGroupBean != null) {
			if(mGroupBean.entertype == 2){
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000L,
						R.drawable.messager_ico120_tip, mContext.getString(com.solrano.message.mainframe.R.string.groups_text_request_join_failure_label));
			}else if(mGroupBean.usercount >= 100){
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000L,
						R.drawable.messager_ico120_tip, String.format(mContext.getString(com.solrano.message.mainframe.R.string.groups_text_request_failure_label),100));
			}else if(mGroupBean.entertype == 0){
				new JoinGroupTask().execute("");
			}else {
				SystemControl.GroupEdit(mContext, mGroupId, UserBean.userid, 1);
			}
		}
	}

	/**
	 * Asks for confirmation first. On confirm the button is disabled until MSG_CLEAR_SUCCESS
	 * re-enables it, and the database and file work runs on a new thread.
	 */
	public void clearGroupChatMessage() {
		SystemUtil.ShowSystemDialog(mContext, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mClearMessage.setEnabled(false);

				new Thread(new Runnable() {

					@Override
					public void run() {
						// Loads this group's messages for the current user, passing the same
						// trailing 1 that delMsg and deleteOne below use.
						DBMessage dbMessage = new DBMessage(mContext);
						List<MessageBean> messagedata = dbMessage
								.getList(UserBean.userid, mGroupId,
										1);
						if (messagedata != null && messagedata.size() > 0) {
							for (MessageBean item : messagedata) {
								// Attached files are deleted only for msgtype above 1. When
								// sendstate is 10 the file is deleted whatever the type, and
								// otherwise msgtype 10 keeps its file. For example, msgtype 10
								// with sendstate 10 is deleted, and msgtype 10 with sendstate 0 is
								// kept.
								if (item.msgtype > 1) {
									if (item.sendstate == 10) {
										FileUtil.deleteFile(item.keep1);
									} else if (item.msgtype != 10) {

										FileUtil.deleteFile(item.keep1);

									}
								}
							}
							// 清除所有消息记录
							DBMessage dMsg = new DBMessage(mContext);
							dMsg.delMsg(UserBean.userid, mGroupId,
									1);
							// 删除session
							DBSession ds = new DBSession(mContext);
							ds.deleteOne(UserBean.userid, mGroupId,
									1);
							sendClearBroadCastReceiver();
						}
						sendGroupMessage(MSG_CLEAR_SUCCESS, null);
					}
				}).start();
			}
		}, null, mContext.getString(com.solrano.message.mainframe.R.string.message_delete_yes_label),
				mContext.getString(com.solrano.message.mainframe.R.string.message_delete_no_label), mContext
						.getString(com.solrano.message.mainframe.R.string.message_clear_message_group_chat_tips_label),null);
	}

	@Override
	public void onClick(View v) {

		if (v != null) {
			int id = v.getId();
			switch (id) {
			case com.solrano.message.mainframe.R.id.groups_head_btn_back_id:
				finish();
				break;
			case com.solrano.message.mainframe.R.id.groups_see_all_groups_people_id:
				SystemControl.lookGroupMemDetail(mContext, mGroupId);
				break;
			case com.solrano.message.mainframe.R.id.groups_btn_aks_join_group_id:
				// 申请加入群组
				requestJoinGroup();
				break;
			case com.solrano.message.mainframe.R.id.groups_btn_message_tips_id:
				// 进入群消息提示设置界面
				SystemControl.modifyGroupMessageTipSet(mContext, mGroupId);
				break;
			case com.solrano.message.mainframe.R.id.groups_btn_clean_message_record_id:
				// 清空群聊聊天记录
				clearGroupChatMessage();
				break;
			case com.solrano.message.mainframe.R.id.group_btn_quit_group_id:
				quitGroup();
				// 退出群
				break;
			case com.solrano.message.mainframe.R.id.groups_goto_group_chat_id:
				// Opens the group chat and closes this card, so going back from the chat skips
				// this screen.
				if (mGroupBean != null) {
					SystemControl.gotoMessageDetail(mContext, UserBean.userid,
							UserBean.nick, UserBean.userface, mGroupBean.groupid, mGroupBean.groupname, 
							mGroupBean.groupicon,1);
					finish();
				}
				break;
			}
		}
	}

	/**
	 * The confirmation text names the group, or uses an empty name if the group is not loaded. The
	 * exit call runs off the main thread, and only result 1 counts as success.
	 */
	public void quitGroup() {
		SystemUtil.ShowSystemDialog(mContext, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mQuitGroup.setEnabled(false);

				new Thread(new Runnable() {

					@Override
					public void run() {
						BaseJsonBean bean = GroupAdo.groupExit(mGroupId,
								mContext);
						if (bean != null && bean.result == 1) {
							sendClearBroadCastReceiver();
							sendGroupMessage(MSG_QUIT_SUCCESS, bean.msg);
						} else {
							// A null response sends no text, so the handler shows its own failure
							// string.
							sendGroupMessage(MSG_QUIT_FAILURE, bean != null ? bean.msg : null);
						}
					}
				}).start();
			}
		}, null, mContext.getString(com.solrano.message.mainframe.R.string.message_delete_yes_label),
				mContext.getString(com.solrano.message.mainframe.R.string.message_delete_no_label), String
						.format(mContext
								.getString(com.solrano.message.mainframe.R.string.message_text_quit_group_label),
								mGroupBean != null ? mGroupBean.groupname : ""),null);
	}

	/**
	 * Tells other components that this group's chat was cleared or left, passing the group id and
	 * the current user id.
	 */
	public void sendClearBroadCastReceiver() {
		Intent newInt = new Intent();
		newInt.setAction("com.solrano.cleargroupchat.finish.action");
		newInt.putExtra(GroupChatKey, mGroupId);
		newInt.putExtra(CurrentUserIDKey, UserBean.userid);
		sendBroadcast(newInt);
	}

	/**
	 * isFristLodding is cleared after the first MainTask finishes. isGetdata is set when MainTask
	 * starts and cleared only after a successful load.
	 */
	private boolean isFristLodding = true;
	private boolean isGetdata = false;

	/**
	 * Starts a new MainTask on each call. onResume and a successful join both call this.
	 */
	public void getData() {
		new MainTask().execute(0);

	}

	/**
	 * Restarts the loading animation from its first frame and keeps it so stopLodding can stop it.
	 */
	public void showLoddingView() {
		if (mLoddingView != null) {
			mLoddingView.setVisibility(View.VISIBLE);
			ImageView view = (ImageView) mLoddingView
					.findViewById(com.solrano.message.mainframe.R.id.friend_paper_gallery_loading_img);
			if (view != null) {
				view.setBackgroundResource(com.solrano.message.mainframe.R.drawable.friend_loading_animation_bg);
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
		}
		if (mLoddingView != null) {
			mLoddingView.setVisibility(View.GONE);
		}
	}

	/**
	 * The string argument is ignored. onPreExecute disables the join button and shows a progress
	 * dialog, and onPostExecute hides the dialog before reporting.
	 */
	public class JoinGroupTask extends AsyncTask<String, Integer, BaseJsonBean> {

		@Override
		protected BaseJsonBean doInBackground(String... params) {
			return GroupAdo.joinGroup(mGroupId, "");
		}

		@Override
		protected void onPostExecute(BaseJsonBean result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();
			String tips = "";
			// On success the screen switches to member mode, and getData lets MainTask's
			// updateView reveal the member controls.
			if (result != null && result.result == 1) {
				tips = result.msg;
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000L,
						R.drawable.messager_ico120_tip, tips);
				actionType = NormalGroupMemAct;
				mGroupCardUserAdapter.setAskMemVisible(true);
				 getData();
			} else {
				if (result != null && !TextUtils.isEmpty(result.msg)) {
					tips = result.msg;
				} else {
					tips = getString(com.solrano.message.mainframe.R.string.groups_text_send_request_failure_label);
				}
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000L,
						R.drawable.messager_ico120_tip, tips);
				// Re-enabled only on failure so the user can retry. On success the button is
				// hidden once the reload finishes.
				mRequestJion.setEnabled(true);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mRequestJion.setEnabled(false);
			SystemUtil.showdialog(mContext, com.solrano.message.mainframe.R.string.message_send_request, true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mRequestJion.setEnabled(false);
			SystemUtil.hideDialog();
		}
	}

	/**
	 * Background results are held in the task's own fields and applied to the activity's state
	 * only in onPostExecute, on the main thread.
	 */
	public class MainTask extends
			AsyncTask<Integer, Integer, Integer> {
		private GroupBean mGroupData = null;
		private List<GroupUserBean> mTempUserData = null;

		@Override
		protected Integer doInBackground(Integer... params) {
			isGetdata = true;
			// A server response other than result 1 leaves both fields null, which leads to the
			// empty view.
			if (SystemUtil.isNetworkAvilable(mContext)) {
				GroupUserJsonBean bean = GroupAdo.getGroupUserList(mGroupId,
						mContext);
				if (bean != null && bean.result == 1) {
					mGroupData = bean.group;
					mTempUserData = bean.userlist;
				}
			} else {
				DBGroup dbg = new DBGroup(mContext);
				mGroupData = dbg.getOne(mGroupId);
				DBGroupUser dgu = new DBGroupUser(mContext);
				mTempUserData = dgu.getList(mGroupId);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (isFristLodding) {
				isFristLodding = false;
			}
			// Both the group and the member list are needed. If either is null, the empty view
			// shows instead of the card.
			if (mGroupData != null && mTempUserData != null) {
				mEmptyView.setVisibility(View.GONE);
				mMainView.setVisibility(View.VISIBLE);
				if(mGroupData != null){
					mGroupBean = mGroupData;
					mGroupCardView.updateGroup(mGroupBean);
				}
				if(mTempUserData != null){
					mUserData.clear();
					mUserData.addAll(mTempUserData);
					// Setting the adapter again and notifying makes the grid redraw from the
					// refilled shared list.
					mGroupView
							.setAdapter(mGroupCardUserAdapter);
					mGroupCardUserAdapter.notifyDataSetChanged();

				}
				updateMessageLabel(mUserData);
				mGroupCardView.updateGroup(mGroupBean);
				updateView();
				isGetdata = false;
			} else {
				mEmptyView.setVisibility(View.VISIBLE);
				mMainView.setVisibility(View.GONE);
				mGotoGroupChat.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// On first load the chat button stays hidden until a successful load in member mode
			// shows it again through updateView.
			if(isFristLodding){
				mGotoGroupChat.setVisibility(View.GONE);
			}
		}
	}
}
