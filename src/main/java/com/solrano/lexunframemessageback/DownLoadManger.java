/*
 * Runs chat media downloads on a fixed pool of five threads and tracks pending tasks in two lists:
 * DownLoadMediaTask keyed by message rid, and ChatRoomDownLoadMediaTask keyed by chatroom message
 * itemno. A task is listed and executed only if no task with the same key is already listed, and
 * it is marked with setState(1) before it runs. Stopping only sets isStop on matching tasks, and
 * removTask drops a task from its list. The two callbacks are public static fields set through
 * their setters.
 */
package com.solrano.lexunframemessageback;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类说明：聊天窗口 下载文件
 * 
 *
 */
public class DownLoadManger {
	/**
	 * Created on the first getInstance call; the context from that call is kept and later ones are
	 * ignored.
	 */
	private static DownLoadManger _instance = null;
	
	private Context mContext = null;
	
	private DownLoadManger(Context context){
		this.mContext = context;
		// Field initializers run before this body, so MaxDownLoadTheadNum is already 5 here; tasks
		// beyond five wait in the pool's queue.
		pool = Executors.newFixedThreadPool(MaxDownLoadTheadNum);
		this.mDownLoadList = new ArrayList<DownLoadMediaTask>();
		this.mRoomDownLoadList = new ArrayList<ChatRoomDownLoadMediaTask>();
	}
	
	public static DownLoadManger getInstance(Context context) {
		if (_instance == null) {
			_instance = new DownLoadManger(context);
		}
		return _instance;
	}
	
	
	private ExecutorService pool = null;
	public final int MaxDownLoadTheadNum = 5;
	public final String LoginKey = "login_id";
	private List<DownLoadMediaTask> mDownLoadList = null;
	private List<ChatRoomDownLoadMediaTask> mRoomDownLoadList = null;

	
	public static void setmIMessageCallBack(IMessageCallBack mIMessageCb){
		DownLoadManger.mIMessageCallBack = mIMessageCb;
	}
	public static IMessageCallBack mIMessageCallBack = null;
	
	public static void setmRoomChatCallBack(IRoomCallBack mIRoomChatCb){
		DownLoadManger.mRoomChatCallBack = mIRoomChatCb;
	}
	public static IRoomCallBack mRoomChatCallBack = null;
	
	/**
	 * Returns false for a null task or item, or when a task with the same itemno, compared as int,
	 * is already listed.
	 */
	private boolean addDownLoadList(ChatRoomDownLoadMediaTask task){
		boolean result = false;
		if(task == null || task.mMessageItem == null)  return result;
		if(!isExistRoomTask(task.mMessageItem.itemno.intValue())){
			this.mRoomDownLoadList.add(task);
			result = true;
		}
		return result;
	}
	
	private boolean addDownLoadList(DownLoadMediaTask task){
		boolean result = false;
		if(task == null || task.mMessageItem == null)  return result;
		if(!isExistTask(task.mMessageItem.rid.intValue())){
			this.mDownLoadList.add(task);
			result = true;
		}
		return result;
	}
	
	
	
	public void stopTaskByRid(int rid){
		if(mDownLoadList == null) return;
		for(DownLoadMediaTask task: mDownLoadList){
			if(task.mMessageItem == null) continue;
			if(task.mMessageItem.rid.intValue() == rid){
				// Sets the flag on every matching task; nothing is removed from the list or
				// cancelled here.
				task.isStop = true;
			}
		}
	}
	
	public void stopRoomTaskByRid(int rid){
		if(mRoomDownLoadList == null) return;
		for(ChatRoomDownLoadMediaTask task: mRoomDownLoadList){
			if(task.mMessageItem == null) continue;
			if(task.mMessageItem.itemno.intValue() == rid){
				task.isStop = true;
			}
		}
	}

	public boolean isExistTask(int rid){
		boolean ret = false;
		if(mDownLoadList == null) return ret;
		for(DownLoadMediaTask task: mDownLoadList){
			if(task.mMessageItem == null) continue;
			if(task.mMessageItem.rid.intValue() == rid){
				// Scanning continues after a match, and the result is true if any listed task
				// matches.
				ret = true;
			}
		}
		return ret;
	}

	public boolean isExistRoomTask(int rid){
		boolean ret = false;
		if(mDownLoadList == null) return ret;
		for(ChatRoomDownLoadMediaTask task: mRoomDownLoadList){
			if(task.mMessageItem == null) continue;
			if(task.mMessageItem.itemno.intValue() == rid){
				ret = true;
			}
		}
		return ret;
	}
	
	
	
	public void removTask(ChatRoomDownLoadMediaTask task){
		if(task != null && mRoomDownLoadList != null
				&& mRoomDownLoadList.contains(task)){
			mRoomDownLoadList.remove(task);
		}
	}
	
	public void removTask(DownLoadMediaTask task){
		if(task != null && mDownLoadList != null
				&& mDownLoadList.contains(task)){
			mDownLoadList.remove(task);
		}
	}
	
	public void addDownLoadTask(DownLoadMediaTask task){
		// Exceptions from submitting are swallowed, so the caller cannot tell whether the task
		// ran; a duplicate is skipped without being run.
		try{
			if(task != null && addDownLoadList(task)){
				task.setState(1);
				pool.execute(task);
			}
		}catch(Exception e){
		}
	}
	
	public void addDownLoadTask(ChatRoomDownLoadMediaTask task){
		try{
			if(task != null && addDownLoadList(task)){
				task.setState(1);
				pool.execute(task);
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Runs any Runnable on the same pool without list tracking or duplicate checks.
	 */
	public void addTask(Runnable task){
		try{
			if(task != null){
				pool.execute(task);
			}
		}catch(Exception e){}
	}
}
