/*
 * A reply carrying PhotoImgBean rows in record rather than list, plus total, which starts at 0.
 */
package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.PhotoImgBean;

import java.util.List;

public class PhotoImgPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public int total = 0;
	public List<PhotoImgBean> record;
}
