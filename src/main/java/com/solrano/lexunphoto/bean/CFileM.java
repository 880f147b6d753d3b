/*
 * Serializable file record; CFileDB maps most fields to and from the t_filemanager_file table, but
 * title, bitmap, check and position are never stored there.
 */
package com.solrano.lexunphoto.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CFileM implements Serializable {
	private static final long serialVersionUID = -6399619725945121890L;
	public int fileid;
	public String filepathandName;
	public String title;
	public int ftype;
	/**
	 * 文件所在目录
	 */
	public String filePath;
	public String dirPath;
	public String fileext;
	/**
	 * 创建时间
	 */
	public long credate;
	public int flag;
	/**
	 * 压缩文件路径
	 */
	public String prevpath;
	public long size;
	public Bitmap bitmap;
	
	public int check;
	public int position;
}
