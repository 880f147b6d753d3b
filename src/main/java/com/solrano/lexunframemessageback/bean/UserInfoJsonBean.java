/*
 * Response type carrying MessageUserInfo entries from the frame service package in userlist, which
 * starts empty rather than null.
 */
package com.solrano.lexunframemessageback.bean;

import com.solrano.frame.service.bean.MessageUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量用户返回JSON数据类
 * 
 */
public class UserInfoJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	public List<MessageUserInfo> userlist = new ArrayList<MessageUserInfo>();
}
