/*
 * Response type that adds NoteBean templates in a list that starts empty.
 */
package com.solrano.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息模板返回Json对象
 * 
 */
public class NoteJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	
	public List<NoteBean> list = new ArrayList<NoteBean>();
}
