/*
 * Base for the message screens. onCreate drops the title bar and sets mContext. Every onResume
 * first finishes the screen when no one is logged in and mType is 0, then registers this
 * instance's MessageBaseCallBack with CMessage. Chat messages go to the shared detail screen if
 * one is set, otherwise to a notification, and then to the optional NewMessageCallback. Offline,
 * tip, relate and group events each show a dialog on the UI thread. The offline event also stops
 * the message service and, when its dialog is dismissed, clears the stored login and opens the
 * login screen.
 */
package com.android.lexun.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.android.lexun.message.util.LogUtil;
import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MyDialogNoBtn;
import com.solrano.common.user.UserBean;
import com.solrano.frame.service.bean.MessageOffline;
import com.solrano.frame.service.bean.MessageRelate;
import com.solrano.frame.service.bean.MessageTips;
import com.solrano.frame.service.bean.NearUserList;
import com.solrano.lexunframemessageback.CMessage;
import com.solrano.lexunframemessageback.IMessageCallBack;
import com.solrano.lexunframemessageback.MessageNotifyManager;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunphoto.R;
import com.solrano.login.LoginAct;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.message.mainframe.SolranoMainMessageActivity;

public class MessageBaseActivity extends Activity {

	/**
	 * Static and shared by every instance. While non-null, it receives each chat message instead
	 * of a notification.
	 */
	public static MessageDetailActivity mMessageDetailActivity = null;

	public Context mContext;
	/**
	 * 0 means the screen needs a login. onCreate resets it to 0, so a subclass that wants another
	 * value must set it after super.onCreate.
	 */
	protected int mType = 0;

	private MessageBaseCallBack mMessageBaseCallBack = new MessageBaseCallBack();
	private NewMessageCallback mCallback = null;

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
		LoginHelper helper = new LoginHelper(MessageBaseActivity.this);
		// finish() does not return from onResume, so the callback below is still registered.
		if (helper.isLogin() == false && mType == 0) {
			finish();
		}
		// 设置回调
		CMessage.setmIMessageCallBack(mMessageBaseCallBack);
	}

	public void addNewMessageCallBack(NewMessageCallback call) {
		mCallback = call;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Has to come before setContentView. Subclasses that call super.onCreate first, as the
		// add-account screen does, keep that order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		mType = 0;
	}

	class MessageBaseCallBack implements IMessageCallBack {
		@Override
		public void callback(MessageBean strmsg) {
			// 收到消息，转给详情页，否则发通知
			try {
				// A message goes to either the detail screen or a notification, never both.
				if (mMessageDetailActivity != null) {
					mMessageDetailActivity.mMessageCallBack.callback(strmsg);
				} else {
					MessageNotifyManager manager = MessageNotifyManager
							.getInstance(mContext);
					if (manager != null) {
						manager.notifation(strmsg, 0);
					}
				}
				if (mCallback != null) {
					mCallback.callback(strmsg);
				}

			} catch (Exception ex) {
				// An exception from the detail screen or the notifier also skips mCallback for
				// that message.
				LogUtil.writeLog("receive message***********" + ex.toString());
			}
		}

		@Override
		public void callbackother(Object obj, Class<?> clazz) {
			if (obj != null) {
				LogUtil.writeLog("callbackother:" + obj.toString());
				// Each type is checked with its own if, not else-if.
				if (obj instanceof MessageOffline) {
					final MessageOffline bean = (MessageOffline) obj;
					// The service is stopped and mCount is set right away on the calling thread,
					// before the dialog is posted.
					SystemUtil
							.stopMessageService(getApplicationContext());
					SolranoMainMessageActivity.mCount = 1;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								MyDialogNoBtn diloag = new MyDialogNoBtn(
										mContext,
										0.5f,
										0.6f,
										R.drawable.messager_ico120_tip,
										bean.message);

								diloag.setDelay(2000);
								diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {

									@Override
									public void onDismiss() {
										// On dismiss, the static user fields, saved preferences
										// and LoginHelper state are all reset, with "userid"
										// stored as "0" rather than removed.
										finish();
										UserBean.userid=0;
										UserBean.nick="";
										UserBean.lxt="";
										UserBean.userface="";
										
										// 清除保存的登陆信息
										UPreference.putString(mContext,
												"lxt", "");
										UPreference.putString(mContext,
												"userid", "0");
										UPreference.putString(mContext,
												"nick", "");
										UPreference.putString(mContext,
												"userface", "");
										LoginHelper.mCurrentLoginId = 0;
										LoginHelper.mCurrentLoginLxt = "";
										LoginHelper.mCurrentLoginNick = "";
										LoginHelper.mCurrentLoginUserFace = "";
										Intent intent = new Intent(mContext,
												LoginAct.class);
										// Starts the login screen in a new task while this one
										// finishes.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}
								});
								// If the activity is already finishing, no dialog is shown.
								if (!MessageBaseActivity.this.isFinishing()) {
									diloag.show();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
					});
				}

				if (obj instanceof MessageTips) {
					final MessageTips bean = (MessageTips) obj;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,
									0.5f, 0.6f, R.drawable.messager_ico120_tip,
									bean.tips);
							diloag.setDelay(2000);
							if (!MessageBaseActivity.this.isFinishing()) {
								diloag.show();
							}
						}
					});
				}
				if (obj instanceof MessageRelate) {
					final MessageRelate bean = (MessageRelate) obj;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,
									0.5f, 0.6f, R.drawable.messager_ico120_tip,
									bean.msg);
							// Relate and group notices stay up for 3000 ms, tips for 2000 ms.
							diloag.setDelay(3000);
							if (!MessageBaseActivity.this.isFinishing()) {
								diloag.show();
							}
						}
					});
				}
			}
		}

		@Override
		public void callbacknearby(NearUserList nearUserList) {

		}

		@Override
		public void callbackgroup(int groupid, int userid, final String msg) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5f,
							0.6f, R.drawable.messager_ico120_tip, msg);
					diloag.setDelay(3000);
					if (!MessageBaseActivity.this.isFinishing()) {
						diloag.show();
					}
				}
			});

		}
	}

	/**
	 * Only one listener is kept: addNewMessageCallBack replaces the previous one. It is called
	 * after the message went to the detail screen or to the notification.
	 */
	public interface NewMessageCallback {
		public void callback(MessageBean bean);
	}
}
