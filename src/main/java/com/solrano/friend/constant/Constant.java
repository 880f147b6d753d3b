/*
 * Shared constants for the friend module: handler message codes, data type tags, friend card
 * actions, adapter and blacklist states, and the width and timing of the result dialogs. Values
 * are compared by number, so constants in one group need distinct values. The handler codes, card
 * actions, adapter states and blacklist states each use distinct values within their group.
 */
package com.solrano.friend.constant;

/**  
 * @ClassName: Constant 
 * @Description(自己的常量) 
 * 
 */

public class Constant {
	// 发布时设置为false
	public static final boolean DEVELOPER_MODE = false;
	// handler消息
	public static final int MESAGE_WHAT_GET_FRIEND_LIST = 10;
	/**
	 * Handler codes are not listed in numeric order; 11 and 12 are left to the blacklist operation
	 * types below.
	 */
	public static final int MESAGE_WHAT_CANCEL_BLACK_LIST_SUCCESS = 15;
	public static final int MESAGE_WHAT_CANCEL_BLACK_LIST_FAIL = 16;
	public static final int MESAGE_WHAT_SHOW_ALL_BLACK_LIST = 17;
	public static final int MESAGE_WHAT_GEG_ALL_BLACK_LIST = 18;
	public static final int MESAGE_WHAT_ADD_FRIEND_LIST = 13;
	public static final int MESAGE_WHAT_ADD_FRIEND_LIST_ONE_PAGE = 14;
	public static final int MESAGE_WHAT_BY_SEARCH_BUTTON = 19;
	public static final int MESAGE_WHAT_BY_NEXT_PAGE_BUTTON = 20;
	// 加入黑名单的按钮点击后
	public static final int MESAGE_WHAT_ADD_BLACK_BUTTON = 21;
	// 搜索黑名单
	public static final int MESAGE_WHAT_SEARCH_BLACK_LIST = 161;
	// 数据的类型
	public static final int IS_FRIEND_BEAN = 2222;
	/**
	 * The type tags 2222, 444 and 333 lie far from the other codes, so a tag cannot match a
	 * message or action code defined here.
	 */
	public static final int IS_FRIEND_BLACK_BEAN = 444;
	public static final int IS_USER_BEAN = 333;

	// 修改备注
	public static final int FRIEND_PAPER_CHANGE_NOTE = 22;
	// 加好友
	public static final int FRIEND_PAPER_ADD_FRIEND = 23;
	// 删好友
	public static final int FRIEND_PAPER_DELETE_FRIEND = 24;
	// 加入黑名单
	public static final int FRIEND_PAPER_ADD_BLACK = 25;
	// 移除黑名单
	public static final int FRIEND_PAPER_OUT_FROM_BLACK = 26;
	// 发消息
	public static final int FRIEND_PAPER_SEND_MSG = 27;
	// 没发出去的，未读消息
	public static final int FRIEND_UNRECEIVE_MSG = 28;

	// 全新的adapter,数据都是新的
	public static final int NEW_ADAPTER = 3;
	/**
	 * Together with the five blacklist view states below, these two modes take the values 0 to 6
	 * with none repeated.
	 */
	public static final int ONLY_REFRESH_ADAPTER = 4;
	// mine界面对adapter做的操作
	public static final int BLACK_LIST_VIEW_IS_NULL = 5;
	public static final int BLACK_LIST_VIEW_ADAPTER_IS_NULL = 6;
	public static final int BLACK_LIST_DATA_IS_EMPITY = 0;
	public static final int BLACK_LIST_ESIST_TIE_ADAPTER = 1;
	public static final int BLACK_LIST_ESIST_REFRESH_ADAPTER = 2;

	// 从黑名单移出用户
	public static final int BLACK_LIST_OPERATE_TYPE_DELTET_BALACK = 11;
	// 把陌生人移入黑名单
	public static final int BLACK_LIST_OPERATE_TYPE_ADD_BALACK = 12;
	// 提示框给的宽度
	public static final float BLACK_DIALOG_WIDTH_SCALE = (float) 0.7;
	/**
	 * 
	 * 操作完成DIALOG显示时间的长短
	 * 
	 */
	public static final long BLACK_DIALOG_EXIST_TIME = 2000;
	// 用户编号小于10000或是登录用户自己
	public static final int IS_NUM_LESS_10000 = 666;
	/**
	 * 555 and 666 lie outside every other range in this class.
	 */
	public static final int IS_LOGIN_ITSELF = 555;

	/**
	 * Shares the value 1 with BLACK_LIST_ESIST_TIE_ADAPTER, so the two cannot be told apart by
	 * value alone.
	 */
	public static final int ADD_FRIEND_SUCCESS = 1;
}
