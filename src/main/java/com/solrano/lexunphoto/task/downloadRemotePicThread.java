/*
 * Downloads one thumbnail over HTTP on its own thread, decodes it at a quarter of each dimension
 * and stores it in the infoThumble it was built with. When the bitmap is not null, run passes the
 * item and taskkey to the listener on the download thread, so the listener must move any view work
 * to the main thread itself. A failed download calls no listener. The setters return this for
 * chaining.
 */
package com.solrano.lexunphoto.task;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.solrano.lexunphoto.bean.infoThumble;
import com.solrano.photoalbum.bean.ResultBean;
import com.solrano.photoalbum.bean.photoImgBean;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * 远程下载缩略图
 */
public class downloadRemotePicThread extends Thread {

	private OnLoadingOverListenerThreaddowload listener = null;
	private String params = null;
	public List<photoImgBean> list = null;

	public Context context;
	public Application app;
	public int userid;
	public int taskkey;
	public int isRun = 0;

	public infoThumble infot;
	public String backmsg = "成功删除图片";
	public ResultBean re;
	public String infoidstr;

	public downloadRemotePicThread(infoThumble infots) {
		this.infot = infots;
	}

	/**
	 * 在线程中下载缩略图，成功后回调
	 */
	@Override
	public void run() {

		// getIbitmap returns null on any failure, so infot.bitmap is overwritten with null in that
		// case too.
		this.infot.bitmap = getIbitmap(infot.http_path);
		if (listener != null && this.infot.bitmap != null) {
			listener.onLoadOverThreads(infot, taskkey);
		}
	}

	/**
	 * Blocks on the network and returns the decoded bitmap or null. A new AndroidHttpClient is
	 * made for each call and closed in the outer finally, which also runs on the early returns.
	 */
	public Bitmap getIbitmap(String httpurl) {

		final String TAG = "lx";
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		final int IO_BUFFER_SIZE = 4 * 1024;// 下载缓存区大小
		// 建立获取请求，表示从uri出获取信息

		final HttpGet getRequest = new HttpGet(httpurl);
		Bitmap bitmap;
		try {

			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 gives null without reading the body.
			if (statusCode != HttpStatus.SC_OK) {
				Log.w(TAG, "从" + httpurl + "中下载图片时出错!,错误码:" + statusCode);
				return null;
			}

			HttpEntity entity = response.getEntity();
			if (entity == null)
				return null;
			InputStream inputStream = null;
			OutputStream outputStream = null;
			try {
				inputStream = entity.getContent();

				final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
				// 将源数据存储到字节数组流
				outputStream = new BufferedOutputStream(dataStream,
						IO_BUFFER_SIZE);
				int c;
				// Reads the whole body into memory one byte at a time; the BufferedOutputStream
				// groups writes into 4 KB chunks, and flush pushes the last partial chunk into
				// dataStream before toByteArray.
				while ((c = inputStream.read()) != -1) {
					outputStream.write(c);
				}

				outputStream.flush();

				final byte[] data = dataStream.toByteArray();
				// 压缩图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 4 keeps every fourth pixel in each direction, so an 800 by 600
				// image becomes 200 by 150 and uses a sixteenth of the memory; decodeByteArray
				// returns null for data it cannot decode.
				options.inSampleSize = 4;
				options.inJustDecodeBounds = false;

				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);

				return bitmap;

			} finally {
				// Runs on success and on failure alike, closing both streams and releasing the
				// entity's content.
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
				entity.consumeContent();
			}

		} catch (IOException e) {
			// Each failure aborts the request, logs it and falls through to return null.
			getRequest.abort();
			Log.w(TAG, "I/O errorwhile retrieving bitmap from " + httpurl, e);
		} catch (IllegalStateException e) {
			getRequest.abort();
			Log.w(TAG, "Incorrect URL:" + httpurl);
		} catch (Exception e) {
			getRequest.abort();
			Log.w(TAG, "Error whileretrieving bitmap from " + httpurl, e);
		} finally {
			if (client != null) {
				client.close();
			}
		}
		return null;
	}

	public downloadRemotePicThread setApp(Application app) {
		this.app = app;
		return this;
	}

	public downloadRemotePicThread setContext(Context context) {
		this.context = context;
		return this;
	}

	public downloadRemotePicThread setPage(int page) {

		return this;

	}

	public downloadRemotePicThread setUserid(int auserid) {
		this.userid = auserid;
		return this;
	}

	public downloadRemotePicThread setinfoidstr(String infoidstrs) {
		this.infoidstr = infoidstrs;
		return this;
	}

	public downloadRemotePicThread setParams(String params) {
		this.params = params;
		return this;
	}

	public downloadRemotePicThread setOnLoadingOverListener(
			OnLoadingOverListenerThreaddowload alistener) {
		this.listener = alistener;
		return this;
	}

	public interface OnLoadingOverListenerThreaddowload {
		public void onLoadOverThreads(infoThumble linfo, int taskkey);
	}

}
