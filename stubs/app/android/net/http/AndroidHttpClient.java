/*
 * Stand-in for android.net.http.AndroidHttpClient, which left the Android SDK with API 23. Only the
 * members this app calls; it hands on to Apache httpclient 4.5, which honours the JVM's proxy
 * properties (http.proxyHost / http.proxyPort).
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public final class AndroidHttpClient {
	private final CloseableHttpClient mClient;

	private AndroidHttpClient(CloseableHttpClient client) {
		mClient = client;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(HttpClientBuilder.create().useSystemProperties()
				.setUserAgent(userAgent).build());
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return mClient.execute(request);
	}

	public void close() {
		try {
			mClient.close();
		} catch (IOException e) {
		}
	}
}
