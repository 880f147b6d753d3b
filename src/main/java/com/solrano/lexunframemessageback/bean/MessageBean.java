/*
 * Single message record with sender, receiver and target user ids, text content, media details,
 * send state, six keep strings and a groupid.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 信息对象
 * 
 */
public class MessageBean {
	/**
	 * rid and msgid are boxed Long values starting at 0, so they hold null only if set that way.
	 */
	public Long rid =0l;
	public int objuserid =0;
	public String objusernick ="";
	public int userid =0;
	public Long msgid =0l;
	public int receiverid =0;
	public int senderid =0;
	public String content ="";
	public int havemore =0;
	public String content2 ="";
	public Long writetime =(long)0;
	public int msgtype =1; // 消息类型 1-文字;2-图片;3-语音
	public String userface ="";
	public int sendstate =0; // 发送状态   2-成功 1-失败;0-发送中
	public String fileext ="";
	public int filesize =0;
	public int voicelength =0; // 语音时长
	public String keep1 ="";
	public String keep2 ="";
	public String keep3 ="";
	public String keep4 ="";
	public String keep5 ="";
	public String keep6 ="";
	public int groupid = 0;
}
