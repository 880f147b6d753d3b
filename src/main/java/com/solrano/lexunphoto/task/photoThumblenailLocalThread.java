/*
 * Builds and stores the preview image for one newly indexed local file on a worker thread, then
 * reports the outcome. run() makes a square thumbnail and writes it to prevpath. If that worked
 * and the source file still exists, it marks the file row with updateFlagTook and sends its fileid
 * to the handler; otherwise it deletes the file row and decrements the directory's count in
 * picdirado.
 */
package com.solrano.lexunphoto.task;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.solrano.common.utils.CFileUtil;
import com.solrano.lexunphoto.db.CFileDB;
import com.solrano.lexunphoto.db.CFileTypeDB;
import com.solrano.lexunphoto.db.CPicdirDB;

import java.io.File;
import java.io.IOException;

public class photoThumblenailLocalThread extends Thread {

	public Application app;
	public Context mContext;
	private final Handler handler;
	public String filePath;
	public String prevpath;
	public int fileid;
	public int ftype;
	public int ScreenWith;
	public int ScreenHeight;
	public String dirpath;
	public CFileDB fileado;
	public CFileTypeDB typeado;
	public CPicdirDB picdirado;

	// 构造函数
	public photoThumblenailLocalThread(Context acontext, Handler ahandler,
			Application aapp, CFileDB fileados, String afilePath,
			String aprevpath, int afileid, int aftype, int aScreenWith,
			int aScreenHeight, String adirpath, CPicdirDB apicdirado) {
		this.app = aapp;
		this.handler = ahandler;
		this.fileado = fileados;
		this.filePath = afilePath;
		this.prevpath = aprevpath;
		this.fileid = afileid;
		this.ftype = aftype;
		this.mContext = acontext;
		this.ScreenWith = aScreenWith;
		this.ScreenHeight = aScreenHeight;
		this.dirpath = adirpath;
		this.picdirado = apicdirado;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		// 得到缩略图
		int width = ScreenWith / 5;

		if (ftype == 1) {
			bitmap = CFileUtil.getThumbnailBitmap(filePath, width, width);
		} else {
			bitmap = CFileUtil.getVideoThumbnail(filePath, width, width);
		}
		boolean issaveok = true;

		try {
			CFileUtil.saveBitmap(bitmap, prevpath);
			// The bitmap is recycled only after saving, because saveBitmap still needs its pixels.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
			issaveok = false;
		}
		if (issaveok) {
			// The source may have been removed while the thumbnail was being made; in that case
			// the row is rolled back just like a failed save.
			File f = new File(filePath);
			if (f.exists()) {
				fileado.updateFlagTook(fileid);
				if (handler != null) {
					Message msg = new Message();
					msg.getData().putInt("fileid", fileid);
					handler.sendMessage(msg);
				}
			} else {
				issaveok = false;
			}
		}
		if (issaveok == false) {
			fileado.delete(fileid);
			picdirado.decreaseNums(dirpath);
		}
	}

}
