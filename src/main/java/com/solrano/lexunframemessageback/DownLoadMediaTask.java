package com.solrano.lexunframemessageback;

import android.content.Context;

import com.android.lexun.message.constants.Constants;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.UFile;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.cache.DBMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.LongPredicate;

/**
 * Downloads the media of a received message into the receive folder (voices into its record
 * folder). The row keeps the path in keep1, the bytes so far in keep2 and the state in keep3:
 * 1 downloading, 2 done, 3 paused (isStop), -1 failed. The listener of DownLoadManger hears of
 * each change.
 */
public class DownLoadMediaTask implements Runnable {
	public MessageBean mMessageItem;
	public volatile boolean isStop = false;
	private final Context mContext;

	public DownLoadMediaTask(Context context, MessageBean item) {
		mContext = context;
		mMessageItem = item;
	}

	public void setState(int state) {
		mMessageItem.keep3 = "" + state;
		new DBMessage(mContext).updateMsgUpLoadState(mMessageItem);
	}

	@Override
	public void run() {
		final MessageBean m = mMessageItem;
		final DBMessage db = new DBMessage(mContext);
		try {
			String url = url(m.msgtype, m.content);
			File file = file(m.msgtype == 2 ? Constants.Path.SolranoBaseMessageReceiveRecordPath : Constants.Path.SolranoBaseMessageReceivePath,
					m.rid + "_", url);
			m.keep1 = file.getPath();
			boolean whole = fetch(mContext, url, file, new LongPredicate() {
				public boolean test(long bytes) {
					m.keep2 = "" + bytes;
					m.keep3 = "1";
					db.updateMsgUpLoadState(m);
					tell();
					return !isStop;
				}
			});
			if (whole && m.filesize <= 0) {
				m.filesize = (int) file.length();
			}
			m.keep3 = whole ? "2" : "3";
		} catch (Exception e) {
			LogUtil.writeLog("download " + m.content + " error:" + e.toString());
			m.keep3 = "-1";
		}
		db.updateMsgUpLoadState(m);
		DownLoadManger.getInstance(mContext).removTask(this);
		tell();
	}

	private void tell() {
		IMessageCallBack cb = DownLoadManger.mIMessageCallBack;
		if (cb != null) {
			cb.callback(mMessageItem);
		}
	}

	/** Where the media of a message is: its content, or the url inside a location's or a file's content. */
	static String url(int msgtype, String content) {
		if (msgtype == 5) {
			return new MessageSendLocationEntity().getInstance(content, "\\|\\|\\|").url;
		} else if (msgtype == 10) {
			return new MessageReceiveFileEntity().getInstance(content, "\\|\\|\\|").url;
		}
		return content;
	}

	/** The file for url in a folder under the external storage, its name after prefix. */
	static File file(String folder, String prefix, String url) {
		String name = url.replaceAll("[?#].*$", "");
		name = name.substring(name.lastIndexOf('/') + 1);
		File dir = new File(UFile.getExCardPath(), folder);
		dir.mkdirs();
		return new File(dir, prefix + name);
	}

	/**
	 * Fetches url into file, telling moved the bytes so far every 32 KiB; moved answers false to
	 * stop. True when the whole file came, false when stopped; an exception when it failed.
	 */
	static boolean fetch(Context context, String url, File file, LongPredicate moved) throws IOException {
		HttpUtil http = HttpUtil.get(context, url, "");
		if (http.mErrorFlag) {
			throw new IOException(http.mErrorMsg);
		}
		InputStream in = http.mInStream;
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buf = new byte[32 * 1024];
			long total = 0;
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				total += n;
				if (!moved.test(total)) {
					return false;
				}
			}
			return true;
		} finally {
			if (out != null) {
				out.close();
			}
			in.close();
		}
	}
}
