/*
 * Builds and runs one HTTP request and leaves its outcome on the returned HttpUtil. get, post and
 * postFiles first add the session through session(), then request() checks connectivity, opens the
 * connection, writes a form body or a multipart body, and accepts only HTTP 200. Callers test
 * mErrorFlag before reading mInStream, which is left open for them.
 */
package com.solrano.common.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrano.common.config.BaseGlobal;
import com.solrano.common.user.UserBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One HTTP request over HttpURLConnection (so the JVM's http.proxyHost / http.proxyPort apply).
 * Every request carries the current session, lxt=UserBean.lxt, unless its params name an lxt.
 * Afterwards either mErrorFlag is set with a readable mErrorMsg, or mInStream holds the reply body.
 */
public class HttpUtil {
	public interface OnPostedListener {
	}

	public boolean mErrorFlag = false;
	public boolean mHaveNet = true;
	public String mErrorMsg = "";
	/** 1 = no network. */
	public int mErrorType = 0;
	public InputStream mInStream = null;

	/** GET url?params (or url&params when url has a query already). */
	public static HttpUtil get(Context ctx, String url, String params) {
		return request(ctx, join(url, session(params)), null, null);
	}

	/** POST of params as a form body. */
	public static HttpUtil post(Context ctx, String url, String params) {
		return request(ctx, url, session(params), null);
	}

	/** POST multipart/form-data, the files as parts file0, file1, ...; params go in the query string. */
	public static HttpUtil postFiles(Context ctx, String url, String params, String[] filePaths, OnPostedListener l) {
		return request(ctx, join(url, session(params)), null, filePaths);
	}

	public static String UrlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String session(String params) {
		String lxt = UserBean.lxt;
		// Prefixing & lets an lxt at the very start of params match too: params "lxt=a" are
		// returned unchanged, while params "x=1" with lxt "t" become "x=1&lxt=t".
		if (lxt == null || lxt.length() == 0 || ("&" + params).contains("&lxt=")) {
			return params;
		}
		return params + (params.length() > 0 ? "&" : "") + "lxt=" + UrlEncode(lxt);
	}

	private static String join(String url, String params) {
		if (params.length() == 0) {
			return url;
		}
		if (url.indexOf('?') < 0) {
			return url + "?" + params;
		}
		// Example: url "/p?x=1" with params "a=1" gives "/p?x=1&a=1"; params that already start
		// with & are appended as they are.
		return url + (params.startsWith("&") ? "" : "&") + params;
	}

	private HttpUtil fail(String msg) {
		mErrorFlag = true;
		mErrorMsg = msg;
		return this;
	}

	private static HttpUtil request(Context ctx, String url, String body, String[] files) {
		HttpUtil http = new HttpUtil();
		// With no Context at all the connectivity check is skipped and the connection is tried
		// directly.
		Context c = ctx != null ? ctx : BaseGlobal.mContext;
		if (c != null) {
			NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				http.mHaveNet = false;
				http.mErrorType = 1;
				// Only this path sets mHaveNet false and mErrorType 1; every other failure leaves
				// them at true and 0.
				return http.fail("网络不可用,请检查网络设置");
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// A body means a form POST, files mean multipart, neither means a plain GET; post
			// passes no files and postFiles passes no body.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			} else if (files != null) {
				String boundary = "----solrano" + System.currentTimeMillis();
				conn.setDoOutput(true);
				// Chunked streaming sends the file bytes as they are read instead of buffering the
				// whole body to learn its length; 0 asks for the default chunk size.
				conn.setChunkedStreamingMode(0);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				OutputStream out = conn.getOutputStream();
				byte[] buf = new byte[8192];
				for (int i = 0; i < files.length; i++) {
					File f = new File(files[i]);
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file" + i + "\"; filename=\""
							+ f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					FileInputStream in = new FileInputStream(f);
					try {
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					// Each part ends with CRLF before the next boundary line; the closing boundary
					// below carries the trailing --.
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, is reported as a failure.
			if (code != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return http.fail("服务器出错(HTTP " + code + ")");
			}
			// The stream stays open; whoever reads mInStream has to close it.
			http.mInStream = conn.getInputStream();
		} catch (Exception e) {
			return http.fail("网络连接失败: " + e.getMessage());
		}
		return http;
	}
}
