/*
 * Paging fields read from a reply, added on top of the inherited result code and message.
 */
package com.solrano.photoalbum.bean;

import com.solrano.common.utils.UDateTime;

public class PageBean extends ResultBean{
	public int page=0;
	public int pagesize=15;
	public int total=0;
	public int totalpage=0;
	public String localAddtime = UDateTime.getNow();
}
