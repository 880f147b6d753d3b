/*
 * Lets the logged-in user edit their own signature and send it to the server. onCreate reads the
 * user id and current signature from the intent. Each onResume puts the cursor at the end and
 * opens the keyboard, and onPause hides it. Confirm rejects blank or unchanged text with a tip;
 * otherwise a worker thread calls MyInfoOperate.EditSignName, stores the result in pageBean and
 * signals ChangeSignHandler 500 ms later. The handler reads pageBean on the main thread and either
 * closes the screen or reopens the keyboard.
 */
package com.solrano.friend.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.friend.customer_view.MyDialogNoBtn;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.data.MyInfoOperate;
import com.solrano.friendlib.pagebean.EditSignNamePageBean;
import com.solrano.message.mainframe.R;

/**
 * 功能：我的签名章<br> 
 */

public class MinePaperChangeSignActiviy extends MessageBaseActivity {

	// 标题栏里控件
	private ImageButton goBackBtn = null;
	private EditText signNameEtext = null;
	private Button confirmbtn = null;
	
	/**
	 * Signature passed in by the caller; it may be null, in which case the no-change check below
	 * is skipped.
	 */
	private String signNameStr=null;
	
	/**
	 * Stays 0 without extras, and a zero id makes the confirm button do nothing.
	 */
	private int userId=0;
	
	/**
	 * Filled by the worker thread and read by ChangeSignHandler after message 1; null means the
	 * handler only hides the progress dialog.
	 */
	private EditSignNamePageBean pageBean=null;
	
	private Context context = null;
	
	private MyInfoOperate myInfoOperate = null;

	private ChangeSignHandler changeSignHandler = null;
	
	private MyDialogNoBtn myDialogNoBtn = null;
	
	/**
	 * Taken from the EditText on the main thread at click time, so the worker never reads the
	 * view.
	 */
	String newName = null;
	
	Runnable showAgainRnb = new Runnable(){
		@Override
		public void run() {
			// Posted 2100 ms after a showBlackDialog given 2000L, bringing the keyboard back 100
			// ms after that time.
			FriendUtils.showInputMethod(context,signNameEtext);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_paper_change_sign_name_main);
		initialData();
		setAllListener();

		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			userId=bd.getInt("USER_ID");
			signNameStr= bd.getString("SIGN_NAME");
			// Only a non-empty signature replaces what the layout puts in the text box.
			if(signNameStr!=null && !"".equals(signNameStr)){
				signNameEtext.setText(signNameStr);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onPostResume();
		// Runs on every resume, so returning to the screen puts the caret at the end again and
		// reopens the keyboard.
		CharSequence text = signNameEtext.getText();  
	      if (text instanceof Spannable) {  
	          Spannable spanText = (Spannable) text;  
	          Selection.setSelection(spanText, text.length()); 
	      }
	      FriendUtils.showInputMethod(context, signNameEtext);
	}

	@Override
    protected void onPause() {
            super.onPause();
            // Hides the keyboard whenever the screen leaves the foreground, including when Back
            // finishes it.
            FriendUtils.hideInputMethod(this,signNameEtext);
    }

	private void initialData() {
		
		goBackBtn = (ImageButton) findViewById(R.id.mine_paper_change_sign_go_back_button);
		signNameEtext = (EditText)findViewById(com.solrano.lexunphoto.R.id.mine_paper_change_sign_edit_text);
		confirmbtn= (Button)findViewById(com.solrano.lexunphoto.R.id.mine_paper_change_sign_btn);
		
		context = this;
		
		myInfoOperate = new MyInfoOperate (this);
		
		changeSignHandler = new ChangeSignHandler();
	}

	private void setAllListener() {

		// 保存修改的名字
		confirmbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a user id the click is ignored, with no tip or dialog.
				if (userId!=0){
					newName=signNameEtext.getText().toString();
            		// Only the blank check trims; "  hi " passes and is sent with its spaces,
            		// while "   " is rejected as empty.
            		if("".equals(newName.trim())){
						FriendUtils.showBlackDialog(context, 0.7f,2000L,
								com.solrano.lexunphoto.R.drawable.messager_ico120_tip, 
								context.getString(R.string.friend_empty_text));
						//唤起输入法
						new Handler().postDelayed(showAgainRnb,2100);
            		}else{
            			// When the original signature is null, any non-blank text counts as a
            			// change.
            			if (signNameStr!=null && signNameStr.equals(newName))
    					{
    						FriendUtils.showBlackDialog(context, 0.7f,2000L,
    								com.solrano.lexunphoto.R.drawable.messager_ico120_tip, 
    								context.getString(R.string.friend_no_change_text));
    						//唤起输入法
    						new Handler().postDelayed(showAgainRnb,2100);
    					}else{
    						SystemUtil.showdialog(context,
    						context.getString(R.string.friend_list_up_load_friend_progress_text));		
    						new Thread(new Runnable() {
    							@Override
    							public void run() {
    								pageBean=myInfoOperate.EditSignName(userId,newName);
    								// The handler gets message 1 500 ms after the request returns,
    								// so the progress dialog stays up at least that long after
    								// completion.
    								changeSignHandler.sendEmptyMessageDelayed(1,500);
    							}
    						}).start();
    					}
            		}
				}
			}
		});

		// 返回按钮（关闭自己）
		goBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MinePaperChangeSignActiviy.this.finish();
			}
		});
		
	}
	
	/**
	 * 改变签名联网结果处理
	 * */
	class ChangeSignHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SystemUtil.hideDialog();
			// errortype 0 is success: the server's message is shown, and 2000 ms later the
			// keyboard is hidden and the screen closes.
			if (pageBean != null && pageBean.errortype == 0) {
				FriendUtils.showBlackDialog(context, 0.7f,2000L,
						R.drawable.messager_ico120_happy, pageBean.msg);
				//关闭键盘，自己，
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						FriendUtils.hideInputMethod(MinePaperChangeSignActiviy.this,signNameEtext);
						MinePaperChangeSignActiviy.this.finish();
					}
				},2000L);
			}
			else if (pageBean != null && pageBean.errortype != 0) {
				FriendUtils.showBlackDialog(context, 0.7f,2000L,
						R.drawable.messager_ico120_sad, pageBean.msg);
				//唤起输入法
				new Handler().postDelayed(showAgainRnb,2100);
			}
				
			}
	}
}
