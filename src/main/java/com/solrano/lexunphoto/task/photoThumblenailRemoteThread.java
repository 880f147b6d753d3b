/*
 * Downloads one remote picture to local storage on a worker thread, makes a preview from the saved
 * file and notifies a handler. run() calls getImageandsave to copy info.http_path to
 * info.local_path, decodes a thumbnail from that file, writes it to info.local_prevpath and sends
 * info.key and picindex. Download I/O errors are only logged, so run then goes on to decode
 * whatever is at local_path, and a null decode is the only case that suppresses the message.
 */
package com.solrano.lexunphoto.task;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solrano.common.utils.CFileUtil;
import com.solrano.lexunphoto.bean.infoThumble;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class photoThumblenailRemoteThread extends Thread {

	public Application app;
	public Context mContext;
	private final Handler handler;
	public String filePath;
	public String prevpath;
	public int fileid;
	public int ftype;
	public int ScreenWith;
	public int ScreenHeight;
	public infoThumble info;
	/**
	 * Index echoed back in the message so the receiver can tell which picture finished.
	 */
	public int picindex;

	// 构造函数
	public photoThumblenailRemoteThread(Context acontext, Handler ahandler,
			Application aapp, infoThumble ainfo, int aScreenWith,
			int aScreenHeight, int apicindex) {
		this.app = aapp;
		this.handler = ahandler;
		this.info = ainfo;
		this.mContext = acontext;
		this.ScreenWith = aScreenWith;
		this.ScreenHeight = aScreenHeight;
		this.picindex = apicindex;
	}

	@Override
	public void run() {
		Log.d("lx:", "开始处理local_path：" + info.local_path);
		Log.d("lx:", "开始处理http_path：" + info.http_path);
		getImageandsave(info.http_path, info.local_path);
		Bitmap bitmap = null;
		// 得到缩略图
		int width = ScreenWith / 5;

		bitmap = CFileUtil.getThumbnailBitmap(info.local_path, width, width);
		if (bitmap == null) {
			Log.d("lx", "实际文件没有保存成功，没有生成缩略图");
		} else {
			try {
				CFileUtil.saveBitmap(bitmap, info.local_prevpath);
				Log.d("lx", "picindex" + picindex + "保存本地预览图片：CFileUtil.saveBitmap(bitmap, info.local_prevpath);"
						+ info.local_prevpath);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The message is sent even when saving the preview threw IOException, as long as a
			// thumbnail was decoded.
			if (handler != null) {
				Message msg = new Message();
				msg.getData().putString("key", info.key);
				msg.getData().putInt("picindex", picindex);
				handler.sendMessage(msg);
			} else {
				Log.d("lx", "handler is null");
			}
		}
	}

	/**
	 * Returns null when the URL is malformed or the connection fails; the connection is not closed
	 * here, so the caller owns the returned stream.
	 */
	public InputStream getInputStreamFromUrl(String urlStr) {
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlCon = (HttpURLConnection) url
					.openConnection();
			is = urlCon.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	public void getImageandsave(String httpurl, String savePath) {

		try {
			File file = new File(savePath);
			URL url = new URL(httpurl);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			// Only the connect phase is limited, to 5 seconds.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);

			int code = conn.getResponseCode();
			// Any other status writes nothing and leaves any existing file at savePath untouched.
			if (code == 200) {
				InputStream is = conn.getInputStream();
				FileOutputStream fos = null;
				boolean saved = false;
				try {
					fos = new FileOutputStream(file);
					byte buffer[] = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}

					fos.close();
					// saved becomes true only after the whole body has been written and closed, so
					// the finally block deletes a partial file when copying failed.
					saved = true;
				} finally {
					try {
						is.close();
					} catch (IOException ignored) {
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException ignored) {
						}
						if (!saved) {
							file.delete();
						}
					}
					conn.disconnect();
				}
			}

		} catch (ProtocolException e) {
			e.printStackTrace();
			Log.d("lx", "文件没有保存成功");

		} catch (IOException e) {
			e.printStackTrace();
			Log.d("lx", "文件没有保存成功");

		}

	}
}
