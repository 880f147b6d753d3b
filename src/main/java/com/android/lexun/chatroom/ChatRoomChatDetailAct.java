/*
 * Runs one chat room screen. It reads the room id and user id from the launching intent, joins the
 * room on a background queue, pages older messages into a pull-to-refresh list, and leaves the
 * room when the user backs out. New and updated room messages reach it through mChatRoomCallBack,
 * which onResume registers with the room, message, upload and download managers and onDestroy
 * clears; its list work is posted to the UI thread. Outgoing text goes through sendMessage, while
 * recordings, photos, video, files, locations and doodles go through sendMediaMessage, and the
 * adapter picks a row view for each message from its sender and msgtype. The emoji grid, the
 * two-page attachment pager and the hold-to-talk button share the bottom area, tracked by the face
 * grid's visibility, isOpenAddMore and isShowReord.
 */
package com.android.lexun.chatroom;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.chatroom.view.ChatRoomMessageAttachReceiveItem;
import com.android.lexun.chatroom.view.ChatRoomMessageAttachSendItem;
import com.android.lexun.chatroom.view.ChatRoomMessageBaseItem;
import com.android.lexun.chatroom.view.ChatRoomMessageDetaiItem;
import com.android.lexun.chatroom.view.ChatRoomMessageFileReceiveItem;
import com.android.lexun.chatroom.view.ChatRoomMessageFileSendItem;
import com.android.lexun.chatroom.view.ChatRoomMessageListItem;
import com.android.lexun.chatroom.view.ChatRoomMessageReceiveLocationItem;
import com.android.lexun.chatroom.view.ChatRoomMessageRecorderReceiveItem;
import com.android.lexun.chatroom.view.ChatRoomMessageRecorderSendItem;
import com.android.lexun.chatroom.view.ChatRoomMessageSendLocationItem;
import com.android.lexun.chatroom.view.ChatRoomMessageVideoReceiveItem;
import com.android.lexun.chatroom.view.ChatRoomMessageVideoSendItem;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.VideoCamera;
import com.android.lexun.message.adapter.MessageBaseAdapter;
import com.android.lexun.message.constants.Constants;
import com.android.lexun.message.constants.Expressions;
import com.android.lexun.message.dialog.CommonDialog;
import com.android.lexun.message.ex.doodle.PaintActivity;
import com.android.lexun.message.ex.festivalsms.ChosenActivity;
import com.android.lexun.message.ex.speechrecognize.IatHelper;
import com.android.lexun.message.mediaplayer.SolranoMediaPlayerManager;
import com.android.lexun.message.record.SolranoMessageRecorder;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.util.FileUtil;
import com.android.lexun.message.util.LogUtil;
import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MyDialogNoBtn;
import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.CFileUtil;
import com.solrano.common.utils.ImageUtil;
import com.solrano.frame.service.CLocation;
import com.solrano.frame.service.bean.MessageOffline;
import com.solrano.frame.service.bean.MessageRelate;
import com.solrano.frame.service.bean.MessageTips;
import com.solrano.frame.service.bean.NearUserList;
import com.solrano.lexunframemessageback.CMessage;
import com.solrano.lexunframemessageback.ChatroomAdo;
import com.solrano.lexunframemessageback.DownLoadManger;
import com.solrano.lexunframemessageback.IMessageCallBack;
import com.solrano.lexunframemessageback.IRoomCallBack;
import com.solrano.lexunframemessageback.MessageNotifyManager;
import com.solrano.lexunframemessageback.UploadManager;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.ChatroomBean;
import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.cache.DBChatroom;
import com.solrano.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.lexunphoto.config.CAPP;
import com.solrano.login.LoginAct;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.message.mainframe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChatRoomChatDetailAct extends MessageBaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra key for the room id. init_data reads it with -1 as the default, and -1 then
	 * means that no room was given.
	 */
	public static String RoomKey="ChatRoomId";
	
	/**
	 * Intent extra key for the current user's id, read with 0 as the default.
	 */
	public static String ChatUser="user_id";
	
	/* UI */
	private View 					mBackView=null;
	
	private TextView 				mTitle=null;
	
	/**
	 * Toggles between text mode and voice mode. Its background switches between a keyboard icon
	 * and a record icon in updateRecordView.
	 */
	private View mRecordBtn=null;
	
	/**
	 * Hold-to-talk button that replaces the text input row in voice mode. Its touch listener
	 * drives the whole recording gesture.
	 */
	private Button mRecordView=null;
	
	private View mSendBtn=null;
	
	private EditText mEditor=null;
	
	/** 消息列表视图 */ 
	public 	ListView					   mMessageListView=null;	
	
	/** 附件控制视图 */
	private View                     mAttachmentView=null;
	
	/** 视图管理器 */
	private LayoutInflater           mLayoutInflater=null;
	
	/** 发送控制器*/
	private View                    	mSendControlView=null;
	
	/**
	 * Container of the attachment pager. Code that shows or hides it also sets isOpenAddMore to
	 * match.
	 */
	private View mMessageAddDetaiView=null;
	
	private View mAdddFaceView=null;
	private View mPickPhotoView=null;
	private View mTakePhotoView=null;
	private View mTakeMediaView=null;

	private View mUploadFileView=null;
	private View mUpLoadLocation=null;
	private View mtuyaView=null;
	private View mAddViceView=null;
	private View mVoiceInput=null;
	private View mGifView=null;
	private PullToRefreshListView     mPullToRefreshListView=null;
	private ViewPager mViewPager=null;
	private View mDotView=null;
	/**
	 * True while the attachment panel is open. Back, list touches, editor touches and completed
	 * sends read it to decide whether the panel must be closed.
	 */
	private boolean isOpenAddMore=false;
	
	/*Data List*/
	
	public List<ChatroomMsgBean2>	  messageDatalist=new ArrayList<ChatroomMsgBean2>();
	
	/*List Adapter*/
	
	public MessageDetailAdpter        mMessageDetailAdpter=null;
	
	private DisplayImageOptions options = null;
	
	private MessageCallBack          mMessageCallBack=new MessageCallBack();
	
	private ChatRoomCallBack     	mChatRoomCallBack=new ChatRoomCallBack();
	private ImageButton							mLookMoreContact=null;
	
	private View                  mHeadView=null;
	
	private GridView mFaceView=null;
	
	/**
	 * True while the hold-to-talk button replaces the text input. onClick flips it and
	 * updateRecordView applies it to the views.
	 */
	private boolean isShowReord=false;
	
	boolean delMode = false;
	public boolean isOnPause = false;
	boolean isRecording = false;
	/**
	 * Decides in sendRecordMessage whether the finished recording is sent or deleted. The touch
	 * handler sets it true on press, and false on cancel or while the finger is over the dialog.
	 */
	boolean isSend = false;

	private Context mContext;
	
	private Dialog mDialog=null;
	/**
	 * Path of the file being picked or captured. It is set before the camera, video or picker
	 * activity starts and read again in onActivityResult, so a second capture started before the
	 * first returns overwrites it.
	 */
	private String tmpSavePath=null;
	private String fileName=null;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int TAKE_BIG_PICTURE = 2;
	private static final int CROP_BIG_PICTURE = 4;
	private static final int TAKE_MEDIA = 5;
	private static final int FILE_SELECT_CODE = 6;
	private static final int DOODLE_CODE = 8;
	private static final int CHOOSE_SMS = 10;
	
	private Uri imageUri=null;
	
	/**
	 * Page count reported by PagerAdpter. It matches the two layouts its constructor inflates.
	 */
	public final int Cotrol_Size = 2;
	public final int MENU_COPY = 0;
	public final int MENU_DELETE = 1;

	private int mUserId=0;
	
	/**
	 * -1 when the intent carried no room id. onBackPressed then finishes without sending an exit
	 * request.
	 */
	private int mRoomId=0;
	
	/**
	 * Room record read from the local cache in init_data. It is null when the id is missing or not
	 * cached, and the title then falls back to a generic label.
	 */
	private ChatroomBean mChatroomBean=null;
	
	private PagerAdpter mPagerAdpter=null;
	/**
	 * Index of the visible attachment page, kept by the pager listener and read by updateDot.
	 */
	private int mCurrentControlPage=0;


	/**
	 * Looks up and wires the views of the screen. It must run after init_data, because updateTitle
	 * at its end reads mChatroomBean.
	 */
	public void init_ui(){
		
		// Must be set before PagerAdpter is built, since its constructor inflates both attachment
		// pages with this inflater.
		mLayoutInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewPager=(ViewPager)findViewById(R.id.viewpagerLayout);
		mDotView=findViewById(R.id.doodleColorLayout);
		// The pager adapter has to exist before init_faceView below, which finds the attachment
		// buttons inside its stored pages.
		mPagerAdpter=new PagerAdpter();
		mViewPager.setAdapter(mPagerAdpter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentControlPage=position;
				updateDot();
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		mBackView=findViewById(R.id.message_back_id);
		mBackView.setOnClickListener(this);
		mTitle=(TextView)findViewById(R.id.message_title_id);
		
		
		init_faceView();
		
		mRecordBtn = findViewById(R.id.message_btn_record_id);
		mRecordBtn.setOnClickListener(this);
		mRecordBtn.setEnabled(true);
		
		mInputView = findViewById(R.id.message_input_view_id);
		
		mRecordView=(Button)findViewById(R.id.message_record_press_id);
		mRecordView.setOnClickListener(this);
		// Press and hold to record. DOWN starts the recorder, the 60-second timer and the
		// indicator dialog. MOVE over the dialog switches it to cancel mode, and UP or CANCEL
		// stops the recording and sends or discards it. Returning false keeps the button's normal
		// click handling.
		mRecordView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("setOnTouchListener ............");
				
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if (!isRecording) {
						mRecordView.setBackgroundResource(R.drawable.messager_ico58_inputbtnlvover);
						mRecordView.setTextColor(mContext.getResources().getColor(com.solrano.login.R.color.message_white_color));
						SolranoMessageRecorder.getInstance(mContext).startRecord();
						startTimer();
						mDialog=CommonDialog.showSystemDialog(mContext);
						// A new press is meant to be sent unless the finger later moves onto the
						// dialog or the gesture is cancelled.
						isSend = true;
					}
					break;
				// A cancelled gesture stops like UP but discards the recording.
				case MotionEvent.ACTION_CANCEL:
					isSend = false;
				case MotionEvent.ACTION_UP:
					// mTimer is already null when the 60-second timer has ended the recording and
					// sent it, so releasing the finger afterwards does not send it a second time.
					if (mTimer != null) {
						stopTimer();
						sendRecordMessage(0);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Hit test in screen coordinates, using the dialog's decor view origin plus
					// the window's width and height attributes. For example, with the origin at
					// (100, 400) and a size of 300 by 300, a finger at raw (250, 500) is inside,
					// so the delete icon shows and isSend becomes false.
					int[] xy = new int[2];
					if (mDialog != null) {
						mDialog.getWindow().getDecorView().getLocationOnScreen(xy);
						int w = mDialog.getWindow().getAttributes().width;
						int h = mDialog.getWindow().getAttributes().height;
						if (event.getRawX() >= xy[0] && event.getRawX() <= (xy[0] + w)
								&& event.getRawY() >= xy[1] && event.getRawY() <= (xy[1] + h)) {
							View vv = mDialog.getWindow().getDecorView();
							TextView tv=(TextView) vv.findViewById(R.id.id_message_send_title);
							tv.setText(R.string.message_record_unsend_label);
							ImageView img_delete = (ImageView) vv.findViewById(R.id.id_delete_logo);
							ImageView img_anim = (ImageView) vv.findViewById(R.id.id_record_anim);
							img_anim.setVisibility(View.GONE);
							img_delete.setVisibility(View.VISIBLE);
							isSend = false;
						} else {
							View vv = mDialog.getWindow().getDecorView();
							TextView tv=(TextView) vv.findViewById(R.id.id_message_send_title);
							tv.setText(R.string.message_record_send_label);
							ImageView img_delete = (ImageView) vv.findViewById(R.id.id_delete_logo);
							ImageView img_anim = (ImageView) vv.findViewById(R.id.id_record_anim);
							img_anim.setVisibility(View.VISIBLE);
							img_delete.setVisibility(View.GONE);
							isSend = true;
						}
					}

					break;

				default:
					break;
				}
				return false;
			}
		});
		
		mSendBtn=findViewById(R.id.message_btn_send_id);
		mSendBtn.setOnClickListener(this);
		mSendBtn.setEnabled(false);
		
		mEditor=(EditText)findViewById(R.id.message_mbedded_text_editor);
		mEditor.addTextChangedListener(new TextWatcher() {
			private String mPreString = null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Send is enabled only while the editor holds at least one character. sendMessage
				// clears the editor, which disables the button again through this watcher.
				int len = s.length();
				if(len>0){
					mSendBtn.setEnabled(true);
				}
				else{
					mSendBtn.setEnabled(false);
					mPreString = null;
				}
			}
		});
		
		mEditor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isOpenAddMore){
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore=false;
				}
				mFaceView.setVisibility(View.GONE);
			}
		});
		
		// Touching the editor closes both panels and jumps to the newest message. Returning false
		// lets the editor still take focus and open the keyboard.
		mEditor.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isOpenAddMore){
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore=false;
				}
				mFaceView.setVisibility(View.GONE);
				if(mMessageListView!=null&&messageDatalist!=null&&messageDatalist.size()>0){
					mMessageListView.setSelection(messageDatalist.size()-1);
				}
				return false;
			}
		});
		mAttachmentView=findViewById(R.id.message_btn_attachment_id);
		mAttachmentView.setOnClickListener(this);
		mAttachmentView.setEnabled(false);
		mPullToRefreshListView=(PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		// Pulling down stamps the header with the current date and time and loads the next older
		// page. Each pull needs a new GetDataTask, because an AsyncTask instance can run only
		// once.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				// Do work to refresh the list here.
				GetDataTask g=new GetDataTask();
				g.execute();
				
			}
		});
		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		
		mMessageListView=mPullToRefreshListView.getRefreshableView();
		// Touching the list hides the keyboard and closes the face grid, or the attachment panel
		// if the grid is not open. Returning false keeps scrolling working.
		mMessageListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInputMethod();
				if (mFaceView.getVisibility() == View.VISIBLE) {
					mFaceView.setVisibility(View.GONE);
				} 	else if (isOpenAddMore) {
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
				
				return false;
			}
		});
		
		// The adapter reads messageDatalist directly, so any change to the list only needs
		// notifyDataSetChanged.
		mMessageDetailAdpter=new MessageDetailAdpter(mContext);
		mMessageListView.setVisibility(View.VISIBLE);
		mMessageListView.setAdapter(mMessageDetailAdpter);
		if(messageDatalist.size()>0)
			mMessageListView.setSelection(messageDatalist.size()-1);
		
		
		mMessageAddDetaiView=findViewById(R.id.message_adddetail_main);
		if(!isOpenAddMore){
			mMessageAddDetaiView.setVisibility(View.GONE);
		}
		
		mHeadView=findViewById(R.id.message_head_id);
		
		mLookMoreContact = (ImageButton)findViewById(R.id.message_look_contact_id);
		mLookMoreContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showProcessMoreDialog();
			}
		});

		mSendControlView=findViewById(R.id.message_send_process);
		updateTitle();
	}
	
	/**
	 * Reads the user and room ids from the intent and loads the cached room record. mContext must
	 * already be set, because DBChatroom is built with it.
	 */
	public void init_data(){
		Intent data=getIntent();
		if(data!=null){
			mUserId=data.getIntExtra(ChatUser, 0);
			mRoomId=data.getIntExtra(RoomKey, -1);
			if(mRoomId!=-1){
				DBChatroom dbc=new DBChatroom(mContext);
				mChatroomBean=dbc.getOne(mRoomId);
			}
		}
	}
	
	/**
	 * Enables the attachment and record buttons, shows the more-options button and makes the list
	 * visible. The title shows the room name, or a fixed label when no room record was loaded.
	 */
	public void updateTitle(){
		if(mAttachmentView!=null){
			mAttachmentView.setEnabled(true);
		}
		if(mRecordBtn!=null){
			mRecordBtn.setEnabled(true);
		}
		if(mLookMoreContact!=null){
			mLookMoreContact.setVisibility(View.VISIBLE);
		}
		
		if(mMessageListView!=null){
			mMessageListView.setVisibility(View.VISIBLE);
		}
		
			if(mChatroomBean!=null){
				mTitle.setText(""+mChatroomBean.roomname);
			}
			else{
				mTitle.setText(R.string.chat_room_text_label);
			}
	}
	
	/**
	 * mContext is assigned before init_data and init_ui because both use it. Joining the room runs
	 * on the DownLoadManger queue, and the first page load starts at the same time without waiting
	 * for the join to finish.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_room_chat_detail_main);
		mContext=this;
		init_data();
		init_ui();
		registerClearMessgaeReceiver();;
		DownLoadManger.getInstance(mContext).addTask(new Runnable() {
			
			@Override
			public void run() {
				// A null result, or a result field other than 1, counts as failure. The server's
				// msg is shown if it is non-empty, otherwise a local label, and the screen then
				// closes on the UI thread.
				BaseJsonBean result=ChatroomAdo.getInstance(mContext).Enter(mRoomId);
				if(result==null||result.result!=1){
					final String msg;
					if(result!=null&&result.msg!=null&&!TextUtils.isEmpty(result.msg)){
						msg=result.msg;
					}else{
						msg=mContext.getString(R.string.chat_room_text_join_chat_room_failure_label);
					}
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
			}
		});
		new GetDataTask().execute();
	}

	/**
	 * Clears the static callbacks so the managers stop calling into this finished activity, then
	 * unregisters the clear-message receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatroomAdo.setCallback(null);
		CMessage.setmIRoomCallBack(null);
		UploadManager.setmChatRoomCallBack(null);
		DownLoadManger.setmRoomChatCallBack(null);
		unregisterClearMessgaeReceiver();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isOnPause = true;;
	}
	/**
	 * Registers mChatRoomCallBack with all four managers each time the screen comes to the front.
	 * They stay registered while paused, until onDestroy clears them. A record dialog still
	 * showing is dismissed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ChatroomAdo.setCallback(mChatRoomCallBack);
		CMessage.setmIRoomCallBack(mChatRoomCallBack);
		UploadManager.setmChatRoomCallBack(mChatRoomCallBack);
		DownLoadManger.setmRoomChatCallBack(mChatRoomCallBack);
		isOnPause = false;;
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Back first closes an open panel, checking the face grid before the attachment panel. Only
	 * when both are closed does it leave, and it sends an exit request only when a room id is
	 * present.
	 */
	@Override
	public void onBackPressed() {
		if(mFaceView.getVisibility()==View.VISIBLE){
			mFaceView.setVisibility(View.GONE);
		}else if(isOpenAddMore){
			mMessageAddDetaiView.setVisibility(View.GONE);
			isOpenAddMore=false;
		}else{
			if(mRoomId==-1){
				super.onBackPressed();
			}else{
				//quit chat room
				exitChatRoom();
			}
		}
	}
	
	/**
	 * Queues the Exit request and finishes at once. The screen therefore closes without waiting
	 * for the server's reply, and the result is not read.
	 */
	public void exitChatRoom(){
		DownLoadManger.getInstance(mContext).addTask(new Runnable() {
			
			@Override
			public void run() {
				ChatroomAdo.getInstance(mContext).Exit(mRoomId);
			}
		});
		finish();
	}

	/**
	 * Hands the editor text to ChatroomAdo and clears the editor. Nothing is added to
	 * messageDatalist here.
	 */
	public void sendMessage(){
		String msg=mEditor.getText().toString();
		ChatroomAdo.getInstance(mContext).sendMessage(mUserId, mRoomId, msg);
		mEditor.setText("");
	}
	/**
	 * Linear search. A message counts as present only if both itemno and addition match an entry.
	 * An empty list or a null item gives false.
	 */
	public boolean isExistMessage(ChatroomMsgBean2 item){
		boolean isExist=false;
		if(messageDatalist==null||messageDatalist.size()==0){
			return false;
		}
		if(item==null){
			return false;
		}
		for(ChatroomMsgBean2 newItem:messageDatalist){
			if(newItem.itemno.intValue()==item.itemno.intValue()&&newItem.addition.equals(item.addition)){
				isExist=true;
				break;
			}
		}
		return isExist;
	} 
	/**
	 * ChatroomAdo.sendMediaPre builds the outgoing item from the local file details. The item is
	 * appended and scrolled to only if it has a positive itemno and is not already listed. Both
	 * bottom panels are closed either way. Callers pass msgtype 2 for recordings, 3 for images, 4
	 * for video, 5 for locations and 10 for files.
	 */
	public void sendMediaMessage(String content,int fileSize,String localPath,int upLoadSize,
			int upLoadState,long lTotalSec,int msgType){
		ChatroomMsgBean2 item=ChatroomAdo.getInstance(mContext).sendMediaPre(mUserId, mRoomId, content, fileSize, localPath, upLoadSize,
				upLoadState, msgType, (int)lTotalSec,mContext);
		if(item!=null&&item.itemno>0&&!isExistMessage(item)){
			messageDatalist.add(item);
			mMessageDetailAdpter.notifyDataSetChanged();
			mMessageListView.setSelection(messageDatalist.size()-1);;
			
		}
		if(isOpenAddMore){
			mMessageAddDetaiView.setVisibility(View.GONE);
			isOpenAddMore=false;
		}
		mFaceView.setVisibility(View.GONE);

	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Single dispatcher, chosen by view id, for every view that registered this activity as its
	 * listener. An id that matches no branch does nothing.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.message_back_id) {
			hideInputMethod();
			onBackPressed();
		} else {
			if (id == R.id.message_btn_send_id) {
				sendMessage();
			} else {
				if (id == R.id.message_btn_record_id) {
					// Leaving voice mode focuses the editor and forces the keyboard open, while
					// entering voice mode hides the keyboard. updateRecordView then swaps the
					// views.
					if(isShowReord){
						isShowReord=false;
						mEditor.requestFocus();
						InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
					}else{
						isShowReord=true;
						hideInputMethod();
					}	
					updateRecordView();					
				} else {
					if (id == R.id.message_btn_attachment_id) {
						// With the emoji grid open, a press only closes the grid. Otherwise it
						// toggles the attachment panel. Opening the panel shows page 0, leaves
						// voice mode and hides the keyboard.
						if(mFaceView.getVisibility()==View.VISIBLE){
							mFaceView.setVisibility(View.GONE);
						}else{
							if(!isOpenAddMore){
								mViewPager.setCurrentItem(0);
								mMessageAddDetaiView.setVisibility(View.VISIBLE);
								isOpenAddMore=true;
								if(isShowReord){
									isShowReord=false;
									updateRecordView();
								}
								mFaceView.setVisibility(View.GONE);
								hideInputMethod();
							}else{
								mMessageAddDetaiView.setVisibility(View.GONE);
								isOpenAddMore=false;
							}
						}
					} else {
						if (id == R.id.message_pick_photo) {
							
							// Prepares tmpSavePath in the send-photo folder, but onActivityResult
							// replaces it with the picked image's real path through checkImage. If
							// no app handles ACTION_PICK, a generic image chooser is started with
							// the same request code.
							fileName=System.currentTimeMillis()+".jpg";
							String path=SystemUtil.getSolranoBasePath(mContext)+File.separator+Constants.Path.SolranoBaseMessageSendPhotoPath;
							File loacalPath=new File(path);
							if(loacalPath!=null&&!loacalPath.exists()){
								loacalPath.mkdirs();
							}
							tmpSavePath=path+File.separator+fileName;
							File file=new File(tmpSavePath);
							try{
								Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(intent, CROP_BIG_PICTURE);
							}catch(ActivityNotFoundException e){
								final Intent choose = new Intent();
								choose.setType("image/*");
								choose.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(Intent.createChooser(choose, mContext.getString(R.string.message_pick_photo_label)), CROP_BIG_PICTURE);
							}
						} else {
							if (id == R.id.message_take_photo) {
								fileName=System.currentTimeMillis()+".jpg";
								String path=SystemUtil.getSolranoBasePath(mContext)+File.separator+Constants.Path.SolranoBaseMessageSendPhotoPath;
								File loacalPath=new File(path);
								if(loacalPath!=null&&!loacalPath.exists()){
									loacalPath.mkdirs();
								}
								tmpSavePath=path+File.separator+fileName;
								File file=new File(tmpSavePath);
								// When storage is usable, the camera writes the full image to
								// tmpSavePath through EXTRA_OUTPUT. Otherwise the result carries
								// only a bitmap in its extras, which onActivityResult saves with
								// savebitmap.
								if(CAPP.IsCanUseSdCard()){
									imageUri = Uri.fromFile(file);
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra("orientation", 0);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
									startActivityForResult(intent, TAKE_BIG_PICTURE);
								}else{
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra("orientation", 0);
									startActivityForResult(intent, TAKE_BIG_PICTURE);
								}
							}else{
								if(id==R.id.message_take_video){
									takeMedia();
								}else{
									if(id==R.id.message_upload_file){
										showFileChooser();
									}else{
										if(id==R.id.message_upload_map){
											// Without a network only a toast is shown. Otherwise a
											// progress dialog stays up until CLocation calls back,
											// and a new callback is added on each press.
											if (!SystemUtil.isNetworkAvilable(mContext)) {
						    					//还没联网
						    					Toast.makeText(mContext, getString(R.string.message_network_error), Toast.LENGTH_SHORT).show();
						    				}else{
						    					SystemUtil.showdialog(mContext, "正在定位您的位置，请稍候...", true);
						    					CLocation.getInstance(mContext).addCallback(new CLocation.ILocationCallback() {
						    							@Override
						    							public void callbackPoi(BDLocation location) {
															SystemUtil.hideDialog();
						    							}
						    							
						    							@Override
						    							public void callback( BDLocation location) {
						    								SystemUtil.hideDialog();
			    											if(location!=null){
			    												// Degrees are turned into integer millionths before
			    												// SystemControl.gotoLocation; for example, latitude
			    												// 39.915 gives 39915000.
			    												SystemControl.gotoLocation(mContext, 0, (int)(location.getLatitude()*1000000),(int)(location.getLongitude()*1000000), location.getAddrStr());
			    											}								
			    											else{
			    												// The failure toast is posted through runOnUiThread,
			    												// so it runs on the UI thread whatever thread
			    												// delivers the callback.
			    												runOnUiThread(new Runnable() {
																	
																	@Override
																	public void run() {
																		Toast.makeText(mContext, "定位失败！", Toast.LENGTH_SHORT).show();
																	}
																});
			    											}	
				    									}
											    	});
											    	CLocation.getInstance(mContext).requestLocation();
						    				}
										}
										else{
											if (id == R.id.message_doodle_id) {
												showDoodle();
											}
											else {
												if (id == R.id.message_festival_id) {
													Intent intent = new Intent(this, ChosenActivity.class);
													startActivityForResult(intent, CHOOSE_SMS);
												}
												else {
													if (id == R.id.message_voice_input_id) {
														// The recognized text replaces the editor content
														// rather than being appended, and both panels are
														// closed.
														IatHelper helper = new IatHelper(this);
														helper.showIatDialog();
														
			    										helper.setCallback(new IatHelper.RecognizeCallback() {
			    											@Override
			    											public void Callback(String text) {
				    											mEditor.setText(text);
				    											if(isOpenAddMore){
									    							mMessageAddDetaiView.setVisibility(View.GONE);
									    							isOpenAddMore=false;
									    						}
									    						mFaceView.setVisibility(View.GONE);
			    											}
			    										});
													}
													else if (id == R.id.message_gif_id) {
														Toast.makeText(mContext, "gif", Toast.LENGTH_SHORT).show();
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Re-reads the message with this id from DBChatroomMsg. If the row is gone, the first list
	 * entry with that itemno is removed. Otherwise the first matching entry is replaced in place
	 * with the fresh copy, so its position is kept.
	 */
	public void notifyDataChangeByRid(int rid){
		DBChatroomMsg dmsg=new DBChatroomMsg(mContext);
		ChatroomMsgBean2 item=dmsg.getOne((long) rid);
		if(item==null){
			for (int i =0 ;i<messageDatalist.size();i++) {
				ChatroomMsgBean2 newItem=messageDatalist.get(i);
				if(newItem!=null&&newItem.itemno.intValue()==rid){
					messageDatalist.remove(i);
					if (mMessageDetailAdpter != null) {
						mMessageDetailAdpter.notifyDataSetChanged();
					}
					break;
				}
			}
		}else{
			if(messageDatalist == null || messageDatalist.size() == 0) {
				return;
			}
			for (int i = 0; i < messageDatalist.size(); i++) {
				ChatroomMsgBean2 newItem=messageDatalist.get(i);
				if(newItem!=null&&newItem.itemno.longValue()==item.itemno.longValue()){
					messageDatalist.remove(i);
					messageDatalist.add(i, item);
					if (mMessageDetailAdpter != null) {
						mMessageDetailAdpter.notifyDataSetChanged();
					}
					break;
				}
			}
				
		}
	}
	
	/**
	 * Works like notifyDataChangeByRid, but uses the given item directly and also requires
	 * addition to match. Only the first match is replaced. A null item or an empty list does
	 * nothing.
	 */
	public void notifyDataChangeByMessageBean(ChatroomMsgBean2 item) {
		if(item==null){
			return;
		}
		if(messageDatalist == null || messageDatalist.size() == 0) {
			return;
		}
		for (int i = 0; i < messageDatalist.size(); i++) {
			ChatroomMsgBean2 newItem=messageDatalist.get(i);
			if(newItem!=null&&newItem.itemno.longValue()==item.itemno.longValue()&&item.addition.equals(newItem.addition)){
				messageDatalist.remove(i);
				messageDatalist.add(i, item);
				if (mMessageDetailAdpter != null) {
					mMessageDetailAdpter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
		
	/**
	 * Pages backwards: mMinRid is the rid of the oldest loaded item, or 0 on the first load, and at
	 * most 10 items are requested. Any exception yields null, and then nothing is added.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<ChatroomMsgBean2>> {
		
		/**
		 * Captured on the UI thread in onPreExecute, before doInBackground runs, so it holds the
		 * rid of the oldest item at the moment of the pull.
		 */
		private int mMinRid=0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(messageDatalist!=null&&messageDatalist.size()>0){
				mMinRid=messageDatalist.get(0).rid;
			}
		}
		
		@Override
		protected List<ChatroomMsgBean2> doInBackground(Void... params) {
			List<ChatroomMsgBean2> list =null;
			try {
				list=ChatroomAdo.getInstance(mContext)
						.getMsgList(mRoomId, mMinRid, 10);
			} catch (Exception e) {
				
			} 
			return list;
		}


		@Override
		protected void onPostExecute(List<ChatroomMsgBean2> result) {
			super.onPostExecute(result);
			
			mPullToRefreshListView.onRefreshComplete();
			// The page is prepended, which keeps the list oldest-first. It jumps to the newest
			// message only while the list holds 10 items or fewer, which is the case after the
			// first page. For example, 10 loaded plus 10 older gives 20, so the scroll position is
			// left alone.
			if(result!=null&&result.size()>0){
				messageDatalist.addAll(0, result);
				mMessageDetailAdpter.notifyDataSetChanged();
				if(messageDatalist.size()<=10){
					mMessageListView.setSelection(messageDatalist.size()-1);
				}
				
			}
		}
	}
	
	
	/**
	 * Sends Exit for the given room behind a progress dialog and finishes the activity once the
	 * call returns, whatever the result.
	 */
	public class QuitTask extends AsyncTask<Integer, Integer, BaseJsonBean>{
		private ChatroomBean mChatroomBean=null;
		public QuitTask(ChatroomBean item){
			this.mChatroomBean=item;
		}
		@Override
		protected BaseJsonBean doInBackground(Integer... params) {
			return ChatroomAdo.getInstance(mContext).Exit(mChatroomBean.roomid);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(BaseJsonBean result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();
			ChatRoomChatDetailAct.this.finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SystemUtil.showdialog(mContext, R.string.chat_room_text_quit_chat_room_label, false);
		}
	}
	/**
	 * Ordinary messages are passed to MessageNotifyManager, and a failure there is only logged.
	 * Other objects are dispatched by their type in callbackother.
	 */
	public class MessageCallBack implements IMessageCallBack{
		@Override
		public void callback(MessageBean message) {
			if(message!=null){
				try {
					MessageNotifyManager manager2 = MessageNotifyManager.getInstance(mContext);
					if(manager2!=null){
						manager2.notifation(message, 0);
					}
				}catch (Exception ex) {
					 LogUtil.writeLog("receive message***********" + ex.toString());
				}
			}
		}
		@Override
		public void callbackother(Object obj, Class<?> clazz) {
			if(obj!=null){
				if(obj instanceof MessageOffline){
					// Offline notice: stops the message service, sets mCount to 1 and shows a
					// 2-second tip. When the tip is dismissed, the screen finishes, the user
					// identity is cleared in UserBean, the preferences and LoginHelper, and
					// LoginAct opens in a new task.
					final MessageOffline bean=(MessageOffline)obj;
					SystemUtil.stopMessageService(getApplicationContext());
					SolranoMainMessageActivity.mCount = 1;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							long delaySec=2000;
							MyDialogNoBtn diloag=new MyDialogNoBtn(mContext, 0.5f, 0.0f, com.solrano.lexunphoto.R.drawable.messager_ico120_tip, bean.message);
							diloag.setDelay(delaySec);
							diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {
								
								@Override
								public void onDismiss() {
									ChatRoomChatDetailAct.this.finish();   
									UserBean.userid=0;
									UserBean.nick="";
									UserBean.lxt="";
									UserBean.userface="";
									UPreference.putString(mContext, "lxt", "");
									UPreference.putString(mContext, "userid", "0");
									UPreference.putString(mContext, "nick", "");
									UPreference.putString(mContext, "userface", "");
									UPreference.putInt(mContext, "isKeepAccount", 0);
									
									LoginHelper.mCurrentLoginId = 0;
									LoginHelper.mCurrentLoginLxt = "";
									LoginHelper.mCurrentLoginNick = "";
									LoginHelper.mCurrentLoginUserFace = "";
									
									Intent intent = new Intent(mContext, LoginAct.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							});
							diloag.show();
						}
					});
				}
				if(obj instanceof MessageTips){
					final MessageTips bean=(MessageTips)obj;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							long delaySec=2000;
							MyDialogNoBtn diloag=new MyDialogNoBtn(mContext, 0.5f, 0.0f, com.solrano.lexunphoto.R.drawable.messager_ico120_tip, bean.tips);
							diloag.setDelay(delaySec);
							diloag.show();
						}
					});
				}
				
				// If relateUserid parses and equals the current user, dismissing the tip also
				// finishes the screen. An id that cannot be parsed just shows the tip, and nothing
				// is shown once the activity is finishing.
				if(obj instanceof MessageRelate){
					final MessageRelate bean=(MessageRelate)obj;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							long delaySec=2000;
							MyDialogNoBtn diloag=new MyDialogNoBtn(mContext, 0.5f, 0.0f, com.solrano.lexunphoto.R.drawable.messager_ico120_tip, bean.msg);
							diloag.setDelay(delaySec);
							try {
								int relateUserid=Integer.parseInt(bean.relateUserid);
								if(relateUserid==mUserId){
									diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {
										@Override
										public void onDismiss() {
											ChatRoomChatDetailAct.this.finish();
										}
									});
								}
							}catch (Exception e) {
							}
							if(!isFinishing())
								diloag.show();
						}
					});
				}
			}
		}
		@Override
		public void callbacknearby(NearUserList c) {
			
		}
		@Override
		public void callbackgroup(int groupid,int userid,String msg) {

		}
	}
	
	/**
	 * Only ChatroomMsgBean2 objects are handled. All list work runs on the UI thread.
	 */
	public class ChatRoomCallBack implements IRoomCallBack{
		@Override
		public void callbackother(Object obj, Class<?> clazz) {
			if(obj!=null){
				if(obj instanceof ChatroomMsgBean2){
					final ChatroomMsgBean2  msgItem= (ChatroomMsgBean2) obj;
					final String msgAward=msgItem.chataward;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The visible range is read before the list changes. A message already
							// listed is refreshed from the DB, and a non-empty chataward text
							// appears as a popup. A new message is appended only if it belongs to
							// this room. The list scrolls to it when the current user sent it, or
							// when the last visible position had reached the old list size.
							boolean isNeedPos=false;
							int posFirst=mMessageListView.getFirstVisiblePosition();
							int posLast=mMessageListView.getLastVisiblePosition();
							if(isExistMessage(msgItem)){
								notifyDataChangeByRid(msgItem.itemno.intValue());
								if (!TextUtils.isEmpty(msgAward) && !isFinishing()) {
									SystemUtil.showPopText(ChatRoomChatDetailAct.this, findViewById(R.id.chat_detail_main), R.drawable.messager_ico36_add_lebi_img, msgAward);
								}
							}else{
								if(msgItem.roomid==mRoomId){
									if(posLast>=messageDatalist.size())	
										isNeedPos=true;
									
									if(messageDatalist!=null){
										messageDatalist.add(msgItem);
										mMessageDetailAdpter.notifyDataSetChanged();
										if(msgItem.userid==UserBean.userid||isNeedPos){
											mMessageListView.setSelection(messageDatalist.size());
										}
									}
								}
							}
						}
					});
				}
			}
		}
	}

	
	/**
	 * For each request code, the returned media becomes a local file path, which is passed to
	 * sendMediaMessage with its msgtype.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case TAKE_BIG_PICTURE:
			if (resultCode == RESULT_OK) {
				try {
					// The thumbnail bitmap is used only when storage is not usable. Otherwise the
					// camera has already written the file at tmpSavePath.
					if(!CAPP.IsCanUseSdCard()&&data!=null){
						Bitmap bmp=(Bitmap) data.getExtras().get("data");
						tmpSavePath=savebitmap(bmp);
					}
					File file=new File(tmpSavePath);
					if(file!=null&&file.exists()){
						// Compressed in place, because the source and the destination are the same
						// path.
						ImageUtil.compressImageFromFile(tmpSavePath, tmpSavePath); 
						sendMediaMessage("", (int)file.length(),tmpSavePath,0,0,0,3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case CROP_BIG_PICTURE:
			if (resultCode == RESULT_OK) {
				try {
					// checkImage replaces tmpSavePath with the picked image's path, so the new
					// name keeps that file's extension. The compressed copy is written to a new
					// path in the send-photo folder, and that copy is sent.
					checkImage(data);
					fileName=System.currentTimeMillis()+"."+FileUtil.getExtensionName(tmpSavePath);
					String path=SystemUtil.getSolranoBasePath(mContext)+File.separator+Constants.Path.SolranoBaseMessageSendPhotoPath;
					File loacalPath=new File(path);
					if(loacalPath!=null&&!loacalPath.exists()){
						loacalPath.mkdirs();
					}
					String destPath=path+File.separator+fileName;
					File uploadFile=new File(tmpSavePath);
					if (uploadFile.exists()) {
						ImageUtil.compressImageFromFile(tmpSavePath, destPath);
						File destFile=new File(destPath);
						sendMediaMessage("", (int)destFile.length(),destPath,0,0,0,3);
					} else {
						Toast.makeText(mContext, "发送失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "发送失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case TAKE_MEDIA:
			if (resultCode == RESULT_OK) {
				// A path in the returned Uri overrides the one takeMedia prepared. A file that is
				// missing or empty gets an error toast instead of being sent, and the duration
				// comes from SolranoMediaPlayerManager.
				if(data!=null){
					Uri fileUri = data.getData();
					if(fileUri!=null){
						tmpSavePath=fileUri.getPath();
					}
				}

				File newFile=new File(tmpSavePath);
				if(newFile!=null&&newFile.exists()&&newFile.length()>0){
					sendMediaMessage("", (int)newFile.length(),tmpSavePath,0,0,SolranoMediaPlayerManager.getInstance().getDuration(tmpSavePath),4);
				}else{
					Toast.makeText(mContext, "录制视频失败，请保证你的存储卡有足够的存储空间！", Toast.LENGTH_SHORT).show();
				}
			}else if (resultCode == 0) {
				FileUtil.deleteFile(tmpSavePath);
			}else{
				FileUtil.deleteFile(tmpSavePath);
			}
			break;
		case FILE_SELECT_CODE:
			if (resultCode == RESULT_OK) {
				if(data!=null){
		            // Get the Uri of the selected file 
		            Uri fileUrl = data.getData();
		            if(fileUrl!=null&&!TextUtils.isEmpty(fileUrl.toString())){
		            	String upLoadPath=null;
		            	if(fileUrl.toString().startsWith("content://")){
		            		upLoadPath=getFilePathFromUri(fileUrl);
		            	}else{
		            		upLoadPath=fileUrl.getPath();
		            	}
		            	if(upLoadPath!=null){
		            		if(!FileUtil.isFileCanUpLoad(upLoadPath)){
		            			Toast.makeText(mContext, "亲暂不支持上传该类型的文件哦！", Toast.LENGTH_SHORT).show();
		            		}else{
		            			File upFile=new File(upLoadPath);
		            			// The limit is 104857600 bytes, which is 100 × 1024 × 1024. Larger
		            			// files get a toast and empty files are skipped without one. The
		            			// file name travels as the message content, with msgtype 10.
		            			int length=(int)upFile.length();
		            			if(length>104857600L){
		            				Toast.makeText(mContext, "亲,暂不支持发送超过"+SystemUtil.formatFileSize(104857600L)+"的文件！", Toast.LENGTH_SHORT).show();
		            			}else{
		            				if(length>0){
		            					sendMediaMessage(upFile.getName(), (int)upFile.length(),upLoadPath,0,0,0,10);
		            				}
		            			}
		            		}
		            		
		            	}
		            	
		            }
				}else{
					Toast.makeText(mContext, "请用文件管理工具选择您要发送的文件！", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		// Builds the content as area|||latitude|||longitude with integer coordinates, for example
		// "Park|||39915000|||116404000", and sends it as msgtype 5 together with the map image. A
		// missing or empty image file is deleted and reported.
		case 7:
			if(resultCode==RESULT_OK){
				if(data!=null){
					String mapPath=data.getStringExtra("map_path");
					int Latitude=data.getIntExtra("Latitude", 0);
					int Longitude=data.getIntExtra("Longitude", 0);
					String area=data.getStringExtra("area");
					File uploadFile=new File(mapPath);
					if(uploadFile!=null&&uploadFile.exists()&&uploadFile.length()>0){
						String value=area+"|||"+Latitude+"|||"+Longitude;
						sendMediaMessage(value, (int)uploadFile.length(),mapPath,0,0,0,5);
					}else{
						FileUtil.deleteFile(mapPath);
						Toast.makeText(mContext, "生成位置信息失败！", Toast.LENGTH_SHORT).show();
					}

					if (isOpenAddMore) {
						mMessageAddDetaiView.setVisibility(View.GONE);
						isOpenAddMore = false;
					}
					mFaceView.setVisibility(View.GONE);
				}
			}
			break;
		case DOODLE_CODE:
			if(resultCode==RESULT_OK){
				if(data!=null){
					// The saved drawing path arrives under imgurl and is sent as an image, msgtype
					// 3.
					String fileSavePath=data.getExtras().getString("imgurl");
					Log.d("xxxxxxxxxx",fileSavePath);
					File file=new File(fileSavePath);
					if(file!=null&&file.exists()){
						sendMediaMessage("", (int)file.length(), fileSavePath, 0, 0, 0, 3);
					}
				}else{
					Toast.makeText(mContext, "发送失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		case CHOOSE_SMS:
			if( resultCode == RESULT_OK) {
				// The chosen text replaces the editor content. An empty or null result returns
				// without changes.
				String _msg = data.getStringExtra(Intent.EXTRA_TEXT);
				if (_msg == null || "".equals(_msg)) {
					return ;
				}else
				{
					mEditor.setText(_msg);
					if(isOpenAddMore){
	    							mMessageAddDetaiView.setVisibility(View.GONE);
	    							isOpenAddMore=false;
	    						}
	    						mFaceView.setVisibility(View.GONE);
				}
				break;
			
			}
		default:
			break;
		}	
	}

	/**
	 * Queries the DATA column for the Uri and reads the first row. It returns an empty string when
	 * the query gives no cursor, and the cursor is closed in finally.
	 */
	public String getFilePathFromUri(Uri uri){
		String img_path="";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor=getContentResolver().query(uri,proj,null,null,null);
		try{
			if(actualimagecursor!=null){
				int actual_image_column_index=actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor.getString(actual_image_column_index);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(actualimagecursor!=null){
				actualimagecursor.close();
			}
		}
		return img_path;
	}

	/**
	 * Sets tmpSavePath to the picked image's path from the DATA column, or to the Uri string
	 * itself when the query returns no cursor. If an exception is thrown first, tmpSavePath keeps
	 * its previous value.
	 */
	private void checkImage(Intent data) {
		if (data != null) {
			Cursor cursor = null;
			try {
				Uri originalUri = data.getData();
				String path = originalUri.toString();
				String[] proj = { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(originalUri, proj, null,
						null, null);
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(column_index);
				}
				tmpSavePath = path;
			} catch (Exception e) {
				Log.e("checkImage", e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * In voice mode it hides the input row, shows the hold-to-talk button, closes both panels and
	 * gives the record button a keyboard icon. Text mode reverses the swap.
	 */
	public void updateRecordView(){
		if(isShowReord){
			mInputView.setVisibility(View.GONE);
			mRecordView.setVisibility(View.VISIBLE);
			
			if(isOpenAddMore){
				mMessageAddDetaiView.setVisibility(View.GONE);
				isOpenAddMore=false;
			}
			mFaceView.setVisibility(View.GONE);
			mRecordBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.message_small_key_drawable));
		}else{
			mInputView.setVisibility(View.VISIBLE);
			mRecordView.setVisibility(View.GONE);
			mRecordBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.message_btn_record_drawable));
		}
	}


	/**
	 * Backed directly by messageDatalist, so count and items always follow the list.
	 */
	public class MessageDetailAdpter extends MessageBaseAdapter {

		public MessageDetailAdpter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return messageDatalist!=null?messageDatalist.size():super.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Positions outside the list fall back to the base adapter.
			return messageDatalist!=null&&position>-1&&position<messageDatalist.size()?messageDatalist.get(position):super.getItem(position);
		}
		
		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}
		
	
		/**
		 * Does not reuse convertView, so a new row is inflated on every call. Type checks go from
		 * specific to general: for received rows 2, 5, 4 and 10 are checked before the catch-all
		 * above 2, and sent rows work the same way. A received msgtype 3 therefore gets the
		 * generic attachment row, while a sent msgtype 1 falls to the plain text row. A null item
		 * returns null.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			final ChatroomMsgBean2 item = (ChatroomMsgBean2) getItem(position);
			if(item!=null){
				ChatRoomMessageBaseItem mMessageBaseItem;
				if(item.userid != mUserId && item.msgtype==2){
					mMessageBaseItem=(ChatRoomMessageRecorderReceiveItem) mLayoutInflater.inflate(R.layout.chat_room_message_recoder_receive_item, null);					
				}else if(item.userid != mUserId && item.msgtype==5){
					mMessageBaseItem=(ChatRoomMessageReceiveLocationItem) mLayoutInflater.inflate(R.layout.chat_room_message_map_receive_item, null);
				}else if(item.userid != mUserId && item.msgtype==4){
					mMessageBaseItem=(ChatRoomMessageVideoReceiveItem) mLayoutInflater.inflate(R.layout.chat_room_message_video_receive_item, null);
				}
				else if(item.userid != mUserId && item.msgtype==10){
					mMessageBaseItem=(ChatRoomMessageFileReceiveItem) mLayoutInflater.inflate(R.layout.chat_room_message_attanch_receive_file_item, null);
				}else if(item.userid != mUserId && item.msgtype > 2){
					mMessageBaseItem=(ChatRoomMessageAttachReceiveItem) mLayoutInflater.inflate(R.layout.chat_room_message_attanch_receive_item, null);
				} else if (item.userid != mUserId) {
					mMessageBaseItem = (ChatRoomMessageDetaiItem) mLayoutInflater.inflate(R.layout.chat_room_message_manual_list_item, null);
				} else if (item.msgtype==2&&item.userid == mUserId){
					mMessageBaseItem=(ChatRoomMessageRecorderSendItem) mLayoutInflater.inflate(R.layout.chat_room_message_recoder_send_item, null);
				}else if(item.msgtype==4&&item.userid == mUserId){
					mMessageBaseItem=(ChatRoomMessageVideoSendItem) mLayoutInflater.inflate(R.layout.chat_room_message_video_send_item, null);
				}else if(item.msgtype==5&&item.userid == mUserId){
					mMessageBaseItem=(ChatRoomMessageSendLocationItem) mLayoutInflater.inflate(R.layout.chat_room_message_map_send_item, null);
				}else if(item.msgtype==10&&item.userid == mUserId){
					mMessageBaseItem=(ChatRoomMessageFileSendItem) mLayoutInflater.inflate(R.layout.chat_room_message_attach_send_file_item,null);
				}else if(item.msgtype>2&&item.userid == mUserId){
					mMessageBaseItem=(ChatRoomMessageAttachSendItem) mLayoutInflater.inflate(R.layout.chat_room_message_attach_send_item, null);
				}
				else {
					mMessageBaseItem=(ChatRoomMessageListItem) mLayoutInflater.inflate(R.layout.chat_room_message_list_item_send, null);
				}
				
				if (mMessageBaseItem != null) {
					mMessageBaseItem.setmActivity(ChatRoomChatDetailAct.this);
					mMessageBaseItem.setmUserId(mUserId);
					// bindView also receives the previous message, or null for the first row.
					if (position == 0) {
						mMessageBaseItem.bindView(item,null);
					}
					else {
						mMessageBaseItem.bindView(item,(ChatroomMsgBean2) getItem(position-1));
					}
					// Rows from others show the sender's face, and the user's own rows show the
					// current user's face. Tapping the photo opens that sender's room card.
					if(item.userid != mUserId){
						ImageLoader.getInstance().displayImage(item.userface,
								mMessageBaseItem.getPhotoView(), options);
					} else {
						ImageLoader.getInstance().displayImage(UserBean.userface,
								mMessageBaseItem.getPhotoView(), options);
					}
					mMessageBaseItem.getPhotoView().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							SystemControl.gotoChatRoomCard(mContext, item.roomid, item.userid, item.nick, item.userface);
						}
					});
					convertView=mMessageBaseItem;
					convertView.setTag(mMessageBaseItem);
				}
				view=convertView;
			}
			return  view;
		}
	}

	/**
	 * Fills the emoji grid and wires the attachment buttons. Page 0 holds photo, camera, video,
	 * file, location, doodle, festival and emoji, and page 1 holds voice input and gif, which are
	 * wired only when two pages exist.
	 */
	public void init_faceView() {
		mFaceView = (GridView) findViewById(R.id.message_face_view);

		addexpression();
		mFaceView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The last cell acts as backspace through a synthetic DEL key. Other cells insert
				// the expression name with an ImageSpan over it, so the editor shows the picture
				// while the text keeps the name. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
				// typed at either edge does not join the span.
				if(position == Expressions.expressionImgNames.length-1){
					keyPressed(KeyEvent.KEYCODE_DEL);
				}else{
					Bitmap bitmap = null;          				
					bitmap = BitmapFactory.decodeResource(getResources(),Expressions.expressionImgs[position%Expressions.expressionImgNames.length]);
					ImageSpan imageSpan = new ImageSpan(ChatRoomChatDetailAct.this, bitmap);
					Drawable drawable = imageSpan.getDrawable();
					if (drawable != null) {
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					}
					String str = Expressions.expressionImgNames[position];
					SpannableString spannableString = new SpannableString(str);
					spannableString.setSpan(imageSpan, 0, Expressions.expressionImgNames[position].length(), 33);
					mEditor.append(spannableString);
				}
			}
		});
		if(mPagerAdpter!=null&&mPagerAdpter.mContrlView!=null&&mPagerAdpter.mContrlView.size()>0){
			mPickPhotoView=mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_pick_photo);
			mPickPhotoView.setOnClickListener(this);
			mTakePhotoView=mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_take_photo);
			mTakePhotoView.setOnClickListener(this);
			mTakeMediaView=mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_take_video);
			mTakeMediaView.setOnClickListener(this);
			
			mUploadFileView=mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_upload_file);
			mUploadFileView.setOnClickListener(this);
			mUpLoadLocation=mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_upload_map);
			mUpLoadLocation.setOnClickListener(this);
			mtuyaView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_doodle_id);
			mtuyaView.setOnClickListener(this);
			mAddViceView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_festival_id);
			mAddViceView.setOnClickListener(this);
			if (mPagerAdpter.mContrlView.size() == 2) {
				mVoiceInput =mPagerAdpter.mContrlView.get(1).findViewById(R.id.message_voice_input_id);
				mVoiceInput.setOnClickListener(this);
				mGifView = mPagerAdpter.mContrlView.get(1).findViewById(R.id.message_gif_id);
				mGifView.setOnClickListener(this);
			}
			mAdddFaceView=mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_add_face);
			mAdddFaceView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mFaceView.setVisibility(View.VISIBLE);
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore=false;
				}
			});
		}
	}

	/**
	 * Text input row, hidden while voice mode is on.
	 */
	private View mInputView = null;

	/**
	 * Does nothing when the window has no focused view, since there is then no token to hide the
	 * keyboard from.
	 */
	private void hideInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(getWindow()!=null&&getWindow().getCurrentFocus()!=null){
			inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Sends only a key-down event to the editor. With DEL it deletes before the cursor, just like
	 * the soft keyboard's backspace.
	 */
	private void keyPressed(int keyCode) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mEditor.onKeyDown(keyCode, event);
	}


	/**
	 * Builds 27 emoji cells in 7 columns, which makes 4 rows with 6 cells in the last. The grid
	 * starts hidden.
	 */
	public void addexpression() {
		mFaceView.setVisibility(View.GONE);
		mFaceView.setNumColumns(7);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 27; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image",Expressions.expressionImgs[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.message_expression, new String[] { "image" },
				new int[] { R.id.image });
		mFaceView.setAdapter(simpleAdapter);
	}
	
	private Timer mTimer = null;
	/**
	 * Sets a 60-second recording cap. The first firing stops the timer and sends with 60000 ms as
	 * the length, so it acts only once despite the period. The null check drops a firing that
	 * arrives after release has already stopped the timer.
	 */
	public void startTimer() {
		stopTimer();
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (mTimer == null) {
							return;
						}
						stopTimer();
						sendRecordMessage(60*1000);// 自动结束录音
					}
				});
			}
		}, 60*1000, 60*1000);
	}
	
	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/**
	 * Stops the recorder, restores the button and closes the dialog, then decides whether to send.
	 * Recordings under 1000 ms or of zero bytes are discarded with a toast. timeSec 0 means the
	 * measured length is used, and the timer passes 60000. A sent recording resets the recorder,
	 * and a discarded one is deleted.
	 */
	public void sendRecordMessage(long timeSec) {
		mRecordView.setBackgroundResource(R.drawable.message_normal_btn_drawable);
		mRecordView.setTextColor(mContext.getResources().getColorStateList(R.color.message_username_color));
		SolranoMessageRecorder.getInstance(mContext).stopRecord();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		long lRcordTime = SolranoMessageRecorder.getInstance(mContext).getRecorderTime();
		if (lRcordTime < 1000) {
			Toast.makeText(mContext, mContext.getString(R.string.message_record_too_short_label), Toast.LENGTH_SHORT).show();
			isSend = false;
		}
		int recodeSize = (int) SolranoMessageRecorder.getInstance(mContext).
				getRecorderSize();
		if (recodeSize == 0) {
			Toast.makeText(mContext, mContext.getString(R.string.message_record_failure_label), Toast.LENGTH_SHORT).show();
			isSend = false;
		}

		if (isSend) {
			isSend = false;
			if (timeSec == 0) {
				sendMediaMessage("", (int)SolranoMessageRecorder.getInstance(mContext).getRecorderSize(),SolranoMessageRecorder.getInstance(mContext).getLocalPath(), 0, 0,lRcordTime, 2);
				SolranoMessageRecorder.getInstance(mContext).reset();
			} else {
				sendMediaMessage("", (int)SolranoMessageRecorder.getInstance(mContext).getRecorderSize(),SolranoMessageRecorder.getInstance(mContext).getLocalPath(), 0, 0,timeSec, 2);
				SolranoMessageRecorder.getInstance(mContext).reset();
			}
		} else {
			SolranoMessageRecorder.getInstance(mContext).delete();
		}
	}
	/**
	 * Offers any openable file of any MIME type. A toast is shown if no app can handle the
	 * request.
	 */
	private void showFileChooser() {
	    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	    intent.setType("*/*"); 
	    intent.addCategory(Intent.CATEGORY_OPENABLE);

	    try {
	        startActivityForResult(Intent.createChooser(intent, mContext.getText(R.string.message_file_choose_label)), 
	                FILE_SELECT_CODE);
	    } catch (ActivityNotFoundException ex) {
	        Toast.makeText(mContext, mContext.getText(R.string.message_install_file_manager_label),Toast.LENGTH_SHORT).show();
	    }
	}
	
	private void showDoodle() {
        Intent intent = new Intent(mContext, PaintActivity.class);
	    try {
	        startActivityForResult(intent, DOODLE_CODE);
	    } catch (ActivityNotFoundException ex) {
	        Toast.makeText(mContext, mContext.getText(R.string.message_install_file_manager_label),Toast.LENGTH_SHORT).show();
	    }
	}


	/**
	 * Writes the bitmap as a PNG at quality 100 to a temp file with a random name in the app's
	 * files directory. It returns the absolute path, or an empty string when creating or writing
	 * the file fails.
	 */
	private String savebitmap(Bitmap bm) {
		try {
			File tmpfile = File.createTempFile(CFileUtil.getRandNum(),".jpg", getFilesDir());
			FileOutputStream fOut = null;
			try {
				
				fOut = new FileOutputStream(tmpfile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
				fOut.close();
				return tmpfile.getAbsolutePath();
				
			} catch (IOException e) {
				e.printStackTrace();
				try {
					fOut.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Prepares a .3gp path in the video folder as tmpSavePath and passes a size limit of 100 ×
	 * 1024 × 1024 bytes and a duration limit of 0. The result comes back as TAKE_MEDIA.
	 */
	public void takeMedia(){
		Intent mIntent = new Intent(this, VideoCamera.class);
		fileName=System.currentTimeMillis()+".3gp";
		String path=SystemUtil.getSolranoBasePath(mContext)+File.separator+Constants.Path.SolranoBaseMessageSendVideoPath;
		File loacalPath=new File(path);
		if(loacalPath!=null&&!loacalPath.exists()){
			loacalPath.mkdirs();
		}
		tmpSavePath=path+File.separator+fileName;
		File file=new File(tmpSavePath);
		imageUri = Uri.fromFile(file);
		mIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100L*1024L*1024L);
		mIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 0);
		startActivityForResult(mIntent,TAKE_MEDIA);
	}
	
	/**
	 * Two dot images mark the pages. Page 0 highlights the first dot, and any other page
	 * highlights the second.
	 */
	public void updateDot() {
		if (mDotView != null) {
			if (mCurrentControlPage == 0) {
				ImageView checkedDot = (ImageView) mDotView.findViewById(R.id.doodle_swatches_checked);
				checkedDot.setImageResource(R.drawable.doodle_scroll_circle_foc);
				ImageView normalDot = (ImageView) mDotView.findViewById(R.id.doodle_swatches_normal);
				normalDot.setImageResource(R.drawable.doodle_scroll_circle_nor);
			} else {
			    ImageView checkedDot = (ImageView) mDotView.findViewById(R.id.doodle_swatches_checked);
			    checkedDot.setImageResource(R.drawable.doodle_scroll_circle_nor);
				
				ImageView normalDot = (ImageView) mDotView.findViewById(R.id.doodle_swatches_normal);
				normalDot.setImageResource(R.drawable.doodle_scroll_circle_foc);
			}
		}
	}
	
	/**
	 * Both pages are inflated once in the constructor and reused. instantiateItem adds the stored
	 * view and destroyItem removes it, so the listeners set by init_faceView survive paging.
	 */
	public class PagerAdpter extends PagerAdapter{
		public List<View> mContrlView=null;
		public PagerAdpter(){
			mContrlView=new ArrayList<View>(){
			};
			View contrlitem1 = mLayoutInflater.inflate(R.layout.message_add_detail, null);
			mContrlView.add(contrlitem1);
			View contrlitem2 = mLayoutInflater.inflate(R.layout.meessage_add_detail_1, null);
			mContrlView.add(contrlitem2);
		}
		
		@Override
		public int getCount() {
			return Cotrol_Size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view=mContrlView.get(position);
			container.addView(view);
			return view;
		}
	}
	/** 消息广播接收器  */
	private BroadcastReceiver mClearMessageReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				final String action = intent.getAction();
				if ((action != null) && action.equals("com.android.lexun.clear.chat.room.message.action")) {
					int roomId = intent.getIntExtra("RoomID", 0);
					int userId = intent.getIntExtra("RoomUserID", 0);
					deleteUserMessage( userId, roomId);
				}
			}
		}
	};

	/** 注册消息广播接收器 */
	public void registerClearMessgaeReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.lexun.clear.chat.room.message.action");
		registerReceiver(mClearMessageReceiver, filter);
	}

	/** 反注册消息广播接收器  */
	public void unregisterClearMessgaeReceiver() {
		if (null != mClearMessageReceiver) {
			unregisterReceiver(mClearMessageReceiver);
			mClearMessageReceiver = null;
		}
	}


	/** 删除聊天室内某人的所有消息记录 */
	public void deleteUserMessage(int userId,int roomId){
		if(roomId==mRoomId&&messageDatalist!=null&&messageDatalist.size()>0){
			Iterator<ChatroomMsgBean2> it=messageDatalist.iterator();
			while(it!=null&&it.hasNext()){
				ChatroomMsgBean2 item=it.next();
				if(item.userid==userId){
					it.remove();
				}
			}
			if(mMessageDetailAdpter!=null){
				mMessageDetailAdpter.notifyDataSetChanged();
			}
		}
	}

	private Dialog mEditDialog = null;
	/**
	 * Copy is offered for msgtype 0 or 1. Deleting the local file is offered for media, msgtype
	 * above 1, whose uploadstate is 2; other states hide it. When neither applies, no dialog
	 * opens. An edit dialog that is already showing is dismissed first.
	 */
	public void showEditDialog(final ChatroomMsgBean2 item) {
		if(item!=null){
			boolean isCopyVisible=true;
			boolean isDelVisible=false;
			if (!(item.msgtype > 1)) {
				isCopyVisible = true;
			} else {
				isCopyVisible=false;
			}
			if(item.msgtype > 1&&(item.userid != mUserId)){
				int state=item.uploadstate;
				if(state==1){
					isDelVisible=false;
				}else if(state==2){
					isDelVisible=true;
				}
			}
			if(item.msgtype > 1&&(item.userid == mUserId)){
				int UpLoadState=item.uploadstate;
				if(UpLoadState==1){		
					isDelVisible=false;
				}else if(UpLoadState==2){
					isDelVisible=true;
				}
			}
			if (!isDelVisible&&!isCopyVisible) {
				return;
			}
			if (mEditDialog != null && mEditDialog.isShowing()) {
				mEditDialog.dismiss();
				mEditDialog = null;
			}
			
			View temView = getLayoutInflater().inflate(R.layout.message_edit_dialog, null);
			View copyView = temView.findViewById(R.id.message_edit_copy_id);
			if (isCopyVisible) {
				copyView.setVisibility(View.VISIBLE);
				copyView.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						if (mEditDialog != null && mEditDialog.isShowing()) {
							mEditDialog.dismiss();
							mEditDialog = null;
						}
						if (item != null && item.content != null && !TextUtils.isEmpty(item.content)) {
							ClipboardManager clip = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					        if (clip != null) {
					        	try {
					        		clip.setText(item.content); // 添加到剪切板
					        		Toast.makeText(mContext, R.string.message_paste_tips, Toast.LENGTH_SHORT).show();
					        	} catch (Resources.NotFoundException e) {
					        		e.printStackTrace();
					        	}
					        		
					        }
						}
							
					}
				});
			}
			else {
				copyView.setVisibility(View.GONE);
			}	
			
			View delView = temView.findViewById(R.id.message_edit_delete_id);
			TextView delTv=(TextView)delView.findViewById(R.id.message_edit_delete_text_id);
			delTv.setText(R.string.message_delete_local_file_label);
			
			if (isDelVisible) {
				delView.setVisibility(View.VISIBLE);
				delView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
						if (mEditDialog != null && mEditDialog.isShowing()) {
							mEditDialog.dismiss();
							mEditDialog = null;
						}
						// The current user's own files, msgtype 10, are skipped. Otherwise the DB
						// copy is re-read: another user's media resets to uploadstate 0 and the
						// user's own to 4, the path is cleared, and the list entry is replaced.
						// For the user's own item or a missing row, item.localpath is deleted as
						// well.
						if(item.msgtype > 1&&!(item.userid == mUserId&&item.msgtype == 10)){
							DBChatroomMsg dbc=new DBChatroomMsg(mContext);
							ChatroomMsgBean2 item1=dbc.getOne(item.itemno);
							if(item1!=null&&item1.userid!=mUserId){	
								FileUtil.deleteFile(item1.localpath);
								item1.uploadstate=0;
								item1.uploadsize=0;
								item1.localpath="";
								dbc.updateSome(item1);
								notifyDataChangeByMessageBean(item1);
							}else{
								if(item1!=null&&item1.userid==mUserId){
									FileUtil.deleteFile(item1.localpath);
									item1.uploadstate=4;
									item1.uploadsize=0;
									item1.localpath="";
									dbc.updateSome(item1);
									notifyDataChangeByMessageBean(item1);
								}
								FileUtil.deleteFile(item.localpath);
							}
						}
						}catch (Exception e) {
						}
					}
				});
			}
			else {
				delView.setVisibility(View.GONE);
			}		
			// Full-width, wrap-height dialog that closes on back or on a touch outside it.
			mEditDialog = new Dialog(mContext, R.style.dialog);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			mEditDialog.addContentView(temView, params);
			mEditDialog.setCancelable(true);
			mEditDialog.setCanceledOnTouchOutside(true);
			mEditDialog.show();
			int wighth = mEditDialog.getWindow().getAttributes().width;
			int height = mEditDialog.getWindow().getAttributes().height;
			mEditDialog.getWindow().setLayout(wighth, height);
		}
		}

	/**
	 * Offers two actions: clearing the local files of loaded media after a confirmation, or
	 * opening the room's online list.
	 */
	public void showProcessMoreDialog(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View temView = inflater.inflate(R.layout.chat_room_more_dialog, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(temView, params);
		temView.findViewById(R.id.message_clear_history_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				String tips="";
				if(mChatroomBean!=null){
					tips=mChatroomBean.roomname;
				}
				// The room name is preferred. If it is empty, the room id is used in the
				// confirmation text.
				if(tips==null||TextUtils.isEmpty(tips)){
					tips=mRoomId+"";
				}
				SystemUtil.ShowSystemDialog(mContext, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For every loaded media message except the user's own type-10 files, the
						// local file is deleted and both the DB row and the in-memory item are
						// reset. State 0 is used for other
						// users' files and 4 for the user's own. The success toast shows even when
						// the list is empty.
						DBChatroomMsg dbc=new DBChatroomMsg(mContext);
						if(messageDatalist!=null&&messageDatalist.size()>0){
							Iterator<ChatroomMsgBean2> it=messageDatalist.iterator();
							while(it!=null&&it.hasNext()){
								ChatroomMsgBean2 item=it.next();
								ChatroomMsgBean2 item1=dbc.getOne(item.itemno);
								if(item1!=null&&item1.userid!=mUserId&&item1.msgtype > 1){
									FileUtil.deleteFile(item1.localpath);
									item1.uploadstate=0;
									item1.uploadsize=0;
									item1.localpath="";
									dbc.updateSome(item1);
									item.uploadstate=0;
									item.uploadsize=0;
									item.localpath="";
								}
								if(item1!=null&&item1.userid==mUserId&&item1.msgtype > 1&&item1.msgtype != 10){
									FileUtil.deleteFile(item1.localpath);
									item1.uploadstate=4;
									item1.uploadsize=0;
									item1.localpath="";
									dbc.updateSome(item1);
									item.uploadstate=4;
									item.uploadsize=0;
									item.localpath="";
								}
							}
							if(mMessageDetailAdpter!=null){
								mMessageDetailAdpter.notifyDataSetChanged();
							}
						}
							Toast.makeText(mContext, getString(R.string.chat_room_delete_local_file_success_label), Toast.LENGTH_SHORT).show();
					}
				}, null, mContext.getString(R.string.message_delete_yes_label), mContext.getString(R.string.message_delete_no_label), 
				String.format(mContext.getString(R.string.chat_room_ask_delete_local_file_label), tips), null);
			}
		});
		temView.findViewById(R.id.message_look_history_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				SystemControl.gotoChatRoomOnLineList(mContext, mRoomId);
			}
		});
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		int wighth = dialog.getWindow().getAttributes().width;
		int height = dialog.getWindow().getAttributes().height;
		dialog.getWindow().setLayout(wighth, height);
	}
	
}
