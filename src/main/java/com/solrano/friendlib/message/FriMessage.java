/*
 * Receives socket messages from CDispatch as JSON, keeps those whose cmd is "friend", applies the
 * add or delete they carry to the local friend cache through FriendAdo, and then notifies an
 * optional IMessageCallBack. The single instance registers itself as a listener when first built,
 * so messages arrive only after getInstance has been called once.
 */
package com.solrano.friendlib.message;

import android.content.Context;
import android.util.Log;

import com.solrano.common.utils.JsonUtil;
import com.solrano.frame.service.CDispatch;
import com.solrano.frame.service.bean.SocketMessage;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.bean.FriendMessageBean;

/**
 * 消息实现类
 * @function 获取服务器返回的消息
 */
public class FriMessage implements CDispatch.OnMessageReceive {
	private final Context mContext;
	/**
	 * Built on the first getInstance call; the Context given then serves every later FriendAdo,
	 * and later arguments are ignored.
	 */
	private static FriMessage _instance = null;
	private IMessageCallBack mIMessageCallBack;

	public static FriMessage getInstance(Context context) {
		if (_instance == null) {
			_instance = new FriMessage(context);
		}
		return _instance;
	}

	public void setmIMessageCallBack(IMessageCallBack mIMessageCallBack) {
		this.mIMessageCallBack = mIMessageCallBack;
	}

	private FriMessage(Context context) {
		mContext = context;
		// 把本类添加到对应的消息队列
		CDispatch.getInstance().addMessageListener(this);
	}

	@Override
	public void onReceiveMessage(String message) {
		Log.d("xxx", "接收到的消息:" + message);
		// 获取消息,并且进行反序列
		SocketMessage bean = JsonUtil.deserialiseFromGson(message,
				SocketMessage.class);
		if (null != bean) {
			String cmd = bean.cmd.toLowerCase();
			if ("friend".equalsIgnoreCase(cmd)) {
				FriendMessageBean friBean = JsonUtil.deserialiseFromGson(
						bean.jsonmessage, FriendMessageBean.class);
				if (friBean != null) {
					// 添加或删除好友
					if (friBean.userid > 0) {
						if (friBean.type == 1) {
							if (friBean.info != null) {
								new FriendAdo(mContext)
										.insertFriendInfo(friBean.info);
							}
						} else if (friBean.type == 0) {
							new FriendAdo(mContext).deleteFriendInfo(
									friBean.userid, friBean.friuserid);
						}
					}
					// 执行回调
					if (mIMessageCallBack != null) {
						mIMessageCallBack.callback(null);
					}
				}
			}
		}
	}

	@Override
	public void onSendMessage(String message) {

	}

	@Override
	public void onSendMessageError(String message) {

	}
}
