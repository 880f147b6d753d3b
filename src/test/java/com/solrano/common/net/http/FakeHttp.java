/*
 * Runs a JDK HttpServer on a free local port and makes the JVM send plain http through it by
 * setting the proxy properties, so a URL with any host reaches it. Replies come from REPLIES keyed
 * by path, and unknown paths get 404 with an empty body. The last request's URI and body are kept
 * in static fields for tests to check.
 */
package com.solrano.common.net.http;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** In-test HTTP server reached as the JVM's http proxy: answers by path, keeps the last request. */
public class FakeHttp {
	/**
	 * Each value is {Integer status, String body}; the handler's casts fail on any other types.
	 */
	public static final Map<String, Object[]> REPLIES = new HashMap<String, Object[]>();
	public static String lastUri, lastBody;
	private static HttpServer sServer;

	public static void start() throws Exception {
		// One server serves the whole JVM; later calls only point the proxy back at it, which
		// matters after unreachable has moved it.
		if (sServer == null) {
			sServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			sServer.createContext("/", ex -> {
				// Through a proxy the request URI is absolute, with scheme and host, so tests
				// compare full URLs.
				lastUri = ex.getRequestURI().toString();
				lastBody = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
				Object[] r = REPLIES.getOrDefault(ex.getRequestURI().getPath(), new Object[] { 404, "" });
				byte[] b = ((String) r[1]).getBytes("UTF-8");
				ex.sendResponseHeaders((Integer) r[0], b.length);
				OutputStream out = ex.getResponseBody();
				out.write(b);
				out.close();
			});
			sServer.start();
		}
		proxy(sServer.getAddress().getPort());
	}

	/** Points the proxy at a port nothing listens on. */
	public static void unreachable() throws Exception {
		// Binding port 0 and closing at once yields a port that was free a moment ago, so
		// connections through the proxy are refused.
		ServerSocket s = new ServerSocket(0);
		s.close();
		proxy(s.getLocalPort());
	}

	private static void proxy(int port) {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}
}
