/*
 * The sign-in screen. onCreate wires the fields, their clear buttons and the show-password box,
 * and the login button calls login, which checks both fields and then starts a LoginTask. The
 * task's listener swaps the login button for a busy one while the request runs. On success,
 * saveLogin writes the account to UPreference, LoginHelper, UserBean and the SolranoSetting
 * preferences before the screen closes; on failure the server's msg or a default text is shown.
 */
package com.solrano.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.solrano.common.user.UserBean;
import com.solrano.login.task.LoginTask;
import com.solrano.login.task.OnTaskOverListener;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.loginlib.bean.json.LoginJsonBean;

/**
 * 登录页：帐号密码登录成功后保存登录信息（记住帐号时存入 UPreference）并关闭。
 */
public class LoginAct extends Activity implements View.OnClickListener {
	private EditText mUserId = null;
	private EditText mPassWord = null;
	private View mDeleteUserId = null;
	private View mDeletePassWord = null;
	private CheckBox mRemember = null;
	private CheckBox mShowPassWord = null;
	private View mLoginBtn = null;
	private View mLoginingBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_main);
		mUserId = (EditText) findViewById(R.id.enter_login_id);
		mPassWord = (EditText) findViewById(R.id.enter_password);
		mDeleteUserId = findViewById(R.id.enter_delete);
		mDeletePassWord = findViewById(R.id.enter_delete_password);
		mRemember = (CheckBox) findViewById(R.id.chk_remember_password);
		mShowPassWord = (CheckBox) findViewById(R.id.chk_show_password);
		mLoginBtn = findViewById(R.id.bt_login);
		mLoginingBtn = findViewById(R.id.bt_logining);
		mDeleteUserId.setOnClickListener(this);
		mDeletePassWord.setOnClickListener(this);
		mShowPassWord.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		// Each watcher shows its field's clear button only while the field has text.
		mUserId.addTextChangedListener(new DeleteWatcher(mDeleteUserId));
		mPassWord.addTextChangedListener(new DeleteWatcher(mDeletePassWord));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.enter_delete) {
			mUserId.setText("");
		} else if (id == R.id.enter_delete_password) {
			mPassWord.setText("");
		} else if (id == R.id.chk_show_password) {
			// Switches the password between plain and masked to follow the box.
			mPassWord.setTransformationMethod(mShowPassWord.isChecked() ? HideReturnsTransformationMethod.getInstance()
					: PasswordTransformationMethod.getInstance());
			// Changing the transformation moves the cursor, so it is put back at the end of the
			// text.
			mPassWord.setSelection(mPassWord.getText().length());
		} else if (id == R.id.bt_login) {
			login();
		}
	}

	private void login() {
		// The account is trimmed, but the password is kept exactly as typed.
		String name = mUserId.getText().toString().trim();
		String pass = mPassWord.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, R.string.login_write_username, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(pass)) {
			Toast.makeText(this, R.string.login_write_password, Toast.LENGTH_SHORT).show();
			return;
		}
		LoginTask task = new LoginTask(this);
		// An empty lxt makes LoginTask use method=login with the account and password.
		task.setParams(name, pass, "");
		task.setListener(mLoginListener);
		task.exec();
	}

	private OnTaskOverListener mLoginListener = new OnTaskOverListener() {
		@Override
		public void onTaskStart() {
			// The login button is hidden while the task runs, so no second login starts from it.
			mLoginBtn.setVisibility(View.GONE);
			mLoginingBtn.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTaskOver(Object val) {
			mLoginBtn.setVisibility(View.VISIBLE);
			mLoginingBtn.setVisibility(View.GONE);
			LoginJsonBean bean = (LoginJsonBean) val;
			// A null result is treated as a failed request.
			if (bean == null) {
				Toast.makeText(LoginAct.this, R.string.login_exception, Toast.LENGTH_SHORT).show();
				return;
			}
			// Success needs all four checks to pass: result 1, errortype 0, a positive userid and
			// a non-empty lxt.
			if (bean.result != 1 || bean.errortype != 0 || bean.userid <= 0 || TextUtils.isEmpty(bean.lxt)) {
				Toast.makeText(LoginAct.this, TextUtils.isEmpty(bean.msg) ? getString(R.string.tips_login_failure) : bean.msg,
						Toast.LENGTH_SHORT).show();
				return;
			}
			saveLogin(bean);
			finish();
		}
	};

	/**
	 * 保存登录信息：记住帐号时存入 UPreference，否则只在本次运行的内存中
	 */
	private void saveLogin(LoginJsonBean bean) {
		// isKeepAccount decides where LoginHelper reads the account: from UPreference when it is
		// 1, otherwise from its static fields. That is why both are written here.
		boolean keep = mRemember.isChecked();
		UPreference.putInt(this, "isKeepAccount", keep ? 1 : 0);
		// When the account is not kept, the stored values are reset to "0" and empty, so an
		// earlier kept account does not linger.
		UPreference.putString(this, "userid", keep ? bean.userid + "" : "0");
		UPreference.putString(this, "lxt", keep ? bean.lxt : "");
		UPreference.putString(this, "nick", keep ? bean.nick : "");
		UPreference.putString(this, "userface", keep ? bean.userface : "");
		LoginHelper.mCurrentLoginId = bean.userid;
		LoginHelper.mCurrentLoginLxt = bean.lxt;
		LoginHelper.mCurrentLoginNick = bean.nick;
		LoginHelper.mCurrentLoginUserFace = bean.userface;
		// stone comes from the first userlist entry; with no entries, UserStone keeps its old
		// value.
		if (bean.userlist != null && bean.userlist.size() > 0) {
			LoginHelper.UserStone = bean.userlist.get(0).stone;
		}
		UserBean.userid = bean.userid;
		UserBean.lxt = bean.lxt;
		UserBean.nick = bean.nick;
		UserBean.userface = bean.userface;
		// commit writes synchronously, so login_id is saved before finish runs.
		getSharedPreferences("SolranoSetting", Context.MODE_PRIVATE).edit().putInt("login_id", bean.userid).commit();
	}

	class DeleteWatcher implements TextWatcher {
		private View mDelete;

		DeleteWatcher(View delete) {
			mDelete = delete;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			mDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
