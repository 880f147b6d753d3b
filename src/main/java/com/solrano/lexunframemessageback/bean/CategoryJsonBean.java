/*
 * Response type that adds to BaseJsonBean a list of CategoryBean entries, empty rather than null
 * by default.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分类Json数据类
 * 
 */
public class CategoryJsonBean extends BaseJsonBean{
	private static final long serialVersionUID = 1L;
	
	public List<CategoryBean> list = new ArrayList<CategoryBean>();
}
