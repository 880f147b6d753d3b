/*
 * Screen where the user picks friends for a new group. onCreate sets the title and controls for
 * the requested type, then loads the friend list through the InviteGroupAct helpers. The OK tap
 * reads the checked ids from that same list and validates the count. It then runs CreateTask,
 * which creates the group off the main thread, reloads the user's group list on success and opens
 * the new group's chat. The OK view is disabled while a request runs.
 */
package com.android.lexun.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lexun.group.bean.GroupMemUserBean;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.GroupCreateJsonBean;
import com.solrano.message.mainframe.R;

import java.util.List;

/**
 * Makes a group of checked friends and opens its chat. activityType 1 creates a named group;
 * 2 starts a group chat (a group with a default name) and also offers the user's existing groups.
 */
public class CreateGroupChatAct extends MessageBaseActivity implements View.OnClickListener {
	/**
	 * Intent extra for the screen type; when it is missing, the screen behaves as TypeCreateGroup.
	 */
	public static final String ActivityTypeKey = "activityType";
	public static final int TypeCreateGroup = 1;
	public static final int TypeGroupChat = 2;
	/** A group holds at most this many members, the creator included. */
	public static final int MaxGroupUser = 100;
	private int mType = TypeCreateGroup;
	private EditText mNameView = null;
	private View mOkView = null;
	/**
	 * Shared with the InviteGroupAct helpers, which show it and later read which friends are
	 * checked.
	 */
	private List<GroupMemUserBean> mListData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groups_pick_friends);
		mType = getIntent().getIntExtra(ActivityTypeKey, TypeCreateGroup);
		mNameView = (EditText) findViewById(R.id.groups_edit_group_name_id);
		View myGroups = findViewById(R.id.groups_btn_my_groups_id);
		TextView title = (TextView) findViewById(R.id.mine_set_title_text);
		// Only type 2 shows the my-groups button. Every other value shows the name field.
		if (mType == TypeGroupChat) {
			title.setText(R.string.groups_head_text_groups_talk);
			myGroups.setVisibility(View.VISIBLE);
			myGroups.setOnClickListener(this);
		} else {
			title.setText(R.string.groups_text_establish);
			mNameView.setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.groups_btn_pick_ok_id)).setText(R.string.groups_btn_text_create);
		mListData = InviteGroupAct.friends(mContext, null);
		// The returned view is kept so the request can disable and re-enable it.
		mOkView = InviteGroupAct.init_list(this, mListData, R.string.groups_text_my_friend_no_use_solrano_message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groups_head_btn_back_id:
			onBackPressed();
			break;
		case R.id.groups_btn_my_groups_id:
			SystemControl.gotoGroupListAct(mContext);
			// Finishes so the group list replaces this screen.
			finish();
			break;
		case R.id.groups_btn_pick_ok_id:
			// The ids come back comma-terminated. For example "12,34," splits into 2 ids (the
			// trailing empty piece is dropped), plus the creator makes 3.
			String users = InviteGroupAct.checkedIds(mListData);
			// Nothing checked gives an empty string and a tip instead of a request.
			if (users.length() == 0) {
				InviteGroupAct.showTip(mContext, getString(R.string.groups_text_cannot_create_group_label));
			} else if (users.split(",").length + 1 > MaxGroupUser) {
				// The creator counts toward MaxGroupUser, so at most 99 friends can be picked.
				InviteGroupAct.showTip(mContext, getString(R.string.groups_text_max_group_label));
			} else {
				// The trailing comma is cut off, so "12,34," is sent as "12,34".
				new CreateTask().execute(groupName(), users.substring(0, users.length() - 1));
			}
			break;
		}
	}

	/** The typed name, else "<nick>'s group", else the plain default name. */
	private String groupName() {
		// The field is read even when it is hidden, but the typed text is used only for
		// TypeCreateGroup and only when it is non-empty after trimming.
		String name = mNameView.getText().toString().trim();
		if (mType == TypeCreateGroup && name.length() > 0) {
			return name;
		}
		if (!TextUtils.isEmpty(UserBean.nick)) {
			// The nick is formatted into the default name label. Without a nick, the fixed label
			// below is used.
			return String.format(getString(R.string.groups_text_group_name_default_label), UserBean.nick);
		}
		return getString(R.string.groups_text_group_name_default_label_1);
	}

	public class CreateTask extends AsyncTask<String, Integer, GroupCreateJsonBean> {

		@Override
		protected GroupCreateJsonBean doInBackground(String... params) {
			// Runs on the background thread; params hold the name and then the id list.
			GroupCreateJsonBean bean = GroupAdo.createGroup(params[0], params[1]);
			// The group list is reloaded only when result is 1.
			if (bean != null && bean.result == 1) {
				// caches the new group and the membership, as the group chat reads them
				GroupAdo.getGroupList(UserBean.userid, mContext);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(GroupCreateJsonBean result) {
			super.onPostExecute(result);
			// The dialog is hidden and the button re-enabled in both outcomes.
			SystemUtil.hideDialog();
			mOkView.setEnabled(true);
			if (result != null && result.result == 1) {
				// Opens the new group's chat using the current user's id, nick and face together
				// with the returned group id, name and icon, then closes this screen.
				SystemControl.gotoMessageDetail(mContext, UserBean.userid, UserBean.nick, UserBean.userface,
						result.groupid, result.groupname, result.groupicon, 1);
				finish();
			} else {
				// A server message is shown when present. A null result or an empty msg falls back
				// to the generic failure text.
				InviteGroupAct.showTip(mContext, result != null && !TextUtils.isEmpty(result.msg) ? result.msg
						: getString(R.string.groups_text_send_request_failure_label));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The button is disabled before the request, so a second tap cannot start another one
			// while this one runs.
			mOkView.setEnabled(false);
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
		}
	}
}
