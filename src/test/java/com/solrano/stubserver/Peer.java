package com.solrano.stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** The other user of a test: signed in to the server over a plain socket, one frame a line, acknowledging each. */
public class Peer {
	public final Server.User user;
	/** Frames received, feedback aside. */
	public final List<Map<String, Object>> frames = new CopyOnWriteArrayList<Map<String, Object>>();
	private final Socket mSocket;
	private final Writer mOut;

	public Peer(Server server, String name) throws IOException {
		user = server.signIn(name);
		mSocket = new Socket("localhost", server.socketPort());
		mOut = new OutputStreamWriter(mSocket.getOutputStream(), StandardCharsets.UTF_8);
		Map<String, Object> who = new LinkedHashMap<String, Object>();
		who.put("userid", user.id);
		who.put("lxt", user.lxt);
		send("login", Json.write(who));
		Thread t = new Thread(this::read, "peer-" + name);
		t.setDaemon(true);
		t.start();
	}

	public void send(String cmd, String jsonmessage) throws IOException {
		send(cmd, jsonmessage, UUID.randomUUID().toString());
	}

	private synchronized void send(String cmd, String jsonmessage, String pkid) throws IOException {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("cmd", cmd);
		f.put("userid", user.id);
		f.put("jsonmessage", jsonmessage);
		f.put("pkid", pkid);
		mOut.write(Json.write(f) + "\n");
		mOut.flush();
	}

	/** Sends text to the user to as the client does; groupid is the group's id for a group's message, else 0. */
	public void message(int to, String text, int groupid) throws IOException {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("senderid", user.id);
		m.put("receiverid", to);
		m.put("message", text);
		m.put("rnd", "1");
		m.put("msgrid", 1);
		m.put("groupid", groupid);
		send("MESSAGE", Json.write(m));
	}

	/** The payload of the first frame of cmd received, waiting for it up to ten seconds; null if none came. */
	public Map<String, Object> await(String cmd) throws InterruptedException {
		TestServer.await(() -> first(cmd) != null);
		return first(cmd);
	}

	private Map<String, Object> first(String cmd) {
		for (Map<String, Object> f : frames) {
			if (cmd.equals(f.get("cmd"))) return Json.object(String.valueOf(f.get("jsonmessage")));
		}
		return null;
	}

	public void close() throws IOException {
		mSocket.close();
	}

	private void read() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				Map<String, Object> f = Json.object(line);
				if ("feedback".equals(f.get("cmd"))) continue;
				frames.add(f);
				send("feedback", "", String.valueOf(f.get("pkid")));
			}
		} catch (IOException e) {
		}
	}
}
