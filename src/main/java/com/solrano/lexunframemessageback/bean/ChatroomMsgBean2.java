package com.solrano.lexunframemessageback.bean;

/**
 * 聊天室消息扩展实体
 * 
 */

public class ChatroomMsgBean2 extends ChatroomMsgBean {
	public Long itemno = (long) 0; // id字段，为了区别每一条消息 需要mtype小于2的
	/**
	 * This display type is separate from the inherited mtype, and the two use different number
	 * schemes.
	 */
	public int msgtype = 1; // 用于显示的消息类型 1：聊天文本消息;2:图片消息;3：语音消息
	public String fileext = "";
	public int filesize = 0;
	public int voicelength = 0;
	public String localpath = "";

	public int uploadsize = 0; // 已上传大小
	public int uploadstate = 0; // 0-未处理 1-正在上传 2-上传成功 3-上传失败

	public int totalsec = 0; // 总时长，内部用，语音时间
	public int msgtype2 = 1; // 消息子类型, 用于区分图片消息的各种详细类型 1:普通;2:表情 3通知
	public int sendstate = 0; // 发送状态

}
