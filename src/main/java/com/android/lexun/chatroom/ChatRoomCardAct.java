/*
 * Shows one chat-room member's card: avatar, nickname and id, plus controls that depend on who is
 * viewing. onCreate binds the views, reads the user id, room id, face URL and nickname from the
 * launching Intent and renders once. If the network is up, it then runs MainTask, which loads the
 * viewer's manager status and the member's flags and renders again. Clicks start a ProcessTask
 * with a type code from 1 to 4. The task disables the matching button while it runs, updates the
 * shared flags that updateView reads, then re-enables the button and redraws.
 */
package com.android.lexun.chatroom;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.friend.activity.FriendCheckActivity;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.friendlib.data.FriendOperate;
import com.solrano.friendlib.pagebean.AddFriendPageBean;
import com.solrano.lexunframemessageback.ChatroomAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.ChatroomUserBean;
import com.solrano.message.mainframe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ChatRoomCardAct extends MessageBaseActivity implements OnClickListener
{
	/**
	 * Intent extra keys read in getData; UserID and RoomID are also reused as extra keys on the
	 * clear-message broadcast.
	 */
	public static final String UserID = "RoomUserID";
	public static final String RoomID = "RoomID";
	public static final String UserFace = "UserFace";
	public static final String UserNick = "UserNick";
	
	/**
	 * Set to -1 by getData when the extra is missing, which makes getData finish the activity.
	 */
	private int mUserID = 0;
	private int mRoomId = 0;
	private String mUserFace = "";
	private String mUserNick = "";
	private View mBackView = null;
	private View mBanSendMessage = null;
	private TextView mSendLable = null;
	private View mDeleteMessage = null;
	private View mLookDetail = null;
	private View mSendMsg = null;
	private View mAddFriend = null;
	
	private View mLine1 = null;
	
	private View mChatControlView = null;
	private View mLine2 = null;
	
	private ImageView mPotoIcon = null;
	private TextView mUserName = null;
	private TextView mUserId = null;
	private View mAdminView = null;
	
	/**
	 * Whether the viewing user (UserBean.userid) manages this room; written only by MainTask, and
	 * it gates the ban and delete controls.
	 */
	private boolean isRoomManager = false;
	/**
	 * The member's isblack flag; it picks the ban or unban label in updateView and the ProcessTask
	 * type in manageRoomMessage.
	 */
	private boolean isBanSendMessage = false;
	/**
	 * The member's isadmin flag; it shows or hides the admin tag in updateView.
	 */
	private boolean isUserRoomManager = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_room_data_card);
		
		// init_ui must run before updateView, which dereferences the bound views; init_data builds
		// the image options and reads the extras that updateView uses.
		init_ui();
		
		init_data();
		
		// First render runs with every flag false, so the manager controls and admin tag stay
		// hidden until MainTask returns.
		updateView();
		
		// Without network only the default render happens, and the manager controls never appear.
		if(SystemUtil.isNetworkAvilable(mContext))
		{
			new MainTask().execute(0);
		}
	}
	
	/**
	 * 查询管理权限及用户状态
	 */
	public class MainTask extends AsyncTask<Integer, Integer, Integer>
	{  
		@Override  
		protected Integer doInBackground(Integer... params) 
		{  
			// A result of 1 marks the viewer as manager; a null bean or any other result clears
			// the flag.
			ChatroomAdo cAdo = ChatroomAdo.getInstance(mContext);	
			BaseJsonBean jsonBean = cAdo.isManager(mRoomId);
			if(jsonBean!=null && jsonBean.result==1)
			{
				isRoomManager = true;
			}else
			{
				isRoomManager = false;
			}
			// If the member bean is null, isUserRoomManager and isBanSendMessage keep their
			// previous values, false on first load.
			ChatroomUserBean bean = ChatroomAdo.getInstance(mContext).getUserBean(mUserID, mRoomId);
			if(bean!=null)
			{
				if(bean.isadmin== 1)
				{
					isUserRoomManager = true;
				}else
				{
					isUserRoomManager = false;
				}
				if(bean.isblack== 1)
				{
					isBanSendMessage = true;
				}else
				{
					isBanSendMessage = false;
				}
			}
			// The return value is unused; onPostExecute only redraws from the fields set here.
			return null;
		}  
		  
		@Override  
		protected void onPostExecute(Integer result) 
		{  
			super.onPostExecute(result);
			updateView();
		}  
	}
	
	/**
	 * 禁言、解禁、删除消息、加好友
	 */
	public class ProcessTask extends AsyncTask<Integer, Integer, Object>
	{
		/**
		 * Type codes: 1 doBlack, 2 doUnBlack, 3 delUserMsg, 4 add friend; the same code selects
		 * which button onPreExecute disables and enableButton re-enables.
		 */
		private int mProcessType = 0;
		public ProcessTask(int processType)
		{
			mProcessType = processType;
			
		}
		@Override  
		protected Object doInBackground(Integer... params) 
		{
			switch (mProcessType) 
			{
				case 1:
					ChatroomAdo cAdo = ChatroomAdo.getInstance(mContext);	
					return cAdo.doBlack(mRoomId, mUserID);
				case 2:
					cAdo = ChatroomAdo.getInstance(mContext);	
					return cAdo.doUnBlack(mRoomId, mUserID);
				case 3:
					cAdo = ChatroomAdo.getInstance(mContext);	
					return cAdo.delUserMsg(mRoomId, mUserID);
				case 4:
					FriendOperate ado = new FriendOperate(mContext);
					// Sends the current user as requester and the card's member as target.
					return ado.AddFriend(0, UserBean.userid, mUserID);
				default:
			}
			// Any other type returns null, so onPostExecute only hides the dialog and re-enables
			// the button.
			return null;
		}  
		  
		@Override  
		protected void onPostExecute(Object object) 
		{  
			super.onPostExecute(object);
			SystemUtil.hideDialog();
			// A null result skips both the state change and updateView.
			if (object == null) {
				enableButton();
				return;
			}
			switch (mProcessType) 
			{
			case 1:
			case 2:
			case 3:
				if(object instanceof BaseJsonBean)
				{
					BaseJsonBean result = (BaseJsonBean) object;
					// Only result 1 changes state. For example, type 1 returning result 0 leaves
					// isBanSendMessage unchanged but still shows the server's msg below.
					if(mProcessType ==1 && result.result ==1)
					{
						isBanSendMessage= true;
					}
					if(mProcessType ==2 && result.result ==1)
					{
						isBanSendMessage= false;
					}
					if(mProcessType ==3 && result.result ==1)
					{
						//清除消息成功
						sendClearMessageSuccess();
					}
					
					// The server message is shown with the happy icon whatever the result, and
					// only while the activity is not finishing.
					if (result.msg != null && !TextUtils.isEmpty(result.msg)) {
						String msg = result.msg;
						if (!isFinishing()) {
							FriendUtils.showBlackDialog(mContext, 0.7f, 2000,
									R.drawable.messager_ico120_happy, msg);
						}
					}
				}
				break;

			case 4:
				if (!(object instanceof AddFriendPageBean)) {
					break;
				}
				AddFriendPageBean basePageBean = (AddFriendPageBean) object;
				// With errortype 0 and itemno -6, the add needs a check step. It opens
				// FriendCheckActivity with the server msg as "answer" and returns early, so
				// neither the success dialog nor updateView runs.
				if (basePageBean.errortype == 0) {
					if (!(object instanceof AddFriendPageBean)) {
						break;
					}
					int itemno = basePageBean.itemno;
					if (itemno == -6) {
						Intent intent = new Intent(mContext,
								FriendCheckActivity.class);
						intent.putExtra("answer", basePageBean.msg);
						intent.putExtra("friendId", mUserID);
						enableButton();
						ChatRoomCardAct.this.startActivity(intent);
						return;
					}
				}
				// Otherwise errortype 0 shows the success string. Any other errortype shows the
				// server msg, or the default failure string when msg is empty, with the sad icon.
				if (!isFinishing()) {
					if (basePageBean.errortype == 0) {
					FriendUtils.showBlackDialog(mContext, 0.7f, 2000,
								R.drawable.messager_ico120_happy, getString(R.string.friend_dialog_congratulate_add_friend_success));
					} else {
						String errMsg = getString(R.string.friend_dialog_notic_add_friend_fail);
						if (basePageBean.msg != null && !TextUtils.isEmpty(basePageBean.msg)) {
							errMsg = basePageBean.msg;
						}
						FriendUtils.showBlackDialog(mContext, 0.7f, 2000,
							R.drawable.messager_ico120_sad, errMsg);
					}
				}
				break;
			}
			// Common tail: updateView re-reads the friend relation, so after a successful add the
			// send and add buttons are re-laid out.
			enableButton();
			updateView();
		}
		/**
		 * Mirrors onPreExecute: codes 1 and 2 share the ban button, 3 the delete button, 4 the
		 * add-friend button.
		 */
		private void enableButton()
		{
			switch (mProcessType) 
			{
			case 1:
				mBanSendMessage.setEnabled(true);
				break;
			case 2:
				mBanSendMessage.setEnabled(true);
				break;
			case 3:
				mDeleteMessage.setEnabled(true);
				break;
			case 4:
				mAddFriend.setEnabled(true);
				break;
			default:
			}
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress dialog and the disabled button block repeat taps until onPostExecute
			// hides and re-enables them.
			SystemUtil.showdialog(mContext,
					R.string.message_send_request, false);
			switch (mProcessType) 
			{
			case 1:
				mBanSendMessage.setEnabled(false);
				break;
			case 2:
				mBanSendMessage.setEnabled(false);
				break;
			case 3:
				mDeleteMessage.setEnabled(false);
				break;
			case 4:
				mAddFriend.setEnabled(false);
				break;
			default:
			}
		}
	}
	
	
	
	public void getData()
	{
		Intent data = getIntent();
		if(data!= null)
		{
			// -1 is the sentinel checked just below.
			mUserID = data.getIntExtra(UserID, -1);
			mRoomId = data.getIntExtra(RoomID, -1);
			mUserFace = data.getStringExtra(UserFace);
			mUserNick = data.getStringExtra(UserNick);
		}
		// finish() does not return from onCreate, so init_ui's successor steps still run with the
		// -1 ids.
		if(mUserID==-1 || mRoomId==-1)
		{
			finish();
		}
	}
	/**
	 * 动态绑定 监听器
	 * @param anyview
	 */
	public void init_click_listen(View anyview)
	{
		if(anyview!=null)
		{
			anyview.setOnClickListener(this);
		}
	}
	/**
	 * 禁言发言
	 */
	public void manageRoomMessage()
	{
		// Non-managers get no action; updateView also hides this button for them.
		if(isRoomManager)
		{
			// An already-banned member gets the allow-send confirmation, whose positive button
			// runs type 2; otherwise the stop-send confirmation runs type 1.
			if(isBanSendMessage)
			{
				OnClickListener posListen = 
					new OnClickListener()
					{
	
						@Override
						public void onClick(View v) 
						{
							new ProcessTask(2).execute(0);
						}
						
					};
					
			
				// A null negative listener leaves cancelling to the dialog helper.
				SystemUtil.ShowSystemDialog(mContext, posListen,
						null,
						mContext.getString(R.string.message_unreceive_yes_label),
						mContext.getString(R.string.message_delete_no_label),
						mContext.getString(R.string.chat_room_allow_send_msg_label),
						null);
			}else
			{
				OnClickListener posListen = 
					new OnClickListener()
					{
	
						@Override
						public void onClick(View v) 
						{
							new ProcessTask(1).execute(0);
						}
						
					};
					
			
				SystemUtil.ShowSystemDialog(mContext, posListen,
						null,
						mContext.getString(R.string.message_unreceive_yes_label),
						mContext.getString(R.string.message_delete_no_label),
						mContext.getString(R.string.chat_room_stop_send_msg_label),
						null);
			}
		}
	}
	/**
	 * 删除聊天记录
	 */
	public void deleteChatMessage()
	{
		// Only managers can clear the member's messages, after confirmation, through type 3.
		if(isRoomManager)
		{
			OnClickListener posListen = 
				new OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						new ProcessTask(3).execute(0);
					}
					
				};
				
		
			SystemUtil.ShowSystemDialog(mContext, posListen,
					null,
					mContext.getString(R.string.message_unreceive_yes_label),
					mContext.getString(R.string.message_delete_no_label),
					mContext.getString(R.string.chat_room_delete_msg_label),
					null);
		}
	}
	/**
	 * 添加好友
	 */
	public void addFriend()
	{
		// Runs immediately with no confirmation dialog and no network check.
		new ProcessTask(4).execute(0);
	}
	@Override
	public void onClick(View v) 
	{
		if(v!=null)
		{
			int viewid = v.getId();
			
			switch (viewid)
			{
			case R.id.chat_room_card_back_imgbtn_id:
				finish();
				break;
			case R.id.chat_room_bnt_permit_talk_id:
				manageRoomMessage();
				break;
			case R.id.chat_room_bnt_delete_messages_id:
				deleteChatMessage();
				break;
			case R.id.chat_room_btn_see_information_id:
				// The card finishes before navigating, so back from the business card does not
				// return here.
				finish();
				SystemControl.gotoBusinesscard(mContext,UserBean.userid, mUserID, mUserNick, mUserFace);
				break;
			case R.id.friend_paper_bottom_send_msg_btn_layout:
				this.finish();
				SystemControl.gotoMessageDetail(mContext, UserBean.userid, UserBean.nick, UserBean.userface, mUserID, mUserNick, mUserFace, 0);
				break;
			case R.id.friend_paper_bottom_add_friend_btn_layout:
				addFriend();
				break;
			default:
			}
		}
	}
	/**
	 * Built in init_data; it must exist before updateView calls displayImage.
	 */
	private DisplayImageOptions options  = null;
	public void init_ui()
	{
		mBackView = this.findViewById(R.id.chat_room_card_back_imgbtn_id);
		mBanSendMessage = this.findViewById(R.id.chat_room_bnt_permit_talk_id);
		mSendLable = (TextView)this.findViewById(R.id.chat_room_ban_lable_id);
		mDeleteMessage = this.findViewById(R.id.chat_room_bnt_delete_messages_id);
		mLookDetail = this.findViewById(R.id.chat_room_btn_see_information_id);
		
		mSendMsg = this.findViewById(R.id.friend_paper_bottom_send_msg_btn_layout);
		mAddFriend = this.findViewById(R.id.friend_paper_bottom_add_friend_btn_layout);
		mLine1 = this.findViewById(R.id.friend_paper_bottom_divder);
		
		mChatControlView = this.findViewById(R.id.chat_room_control_main);
		mLine2 = this.findViewById(R.id.chat_room_control_line);
		
		mPotoIcon = (ImageView)this.findViewById(R.id.chat_room_card_head_img_id);
		mUserName = (TextView)this.findViewById(R.id.chat_room_user_nickname_id);
		mUserId = (TextView)this.findViewById(R.id.chat_room_user_id);
		mAdminView = this.findViewById(R.id.chat_rooom_card_controller_tag_id);
		
				
		
		// init_click_listen skips null views, so a layout lacking one of these ids does not crash
		// here.
		init_click_listen(mBackView);
		init_click_listen(mBanSendMessage);
		init_click_listen(mDeleteMessage);
		init_click_listen(mLookDetail);
		init_click_listen(mSendMsg);
		init_click_listen(mAddFriend);
	}
	
	public void updateView()
	{
		// On the viewer's own card the whole control area is hidden.
		if(UserBean.userid== mUserID)
		{
			mChatControlView.setVisibility(View.GONE);
		}else
		{
			// Stays -1 if getFriUserType throws, which falls to the default branch and hides the
			// control area.
			int judgeRes = -1;
			try {
				FriendOtherAdo ado;
				ado = new FriendOtherAdo(mContext);
				judgeRes = ado.getFriUserType(UserBean.userid, mUserID);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			switch (judgeRes) {
			// Relation 0 shows both send and add buttons with their dividers; relation 1 keeps
			// only send.
			case 0:
				mSendMsg.setVisibility(View.VISIBLE);
				mAddFriend.setVisibility(View.VISIBLE);
				mLine1.setVisibility(View.VISIBLE);
				mLine2.setVisibility(View.VISIBLE);
				break;
			case 1:
				mSendMsg.setVisibility(View.VISIBLE);
				mAddFriend.setVisibility(View.GONE);
				mLine1.setVisibility(View.GONE);
				mLine2.setVisibility(View.GONE);
				break;
			default:
				mChatControlView.setVisibility(View.GONE);
				break;
			}
			}
		// Manager controls follow isRoomManager; the ban label and icon follow the member's
		// isblack state.
		if(isRoomManager)
		{
			mBanSendMessage.setVisibility(View.VISIBLE);
			if(isBanSendMessage)
			{
				mSendLable.setText(R.string.chat_room_text_permit_talk);
				mSendLable.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.messager_ico48_allow_talking_nor), null, null, null);
			}else
			{
				mSendLable.setText(R.string.chat_room_text_ban_talk);
				mSendLable.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.messager_ico48_gag_nor), null, null, null);
			}
			mDeleteMessage.setVisibility(View.VISIBLE);
		}else
		{
			mBanSendMessage.setVisibility(View.GONE);
			mDeleteMessage.setVisibility(View.GONE);
		}
		if(UserBean.userid == mUserID)
		{
			mLookDetail.setVisibility(View.VISIBLE);
		}else
		{
			mLookDetail.setVisibility(View.VISIBLE);
		}
		// An empty or null face URL shows the stub head image configured in init_data.
		ImageLoader.getInstance().displayImage(mUserFace, this.mPotoIcon, options);
		// An empty nickname falls back to the id; for example, member 1234 with no nick shows
		// "1234" in both text fields.
		if(mUserNick==null || TextUtils.isEmpty(mUserNick))
		{
			this.mUserName.setText(""+mUserID);
		}else
		{
			this.mUserName.setText(""+mUserNick);
		}
		this.mUserId.setText(""+mUserID);
		if(isUserRoomManager)
		{
			mAdminView.setVisibility(View.VISIBLE);
		}else
		{
			mAdminView.setVisibility(View.GONE);
		}
	}
	
	public void init_data()
	{
			// Rounded corners of radius 4, with the sample head image used both while loading and
			// for an empty URI; results are cached in memory and on disc.
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.chat_room_eg_head_img)
					.displayer(new RoundedBitmapDisplayer(4))
					.showStubImage(R.drawable.chat_room_eg_head_img)
					.cacheInMemory().cacheOnDisc().build();
		// Reads the extras after the options are built; it may call finish() when an id is
		// missing.
		getData();
	}
	
	
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	/**
	 * 清除消息成功
	 */
	public void sendClearMessageSuccess()
	{
		// Listeners of this action receive the room id and member id under the RoomID and UserID
		// keys.
		Intent newInt = new Intent("com.android.lexun.clear.chat.room.message.action");
		newInt.putExtra(RoomID, mRoomId);
		newInt.putExtra(UserID, mUserID);
		sendBroadcast(newInt);
	}
	
	
}
