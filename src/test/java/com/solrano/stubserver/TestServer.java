package com.solrano.stubserver;

import android.content.Intent;

import com.solrano.frame.service.CSolranoCommService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The server stand-in for tests: one a test JVM, reached as the JVM's http proxy. */
public class TestServer {
	private static Server sServer;

	public static synchronized Server get() throws Exception {
		if (sServer == null) {
			sServer = new Server();
			sServer.start(0, 0);
		}
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(sServer.httpPort()));
		return sServer;
	}

	/** The app's socket service started for userid, once the server has that user online. */
	public static ServiceController<CSolranoCommService> online(int userid) throws Exception {
		ServiceController<CSolranoCommService> s = Robolectric.buildService(CSolranoCommService.class,
				new Intent().putExtra(CSolranoCommService.USER_ID, userid)).create().startCommand(0, 1);
		if (!await(() -> sServer.isOnline(userid))) {
			throw new AssertionError("user " + userid + " is not online");
		}
		return s;
	}

	/** Waits up to ten seconds for a condition. */
	public static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		return done.getAsBoolean();
	}
}
