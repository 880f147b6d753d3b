/*
 * Response type that adds a list of PushSettingBean entries that starts empty.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送设置对象Json对象
 * 
 */
public class PushSettingJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	
	public List<PushSettingBean> list = new ArrayList<PushSettingBean>();
}
