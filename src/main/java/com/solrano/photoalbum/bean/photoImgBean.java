package com.solrano.photoalbum.bean;

import java.io.Serializable;

/**
 * @Description:图集子列表
 */
public class photoImgBean implements Serializable {
	/**
	 * 图集的ID
	 */
	public String infoid = "";
	/**
	 * 标题
	 */
	public String title = "";
	/**
	 * 图片的地址
	 */
	public String imgpath = "";
	/**
	 * 图片的缩略图
	 */
	public String prevpath = "";
	/**
	 * 图集的描述
	 */
	public String description = "";
	/**
	 * 图集的时间
	 */
	public String writetime = "";
}
