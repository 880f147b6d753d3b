package com.solrano.lexunframemessageback.bean;

/**
 * 文件表 --图片缓存
 * 
 */
public class FileBean {
	/**
	 * One row pairs the remote thumbnail and original URLs with their local copies.
	 */
	public int rid =0;
	public String prevpath =""; //缩略图URL
	public String actpath =""; //原图URL
	public String localprevpath =""; //本地缩略图路径
	public String localactpath =""; //本地原图路径
	public Long writetime =(long)0;
}
