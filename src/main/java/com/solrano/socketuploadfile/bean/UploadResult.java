package com.solrano.socketuploadfile.bean;

/**
 * One report of an upload. uploadstate: 1 uploading, 2 the file (key) is done (isok 1, actpath
 * its public URL), 5 failed (key null: the batch ended with failures), 7 the batch is done.
 */
public class UploadResult {
	public String key;
	public long filesize = 0;
	public long uploadsize = 0;
	/** bytes a second */
	public long speed = 0;
	public long totalspeed = 0;
	public long totaluplaodsize = 0;
	public int uploadstate = 0;
	/** seconds */
	public int time = 0;
	public int isok = 0;
	public String actpath = "";
	public String prevpath = "";
	public String msg = "";
}
