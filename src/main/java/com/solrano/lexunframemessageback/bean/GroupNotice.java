/*
 * Group notice record where noticetype and dealflag are int codes.
 */
package com.solrano.lexunframemessageback.bean;

/**
 * 群通知实体类
 * 
 */
public class GroupNotice {
	public int rid = 0;
	public int groupid = 0;
	public int noticetype = 0;//1、是接收用户的消息的通知。正在接收用户的消息，不接受用户消息，屏蔽用户接收本群消息........等类型.2、加群申请 3、入群邀请  	6、加群申请处理    7、入群邀请处理结果  只有1、2、6、7  对客户端和数据库有用，其他的是服务器在拉取过程中的小聪明用的
	public int userid = 0;
	public String nick = "";
	public String userface = "";
	public String msg = "";
	public int dealflag = 0; // 1:同意  2:拒绝
	/**
	 * The time is kept twice, as text here and as a Long below, and nothing in this class keeps
	 * the two matched.
	 */
	public String writetime = "";
	public Long writetimelong = (long) 0;
}
