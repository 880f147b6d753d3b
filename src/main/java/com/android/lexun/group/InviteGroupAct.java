/*
 * Lets the current user pick friends to add to a group. onCreate reads the group id and builds an
 * unchecked list of friends who are not already members. It binds that list through the static
 * helpers init_list and friends, which take the activity or context as an argument instead of
 * using instance state. Pressing OK joins the checked ids into a comma list and hands it to
 * InviteTask. The task checks in the background whether the user owns the group, then either edits
 * the member list or sends invitations, and it closes the screen on success.
 */
package com.android.lexun.group;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.group.adapter.ManageGroupUserAdapter;
import com.android.lexun.group.bean.GroupMemUserBean;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites friends who are not yet members into a group (extra "groupid"). The owner adds them
 * directly; a member sends them an invitation.
 */
public class InviteGroupAct extends MessageBaseActivity implements View.OnClickListener {
	public static final String GroupIDKey = "groupid";
	private int mGroupId = 0;
	private View mOkView = null;
	private List<GroupMemUserBean> mListData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groups_pick_friends);
		// Gives 0 when the extra is absent; the member lookup and the background task then run
		// with group id 0.
		mGroupId = getIntent().getIntExtra(GroupIDKey, 0);
		((TextView) findViewById(R.id.mine_set_title_text)).setText(R.string.groups_text_invite);
		((TextView) findViewById(R.id.groups_btn_pick_ok_id)).setText(R.string.groups_text_send_invite_message_label);
		// Members are read before the list is built so friends() can leave them out. mListData is
		// the same list the adapter toggles, so checkedIds later reads the adapter's check changes
		// from it.
		mListData = friends(mContext, new DBGroupUser(mContext).getList(mGroupId));
		// Kept so InviteTask can disable and re-enable the OK button around the request.
		mOkView = init_list(this, mListData, R.string.groups_text_tips_no_use_solrano_message);
	}

	/** Binds the back and OK buttons, the check list and its empty text; returns the OK button. */
	static View init_list(MessageBaseActivity act, List<GroupMemUserBean> data, int emptyLabel) {
		// The cast requires the activity passed in to implement View.OnClickListener; any other
		// activity makes this throw ClassCastException.
		act.findViewById(R.id.groups_head_btn_back_id).setOnClickListener((View.OnClickListener) act);
		View ok = act.findViewById(R.id.groups_btn_pick_ok_id);
		ok.setOnClickListener((View.OnClickListener) act);
		TextView empty = (TextView) act.findViewById(R.id.message_empty_view_id);
		empty.setText(emptyLabel);
		// The empty text is set once from the initial size and is not updated afterwards.
		empty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
		ListView list = (ListView) act.findViewById(R.id.groups_list_friends_id);
		// The adapter holds the caller's list object itself, so toggling a row changes the
		// caller's data directly.
		final ManageGroupUserAdapter adapter = new ManageGroupUserAdapter(act, data);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.changeCheckStatus(position);
			}
		});
		return ok;
	}

	/** The current user's friends, leaving out the given members, all unchecked. */
	static List<GroupMemUserBean> friends(Context ctx, List<GroupUserBean> members) {
		List<GroupMemUserBean> list = new ArrayList<GroupMemUserBean>();
		// Friends are fetched for the logged-in id in the static UserBean.userid; a null result
		// gives an empty list, which init_list shows as the empty text.
		List<com.solrano.friendlib.bean.UserBean> friends = new FriendAdo(ctx).getFriendList(UserBean.userid);
		if (friends == null) {
			return list;
		}
		for (com.solrano.friendlib.bean.UserBean friend : friends) {
			boolean member = false;
			if (members != null) {
				for (GroupUserBean m : members) {
					// Each member is compared with no early exit, and a null members list excludes
					// no one. Example: members 5 and 9 with friends 5, 7 and 9 give a list holding
					// only friend 7.
					member |= m.userid == friend.friuserid;
				}
			}
			if (!member) {
				// Friend fields are copied into a GroupUserBean because ManageGroupUserAdapter
				// reads userid, nick and userface from that type.
				GroupUserBean bean = new GroupUserBean();
				bean.userid = friend.friuserid;
				bean.nick = friend.frinick;
				bean.userface = friend.img;
				list.add(new GroupMemUserBean(bean, false));
			}
		}
		return list;
	}

	/** The checked ids as "id,id," ("" when none is checked). */
	static String checkedIds(List<GroupMemUserBean> data) {
		// Example: rows 12 (checked), 30 (unchecked) and 47 (checked) give "12,47,". The trailing
		// comma is stripped only on the invitation path of InviteTask.
		StringBuilder sb = new StringBuilder();
		for (GroupMemUserBean item : data) {
			if (item.isCheck) {
				sb.append(item.GroupUserBean.userid).append(",");
			}
		}
		return sb.toString();
	}

	static void showTip(Context ctx, String tips) {
		FriendUtils.showBlackDialog(ctx, 0.7f, 2000L, com.solrano.lexunphoto.R.drawable.messager_ico120_tip, tips);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groups_head_btn_back_id:
			onBackPressed();
			break;
		case R.id.groups_btn_pick_ok_id:
			String users = checkedIds(mListData);
			// An empty string means nothing is checked, so a tip is shown and no request is sent.
			if (users.length() == 0) {
				showTip(mContext, getString(R.string.groups_text_cannot_create_group_label));
			} else {
				new InviteTask().execute(users);
			}
			break;
		}
	}

	public class InviteTask extends AsyncTask<String, Integer, BaseJsonBean> {

		@Override
		protected BaseJsonBean doInBackground(String... params) {
			// The group is read on the background thread. For the owner, the id list goes to
			// groupUserEdit unchanged, trailing comma included.
			GroupBean group = new DBGroup(mContext).getOne(mGroupId);
			if (group != null && group.userid == UserBean.userid) {
				return GroupAdo.groupUserEdit(mGroupId, 1, params[0]);
			}
			// When the group is not cached, its id stands in for the name in the invitation text.
			String name = group != null ? group.groupname : "" + mGroupId;
			// params[0] is never empty here, because onClick starts the task only with a non-empty
			// string. Example: "12,47," becomes "12,47".
			String users = params[0].substring(0, params[0].length() - 1);
			return GroupAdo.groupInvite(mGroupId, users,
					String.format(getString(R.string.groups_text_invite_join_label), name));
		}

		@Override
		protected void onPostExecute(BaseJsonBean result) {
			super.onPostExecute(result);
			// Both outcomes hide the progress dialog and re-enable OK, so a failed send can be
			// retried.
			SystemUtil.hideDialog();
			mOkView.setEnabled(true);
			// Success needs a non-null result whose result is 1. The server message is shown as a
			// toast on the application context because finish() follows straight after.
			if (result != null && result.result == 1) {
				if (!TextUtils.isEmpty(result.msg)) {
					Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_SHORT).show();
				}
				finish();
			} else {
				// On failure the screen stays open and shows the server message, or a stock
				// failure text when the result is null or carries no message.
				showTip(mContext, result != null && !TextUtils.isEmpty(result.msg) ? result.msg
						: getString(R.string.groups_text_send_request_failure_label));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabling OK before the request starts stops a second tap from starting a second
			// task.
			mOkView.setEnabled(false);
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
		}
	}
}
