/*
 * Hosts four bottom tabs, showing one embedded activity at a time inside a frame, and manages the
 * login session around them. onCreate restores a stored message user from the launch intent when
 * nobody is logged in, binds the tab buttons and opens the message tab. Each onResume calls
 * processLogin, which uses the static mCount to tell the first login check from later ones. A
 * LoginTask revalidates a remembered login, and its listener clears all user state when the server
 * rejects it. The static UserBean fields, the static LoginHelper fields and UPreference hold the
 * user data shared with other screens.
 */
package com.solrano.message.mainframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.lexun.chatroom.ChatRoomListAct;
import com.android.lexun.message.MessageConversationList;
import com.android.lexun.message.inter.MainTabActivity;
import com.android.lexun.message.system.SystemSetting;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.friend.activity.FriendListActivity;
import com.solrano.friend.activity.MinePaperActivity;
import com.solrano.friend.utils.UpdateSoftVersion;
import com.solrano.lexunframemessageback.CMessage;
import com.solrano.lexunframemessageback.bean.MessageUser;
import com.solrano.lexunframemessageback.cache.DBMessageUser;
import com.solrano.login.LoginAct;
import com.solrano.login.task.LoginTask;
import com.solrano.login.task.OnTaskOverListener;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.loginlib.bean.BaseUserBean;
import com.solrano.loginlib.bean.json.LoginJsonBean;

public class SolranoMainMessageActivity extends MainTabActivity 
										implements View.OnClickListener{
	private FrameLayout container = null;
	private RadioButton mMessageTab = null;
	private RadioButton mFriendTab = null;
	private View mMainTab = null;
	private RadioButton mMyTab = null;
	private RadioButton mChatRoomTab = null;
	
	/**
	 * States: 0 means the login check has not yet run (reset in onCreate), 1 means no login was
	 * found or the server rejected it, and 2 means the session is set up. It is static, so every
	 * instance sees the same value.
	 */
	public static int mCount = 0;//是否已经有推出登录
	
	/**
	 * Starts at 0, which matches no tab, so the first setCurrentTab(TAB_MESSAGE) call is not
	 * skipped.
	 */
	private int mCurrentTab = 0;
	public final int TAB_MESSAGE = 1;
	public final int TAB_FRIEND = 2;
	public final int TAB_MY = 3;
	public final int TAB_CHATROOM = 4;
	
	private UpdateSoftVersion updateSoftVersion;
	/**
	 * Set to 1 after the first update check, so processLogin asks for an update at most once while
	 * this value stays 1.
	 */
	public static int checkUpdate = 0;
	
	public SolranoMainMessageActivity() {
		super();
	}
	
	/**
	 * 切换底部标签页
	 *@param index 
	 */
	public void setCurrentTab(int index) {
		// Picking the tab that is already shown returns early, so its embedded activity is not
		// started again.
		if(index == mCurrentTab){
			return;
		}
		switch (index) {
		case TAB_MESSAGE:
			// The container is cleared before each add, so only one embedded view is shown, and
			// all four buttons are set by hand so exactly one stays checked.
			container.removeAllViews();
			container.addView(getLocalActivityManager().startActivity("Module1", new Intent(this, MessageConversationList.class)).getDecorView());
			mMessageTab.setChecked(true);
			mFriendTab.setChecked(false);
			mMyTab.setChecked(false);
			mChatRoomTab.setChecked(false);
			break;
		case TAB_FRIEND:
			container.removeAllViews();
			container.addView(getLocalActivityManager().startActivity("Module2", new Intent(this, FriendListActivity.class)).getDecorView());
			mMessageTab.setChecked(false);
			mFriendTab.setChecked(true);
			mMyTab.setChecked(false);
			mChatRoomTab.setChecked(false);
			break;
		case TAB_MY:
			container.removeAllViews();
			container.addView(getLocalActivityManager().startActivity("Module3", new Intent(this, MinePaperActivity.class)).getDecorView());
			mMessageTab.setChecked(false);
			mFriendTab.setChecked(false);
			mMyTab.setChecked(true);
			mChatRoomTab.setChecked(false);
			break;
		case TAB_CHATROOM:
			container.removeAllViews();
			container.addView(getLocalActivityManager().startActivity("Module4", new Intent(this, ChatRoomListAct.class)).getDecorView());
			mMessageTab.setChecked(false);
			mFriendTab.setChecked(false);
			mMyTab.setChecked(false);
			mChatRoomTab.setChecked(true);
			break;
		// An unknown index leaves the views unchanged but is still stored below. For example,
		// after setCurrentTab(7), a second setCurrentTab(7) returns early.
		default:
			break;
		}
		mCurrentTab = index;
	}
	
	/**
	 * 处理intent中的表态信息：1、有无是登录状态 2、登录信息
	 */
	public void process() {
		Intent intent = getIntent();
		if(intent != null){
			String action = intent.getAction();
			if(action != null){
				// Stays 0 for any action other than the MAIN one, so the lookup below runs with id
				// 0. Only the MAIN action without a "LoginId" extra gives -1, which skips the
				// restore.
				int logigId = 0;
				LoginHelper helper = new LoginHelper(this);
				if(action.equals("com.android.lexun.action.MAIN")){
					logigId = intent.getIntExtra("LoginId", -1);
				}
				if(!helper.isLogin() && logigId != -1){
					DBMessageUser mu = new DBMessageUser(this);
					// The same id is passed as both arguments.
					MessageUser user = mu.getMessageUser(logigId, logigId);
					if(user != null){
						UserBean.userid = user.userid;
						UserBean.nick = user.nick;
						UserBean.lxt = user.lxt;
						UserBean.userface = user.userface;
						UPreference.putString(this, "lxt", user.lxt);
						UPreference.putString(this, "userid", user.userid + "");
				        UPreference.putString(this, "nick", user.nick);
				        UPreference.putString(this, "userface", user.userface);
				         //将上次登录用户缓存到当前登录内存中
					    if(helper.isKeepPassWord == 0){
							LoginHelper.mCurrentLoginId = user.userid;
							LoginHelper.mCurrentLoginLxt = user.lxt;
							LoginHelper.mCurrentLoginNick = user.nick;
							LoginHelper.mCurrentLoginUserFace = user.userface;
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_main_tool);
		updateSoftVersion = new UpdateSoftVersion(this);
		process();
		mCount = 0;
		container = (FrameLayout) findViewById(R.id.containerBody);
		
		mMainTab = findViewById(R.id.main_tab);
		mMessageTab = (RadioButton) findViewById(R.id.tab_main_message);
		mMessageTab.setOnClickListener(this);
		
		mFriendTab = (RadioButton) findViewById(R.id.tab_main_friend);
		mFriendTab.setOnClickListener(this);
		
		mMyTab = (RadioButton) findViewById(R.id.tab_main_my);
		mMyTab.setOnClickListener(this);
		
		mChatRoomTab = (RadioButton) findViewById(R.id.tab_main_chat_room);
		mChatRoomTab.setOnClickListener(this);
		
		// Opens the message tab on start, which works because mCurrentTab is still 0.
		setCurrentTab(TAB_MESSAGE);
	}
	
	@Override
	public void hideTab() {
		mMainTab.setVisibility(View.GONE);
	}

	@Override
	public void showTab() {
		mMainTab.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(updateSoftVersion != null) {
			updateSoftVersion.cancelBrocast();
		}
		CMessage.setmIMessageCallBack(null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		// Registered on every resume and cancelled only in onDestroy.
		if(updateSoftVersion != null) {
			updateSoftVersion.registBrocast();
		}
		
		// Runs before super.onResume, so the login state is settled before the resume finishes.
		processLogin();
        super.onResume();
	}
	
	/**
	 * 登录入口处理程序
	 */
	public void processLogin(){
		LoginHelper helper = new LoginHelper(this);
		// First check: a remembered login is revalidated in the background with the user id, an
		// empty string and the lxt. The user data is copied into UserBean and the service is
		// started with that id. mCount then becomes 2; without a login it becomes 1.
		if(mCount == 0){
			if( helper.isLogin(1) ){
				LoginTask logintask = new LoginTask(this);
				logintask.setParams(helper.getUserid() + "", "", helper.getUserLxt());
				logintask.setListener(taskoverListener);
				logintask.exec();
				 //本地内存存储当前登录用户资料
				UserBean.userid = helper.getUserid();
				UserBean.lxt = helper.getUserLxt();
				UserBean.nick = helper.getNick();
				UserBean.userface = helper.getUserFace();
				//检测更新
				if(updateSoftVersion != null && checkUpdate == 0){
					updateSoftVersion.cheeckYouMengUpdate(0);
					checkUpdate = 1;
				}
				Intent i = new Intent(this, CSolranoCommService.class);
			     i.putExtra("solrano_user_id", UserBean.userid);
			    startService(i);
				mCount = 2;
			}else{
				mCount = 1;
			}
		}else{
			// On later resumes, a missing login ends the whole process, and the message service is
			// stopped first if the setting asks for it.
			if(!helper.isLogin()){
				if(SystemSetting.isColseMessage(this)){
					SystemUtil.stopMessageService(getApplicationContext());
				}
				finish();
				System.exit(0);
				return;
			}else{
				//第一次直接成功登录
				if(mCount != 2){
					mCount = 2;
					//本地登陆变量赋值
					UserBean.userid = helper.getUserid();
					UserBean.lxt = helper.getUserLxt();
					UserBean.nick = helper.getNick();
					UserBean.userface = helper.getUserFace();
					
					Intent i = new Intent(this, CSolranoCommService.class);
					i.putExtra("solrano_user_id", UserBean.userid);
						startService(i);
					//检测更新
					if(updateSoftVersion != null && checkUpdate == 0){
						updateSoftVersion.cheeckYouMengUpdate(0);
						checkUpdate = 1;
					}
					
				}
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Back is passed to the embedded activity, and the host does not call super, so it does
		// not close itself here.
		Activity act = getCurrentActivity();
		if(act != null){
			act.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tab_main_message:
			setCurrentTab(TAB_MESSAGE);
			break;
		case R.id.tab_main_friend:
			setCurrentTab(TAB_FRIEND);
			break;
		case R.id.tab_main_chat_room:
			setCurrentTab(TAB_CHATROOM);
			break;
		case R.id.tab_main_my:
			setCurrentTab(TAB_MY);
			break;
		default:
			break;
		}
	}

	private OnTaskOverListener taskoverListener = new OnTaskOverListener(){
		@Override
		public void onTaskStart() {
		}
		
		@Override
		public void onTaskOver( Object val) {
			// An errortype above 100, such as 101, counts as a rejection. It shows bean.msg and
			// resets the user to id 0 with empty strings in UserBean, the preferences and the
			// LoginHelper statics. It then stops the message service and opens LoginAct. Setting
			// mCount to 1 makes the next resume exit the process if there is still no login.
			if( val != null && val instanceof LoginJsonBean){
				LoginJsonBean bean = (LoginJsonBean) val;
				if(bean.errortype > 100){
					Toast.makeText(SolranoMainMessageActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
					//退出登录
					mCount = 1;
					UserBean.userid = 0; 
					UserBean.nick =""; 
					UserBean.lxt = ""; 
					UserBean.userface = "";
				
					UPreference.putString(SolranoMainMessageActivity.this, "lxt", "");
					UPreference.putString(SolranoMainMessageActivity.this, "userid", "0");
			        UPreference.putString(SolranoMainMessageActivity.this, "nick", "");
			        UPreference.putString(SolranoMainMessageActivity.this, "userface", "");
			        //清空当前登录内存中的用户
			        
					LoginHelper.mCurrentLoginId =  0 ;
					 LoginHelper.mCurrentLoginLxt =  "";
					 LoginHelper.mCurrentLoginNick = "" ;
					 LoginHelper.mCurrentLoginUserFace = "";
								      
					SystemUtil.stopMessageService(getApplicationContext());
					
					Intent intent = new Intent(SolranoMainMessageActivity.this,LoginAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				
				// 保存用户石头信息
				if(  bean != null && bean.userlist != null && bean.userlist.size() >0 ){
					BaseUserBean baseUserBean = bean.userlist.get(0);
					if( baseUserBean != null ){
						LoginHelper.UserStone = baseUserBean.stone ;
					}
				}
			}
		}
	};
	
	
	
}
