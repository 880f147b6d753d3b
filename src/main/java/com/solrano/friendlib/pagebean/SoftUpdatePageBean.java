package com.solrano.friendlib.pagebean;

/**
 * The newest version: its versionCode, where to download it and the md5 of that file; msg holds
 * the release notes.
 */
public class SoftUpdatePageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public String downurl;
	public String md5;
	public int newversion = 0;
}
