package com.solrano.stubserver;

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

	/** Waits up to ten seconds for a condition. */
	public static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		return done.getAsBoolean();
	}
}
