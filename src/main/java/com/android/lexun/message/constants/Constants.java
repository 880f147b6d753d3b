/*
 * Holds compile-time constants grouped by nested class. These are storage folder paths relative to
 * a base directory, broadcast action strings, and size, count and time limits. Times are in
 * milliseconds.
 */
package com.android.lexun.message.constants;

import java.io.File;

public final class Constants {
	
	public static class Config{
		
		public static final boolean DEVELOPER_MODE = false;
		
	}
	
	public static class Path{
		
		/**
		 * Relative path: MessageExceptionHandler prefixes SystemUtil.getSolranoBasePath and a
		 * separator to SolranoBaseMessagePath.
		 */
		public static final String SolranoBaseSdcardPath = "lexunmessage"; 
		
		/**
		 * The paths nest. For example, SolranoBaseMessageSendRecordPath is
		 * "lexunmessage/messagedetail/send/record" with Android's "/" separator.
		 */
		public static final String SolranoBaseMessagePath = SolranoBaseSdcardPath + File.separator + "messagedetail";
		
		public static final String SolranoBaseMessageSendPath = SolranoBaseMessagePath + File.separator + "send";
		
		public static final String SolranoBaseMessageReceivePath = SolranoBaseMessagePath + File.separator + "receive";
		
		public static final String SolranoBaseMessageSendRecordPath = SolranoBaseMessageSendPath + File.separator + "record";
		
		public static final String SolranoBaseMessageReceiveRecordPath = SolranoBaseMessageReceivePath + File.separator + "record";
		
		public static final String SolranoBaseMessageSendPhotoPath = SolranoBaseMessageSendPath + File.separator + "photo";
		
		public static final String SolranoBaseMessageSendVideoPath = SolranoBaseMessageSendPath + File.separator + "video";
		
		public static final String SolranoBaseMessageSendLocationPath = SolranoBaseMessageSendPath + File.separator + "location";
		
		public static final String SolranoBaseMessageSendDoodlePath = SolranoBaseMessageSendPath + File.separator + "doodle";
		
		
	}
	
	public static class Upload{
		/**
		 * 100 * 1024 * 1024 = 104,857,600 bytes, which fits in int before widening to long, so the
		 * product does not overflow.
		 */
		public static final long MaxUpLoadSize = 100 * 1024 * 1024;	//最大上传，第一个参数为基本单位（100 b) 第二个为 千 第三个为 兆
	}
	
	public static class Action{
		
		public final static  String LookMessageAction = "com.android.lexun.view.message";
		
		public final static  String NewUserAddAction = "com.android.lexun.message.newUserAdded";
		
		public final static  String LoadDataFinishAddAction = "com.android.lexun.loaddata.finish";
		
		public final static String SolranoMessagemain = "com.android.lexun.action.MAIN";
		/**
		 * Must equal the action set on the repeating alarm intent in SolranoBaseApplication.
		 */
		public final static String SolranoMessaReceiver = "com.android.lexun.action.repeate";
		
		/**
		 * The platform's connectivity-change broadcast action.
		 */
		public final static String NO_WLAN_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
		
		public final static String SolranoClearChatRoomMessage = "com.android.lexun.clear.chat.room.message.action";
	}
	
	public static class SystemMessageNum{
		public static final int MaxChatRoomPersonNum = 100;
		
		public static final int MessagePageSize = 10;
		
		public static final int MaxSendMessageNum = 10;
		
		/**
		 * 60 * 1000 = 60,000 ms, the same interval SolranoBaseApplication passes to its repeating
		 * alarm as a literal.
		 */
		public static final long MessageRepeatTime = 60 * 1000;
		
		/**
		 * 3 * 60 * 1000 = 180,000 ms.
		 */
		public static final long AppStartTimeNormalRefresh = 3 * 60 * 1000;//应用启动后刷新消息的时间间隔
		
		public static final long MaxShowDateTime = 1 * 60 * 1000;	//聊天详情中显示时间的最小间隔 1 分钟
		
		public static final  int SystemMessageFriend = 9100;	//系统消息发送者好友
		
		/**
		 * 2 * 1000 = 2,000 ms.
		 */
		public static final  long NO_WLAN_DISMISS_TIME = 2 * 1000;	//无网络连接号的 上方图标的消失 定时时间
	}
	
	public static class MessageRecord{
		
		/**
		 * Together with MaxRecordTime this gives a recording length range of 1,000 to 60,000 ms.
		 */
		public static final long MinRecordTime = 1 * 1000;	//允许最小录音时长
		
		public static final long MaxRecordTime = 60 * 1000;	//允许最大录音时长
		
	}

}
