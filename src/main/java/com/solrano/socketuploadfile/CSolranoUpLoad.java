package com.solrano.socketuploadfile;

import android.content.Context;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.JsonUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.socketuploadfile.bean.UploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uploads files to the server's upload page (a multipart post through HttpUtil.postFiles; the
 * reply is a JSON of UploadResult's actpath, prevpath and msg) on the given pool, and reports each
 * file's start and end, then the end of the batch, to its callback. There is one instance a
 * callback, so each owner (messages, rooms, the album) hears of its own files only.
 */
public class CSolranoUpLoad {
	public static final String UPLOAD_URL = "http://files.example/upload.aspx";

	private static final Map<UploadCallback, CSolranoUpLoad> sInstances = new HashMap<UploadCallback, CSolranoUpLoad>();
	private static final AtomicInteger sRunning = new AtomicInteger();

	private final Context mContext;
	private final UploadCallback mCallback;
	private final ExecutorService mPool;
	private final List<Future<?>> mTasks = new ArrayList<Future<?>>();
	private int mPending;
	private boolean mFailed;
	private long mTotalSize;

	private CSolranoUpLoad(Context context, UploadCallback callback, ExecutorService pool) {
		mContext = context;
		mCallback = callback;
		mPool = pool;
	}

	public static synchronized CSolranoUpLoad getInstance(Context context, UploadCallback callback, ExecutorService pool) {
		CSolranoUpLoad u = sInstances.get(callback);
		if (u == null) {
			u = new CSolranoUpLoad(context, callback, pool);
			sInstances.put(callback, u);
		}
		return u;
	}

	/** True while a file is being sent. */
	public static boolean isRunning() {
		return sRunning.get() > 0;
	}

	public synchronized void AddUploadFile(final File file, final String title, final int businessType, final int userId, final String key) {
		mPending++;
		mTasks.add(mPool.submit(new Runnable() {
			public void run() {
				upload(file, "title=" + HttpUtil.UrlEncode(title) + "&businessType=" + businessType + "&userId=" + userId
						+ "&key=" + HttpUtil.UrlEncode(key), key);
			}
		}));
	}

	/** Drops the files not yet sent and stops those being sent. */
	public synchronized void stopUpLoad() {
		for (Future<?> f : mTasks) f.cancel(true);
		mTasks.clear();
		mPending = 0;
		mFailed = false;
		mTotalSize = 0;
	}

	private void upload(File file, String params, String key) {
		long start = System.currentTimeMillis();
		UploadResult r = new UploadResult();
		r.key = key;
		r.filesize = file.length();
		r.uploadstate = 1;
		mCallback.callback(r);
		sRunning.incrementAndGet();
		UploadResult reply = null;
		try {
			HttpUtil http = HttpUtil.postFiles(mContext, UPLOAD_URL, params, new String[] { file.getPath() }, null);
			if (!http.mErrorFlag) {
				try {
					reply = JsonUtil.deserialiseFromGson(StreamUtil.getStreamString(http.mInStream), UploadResult.class);
				} finally {
					http.mInStream.close();
				}
			}
			r.msg = http.mErrorMsg;
		} catch (java.io.IOException e) {
			r.msg = e.toString();
		} finally {
			sRunning.decrementAndGet();
		}
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		r.time = (int) ((System.currentTimeMillis() - start) / 1000);
		if (reply != null && reply.actpath != null && reply.actpath.length() > 0) {
			r.uploadstate = 2;
			r.isok = 1;
			r.uploadsize = r.filesize;
			r.speed = r.filesize * 1000 / Math.max(1, System.currentTimeMillis() - start);
			r.actpath = reply.actpath;
			r.prevpath = reply.prevpath;
		} else {
			r.uploadstate = 5;
			if (reply != null && reply.msg != null) r.msg = reply.msg;
		}
		UploadResult end = null;
		synchronized (this) {
			if (r.isok == 1) mTotalSize += r.filesize;
			else mFailed = true;
			r.totaluplaodsize = mTotalSize;
			r.totalspeed = r.speed;
			if (--mPending == 0) {
				end = new UploadResult();
				end.uploadstate = mFailed ? 5 : 7;
				end.totaluplaodsize = mTotalSize;
				mFailed = false;
				mTotalSize = 0;
				mTasks.clear();
			}
		}
		mCallback.callback(r);
		if (end != null) mCallback.callback(end);
	}
}
