/*
 * Queues local files for upload through CSolranoUpLoad on one shared three-thread pool and mirrors
 * each upload's progress into the local message databases. Direct-chat uploads go through upload,
 * which marks the message row as uploading and registers dUpLoadCallback; chat-room uploads go
 * through chatRoomUpLoad with chatRoomUpLoadCallBack. Each callback parses the result key back
 * into the numeric message rid, loads the row, writes byte counts and state, and, once isok is 1,
 * stores the remote path in content and hands the message to CMessage or ChatroomAdo for sending.
 * After every event the callbacks notify a static listener, which may be set before any instance
 * exists. The upLoadKey passed in must therefore be the message rid as a decimal string.
 */
package com.solrano.lexunframemessageback;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.bean.MessageUser;
import com.solrano.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.lexunframemessageback.cache.DBMessage;
import com.solrano.lexunframemessageback.cache.DBMessageUser;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {

	/**
	 * Size of the fixed thread pool shared by both upload paths.
	 */
	public final int MaxUpLoadTheadNum = 3;
	/**
	 * Passed unchanged as the business-type argument of every queued file.
	 */
	public final int	BusyNessType = 101;
	/**
	 * Preference key in "SolranoSetting" holding the logged-in user id; reads fall back to -1 when
	 * it is absent.
	 */
	public final String LoginKey = "login_id";
	
	private static UploadManager _instance = null;
	/**
	 * Static, so the listener set through the static setter reaches callbacks of the single
	 * instance.
	 */
	private static IMessageCallBack mIMessageCallBack = null;
	private static IRoomCallBack mChatRoomCallBack = null;
	private Context mContext = null;
	private ExecutorService pool = null;

	private UploadManager(Context context) {
		mContext = context;
		// Created once per singleton, so every upload from either path competes for the same three
		// threads.
		pool = Executors.newFixedThreadPool(MaxUpLoadTheadNum); 
	}

	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static UploadManager getInstance(Context context) {
		if (_instance == null)
			_instance = new UploadManager(context);
		return _instance;
	}
	
	/**
	 * 图片上传回调（单聊）
	 */
	public static void setmIMessageCallBack(IMessageCallBack callBack){
		mIMessageCallBack = callBack;
	}
	/**
	 * 图片上传回调（聊天室）
	 * @param callBack
	 */
	public static void setmChatRoomCallBack(IRoomCallBack callBack){
		mChatRoomCallBack = callBack;
	}

	/**
	 * 开始上传文件
	 * @param localFilePath 文件路径
	 * @param upLoadTitle	标题信息
	 * @param userId	当前用户id
	 * @param upLoadKey	要上传内容的别名
	 */
	public void upload(String localFilePath, String upLoadTitle,int userId,String upLoadKey) {
		// A null or empty path queues nothing and leaves the message row untouched.
		if (localFilePath != null && !TextUtils.isEmpty(localFilePath)) {
			CSolranoUpLoad um = CSolranoUpLoad.getInstance(mContext,dUpLoadCallback, pool);
			
			um.AddUploadFile(new File(localFilePath), upLoadTitle, BusyNessType,userId, upLoadKey);
			
			try {
				DBMessage dmsg = new DBMessage(mContext);
				// The key is parsed only after the file is queued, so a non-numeric key still
				// uploads but no row is marked; the exception is just printed.
				int rid = Integer.parseInt(upLoadKey);
				MessageBean bean = dmsg.getMessageByRid(rid);
				if (bean != null) {
					// keep3 carries the upload state as text: "1" here, the raw uploadstate during
					// progress, "2" on completion.
					bean.keep3 = "1";//标记为上传中
					dmsg.updateMsgUpLoadState(bean);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike upload, nothing is written to the database before queuing; the room row changes only
	 * when callbacks arrive.
	 */
	public void chatRoomUpLoad(String localFilePath, String upLoadTitle,int userId,String upLoadKey) {
		if (localFilePath != null && !TextUtils.isEmpty(localFilePath)) {
			CSolranoUpLoad um = CSolranoUpLoad.getInstance(mContext,chatRoomUpLoadCallBack, pool);
			
			um.AddUploadFile(new File(localFilePath), upLoadTitle, BusyNessType,userId, upLoadKey);
		}
	}
	
	private UploadCallback dUpLoadCallback = new UploadCallback() {

		@Override
		public void callback(UploadResult result) {
			if (result != null) {
				DBMessage dmsg = new DBMessage(mContext);
				long totalsize = result.filesize;//总字节数
				long upLoadsize = result.uploadsize;//已上传的字节数
				long speed = result.speed;//速度
				int downstate = result.uploadstate;//上传状态
				int time = result.time;//上传所用时间
				int isok = result.isok;//1 ：已完成
				String key = result.key;
				String actPath = result.actpath;
				String prevpath = result.prevpath;
				Log.d("upload", "downstate: " + downstate);
				
				try {
					// Any failure from here on, including a non-numeric key or a send error, is
					// caught below, logged with the key, and that event is dropped.
					int rid = Integer.parseInt(key);
					MessageBean bean = dmsg.getMessageByRid(rid);
					if (bean != null) {
						// Progress is saved on every event before the completion check, so a
						// partly uploaded row survives if sending later fails.
						bean.keep2 = upLoadsize + "";//keep2 记录已上传字节数
						bean.keep3 = downstate + "";
						bean.filesize = (int) totalsize;//文件大小
						if(upLoadsize < 0){
							Log.d("upload", "upLoadsize = " + upLoadsize);
						}
						Log.d("upload", "bean.keep3 = " + downstate);
						dmsg.updateMsgUpLoadState(bean);
						
						// On completion, types 5 and 10 keep their text and append the path, e.g.
						// content "abc" with actPath "p" becomes "abc|||p"; other types are
						// replaced by the path.
						if (isok == 1) {
							//content存放上传后的网络地址，类型5和10需要把原内容与地址拼接
							if(bean.msgtype == 5 || bean.msgtype == 10){
								bean.content = bean.content+"|||"+actPath;
							}else{
								bean.content = actPath;
							}
							// These final values are set only on the in-memory bean handed to
							// sendMessageMedia and the listener; this method writes no further
							// database update.
							bean.keep3 = "2";
							bean.keep2 = totalsize + "";
							
							String lxt = "";
							int sendId = bean.senderid;
							SharedPreferences shref = mContext.getSharedPreferences("SolranoSetting", Context.MODE_PRIVATE);
							int _userid = shref.getInt(LoginKey, -1);
							DBMessageUser du = new DBMessageUser(mContext);
							// lxt comes from the record for the current user and the sender; it
							// stays empty when none exists, including when no login id is stored.
							MessageUser mu =  du.getMessageUser(_userid, sendId);
							if (mu != null) {
								lxt = mu.lxt;
							}
							CMessage.getInstance(mContext).sendMessageMedia(bean, lxt);
						}
						
						// The listener receives the bean on every progress event, not only when
						// the upload finishes.
						if(mIMessageCallBack != null){
							mIMessageCallBack.callback(bean);
						}
					}
				} catch (Exception e) {
					Log.e("upload", "upload callback failed, key: " + key, e);
				}
			}
		}
	};
	
	/**
	 * Mirrors dUpLoadCallback for chat-room rows, using DBChatroomMsg, numeric uploadsize and
	 * uploadstate fields, and ChatroomAdo.sendMedia on completion.
	 */
	private UploadCallback chatRoomUpLoadCallBack = new UploadCallback() {

		@Override
		public void callback(UploadResult result) {
			if(result != null){
				DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
				long totalsize = result.filesize;//总字节数
				long upLoadsize = result.uploadsize;//已上传的字节数
				long speed = result.speed;//速度
				int downstate = result.uploadstate;//上传状态
				int time = result.time;//上传所用时间
				int isok = result.isok;//1 ：已完成
				String key = result.key;
				String actPath = result.actpath;
				String prevpath = result.prevpath;
				Log.d("upload", "downstate: " + downstate);
				
				try {
					int rid = Integer.parseInt(key);
					ChatroomMsgBean2 bean = dmsg.getOne((long) rid);
					if (bean != null) {
						bean.uploadsize = (int)upLoadsize;
						bean.uploadstate = downstate;
						bean.filesize = (int) totalsize;//文件大小
						// As in the direct-chat path, progress is persisted before the completion
						// branch runs.
						dmsg.updateSome(bean);//更新状态
						
						if (isok == 1) {
							if(bean.msgtype == 5 || bean.msgtype == 10){
								bean.content = bean.content+"|||"+actPath;
							}else{
								bean.content = actPath;
							}
							bean.uploadstate = 2;//确保上传完成
							bean.uploadsize = (int)totalsize;
							
							String lxt = "";
							int sendId = bean.userid;
							SharedPreferences shref = mContext.getSharedPreferences("SolranoSetting", Context.MODE_PRIVATE);
							int _userid = shref.getInt(LoginKey, -1);
							DBMessageUser du = new DBMessageUser(mContext);
							MessageUser mu =  du.getMessageUser(_userid, sendId);
							if (mu != null) {
								lxt = mu.lxt;
							}
							ChatroomAdo.getInstance(mContext).sendMedia(bean);
						}
						
						if(mChatRoomCallBack != null){
							// The bean's runtime class is passed alongside it.
							mChatRoomCallBack.callbackother(bean, bean.getClass());
						}
					}
				} catch (Exception e) {
					Log.e("upload", "chatroom upload callback failed, key: " + key, e);
				}
			}
		}
	};
}
