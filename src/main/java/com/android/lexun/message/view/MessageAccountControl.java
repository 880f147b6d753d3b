package com.android.lexun.message.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.lexun.message.MessageAddNewUserActivity;
import com.android.lexun.message.adapter.MessageUserAdapter;
import com.android.lexun.message.entity.MessageUserBean;
import com.android.lexun.message.inter.MainTabActivity;
import com.android.lexun.message.util.LogUtil;
import com.android.lexun.message.util.SystemUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.solrano.common.user.UserBean;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.frame.service.bean.MessageOffline;
import com.solrano.frame.service.bean.MessageRelate;
import com.solrano.frame.service.bean.MessageTips;
import com.solrano.frame.service.bean.NearUserList;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.ado.MyInfoAdo;
import com.solrano.friendlib.data.FriendOperate;
import com.solrano.lexunframemessageback.CMessage;
import com.solrano.lexunframemessageback.IMessageCallBack;
import com.solrano.lexunframemessageback.MessageNotifyManager;
import com.solrano.lexunframemessageback.RelateUser;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.bean.MessageUser;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.lexunframemessageback.cache.DBMessageUser;
import com.solrano.login.LoginAct;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAccountControl  implements View.OnClickListener{
	//登录人
	private static  int mLoginId = 0;
	private    String mLoginLxt = "";
	private    String mLoginFace = "";
	/**
	 * Set from mLoginId as it is when the instance is built, e.g. "0" before any login.
	 */
	private    String mLoginNick = ""+mLoginId;
	
	//当前用户
	public static  int mCurrentUserId = 0;
	public static MessageUser mLoginUser = null;
	//侧滑菜单
	private SlidingMenu mSlidingMenu;
	private View mUserEditHeadView = null;
	private View mUserEditBottomView = null;
	private View mUserCanncelView = null;
	private CheckBox mUserSelectAllView = null;
	private int mMode = 0;
	private MessageUserAdapter mUseradapter;
	private SlidingActivity mAct = null;
	private ListView mUserListView = null;
	private List<MessageUserBean> mUserList = null;
	private View mUserViewHead = null;
	private View mAddNewUser = null;
	private View mEditUserView = null;
	private View mDeleteUserView = null;
	public boolean isChooseAllUser = false;
	/**
	 * These are constants, so MainHandler can use them as switch case labels.
	 */
	public final int msg_delete_user_success = 2;
	public final int msg_delete_user_failure = 3;
	public final int msg_have_unchoose_user = 7;
	private MainHandler mMainHandler = new MainHandler();
	private RefreshUserTask mRefreshUserTask = null;
	private InitActionReceiver mInitReceiver = null;
	private ConversationCallBack mConversationCallBack = null;
	/**
	 * Static and shared by all instances. It is created in onCreate, and setOnUserChanListener
	 * drops listeners added before that.
	 */
	public static List<onUserChangeListener> mUserChangeListner = null;
	private static Object mObject = new Object();
	
	/**
	 * 设置用户事件监听
	 * @param mUserChanListen
	 */
	public void setOnUserChanListener(onUserChangeListener mUserChanListen) {
		// Before onCreate the list is null, so the listener is silently ignored.
		if(mUserChangeListner != null)
			mUserChangeListner.add(mUserChanListen);
	}
	
	public void hide() {
		Activity act = mAct.getParent();
		if(act != null && act instanceof MainTabActivity) {
			MainTabActivity entivity = (MainTabActivity)act;
			entivity.hideTab();
		}
	}
	
	public void show() {
		Activity act = mAct.getParent();
		if(act != null && act instanceof MainTabActivity) {
			MainTabActivity entivity = (MainTabActivity)act;
			entivity.showTab();
		}
	}
	
	public int getOffset(SlidingActivity act) {
		int offset = 0;
		if(act == null) {
			offset = 80;
		} else {
			DisplayMetrics dm = new DisplayMetrics(); 
			act.getWindowManager().getDefaultDisplay().getMetrics(dm); 
			// The menu leaves a sixth of the screen width uncovered, e.g. 120 px on a 720 px wide
			// display. Without an activity, 80 is used.
			offset = dm.widthPixels/6;
		}
		
		return offset;
	}
	
	public void onCreate(SlidingActivity act) {
		
		mAct = act;
		act.setBehindContentView(R.layout.message_chanage_user_main);
		mUserEditHeadView = act.findViewById(R.id.message_user_edit_head_view_id);
		mUserEditBottomView = act.findViewById(R.id.message_user_list_bottom_id);
		mSlidingMenu = act.getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setBehindOffset(getOffset(act));
		
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		mSlidingMenu.setOnClosedListener(new CloseListen());
		mSlidingMenu.setOnOpenedListener(new OpenListen());
		mConversationCallBack = new ConversationCallBack();
		if(mUserChangeListner == null)
			mUserChangeListner = new ArrayList<MessageAccountControl.onUserChangeListener>();
		mUserList = new ArrayList<MessageUserBean>();
		mUserListView = (ListView)act.findViewById(R.id.message_user_list_id);
		mUseradapter = new MessageUserAdapter(act,mUserList);
		mUseradapter.mMessageAccountControl = this;
		mUserListView.setAdapter(mUseradapter);
		mUserCanncelView = act.findViewById(R.id.message_user_canncle_id);
		mUserCanncelView.setOnClickListener(this);
		
		mUserSelectAllView = (CheckBox)act.findViewById(R.id.message_user_select_all_id);
		mUserSelectAllView.setOnClickListener(this);
		mUserViewHead = act.findViewById(R.id.message_user_head_id);
		mAddNewUser = act.findViewById(R.id.message_add_user_id);
		mAddNewUser.setOnClickListener(this);
		mEditUserView = act.findViewById(R.id.message_edit_btn_id);
		mEditUserView.setOnClickListener(this);
		mDeleteUserView = act.findViewById(R.id.message_user_delete_all_id);
		mDeleteUserView.setOnClickListener(this);
		mUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				if(mUseradapter.getmMode() == MessageUserAdapter.Mode.EditMode) {
					
					MessageUserBean item = (MessageUserBean)mUseradapter.getItem(pos);
					// The login user's row cannot be checked in edit mode.
					if(item.mMessageUser.userid == mLoginId)
						return;
					CheckBox check = (CheckBox)v.findViewById(R.id.message_check_view_id);
					if(check.isChecked()) {
						check.setChecked(false);
						if(item != null)
						item.isCheck=false;
					}
					else {
						check.setChecked(true);
						if(item != null)
						item.isCheck=true;
					}
					changeAccountState();
				} else {
					MessageUserBean bean = (MessageUserBean)mUseradapter.getItem(pos);
					if(bean!= null && mUserChangeListner != null)
					{
						// Update the global UserBean before notifying listeners, because they may
						// read it.
						mCurrentUserId = bean.mMessageUser.userid;
						UserBean.lxt = bean.mMessageUser.lxt;
						UserBean.nick = bean.mMessageUser.nick;
						UserBean.userface = bean.mMessageUser.userface;
						UserBean.userid = mCurrentUserId;
						for(onUserChangeListener listen: mUserChangeListner)
							listen.onUserChange(mCurrentUserId,bean.mMessageUser.nick, bean.mMessageUser.userface, bean.mMessageUser.lxt);
					}
					
					// Jump to tab 1 only when the chosen account has unread messages.
					if(bean != null && bean.mMessageUser.msgcount > 0) {
						//跳转到对话列表
						setCurrentTab(1);
						show();
					}
					toggle();
					
				}
				
			}
			
		});
		
		mUserListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int pos,
					long id) {
				MessageUserBean item = (MessageUserBean)mUseradapter.getItem(pos);
				if(item!= null && item.mMessageUser.userid == mLoginId)
					return true;
				// mMode 2 is edit mode and 0 is normal. A long press while already editing does
				// nothing.
				if(mMode == 2)
					return true;
				if(item== null)
					return true;
				mMode = 2;
				// All checks are cleared first, so the toggle below always leaves only the pressed
				// row checked.
				clear(1);
				isChooseAllUser = false;
				mUserSelectAllView.setChecked(isChooseAllUser);
				if(item.isCheck)
					item.isCheck =false;
				else
					item.isCheck = true;
				mUseradapter.setmMode(MessageUserAdapter.Mode.EditMode);
				mUseradapter.notifyDataSetChanged();
				updateBottomAndHeadView();
				changeAccountState();
				hide();
				return true;
			}
			
		});
		
		mInitReceiver = new InitActionReceiver();
		IntentFilter filter = new IntentFilter("com.android.lexun.loaddata.finish");
		mAct.registerReceiver(mInitReceiver, filter);
	}
	
	/**
	 * 登录成功后做初始化
	 * @param helper
	 */
	public void init_loginUser(LoginHelper helper) {
		if(helper == null)
			return;
		if(mLoginUser == null)
			mLoginUser = new MessageUser();
		mLoginUser.nick = helper.getNick();
		mLoginUser.ordernum = 0;
		mLoginUser.userface = helper.getUserFace();
		mLoginUser.userid = helper.getUserid();
		mLoginUser.lxt = helper.getUserLxt();
		mLoginLxt = helper.getUserLxt();
		// Without an lxt, only the in-memory login user is filled. mainuserid and the DB are not
		// touched.
		if(mLoginLxt == null || TextUtils.isEmpty(mLoginLxt))
			return;
		mLoginUser.mainuserid = helper.getUserid();
		try {
			DBMessageUser dbUser = new DBMessageUser(mAct);
			// The list is read for mLoginId, so callers set mLoginId first, as onResum does.
			List<MessageUser>  listInfo = dbUser.getList(mLoginId);
			if(!isExistLoginUser(listInfo,mLoginUser)) {
				
				DBMessageUser db = new DBMessageUser(mAct);
				db.insert(mLoginUser);
				
			}
			else {
				//更新账户信息
				DBMessageUser myioe = new DBMessageUser(mAct);
				myioe.update(mLoginUser);
			}
			//更新头像
			MyInfoAdo myInfo = new MyInfoAdo(mAct);
			myInfo.updateHeadImage(mLoginUser.userid, mLoginUser.userface);
		} catch (Exception e) {
			LogUtil.writeLog("init login user***********"+e.toString());
		}
	}
	public void onResum() {
		// Paired with onPause, which clears the callback, so messages reach this screen only while
		// it is resumed.
		CMessage.setmIMessageCallBack(mConversationCallBack);
		if(mCurrentUserId == 0)
			mCurrentUserId = UserBean.userid;
		LoginHelper helper = new LoginHelper(mAct);
		if(helper!= null && helper.isLogin()) {
			int userId = helper.getUserid();
			// Changed account: reset the globals, restart the service with the new id and cancel
			// shown notifications. For the same account, only the profile fields are refreshed.
			if(userId  != mLoginId)
			{
				SolranoMainMessageActivity.mCount = 2;
				mLoginId = helper.getUserid();
				mLoginLxt = helper.getUserLxt();
				mLoginFace = helper.getUserFace();
				mLoginNick = helper.getNick();
				init_loginUser(helper);
				UserBean.userid = mLoginId;
				UserBean.userface = mLoginFace;
				UserBean.lxt =  mLoginLxt;
				UserBean.nick =  mLoginNick;
				mCurrentUserId = mLoginId;
				Intent i = new Intent(mAct, CSolranoCommService.class);
				i.putExtra("solrano_user_id", mLoginId);
				mAct.startService(i);
				SystemUtil.init_system_ex(mAct, mLoginId);
				MessageNotifyManager.getInstance(mAct).canncelNotify();
			}
			else {
				mLoginId = helper.getUserid();
				mLoginLxt = helper.getUserLxt();
				mLoginFace = helper.getUserFace();
				mLoginNick = helper.getNick();
				init_loginUser(helper);
			}
			
			
				
		}
		
		refreshUserData();
		
	}
	
	class InitActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Set after data loading finishes. Reload the login user and the list.
			if(intent != null && intent.getAction().equals("com.android.lexun.loaddata.finish")) {
				LoginHelper helper = new LoginHelper(mAct);
				init_loginUser(helper);
				refreshUserData();
			}
		}
		
	}
	public void toggle() {
		if(mSlidingMenu != null) {
			
			mSlidingMenu.toggle();	
		}
	}
	
	public void setCurrentTab(int idex) {
		Activity act = mAct.getParent();
		if(act != null && act instanceof SolranoMainMessageActivity) {
			SolranoMainMessageActivity entivity = (SolranoMainMessageActivity)act;
			entivity.setCurrentTab(idex);
		}
	}
	public void showMenu() {
		if(mSlidingMenu != null)
			mSlidingMenu.showMenu();
		hide();
	}
	
	public void changeAccountState() {
		List<MessageUserBean> list = getDeleteUserList();
		int count = 0;
		if(list == null) count = 0;
		else count = list.size();
		// The login user row can never be checked (selectAll and the item click skip it), so "all"
		// means size minus one. With 5 rows and 4 checked, the select-all box is checked.
		if(mUserList == null || count == 0 || count != mUserList.size()-1) {
			mUserSelectAllView.setChecked(false);
			isChooseAllUser = false;
		}
		else {
			mUserSelectAllView.setChecked(true);
			isChooseAllUser = true;
		}
	}
	/**
	 * 获取要删除的对话用户
	 * @return
	 */
	public List<MessageUserBean> getDeleteUserList() {
		List<MessageUserBean> list = null;
		if(mUserList == null || mUserList.size() == 0)
			list = null;
		else {
			list = new ArrayList<MessageUserBean>();
			for(MessageUserBean item : mUserList) 
				if( item.isCheck)
					list.add(item);
		}
		
		return list;
	}
	
	/**
	 * 根据type 清除选中状态
	 * @param type
	 */
	public void clear(int type) {
		// Only type 1 clears anything. Other values are ignored.
		if(type == 1) {
			if(mUserList != null){
				for(MessageUserBean item : mUserList) {
					item.isCheck = false;
					if(mUseradapter != null)
						mUseradapter.notifyDataSetChanged();
				}
			}
			
		}
	}
	
	/**
	 *删除用户 
	 */
	public void deleteUsersEx() {
		List<MessageUserBean> list = getDeleteUserList();
		int count = 0;
		if(list == null) count = 0;
		else count = list.size();
		
		// With nothing checked, show a hint through the handler and open no dialog.
		if(count == 0) {
			Message msg = mMainHandler.obtainMessage(msg_have_unchoose_user);
			mMainHandler.sendMessage(msg);
			return;
		}
		
		View.OnClickListener posListen = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				deleteUsers();
			}
			
		};
		// One account names it in the prompt. Several show the first nick plus the total, e.g. the
		// first name and 3.
		if(count ==  1) {
			MessageUserBean item = list.get(0);
			String value = "";
			
			if(item !=  null)
				value = item.mMessageUser.nick;
			SystemUtil.ShowSystemDialog(mAct, posListen, null, mAct.getString(R.string.message_delete_yes_label), mAct.getString(R.string.message_delete_no_label), String.format(mAct.getString(R.string.message_delete_user_1),value), null);
		} else {
			StringBuffer sb = new StringBuffer();
			MessageUserBean t = list.get(0);
			if(t!= null)
			sb.append(t.mMessageUser.nick);
			String newMessageInfo = "亲，确定要删除<font color='#ffa100'><b>"+sb.toString()+"</b></font>等"+count+"个帐号";
			SystemUtil.ShowSystemDialog(mAct, posListen, null, mAct.getString(R.string.message_delete_yes_label), mAct.getString(R.string.message_delete_no_label),null, Html.fromHtml(
					newMessageInfo));
		}
		
		
	}
	
	/**
	 * 删除用户数据
	 */
	public void deleteUsers() {
		//删除用户数据，并refresh
		SystemUtil.showdialog(mAct, mAct.getString(R.string.message_send_request));
		final List<MessageUserBean> users = mUserList == null ? null : new ArrayList<MessageUserBean>(mUserList);
		// The deletion runs off the UI thread. Results come back through mMainHandler, which
		// touches the views.
		new Thread(new  Runnable() {

			@Override
			public void run() {
				
				StringBuffer sb = new StringBuffer();
				RelateUser dbUser = new RelateUser(mAct);
				if(users != null) {
					for(int i = 0; i < users.size(); i++) {
						MessageUserBean item = users.get(i);
						if(item.isCheck) {
							// The last list index gets no comma. A trailing comma left when the
							// last checked item is not the last row is stripped below, e.g.
							// "12,30," becomes "12,30".
							if(i == users.size()-1)
								sb.append(""+item.mMessageUser.userid);
							else sb.append(item.mMessageUser.userid+",");
						}
					}
					String result = sb.toString();
					if(result != null && result.endsWith(","))
						result = result.substring(0,result.length()-1);
					if(result.length() > 0) {
						// The ids go as one comma-separated string scoped to mLoginId.
						boolean ret = dbUser.delRelateUser(result, mLoginId);
						if(ret) {
							refreshUserData();
							isChooseAllUser = false;
							Message msg = mMainHandler.obtainMessage(msg_delete_user_success);
							mMainHandler.sendMessage(msg);
							
						} else {
							Message msg = mMainHandler.obtainMessage(msg_delete_user_failure);
							mMainHandler.sendMessage(msg);
						}
					} else {
						Message msg = mMainHandler.obtainMessage(msg_delete_user_failure);
						mMainHandler.sendMessage(msg);
					}
					
				}
				
			}
			
		}).start();
		
	}

	/**
	 * 用户发生改变，刷新用户列表
	 */
	public void refreshUserData() {
		
		// Cancelling the running task means its onPostExecute is not called, so only the newest
		// refresh fills mUserList.
		if(mRefreshUserTask != null) {
			mRefreshUserTask.cancel(true);
			mRefreshUserTask = null;
		}
		mRefreshUserTask = new  RefreshUserTask();
		mRefreshUserTask.execute("refresh user data");
		
	}
	
	public void init_user_data() {
		DBMessageUser dbUser = new DBMessageUser(mAct);
		// Rows are added to the current list, not replacing it.
		List<MessageUser> listInfo = dbUser.getList(mCurrentUserId);
		if(listInfo!= null && listInfo.size() > 0) {
			for ( MessageUser item: listInfo) {
				MessageUserBean bean = new MessageUserBean();
				bean.init(item, false);
				mUserList.add(bean);
			}
			if(mUseradapter != null)
			mUseradapter.notifyDataSetChanged();
		}
		
		
	}
	
	/**
	 * 根据Type,这是全选
	 * @param type
	 */
	public void selectAll(int type) {
		if(type == 1 && mUserList!= null) {
			for( MessageUserBean item : mUserList)
			{
				// The login user is never selected.
				if(item.mMessageUser.userid != mLoginId)
					item.isCheck = true;
			}
			
			if(mUseradapter != null)
			mUseradapter.notifyDataSetChanged();
		}
		
		
	}
	
	/**
	 * Matches by userid only.
	 */
	public boolean isExistUser(List<MessageUserBean>result, MessageUser user) {
		boolean isExist = false;
		if(result != null && user != null) {
			for(MessageUserBean item: result) {
				if(item.mMessageUser.userid == user.userid){
					isExist = true;
					break;
				}
			}
		}
		return isExist;
	}
	public boolean isExistLoginUser(List<MessageUser>result, MessageUser user) {
		boolean isExist = false;
		if(result != null && user != null) {
			for(MessageUser item: result) {
				if(item.userid == user.userid){
					isExist = true;
					break;
				}
			}
		}
		return isExist;
	}
	
	public interface  onUserChangeListener {
		/**
		 * 用户切换的时候，通知某些页面刷新数据
		 */
		public void onUserChange(int userId,String nick,String userface,String lxt);
		
		/**
		 * 所有用户没有看到的消息全部看完了
		 */
		public void onHaveNoMessage();
		
		/**
		 * 有未读消息
		 */
		public void onHaveUnReadMessage();
	}
	
	public class MainHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch(what) {
			case msg_delete_user_success:
				SystemUtil.hideDialog();
				mUserSelectAllView.setChecked(isChooseAllUser);
				FriendUtils.showBlackDialog(mAct, 0.7f, 2000l, R.drawable.messager_ico120_happy, mAct.getString(R.string.message_delete_user_tips_success_label));
				// Reuse the cancel button's handler to leave edit mode after either outcome.
				onClick(mUserCanncelView);
				break;
			case msg_delete_user_failure:
				SystemUtil.hideDialog();
				FriendUtils.showBlackDialog(mAct, 0.7f, 2000l, R.drawable.messager_ico120_sad, mAct.getString(R.string.message_delete_user_tips_failure_label));
				onClick(mUserCanncelView);
				break;
			case msg_have_unchoose_user:
				FriendUtils.showBlackDialog(mAct, 0.7f, 2000l, com.solrano.lexunphoto.R.drawable.messager_ico120_tip, mAct.getString(R.string.message_have_unchoose_account_label));
				break;
				
			}
		}
	}
	
	/**
	 * Unregisters the receiver registered in onCreate.
	 */
	public void onDestory(){
		//注销广播接收器
		if(mInitReceiver != null)
			mAct.unregisterReceiver(mInitReceiver);
	}
	public class OpenListen implements  SlidingMenu.OnOpenedListener {

		@Override
		public void onOpened() {
			hide();
			// 左边菜单打开，刷新数据
			refreshUserData();
		}
		
	}
	
	public class CloseListen implements SlidingMenu.OnClosedListener {

		@Override
		public void onClosed() {
			show();
			// Closing the menu always returns it to normal mode.
			mMode = 0;
			mUseradapter.setmMode(MessageUserAdapter.Mode.Normal);
			mUseradapter.notifyDataSetChanged();
			updateBottomAndHeadView();
		}
		
	}
	
	/**
	 * Loads the friend list for the given id, then tells listeners with the current UserBean
	 * values.
	 */
	class GetFriendData extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			new FriendOperate(mAct).GetFriendList(params[0].intValue());
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			for(onUserChangeListener listen: mUserChangeListner)
				listen.onUserChange(mCurrentUserId,UserBean.nick,UserBean.userface,UserBean.lxt);
		}
	}
	
	public class RefreshUserTask extends AsyncTask<String,Integer,List<MessageUser> >{
		 @Override
		 protected List<MessageUser>  doInBackground(String... p1){
			// The shared lock keeps each task's DB read and its list rebuild from running at the
			// same time as another task's.
			synchronized(mObject){
				List<MessageUser> listInfo = null;
				try {
					DBMessageUser dbUser = new DBMessageUser(mAct);
					listInfo = dbUser.getList(mLoginId);
					//发送未读消息广播
					DBMessage dmsg = new DBMessage(mAct);
					dmsg.sendUnReadMessageBroadCast();
					return listInfo;
				} catch(Exception e) {
					return null;
				}
			}
			
			
		 }
		 
		 @Override
		 protected void onPostExecute(List<MessageUser> result)
		{

			super.onPostExecute(result);
			synchronized(mObject){
				if(result != null) {
					int i = 0;
					for(i = 0; i < result.size(); i++) {
						MessageUser user = result.get(i);
						// Search from index 1 for the login user and move it to the top. For [A,
						// B, L, C] with L as the login user, i stops at 2 and the list becomes [L,
						// A, B, C]. If L is not found, i ends at result.size(), so nothing moves.
						if(i!= 0 && user.userid == mLoginUser.userid) {
							//找到登录人后
							break;
						}
					}
					if(i != 0 && i < result.size()) {
						//交换位置
						MessageUser user = result.remove(i);
						result.add(0 , user);
					}
				}
				
				// A null or empty result leaves the current rows and listeners as they are.
				if(result != null && result.size() > 0) {  
					if(mUserList != null) 
						mUserList.clear();
	
					boolean ret = false;
					boolean isExLoginUser = false;
					int count = 0;
					for(MessageUser  item :result) {
						MessageUserBean  bean = new MessageUserBean ();
						bean.init(item, false);
						mUserList.add(bean);
						if(item.userid == mCurrentUserId)
							ret = true;
						if(item.userid == mLoginId)
							isExLoginUser = true;
						
						count += item.msgcount;
					}
					
					// The login user always occupies row 0. When the DB list lacks it, it is added
					// from mLoginUser, but only if it has a positive id.
					if(!isExLoginUser) {
						if(mLoginUser != null && mLoginUser.userid > 0) {
							//手动添加到第一行
							MessageUserBean bean = new MessageUserBean();
							bean.init(mLoginUser, false);
							mUserList.add(0, bean);
						}
						
					}
					
					// The current user is no longer in the list, so fall back to the login account
					// and tell every listener about the switch.
					if(!ret) {
						LoginHelper helper = new LoginHelper(mAct);
						mLoginId = helper.getUserid();
						mLoginLxt = helper.getUserLxt();
						mLoginFace = helper.getUserFace();
						mLoginNick = helper.getNick();
						mCurrentUserId = mLoginId;
						UserBean.lxt =  mLoginLxt;
						UserBean.nick =  mLoginNick;
						UserBean.userface = mLoginUser.userface;
						UserBean.userid = mLoginId;
						for(onUserChangeListener listen: mUserChangeListner){
							getUserBean(mCurrentUserId);
							listen.onUserChange(mCurrentUserId,UserBean.nick,UserBean.userface,UserBean.lxt);
						}
					}
					
					// count is the sum of msgcount over all rows. Any value above 0 reports unread
					// messages.
					for(onUserChangeListener listen: mUserChangeListner) {
						
						if(count > 0)
							listen.onHaveUnReadMessage();
						else {
							listen.onHaveNoMessage();
						}
					}
					if(mUseradapter!= null)
						mUseradapter.notifyDataSetChanged();
					
				}
			}
			
			
		 }
		 @Override
		 protected void onPreExecute(){
			super.onPreExecute();
		 }
	}
	public void notifyMessage(MessageBean message) {
		// Messages with any other sendstate are ignored.
		if(message!= null && message.sendstate == 10) {
			//成功收到消息
			DBMessage dmsg = new DBMessage(mAct);
			dmsg.sendUnReadMessageBroadCast();
			// Stays -1 when there is no login user or no row matches the receiver. Then only the
			// listeners are told and no row changes.
			int num = -1;
			if(mLoginUser != null){
				DBMessageUser db = new DBMessageUser(mAct);
				List<MessageUser> list = db.getList(mLoginUser.userid);
				if(list != null) {
					for(MessageUser user: list) {
						//找到自己账户的状态更改
						if(message.receiverid == user.userid) {
							num = user.msgcount;
							break;
						}
					}
				}
			}
			final int msgcount = num;
			mAct.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					for(onUserChangeListener listen: mUserChangeListner)
						listen.onHaveUnReadMessage();
					if(msgcount != -1){
						for(MessageUserBean item : mUserList) {
							// Only the login user's row, with mainuserid equal to the receiver,
							// gets the new count.
							if(mLoginUser != null && item.mMessageUser.userid == mLoginUser.userid && item.mMessageUser .mainuserid== message.receiverid) {
								item.mMessageUser.msgcount = msgcount;
								mUseradapter.notifyDataSetChanged();
								break;
							}
						}
					}
					
				}
			});
			
			
			
		}
	}
	
	public MessageUserBean getUserBean(int userId) {
		if(mUserList != null) {
			for(MessageUserBean item : mUserList) {
				if(item.mMessageUser.userid == userId)
					return item;
			}
		}
		return null;
	}
	
	@Override
	public void onClick(View v) {
		if(v != null) {
			int id = v.getId();
			if(id == R.id.message_user_canncle_id) {
				if(mMode == 2) {
					mUseradapter.setmMode(MessageUserAdapter.Mode.Normal);
					mUseradapter.notifyDataSetChanged();
					mMode = 0;
					updateBottomAndHeadView();
				}
			}
			else if(id == R.id.message_add_user_id) {
				hideInputMethod();
				Intent newUserInt = new Intent(mAct,MessageAddNewUserActivity.class);
				newUserInt.putExtra("user_id", mLoginId);
				mAct.startActivity(newUserInt);
			} else if(id == R.id.message_edit_btn_id) {
				//进入编辑模式
				hideInputMethod();

				// Entering edit mode clears all checks and the select-all flag.
				if(mMode != 2) {
					mMode = 2;
					isChooseAllUser = false;
					clear(1);
					mUseradapter.setmMode(MessageUserAdapter.Mode.EditMode);
					mUseradapter.notifyDataSetChanged();
					updateBottomAndHeadView();
					hide();
				}
			} else if(id == R.id.message_user_delete_all_id) {
				//删除选中的用户
				deleteUsersEx();
			}
			else if(id == R.id.message_user_select_all_id) {
				// The toggle follows isChooseAllUser, not the box's own checked state.
				if(isChooseAllUser) {
					mUserSelectAllView.setChecked(false);
					clear(1);
					isChooseAllUser = false;
				}
				else {
					mUserSelectAllView.setChecked(true);
					selectAll(1);
					isChooseAllUser = true;
				}
			}
			
		}
		
		
	} 
	
	
	public void updateBottomAndHeadView() {
		if(mMode == 2) {
			mUserEditHeadView.setVisibility(View.VISIBLE);
			mUserEditBottomView.setVisibility(View.VISIBLE);
			mUserViewHead.setVisibility(View.GONE);
			// Edit mode shows the tab again, which the long press and edit button had hidden.
			show();
		} else {
			mUserEditHeadView.setVisibility(View.GONE);
			mUserEditBottomView.setVisibility(View.GONE);
			mUserViewHead.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mAct.getWindow() != null
				&& mAct.getWindow().getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(mAct
					.getWindow().getCurrentFocus().getWindowToken(),
					0);
	}
	
	//取消消息回调
	public void onPause() {
		CMessage.setmIMessageCallBack(null );
		
	}
	
	public class ConversationCallBack implements IMessageCallBack
	{

		@Override
		public void callback(MessageBean message)
		{
			// Errors are logged so the callback caller never sees an exception.
			try {
				//收到消息了
				MessageNotifyManager manager = MessageNotifyManager.getInstance(mAct);
				if(manager != null)
					manager.notifation(message,0);
				notifyMessage(message );
			} catch(Exception ex) {
				LogUtil.writeLog("receive message***********"+ex.toString());
			}
			
		}

		@Override
		public void callbacknearby(NearUserList nearUserList)
		{
			
		}

		@Override
		public void callbackother(Object obj,Class<?> clazz)
		{
			if (obj != null )
			{
				if (obj  instanceof MessageOffline )
				{
					final MessageOffline bean = (MessageOffline)obj;
					// Going offline stops the message service and shows a 2-second notice. When
					// the notice is dismissed, all stored login data is cleared and the login
					// screen opens in a new task.
					SystemUtil.stopMessageService(mAct.getApplicationContext());

					SolranoMainMessageActivity.mCount = 1;
					mAct.runOnUiThread(new Runnable(){

							@Override
							public void run()
							{
								final MyDialogNoBtn diloag = new MyDialogNoBtn(mAct, 0.5f, 0,  com.solrano.lexunphoto.R.drawable.messager_ico120_tip , bean.message);
								final long delaySec = 2000;
								diloag.setDelay(delaySec);
								diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen()
									{

										@Override
										public void onDismiss()
										{
											UserBean.userid = 0;
											UserBean.nick = "";
											UserBean.lxt = "";
											UserBean.userface = "";
											UPreference.putString(mAct, "lxt","");
											UPreference.putString(mAct, "userid", "0");
											UPreference.putString(mAct, "nick", "");
											UPreference.putString(mAct, "userface", "");
											UPreference.putInt(mAct, "isKeepAccount", 0);
											LoginHelper.mCurrentLoginId = 0;
											LoginHelper.mCurrentLoginLxt = "";
											LoginHelper.mCurrentLoginNick = "";
											LoginHelper.mCurrentLoginUserFace = "";
											Intent intent = new Intent(mAct, LoginAct.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mAct.startActivity(intent);	
										}
									});
									
								diloag.show();
							}
						});
				
				}
				if (obj  instanceof MessageTips)
				{
					final MessageTips bean = (MessageTips)obj;
					mAct.runOnUiThread(new Runnable(){

							@Override
							public void run()
							{
								final MyDialogNoBtn diloag = new MyDialogNoBtn(mAct, 0.5f, 0, com.solrano.lexunphoto.R.drawable.messager_ico120_tip , bean.tips);
								final long delaySec = 2000;
								diloag.setDelay(delaySec);
								diloag.show();
							}
						});
					
					
				}
				if (obj  instanceof MessageRelate)
				{
					final MessageRelate bean = (MessageRelate)obj;
					mAct.runOnUiThread(new Runnable(){

							@Override
							public void run()
							{

								// Relation changes show a 3-second notice and reload the account
								// list.
								final MyDialogNoBtn diloag = new MyDialogNoBtn(mAct, 0, 0.6f, com.solrano.lexunphoto.R.drawable.messager_ico120_tip , bean.msg);
								final long delaySec = 3000;
								diloag.setDelay(delaySec);
								diloag.show();
								refreshUserData();
							}
						});
					
					
				}
			}
		}

		@Override
		public void callbackgroup(int groupid, int threadid, String content)
		{
			// Copied into a final local so the anonymous Runnable can capture it.
			final String content2 = content;
			mAct.runOnUiThread(new Runnable(){

					@Override
					public void run()
					{
						final MyDialogNoBtn diloag = new MyDialogNoBtn(mAct, 0, 0.6f, com.solrano.lexunphoto.R.drawable.messager_ico120_tip , content2);
						final long delaySec = 3000;
						diloag.setDelay(delaySec);
						diloag.show();
						refreshUserData();
					}
				});
			
		}

	}
}
