/*
 * Lets the user pick how others may join one group, using entertype codes 0, 1 and 2, which map
 * onto mAllowAllJoinBtn, mIdentityJoinBtn and mNeverJoinBtn. The group is read from the local
 * DBGroup cache by the id in the launching intent, and updateView checks the button for the cached
 * code. Tapping a button for a different code sends that code to the server through MainTask. On
 * success a tip dialog closes the screen when it is dismissed, and after every request the cached
 * group is read again and the buttons are redrawn.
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
import com.solrano.friend.utils.FriendUtils;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.message.mainframe.R;

public class GroupPermissionSetAct extends MessageBaseActivity implements View.OnClickListener{

	public static final String GroupIDKey = "GROUPID";
	
	private TextView mTitle = null;
	private View mBackView = null;
	private RadioButton mAllowAllJoinBtn = null;
	private RadioButton mIdentityJoinBtn = null;
	private RadioButton mNeverJoinBtn = null;
	
	private GroupBean mGroupBean = null;
	private int mGroupId=0;
	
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
		setContentView(R.layout.groups_set_up_competence);
		
		init_ui();
		init_data();
	}
	
	public void init_ui(){
		mTitle = (TextView)findViewById(R.id.mine_set_title_text);
		mBackView = findViewById(R.id.groups_head_btn_back_id);
		mAllowAllJoinBtn = (RadioButton)findViewById(R.id.groups_rbtn_every_one_join_id);
		mIdentityJoinBtn = (RadioButton)findViewById(R.id.groups_rbtn_need_verification_id);
		mNeverJoinBtn = (RadioButton)findViewById(R.id.groups_rbtn_not_allowed_id);
	}
	
	public void init_data(){
		init_click(mBackView);
		init_click(mAllowAllJoinBtn);
		init_click(mIdentityJoinBtn);
		init_click(mNeverJoinBtn);
		setTitle(R.string.groups_text_permission_set_label);
		Intent intent = getIntent();
		if(intent!=null){
			mGroupId = intent.getIntExtra(GroupIDKey, 0);
			// The group is read only when an intent exists; otherwise mGroupBean stays null and no
			// button gets checked.
			DBGroup dg = new DBGroup(mContext);
			mGroupBean = dg.getOne(mGroupId);
		}
		updateView();
		
	}
	
	@Override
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
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// join_set starts from the cached code, or 0 when no group is cached, so with no cached
		// group a tap on mAllowAllJoinBtn sends no request.
		int join_set = 0;
		if(mGroupBean!=null){
			join_set = mGroupBean.entertype;
		}
		switch(id){
		case R.id.groups_head_btn_back_id:
			onBackPressed();
		break;
		case R.id.groups_rbtn_every_one_join_id:
			// A tap on the option already in force sends nothing.
			if(join_set!=0){
				join_set=0;
				modifySet(join_set);
			}
		break;
		case R.id.groups_rbtn_need_verification_id:
			if(join_set!=1){
				join_set=1;
				modifySet(join_set);
			}
		break;
		case R.id.groups_rbtn_not_allowed_id:
			if(join_set!=2){
				join_set=2;
				modifySet(join_set);
			}
		break;
		}
	}
	public void modifySet(int tip_set){
		new MainTask().execute(tip_set);
	}
	public void updateView(){
		if(mGroupBean!=null){
			// Codes outside 0 to 2 leave every button as it was.
			switch(mGroupBean.entertype){
			case 0:
				if(mAllowAllJoinBtn!=null){
					mAllowAllJoinBtn.setChecked(true);
				}
				break;
			case 1:
				if(mIdentityJoinBtn!=null){
					mIdentityJoinBtn.setChecked(true);
				}
				break;
			case 2:
				if(mNeverJoinBtn!=null){
					mNeverJoinBtn.setChecked(true);
				}
				break;
			}
		}
	}
	public class MainTask extends AsyncTask<Integer, Integer, BaseJsonBean>{
		
		@Override
		protected BaseJsonBean doInBackground(Integer... params) {
			BaseJsonBean bean = null;
			// The single parameter is the new entertype code.
			if(params!=null&&params.length>0){
				bean = GroupAdo.editGroupentertype(mGroupId, params[0], mContext);
			}
			return bean;
		}
		
		@Override
		protected void onPostExecute(BaseJsonBean result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();
			if(result!=null){
				if(result.result==1){
						// On success the dialog stays for 2000 ms and its dismissal finishes the
						// activity; it is not shown if the activity is already finishing.
						long delaySec = 2000;
						MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f,
								0, com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
								result.msg);
						diloag.setDelay(delaySec);
						diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {

							@Override
							public void onDismiss() {
								finish();
							}
						});
						if (isFinishing() == false){
							diloag.show();
						}
					
					
				}else{
					String tips = "";
					if(result.msg!=null&&!TextUtils.isEmpty(result.msg)){
						tips = result.msg;
					}else{
						tips = mContext.getString(R.string.groups_text_modify_groupchat_failure_label);
					}
					// The failure message falls back to a local string and is shown with the
					// application context.
					FriendUtils.showBlackDialog(mContext.getApplicationContext(),0.7f,2000,R.drawable.messager_ico120_sad,tips);
				}
			}
			// Runs after success, failure and null results alike, so the checked button follows
			// the cached code rather than the button last tapped.
			DBGroup dgu = new DBGroup(mContext);
			mGroupBean = dgu.getOne(mGroupId);
			updateView();
		}
		
		@Override
		protected void onPreExecute() {
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
			super.onPreExecute();
		}
		
	}
}
