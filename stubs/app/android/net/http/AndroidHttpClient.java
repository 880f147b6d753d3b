/*
 * Stand-in for android.net.http.AndroidHttpClient, which left the Android SDK with API 23. Only the
 * members this app calls. It sends the request through java.net's HttpURLConnection, which honours
 * the JVM's proxy properties (http.proxyHost / http.proxyPort), and hands the reply back as the
 * org.apache.http types the callers read (httpclient's own client builder fails on a host whose
 * android.jar carries older org.apache.http.conn.ssl classes).
 */
package android.net.http;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;

public final class AndroidHttpClient {
	private final String mUserAgent;

	private AndroidHttpClient(String userAgent) {
		mUserAgent = userAgent;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) request.getURI().toURL().openConnection();
		conn.setRequestMethod(request.getMethod());
		conn.setRequestProperty("User-Agent", mUserAgent);
		int status = conn.getResponseCode();
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, conn.getResponseMessage());
		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(status < 400 ? conn.getInputStream() : conn.getErrorStream());
		entity.setContentLength(conn.getContentLengthLong());
		response.setEntity(entity);
		return response;
	}

	public void close() {
	}
}
