/*
 * Lets the user pick how messages from one group are received, from three choices stored as
 * rec_setting values 0, 1 and 2. init_data loads the user's own member row for the group from
 * DBGroupUser and checks the matching radio button. Tapping a different choice runs MainTask,
 * which sends the new value to the server while a request dialog is shown. On success a timed tip
 * appears and closes the screen when it dismisses, and on failure the server message is shown. In
 * every case the member row is then re-read from the cache to re-check the buttons.
 */
package com.android.lexun.group;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MyDialogNoBtn;
import com.solrano.common.user.UserBean;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.message.mainframe.R;

public class GroupMessageSetAct extends MessageBaseActivity implements View.OnClickListener{
    public static final String GroupIDKey = "GROUPID";
	private TextView mTitle = null;
	private View mBackView = null;
	private RadioButton mReceiveAndTipBtn = null;
	private RadioButton mNoTipShowNumBtn = null;
	private RadioButton mUnreceiveBtn = null;
	private int mGroupId = 0;
	/**
	 * The user's own member row for mGroupId. It is null when no intent was present or the cache
	 * returned none, and then no button is checked.
	 */
	private GroupUserBean mGroupUserBean = null;
	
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.groups_set_up_message_tips);
		init_ui();
		init_data();
	}
	public void init_ui(){
		mTitle = (TextView)findViewById(R.id.mine_set_title_text);
		mBackView = this.findViewById(R.id.groups_head_btn_back_id);
		mReceiveAndTipBtn = (RadioButton) this.findViewById(R.id.groups_rbtn_accept_and_tips_id);
		mNoTipShowNumBtn = (RadioButton) this.findViewById(R.id.groups_rbtn_just_show_number_id);
		mUnreceiveBtn = (RadioButton) this.findViewById(R.id.groups_rbtn_shield_messages_id);
	}
	
	public void init_data(){
		init_click(mBackView);
		init_click(mReceiveAndTipBtn);
		init_click(mNoTipShowNumBtn);
		init_click(mUnreceiveBtn);
		
		this.setTitle(R.string.groups_text_group_chat_set_label);
		
		Intent data = this.getIntent();
		if(data!=null){
			mGroupId = data.getIntExtra(GroupIDKey, 0);
			DBGroupUser dgu = new DBGroupUser(mContext);
			mGroupUserBean = dgu.getMyGroupUserBean(mGroupId, UserBean.userid);
		}
		updateView();
	}
	
	public void updateView(){
		if(mGroupUserBean!=null){
			// Values outside 0 to 2 check no button.
			switch(mGroupUserBean.rec_setting){
			case 0:
				if(mReceiveAndTipBtn!=null){
					mReceiveAndTipBtn.setChecked(true);
				}
				break;
			case 1:
				if(mNoTipShowNumBtn!=null){
					mNoTipShowNumBtn.setChecked(true);
				}
				break;
			case 2:
				if(mUnreceiveBtn!=null){
					mUnreceiveBtn.setChecked(true);
				}
				break;
			}
		}
	}
	public void setTitle(int res){
		if(mTitle!=null){
			mTitle.setText(res);
		}
	}
	public void init_click(View v){
		if(v!=null){
			v.setOnClickListener(this);
		}
	}
	
	public void onClick(View v){
		int id = v.getId();
		int tip_set = 0;
		if(mGroupUserBean!=null){
			// Without a cached row the current value is taken as 0, so tapping the first button
			// sends nothing.
			tip_set = mGroupUserBean.rec_setting;
		}
		
		switch(id){
		case R.id.groups_head_btn_back_id:
			this.onBackPressed();
			break;
		case R.id.groups_rbtn_accept_and_tips_id:
			if(tip_set!=0)
			{
				tip_set = 0;
				modifySet(tip_set);
			}
			break;
		// Example: with rec_setting 1, a tap here sends nothing, while a tap on the shield button
		// sends 2.
		case R.id.groups_rbtn_just_show_number_id:
			if(tip_set!=1)
			{
				tip_set = 1;
				modifySet(tip_set);
			}
			break;
		case R.id.groups_rbtn_shield_messages_id:
			if(tip_set!=2)
			{
				tip_set = 2;
				modifySet(tip_set);
			}
			break;
		}
	}
	
	public void modifySet(int tip_set){
		new MainTask().execute(tip_set);
	}
	
	public class MainTask extends AsyncTask<Integer, Integer, BaseJsonBean>{
		@Override
		protected BaseJsonBean doInBackground(Integer... params) {
			BaseJsonBean bbd = null;
			// A request is made only when a setting value was passed. Otherwise the result is null
			// and no dialog appears.
			if(params!=null){
				if(params.length>0){
					bbd = GroupAdo.groupSetting(mGroupId, params[0], mContext);
				}
			}
			return bbd;
		}
		
		@Override
		protected void onPostExecute(BaseJsonBean result) {
			super.onPostExecute(result);
			// Closes the request dialog opened in onPreExecute, whatever the outcome.
			SystemUtil.hideDialog();
			if (result != null) {
				if (result.result == 1) {
					long delaySec = 2000;
					MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f, 0f,
							com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
							result.msg);
					// The tip stays for 2000 ms, and its dismissal finishes the activity.
					diloag.setDelay(delaySec);
	
					diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {
						@Override
						public void onDismiss() {
							GroupMessageSetAct.this.finish();
						}
					});
					if (!GroupMessageSetAct.this.isFinishing()) {
						diloag.show();
					}
				} else {
					String tips;
					// Falls back to the local failure text when the server gives no message.
					if (result.msg != null && !TextUtils.isEmpty(result.msg)) {
						tips = result.msg;
					} else {
						tips = mContext.getString(R.string.groups_text_modify_groupchat_failure_label);
					}
					FriendUtils.showBlackDialog(mContext, 0.7f, 2000,
							R.drawable.messager_ico120_sad, tips);
				}
			}
	
			// Re-reading the cached row re-checks the button that row holds, whether or not the
			// request succeeded.
			DBGroupUser dgu = new DBGroupUser(mContext);
			mGroupUserBean = dgu.getMyGroupUserBean(mGroupId, UserBean.userid);
			updateView();
		}
		
		@Override
		protected void onPreExecute() {
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
			super.onPreExecute();
		}
	}
}
