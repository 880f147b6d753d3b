package com.solrano.lexunframemessageback.bean;

import com.solrano.photoalbum.bean.ResultBean;

/**
 * Common part of every JSON reply: result (1 = ok), msg, errortype (0 = ok).
 */
public class BaseJsonBean extends ResultBean {
	private static final long serialVersionUID = 1L;
}
