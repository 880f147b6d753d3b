/*
 * Lets the user edit the note name shown for one friend and send it to the server. onCreate reads
 * the item number, current note and friend id from the launching intent, prefills the text box and
 * puts the cursor at its end. On confirm, unchanged text only shows a tip, while changed text
 * starts a worker thread that calls FriendOperate.EditFriendMemo. The worker stores its result in
 * pageBean and signals ChangeSignHandler, which reads pageBean on the main thread and either
 * closes the screen or brings the keyboard back.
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
import com.solrano.friendlib.data.FriendOperate;
import com.solrano.friendlib.pagebean.EditFriendPageBean;
import com.solrano.message.mainframe.R;

/**
 * 
 * 功能：改变备注名界面 <br>
 * 调用方法： <br>
 * 备 注：都黑色对话框 <br>
 */
public class FriendPaperChangeNoteActiviy extends MessageBaseActivity {
	

	// 标题栏里控件
	private ImageButton goBackBtn = null;
	private EditText noteNameEtext = null;
	private Button confirmbtn = null;
	
	/**
	 * Note passed in by the caller, kept so the confirm click can tell whether the user changed
	 * anything.
	 */
	private String noteNameStr=null;
	
	//友的本地与联网id
	private int itemno=0;
	/**
	 * Both ids stay 0 when the intent has no extras, and the confirm click then never sends a
	 * request.
	 */
	private int friendId=0;
	
	/**
	 * Written by the worker thread and read by ChangeSignHandler only after message 1 arrives; if
	 * the call returns null, the handler just closes the progress dialog.
	 */
	private EditFriendPageBean pageBean=null;
	
	private Context context = null;
	
	private FriendOperate friendOperate = null;

	/**
	 * Created in initialData on the main thread, so handleMessage runs there and may touch the
	 * views.
	 */
	private ChangeSignHandler changeSignHandler = null;
	
	private MyDialogNoBtn myDialogNoBtn = null;
	
	/**
	 * Text captured on the main thread at click time, so the worker sends that value rather than
	 * reading the EditText itself.
	 */
	String nameChanged = "";
	
	/**
	 * Posted 2100 ms after a showBlackDialog call given 2000L, so the keyboard returns 100 ms
	 * after that time is up.
	 */
	Runnable showAgainRnb = new Runnable(){
		@Override
		public void run() {
			//重新唤起输入法
			FriendUtils.showInputMethod(context,noteNameEtext);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_paper_change_note_name_main);
		// initialData must run first because setAllListener and the extras block below both use
		// the views it looks up.
		initialData();
		setAllListener();

		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			itemno=bd.getInt("USER_ITEM_NO");
			noteNameStr= bd.getString("USER_NOTE_NAME");
			friendId = bd.getInt("FRIEND_ID");
			noteNameEtext.setText(noteNameStr);
			CharSequence text = noteNameEtext.getText();  
		      // Setting the selection to text.length() places the caret after the last character,
		      // e.g. after position 4 for a four-character note.
		      if (text instanceof Spannable) {  
		          Spannable spanText = (Spannable) text;  
		          Selection.setSelection(spanText, text.length()); 
		      }   
		}
	}

	private void initialData() {
		
		goBackBtn = (ImageButton) findViewById(R.id.friend_paper_change_note_name_title_button);
		noteNameEtext = (EditText)findViewById(R.id.friend_paper_change_note_name_edit_text);
		confirmbtn= (Button)findViewById(R.id.friend_paper_change_note_name_btn);
		
		context = this;
		
		friendOperate = new FriendOperate (this);
		
		changeSignHandler = new ChangeSignHandler();
	}

	private void setAllListener() {

		// 保存修改的名字
		confirmbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameChanged=noteNameEtext.getText().toString();
				// Exact comparison, case and spaces included; if USER_NOTE_NAME was missing,
				// noteNameStr is null, equals returns false, and even empty text counts as a
				// change.
				if(nameChanged.equals(noteNameStr))//没有变化
				{
					FriendUtils.showBlackDialog(context, 0.7f,2000L,
							com.solrano.lexunphoto.R.drawable.messager_ico120_tip, 
							context.getString(R.string.friend_no_change_text));
					//唤起输入法
					new Handler().postDelayed(showAgainRnb,2100);
				}
				else{//有变化
					// With either id still 0 the click does nothing: no dialog and no request.
					if (itemno!=0&&friendId!=0)
					{
						SystemUtil.showdialog(context,
								context.getString(R.string.friend_is_handling_data));

						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Runs off the main thread; the result reaches the handler only
								// through the pageBean field, and message 1 carries no data.
								pageBean=friendOperate.EditFriendMemo(itemno,friendId,nameChanged);
								changeSignHandler.sendEmptyMessage(1);		
							}
						}).start();
					}
				}
				
			}
		});

		// 返回按钮（关闭自己）
		goBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏键盘
				FriendUtils.hideInputMethod(
						FriendPaperChangeNoteActiviy.this,noteNameEtext);
				FriendPaperChangeNoteActiviy.this.finish();
			}
		});
		
	}
	
	/**
	 * 改变备注名联网结果处理
	 * */
	class ChangeSignHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SystemUtil.hideDialog();
			// errortype 0 means success: the server's message is shown, and 2000 ms later the
			// keyboard is hidden and the screen closes.
			if (pageBean != null && pageBean.errortype == 0) {
				FriendUtils.showBlackDialog(context, 0.7f,2000L,
						R.drawable.messager_ico120_happy, pageBean.msg);
				//关闭键盘，自己，
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						FriendUtils.hideInputMethod(FriendPaperChangeNoteActiviy.this,noteNameEtext);
						FriendPaperChangeNoteActiviy.this.finish();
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
