/*
 * Feedback screen: onCreate inflates the layout, then getDatas looks up the back button, submit
 * button and text box, and setAllListeners wires their clicks. Submit trims the typed text and
 * shows a tip dialog when it is empty; otherwise a SubmitSugestTask sends it in the background
 * through FeedbackOperate.AddFeedback. The task's onPostExecute hides the progress dialog and
 * shows a result dialog built from the returned bean. On success it also finishes the screen once
 * that dialog's display time has passed.
 */
package com.solrano.friend.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.friend.constant.Constant;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.data.FeedbackOperate;
import com.solrano.friendlib.pagebean.BasePageBean;
import com.solrano.message.mainframe.R;

/**
 * 
 * @ClassName: MineSuggestionActivity
 * @Description:(填写建议)*
 */
public class MineSuggestionActivity extends MessageBaseActivity {

	// 建议内容
	private EditText submitContent;
	// 返回上级
	private ImageButton backUpperBtn;
	// 提交
	private ImageButton submitBtn;

	/**
	 * Set to this activity in getDatas and used for dialogs, strings and the FeedbackOperate call
	 * made from the task.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_set_feedback_main);
		// 获取控件
		getDatas();
		// 设置监听
		setAllListeners();
	}

	/**
	 * Must run after setContentView, because findViewById only finds views in the inflated layout,
	 * and before setAllListeners, whose listeners read these fields.
	 */
	private void getDatas() {
		backUpperBtn = (ImageButton) findViewById(R.id.mine_set_suggestion_back_btn);
		submitBtn = (ImageButton) findViewById(R.id.mine_set_suggestion_submit_btn);
		submitContent = (EditText) findViewById(R.id.mine_set_suggestion_content_text);
		context = this;
	}

	private void setAllListeners() {
		// 返回上级
		backUpperBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard tied to the text box before the screen closes.
				FriendUtils.hideInputMethod(MineSuggestionActivity.this, submitContent);
				finish();
			}
		});
		// 提交
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sugestionsStr = submitContent.getText().toString().trim();
				// Whitespace-only input trims to an empty string, so it also takes this branch and
				// no task starts.
				if ("".equals(sugestionsStr)) {
					FriendUtils.showBlackDialog(context, Constant.BLACK_DIALOG_WIDTH_SCALE, Constant.BLACK_DIALOG_EXIST_TIME, com.solrano.lexunphoto.R.drawable.messager_ico120_tip,
							context.getString(R.string.friend_empty_text));
				} else {
					new SubmitSugestTask().execute();
				}
			}
		});
	}

	/**
	 * The text is read on the main thread in onPreExecute and kept in sugestionsStr, so
	 * doInBackground never touches the EditText.
	 */
	class SubmitSugestTask extends AsyncTask<Integer, Integer, BasePageBean> {
		String sugestionsStr = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			sugestionsStr = submitContent.getText().toString().trim();

			// The text is read again here rather than handed over from the click; when it is
			// empty, no progress dialog appears.
			if (!"".equals(sugestionsStr)) {
				SystemUtil.showdialog(context, getString(R.string.friend_downdload_data));
			}
		}

		@Override
		protected BasePageBean doInBackground(Integer... params) {
			BasePageBean bean = null;

			// Empty text gives a null bean, and onPostExecute then shows no result dialog.
			if ("".equals(sugestionsStr)) {
				// 输入框中没有数据
				bean = null;
			} else {
				FeedbackOperate fo = new FeedbackOperate(context);
				bean = fo.AddFeedback(sugestionsStr);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(BasePageBean result) {
			super.onPostExecute(result);
			int headImgId = 0;
			// Closes the progress dialog opened in onPreExecute, whatever the result.
			SystemUtil.hideDialog();
			if (result != null) {
				// errortype 0 means success: happy icon, and finish is posted after
				// BLACK_DIALOG_EXIST_TIME (2000 ms), the same time the result dialog stays up. Any
				// other value shows the sad icon and keeps the screen open.
				if (result.errortype == 0) {
					headImgId = R.drawable.messager_ico120_happy;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, Constant.BLACK_DIALOG_EXIST_TIME);

				} else {
					headImgId = R.drawable.messager_ico120_sad;
				}
				// result.msg becomes the dialog text in both cases.
				FriendUtils.showBlackDialog(context, Constant.BLACK_DIALOG_WIDTH_SCALE, Constant.BLACK_DIALOG_EXIST_TIME, headImgId, result.msg);
			}

		}
	}
}
