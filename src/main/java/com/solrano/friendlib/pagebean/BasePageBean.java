package com.solrano.friendlib.pagebean;

import com.solrano.lexunframemessageback.bean.BaseJsonBean;

/**
 * Reply of a friend page: errortype 0 is success, msg the server's text (may be empty).
 */
public class BasePageBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
}
