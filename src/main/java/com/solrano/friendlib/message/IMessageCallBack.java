/*
 * Hook that FriMessage invokes, with null, after handling a friend message.
 */
package com.solrano.friendlib.message;

/**
 * 消息回调接口
 * 
 */
public interface IMessageCallBack {
	public void callback(Object object);
}
