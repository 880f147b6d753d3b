/*
 * One page of photo-album records, with inherited paging and result fields.
 */
package com.solrano.photoalbum.bean;

import java.util.List;

public class photoImgJsonBean extends PageBean{
	public List<photoImgBean> record;
}
