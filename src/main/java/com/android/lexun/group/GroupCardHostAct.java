/*
 * Extends the member card: onCreate runs the parent setup first, then reveals the owner panel,
 * wires its five buttons and relabels quit as disband. onClick handles the owner actions and
 * passes every other id to the parent. Dismissing asks for confirmation, runs the server call on a
 * new thread, and posts the result through the parent's quit messages.
 */
package com.android.lexun.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.message.mainframe.R;

/**
 * The owner's group card: the member's card plus managing members, join permission, the notice
 * center, renaming, the announcement, and dismissing the group in place of quitting it.
 */
public class GroupCardHostAct extends GroupCardNormalAct {
	/**
	 * Read from the same GroupIDKey extra; -1 when it is missing.
	 */
	private int mHostGroupId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHostGroupId = getIntent().getIntExtra(GroupIDKey, -1);
		findViewById(R.id.groups_host_operate_id).setVisibility(View.VISIBLE);
		int[] ids = { R.id.groups_btn_manage_member_id, R.id.groups_btn_join_purview_id,
				R.id.groups_btn_notice_center_id, R.id.groups_btn_modify_name_id, R.id.groups_btn_modify_notice_id };
		for (int id : ids) {
			// init_listener is called on each of the five owner buttons.
			init_listener(findViewById(id));
		}
		((TextView) findViewById(R.id.group_btn_quit_group_id)).setText(R.string.groups_text_disband_group);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groups_btn_manage_member_id:
			SystemControl.gotoGroupManageAct(mContext, mHostGroupId);
			break;
		case R.id.groups_btn_join_purview_id:
			SystemControl.modifyGroupPermission(mContext, mHostGroupId);
			break;
		case R.id.groups_btn_notice_center_id:
			SystemControl.gotoGroupNoticeCenter(mContext, mHostGroupId);
			break;
		// The card's name row and the rename button lead to the same edit call.
		case R.id.groups_card_name_id:
		case R.id.groups_btn_modify_name_id:
			SystemControl.GroupEdit(mContext, mHostGroupId, UserBean.userid, 3);
			break;
		// The same applies to the notice row and the modify-notice button.
		case R.id.groups_card_notice_id:
		case R.id.groups_btn_modify_notice_id:
			SystemControl.GroupEdit(mContext, mHostGroupId, UserBean.userid, 0);
			break;
		case R.id.group_btn_quit_group_id:
			// For the owner the quit button dismisses the group, so the parent's handling of this
			// id is never reached.
			dismissGroup(v);
			break;
		default:
			// Everything else, including the member-card actions, is handled by the parent.
			super.onClick(v);
			break;
		}
	}

	/** Asks, then dismisses the group; the member card's quit messages report the outcome. */
	public void dismissGroup(final View button) {
		// The group name for the question comes from the local cache; an uncached group is named
		// by its id digits.
		GroupBean group = new DBGroup(mContext).getOne(mHostGroupId);
		String name = group != null ? group.groupname : "" + mHostGroupId;
		SystemUtil.ShowSystemDialog(mContext, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button is disabled at confirmation, before the request starts, so repeated
				// taps cannot send a second dismiss.
				button.setEnabled(false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The network call runs on this thread. The outcome goes back through
						// sendGroupMessage rather than touching views here.
						BaseJsonBean bean = GroupAdo.groupDismiss(mHostGroupId, mContext);
						if (bean != null && bean.result == 1) {
							// On success the clear broadcast goes out before the success message.
							sendClearBroadCastReceiver();
							sendGroupMessage(MSG_QUIT_SUCCESS, TextUtils.isEmpty(bean.msg)
									? getString(R.string.groups_text_del_group_success_label) : bean.msg);
						} else {
							// A null response or an empty msg falls back to the local failure
							// text.
							sendGroupMessage(MSG_QUIT_FAILURE, bean != null && !TextUtils.isEmpty(bean.msg)
									? bean.msg : getString(R.string.groups_text_del_group_failure_label));
						}
					}
				}).start();
			}
		}, null, getString(R.string.message_delete_yes_label), getString(R.string.message_delete_no_label),
				String.format(getString(R.string.groups_text_disband_group_ask_label), name), null);
	}
}
