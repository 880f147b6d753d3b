/*
 * Runs one conversation screen: composing a new message to recipients that are picked or typed in,
 * or showing and extending an existing one-to-one, group-send or group-chat thread. getData reads
 * the thread keys from the intent and loads the first page of rows from DBMessage. init_ui then
 * binds the views and listeners. messageDatalist is the one list the adapter draws, and paging,
 * refresh, sending and the push callbacks all change it before calling notifyDataSetChanged. Text
 * goes out through CMessage in sendMessage, and media from the pickers arrives in onActivityResult
 * and goes out through sendMediaMessage. onResume hands MessageCallBack to the message, upload and
 * download managers so that incoming rows and transfer updates reach this list.
 */
package com.android.lexun.message;

import android.app.Activity;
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Spannable;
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
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.group.BitMapFactory;
import com.android.lexun.message.adapter.ContactAdpter;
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
import com.android.lexun.message.view.MessageAttachReceiveItem;
import com.android.lexun.message.view.MessageAttachSendItem;
import com.android.lexun.message.view.MessageBaseItem;
import com.android.lexun.message.view.MessageDetaiItem;
import com.android.lexun.message.view.MessageFileReceiveItem;
import com.android.lexun.message.view.MessageFileSendItem;
import com.android.lexun.message.view.MessageFlowLayout;
import com.android.lexun.message.view.MessageListItem;
import com.android.lexun.message.view.MessageListItemSystemFriend;
import com.android.lexun.message.view.MessageReceiveLocationItem;
import com.android.lexun.message.view.MessageRecorderReceiveItem;
import com.android.lexun.message.view.MessageRecorderSendItem;
import com.android.lexun.message.view.MessageSendLocationItem;
import com.android.lexun.message.view.MessageVideoReceiveItem;
import com.android.lexun.message.view.MessageVideoSendItem;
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
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.friendlib.data.BlackOperate;
import com.solrano.friendlib.pagebean.BasePageBean;
import com.solrano.lexunframemessageback.CMessage;
import com.solrano.lexunframemessageback.DownLoadManger;
import com.solrano.lexunframemessageback.DownLoadMediaTask;
import com.solrano.lexunframemessageback.IMessageCallBack;
import com.solrano.lexunframemessageback.MessageAdo;
import com.solrano.lexunframemessageback.MessageNotifyManager;
import com.solrano.lexunframemessageback.UploadManager;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.BlackUserBean;
import com.solrano.lexunframemessageback.bean.DraftBean;
import com.solrano.lexunframemessageback.bean.GroupSendBean;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.bean.PushSettingBean;
import com.solrano.lexunframemessageback.cache.DBBlackUser;
import com.solrano.lexunframemessageback.cache.DBDraft;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.lexunframemessageback.cache.DBGroupSend;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.lexunframemessageback.cache.DBPushSetting;
import com.solrano.lexunframemessageback.cache.DBSession;
import com.solrano.lexunphoto.config.CAPP;
import com.solrano.login.LoginAct;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.message.mainframe.R;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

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

/**
 * 消息详细
 */
public class MessageDetailActivity extends MessageBaseActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult. onActivityResult switches on these and also on the
	 * literal codes 88 (picked contacts) and 7 (location), so a new code must not reuse any of
	 * those values.
	 */
	private static final int TAKE_BIG_PICTURE = 2;
	
	private static final int CROP_BIG_PICTURE = 4;
	
	private static final int TAKE_MEDIA = 5;
	
	private static final int FILE_SELECT_CODE = 6;
	
	private static final int DOODLE_CODE = 8;
	
	private static final int  CHOOSE_SMS = 10;
	
	/**
	 * Set to this activity at the start of onCreate. getData and every database helper below are
	 * built from it, so it must be assigned before either runs.
	 */
	private Context mContext = null;

	private View mBackView = null;

	private TextView mTitle = null;

	private View mAddContact = null;

	/** 填写联系人 **/
	private MessageFlowLayout mAddView = null;

	private View mAddFriendView = null;

	private View mLine = null;

	private View mRecordBtn = null;

	private Button mRecordView = null;

	/**
	 * init_ui starts this disabled. The editor's text watcher enables it when there is text and,
	 * in compose mode, at least one recipient chip; an empty editor disables it again.
	 */
	private View mSendBtn = null;

	private EditText mEditor = null;

	/**
	 * Text input row. updateRecordView swaps it with mRecordView, so exactly one of the two is
	 * visible.
	 */
	private View mInputView;

	/**
	 * The inner ListView taken from mPullToRefreshListView. It can still be null when getData
	 * first runs from onCreate, which is why getData checks it.
	 */
	public ListView mMessageListView = null;

	/**
	 * Attachment button. It toggles mMessageAddDetaiView and stays disabled until a recipient or
	 * text exists, or until updateTitle opens an existing thread.
	 */
	private View mAttachmentView = null;

	private LayoutInflater mLayoutInflater = null;

	/** 联系人控制面板 **/
	private View mAddContactView = null;

	private EditText mContactEditor = null;

	private View mSendControlView = null;

	/**
	 * Attachment panel that holds the ViewPager. Its visibility is mirrored in isOpenAddMore, so
	 * any code that hides or shows it must update that flag too.
	 */
	private View mMessageAddDetaiView = null;

	private View mAdddFaceView = null;

	private View mPickPhotoView = null;

	private View mTakePhotoView = null;

	private View mTakeMediaView = null;

	private View mUploadFileView = null;
	
	private View mUpLoadLocation = null;
	
	private View mtuyaView = null;
	
	private View mAddViceView = null;
	
	private View mVoiceInput = null;
	
	private View mGifView = null;

	/**
	 * Pulling down runs GetDataTask, which loads older rows and puts them at the top of the list.
	 */
	private PullToRefreshListView mPullToRefreshListView = null;

	// 显示分页的
	private ViewPager mViewPager = null;
	private View mDotView = null;

	// 已添加的联系人
	private List<EditBean> mAdddata = null;

	/**
	 * Own display name from the SendName extra. It is used only when the user taps their own
	 * avatar to open their own card.
	 */
	private String SendName = null;

	/**
	 * True while mMessageAddDetaiView is shown. The attachment button, the back key, the list
	 * touch handler and every send path read or reset it so that the panel toggles and closes
	 * consistently.
	 */
	private boolean isOpenAddMore = false;

	/**
	 * Rows in display order, oldest first: GetDataTask inserts older pages at index 0 and new
	 * messages are appended at the end. The adapter reads this list directly, so each change must
	 * be made on the UI thread and followed by notifyDataSetChanged.
	 */
	public List<MessageBean> messageDatalist = new ArrayList<MessageBean>();

	public MessageDetailAdpter mMessageDetailAdpter = null;

	private DisplayImageOptions options = null;

	private String userFace;

	/**
	 * Signed-in user's id from the user_id extra, which defaults to 10000 when it is missing.
	 * Every database query and send call is keyed by it.
	 */
	private int userId;
	
	/**
	 * Handed to CMessage, UploadManager and DownLoadManger on every onResume so that this screen
	 * receives new messages and transfer updates.
	 */
	public MessageCallBack mMessageCallBack = new MessageCallBack();

	/**
	 * Value from the SendLxt extra. It is forwarded to every send call and to the history page,
	 * and getData replaces null with an empty string for existing threads.
	 */
	private String mLxt = null;

	private View mEditContactView = null;

	private TextView mEditTips = null;

	private View meditTipsPanel = null;

	private ImageButton mLookMoreContact = null;

	private ImageButton mMessageProcessMore = null;

	private View mHeadView = null;

	private GridView mFaceView = null;

	/** 编辑联系人的分隔符 **/
	public final String mSeparator = "[,;，.]";

	/** true表示新消息界面 false表示普通消息界面 **/
	private boolean isCreateNewMessage = false;

	/**
	 * True while the hold-to-talk button replaces the text input. The record button toggles it and
	 * updateRecordView applies it.
	 */
	private boolean isShowReord = false;

	/**
	 * Peer of the thread. An ordinary user has an id of 10000 or more, a low positive id hides the
	 * send area, a negative id is a group send whose members are stored in DBGroupSend, and the
	 * group's id is used when isGroupChat is 1.
	 */
	private int receiveId;

	private String receiveFace;

	private String receiveName;

	/**
	 * Two-step backspace over recipient chips. The first backspace in the empty contact editor
	 * marks the last chip red, and the second one removes it; any typing resets the flag.
	 */
	boolean delMode = false;

	public boolean isOnPause = false;
	
	boolean isRecording = false;
	
	/**
	 * Decides in sendRecordMessage whether a finished recording is sent or deleted. A press sets
	 * it, and it is cleared by a cancelled gesture, by sliding onto the recording dialog, or by a
	 * recording that is too short or empty.
	 */
	boolean isSend = false;
	
	/**
	 * Recording dialog from CommonDialog. Its on-screen window rectangle is the zone where lifting
	 * the finger discards the recording.
	 */
	private Dialog mDialog = null;
	
	/** 临时文件路径 **/
	private String tmpSavePath = null;
	
	/** 文件名 **/
	private String fileName = null;
	
	/**
	 * File URI built from tmpSavePath before the camera or video screen is launched.
	 */
	private Uri imageUri = null;
	
	/** 附件面板的页数 **/
	public final int Cotrol_Size = 2;
	
	/**
	 * 1 marks a group chat. It is passed to most DBMessage and DBSession calls so that rows are
	 * scoped to that kind of thread, and it also turns off read receipts and avatar cards for the
	 * peer.
	 */
	private int isGroupChat = 0;
	
	/** 复制消息 **/
	public final int MENU_COPY = 0;
	
	/** 删除消息 **/
	public final int MENU_DELETE = 1;
	
	/**
	 * Pop-up list of group-send members. showPopMenu closes and replaces it on every call.
	 */
	private PopupWindow mPw = null;
	
	/**
	 * Non-null only while a recording is in progress. The touch-up handler uses this to tell
	 * whether there is anything to send, and the timer sends automatically after 60 seconds.
	 */
	private Timer mTimer = null;
	/**
	 * Holds the two attachment pages. init_faceView looks up attachment buttons inside its views,
	 * so it must exist before that method runs.
	 */
	private PagerAdpter mPagerAdpter = null;
	
	/** 当前控件引索 **/
	private int mCurrentControlPage = 0;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. It sets isNeedRefresh when this user's
	 * group chat is cleared elsewhere.
	 */
	public MessageClearGroupChatReceiver mMessageClearGroupChatReceiver = null;
	
	/**
	 * Set by the clear-group broadcast. The next onResume either closes the screen, when the user
	 * has left the group, or reloads the list, and then clears the flag.
	 */
	private boolean isNeedRefresh = false;
	
	/**
	 * Long-press edit dialog. It is kept here so that a second long press or a menu action can
	 * dismiss the first one.
	 */
	private Dialog mEditDialog = null;
	/**
	 * Reads the thread keys from the intent. For an existing thread it also clears the unread
	 * session and loads the first page of rows. onCreate calls it before init_ui, when mTitle, the
	 * list and the adapter are still null, hence the null checks here and in updateTitle.
	 * onNewIntent calls it again once the views exist. send_id defaults to -1 when missing.
	 */
	public  void getData(Intent intent){
		if (intent != null) {
			isCreateNewMessage = intent.getBooleanExtra("new_message", false);
			userId = intent.getIntExtra("user_id", 10000);
			mLxt = intent.getStringExtra("SendLxt");
			SendName = intent.getStringExtra("SendName");
			userFace = intent.getStringExtra("userFace");
			//1代表群聊
			isGroupChat =   intent.getIntExtra("isGroupChat", 0);
			if (!isCreateNewMessage) {
				receiveId = intent.getIntExtra("send_id", -1);
				receiveFace = intent.getStringExtra("receiveFace");
				receiveName = intent.getStringExtra("receiveName");
				if (mLxt == null)
					mLxt = "";
				if (receiveName == null)
					receiveName = "";
				updateTitle();
				try {
					// 更新会话消息数
					DBSession dbsession = new DBSession(mContext);
					// A positive result from clearSession sends a read receipt to the peer. Group
					// chats never send one.
					int ret = dbsession.clearSession(userId, receiveId,isGroupChat);
					if (ret > 0) {
						if(isGroupChat!=1){//群聊不发送已读回执
							CMessage.getInstance(mContext).sendRead(userId, receiveId);	
						}
					}
					// 获取数据
					DBMessage dbMessage = new DBMessage(mContext);
					// Offset 0 and limit 10 load the first page. GetDataTask later passes the
					// oldest listed rid in place of 0 to page backwards, and RefreshData passes 0
					// with the current list size.
					List<MessageBean> messagedata = dbMessage.getList(userId,
							receiveId, 0, 10,isGroupChat);
					if (messagedata != null) {
						messageDatalist.clear();
						messageDatalist.addAll(messagedata);
						{
							// With a network, incoming media whose keep3 is -1 is queued for
							// download, and transfers stuck at 1 with no running task are
							// restarted. Offline, such stuck rows are reset instead, so that the
							// list does not show a transfer that will never progress.
							if (SystemUtil.isNetworkAvilable(mContext)) {
								for (MessageBean msgItem : messageDatalist) {
									updateUpLoadState(msgItem);
									// Incoming media (sendstate 10, msgtype above 1) other than
									// video (4) and files (10) downloads automatically when the
									// thread opens. Video and files are left to the user.
									if ((msgItem.sendstate == 10) && (msgItem.msgtype > 1)
											&& (msgItem.msgtype != 4)&& (msgItem.msgtype != 10)) {
										int state = -1;
										try {
											// A keep3 that does not parse leaves state at -1, so
											// that row is queued for download as well.
											state = Integer.parseInt(msgItem.keep3);
										} catch (Exception ex) {

										}
										if (state == -1) {
											DownLoadManger.getInstance(mContext)
													.addDownLoadTask(
															new DownLoadMediaTask(
																	mContext, msgItem));
										}
									}
									updateDownLoadState(msgItem, true);
								}
							} else {
								for (MessageBean msgItem : messageDatalist) {
									updateUpLoadState(msgItem);
									updateDownLoadState(msgItem, false);
								}
							}
						}
						if (mMessageDetailAdpter != null) {
							mMessageDetailAdpter.notifyDataSetChanged();
						}

						if (mMessageListView != null) {
							// Scrolls to the last, newest row.
							mMessageListView.setSelection(messageDatalist
									.size() - 1);
						}
					}
				} catch (Exception ex) {
				}
			}
		}
	}
	/**
	 * For an outgoing media row, a keep3 of 1 marks an upload in progress. If CSolranoUpLoad is no
	 * longer running, keep3 becomes 3 (resend needed) and the progress keep2 becomes 0. Every row
	 * that parses is written back to DBMessage, even when unchanged. A non-numeric keep3 throws
	 * inside the try and is only logged.
	 */
	public void updateUpLoadState(MessageBean item) {
		if (item.sendstate != 10 && item.msgtype > 1) {
			try {
				int state = Integer.parseInt(item.keep3);
				if (state == 1 && !CSolranoUpLoad.isRunning()) // 正在上传这个文件
				{
					item.keep3 = "3";// 需要重新发送
					item.keep2 = "0"; // 设置进度为0
				}
				DBMessage dbMessage = new DBMessage(mContext);
				dbMessage.updateMsgUpLoadState(item);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Handles an incoming media row stuck at keep3 1 that has no task for its rid in
	 * DownLoadManger. With isReDownload false it is reset and saved: video and files to 3, other
	 * types to -1 so they can be fetched again. With isReDownload true a new download task is
	 * queued. A row whose task is still running is left untouched.
	 */
	public void updateDownLoadState(MessageBean item, boolean isReDownload) {
		if (item != null && item.sendstate == 10 && item.msgtype > 1) {
			try {
				int state = Integer.parseInt(item.keep3);
				if (state == 1) {
					boolean running = DownLoadManger.getInstance(mContext).isExistTask(item.rid.intValue());
					if (!isReDownload && !running) {
						DBMessage dbMessage = new DBMessage(mContext);
						if (item.msgtype == 10||item.msgtype == 4) {
							item.keep3 = "3";
						} else {
							item.keep3 = "-1";
						}
						dbMessage.updateMsgUpLoadState(item);
					} else if (!running) {
						DownLoadManger.getInstance(mContext).addDownLoadTask(
								new DownLoadMediaTask(mContext, item));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Sets the header text and chooses which header buttons show. Compose mode hides the list and
	 * both buttons. Otherwise the title is the name plus the id in brackets for a user with a
	 * positive id outside group chat, the bare name in other cases, or the id alone when the name
	 * is empty. For example, name "x" with id 10086 gives "x(10086)", and an empty name with id -5
	 * gives "-5". This also re-enables the attachment and record buttons that init_ui disabled.
	 */
	public void updateTitle() {
		if (isCreateNewMessage) {
			mTitle.setText(R.string.message_write_new_message);
			mMessageListView.setVisibility(View.GONE);
			if (mLookMoreContact != null) {
				mLookMoreContact.setVisibility(View.GONE);
			}
			if (mMessageProcessMore != null) {
				mMessageProcessMore.setVisibility(View.GONE);
			}
		} else {
			if (mAttachmentView != null) {
				mAttachmentView.setEnabled(true);
			}
			if (mRecordBtn != null) {
				mRecordBtn.setEnabled(true);
			}
			if (mAddContactView != null) {
				mAddContactView.setVisibility(View.GONE);
			}

			if (mLine != null) {
				mLine.setVisibility(View.GONE);
			}

			if (mContactEditor != null) {
				mContactEditor.setVisibility(View.GONE);
			}

			if (receiveName != null && receiveName.length() > 0) {
				if (mTitle != null) {
					if (receiveId > 0&&isGroupChat!=1) {
						mTitle.setText(receiveName + "(" + receiveId + ")");
					} else {
						mTitle.setText(receiveName);
					}
				}
			} else {
				if (mTitle != null) {
					mTitle.setText(receiveId + "");
				}
			}
			
			if (mMessageListView != null) {
				mMessageListView.setVisibility(View.VISIBLE);
			}
			// 群发信息需要特殊处理
           if(receiveId<0){
        	   // A negative id is a group send. When DBGroupSend has members for it, the member
        	   // button is shown and the method returns before the group-chat branch below can
        	   // change the buttons.
        	   DBGroupSend ds = new DBGroupSend(mContext);
			   List<GroupSendBean> listBen = ds.getList(receiveId);
				if (listBen != null) {
					if (mLookMoreContact != null) {
						mLookMoreContact.setVisibility(View.VISIBLE);
					}
					if(mMessageProcessMore!=null){
						mMessageProcessMore.setVisibility(View.GONE);
					}
					return ;
				}
           }
           
           // A group chat shows the member button, which opens the group card, and a one-to-one
           // thread shows the more-actions button instead.
           if(isGroupChat==1){//群聊
        	   if (mLookMoreContact != null) {
						mLookMoreContact.setVisibility(View.VISIBLE);
					}
					if(mMessageProcessMore!=null){
						mMessageProcessMore.setVisibility(View.GONE);
					}
           }else{//普通消息界面
        	    if (mLookMoreContact != null) {
					mLookMoreContact.setVisibility(View.GONE);
				}
        	    if(mMessageProcessMore!=null){
					mMessageProcessMore.setVisibility(View.VISIBLE);
				}
           }
		}
	}

	/**
	 * Unregisters the clear-group receiver and releases the bitmap cache before the activity goes
	 * away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterClearGroupMessageReceiver();//注销
		BitMapFactory.getInstance().relese();
		// Clears the shared mMessageDetailActivity reference only if it still points at this
		// instance, so a newer instance that registered itself keeps its entry.
		if (mMessageDetailActivity == this)
			mMessageDetailActivity=null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isOnPause = true;
	}

	/**
	 * Callbacks are set on every resume, not once in onCreate, so they are restored when the user
	 * returns from another screen. A recording dialog left open is closed. A pending clear-group
	 * broadcast is then handled: if the user is no longer in the group the screen finishes,
	 * otherwise RefreshData reloads the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CMessage.setmIMessageCallBack(mMessageCallBack);
		UploadManager.setmIMessageCallBack(mMessageCallBack);
		DownLoadManger.setmIMessageCallBack(mMessageCallBack);
		isOnPause = false;
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// The flag is cleared on both paths, so one broadcast causes at most one reload.
		if(isNeedRefresh){
			if(isGroupChat==1){
				DBGroup dbg = new DBGroup(mContext);
				if(!dbg.userInGroup(userId, receiveId)){
					isNeedRefresh = false;
					this.finish();
					return ;
				}
			}
			refresh();
			isNeedRefresh=false;
		}
	}

	/**
	 * Backspace handling for recipient chips. It acts only when the contact editor has focus and
	 * is empty and the flow layout has more than one child. add always inserts before the last
	 * child, so the chip to delete sits at flSize - 2. The first press paints that chip red and
	 * sets delMode; the second removes it together with the last mAdddata entry.
	 */
	public void delete() {
		int flSize = mAddView.getChildCount();
		String content = mContactEditor.getText().toString();

		if (mContactEditor.hasFocus() && flSize > 1 && "".equals(content)) {
			if (delMode) {
				delMode = false;
				mAddView.removeViewAt(flSize - 2);
				if ((mAdddata.size() > 0)) {
					mAdddata.remove(mAdddata.size() - 1);
				}
			} else {
				final View v = mAddView.getChildAt(flSize - 2);
				v.setBackgroundColor(Color.parseColor("#ff0000"));
				delMode = true;
			}
		}

	}
	

	/**
	 * The key still goes to the superclass after delete runs, so back and the editor's own
	 * backspace keep working.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// 退格键
		case KeyEvent.KEYCODE_DEL:
			delete();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Runs when a chip is tapped. It drops the EditBean whose view is that chip and then removes
	 * the view; if no bean matches, the view is still removed.
	 */
	public void delete(View v) {
		EditBean removeItem = null;
		for (EditBean b : mAdddata) {
			if (v.equals(b.view)) {
				removeItem = b;
			}
		}

		if (removeItem != null) {
			mAdddata.remove(removeItem);
		}

		mAddView.removeView(v);
	}

	/**
	 * One chosen recipient, with the chip view that shows it. The name may be empty, and the chip,
	 * the tips line and the pop-up list then fall back to the id.
	 */
	class EditBean {

		public EditBean(String name, int userId, String userFace, View view) {
			this.name = name;
			this.view = view;
			this.userId = userId;
			this.userFace = userFace;
		}

		private String name;

		private View view;

		private int userId;

		private String userFace;

	}

	/**
	 * Linear scan by id. add uses it so that the same recipient never gets two chips.
	 */
	public boolean isExistFriend(int friendId) {
		for (EditBean item : mAdddata) {
			if (item.userId == friendId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Inflates the chip layout and keeps only its name TextView, which add then places in mAddView
	 * as the chip.
	 */
	class Editable {
		Context context;
		public TextView title;

		public Editable(Context context) {
			this.context = context;
			init();
		}

		private void init() {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.message_item_editable, null);

			title = (TextView) view.findViewById(R.id.message_contact_name_id);
		}

	}

	/**
	 * Adds a chip for a new recipient id and ignores ids already present. The chip shows the name,
	 * or the id when the name is empty, and tapping it removes it through delete(View). Adding any
	 * recipient enables the attachment and record buttons.
	 */
	public void add(String name, int userId, String userFace) {
		if (!isExistFriend(userId)) {
			final int n = mAddView.getChildCount();
			Editable ea = new Editable(mContext);
			if (name != null && !TextUtils.isEmpty(name)) {
				ea.title.setText(name);
			} else {
				ea.title.setText(userId + "");
			}

			ea.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delete(v);
				}
			});
			mAdddata.add(new EditBean(name, userId, userFace, ea.title));
			// Inserting at n - 1 keeps the last child of mAddView after all chips, so chips appear
			// in the order they were added.
			mAddView.addView(ea.title, n - 1);
			if (mAttachmentView != null) {
				mAttachmentView.setEnabled(true);
			}
			if (mRecordBtn != null) {
				mRecordBtn.setEnabled(true);
			}
		}
	}

	public void setTitle(String title) {
		if (title != null) {
			if (mTitle != null) {
				mTitle.setText(title);
			}
		}
	}

	/**
	 * Fills the pop-up list with the stored members of this group send, using each member's nick
	 * or, when the nick is empty, their id.
	 */
	public void init_pop_view(View menuView) {
		if (menuView != null) {
			ListView list = (ListView) menuView.findViewById(R.id.message_listView_id);
			List<String> listData = new ArrayList<String>();
			DBGroupSend ds = new DBGroupSend(mContext);
			List<GroupSendBean> listBen = ds.getList(receiveId);
			if (listBen != null) {
				for (GroupSendBean item : listBen) {
					if (!TextUtils.isEmpty(item.nick)) {
						listData.add(item.nick);
					} else {
						listData.add(item.userid + "");
					}
				}
			}
			ContactAdpter adpter = new ContactAdpter(mContext, listData);
			list.setAdapter(adpter);
		}
	}

	/**
	 * Shows the member list as a focusable full-width drop-down under the header. Any previous
	 * pop-up is dismissed first, so only one is ever open.
	 */
	public void showPopMenu() {

		if (mPw != null && mPw.isShowing()) {
			mPw.dismiss();
			mPw = null;
		}
		LayoutInflater menuInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = menuInflater.inflate(R.layout.pop_menu_main, null);

		init_pop_view(menuView);

		mPw = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPw.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPw.setOutsideTouchable(false);

		mPw.showAsDropDown(mHeadView);

		mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		mPw.update();

	}

	/**
	 * Builds the one-line summary of recipients. For example, chips "x" and an unnamed 10001 give
	 * "x,10001（共2人）". Each entry adds its text and a comma, so the length check is true whenever
	 * there is a recipient, and the trailing comma is then cut off. With no recipients the panel
	 * is hidden.
	 */
	public void loadTips() {
		String tipsContent = "";
		for (EditBean b : mAdddata) {
			if (!TextUtils.isEmpty(b.name)) {
				tipsContent += b.name + ",";
			} else {
				tipsContent += b.userId + ",";
			}
		}

		if (tipsContent.length() > 1) {
			tipsContent = tipsContent.substring(0, tipsContent.length() - 1);
			mEditTips.setText(tipsContent + "（共" + mAdddata.size() + "人）");
			meditTipsPanel.setVisibility(View.VISIBLE);
		} else {
			meditTipsPanel.setVisibility(View.GONE);
		}
	}

	/** 根据rid获取消息界面中已经存在的某条消息 **/
	public MessageBean getMessageBeanByRid(int rid) {
		// Returns the first listed row with this rid, or null when none matches.
		if (messageDatalist != null) {
			for (MessageBean item : messageDatalist) {
				if (item.rid.longValue() == rid) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Fills the face grid with the first 27 expression images in seven columns, which gives three
	 * full rows and a last row of six. The grid starts hidden.
	 */
	public void addexpression() {
		mFaceView.setVisibility(View.GONE);
		mFaceView.setNumColumns(7);
		// 生成动态数组，并且转入数据
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Only 27 images are listed. The click handler treats the cell at
		// expressionImgNames.length - 1 as the delete key.
		for (int i = 0; i < 27; i++) {

			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", Expressions.expressionImgs[i]);
			listItems.add(listItem);
		}
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, // 数据源
				R.layout.message_expression, // ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "image" },
				// ImageItem的XML文件里面的一个ImageView ID
				new int[] { R.id.image });
		// 添加并且显示
		mFaceView.setAdapter(simpleAdapter);
	}

	/**
	 * Sends a key-down straight to the message editor. The face grid uses it to delete one
	 * character.
	 */
	private void keyPressed(int keyCode) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mEditor.onKeyDown(keyCode, event);
	}

	/**
	 * Wires the face grid and every attachment button. It must run after mPagerAdpter is built,
	 * because the buttons are looked up inside its page views; without pages none of them gets a
	 * listener.
	 */
	public void init_faceView() {
		mFaceView = (GridView) findViewById(R.id.message_face_view);
		addexpression();
		// 绑定响应事件
		mFaceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A chosen face is appended as a SpannableString whose text is the expression's
				// name and whose ImageSpan draws its picture. The editor shows the image, while
				// getText() still returns the text code that is sent.
				if (position == Expressions.expressionImgNames.length - 1) {
					keyPressed(KeyEvent.KEYCODE_DEL);
				} else {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(),
							Expressions.expressionImgs[position
									% Expressions.expressionImgNames.length]);
					ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
					Drawable drawable = imageSpan.getDrawable();
					if (drawable != null) {
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
					}
					SpannableString spannableString = new SpannableString(
							Expressions.expressionImgNames[position]);
					spannableString.setSpan(imageSpan, 0,
							Expressions.expressionImgNames[position].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mEditor.append(spannableString);
				}
			}
		});

		if (mPagerAdpter != null && mPagerAdpter.mContrlView != null) {
			if (mPagerAdpter.mContrlView.size() > 0) {
				mPickPhotoView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_pick_photo);
				mPickPhotoView.setOnClickListener(this);

				mTakePhotoView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_take_photo);
				mTakePhotoView.setOnClickListener(this);

				mTakeMediaView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_take_video);
				mTakeMediaView.setOnClickListener(this);
				mUploadFileView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_upload_file);
				mUploadFileView.setOnClickListener(this);
				mUpLoadLocation = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_upload_map);
				mUpLoadLocation.setOnClickListener(this);
				
				mtuyaView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_doodle_id);
				mtuyaView.setOnClickListener(this);
				mAddViceView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_festival_id);
				mAddViceView.setOnClickListener(this);
				
				
				// Cotrol_Size is 2 and PagerAdpter always builds two pages, so the voice input and
				// gif buttons on page two are wired.
				if(mPagerAdpter.mContrlView.size() == Cotrol_Size){
					mVoiceInput =  mPagerAdpter.mContrlView.get(1).findViewById(R.id.message_voice_input_id);
					mVoiceInput.setOnClickListener(this);
					mGifView = mPagerAdpter.mContrlView.get(1).findViewById(R.id.message_gif_id);
					mGifView.setOnClickListener(this);
				}
				mAdddFaceView = mPagerAdpter.mContrlView.get(0).findViewById(R.id.message_add_face);
				// The face button swaps the attachment panel for the face grid and resets
				// isOpenAddMore to match.
				mAdddFaceView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mFaceView.setVisibility(View.VISIBLE);
						mMessageAddDetaiView.setVisibility(View.GONE);
						isOpenAddMore = false;
					}
				});
			}
		}
	}

	/**
	 * Starts the 60-second recording cap. The repeat period never matters, because the first run
	 * stops the timer. The work is posted to the UI thread and checks mTimer again, since the
	 * finger may have been lifted and the timer stopped between the timer firing and the posted
	 * code running.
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
						// Passes 60000 so the message records exactly the cap as its duration
						// instead of the recorder's measured time.
						sendRecordMessage(60000L);
					}
				});
			}
		}, 60000L, 60000L);
	}

	/**
	 * Cancels and drops the timer. Because mTimer becomes null, a later touch-up knows there is no
	 * recording to send.
	 */
	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/** 发送录音消息 **/
	public void sendRecordMessage(long timeSec) {
		// Resets the hold button's look, stops the recorder and closes the dialog, then checks the
		// recording. Under 1000 ms or zero bytes, a toast is shown and isSend is cleared, so the
		// file is deleted below. timeSec 0 (finger lifted) sends the measured duration; a nonzero
		// timeSec from the 60-second cap sends that value. The recorder is reset after each send.
		mRecordView.setBackgroundResource(R.drawable.message_normal_btn_drawable);
		mRecordView.setTextColor(mContext.getResources().getColorStateList(R.color.message_username_color));
		SolranoMessageRecorder.getInstance(mContext).stopRecord();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		long lRcordTime = SolranoMessageRecorder.getInstance(mContext).getRecorderTime();
		if (lRcordTime < 1000L) {
			Toast.makeText(mContext, mContext.getString(R.string.message_record_too_short_label), Toast.LENGTH_SHORT).show();
			isSend = false;
		}
		int recodeSize = (int) SolranoMessageRecorder.getInstance(mContext).getRecorderSize();
		if (recodeSize == 0) {
			Toast.makeText(mContext, mContext.getString(R.string.message_record_failure_label), Toast.LENGTH_SHORT).show();
			isSend = false;
		}
		if (isSend) {
			isSend = false;
			if(timeSec == 0){
				sendMediaMessage("", (int) SolranoMessageRecorder.getInstance(mContext).getRecorderSize(), SolranoMessageRecorder.getInstance(mContext).getLocalPath(),
						0, 0, lRcordTime, 2);
				SolranoMessageRecorder.getInstance(mContext).reset();
			}else{
				sendMediaMessage("", (int) SolranoMessageRecorder.getInstance(mContext).getRecorderSize(), SolranoMessageRecorder.getInstance(mContext).getLocalPath(),
						0, 0, timeSec, 2);
				SolranoMessageRecorder.getInstance(mContext).reset();
			}
		} else {
			SolranoMessageRecorder.getInstance(mContext).delete();
		}
	}
	
	/**
	 * Two indicator images: the first is highlighted on page 0 and the second on any other page,
	 * which covers both of the pager's pages.
	 */
	public void updateDot(){
		if(mDotView != null){
			if(mCurrentControlPage == 0){
				ImageView checkedView = (ImageView)mDotView.findViewById(R.id.doodle_swatches_checked);
				checkedView.setImageResource(R.drawable.doodle_scroll_circle_foc);
				ImageView normalView = (ImageView)mDotView.findViewById(R.id.doodle_swatches_normal);
				normalView.setImageResource(R.drawable.doodle_scroll_circle_nor);
			}else{
				ImageView checkedView = (ImageView)mDotView.findViewById(R.id.doodle_swatches_checked);
				checkedView.setImageResource(R.drawable.doodle_scroll_circle_nor);
				ImageView normalView = (ImageView)mDotView.findViewById(R.id.doodle_swatches_normal);
				normalView.setImageResource(R.drawable.doodle_scroll_circle_foc);
			}
		}
	}
	
	/**
	 * Binds every view and listener. The order matters: the pager is built before init_faceView,
	 * which wires buttons inside its pages, and updateTitle runs last because it needs the title,
	 * the list and the header buttons. Send, attachment and record start disabled; for an existing
	 * thread, updateTitle re-enables attachment and record at the end.
	 */
	@SuppressWarnings("deprecation")
	public void init_ui() {
		mViewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		mDotView = findViewById(R.id.doodleColorLayout);
		mPagerAdpter = new PagerAdpter();
		mViewPager.setAdapter(mPagerAdpter);
		
		// Tracks the attachment page in mCurrentControlPage so updateDot can move the page
		// indicator.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mCurrentControlPage = position;
				updateDot();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		mBackView = findViewById(R.id.message_back_id);
		mBackView.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.message_title_id);

		mAddContact = findViewById(R.id.message_btn_add_contact_id);
		mAddContact.setOnClickListener(this);

		mAddView = (MessageFlowLayout) findViewById(R.id.message_add_contact_id);

		mAddFriendView = findViewById(R.id.message_add_friend_view_id);

		mLine = findViewById(R.id.message_detail_line);

		init_faceView();

		mRecordBtn = findViewById(R.id.message_btn_record_id);
		mRecordBtn.setOnClickListener(this);
		mRecordBtn.setEnabled(false);

		mInputView = findViewById(R.id.message_input_view_id);

		mRecordView = (Button) findViewById(R.id.message_record_press_id);
		mRecordView.setOnClickListener(this);
		mRecordView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("setOnTouchListener ............");
				switch (event.getAction()) {
				// A press starts the recorder, the 60-second timer and the recording dialog, and
				// arms isSend so that lifting the finger sends.
				case MotionEvent.ACTION_DOWN:
					if (!isRecording) {
						mRecordView.setBackgroundResource(R.drawable.messager_ico58_inputbtnlvover);
						mRecordView.setTextColor(mContext.getResources().getColor(com.solrano.login.R.color.message_white_color));
						SolranoMessageRecorder.getInstance(mContext).startRecord();
						startTimer();
						mDialog = CommonDialog.showSystemDialog(mContext);
						isSend = true;
					}
					break;
				// A cancelled gesture stops like UP but discards the recording.
				case MotionEvent.ACTION_CANCEL:
					isSend = false;
				case MotionEvent.ACTION_UP:
					// mTimer is non-null only during a recording, so a lift or cancel without a
					// recording does nothing.
					if (mTimer != null) {
						stopTimer();
						sendRecordMessage(0);
					}
					break;
				// While the finger drags, a point inside the dialog's window rectangle (its decor
				// view's screen position plus the width and height attributes) switches the dialog
				// to its cancel look and clears isSend. Moving back out restores the send look and
				// sets isSend again.
				case MotionEvent.ACTION_MOVE:
					int[] xy = new int[2];
					if (mDialog != null) {
						mDialog.getWindow().getDecorView().getLocationOnScreen(xy);
						int w, h;
						w = mDialog.getWindow().getAttributes().width;
						h = mDialog.getWindow().getAttributes().height;
						if (event.getRawX() >= xy[0]
								&& event.getRawX() <= (xy[0] + w)
								&& event.getRawY() >= xy[1]
								&& event.getRawY() <= (xy[1] + h)) {
							View vv = mDialog.getWindow().getDecorView();
							TextView txt_name = (TextView) vv
									.findViewById(R.id.id_message_send_title);
							txt_name.setText(R.string.message_record_unsend_label);
							ImageView img_delete = (ImageView) vv
									.findViewById(R.id.id_delete_logo);
							ImageView img_record = (ImageView) vv
									.findViewById(R.id.id_record_anim);
							img_record.setVisibility(View.GONE);
							img_delete.setVisibility(View.VISIBLE);
							isSend = false;

						} else {
							View vv = mDialog.getWindow().getDecorView();
							TextView txt_name = (TextView) vv
									.findViewById(R.id.id_message_send_title);
							txt_name.setText(R.string.message_record_send_label);
							ImageView img_delete = (ImageView) vv
									.findViewById(R.id.id_delete_logo);
							ImageView img_record = (ImageView) vv
									.findViewById(R.id.id_record_anim);
							img_record.setVisibility(View.VISIBLE);
							img_delete.setVisibility(View.GONE);
							isSend = true;
						}
					}
					break;
				}
				// Returns false so the button still gets its normal pressed state and click
				// handling.
				return false;
			}
		});

		mSendBtn = findViewById(R.id.message_btn_send_id);
		mSendBtn.setOnClickListener(this);
		mSendBtn.setEnabled(false);
		mEditor = (EditText) findViewById(R.id.message_mbedded_text_editor);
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
			public void afterTextChanged(android.text.Editable s) {
				int len = s.length();
				// In compose mode, text alone is not enough: at least one recipient chip is needed
				// before send is enabled. An existing thread only needs text.
				if (len > 0) {
					if (isCreateNewMessage) {
						if (mAdddata != null && mAdddata.size() > 0) {
							mSendBtn.setEnabled(true);
							if (mAttachmentView != null) {
								mAttachmentView.setEnabled(true);
							}
							if (mRecordBtn != null) {
								mRecordBtn.setEnabled(true);
							}
						}
					} else {
						mSendBtn.setEnabled(true);
						if (mAttachmentView != null) {
							mAttachmentView.setEnabled(true);
						}
						if (mRecordBtn != null) {
							mRecordBtn.setEnabled(true);
						}
					}
				} else {
					mSendBtn.setEnabled(false);
					mPreString = null;

				}
			}
		});

		// 当在编辑的时候的处理
		mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the message editor collapses the contact editing area into the one-line
				// tips summary when there are recipients.
				if (hasFocus) {
					if (mAdddata != null && mAdddata.size() > 0) {
						mEditContactView.setVisibility(View.GONE);
					}
					loadTips();
				}
			}
		});

		mEditor.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpenAddMore) {
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
				mFaceView.setVisibility(View.GONE);

			}
		}));
		
		// Touching the editor closes the attachment panel and the face grid and scrolls to the
		// last row. Returning false lets the editor still take focus and place the cursor.
		mEditor.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isOpenAddMore) {
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}
				mFaceView.setVisibility(View.GONE);
				if(mMessageListView!=null&&messageDatalist!=null&&messageDatalist.size()>0){
					mMessageListView.setSelection(messageDatalist.size()-1);
				}
				return false;
			}
		});

		mAttachmentView = findViewById(R.id.message_btn_attachment_id);
		mAttachmentView.setOnClickListener(this);
		mAttachmentView.setEnabled(false);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// GetDataTask puts older rows at the top and stops the pull indicator in
						// its onPostExecute.
						new GetDataTask().execute();
					}

				});
		mPullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
					}
				});
		mMessageListView = mPullToRefreshListView.getRefreshableView();
		// Touching the list hides the keyboard and closes one panel per touch: the face grid if it
		// is open, otherwise the attachment panel. Returning false keeps scrolling and item clicks
		// working.
		mMessageListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInputMethod();
				if (mFaceView.getVisibility() == View.VISIBLE) {
					mFaceView.setVisibility(View.GONE);
				} else {
					if (isOpenAddMore) {
						mMessageAddDetaiView.setVisibility(View.GONE);
						isOpenAddMore = false;
					}
				}
				return false;
			}
		});
		// The adapter reads messageDatalist directly, so rows that getData already loaded show as
		// soon as it is attached.
		mMessageDetailAdpter = new MessageDetailAdpter(mContext);
		mMessageListView.setVisibility(View.VISIBLE);
		mMessageListView.setAdapter(mMessageDetailAdpter);
		if (messageDatalist.size() > 0) {
			mMessageListView.setSelection(messageDatalist.size() - 1);
		}
		// -------------------------------处理联系人控制
		// 联系人views
		mAddContactView = findViewById(R.id.message_add_title_view);
		mContactEditor = (EditText) findViewById(R.id.contact_id);
		mContactEditor
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// When the contact editor loses focus, its text is split on mSeparator and
						// each numeric token of 10000 or more becomes a chip, unless
						// getFriUserType reports relation 2 or the id is in the local block list,
						// which shows a toast instead. Other tokens are skipped by the empty
						// catch. For example, "10001,abc;123" adds only 10001. The editor is
						// cleared only after a successful add.
						if (!hasFocus) {
							String content = mContactEditor.getText()
									.toString();
							if (!TextUtils.isEmpty(content)) {
								String[] arrary = content.split(mSeparator);
								if (arrary != null && arrary.length > 0) {
									for (int i = 0; i < arrary.length; i++) {
										try {
											int value = Integer
													.parseInt(arrary[i]);
											if (value >= 10000) {
												FriendOtherAdo friendOtherAdo = new FriendOtherAdo(
														mContext);
												int relation = friendOtherAdo
														.getFriUserType(
																UserBean.userid,
																value);
												if (relation == 2) {
													String msg = value + "";
													Toast.makeText(
															mContext,
															msg
																	+ "已经在你的黑名单列表里，请先解除黑名单！",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													DBBlackUser du = new DBBlackUser(
															mContext);
													int result = du.isBlack(
															UserBean.userid,
															value);
													if (result > 0) {
														String msg = value + "";
														Toast.makeText(
																mContext,
																msg
																		+ "已经在你消息屏蔽列表里，请先解除屏蔽！",
																Toast.LENGTH_SHORT)
																.show();
													} else {
														add("", value, "");
														mContactEditor
																.setText("");
														delMode = false;
													}
												}
											}
										} catch (Exception e) {

										}
									}
								}
							}
						} else {
							// Regaining focus sets delMode, so a backspace in the empty editor
							// removes the last chip at once instead of first marking it.
							delMode = true;
						}
					}
				});

		mContactEditor.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (!mContactEditor.getText().toString().trim()
							.equals("")) {

					}
				}
				return false;
			}
		});
		mContactEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Any edit in the contact editor cancels a pending chip deletion.
				delMode = false;
			}

			@Override
			public void afterTextChanged(android.text.Editable s) {

			}
		});
		mMessageAddDetaiView = findViewById(R.id.message_adddetail_main);
		if (!isOpenAddMore) {
			mMessageAddDetaiView.setVisibility(View.GONE);
		}

		mHeadView = findViewById(R.id.message_head_id);
		mLookMoreContact = (ImageButton) findViewById(R.id.message_look_contact_id);
		// The member button opens the group card in a group chat, and otherwise the member list of
		// the group send.
		mLookMoreContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isGroupChat==1){
					SystemControl.gotoGroupCard(mContext,receiveId);
				}else{
					SystemControl.lookGroupChatMemAct(mContext,userId,receiveId);
				}
				
			}
		});
		mMessageProcessMore = (ImageButton) findViewById(R.id.message_process_more_id);
		mMessageProcessMore.setOnClickListener(this);
		mEditContactView = findViewById(R.id.edit_contact_main);
		mEditTips = (TextView) findViewById(R.id.editTips);
		meditTipsPanel = findViewById(R.id.editTipsPanel);
		// Tapping the summary line expands the full contact editor again and moves focus into it.
		meditTipsPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditContactView.setVisibility(View.VISIBLE);
				meditTipsPanel.setVisibility(View.GONE);
				mContactEditor.requestFocus();
			}
		});
		// The contact editor is as wide as the screen and 40 dp tall. For example, at density 3.0,
		// 40 × 3 + 0.5 truncates to 120 pixels.
		int width = getResources().getDisplayMetrics().widthPixels;
		mContactEditor.setWidth(width);
		float density = getResources().getDisplayMetrics().density;
		int height = (int) (density * 40 + 0.5f);
		mContactEditor.setHeight(height);
		
		mSendControlView = findViewById(R.id.message_send_process);
		// An existing thread whose peer or own id lies between 1 and 9999 hides the whole send
		// area, so such threads can only be read here.
		if((!isCreateNewMessage) && ((receiveId < 10000 && receiveId > 0) || (userId < 10000 && userId >0) ) )
		{
			mSendControlView.setVisibility(View.GONE);
		}
		updateTitle();
	}



	/**
	 * Swaps the text input for the hold-to-talk button according to isShowReord, and switches the
	 * record toggle between its two drawables. Showing the hold button also closes the attachment
	 * panel and the face grid.
	 */
	@SuppressWarnings("deprecation")
	public void updateRecordView() {
		if (isShowReord) {
			mInputView.setVisibility(View.GONE);
			mRecordView.setVisibility(View.VISIBLE);
			if (isOpenAddMore) {
				mMessageAddDetaiView.setVisibility(View.GONE);
				isOpenAddMore = false;
			}
			mFaceView.setVisibility(View.GONE);
			mRecordBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.message_small_key_drawable));
		} else {
			mInputView.setVisibility(View.VISIBLE);
			mRecordView.setVisibility(View.GONE);
			mRecordBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.message_btn_record_drawable));
		}
	}

	/**
	 * Syncs one row with the database. If the rid no longer exists there, the listed row is
	 * removed; otherwise the listed row with that rid is replaced in place by the fresh copy. A
	 * rid that is not yet listed is left out of the list here.
	 */
	public void notifyDataChangeByRid(int rid) {
		DBMessage dmsg = new DBMessage(mContext);
		MessageBean item = dmsg.getMessageByRid(rid);
		if (item == null) {
			for (int i = 0; i < messageDatalist.size(); i++) {
				MessageBean newItem = messageDatalist.get(i);
				if (newItem != null && (newItem.rid.intValue() == rid)) {
					messageDatalist.remove(i);
					if (mMessageDetailAdpter != null) {
						mMessageDetailAdpter.notifyDataSetChanged();
					}
					break;
				}
			}
		} else {
			// An empty list has nothing to replace, so the method returns without scanning.
			if (messageDatalist == null || messageDatalist.size() == 0) {
				return;
			}
			for (int i = 0; i < messageDatalist.size(); i++) {
				MessageBean newItem = messageDatalist.get(i);
				if (newItem != null
						&& (newItem.rid.longValue() == item.rid.longValue())) {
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
	 * Replaces the listed row with the same rid by the given bean, keeping its position. If no
	 * listed rid matches, nothing changes.
	 */
	public void notifyDataChangeByMessageBean(MessageBean item) {
		if (item != null && messageDatalist != null
				&& messageDatalist.size() != 0) {
			for (int i = 0; i < messageDatalist.size(); i++) {
				MessageBean newItem = messageDatalist.get(i);
				if (newItem != null
						&& (newItem.rid.longValue() == item.rid.longValue())) {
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
	 * Reloads the list in the background through RefreshData.
	 */
	public void refresh() {
		new RefreshData().execute("");
	}

	/** 判断消息界面是否已经存在某条消息 根据rid进行判断 **/
	public boolean isExistMessage(MessageBean item) {
		// Matches by rid only. Callers use it to keep each rid in the list once when a send and a
		// push report the same row.
		if (messageDatalist == null || messageDatalist.size() == 0) {
			return false;
		}
		boolean isExist = false;
		if (item != null) {
			for (MessageBean newItem : messageDatalist) {
				if (newItem.rid.longValue() == item.rid.longValue()) {
					isExist = true;
				}
			}
		}
		return isExist;
	}

	/** 删除集合中的某条消息 **/
	public void remove(MessageBean item) {
		// Stops right after the removal, so the for-each loop never continues over a list it has
		// just changed.
		if (messageDatalist == null || messageDatalist.size() == 0) {
			return;
		}
		if (item != null) {
			for (MessageBean newItem : messageDatalist) {
				if (newItem.rid.longValue() == item.rid.longValue()) {
					messageDatalist.remove(newItem);
					break;
				}
			}
		}
	}


	/**
	 * The order matters: mContext is set first for getData and the database helpers, getData loads
	 * the first page before init_ui attaches the adapter, and readDraft needs mEditor, so it comes
	 * after init_ui. The receiver is registered once here and unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_main);
		mContext = this;
		// checkSend runs on DBMessage before the thread is loaded, so getData reads the rows after
		// that call.
		new DBMessage(mContext).checkSend();
		mLayoutInflater = getLayoutInflater();
		getData(getIntent());
		mAdddata = new ArrayList<EditBean>();
		isOpenAddMore = false;
		init_ui();
		// Avatar display options: a default image for empty URIs and while loading, memory and
		// disk caching, and corners rounded with radius 4. The adapter reads them only when rows
		// are drawn, after this line has run.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.showStubImage(R.drawable.default_admin_1).cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(4)).cacheOnDisc().build();
		readDraft();
		mType = 1;
		registerClearGroupMessageReceiver();
		mMessageDetailActivity=this;
	}

	/**
	 * Sends the editor text. In compose mode, one chip sends to that user, 2 to 10 chips create a
	 * group send whose returned id becomes receiveId, and more than 10 shows the limit tip. With
	 * no chips, the contact editor's text is parsed as one id, and self, ids under 10000,
	 * blacklisted and blocked users are rejected. In an existing thread, ids of 10000 and up are
	 * sent to after the blacklist check, and a negative id sends to the stored members.
	 */
	@SuppressWarnings({ "deprecation" })
	public void sendMessage() {
		CMessage mCMessage = CMessage.getInstance(mContext);
		if (mCMessage != null) {
			String msg = mEditor.getText().toString();
			if (msg != null && msg.length() != 0) {
				if (isCreateNewMessage) {
					int count = mAdddata.size();
					if (count == 1) {
						EditBean item = mAdddata.get(0);
						receiveName = item.name;
						receiveId = item.userId;
						FriendOtherAdo friendOtherAdo = new FriendOtherAdo(mContext);
						int relation = friendOtherAdo.getFriUserType(UserBean.userid,receiveId);
						// Relation 2 from getFriUserType means the peer is on the user's
						// blacklist, as the tip shown says. The local block list is checked only
						// after that.
						if (relation == 2) {
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.message_user_is_black_tips));
							diloag.setDelay(2000);
							diloag.show();
						}else{
							DBBlackUser du = new DBBlackUser(mContext);
							int result = du.isBlack(UserBean.userid,receiveId);
							if (result > 0) {
								MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.message_user_is_unreceive_tips));
								diloag.setDelay(2000);
								diloag.show();
							}else{
								mContactEditor.setText("");
								Long rid = mCMessage.sendMessage(userId,item.userId, item.name, msg,userFace, mLxt,item.userFace,isGroupChat);
								mContactEditor.setVisibility(View.GONE);
								mAddView.setVisibility(View.GONE);
								mLine.setVisibility(View.GONE);
								isCreateNewMessage = false;
								mEditor.setText("");
								updateTitle();
								notifyDataChangeByRid(rid.intValue());
							}
						}
						
					} else if (count > 1) {

						mContactEditor.setText("");
						List<GroupSendBean> listBen = new ArrayList<GroupSendBean>();
						// Ten recipients is the cap, the same limit onActivityResult enforces when
						// contacts are picked.
						if(count<=10){
							for (int i = 0; i < count; i++) {
								EditBean addItem = mAdddata.get(i);
								GroupSendBean bean = new GroupSendBean();
								bean.userid = addItem.userId;
								bean.nick = addItem.name;
								listBen.add(bean);
							}
							mEditor.setText("");
							receiveName = mContext.getString(R.string.message_group_send_label);
							receiveId = mCMessage.sendMessageGroup(userId,listBen, msg, userFace, mLxt,"");
							mContactEditor.setVisibility(View.GONE);
							mAddView.setVisibility(View.GONE);
							mLine.setVisibility(View.GONE);
							isCreateNewMessage = false;
							updateTitle();
							refresh();
						}else{
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.friend_out_max_receivers_tip_text));
							diloag.setDelay(2000);
							diloag.show();
						}
					} else {
						// With no chips, whatever id the user typed but did not turn into a chip
						// is used as the single recipient.
						String inputId = mContactEditor.getText().toString();
						if (inputId != null && inputId.length() != 0) {
							try {
								receiveId = Integer.parseInt(inputId);
							} catch (Exception ex) {
								MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.message_contact_input_error));
								diloag.setDelay(2000);
								diloag.show();
								return;
							}
							if (receiveId == userId) {
								MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.message_send_self_tips));
								diloag.setDelay(2000);
								// Ids below 10000 are rejected as not existing, so they never
								// reach the send call.
								diloag.show();
							} else if (receiveId < 10000) {
								MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.message_user_not_exist));
								diloag.setDelay(2000);
								diloag.show();
							} else {
								FriendOtherAdo friendOtherAdo = new FriendOtherAdo(mContext);
								int relation = friendOtherAdo.getFriUserType(UserBean.userid,receiveId);
								if (relation == 2) {
									MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.message_user_is_black_tips));
									diloag.setDelay(2000);
									diloag.show();
								}else{
									DBBlackUser du = new DBBlackUser(mContext);
									int result = du.isBlack(UserBean.userid,receiveId);
									if (result > 0) {
										MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.message_user_is_unreceive_tips));
										diloag.setDelay(2000);
										diloag.show();
									}else{
										receiveName = "";
										mContactEditor.setText("");
										Long rid =0L;
										if (receiveId >= 10000) {
											rid = mCMessage.sendMessage(userId,receiveId, receiveName, msg,userFace, mLxt, receiveFace,isGroupChat);
										} 
										mEditor.setText("");
										mContactEditor.setVisibility(View.GONE);
										isCreateNewMessage = false;
										updateTitle();
										notifyDataChangeByRid(rid.intValue());
									}
								}
								
							}
						} else {
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.message_user_id_empty));
							diloag.setDelay(2000);
							diloag.show();
						}
					}
				} else {
					// Only ids of 10000 and up pass the blacklist check and send here. A negative
					// group-send id goes to its stored members. Any other id sends nothing, but
					// the editor is still cleared.
					if (receiveId >= 10000) {
						FriendOtherAdo friendOtherAdo = new FriendOtherAdo(mContext);
						int relation = friendOtherAdo.getFriUserType(UserBean.userid,receiveId);
						if (relation == 2) {
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.message_user_is_black_tips));
							diloag.setDelay(2000);
							diloag.show();
							return;
						}else{
							mCMessage.sendMessage(userId, receiveId, receiveName,msg, userFace, mLxt, receiveFace,isGroupChat);
						}
					} else if (receiveId < 0) {
						DBGroupSend ds = new DBGroupSend(mContext);
						List<GroupSendBean> listBen = ds.getList(receiveId);
						mCMessage.sendMessageGroup(userId,listBen, msg, userFace, mLxt,"");
					}
					mEditor.setText("");
				}
			}
		}
	}

	/** 保存草稿 **/
	public void saveDraft() {
		// Only existing threads keep drafts, keyed by user and peer. An empty editor deletes the
		// stored draft, so clearing the text also clears the draft.
		if (!isCreateNewMessage) {
			String msg = mEditor.getText().toString();
			if (!TextUtils.isEmpty(msg)) {
				DBDraft df = new DBDraft(mContext);
				df.addDraft(userId, receiveId, msg).longValue();
			} else {
				new DBDraft(mContext).deleteDraft(userId, receiveId);
			}
		}
	}

	/** 读取草稿 **/
	public void readDraft() {
		// Puts a saved draft for this user and peer back into the editor. The null check covers a
		// call made before init_ui.
		if (!isCreateNewMessage) {
			DBDraft df = new DBDraft(mContext);
			DraftBean bean = df.getDraft(userId, receiveId);
			if (bean != null && mEditor != null) {
				mEditor.setText(bean.content);
			}
		}
	}

	/**
	 * Resolves a picked image URI to a file path through the media store's DATA column. If no
	 * cursor comes back, the URI string itself is kept. tmpSavePath is overwritten only by a
	 * non-empty path, so on failure it keeps the value set before the picker was launched.
	 */
	private void checkImage(Intent intent) {
		if (intent != null) {
			Cursor cursor = null;
			try {
				Uri originalUri = intent.getData();
				String path = originalUri.toString();
				String[] proj = { MediaStore.Images.Media.DATA };
				// 查询多媒体数据库
				cursor = getContentResolver().query(originalUri, proj, null,
						null, null);
				if (cursor != null) {
					// 获得用户选择的图片的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					path = cursor.getString(column_index);
					// 最后根据索引值获取图片路径
				}
				if (path != null && !TextUtils.isEmpty(path)) {
					tmpSavePath = path;
				}

			} catch (Exception e) {
				Log.e("checkImage", e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One handler for every button registered with this activity as its listener; it
		// dispatches on the view id.
		int id = v.getId();
		if (id == R.id.message_back_id) {
			hideInputMethod();
			this.finish();
			saveDraft();
		} else if (id == R.id.message_btn_add_contact_id) {
			SystemControl.pickFriends(this);
		} else if (id == R.id.message_btn_send_id) {
			sendMessage();
		} else if (id == R.id.message_btn_record_id) {
			// Switching back to text focuses the editor and toggles the soft keyboard. Switching
			// to voice hides the keyboard first.
			if (isShowReord) {
				isShowReord = false;
				mEditor.requestFocus();
				InputMethodManager mInputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
				mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				isShowReord = true;
				hideInputMethod();
			}
			updateRecordView();
		} else if (id == R.id.message_btn_attachment_id) {
			// The attachment button first closes an open face grid. Otherwise it toggles the
			// panel, which always opens on page 0 and leaves voice mode.
			if (mFaceView.getVisibility() == View.VISIBLE) {
				mFaceView.setVisibility(View.GONE);
			} else {
				if (!isOpenAddMore) {
					mViewPager.setCurrentItem(0);
					mMessageAddDetaiView.setVisibility(View.VISIBLE);
					isOpenAddMore = true;
					if (isShowReord) {
						isShowReord = false;
						updateRecordView();
					}
					mFaceView.setVisibility(View.GONE);
					hideInputMethod();
				} else {
					mMessageAddDetaiView.setVisibility(View.GONE);
					isOpenAddMore = false;
				}

			}

		} else if (id == R.id.message_process_more_id) {
			showProcessMoreDialog();
		} else if (id == R.id.message_pick_photo) {
			Intent chooseIntent = null;
			// A timestamped path is prepared, but the picked image is resolved again in
			// onActivityResult and compressed under a new name. The gallery's ACTION_PICK is tried
			// first; if no activity handles it, a generic image chooser is shown.
			fileName = System.currentTimeMillis() + ".jpg";
			String path = SystemUtil.getSolranoBasePath(mContext)
					+ File.separator + Constants.Path.SolranoBaseMessageSendPhotoPath;
			File loacalPath = new File(path);
			if (loacalPath != null && !loacalPath.exists()) {
				loacalPath.mkdirs();
			}
			tmpSavePath = path + File.separator + fileName;
			File dir = new File(tmpSavePath);
			try {
				chooseIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(chooseIntent, CROP_BIG_PICTURE);
			} catch (ActivityNotFoundException e) {
				chooseIntent = new Intent();
				chooseIntent.setType("image/*");
				chooseIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(chooseIntent,
						mContext.getString(R.string.message_pick_photo_label)),
						CROP_BIG_PICTURE);
			}
		} else if (id == R.id.message_take_photo) {
			fileName = System.currentTimeMillis() + ".jpg";
			String path = SystemUtil.getSolranoBasePath(mContext)
					+ File.separator + Constants.Path.SolranoBaseMessageSendPhotoPath;
			File loacalPath = new File(path);
			if (loacalPath != null && !loacalPath.exists()) {
				loacalPath.mkdirs();
			}
			tmpSavePath = path + File.separator + fileName;
			File dir = new File(tmpSavePath);
			// With usable storage, the camera writes the full picture to imageUri. Otherwise only
			// a thumbnail comes back in the result's "data" extra, and onActivityResult saves that
			// to a temp file.
			if (CAPP.IsCanUseSdCard()) {
				imageUri = Uri.fromFile(dir);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, TAKE_BIG_PICTURE);
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("orientation", 0);
				startActivityForResult(intent, TAKE_BIG_PICTURE);
			}
		} else if (id == R.id.message_take_video) {
			takeMedia();
		} else if (id == R.id.message_upload_file) {
			showFileChooser();
		}else if(id == R.id.message_upload_map){
			if(!SystemUtil.isNetworkAvilable(mContext)){
				Toast.makeText(mContext, getString(R.string.message_network_error), Toast.LENGTH_SHORT).show();
			}else{
				// Without a network a toast is shown and no location request is made. Otherwise a
				// waiting dialog stays up until the location callback hides it.
				SystemUtil.showdialog(mContext, "正在定位您的位置，请稍候...", true);
				CLocation.getInstance(mContext).addCallback(
						new CLocation.ILocationCallback() {
							
							@Override
							public void callbackPoi(BDLocation arg0) {
								SystemUtil.hideDialog();
							}
							
							@Override
							public void callback(BDLocation arg0) {
								SystemUtil.hideDialog();
								// Coordinates are passed on as integer microdegrees, for example
								// 39.9 degrees becomes 39900000. A null location shows a failure
								// toast instead.
								if(arg0 != null){
									//获得定位信息，使用SystemControl跳转到定位界面
									SystemControl.gotoLocation(mContext, 0, (int)(arg0.getLatitude()*1e6), (int)(arg0.getLongitude() * 1e6), arg0.getAddrStr());
								}else{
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
		else if(id == R.id.message_doodle_id){
			showDoodle();
		}else if(id == R.id.message_festival_id){
			// The chosen text comes back under CHOOSE_SMS and replaces the editor's content.
			Intent intent = new Intent(MessageDetailActivity.this, ChosenActivity.class);
			startActivityForResult(intent, CHOOSE_SMS);
		}else if(id == R.id.message_voice_input_id){
			// Recognised speech replaces the editor's text, and the attachment panel and face grid
			// close.
			IatHelper helper = new IatHelper(MessageDetailActivity.this);
			helper.showIatDialog();
			helper.setCallback(new IatHelper.RecognizeCallback() {
				
				@Override
				public void Callback(String Text) {
					mEditor.setText(Text);
					if (isOpenAddMore) {
						mMessageAddDetaiView.setVisibility(View.GONE);
						isOpenAddMore = false;
					}
					mFaceView.setVisibility(View.GONE);
				}
			});
		}else if(id == R.id.message_gif_id){
			Toast.makeText(mContext, "gif", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Launches VideoCamera after preparing a timestamped .3gp path in the video folder. The size
	 * cap 104857600 is 100 × 1024 × 1024 bytes, and a duration limit of 0 is passed.
	 * onActivityResult uses tmpSavePath unless the result carries its own URI.
	 */
	public void takeMedia(){
		Intent mIntent = new Intent(MessageDetailActivity.this, VideoCamera.class);
		fileName = System.currentTimeMillis() + ".3gp";
		String path = SystemUtil.getSolranoBasePath(mContext)
				+ File.separator + Constants.Path.SolranoBaseMessageSendVideoPath;
		File loacalPath = new File(path);
		if (loacalPath != null && !loacalPath.exists()) {
			loacalPath.mkdirs();
		}
		tmpSavePath = path + File.separator + fileName;
		File dir = new File(tmpSavePath);
		imageUri = Uri.fromFile(dir);
		mIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 104857600L);//限制录制视频大小为100M
		mIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 0);
		startActivityForResult(mIntent, TAKE_MEDIA);
	}

	// 显示Dialog文件管理器
	private void showFileChooser() {
		// Accepts any MIME type but only openable content. If no app can handle the request, a
		// toast asks the user to install a file manager.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		try {
			startActivityForResult(Intent.createChooser(intent, mContext.getText(R.string.message_file_choose_label)), FILE_SELECT_CODE);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(mContext, mContext.getText(R.string.message_install_file_manager_label), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Opens the drawing screen. Its result under DOODLE_CODE carries the saved image path in the
	 * "imgurl" extra.
	 */
	private void showDoodle() {
		Intent intent = new Intent(mContext, PaintActivity.class);
		try {
			startActivityForResult(intent, DOODLE_CODE);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(mContext, mContext.getText(R.string.message_install_file_manager_label), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Writes a bitmap to a randomly named .jpg temp file in the app's private files directory and
	 * returns the absolute path, or an empty string when writing fails.
	 */
	private String savebitmap(Bitmap bm) {
		File tmpfile;
		try {
			tmpfile = File.createTempFile(CFileUtil.getRandNum(), ".jpg",
					getFilesDir());
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(tmpfile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// The bitmap is encoded as PNG even though the file name ends in .jpg.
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
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";

	}


	/**
	 * Adds the peer to the local block list with its name and face. isBlack, checked by
	 * sendMessage and when contacts are added, then reports it.
	 */
	public void addUnreceive() {
		DBBlackUser db = new DBBlackUser(mContext);

		BlackUserBean b = new BlackUserBean();
		b.userid = userId;
		b.blacknick = receiveName;
		b.userface = receiveFace;
		b.blackuserid = receiveId;
		db.insert(b);
		FriendUtils.showBlackDialog(mContext, 0.7f, 2000L,com.solrano.lexunphoto.R.drawable.messager_ico120_tip, mContext.getString(R.string.message_unreceive_success_label));
	}

	/**
	 * Asks for confirmation; on yes the peer is blocked locally and the screen is closed through
	 * onBackPressed, which also saves the draft.
	 */
	public void addUnreceiveEx() {
		View.OnClickListener posListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addUnreceive();
				onBackPressed();
			}
		};

		SystemUtil.ShowSystemDialog(mContext, posListen, null, mContext
				.getString(R.string.message_unreceive_yes_label), mContext
				.getString(R.string.message_delete_no_label), mContext
				.getString(R.string.message_unreceive_label_1), null);
	}

	/**
	 * Asks for confirmation; on yes ProcessTask(0) adds the peer to the blacklist on the server.
	 */
	public void addBlackEx() {
		View.OnClickListener posListen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ProcessTask(0).execute(0);
			}
		};

		SystemUtil.ShowSystemDialog(mContext, posListen, null, mContext
				.getString(R.string.message_unreceive_yes_label), mContext
				.getString(R.string.message_delete_no_label), mContext
				.getString(R.string.message_add_black_user_label), null);
	}

	/**
	 * Builds the more-actions sheet. The blacklist item shows only for ids above 9999. For ids
	 * below 9999 other than 9200 and 9100, the stored push flag picks the notify items, and each
	 * flag hides the item that would store the value already set: ProcessTask 1 stores 1, 3 stores
	 * 2, and 2 stores 0. An id of exactly 9999 gets no optional item.
	 */
	public void showProcessMoreDialog() {
		boolean isAddBlackVisble = false;
		boolean isReceiveNoTipsVisble = false;
		boolean isReceiveAndTipsVisble = false;
		boolean isAddUnreiveVisble = false;

		// For example, 10086 shows the blacklist item, and 9998 shows the notify items instead.
		isAddBlackVisble = (receiveId > 9999);

		if (receiveId < 9999 && receiveId != 9200 && receiveId != 9100) {
			DBPushSetting dbp = new DBPushSetting(mContext);
			PushSettingBean pushItem = dbp.get(userId, receiveId);
			if (pushItem != null && pushItem.flag == 1) {
				isReceiveNoTipsVisble = false;
				isReceiveAndTipsVisble = true;
				isAddUnreiveVisble = true;
			} else if (pushItem != null && pushItem.flag == 2) {
				isReceiveNoTipsVisble = true;
				isReceiveAndTipsVisble = true;
				isAddUnreiveVisble = false;
			} else {
				isReceiveNoTipsVisble = true;
				isReceiveAndTipsVisble = false;
				isAddUnreiveVisble = true;
			}
		}

		LayoutInflater menuInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View temView = menuInflater.inflate(R.layout.message_process_more, null);
		Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(temView, params);
		temView.findViewById(R.id.message_clear_history_id).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						String tips = receiveName;
						if (tips == null || TextUtils.isEmpty(tips)) {
							tips = receiveId + "";
						}
						SystemUtil.ShowSystemDialog(mContext,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										DBMessage dbMessage = new DBMessage(
												mContext);
										List<MessageBean> messagedata = dbMessage
												.getList(userId,
														receiveId,isGroupChat);
										if (messagedata != null
												&& messagedata.size() > 0) {
											for (MessageBean item : messagedata) {
												// Local media files are deleted with the rows: every
												// received media row (sendstate 10) and sent media
												// other than files (msgtype 10). A sent file's
												// source therefore stays on the device.
												if (item.msgtype > 1 && (item.sendstate == 10 || item.msgtype != 10)) {
													FileUtil.deleteFile(item.keep1);
												}
											}

											DBMessage dMsg = new DBMessage(
													mContext);
											dMsg.delMsg(userId,
													receiveId,isGroupChat);
											DBSession ds = new DBSession(
													mContext);
											ds.deleteOne(userId,
													receiveId,isGroupChat);
											// The thread and its session row are now gone, so the
											// screen closes instead of showing an empty list.
											finish();
										}
									}
								},
								null,
								mContext
										.getString(R.string.message_delete_yes_label),
								mContext
										.getString(R.string.message_delete_no_label),
								String.format(
										mContext.getString(R.string.message_clear_message_tips_label),
												tips), null);
					}
				});

		temView.findViewById(R.id.message_look_history_id).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Opens the sender's message history page in the browser, with the peer id
						// and mLxt as query values.
						String uri = "http://msg.example/msglistbysender.aspx?sdid=" + receiveId
								+ "&lxt=" + mLxt;
						SystemUtil.gotowebsit(mContext, uri);

					}
				});

		// Shared listener for the optional items. Each one closes the sheet first, then starts the
		// matching ProcessTask or the blacklist confirmation.
		class ItemOnClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.message_modify_receive_notips_id:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					new ProcessTask(1).execute(0);
					break;
				case R.id.message_modify_tips_id:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					new ProcessTask(2).execute(0);
					break;
				case R.id.message_add_black_id:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					addBlackEx();
					break;
				case R.id.message_shield_friend_id:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					new ProcessTask(3).execute(0);
					break;
				default:
					break;
				}
			}
		}
		// A single listener instance serves all four optional items; it tells them apart by view
		// id.
		ItemOnClick onCick = new ItemOnClick();

		// 设置依赖于是否展现
		if (isAddUnreiveVisble) {
			temView.findViewById(R.id.message_shield_friend_id).setVisibility(View.VISIBLE);
			temView.findViewById(R.id.message_shield_friend_id).setOnClickListener(onCick);
		} else {
			temView.findViewById(R.id.message_shield_friend_id).setVisibility(View.GONE);
		}

		if (isAddBlackVisble) {
			temView.findViewById(R.id.line_add_black_id).setVisibility(View.VISIBLE);
			temView.findViewById(R.id.message_add_black_id).setVisibility(View.VISIBLE);
			temView.findViewById(R.id.message_add_black_id).setOnClickListener(onCick);
		} else {
			temView.findViewById(R.id.line_add_black_id).setVisibility(View.GONE);
			temView.findViewById(R.id.message_add_black_id).setVisibility(View.GONE);

		}

		if (isReceiveAndTipsVisble) {
			temView.findViewById(R.id.line_tips_id).setVisibility(View.VISIBLE);
			temView.findViewById(R.id.message_modify_tips_id).setVisibility( View.VISIBLE);
			temView.findViewById(R.id.message_modify_tips_id).setOnClickListener(onCick);
		} else {
			temView.findViewById(R.id.line_tips_id).setVisibility(View.GONE);
			temView.findViewById(R.id.message_modify_tips_id).setVisibility( View.GONE);
		}

		if (isReceiveNoTipsVisble) {
			temView.findViewById(R.id.line_notips_id).setVisibility(View.VISIBLE);
			temView.findViewById( R.id.message_modify_receive_notips_id).setVisibility(View.VISIBLE);
			temView.findViewById( R.id.message_modify_receive_notips_id) .setOnClickListener(onCick);
		} else {
			temView.findViewById( R.id.line_notips_id).setVisibility( View.GONE);
			temView.findViewById(R.id.message_modify_receive_notips_id).setVisibility(View.GONE);
		}

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		int wighth;
		int height;
		wighth = dialog.getWindow().getAttributes().width;
		height = dialog.getWindow().getAttributes().height;
		dialog.getWindow().setLayout(wighth, height);

	}

	/**
	 * Forces the keyboard open for the message editor.
	 */
	public void showInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditor, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Needs a focused view for its window token. With nothing focused, the keyboard is left as it
	 * is.
	 */
	private void hideInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getWindow() != null && getWindow().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Back closes the face grid first, then the attachment panel. Only when both are closed does
	 * it save the draft and leave.
	 */
	@Override
	public void onBackPressed() {
		if (mFaceView.getVisibility() == View.VISIBLE) {
			mFaceView.setVisibility(View.GONE);
		} else {
			if (isOpenAddMore) {
				mMessageAddDetaiView.setVisibility(View.GONE);
				isOpenAddMore = false;
			} else {
				saveDraft();
				super.onBackPressed();
			}
		}
	}

	/**
	 * Sends one media item and appends it to the list. msgType values used in this class are 2
	 * recording, 3 image, 4 video, 5 location and 10 file. In compose mode, more than one chip
	 * makes a group send and exactly one chip goes to that user; either way compose mode then
	 * ends. A negative receiveId sends to the stored group-send members, and any other id sends to
	 * receiveId directly.
	 */
	public void sendMediaMessage(String content, int fileSize, String localPath,
			int upLoadSize, int upLoadState, long lTotalSec, int msgType) {
		MessageBean messageBean = null;
		// An empty string stands in for a null peer face before it is passed to the send calls.
		if (receiveFace == null) {
			receiveFace = "";
		}

		if (isCreateNewMessage) {
			int count = mAdddata.size();
			if (count > 1) {
				List<GroupSendBean> listBen = new ArrayList<GroupSendBean>();
				for (int i = 0; i < count; i++) {
					EditBean addItem = mAdddata.get(i);
					GroupSendBean bean = new GroupSendBean();
					bean.userid = addItem.userId;
					bean.nick = addItem.name;
					listBen.add(bean);
				}
				mEditor.setText("");
				receiveName = mContext
						.getString(R.string.message_group_send_label);
				messageBean = CMessage.getInstance(mContext)
						.sendMessageMediaGroup(userId, listBen, content,
								userFace, mLxt, receiveFace, fileSize,
								localPath, upLoadSize, upLoadState, lTotalSec,
								msgType);
				if (messageBean != null) {
					// The group send's id, taken from the returned bean, becomes this thread's
					// receiveId, so later sends and the title use that group.
					receiveId = messageBean.receiverid;
				}
			} else if (count == 1) {
				EditBean item = mAdddata.get(0);
				receiveName = item.name;
				receiveId = item.userId;

				messageBean = CMessage.getInstance(mContext).getMessageBean(
						content, receiveId, "", userId, receiveFace, fileSize,
						localPath, upLoadSize, upLoadState, lTotalSec, msgType,isGroupChat);
				if (messageBean != null) {
					receiveId = messageBean.receiverid;
				}

			}
			mContactEditor.setText("");
			mContactEditor.setVisibility(View.GONE);
			mAddView.setVisibility(View.GONE);
			mLine.setVisibility(View.GONE);
			isCreateNewMessage = false;
			updateTitle();
		} else if (receiveId < 0) {
			// A negative id sends to the members stored for it, the same lookup sendMessage uses.
			DBGroupSend ds = new DBGroupSend(mContext);
			List<GroupSendBean> listBen = ds.getList(receiveId);
			messageBean = CMessage.getInstance(mContext)
					.sendMessageMediaGroup(userId, listBen, content, userFace,
							mLxt, receiveFace, fileSize, localPath,
							upLoadSize, upLoadState, lTotalSec, msgType);
		} else {
			messageBean = CMessage.getInstance(mContext).getMessageBean(
					content, receiveId, "", userId, receiveFace, fileSize,
					localPath, upLoadSize, upLoadState, lTotalSec, msgType,isGroupChat);
		}
		// The bean is appended only if its rid is positive and not already listed. Then the list
		// scrolls to it.
		if (messageBean != null && messageBean.rid > 0) {
			if (!isExistMessage(messageBean)) {
				messageDatalist.add(messageBean);
				mMessageDetailAdpter.notifyDataSetChanged();
				mMessageListView.setSelection(messageDatalist.size() - 1);
			}
		}
		if (isOpenAddMore) {
			mMessageAddDetaiView.setVisibility(View.GONE);
			isOpenAddMore = false;
		}
		mFaceView.setVisibility(View.GONE);
	}

	/**
	 * Routes each picker result to a send. 88 adds picked contacts as chips; camera, gallery and
	 * drawing results send msgType 3; video sends 4 with its playback duration; a chosen file
	 * sends 10 with its name as content; 7 sends 5 with "area|||lat|||lng" content; CHOOSE_SMS
	 * fills the editor. A result other than OK sends nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 88:// 选择联系人返回

			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bundle b = data.getExtras();
					List<com.solrano.friendlib.bean.UserBean> receiverList = null;
					if (b != null) {
						receiverList = (List<com.solrano.friendlib.bean.UserBean>) b
								.getSerializable("RECEIVERS");
					}
					if (receiverList != null) {
						for (com.solrano.friendlib.bean.UserBean item : receiverList) {
							// The cap is checked before each contact. For example, with 9 chips
							// and 12 picked, the first allowed contact makes 10 and the next one
							// triggers the toast and the break.
							if (mAdddata == null || mAdddata.size() >= 10) {
								Toast.makeText(mContext, "已超出发送信息人员上限10",
										Toast.LENGTH_SHORT).show();
								break;
							}
							FriendOtherAdo friendOtherAdo = new FriendOtherAdo(mContext);
							int relation = friendOtherAdo.getFriUserType(UserBean.userid,item.friuserid);
							if (relation == 2) {
								String msg = item.frinick;
								if(item.frinick==null||TextUtils.isEmpty(item.frinick)){
									msg = item.friuserid+"";
								}
								Toast.makeText(mContext, msg+"已经在你的黑名单列表里，请先解除黑名单！", Toast.LENGTH_SHORT).show();
							}else{
								DBBlackUser du = new DBBlackUser(mContext);
								int result = du.isBlack(UserBean.userid,item.friuserid);
								if(result>0){
									String msg = item.frinick;
									if(item.frinick==null||TextUtils.isEmpty(item.frinick)){
										msg = item.friuserid+"";
									}
									Toast.makeText(mContext, msg+"已经在你消息屏蔽列表里，请先解除屏蔽！", Toast.LENGTH_SHORT).show();
								}else{
									add(item.frinick, item.friuserid, item.img);
								}
							}
						}
						if (mAdddata != null && mAdddata.size() > 0) {
							if (mSendBtn != null) {
								mSendBtn.setEnabled(true);
							}
							if (mAttachmentView != null) {
								mAttachmentView.setEnabled(true);
							}
							if (mRecordBtn != null) {
								mRecordBtn.setEnabled(true);
							}
						}
					}
				}
			}
			break;
		case TAKE_BIG_PICTURE:
			if (resultCode == Activity.RESULT_OK) {// 返回码
				try {
					// Without usable storage the camera returned only a thumbnail bitmap. It is
					// saved to a temp file and that path is sent.
					if (!CAPP.IsCanUseSdCard() && data != null) {
						Bitmap bmp = (Bitmap) data.getExtras().get("data");
						tmpSavePath = savebitmap(bmp);
					}
					File file = new File(tmpSavePath);
					if (file != null && file.exists()) {
						// 压缩
						ImageUtil.compressImageFromFile(tmpSavePath, tmpSavePath);
						sendMediaMessage("", (int) file.length(), tmpSavePath,
								0, 0, 0, 3);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			break;
		case CROP_BIG_PICTURE:
			if (resultCode == Activity.RESULT_OK) {// 返回码
				try {
					// checkImage turns the gallery URI into tmpSavePath. The image is then
					// compressed into a copy in the app's photo folder under a fresh timestamped
					// name that keeps the source extension, so the user's original file is left as
					// it is.
					checkImage(data);
					fileName = System.currentTimeMillis() + "."+FileUtil.getExtensionName(tmpSavePath);
					String path = SystemUtil.getSolranoBasePath(mContext)+ File.separator + Constants.Path.SolranoBaseMessageSendPhotoPath;
					File loacalPath = new File(path);
					if (loacalPath != null && !loacalPath.exists()) {
						loacalPath.mkdirs();
					}
					String destPath = path + File.separator + fileName;
					File uploadFile = new File(tmpSavePath);
					if (uploadFile.exists()) {
						ImageUtil.compressImageFromFile(tmpSavePath, destPath);
						sendMediaMessage("", (int) new File(destPath).length(),
								destPath, 0, 0, 0,
								3);
					}

				} catch (Exception ex) {
				}
			}
			break;
		case TAKE_MEDIA:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// A URI returned by the video screen overrides the prepared path.
					Uri fileUri = data.getData();
					if(fileUri != null){
						tmpSavePath = fileUri.getPath();
					}
				}
				
				// The file must exist and be non-empty, otherwise storage is reported as full.
				// Cancel or any other result deletes the prepared file.
				File newFile = new File(tmpSavePath);
				if(newFile != null && newFile.exists() && newFile.length() > 0){
					sendMediaMessage("", (int) newFile.length(), tmpSavePath, 0, 0,SolranoMediaPlayerManager.getInstance().getDuration(tmpSavePath),
							4);
				}else{
					Toast.makeText(mContext, "录制视频失败，请保证你的存储卡有足够的存储空间！", Toast.LENGTH_SHORT).show();
				}
				
			} else if (resultCode == Activity.RESULT_CANCELED) {
				FileUtil.deleteFile(tmpSavePath);
			} else {
				FileUtil.deleteFile(tmpSavePath);
			}
			break;
		case FILE_SELECT_CODE:
			if (resultCode == Activity.RESULT_OK) {
				if(data != null){
					Uri fileUrl = data.getData();
					if(fileUrl != null && !TextUtils.isEmpty(fileUrl.toString())){
						String upLoadPath = null;
						if(fileUrl.toString().startsWith("content://")){
							upLoadPath = getFilePathFromUri(fileUrl);
						}else{
							upLoadPath = fileUrl.getPath();
						}
						if(upLoadPath != null){
							if(!FileUtil.isFileCanUpLoad(upLoadPath)){
								Toast.makeText(mContext, "亲暂不支持上传该类型的文件哦！", Toast.LENGTH_SHORT).show();
								break;
							}
							File upFile = new File(upLoadPath);
							int length = (int)upFile.length();
							// 104857600 bytes is the 100 MB limit. break leaves the switch right
							// after the toast, so nothing is sent.
							if(length > 104857600L){
								Toast.makeText(mContext, "亲,暂不支持发送超过"+SystemUtil.formatFileSize(104857600L) + "的文件！", Toast.LENGTH_SHORT).show();
								break;
							}
							// An empty or unreadable file has length 0 and is not sent.
							if(length>0){
								sendMediaMessage(upFile.getName(), (int)upFile.length(), upLoadPath, 0, 0, 0, 10);
							}
						}
					}
				}else{
					Toast.makeText(mContext, "请用文件管理工具选择您要发送的文件！", Toast.LENGTH_SHORT).show();
				}
			} 
			break;
		case 7:// 发送位置返回
			// The location screen returns a rendered map image plus the coordinates and the area
			// text.
			if(resultCode == Activity.RESULT_OK && data != null){
				String mapPath = data.getStringExtra("map_path");
				int Latitude= data.getIntExtra("Latitude", 0);
				int Longitude = data.getIntExtra("Longitude", 0);
				String area = data.getStringExtra("area");
				File uploadFile = new File(mapPath);
				if(uploadFile != null && uploadFile.exists() && uploadFile.length() > 0){
					// For example, area "a" at 39900000 and 116400000 becomes
					// "a|||39900000|||116400000". The map image is the attachment. A missing or
					// empty image is deleted and reported as failed.
					String value = area + "|||" + Latitude + "|||" + Longitude;
					sendMediaMessage(value, (int)uploadFile.length(), mapPath, 0, 0, 0,5);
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
			break;
		case DOODLE_CODE:
			if (resultCode == Activity.RESULT_OK) {// 返回码
				if(data != null){
					Bundle extras = data.getExtras();
					String fileSavePath = extras.getString("imgurl");
					Log.d("xxxxxxxxxx",fileSavePath );
					File file = new File(fileSavePath);
					if (file != null && file.exists()) {
						sendMediaMessage("", (int) file.length(), fileSavePath,
								0, 0, 0, 3);
					}
				}else{
					Toast.makeText(mContext, "发送失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case CHOOSE_SMS:
			// Inserted text replaces the editor's content. The attachment panel and face grid
			// close so the text is visible.
			if (resultCode == Activity.RESULT_OK) {// 返回码
				String _msg = data.getStringExtra(Intent.EXTRA_TEXT);
				if(_msg!=null&&!"".equals(_msg)){
					mEditor.setText(_msg);
					if (isOpenAddMore) {
						mMessageAddDetaiView.setVisibility(View.GONE);
						isOpenAddMore = false;
					}
					mFaceView.setVisibility(View.GONE);
				}
			}
			
		}
	}
	
	
	
	/**
	 * Reads the DATA column for the URI through the content resolver. It returns an empty string
	 * when no cursor comes back or the query throws, although the column value itself can be null.
	 * The cursor is closed in finally.
	 */
	public String getFilePathFromUri(Uri uri){
		String img_path = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor  actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
		try{
			if (actualimagecursor != null) {
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor.getString(actual_image_column_index);
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally{
			if(actualimagecursor!=null){
				actualimagecursor.close();
			}
		}
		return img_path;
	}
	
	/**
	 * Loads the new intent's thread into the existing views. getData now finds them initialised,
	 * so the title and the list update at once.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getData(intent);
	}
	
	/**
	 * Two fixed attachment pages, inflated once in the constructor and reused. instantiateItem
	 * attaches the stored view and destroyItem detaches it, and isViewFromObject compares by
	 * identity because the view itself is the page key. It uses mLayoutInflater, so it can be
	 * built only after onCreate has set that field.
	 */
	public class PagerAdpter extends PagerAdapter{

		public List<View> mContrlView = null;
		
		public PagerAdpter(){
			// Page 0 holds the photo, camera, video, file, map, drawing, festival and face
			// buttons; page 1 holds voice input and gif.
			mContrlView = new ArrayList<View>(){};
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
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mContrlView.get(position);
			container.addView(view);
			return view;
		}
		
	}

	/** 消息数据异步请求类 **/
	private class GetDataTask extends AsyncTask<Void, Void, List<MessageBean>> {
		/**
		 * Loads up to ten rows older than the first listed one, passing its rid as the bound. With
		 * an empty list nothing is loaded, and database errors give null.
		 */
		@Override
		protected List<MessageBean> doInBackground(Void... params) {
			List<MessageBean> messagedata = null;
			try {
				if (messageDatalist != null && messageDatalist.size() > 0) {
					MessageBean item = messageDatalist.get(0);
					int minRid = item.rid.intValue();
					DBMessage dmsg = new DBMessage(mContext);
					messagedata = dmsg.getList(userId, receiveId,
							minRid, 10,isGroupChat);
				}
			} catch (Exception ex) {
			}
			return messagedata;
		}

		@Override
		protected void onPostExecute(List<MessageBean> result) {
			// The pull indicator stops whatever the result. Rows already listed are dropped
			// through the iterator, and the rest get their transfer states checked.
			mPullToRefreshListView.onRefreshComplete();
			if (result != null && result.size() > 0) {
				try{
					Iterator<MessageBean> ite = result.iterator();
					while (ite != null && ite.hasNext()) {
						MessageBean item = ite.next();
						if (isExistMessage(item)) {// 查看这个消息是否已经存在
							ite.remove();
						} else {
							updateUpLoadState(item);
							updateDownLoadState(item,false);
						}
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				// The remaining rows go in at index 0, so older messages appear above the ones
				// already shown.
				messageDatalist.addAll(0, result);
				mMessageDetailAdpter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Receives new messages and notices from the managers it is handed to in onResume, and runs
	 * every UI change through runOnUiThread.
	 */
	public class MessageCallBack implements IMessageCallBack {

		@Override
		public void callback(final MessageBean message) {
			if (message != null) {
				MessageBean t = message;
				try {
					// A message that is not from receiveId to userId raises a notification. The
					// filters below then decide whether it also belongs to this screen.
					if (t != null&&(t.senderid!=receiveId||t.receiverid!=userId)) {
						MessageNotifyManager manager = MessageNotifyManager.getInstance(mContext);
						if (manager != null) {// 不是当前会话的消息，需要弹出提醒
							manager.notifation(message, 0);
						}
					}
					// Drops messages for another account, and group messages when this screen is
					// not a group chat, then those whose objuserid is not this thread's peer or
					// group. If these checks throw, the error is logged and the message is still
					// processed.
					if( (isGroupChat != 1 && t.groupid > 0)|| userId != t.userid){
						return;
					}
					if(receiveId!=t.objuserid){
						return ;
					}
				} catch (Exception ex) {
					LogUtil.writeLog("receive message***********"+ex.toString());
				}
				new DBMessage(mContext);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean isNeedPos = false;
						int pos = mMessageListView.getFirstVisiblePosition();
						int posLast = mMessageListView.getLastVisiblePosition();
						// Incoming traffic on the open thread counts as read, so its session is
						// cleared and, outside group chats, a read receipt is sent.
						DBSession dbsession = new DBSession(mContext);
						int ret = dbsession.clearSession(userId, receiveId,isGroupChat);
						if (ret > 0) {
							if(isGroupChat!=1){//群聊不发送已读回执
								CMessage.getInstance(mContext).sendRead(userId,receiveId);
							}
						}
						// An incoming media row whose keep3 is "-1" is one that was not saved
						// locally, and the user is told so.
						if (t.sendstate == 10 && t.msgtype > 1&& "-1".equals(t.keep3)) {
							// 接收到一条文件或者视频消息，但是本地没有保存
							try{
								MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,R.drawable.messager_ico120_sad,mContext.getString(R.string.message_receive_file_error_label));
								diloag.setDelay(2000);
								diloag.show();
							}
							catch(Exception ex){
								ex.printStackTrace();
							}
						}
						// A known rid is refreshed from the database in place. An unknown rid is
						// appended only if it belongs to this user and peer.
						if (isExistMessage(t)) {
							notifyDataChangeByRid(t.rid.intValue()); // 存在就更新列表变化
						} else {
							if (userId == t.userid && receiveId == t.objuserid) {
								 // isNeedPos records whether the view was already showing the
								 // bottom rows before the new row was added.
								 if(posLast>=messageDatalist.size()){
									 isNeedPos = true;
								 }
								if (messageDatalist != null) {
									messageDatalist.add(t);
									mMessageDetailAdpter.notifyDataSetChanged();
									if(!(isGroupChat==1&&t.sendstate==10)||isNeedPos ){//群聊接收到消息时，除非已在最后，否则不滚动
										 mMessageListView.setSelection(messageDatalist.size());
									 }
								}
							}
						}
					}
				});
			}
		}

		/**
		 * Handles three notice types by class. MessageOffline shows its text and, when that dialog
		 * closes, signs the user out and opens the login screen. MessageTips only shows its text.
		 * MessageRelate shows its text and closes this screen when its relateUserid equals userId;
		 * a relateUserid that does not parse is ignored. No dialog is shown while the activity is
		 * finishing.
		 */
		@Override
		public void callbackother(Object obj, Class<?> clazz) {
			if (obj != null) {
				if (obj instanceof MessageOffline) {
					final MessageOffline bean = (MessageOffline) obj;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try{
								MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,bean.message);
								diloag.setDelay(2000);
								diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {
									@Override
									public void onDismiss() {
									  // Sign-out clears the account in three places: the stored
									  // preferences, the UserBean fields and LoginHelper's current
									  // login. The login screen then starts as a new task.
									  finish();
									  SystemUtil.stopMessageService(getApplicationContext());
									  SolranoMainMessageActivity.mCount=1;
									  UserBean.userid = 0;
									  UserBean.nick = "";
									  UserBean.lxt = "";
									  UserBean.userface = "";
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
								if(!isFinishing()){
									diloag.show();
								}
							}
							catch(Exception ex){
								ex.printStackTrace();
							}
						}
					});
				}
				if(obj instanceof MessageTips){
					final MessageTips bean = (MessageTips)obj;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,bean.tips);
							diloag.setDelay(2000);
							if(!isFinishing()){
								diloag.show();
							}
						}
					});
				}
				
				if(obj instanceof MessageRelate){
					final MessageRelate bean = (MessageRelate)obj;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,bean.msg);
							diloag.setDelay(2000);
							try{
								// Only a notice about the signed-in user closes this screen.
								int relateUserid = Integer.parseInt(bean.relateUserid);
								if(relateUserid == userId){
									diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {
										@Override
										public void onDismiss() {
											finish();
									    }
									});
								}
							}
							catch(Exception ex){}
							if(!isFinishing()){
								diloag.show();
							}
						}
					});
					
				}
				
			}
		}

		@Override
		public void callbacknearby(NearUserList c) {
		}

		/**
		 * Shows a group notice for three seconds. When it closes, the screen leaves only if it is
		 * a group chat for that group and the notice concerns the signed-in user.
		 */
		@Override
		public void callbackgroup(final int groupid,final int userid,final String msg) {
			final String groupMsg = msg;
			final int _groupid = groupid;
			final int _userid = userid;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyDialogNoBtn diloag = new MyDialogNoBtn(mContext,0.5f, 0.6f,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,groupMsg);
					diloag.setDelay(3000);
					diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {
						@Override
						public void onDismiss() {
							if(isGroupChat==1&&receiveId==_groupid&&userId == _userid){
								finish();
							}
						}
					});
					diloag.show();
				}
			});
		}
	}
	
	/**
	 * Reloads the thread from the database and replaces the whole list. If no rows come back, the
	 * thread has been emptied and the screen closes. The previous last visible position is
	 * restored afterwards.
	 */
	public class RefreshData extends AsyncTask<String, Integer, List<MessageBean>> {
		@Override
		protected List<MessageBean> doInBackground(String... params) {
			List<MessageBean> messagedata = null;
			try {
				// Reloads as many rows as are listed now, or ten when the list is empty. For
				// example, 25 listed rows reload 25.
				int i = messageDatalist.size() == 0 ? 10 : messageDatalist.size();
				DBMessage dbMessage = new DBMessage(mContext);
				messagedata = dbMessage.getList(userId, receiveId, 0, i,isGroupChat);
			} catch (Exception ex) {
			}
			return messagedata;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<MessageBean> result) {
			super.onPostExecute(result);
			// The position is read before the list changes, so the view returns near where it was.
			int pos = mMessageListView.getLastVisiblePosition();
			if (result != null && result.size() > 0) {
				messageDatalist.clear();
				// 有数据
				for (MessageBean item : result) {
					updateUpLoadState(item);
					updateDownLoadState(item,false);
					messageDatalist.add(item);
				}
			} else if (result == null || result.size() == 0) {
				// 没有数据,返回消息页面
				finish();
			}
			if (mMessageDetailAdpter != null) {
				mMessageDetailAdpter.notifyDataSetChanged();
			}
			if(pos>=0){
				mMessageListView.setSelection(pos);
			}
		}
	}

	/**
	 * Runs one peer action in the background behind a progress dialog. Type 0 adds the peer to the
	 * blacklist on the server; types 1, 2 and 3 call updateMsgSetting with values 1, 0 and 2.
	 */
	public class ProcessTask extends AsyncTask<Integer, String, Object> {

		/** 修改消息设置 **/
		private int mProcessType = 0;

		public ProcessTask(int processType) {
			mProcessType = processType;
		}

		/**
		 * An unknown type returns null. onPostExecute has no case for it, so only the progress
		 * dialog closes.
		 */
		@Override
		protected Object doInBackground(Integer... params) {
			switch (mProcessType) {
			case 0:
				BlackOperate blackOperate = new BlackOperate(mContext);
				return blackOperate.AddBlack(userId, receiveId + "");
			case 1:
				return MessageAdo.updateMsgSetting(receiveId, 1,
						receiveName, mContext);
			case 2:
				return MessageAdo.updateMsgSetting(receiveId, 0,
						receiveName, mContext);
			case 3:
				return MessageAdo.updateMsgSetting(receiveId, 2,
						receiveName, mContext);
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			SystemUtil.hideDialog();
		}

		/**
		 * The progress dialog closes first. A blacklist success (errortype 0) closes the screen
		 * when its message dialog is dismissed, and a setting result shows the server's message
		 * whether it succeeded or not. No dialog is shown once the activity is finishing.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();
			try {
				if (!isFinishing()) {
					switch (mProcessType) {
					case 0:
						if (result != null && result instanceof BasePageBean) {
							BasePageBean bean = (BasePageBean)result;
							if (bean.errortype == 0) {
								MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,bean.msg);
								diloag.setDelay(2000);
								diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {
									@Override
									public void onDismiss() {
										finish();
									}
								});
								diloag.show();
							} else {
								MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,bean.msg);
								diloag.setDelay(2000);
								diloag.show();
							}
						} else {
							MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.message_add_black_failure_label));
							diloag.setDelay(2000);
							diloag.show();
						}
						break;
					case 1:
					case 2:
					case 3:
						if (result != null && result instanceof BaseJsonBean) {
							BaseJsonBean bean = (BaseJsonBean) result;
							if (bean.result == 1) {//1为成功，非1都是错误
								MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,bean.msg);
								diloag.setDelay(2000);
								diloag.show();
							} else {
								MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,bean.msg);
								diloag.setDelay(2000);
								diloag.show();	
							}
						} else {
							MyDialogNoBtn diloag = new MyDialogNoBtn(MessageDetailActivity.this,0.5f, 0,com.solrano.lexunphoto.R.drawable.messager_ico120_tip,mContext.getString(R.string.message_modify_failure_label));
							diloag.setDelay(2000);
							diloag.show();						}
						break;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * The progress dialog opens before the background work starts and closes in onPostExecute
		 * or onCancelled.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SystemUtil.showdialog(mContext, R.string.message_send_request,true);
		}
	}
	
	/**
	 * 清除群聊消息广播接收者
	 */
	public class MessageClearGroupChatReceiver extends BroadcastReceiver {

		/**
		 * Action the receiver's filter listens for. Senders put the user in CurrentUserIDKey and
		 * the group in GroupChatID.
		 */
		public static final String mAction = "com.solrano.cleargroupchat.finish.action";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null && intent != null) {
				String action = intent.getAction();
				if (mAction.equals(action)) {
					int mCurrentUserId = intent.getIntExtra("CurrentUserIDKey", 0);
					int mGroupId = intent.getIntExtra("GroupChatID", 0);
					// Only sets a flag; the work happens in onResume, so a broadcast that arrives
					// while this screen is in the background is handled when it comes back.
					if (mCurrentUserId == userId && mGroupId == receiveId) {
						isNeedRefresh =true;
					}
				}
			}
		}
	}
	
	/**
	 * 构造函数
	 */
	public MessageDetailActivity() {
		super();
	}

	/**
	 * The null check keeps a second call from registering the receiver twice.
	 */
	public void registerClearGroupMessageReceiver() {
		if (mMessageClearGroupChatReceiver == null) {
			mMessageClearGroupChatReceiver = new MessageClearGroupChatReceiver();
			IntentFilter filt = new IntentFilter();
			filt.addAction(MessageClearGroupChatReceiver.mAction);
			registerReceiver(mMessageClearGroupChatReceiver, filt);
		}
	}
	
	/**
	 * Unregisters only when a receiver was registered.
	 */
	public void unregisterClearGroupMessageReceiver() {
		if (mMessageClearGroupChatReceiver != null) {
			unregisterReceiver(mMessageClearGroupChatReceiver);
		}
	}
	
	/**
	 * Long-press menu for one message. Copy is offered only for text in threads whose peer id is
	 * 10000 or more. Delete is hidden while a media transfer, incoming or outgoing, is at keep3 1.
	 * When neither applies, no dialog appears.
	 */
	public void showEditDialog(MessageBean item){
		if(item!=null){
			boolean isCopyVisible = true;
			boolean isDelVisible = true;
			// Media rows have no text to copy, so copy is switched off for them.
			if(item.msgtype>1){
				isCopyVisible = false;
			}
			if(receiveId<10000){
				isCopyVisible = false;
			}
			// A keep3 that does not parse counts as 0, so delete stays available.
			if(item.msgtype>1&&item.sendstate==10){
				int state = 0;
				try{
					state = Integer.parseInt(item.keep3);
				}
				catch(Exception ex)
				{
					
				}
				if(state==1){
					isDelVisible = false;
				}
			}
			
			if(item.msgtype>1&&item.sendstate!=10){
				int UpLoadState = 0;
				try{
					 UpLoadState = Integer.parseInt(item.keep3);
				}
				catch(Exception ex)
				{
					
				}
				if(UpLoadState==1){
					isDelVisible = false;
				}
			}
			// Any open edit dialog is closed first, so at most one is shown at a time.
			if(isDelVisible||isCopyVisible){
				
				if(mEditDialog!=null&&mEditDialog.isShowing()){
					mEditDialog.dismiss();
					mEditDialog = null;
				}

				LayoutInflater mi = getLayoutInflater();
				View temView = mi.inflate(R.layout.message_edit_dialog, null);
				View copyView = temView.findViewById(R.id.message_edit_copy_id);
				if(isCopyVisible){
					copyView.setVisibility(View.VISIBLE);
					copyView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mEditDialog!=null&&mEditDialog.isShowing()){
								mEditDialog.dismiss();
								mEditDialog = null;
							}
							if(item!=null&&item.content!=null&&!TextUtils.isEmpty(item.content)){
								 ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								 if(clip != null){
									try{
										clip.setText(item.content);
										Toast.makeText(mContext, R.string.message_paste_tips, Toast.LENGTH_SHORT).show();
									}
									 catch (Resources.NotFoundException e) {
										e.printStackTrace();
									  }
									
								 }
							}
						}
					});
				}else{
					copyView.setVisibility(View.GONE);
				}
				View delView = temView.findViewById(R.id.message_edit_delete_id);
				if(isDelVisible){
					delView.setVisibility(View.VISIBLE);
					delView.setOnClickListener(new View.OnClickListener() {
					 @Override
						public void onClick(View v) {
						 try{
							 if(mEditDialog!=null&&mEditDialog.isShowing()){
								  mEditDialog.dismiss();
								  mEditDialog = null;
							 }
							  DBMessage dbmsg = new DBMessage(mContext);
							  // The row is deleted from the database first. Only then are the list
							  // entry and, for received media or sent non-file media, the local
							  // file in keep1 removed.
							  if(dbmsg.delMessage(item)!=-1){
								  messageDatalist.remove(item);
								  mMessageDetailAdpter.notifyDataSetChanged();
								  if(item.msgtype>1&&(item.sendstate==10||item.msgtype!=10)){
									 FileUtil.deleteFile(item.keep1);
								  }
							  }
						 }
						 catch(Exception ex){}
						}
					});
				}else{
					delView.setVisibility(View.GONE);
				}
				
				
				// A new dialog is built for each long press, and the copy and delete listeners
				// close it before acting.
				mEditDialog = new Dialog(mContext, R.style.dialog);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
				mEditDialog.addContentView(temView, params);
				mEditDialog.setCancelable(true);
				mEditDialog.setCanceledOnTouchOutside(true);
				mEditDialog.show();
				int wighth;
				int height;
				wighth = mEditDialog.getWindow().getAttributes().width;
				height = mEditDialog.getWindow().getAttributes().height;
				mEditDialog.getWindow().setLayout(wighth, height);
			}
		}
	}
	
	/**
	 * Adapter over messageDatalist. Every call builds a fresh row view and never reuses
	 * convertView, and the row class is chosen by direction and msgtype.
	 */
	public class MessageDetailAdpter extends MessageBaseAdapter {

		public MessageDetailAdpter(Context context) {
			super(context);
		}

		/**
		 * Falls back to the base adapter's count only when the list is null.
		 */
		@Override
		public int getCount() {
			return messageDatalist != null ? messageDatalist.size() : super
					.getCount();
		}

		/**
		 * Positions outside the list go to the base adapter instead of throwing.
		 */
		@Override
		public Object getItem(int arg0) {
			return (messageDatalist != null && arg0 > -1 && arg0 < messageDatalist
					.size()) ? messageDatalist.get(arg0) : super.getItem(arg0);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}
		
		/**
		 * Picks the row class. Peer 9100 has its own layout. Incoming rows (sendstate 10) are
		 * tested for recording, location, video and file, then any other media (msgtype above 2),
		 * then text, and outgoing rows follow the same order. The msgtype above 2 test must stay
		 * after 4, 5 and 10, or those types would get the generic attachment row.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			final MessageBean item = (MessageBean) getItem(position);
			if (item != null) {
				MessageBaseItem mMessageBaseItem = null;
				// Incoming rows are inflated without a parent, and outgoing rows are inflated
				// against the list without attaching.
				if (item.objuserid == 9100) {
					mMessageBaseItem = (MessageListItemSystemFriend) mLayoutInflater.inflate(R.layout.message_system_9100, null);
				} else if (item.sendstate == 10 && item.msgtype == 2) {// 接受录音
					mMessageBaseItem = (MessageRecorderReceiveItem) mLayoutInflater.inflate(R.layout.message_recoder_receive_item, null);
				} else if (item.sendstate == 10 && item.msgtype == 5) {// 接受地图
					mMessageBaseItem = (MessageReceiveLocationItem) mLayoutInflater.inflate(R.layout.message_map_receive_item, null);
				} else if ( item.sendstate == 10 && item.msgtype == 4) {// 接收视频消息
					mMessageBaseItem = (MessageVideoReceiveItem) mLayoutInflater.inflate(R.layout.message_video_receive_item, null);
				} else if ( item.sendstate == 10 && item.msgtype == 10) {// 接收文件信息
					mMessageBaseItem = (MessageFileReceiveItem) mLayoutInflater.inflate(R.layout.message_attanch_receive_file_item, null);
				} else if (item.sendstate == 10 && item.msgtype > 2) {//接收到附件消息
					mMessageBaseItem = (MessageAttachReceiveItem) mLayoutInflater.inflate(R.layout.message_attanch_receive_item, null);
				} else if (item.sendstate == 10) {// 接受文本消息
					mMessageBaseItem = (MessageDetaiItem) mLayoutInflater.inflate(R.layout.message_manual_list_item, null);
				} else if (item.msgtype == 2 && item.sendstate != 10) {// 发送录音
					mMessageBaseItem = (MessageRecorderSendItem) mLayoutInflater.inflate(R.layout.message_recoder_send_item, parent, false);
				}else if(item.msgtype == 4 && item.sendstate != 10){//发送视频
					mMessageBaseItem = (MessageVideoSendItem) mLayoutInflater.inflate(R.layout.message_video_send_item, parent, false);
				} else if (item.msgtype == 5 && item.sendstate != 10) {// 发送地图
					mMessageBaseItem = (MessageSendLocationItem) mLayoutInflater.inflate(R.layout.message_map_send_item, parent, false);
				} else if (item.msgtype == 10 && item.sendstate != 10) {// 发送文件
					mMessageBaseItem = (MessageFileSendItem) mLayoutInflater.inflate(R.layout.message_attach_send_file_item, parent, false);
				} else if (item.msgtype > 2 && item.sendstate != 10) {// 发送附件消息
					mMessageBaseItem = (MessageAttachSendItem) mLayoutInflater.inflate(R.layout.message_attach_send_item, parent, false);
				} else {// 发送文本消息
					mMessageBaseItem = (MessageListItem) mLayoutInflater.inflate(R.layout.message_list_item_send, parent, false);
				}
				if (mMessageBaseItem != null){
					mMessageBaseItem.setmActivity(MessageDetailActivity.this);
					mMessageBaseItem.setmUserId(userId);
					mMessageBaseItem.setMlxt(mLxt);
					
					// bindView gets the preceding row, or null for the first position.
					if (position == 0) {
						mMessageBaseItem.bindView(item, null);
					} else {
						mMessageBaseItem.bindView(item,(MessageBean) getItem(position - 1));
					}
					
					// Incoming rows show the sender's face from the message, and outgoing rows
					// show the user's own face.
					if(item.sendstate == 10){
						ImageLoader.getInstance().displayImage(item.userface,mMessageBaseItem.getPhotoView(), options);
					}else{
						ImageLoader.getInstance().displayImage(userFace,mMessageBaseItem.getPhotoView(), options);
					}
					
					// Avatar taps open a card only for peers of 10000 and up. An incoming row
					// shows the peer, or the sender in a group chat, and an outgoing row shows the
					// user's own card.
					if((!(mMessageBaseItem instanceof MessageListItemSystemFriend)) && receiveId >= 10000){
						mMessageBaseItem.getPhotoView().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
										if(item.sendstate == 10){
											if(!(isGroupChat==1)){
												SystemControl.gotoBusinesscard(mContext, userId,receiveId, receiveName,receiveFace);
											}else{
												SystemControl.gotoBusinesscard(mContext, userId,item.senderid, item.objusernick,item.userface);
											}
										}else{
											SystemControl.gotoBusinesscard(mContext,userId, userId,SendName, userFace);
										}
									}
								});
					}
					// The row is also its own tag; it is returned as the view, or null when
					// getItem gives no message.
					convertView = mMessageBaseItem;
					convertView.setTag(mMessageBaseItem);
				}
				view = convertView;
			}
			return view;
		}
	}

}
