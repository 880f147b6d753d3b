/*
 * Downloads one remote image off the UI thread and hands it back through a callback. The caller
 * builds the task around an infoThumble, sets a listener and a taskkey, then executes it.
 * doInBackground fetches the image at infot.http_path with getIbitmap and stores the decoded
 * Bitmap, or null on any failure, in infot.bitmap. onPostExecute then runs on the UI thread and
 * passes that same infoThumble and the taskkey to the listener, so the result travels in the
 * shared object rather than in the String result.
 */
package com.solrano.lexunphoto.task;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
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
import org.apache.http.client.methods.HttpGet;

public class downloadRemotePictask extends AsyncTask<String, Integer, String> {

	private OnLoadingOverListenertaskdowload listener = null;

	private String params = null;
	public Application app;
	public Context context;
	public List<photoImgBean> list = null;
	public infoThumble infot;
	public ResultBean re;
	public String backmsg = "成功删除图片";
	public int isRun = 0;
	/**
	 * Key returned unchanged to the listener so the caller can tell which of several concurrent
	 * downloads finished.
	 */
	public int taskkey;
	public int userid;
	public String infoidstr;

	// 构造函数
	public downloadRemotePictask(infoThumble infots) {
		infot = infots;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Without a listener the downloaded bitmap still lands in infot.bitmap, but nothing is
		// notified.
		if (listener != null) {
			listener.onLoadingOver(infot, taskkey);
		}
	}

	// 说明：(1) 在本函数中不能操作UI控件。
	// (2)在后台运行的一段程序。
	@Override
	protected String doInBackground(String... params) {

		infot.bitmap = getIbitmap(infot.http_path);

		return "";
	}

	/**
	 * Returns null for a non-200 status, for any thrown exception, when the response has no
	 * entity, or when BitmapFactory cannot decode the bytes; a new client is created for each call
	 * and closed in the outer finally.
	 */
	public Bitmap getIbitmap(String httpurl) {
		String TAG = "lx";
		Bitmap bitmap = null;
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		final int IO_BUFFER_SIZE = 4 * 1024;

		final HttpGet getRequest = new HttpGet(httpurl);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				Log.w(TAG, "从" + httpurl + "中下载图片时出错!,错误码:" + statusCode);
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				OutputStream outputStream = null;
				try {
					inputStream = entity.getContent();
					final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
					outputStream = new BufferedOutputStream(dataStream,
							IO_BUFFER_SIZE);
					int c;
					// Bytes are copied one at a time through a 4 KB buffer into memory so the
					// whole body can be decoded at once with decodeByteArray.
					while ((c = inputStream.read()) != -1) {
						outputStream.write(c);
					}
					// Flushing before toByteArray is required; otherwise up to the last 4 KB still
					// held in the buffer would be missing and the image would be truncated.
					outputStream.flush();
					final byte[] data = dataStream.toByteArray();
					bitmap = BitmapFactory
							.decodeByteArray(data, 0, data.length);
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}
					// Consuming the entity releases the underlying connection even when reading or
					// decoding failed.
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Aborting the request drops the connection instead of leaving it half read before the
			// client is closed.
			getRequest.abort();
			Log.w(TAG, "I/O errorwhile retrieving bitmap from " + httpurl, e);
			return null;
		} catch (IllegalStateException e) {
			getRequest.abort();
			Log.w(TAG, "Incorrect URL:" + httpurl);
			return null;
		} catch (Exception e) {
			getRequest.abort();
			Log.w(TAG, "Error whileretrieving bitmap from " + httpurl, e);
			return null;
		} finally {
			if (client != null) {
				client.close();
			}
		}
		return bitmap;
	}

	public downloadRemotePictask setApp(Application app) {
		this.app = app;
		return this;
	}

	public downloadRemotePictask setContext(Context context) {
		this.context = context;
		return this;
	}

	public downloadRemotePictask setPage(int page) {

		return this;
	}

	public downloadRemotePictask setUserid(int auserid) {
		userid = auserid;
		return this;
	}

	public downloadRemotePictask setinfoidstr(String infoidstrs) {
		infoidstr = infoidstrs;
		return this;
	}

	public downloadRemotePictask setParams(String params) {
		this.params = params;
		return this;
	}

	public downloadRemotePictask setOnLoadingOverListener(
			OnLoadingOverListenertaskdowload alistener) {
		listener = alistener;
		return this;
	}

	public interface OnLoadingOverListenertaskdowload {

		void onLoadingOver(infoThumble info, int key);
	}
}
