/*
 * Static helpers that build explicit Intents and start the chat, friend, group, location and
 * chat-room screens, plus the logout and exit flow. Most helpers return silently when given a null
 * Context. The extra key strings are the contract with each target activity, so a renamed key must
 * also change where that activity reads it. UPLOAD_LOCATION and PickFriend are request codes that
 * callers match in onActivityResult.
 */
package com.android.lexun.message.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.lexun.chatroom.ChatRoomCardAct;
import com.android.lexun.chatroom.ChatRoomChatDetailAct;
import com.android.lexun.chatroom.ChatRoomMemListAct;
import com.android.lexun.group.CreateGroupChatAct;
import com.android.lexun.group.GroupCardHostAct;
import com.android.lexun.group.GroupCardNormalAct;
import com.android.lexun.group.GroupDetailListAct;
import com.android.lexun.group.GroupMemberDetailAct;
import com.android.lexun.group.GroupMessageSetAct;
import com.android.lexun.group.GroupNoticeCenter;
import com.android.lexun.group.GroupPermissionSetAct;
import com.android.lexun.group.GroupSearchAct;
import com.android.lexun.group.InviteGroupAct;
import com.android.lexun.group.ManageGroupAct;
import com.android.lexun.group.ModifyGroupMessageAct;
import com.android.lexun.message.LocationOverlayDemo;
import com.android.lexun.message.MessageConversationList;
import com.android.lexun.message.MessageDetailActivity;
import com.android.lexun.message.MessageGroupChatAct;
import com.android.lexun.message.MessageGroupChatStatusAct;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.friend.activity.FriendPaperActivity;
import com.solrano.friend.activity.FriendSendMsgActivity;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.message.mainframe.R;

public class SystemControl {
	public final String Businesscard = "com.android.lexun.gotobusinesscard";

	/**
	 * Request code used by gotoLocation only when type is 0.
	 */
	public final static int UPLOAD_LOCATION = 7;
	/**
	 * Request code for pickFriends; the chosen friends come back in the caller's onActivityResult
	 * under this code.
	 */
	public final static int PickFriend = 88;

	public double mLatitude = 0.0;
	public double mLongitude = 0.0;

	public static void gotoBusinesscard(Context context, int userId,
			int FriUserId, String FriNick, String img) {
		// Friend id, nick and avatar travel as a serializable friendlib UserBean under
		// FRIEND_BEAN; the viewer's id goes under USER_ID.
		UserBean bean = new UserBean();
		bean.frinick = FriNick;
		bean.img = img;
		bean.friuserid = FriUserId;
		Intent newInt = new Intent(context, FriendPaperActivity.class);
		// CLEAR_TOP reuses an existing FriendPaperActivity in the task and finishes the activities
		// above it.
		newInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		b.putInt("USER_ID", userId);
		b.putSerializable("FRIEND_BEAN", bean);
		newInt.putExtras(b);
		context.startActivity(newInt);
	}

	public static void gotoMessageDetail(Context context, int userId,
			String sendNick, String sendImg, int receiveId, String receiveNick,
			String receiveImg, int isGroupChat) {
		Intent newInt = new Intent(context, MessageDetailActivity.class);
		// Keys do not follow the parameter names: receiveId goes under send_id, and sendNick and
		// sendImg under SendName and userFace. The receiving activity must read these exact keys.
		newInt.putExtra("new_message", false);
		newInt.putExtra("user_id", userId);
		newInt.putExtra("SendName", sendNick);
		newInt.putExtra("userFace", sendImg);

		newInt.putExtra("send_id", receiveId);
		newInt.putExtra("receiveName", receiveNick);
		newInt.putExtra("receiveFace", receiveImg);
		newInt.putExtra("isGroupChat", isGroupChat);

		// SendLxt is added only for a logged-in user; otherwise the extra is absent and the reader
		// gets its default.
		LoginHelper helper = new LoginHelper(context);
		if (helper != null && helper.isLogin()) {
			newInt.putExtra("SendLxt", helper.getUserLxt());
		}

		// NEW_TASK lets a non-Activity context such as a service open the chat; CLEAR_TOP brings
		// an existing detail screen forward.
		newInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(newInt);
	}

	public static void systemQuit(final Activity act, boolean isQuit) {
		// With isQuit true the user first confirms in a dialog; with false the process ends
		// immediately.
		if (isQuit) {
			View.OnClickListener posListen = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					act.finish();
					// When the static conversation list is null, the click only finishes act and
					// the session stays intact.
					if (MessageConversationList.mMessageConversationList != null) {
						// Clears the static session in UserBean and LoginHelper and blanks the
						// stored copies in UPreference, so the next launch does not restore the
						// account. userid is saved as the string "0".
						com.solrano.common.user.UserBean.userid = 0;
						com.solrano.common.user.UserBean.nick = "";
						com.solrano.common.user.UserBean.lxt = "";
						com.solrano.common.user.UserBean.userface = "";

						UPreference.putString(act, "lxt", "");
						UPreference.putString(act, "userid", "0");
						UPreference.putString(act, "nick", "");
						UPreference.putString(act, "userface", "");
						UPreference.putInt(act, "isKeepAccount", 0);

						// Stops the background communication service before routing to login, so
						// no connection runs for the signed-out user.
						Intent i = new Intent(act, CSolranoCommService.class);
						act.stopService(i);

						LoginHelper.mCurrentLoginId = 0;
						LoginHelper.mCurrentLoginLxt = "";
						LoginHelper.mCurrentLoginNick = "";
						LoginHelper.mCurrentLoginUserFace = "";
						SolranoMainMessageActivity.mCount = 1;
						MessageConversationList.mMessageConversationList
								.gotoLoginAct();
						return;

					}
				}
			};
			// Only a positive listener is supplied; the yes/no labels and the quit prompt come
			// from app resources.
			SystemUtil
					.ShowSystemDialog(
							act,
							posListen,
							null,
							act.getString(R.string.message_delete_yes_label),
							act.getString(R.string.message_delete_no_label),
							act.getString(R.string.message_quit_system_tips),
							null);
		} else if (act != null) {
			// The service is stopped and act finished before System.exit(0) kills the process;
			// nothing after it runs.
			SystemUtil.stopMessageService(act);
			act.finish();
			System.exit(0);
		}
	}

	public static void pickFriends(Activity act) {
		Intent newInt = new Intent(act, FriendSendMsgActivity.class);
		// The picker's result reaches act.onActivityResult with request code PickFriend.
		act.startActivityForResult(newInt, PickFriend);
	}

	/**
	 * 打开位置上传
	 * 
	 * @param context
	 * @param type 0 时等待返回结果
	 */
	public static void gotoLocation(Context context, int type, int mLatitude,
			int mLongitude, String areaName) {
		// Latitude and longitude go as int extras, so the reader must use getIntExtra. Any type
		// other than 0 starts the screen without waiting for a result.
		Intent intent = new Intent(context, LocationOverlayDemo.class);
		intent.putExtra("type", type);
		intent.putExtra("latitude", mLatitude);
		intent.putExtra("longitude", mLongitude);
		intent.putExtra("areaname", areaName);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The Context must be an Activity; any other Context throws ClassCastException here.
		Activity act = (Activity) context;
		if (type == 0) {
			act.startActivityForResult(intent, UPLOAD_LOCATION);
		} else {
			act.startActivity(intent);
		}

	}

	public static void lookGroupChatMemAct(Context act, int userID,
			int groupID) {
		if (act != null) {
			Intent newInt = new Intent(act, MessageGroupChatAct.class);
			// The current user goes under CurrentUserIDKey and the group under GroupChatID.
			newInt.putExtra("CurrentUserIDKey", userID);
			newInt.putExtra("GroupChatID", groupID);
			act.startActivity(newInt);
		}
	}

	public static void lookGroupChatStatus(Context act, int msgRid) {
		if (act != null) {
			Intent newInt = new Intent(act, MessageGroupChatStatusAct.class);
			// Opens the per-message status screen for the message id stored under MESSAGERID.
			newInt.putExtra("MESSAGERID", msgRid);
			act.startActivity(newInt);
		}
	}

	public static void GroupEdit(Context act, int GroupId, int userId,
			int EditType) {
		if (act != null) {
			Intent newInt = new Intent(act, ModifyGroupMessageAct.class);
			newInt.putExtra("GROUPID", GroupId);
			newInt.putExtra("USERID", userId);
			// EditType 0 to 3 picks the action string that ModifyGroupMessageAct reads to choose
			// its mode; any other value returns without opening anything.
			switch (EditType) {
			case 0:
				// 发送群公告
				newInt.setAction("com.solrano.group.modify.announcement.action");
				break;
			case 1:
				// 申请加群
				newInt.setAction("com.solrano.group.applyjoingroup.action");
				break;
			case 2:
				// 邀请好友加群
				newInt.setAction("com.solrano.group.invitejoingroup.action");
				break;
			case 3:
				// 群主编辑群名称
				newInt.setAction("com.solrano.group.modifyGroupName.action");
				break;

			default:
				return;
			}

			act.startActivity(newInt);
		}
	}

	public static void modifyGroupPermission(Context act, int GroupId) {
		if (act != null) {
			// This helper and the next three pass only the group id, under the key GROUPID.
			Intent newInt = new Intent(act, GroupPermissionSetAct.class);
			newInt.putExtra("GROUPID", GroupId);
			act.startActivity(newInt);
		}
	}

	public static void modifyGroupMessageTipSet(Context act, int GroupId) {
		if (act != null) {
			Intent newInt = new Intent(act, GroupMessageSetAct.class);
			newInt.putExtra("GROUPID", GroupId);
			act.startActivity(newInt);
		}
	}

	public static void lookGroupMemDetail(Context act, int GroupId) {
		if (act != null) {
			Intent newInt = new Intent(act, GroupMemberDetailAct.class);
			newInt.putExtra("GROUPID", GroupId);
			act.startActivity(newInt);
		}
	}

	public static void gotoGroupNoticeCenter(Context act, int GroupId) {
		if (act != null) {
			Intent newInt = new Intent(act, GroupNoticeCenter.class);
			newInt.putExtra("GROUPID", GroupId);
			act.startActivity(newInt);
		}
	}

	public static void gotoGroupSearch(Context act) {
		if (act != null) {
			Intent newInt = new Intent(act, GroupSearchAct.class);
			act.startActivity(newInt);
		}
	}

	public static void gotoGroupChatAct(Context context) {
		if (context != null) {
			Intent newMessageInt = new Intent(context, CreateGroupChatAct.class);
			// Shares CreateGroupChatAct with gotoGroupCreateAct; activityType 2 opens the chat
			// flow and 1 the group-creation flow.
			newMessageInt.putExtra("activityType", 2);
			context.startActivity(newMessageInt);
		}
	}

	public static void gotoGroupCreateAct(Context context) {
		if (context != null) {
			Intent newMessageInt = new Intent(context, CreateGroupChatAct.class);
			newMessageInt.putExtra("activityType", 1);
			context.startActivity(newMessageInt);
		}
	}

	public static void gotoGroupManageAct(Context context, int groupid) {
		// Ids of 0 or below are ignored, so no screen opens for them.
		if (context != null && groupid > 0) {
			Intent newMessageInt = new Intent(context, ManageGroupAct.class);
			newMessageInt.putExtra("GROUPID", groupid);
			context.startActivity(newMessageInt);
		}
	}

	public static void gotoGroupListAct(Context context) {
		if (context != null) {
			Intent newMessageInt = new Intent(context,
					GroupDetailListAct.class);
			context.startActivity(newMessageInt);
		}
	}

	public static void gotoGroupCard(Context context, int groupId) {
		if (context != null) {
			// Reads the group and the current user's membership from the local database, keyed by
			// the static UserBean.userid.
			DBGroupUser dbu = new DBGroupUser(context);
			DBGroup dbg = new DBGroup(context);
			GroupBean groupBean = dbg.getOne(groupId);
			GroupUserBean bean = dbu.getMyGroupUserBean(groupId,
					com.solrano.common.user.UserBean.userid);
			Intent newMessageInt = null;
			// Three outcomes follow. A member who owns the group gets the host card. Any other
			// member gets the normal card with ActionType 1. With no local membership row the
			// normal card opens with ActionType 2. For example, user 42 in a group whose owner id
			// is 42 gets the host card.
			if (bean != null) {
				// A missing group row with an existing membership falls to the non-owner branch,
				// ActionType 1.
				if (groupBean != null
						&& groupBean.userid == com.solrano.common.user.UserBean.userid) {
					newMessageInt = new Intent(context,
							GroupCardHostAct.class);
					newMessageInt.putExtra("GROUPID", groupId);
					context.startActivity(newMessageInt);
				} else {

					newMessageInt = new Intent(context,
							GroupCardNormalAct.class);
					newMessageInt.putExtra("ActionType", 1);
					newMessageInt.putExtra("GROUPID", groupId);
					context.startActivity(newMessageInt);
				}
			} else {
				newMessageInt = new Intent(context, GroupCardNormalAct.class);
				newMessageInt.putExtra("ActionType", 2);
				newMessageInt.putExtra("GROUPID", groupId);
				context.startActivity(newMessageInt);
			}

		}
	}

	public static void gotoInviteGroupMemAct(Context context, int groupid) {
		if (context != null) {

			Intent newMessageInt = new Intent(context, InviteGroupAct.class);
			// This screen reads the lowercase key groupid, unlike the GROUPID used by the other
			// group helpers.
			newMessageInt.putExtra("groupid", groupid);
			context.startActivity(newMessageInt);
		}
	}

	public static void gotoChatRoom(Context context, int roomId, int userId) {
		if (context != null) {
			Intent newMessageInt = new Intent(context,
					ChatRoomChatDetailAct.class);
			newMessageInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			// Keys come from the target activity's own constants, so they stay in step with its
			// reader.
			newMessageInt.putExtra(ChatRoomChatDetailAct.RoomKey, roomId);
			newMessageInt.putExtra(ChatRoomChatDetailAct.ChatUser, userId);
			context.startActivity(newMessageInt);
		}
	}

	public static void gotoChatRoomCard(Context context, int roomId,
			int userId, String userNick, String userFace) {
		if (context != null) {
			Intent newMessageInt = new Intent(context, ChatRoomCardAct.class);
			newMessageInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			// Plain string keys, RoomID, RoomUserID, UserFace and UserNick, must match what
			// ChatRoomCardAct reads.
			newMessageInt.putExtra("RoomID", roomId);
			newMessageInt.putExtra("RoomUserID", userId);
			newMessageInt.putExtra("UserFace", userFace);
			newMessageInt.putExtra("UserNick", userNick);
			context.startActivity(newMessageInt);
		}
	}

	public static void gotoChatRoomOnLineList(Context context, int roomId) {
		if (context != null) {
			Intent newMessageInt = new Intent(context, ChatRoomMemListAct.class);
			newMessageInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			// Like the other chat-room helpers, uses NEW_TASK so a non-Activity context can open
			// it.
			newMessageInt.putExtra(ChatRoomMemListAct.RoomKey, roomId);
			context.startActivity(newMessageInt);
		}
	}

}
