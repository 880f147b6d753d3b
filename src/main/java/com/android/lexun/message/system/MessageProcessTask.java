/*
 * Sends the response to a friend request on a background thread and reports the server's answer
 * through a callback. The type given to the constructor selects the branch. onPreExecute shows a
 * progress dialog the user cannot cancel. doInBackground reads three Integer params, sets the
 * global token, then calls FriendOperate.AcceptFriend. onPostExecute hides the dialog and passes
 * the result's errortype and msg to the callback. The callback must be registered with addCallBack
 * before the task finishes, or the result is dropped.
 */
package com.android.lexun.message.system;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solrano.common.user.UserBean;
import com.solrano.friendlib.data.FriendOperate;
import com.solrano.friendlib.pagebean.AcceptFriendPageBean;
import com.solrano.lexunframemessageback.cache.DBMessageUser;
import com.solrano.login.utils.LoginHelper;
import com.solrano.message.mainframe.R;

public class MessageProcessTask extends AsyncTask<Object, Integer, Object> {
	private Context mContext;
	private Callback mCallback;
	private int msgType;
	private ProgressDialog mDialog = null;

	/**
	 * The only type handled; any other type shows no dialog, returns null and never calls back.
	 */
	public final static int MessageProcessFriend = 1;

	public interface Callback {
		void callback(int error, String msg);
	}

	public MessageProcessTask(Context context, int type) {
		mContext = context;
		msgType = type;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			switch (msgType) {
			// 好友处理
			case MessageProcessFriend: {
				// Expects exactly item number, process type and other user id, all Integer; a
				// wrong type throws ClassCastException, which the catch below turns into a null
				// result.
				if (params == null || params.length != 3) {
					return null;
				}
				int itmeNO = (Integer) params[0];
				int processType = (Integer) params[1];
				int mCurrentId = (Integer) params[2];

				LoginHelper help = new LoginHelper(mContext);
				int loginId = help.getUserid();

				DBMessageUser dm = new DBMessageUser(mContext);
				// Overwrites the static UserBean.lxt read by other code, but only when the stored
				// token for this login/user pair is non-empty; otherwise the previous global value
				// stays.
				String lxt = dm.getRelateLxt(loginId, mCurrentId);
				if (lxt != null && !TextUtils.isEmpty(lxt)) {
					UserBean.lxt = lxt;
				}

				FriendOperate operate = new FriendOperate(mContext);
				return operate.AcceptFriend(itmeNO, processType);
			}
			default:
				return null;
			}

		} catch (Exception e) {

		}

		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		hideDialog();
		switch (msgType) {
		// 好友处理
		case MessageProcessFriend: {
			AcceptFriendPageBean bean = (AcceptFriendPageBean) result;
			// A null result, from a failed call or an exception, means the callback is never
			// invoked.
			if (mCallback != null && bean != null) {
				mCallback.callback(bean.errortype, bean.msg);
			}

		}

		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		switch (msgType) {
		// 好友处理
		case MessageProcessFriend: {
			showdialog(mContext.getString(R.string.message_send_request));
		}

		}
	}

	public ProgressDialog showdialog(String msg) {
		// Dismisses an earlier dialog first so at most one dialog per task is open.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage(msg);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(false);
		mDialog.show();
		return mDialog;
	}

	public void hideDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public void addCallBack(Callback callbcak) {
		mCallback = callbcak;
	}

}
