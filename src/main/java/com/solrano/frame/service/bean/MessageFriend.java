/*
 * Carries a friend-list request between two user ids, with a nickname, a message and an integer
 * type.
 */
package com.solrano.frame.service.bean;

public class MessageFriend {
	public int type = 0;
	public int userid = 0;
	public int friuserid = 0;
	public String frinick = "";
	public String message = "";
	//type=1加好友,需要判断是否已经是好友，已经是好友不予增加；如果增加成功,好友状态0;
	//type=2删好友
	//type=3添加自己人
}
