/*
 * Pairs a local URL string with a photoImgBean image record.
 */
package com.solrano.lexunphoto.bean;

import com.solrano.photoalbum.bean.photoImgBean;

public class info {
	public String localUrl;
	public photoImgBean imagebean;
}
