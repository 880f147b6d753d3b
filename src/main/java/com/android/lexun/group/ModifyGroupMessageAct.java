/*
 * Shows a single text box and sends its contents to the server as one of four group requests:
 * applying to join, editing the group notice, inviting a user, or renaming the group. onCreate
 * loads the layout, binds the views, then reads the group id, user id and intent action in
 * init_data. It also loads the cached group row, and updateView sets the title, hint, prefilled
 * text and length limit for the chosen action. Tapping the send button goes through sendRequest,
 * which either shows a tip for empty input or starts MainTask. MainTask makes the matching
 * GroupAdo call off the UI thread and closes the screen after a success dialog is dismissed.
 */
package com.android.lexun.group;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MyDialogNoBtn;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.message.mainframe.R;

/**
 * 操作群
 *
 */
public class ModifyGroupMessageAct extends MessageBaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys read in init_data; a missing extra leaves the matching id at 0.
	 */
	public static final String GroupIDKey = "GROUPID";
	public static final String UserIDKey = "USERID";

	/**
	 * Action codes picked from the intent action in init_data; ActionUnkown (0) stays when the
	 * action is null or not matched, so no switch below does anything for it and MainTask returns
	 * null, which shows the failure tip.
	 */
	public final int ActionUnkown = 0;

	public final int ActionApplyJoinGroup = 1;

	public final int ActionModifyAnnouncement = 2;

	public final int ActionInviteJoinGroup = 3;

	public final int ActionModifyGroupName = 4;

	private View mBackView = null;

	private View mEnterBtn = null;

	private TextView mTileView = null;

	private EditText mText = null;

	/**
	 * Handler message codes; only MSG_QUIT is handled in mMainHanler.
	 */
	public final int MSG_SUCCUESS = 1;
	public final int MSG_FAILURE = -1;
	public final int MSG_QUIT = 0;

	/**
	 * Set once in init_data and read by updateView, sendRequest and MainTask, so all three must
	 * agree on the same codes.
	 */
	private int mActionType = ActionUnkown;

	/**
	 * Group row from the local cache, not the server; null when the cache has no row for mGroupId,
	 * in which case prefilled text and the invite prefix are skipped.
	 */
	private GroupBean mGroupBean = null;

	private int mGroupId = 0;// 群的id

	private int mUserId = 0;// 用户id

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
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * 设置单击监听
	 */
	public void init_listen(View v) {
		// Null views are skipped so a layout lacking one of the buttons does not throw here.
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	/**
	 * Must run after setContentView in onCreate; two ids come from the com.solrano.lexunphoto R
	 * class and two from this module's R.
	 */
	public void init_ui() {
		mBackView = findViewById(R.id.mine_paper_change_sign_go_back_button);
		mEnterBtn = findViewById(com.solrano.lexunphoto.R.id.mine_paper_change_sign_btn);
		mTileView = (TextView) findViewById(R.id.mine_paper_change_sign_text);
		mText = (EditText) findViewById(com.solrano.lexunphoto.R.id.mine_paper_change_sign_edit_text);
	}

	/**
	 * 初始化数据
	 */
	public void init_data() {
		init_listen(mBackView);
		init_listen(mEnterBtn);
		Intent data = this.getIntent();
		if (data != null) {
			mGroupId = data.getIntExtra(GroupIDKey, 0);
			mUserId = data.getIntExtra(UserIDKey, 0);
			// The notice and name shown later are whatever the cache last stored for this id.
			DBGroup dgp = new DBGroup(mContext);
			mGroupBean = dgp.getOne(mGroupId);
			String action = data.getAction();
			// The action must match one of these strings exactly; any other value keeps
			// ActionUnkown.
			if (action != null) {
				if ("com.solrano.group.applyjoingroup.action"
						.equals(action)) {//申请加入群
					mActionType = ActionApplyJoinGroup;
				} else if ("com.solrano.group.modify.announcement.action"
						.equals(action)) {//修改公告
					mActionType = ActionModifyAnnouncement;
				} else if ("com.solrano.group.invitejoingroup.action"
						.equals(action)) {//邀请加入群
					mActionType = ActionInviteJoinGroup;
				} else if("com.solrano.group.modifyGroupName.action".equals(action)){
					mActionType = ActionModifyGroupName;
				}
			}
		}
	}

	/**
	 * 更新界面
	 */
	public void updateView() {
		if (mTileView != null && mText != null) {
			switch (mActionType) {
			case ActionApplyJoinGroup:
				mTileView.setText(R.string.groups_text_apply);
				mText.setHint(R.string.groups_text_apply_join_hit);
				// Apply messages are capped at 25 characters and group names at 10; the notice and
				// invite text get no filter here.
				mText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						25) });
				break;
			case ActionModifyAnnouncement:
				mTileView.setText(R.string.groups_text_modify_announcement);
				mText.setHint(R.string.groups_text_group_notice_hit);
				if (mGroupBean != null
						&& !TextUtils.isEmpty(mGroupBean.notice)) {
					mText.setText(mGroupBean.notice);
				}
				break;
			case ActionInviteJoinGroup:
				mTileView.setText(R.string.groups_text_invite);
				if (mGroupBean != null
						&& !TextUtils.isEmpty(mGroupBean.groupname)) {
					// The invite text starts out as the group name formatted into the invite
					// label, which the user can then edit.
					mText.setText(String.format(
							getString(R.string.groups_text_invite_join_label),
							mGroupBean.groupname));
				}
				mText.setHint(R.string.groups_text_invite_join_hit);
				break;
			case ActionModifyGroupName:
				mTileView.setText(R.string.groups_text_modify_group_name_label);
				mText.setHint(R.string.groups_text_input_group_name_hit);
				if (mGroupBean != null
						&& !TextUtils.isEmpty(mGroupBean.groupname)) {
					mText.setText(mGroupBean.groupname + "");
				}
				mText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						10) });
				break;
			default:
				break;
			}
			// EditText text is an Editable, which is Spannable, so this moves the cursor to the
			// end of any prefilled text instead of leaving it at position 0.
			CharSequence text = mText.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_paper_change_sign_name_main);
		// Order matters: updateView reads mActionType and mGroupBean, which init_data sets, and
		// both need the views from init_ui.
		init_ui();
		init_data();
		updateView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mine_paper_change_sign_go_back_button: // 返回
			onBackPressed();
			break;
		case com.solrano.lexunphoto.R.id.mine_paper_change_sign_btn: // 发送请求
			sendRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送请求
	 */
	public void sendRequest() {
		// Emptiness is tested on the trimmed text, but the untrimmed text is what gets sent; for
		// example "  hi " is sent with its spaces.
		String msg = mText.getText().toString();
		String tips = "";
		if (msg != null && !TextUtils.isEmpty(msg.trim())) {
			new MainTask().execute(msg);
		} else {
			// Empty or whitespace-only input builds a per-action tip instead of calling the
			// server; with an unknown action the tip stays empty.
			switch (mActionType) {
			case ActionApplyJoinGroup:
				tips = String.format(
						getString(R.string.groups_text_empty_label),
						getString(R.string.groups_text_apply));
				break;
			case ActionModifyAnnouncement:
				tips = String.format(
						getString(R.string.groups_text_empty_label),
						getString(R.string.groups_text_group_notice_label));
				break;
			case ActionInviteJoinGroup:
				tips = String.format(
						getString(R.string.groups_text_empty_label),
						getString(R.string.groups_text_invite));
				break;
			case ActionModifyGroupName:
				tips = getString(R.string.groups_text_group_name_empty_label);
				break;
			default:
				break;
			}
			FriendUtils.showBlackDialog(mContext, 0.7f, 2000L,
					com.solrano.lexunphoto.R.drawable.messager_ico120_tip, tips);
		}
	}

	public class MainTask extends AsyncTask<String, Integer, BaseJsonBean> {

		@Override
		protected BaseJsonBean doInBackground(String... params) {
			BaseJsonBean bean = null;
			StringBuilder param = new StringBuilder();
			switch (mActionType) {
			case ActionApplyJoinGroup:
				// 申请加入群
				bean = GroupAdo.joinGroup(mGroupId, params[0]);
				break;
			case ActionModifyAnnouncement:
				// 修改公告
				bean = GroupAdo.editGroupnotice(mGroupId, params[0], mContext);
				break;
			case ActionInviteJoinGroup:
				// 邀请好友加入群
				if (mGroupBean != null
						&& !TextUtils.isEmpty(mGroupBean.groupname)) {
					param.append(mGroupBean.groupname);
					param.append("(");
					param.append("群ID:");
					param.append(mGroupBean.groupid);
					param.append(")");
					param.append("发来邀请消息：");
				}
				// The target user id is passed as its decimal string, so "0" when the USERID extra
				// was missing.
				bean = GroupAdo.groupInvite(mGroupId, mUserId + "", new StringBuilder().append(param.toString()).append(params[0]).toString());
				break;
			case ActionModifyGroupName:
				//修改群名称
				bean = GroupAdo.editGroupname(mGroupId, params[0], mContext);
				break;
			default:
				break;
			}
			return bean;
		}

		@Override
		protected void onPostExecute(BaseJsonBean result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();
			String tips;
			// Success means result == 1 and shows the server's msg; the button is re-enabled and
			// the activity finished from the dialog's dismiss callback, and the dialog is not
			// shown if the activity is already finishing.
			if (result != null && result.result == 1) {
				tips = result.msg;
				long delaySec = 2000;
				MyDialogNoBtn dialog = new MyDialogNoBtn(mContext, 0.5f, 0.0f,
						com.solrano.lexunphoto.R.drawable.messager_ico120_tip, tips);
				dialog.setDelay(delaySec);
				dialog.setOndismissListen(new MyDialogNoBtn.onDismissListen() {
					@Override
					public void onDismiss() {
						if (mEnterBtn != null) {
							mEnterBtn.setEnabled(true);
						}
						finish();
					}
				});
				if (!isFinishing()) {
					dialog.show();
				}
			} else {
				// Failure covers a null result and any result code other than 1; the server
				// message is preferred, else a generic label, and the button is re-enabled so the
				// user can retry.
				if (result != null && !TextUtils.isEmpty(result.msg)) {
					tips = result.msg;
				} else {
					tips = getString(R.string.groups_text_send_request_failure_label);
				}
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000L,
						com.solrano.lexunphoto.R.drawable.messager_ico120_tip, tips);
				mEnterBtn.setEnabled(true);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabling the button here keeps a second tap from starting a parallel request; the
			// success, failure and cancel paths each re-enable it.
			mEnterBtn.setEnabled(false);
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
		}

		@Override
		protected void onCancelled() {
			// A cancelled task never reaches onPostExecute, so the button and progress dialog are
			// restored here instead.
			super.onCancelled();
			mEnterBtn.setEnabled(true);
			// 隐藏ProgressDialog
			SystemUtil.hideDialog();
		}

	}

	/**
	 * Created with the activity, so messages run on the main thread; MSG_QUIT re-enables the
	 * button and goes back, other codes are ignored.
	 */
	Handler mMainHanler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msg_id = msg.what;
			switch (msg_id) {
			case MSG_QUIT:
				mEnterBtn.setEnabled(true);
				onBackPressed();
				break;
			}
		};

	};

	/**
	 * Posts a bare code to mMainHanler so code on any thread can trigger the handling above.
	 */
	public void sendMessageTo(int what) {
		Message msg = mMainHanler.obtainMessage(what);
		mMainHanler.sendMessage(msg);
	}
}
