/*
 * Checks how SocketConnect finds the socket server: it asks get.aspx with the app version and
 * reads a base64, gzip-compressed reply of the form "domain:...;port:...", and it keeps its
 * built-in host and port when that request fails. The private singleton field is cleared by
 * reflection before and after each test; otherwise getInstance would return the instance an
 * earlier test built.
 */
package com.solrano.frame.service;

import static org.junit.Assert.assertEquals;

import com.solrano.common.net.http.FakeHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

/** Server discovery: get.aspx answers base64(gzip("domain:h;port:n")). */
@RunWith(RobolectricTestRunner.class)
public class SocketConnectTest {
	@Before
	@After
	public void clearInstance() throws Exception {
		// Clearing the static field with a null target only works because instance is static.
		Field f = SocketConnect.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void readsDomainAndPortFromGetAspx() throws Exception {
		// Builds the reply as the server would: gzip the text, then base64 the compressed bytes.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(bytes);
		gz.write("domain:chat.example;port:17777".getBytes("UTF-8"));
		gz.close();
		FakeHttp.start();
		FakeHttp.REPLIES.put("/get.aspx", new Object[] { 200, Base64.getEncoder().encodeToString(bytes.toByteArray()) });
		SocketConnect sc = SocketConnect.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("chat.example", sc.getIp());
		assertEquals(17777, sc.getPort());
		// The full URL with its host is seen because the request went through the FakeHttp proxy.
		assertEquals("http://comservice.example/get.aspx?version=1.0", FakeHttp.lastUri);
	}

	@Test
	public void keepsDefaultsWhenServerUnreachable() throws Exception {
		// Nothing listens on the proxy port, so the discovery request fails and the defaults must
		// remain.
		FakeHttp.unreachable();
		SocketConnect sc = SocketConnect.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("msgservice.example", sc.getIp());
		assertEquals(16666, sc.getPort());
	}
}
