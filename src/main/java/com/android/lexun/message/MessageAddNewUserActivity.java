/*
 * Lets the user link a second account, by name and password, to the main account whose id comes
 * from the intent extra "user_id". onCreate finds the views, wires the clear icons and then reads
 * the id. Pressing add runs local checks in a fixed order: empty name, empty password, password
 * under six characters, name equal to the main id, name already linked. The first failing check
 * shows a two-second tip and stops. If all pass, an AsyncTask links the account in the background
 * behind a progress dialog, then reports success, the server's message or a generic failure.
 */
package com.android.lexun.message;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MyDialogNoBtn;
import com.solrano.common.user.UserBean;
import com.solrano.friendlib.data.FriendOperate;
import com.solrano.lexunframemessageback.RelateUser;
import com.solrano.lexunframemessageback.bean.LoginJsonBean;
import com.solrano.lexunframemessageback.bean.MessageUser;
import com.solrano.lexunframemessageback.cache.DBMessageUser;
import com.solrano.message.mainframe.R;

import java.util.Iterator;
import java.util.List;

/*
 * 添加关联帐号，Intent 中的 "user_id" 为主帐号的用户 id
 */
public class MessageAddNewUserActivity extends MessageBaseActivity implements
		View.OnClickListener {

	private View mBackView = null;
	private View mAddBtn = null;
	private EditText mUserName = null;
	private EditText mPassWord = null;
	/**
	 * Fallback main-account id, kept when there is no intent or the intent has no "user_id" extra.
	 */
	private int mUserId = 10000;
	private View mDeleteUserName = null;
	private View mDeleteUserPass = null;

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

	/**
	 * Must run after setContentView, because every findViewById here searches the inflated layout.
	 * The watchers can use mDeleteUserName and mDeleteUserPass even though those are assigned
	 * further down, since watchers only fire on later text changes.
	 */
	public void intt_ui() {
		mBackView = findViewById(R.id.message_back_id);
		mBackView.setOnClickListener(this);
		mAddBtn = findViewById(R.id.message_add_new_id);
		mAddBtn.setOnClickListener(this);

		mUserName = (EditText) findViewById(R.id.message_user_id);
		mUserName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				String str = editable.toString();
				int len = str.length();
				// Typing "a" shows the clear icon; deleting back to "" hides it with GONE, so it
				// takes no layout space.
				if(len>0){
					//显示删除图标
					mDeleteUserName.setVisibility(View.VISIBLE);
				}
				else{
					//隐藏删除图标
					mDeleteUserName.setVisibility(View.GONE);
				}
			}
		});
		
		mPassWord = (EditText) findViewById(R.id.message_user_pass_id);
		mPassWord.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				String str = editable.toString();
				int len = str.length();
				if(len>0){
					//显示删除图标
					mDeleteUserPass.setVisibility(View.VISIBLE);
				}
				else{
					//隐藏删除图标
					mDeleteUserPass.setVisibility(View.GONE);
				}
			}
		});
		
		// The two clear icons come from other modules' resource classes, not this module's R.
		mDeleteUserName = findViewById(com.solrano.login.R.id.enter_delete);
		mDeleteUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mUserName!=null){
					mUserName.setText("");
				}
			}
		});
		
		mDeleteUserPass = findViewById(com.solrano.lexunphoto.R.id.enter_delete_two);
		mDeleteUserPass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPassWord!=null){
					mPassWord.setText("");
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_add_new_user_main);
		intt_ui();
		// Runs after intt_ui, so mUserId is set before any click can reach addUser.
		getData();
	}

	public void getData() {
		Intent newIntent = getIntent();
		if (newIntent != null) {
			mUserId = newIntent.getIntExtra("user_id", mUserId);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.message_back_id) {
			// Hides the keyboard of whichever view has focus before closing.
			hideInputMethod();
			this.finish();
		}
		else if (id == R.id.message_add_new_id) {
			String name = mUserName.getText().toString();
			String pass = mPassWord.getText().toString();
			// Text is passed untrimmed, so a name of " " is not empty and passes the first check.
			addUser(name, pass);
		}
	}

	public void clear() {
		if (mUserName != null) {
			mUserName.setText("");
		}
		if (mPassWord != null) {
			mPassWord.setText("");
		}
	}

	/**
	 * Checks run in order and the first failure returns. Only the database lookup touches storage,
	 * and only a fully valid name and password start the network task.
	 */
	public void addUser(String name, String pass) {
		if (TextUtils.isEmpty(name)) {
			MyDialogNoBtn diloag = new MyDialogNoBtn(
					mContext,
					0.5f,
					0.0f,
					com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
					mContext.getString(R.string.message_user_name_empty_tips));
			diloag.setDelay(2000);
			diloag.show();
			mUserName.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(pass)) {
			MyDialogNoBtn diloag = new MyDialogNoBtn(
					mContext,
					0.5f,
					0.0f,
					com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
					mContext.getString(R.string.message_password_empty_tips));
			diloag.setDelay(2000);
			diloag.show();
			mPassWord.requestFocus();
			return;
		}
		// For example, "12345" (5 characters) is rejected and "123456" is accepted.
		if(pass.length()<6){
			MyDialogNoBtn diloag = new MyDialogNoBtn(
					mContext,
					0.5f,
					0.0f,
					com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
					mContext.getString(R.string.message_password_short_tips));
			diloag.setDelay(2000);
			diloag.show();
			mPassWord.requestFocus();
			return;
		}

		// Exact string comparison with the decimal id: with id 10000, "10000" is rejected as
		// already existing, but "010000" passes.
		if (name.equals(mUserId + "")) {
			MyDialogNoBtn diloag = new MyDialogNoBtn(
					mContext,
					0.5f,
					0.0f,
					com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
					mContext.getString(R.string.message_account_have_exist));
			diloag.setDelay(2000);
			diloag.show();
			return;
		}

		DBMessageUser dbUser = new DBMessageUser(mContext);
		// Accounts already linked to the main id. A null list skips the duplicate check.
		List<MessageUser> listInfo = dbUser.getList(mUserId);
		if (listInfo != null) {
			for (MessageUser item : listInfo) {
				if (name.equals(item.userid + "")) {
					MyDialogNoBtn diloag = new MyDialogNoBtn(
							mContext,
							0.5f,
							0.0f,
							com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
							mContext.getString(R.string.message_account_have_exist));
					diloag.setDelay(2000);
					diloag.show();
					return;
				}
			}
		}
		AddNewUserTask task = new AddNewUserTask();
		// The argument order (name, then pass) must match params[0] and params[1] in
		// doInBackground.
		task.execute(name, pass);
	}

	/**
	 * Shows a progress dialog, calls relateUser off the UI thread, then closes the dialog and
	 * reports on the UI thread.
	 */
	public class AddNewUserTask<String> extends
			AsyncTask<String, Integer, LoginJsonBean> {

		@Override
		protected LoginJsonBean doInBackground(String... params) {
			LoginJsonBean obj = null;
			try {
				RelateUser user = new RelateUser(mContext);
				// Any count other than two leaves obj null, which onPostExecute reports as a
				// generic failure.
				if (params != null && params.length == 2) {
					String name = params[0];
					String pass = params[1];
					obj = user.relateUser(name + "", pass + "", mUserId);
					if (obj != null && obj.result == 1) {
						// 临时切换到新帐号的 lxt 拉取好友列表，再恢复
						java.lang.String tmpName = UserBean.lxt;
						// The finally block puts back the saved value even when the friend fetch
						// throws, so later requests carry the main account's lxt again.
						UserBean.lxt = obj.lxt;
						try {
							new FriendOperate(MessageAddNewUserActivity.this)
									.GetFriendList(obj.userid);
						} catch (Exception ex) {
							// 好友列表拉取失败不影响关联结果
						} finally {
							UserBean.lxt = tmpName;
						}
					}
				}
			} catch (Exception e) {
				// Any exception, including one from relateUser, becomes null and is reported as a
				// generic failure.
				obj = null;
			}
			return obj;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(LoginJsonBean result) {
			super.onPostExecute(result);
			// Closes the progress dialog opened in onPreExecute, whichever branch follows.
			SystemUtil.hideDialog();
			if (result != null && result.result == 1) {
				// Only the dialog depends on the activity not finishing. Clearing, the broadcast
				// and finish always run on success.
				if (!MessageAddNewUserActivity.this.isFinishing()) {
					MyDialogNoBtn diloag = new MyDialogNoBtn(
							mContext,
							0.5f,
							0.0f,
							R.drawable.messager_ico120_happy,
							mContext.getString(R.string.message_add_account_success));
					diloag.setDelay(2000);
					diloag.show();
				}
				clear();
				// Sent before finish, so receivers of this action learn of the new link even after
				// this screen is gone.
				mContext.sendBroadcast(new Intent("com.android.lexun.message.newUserAdded"));
				hideInputMethod();
				MessageAddNewUserActivity.this.finish();
			} else if (result != null && result.result == 0
					&& !MessageAddNewUserActivity.this.isFinishing()) {
				MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f, 0.0f,
						R.drawable.messager_ico120_sad, result.msg);
				diloag.setDelay(2000);
				diloag.show();
			} else {
				if (!MessageAddNewUserActivity.this.isFinishing()) {
					MyDialogNoBtn diloag = new MyDialogNoBtn(
							mContext,
							0.5f,
							0.0f,
							R.drawable.messager_ico120_sad,
							mContext.getString(R.string.message_add_account_failure));
					diloag.setDelay(2000);
					diloag.show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SystemUtil.showdialog(
					mContext,
					mContext.getString(R.string.message_send_request));
		}
	}

	/**
	 * Forces the soft keyboard up for the user-name field.
	 */
	public void showInputMethod(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		imm.showSoftInput(mUserName, InputMethodManager.SHOW_FORCED);
	}
	
	private void hideInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token, so the keyboard is left as it is.
		if (getWindow() != null && getWindow().getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	}
}
