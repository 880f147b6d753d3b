/*
 * Serializable summary of one file category: its type code, name, item count, total size and
 * extension list.
 */
package com.solrano.lexunphoto.bean;

import java.io.Serializable;

public class CFileType implements Serializable{
	private static final long serialVersionUID = 8111538053227252405L;
	/**
	 * 文件大类,例如音频、图像...
	 */
	public int ftype;
	public String ftypename;
	/**
	 * 当前大类含的数量
	 */
	public int newnum;
	/**
	 * 当前大类占用总大小
	 */
	public int totalsize;
	/**
	 * 例如音频有mp3，wma等等类型
	 */
	public String fTypeExt;
}
