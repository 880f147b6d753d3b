/*
 * Runs one sign-in request on an AsyncTask. exec starts it, onPreExecute calls onTaskStart on the
 * UI thread, and doInBackground sends the request. onPostExecute then hands the LoginJsonBean to
 * onTaskOver. setParams and setListener must be called before exec.
 */
package com.solrano.login.task;

import android.content.Context;
import android.os.AsyncTask;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.UMD5;
import com.solrano.lexunframemessageback.common;
import com.solrano.loginlib.bean.json.LoginJsonBean;

/**
 * 登录：有 lxt 时校验保存的登录（method=check），否则用帐号密码登录（method=login）。
 * 结果（LoginJsonBean，失败时 msg 说明原因）交给 OnTaskOverListener.onTaskOver。
 */
public class LoginTask extends AsyncTask<String, Integer, LoginJsonBean> {
	private String mUserid = "";
	private String mPwd = "";
	private String mLxt = "";
	private OnTaskOverListener mListener;

	public LoginTask(Context context) {
	}

	public void setParams(String userid, String pwd, String lxt) {
		// Nulls become empty strings, so the encoding below never sees null.
		mUserid = userid == null ? "" : userid;
		mPwd = pwd == null ? "" : pwd;
		mLxt = lxt == null ? "" : lxt;
	}

	public void setListener(OnTaskOverListener listener) {
		mListener = listener;
	}

	public void exec() {
		// An AsyncTask runs only once, so a second exec on the same task throws.
		execute();
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onTaskStart();
		}
	}

	@Override
	protected LoginJsonBean doInBackground(String... params) {
		// A non-empty lxt picks method=check, and an empty one picks method=login.
		String method = mLxt.length() > 0 ? "check" : "login";
		// All fields are sent in both modes; the password goes as its UMD5 hash, URL-encoded.
		String p = "method=" + method + "&userid=" + HttpUtil.UrlEncode(mUserid) + "&pwd="
				+ HttpUtil.UrlEncode(UMD5.GetMD5(mPwd)) + "&lxt=" + HttpUtil.UrlEncode(mLxt);
		return common.httpGet("reglogin.aspx", p, new LoginJsonBean());
	}

	@Override
	protected void onPostExecute(LoginJsonBean result) {
		if (mListener != null) {
			mListener.onTaskOver(result);
		}
	}
}
