/*
 * Shows the members of one group chat in a grid and lets the user delete that chat's local
 * history. onCreate calls init_UI before init_data, because init_data uses the views it finds
 * without null checks. The group and user ids come from the launching intent's extras and default
 * to 0. Clearing runs on a worker thread after a confirm dialog, then reports back through
 * mMainHanler, so the success tip and the return to the previous screen happen on the main thread,
 * two seconds apart.
 */
package com.android.lexun.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.lexun.message.adapter.MessageGroupChatMemAdpter;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.util.FileUtil;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.lexunframemessageback.bean.GroupSendBean;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.cache.DBGroupSend;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.lexunframemessageback.cache.DBSession;
import com.solrano.lexunphoto.R;

import java.util.List;

public class MessageGroupChatAct extends MessageBaseActivity {

	// 交流组的ChatID
	public static final String GroupChatKey = "GroupChatID";

	// 当前用户ID
	public static final String CurrentUserIDKey = "CurrentUserIDKey";

	private TextView mGroupChatNumView = null;
	private View mBackView = null;
	private View mClearGroupChat = null;
	private GridView mGroupMemView = null;

	// 当前的交互聊天ID
	private int mGroupChatId = 0;

	// 当前用户ID
	private int mCurrentUserID = 0;

	// 列表数据
	private List<GroupSendBean> mGroupData = null;

	// 人员适配器
	private MessageGroupChatMemAdpter mMessageGroupChatMemAdpter = null;
	
	/**
	 * Message codes for mMainHanler: a successful clear posts the first one, and its handling
	 * schedules the quit code 2000 ms later.
	 */
	public final int MSG_CLEAR_SUCCESS = 1;
	public final int MSG_QUIT = 2;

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

	public void init_UI() {

		mGroupChatNumView = (TextView) findViewById(com.solrano.message.mainframe.R.id.message_group_chat_num);

		mBackView = findViewById(com.solrano.message.mainframe.R.id.bt_back);

		mClearGroupChat = findViewById(com.solrano.message.mainframe.R.id.message_btn_delete_messages_id);

		mGroupMemView = (GridView) findViewById(com.solrano.message.mainframe.R.id.message_gridview_send_groups_peoples_id);
	}

	public void init_data() {

		// 获取参数
		Intent data = getIntent();

		if (data != null) {
			mGroupChatId = data.getIntExtra(GroupChatKey, 0);

			mCurrentUserID = data.getIntExtra(CurrentUserIDKey, 0);
		}

		DBGroupSend ds = new DBGroupSend(mContext);
		// Feeds both the grid adapter and the member count in the title; a null result shows a
		// count of 0.
		mGroupData = ds.getList(mGroupChatId);

		if (mBackView != null) {
			mBackView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					onBackPressed();
				}
			});
		}

		if (mClearGroupChat != null) {
			mClearGroupChat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					clearGroupChatMessage();
				}
			});
		}

		mMessageGroupChatMemAdpter = new MessageGroupChatMemAdpter(this,
				mGroupData);
		mGroupMemView.setAdapter(mMessageGroupChatMemAdpter);

		int count = 0;

		if (mGroupData != null) {
			count = mGroupData.size();
		}

		mGroupChatNumView.setText(String.format(
				getString(com.solrano.message.mainframe.R.string.message_group_send_num_str), count));

		mGroupMemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				GroupSendBean item = (GroupSendBean) mMessageGroupChatMemAdpter
						.getItem(position);

				// Only items whose userid is at least 10000 open the business card, and this
				// screen then finishes; a tap on any other item does nothing.
				if (item != null && item.userid >= 10000) {

					SystemControl.gotoBusinesscard(mContext, mCurrentUserID,
							item.userid, item.nick, "");

					finish();
				}
			}
		});
	}
	
	/**
	 * Created as a field initializer while the activity is built on the main thread, so its
	 * messages are handled there; the clearing thread reaches the UI only through this handler.
	 */
	Handler mMainHanler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CLEAR_SUCCESS:// 删除成功
				FriendUtils.showBlackDialog(
						mContext,
						0.7f,
						2000,
						R.drawable.messager_ico120_tip,
						mContext.getString(com.solrano.message.mainframe.R.string.message_clear_chat_success));
				// Waits the same 2000 ms that the tip dialog is shown before quitting.
				mMainHanler.postDelayed(new Runnable() {

					@Override
					public void run() {
						sendGroupMessage(MSG_QUIT);

					}
				}, 2000);
				break;
			case MSG_QUIT:// 退出当前群组消息
				// Re-enables the clear button, which was disabled when the clear was confirmed,
				// then leaves the screen.
				mClearGroupChat.setEnabled(true);
				onBackPressed();

				break;
			default:
				break;
			}
		}
	};
	
	public void sendGroupMessage(int what){
		Message msg = mMainHanler.obtainMessage(what);
		mMainHanler.sendMessage(msg);
	}

	public void clearGroupChatMessage() {
		// All deletion work sits in the listener passed here, so nothing is removed until the
		// dialog invokes it.
		SystemUtil.ShowSystemDialog(mContext, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Disabled at once so a second tap cannot start another deletion thread; only the
				// MSG_QUIT case enables it again.
				mClearGroupChat.setEnabled(false);
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						DBMessage dbMessage = new DBMessage(mContext);

						List<MessageBean> messagedata = dbMessage.getList(
								mCurrentUserID, mGroupChatId, 0);

						// With no stored messages nothing is deleted, no broadcast is sent and no
						// handler message is posted.
						if (messagedata != null && messagedata.size() > 0) {

							// 删除所有的语音和照片
							for (MessageBean item : messagedata) {

								if (item.msgtype > 1) {// 语音或者照片
									// Files are removed unless msgtype is 10 and sendstate is not
									// 10: msgtype 3 always loses its file, msgtype 10 with
									// sendstate 10 loses it, msgtype 10 with sendstate 5 keeps it.
									if (item.sendstate == 10 || item.msgtype != 10) // 是删除已经发送成功的

									{
										FileUtil.deleteFile(item.keep1);
									}
								}
							}

							// Rows are deleted only after their files, because the keep1 paths are
							// read from the rows loaded above.
							DBMessage dMsg = new DBMessage(mContext);

							// 删除单条会话
							dMsg.delMsg(mCurrentUserID, mGroupChatId, 0);

							DBSession ds = new DBSession(mContext);

							ds.deleteOne(mCurrentUserID, mGroupChatId, 0);

							// 发送一条广播，给聊天界面，让其自己退出
							sendClearBroadCastReceiver();

							// Posted last, so the success tip appears only after messages, session
							// and broadcast are all done.
							sendGroupMessage(MSG_CLEAR_SUCCESS);
						}
					}
				}).start();
			}
		}, null, mContext.getString(com.solrano.message.mainframe.R.string.message_delete_yes_label),
				mContext.getString(com.solrano.message.mainframe.R.string.message_delete_no_label),
				mContext.getString(com.solrano.message.mainframe.R.string.message_clear_message_group_chat_tips_label),
				null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.solrano.message.mainframe.R.layout.message_send_groups_list_people_mine);

		init_UI();
		init_data();
	}

	/**
	 * 发送广播，告诉聊天界面需要退出
	 */
	public void sendClearBroadCastReceiver() {
		Intent newInt = new Intent();
		// The broadcast carries both ids so a receiver can tell which user's group chat was
		// cleared.
		newInt.setAction("com.solrano.cleargroupchat.finish.action");
		newInt.putExtra(GroupChatKey, mGroupChatId);
		newInt.putExtra(CurrentUserIDKey, mCurrentUserID);
		sendBroadcast(newInt);
	}
}
