/*
 * Shows the signed-in user from the in-memory UserBean and refreshes whenever the screen resumes
 * or MessageAccountControl reports a user change. The signature is first drawn from the local
 * MyInfoAdo store, then GetMyInfoTask fetches it from the server, stores it locally and draws it
 * again, but only if the same user is still signed in. MessageAccountControl gets the lifecycle
 * calls forwarded to it and drives the side menu and the unread red ball. Two back presses within
 * 2000 ms end the process.
 */
package com.solrano.friend.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.message.system.SystemSetting;
import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MessageAccountControl;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solrano.common.user.UserBean;
import com.solrano.friendlib.ado.MyInfoAdo;
import com.solrano.friendlib.data.FriendSearchOperate;
import com.solrano.friendlib.pagebean.UserInfoPageBean;
import com.solrano.lexunphoto.PhotoMainAct;
import com.solrano.message.mainframe.R;

/**
 * The "me" tab: my face, nick, id and signature, with the ways to change the signature, to my
 * album, my black list and the settings.
 */
public class MinePaperActivity extends SlidingActivity implements View.OnClickListener {
	private Context mContext;
	private MessageAccountControl mMessageAccountControl = null;
	private ImageView mHeadImg, mRedBall;
	private TextView mNick, mUserId, mSign;
	/**
	 * Raw signature handed to the change screen; null or empty when none is set, even while the
	 * default text is shown.
	 */
	private String mSignName = null;
	private DisplayImageOptions mOptions;
	/**
	 * Time of the last back press that showed the exit tip; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.mine_paper_main);
		mMessageAccountControl = new MessageAccountControl();
		mMessageAccountControl.onCreate(this);
		mMessageAccountControl.setOnUserChanListener(new MessageAccountControl.onUserChangeListener() {
			@Override
			public void onUserChange(int userId, String userNick, String img, String lxt) {
				refresh();
			}

			@Override
			public void onHaveUnReadMessage() {
				mRedBall.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHaveNoMessage() {
				mRedBall.setVisibility(View.GONE);
			}
		});
		mHeadImg = (ImageView) findViewById(R.id.mine_paper_user_head_img);
		mRedBall = (ImageView) findViewById(R.id.mine_paper_red_pob);
		mNick = (TextView) findViewById(R.id.mine_paper_user_name);
		mUserId = (TextView) findViewById(R.id.mine_paper_user_id);
		mSign = (TextView) findViewById(R.id.mine_paper_sign_text);
		mSign.setOnClickListener(this);
		findViewById(R.id.mine_paper_menu_btn).setOnClickListener(this);
		findViewById(R.id.mine_paper_gallery_btn).setOnClickListener(this);
		findViewById(R.id.mine_paper_black_btn).setOnClickListener(this);
		findViewById(R.id.mine_paper_set_btn).setOnClickListener(this);
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.messager_icon_default)
				.showImageForEmptyUri(R.drawable.messager_icon_default).showImageOnFail(R.drawable.messager_icon_default)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(4)).build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMessageAccountControl.onResum();
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMessageAccountControl.onDestory();
	}

	/** Shows the signed-in user from what is stored, then asks the server for the signature. */
	private void refresh() {
		mNick.setText(UserBean.nick);
		// User id 0 means no one is signed in and shows blank.
		mUserId.setText(UserBean.userid == 0 ? "" : "" + UserBean.userid);
		ImageLoader.getInstance().displayImage(UserBean.userface, mHeadImg, mOptions);
		showSign(new MyInfoAdo(mContext).getSignName(UserBean.userid));
		// No server request without a user.
		if (UserBean.userid != 0) {
			new GetMyInfoTask().execute(UserBean.userid);
		}
	}

	private void showSign(String sign) {
		mSignName = sign;
		// Null or empty shows the default text instead.
		if (sign != null && sign.length() > 0) {
			mSign.setText(sign);
		} else {
			mSign.setText(R.string.friend_paper_default_sign_text);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.mine_paper_menu_btn:
			mMessageAccountControl.showMenu();
			break;
		case R.id.mine_paper_sign_text:
			intent = new Intent(mContext, MinePaperChangeSignActiviy.class);
			intent.putExtra("USER_ID", UserBean.userid);
			intent.putExtra("SIGN_NAME", mSignName);
			startActivity(intent);
			break;
		case R.id.mine_paper_gallery_btn:
			intent = new Intent(mContext, PhotoMainAct.class);
			intent.putExtra("userid", UserBean.userid);
			intent.putExtra("myuserid", UserBean.userid);
			startActivity(intent);
			break;
		case R.id.mine_paper_black_btn:
			intent = new Intent(mContext, FriendBlackListActivity.class);
			intent.putExtra("USER_ID", UserBean.userid);
			startActivity(intent);
			break;
		case R.id.mine_paper_set_btn:
			startActivity(new Intent(mContext, MineSetActivity.class));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// A press at t=10000 ms shows the tip and records 10000; a second at 11500 is within 2000
		// ms and quits, while one at 12500 shows the tip again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), getString(R.string.message_try_press_agin_quit), Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// The message service is stopped only when that setting is on; otherwise it keeps
			// running after exit.
			if (SystemSetting.isColseMessage(mContext)) {
				SystemUtil.stopMessageService(getApplicationContext());
			}
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				// Clears the app's notification posted under this fixed id before the process
				// ends.
				notificationManager.cancel(888);
			}
			finish();
			// Ends the whole process after finish, so static state such as UserBean starts over on
			// the next launch.
			System.exit(0);
		}
	}

	class GetMyInfoTask extends AsyncTask<Integer, Integer, UserInfoPageBean> {
		/**
		 * The id the request was made for, compared with UserBean.userid when the answer arrives.
		 */
		int userid;

		@Override
		protected UserInfoPageBean doInBackground(Integer... params) {
			userid = params[0];
			return new FriendSearchOperate(mContext).GetUserInfo(userid);
		}

		@Override
		protected void onPostExecute(UserInfoPageBean bean) {
			// Drops the answer on failure, a missing user record, a user switch during the
			// request, or a closing screen.
			if (bean == null || bean.errortype != 0 || bean.simpleuser == null || userid != UserBean.userid || isFinishing()) {
				return;
			}
			// Stored first so the next refresh starts from the new value.
			new MyInfoAdo(mContext).updateSignName(userid, bean.simpleuser.signname);
			showSign(bean.simpleuser.signname);
		}
	}
}
