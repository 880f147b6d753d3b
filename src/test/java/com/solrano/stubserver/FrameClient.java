package com.solrano.stubserver;

import java.io.BufferedReader;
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

/** A second signed-in user for tests: a bare socket that signs in, sends frames and keeps the frames it receives. */
public class FrameClient implements AutoCloseable {
	public final List<Map<String, Object>> received = new CopyOnWriteArrayList<Map<String, Object>>();
	private final Socket mSocket;
	private final Writer mOut;

	public FrameClient(Server server, Server.User u) throws Exception {
		mSocket = new Socket("localhost", server.socketPort());
		mOut = new OutputStreamWriter(mSocket.getOutputStream(), StandardCharsets.UTF_8);
		Map<String, Object> who = new LinkedHashMap<String, Object>();
		who.put("userid", u.id);
		who.put("lxt", u.lxt);
		send("login", u.id, Json.write(who));
		Thread t = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null; ) {
					Map<String, Object> f = Json.object(line);
					if ("feedback".equals(f.get("cmd"))) continue;
					received.add(f);
					send("feedback", 0, String.valueOf(f.get("pkid")));
				}
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
		TestServer.await(() -> server.isOnline(u.id));
	}

	public synchronized void send(String cmd, int userid, String jsonmessage) throws Exception {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("cmd", cmd);
		f.put("userid", userid);
		f.put("jsonmessage", jsonmessage);
		f.put("pkid", cmd.equals("feedback") ? jsonmessage : UUID.randomUUID().toString());
		mOut.write(Json.write(f) + "\n");
		mOut.flush();
	}

	/** The jsonmessage of each received frame with that cmd. */
	public List<String> of(String cmd) {
		List<String> l = new CopyOnWriteArrayList<String>();
		for (Map<String, Object> f : received) {
			if (cmd.equalsIgnoreCase(String.valueOf(f.get("cmd")))) l.add(String.valueOf(f.get("jsonmessage")));
		}
		return l;
	}

	@Override
	public void close() throws Exception {
		mSocket.close();
	}
}
