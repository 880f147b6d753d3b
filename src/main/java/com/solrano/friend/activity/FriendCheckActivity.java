/*
 * Sends a friend request with an answer on behalf of the signed-in user and closes itself once the
 * server accepts it. The question shown comes in the "answer" extra. A blank answer only shows a
 * tip, and with no friendId extra the button does nothing.
 */
package com.solrano.friend.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.friend.constant.Constant;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.data.FriendOperate;
import com.solrano.friendlib.pagebean.AddFriendPageBean;
import com.solrano.message.mainframe.R;

/**
 * A friend request to a user who asks a question: extra "answer" holds the question, "friendId"
 * the user; the typed answer goes with the request.
 */
public class FriendCheckActivity extends MessageBaseActivity {
	private int friendId;
	private EditText mAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_check_main);
		// 0 when the extra is missing, which leaves the send button inert.
		friendId = getIntent().getIntExtra("friendId", 0);
		((TextView) findViewById(R.id.friend_check_question_text)).setText(getIntent().getStringExtra("answer"));
		mAnswer = (EditText) findViewById(R.id.friend_check_answer_text);
		findViewById(R.id.friend_check_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.friend_check_answer_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so an answer of spaces counts as empty.
				String answer = mAnswer.getText().toString().trim();
				if (answer.length() == 0) {
					FriendUtils.showBlackDialog(mContext, Constant.BLACK_DIALOG_WIDTH_SCALE, Constant.BLACK_DIALOG_EXIST_TIME,
							R.drawable.messager_ico120_tip, getString(R.string.friend_empty_text));
				} else if (friendId != 0) {
					new AnswerTask().execute(answer);
				}
			}
		});
	}

	class AnswerTask extends AsyncTask<String, Integer, AddFriendPageBean> {

		@Override
		protected void onPreExecute() {
			SystemUtil.showdialog(mContext, getString(R.string.friend_downdload_data));
		}

		@Override
		protected AddFriendPageBean doInBackground(String... params) {
			return new FriendOperate(mContext).AddFriendWithAnswer(UserBean.userid, friendId, params[0]);
		}

		@Override
		protected void onPostExecute(AddFriendPageBean bean) {
			SystemUtil.hideDialog();
			// A result arriving after the screen closes is dropped.
			if (isFinishing()) {
				return;
			}
			// A non-blank server message replaces the stock text for either outcome.
			boolean ok = bean.errortype == 0;
			String msg = bean.msg != null && bean.msg.trim().length() > 0 ? bean.msg
					: getString(ok ? R.string.friend_dialog_congratulate_add_friend_success : R.string.friend_dialog_notic_add_friend_fail);
			FriendUtils.showBlackDialog(mContext, Constant.BLACK_DIALOG_WIDTH_SCALE, Constant.BLACK_DIALOG_EXIST_TIME,
					ok ? R.drawable.messager_ico120_happy : R.drawable.messager_ico120_sad, msg);
			if (ok) {
				FriendUtils.hideInputMethod(FriendCheckActivity.this, mAnswer);
				// Finishing waits as long as the tip dialog stays up, so the success message is
				// seen before the screen closes; on failure the screen stays for another try.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, Constant.BLACK_DIALOG_EXIST_TIME);
			}
		}
	}
}
