package com.solrano.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the messaging server the app talks to: a small working replacement in plain Java,
 * state in memory, every answer computed from that state. HTTP pages are answered by Host and path,
 * as a proxy would be (the app reaches it through http.proxyHost/http.proxyPort); frames travel over
 * a socket, one SocketMessage JSON a line. Sign-in is a plain stand-in: any name with any password.
 * Start: java com.solrano.stubserver.Server [httpPort [socketPort]].
 */
public class Server {

	/** One HTTP request: its page, its parameters (query and form), its files and its session's user. */
	public static class Request {
		public String host, path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> fileNames = new HashMap<String, String>();
		public User user;

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int num(String name) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/** Answers a page: a String (JSON or text), byte[] (a file) or null (not found). */
	public interface Page {
		Object answer(Request r) throws Exception;
	}

	/** Handles a frame from a signed-in user; frame holds cmd, userid, jsonmessage and pkid. */
	public interface FrameHandler {
		void handle(User from, Map<String, Object> frame) throws Exception;
	}

	public static class User {
		public int id;
		public String name, nick, face = "", sign = "", lxt;
	}

	private final Map<String, Page> mPages = new ConcurrentHashMap<String, Page>();
	private final Map<String, FrameHandler> mFrames = new ConcurrentHashMap<String, FrameHandler>();
	final Map<Integer, User> mUsers = new ConcurrentHashMap<Integer, User>();
	private final Map<String, User> mTokens = new ConcurrentHashMap<String, User>();
	private final Map<Integer, Socket> mOnline = new ConcurrentHashMap<Integer, Socket>();
	/** Frames for each user not yet acknowledged by a feedback, by pkid. */
	private final Map<Integer, Map<String, String>> mOutbox = new ConcurrentHashMap<Integer, Map<String, String>>();
	/** pkids of the frames handled: a frame sent again is acknowledged, not handled twice. */
	private final java.util.Set<String> mSeen = ConcurrentHashMap.newKeySet();
	private HttpServer mHttp;
	private ServerSocket mSocket;
	private int mHttpPort, mSocketPort;

	public Server() {
		Login.register(this);
		Friends.register(this);
		Groups.register(this);
		Rooms.register(this);
		Messages.register(this);
	}

	public static void main(String[] args) throws IOException {
		Server s = new Server();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("server: http (proxy) port " + s.httpPort() + ", socket port " + s.socketPort());
	}

	/** Starts (or starts again, state kept) on the given ports; 0 takes a free one. */
	public synchronized void start(int httpPort, int socketPort) throws IOException {
		mSocket = new ServerSocket();
		mSocket.setReuseAddress(true);
		mSocket.bind(new InetSocketAddress("localhost", socketPort));
		mSocketPort = mSocket.getLocalPort();
		mHttp = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
		mHttp.createContext("/", this::serve);
		mHttp.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		mHttp.start();
		mHttpPort = mHttp.getAddress().getPort();
		final ServerSocket listening = mSocket;
		Thread t = new Thread(() -> {
			while (!listening.isClosed()) {
				try {
					Socket c = listening.accept();
					new Thread(() -> talk(c), "server-conn").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "server-accept");
		t.setDaemon(true);
		t.start();
	}

	/** Stops listening and drops every connection; the state stays for a later start. */
	public synchronized void stop() {
		try {
			mSocket.close();
		} catch (IOException e) {
		}
		for (Socket c : mOnline.values()) close(c);
		mOnline.clear();
		mHttp.stop(0);
	}

	public int httpPort() {
		return mHttpPort;
	}

	public int socketPort() {
		return mSocketPort;
	}

	public void page(String host, String path, Page p) {
		mPages.put(host + path, p);
	}

	public void frame(String cmd, FrameHandler h) {
		mFrames.put(cmd.toLowerCase(), h);
	}

	// ---- users and sessions

	/** The user a name signs in as: a number of 10000 or more is that id, another name the next free id. */
	public synchronized User signIn(String name) {
		int id = 0;
		try {
			id = Integer.parseInt(name.trim());
		} catch (NumberFormatException e) {
		}
		if (id < 10000) {
			for (User u : mUsers.values()) {
				if (u.name.equals(name)) return u;
			}
			for (id = 10000; mUsers.containsKey(id); id++) ;
		}
		User u = mUsers.get(id);
		if (u == null) {
			u = new User();
			u.id = id;
			u.name = name;
			u.nick = name;
			u.lxt = UUID.randomUUID().toString().replace("-", "");
			mUsers.put(id, u);
			mTokens.put(u.lxt, u);
		}
		return u;
	}

	public User user(int id) {
		return mUsers.get(id);
	}

	public User byToken(String lxt) {
		return lxt == null ? null : mTokens.get(lxt);
	}

	// ---- frames

	/** Sends a frame to a user: delivered now when connected, else on their next sign-in, until acknowledged. */
	public void send(int userid, String cmd, String jsonmessage) {
		String pkid = UUID.randomUUID().toString();
		String line = frameLine(cmd, userid, jsonmessage, pkid);
		outbox(userid).put(pkid, line);
		Socket c = mOnline.get(userid);
		if (c != null) write(c, line);
	}

	public boolean isOnline(int userid) {
		return mOnline.containsKey(userid);
	}

	private Map<String, String> outbox(int userid) {
		return mOutbox.computeIfAbsent(userid, k -> new LinkedHashMap<String, String>());
	}

	private void talk(Socket c) {
		User me = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				Map<String, Object> f = Json.object(line);
				String cmd = String.valueOf(f.get("cmd")).toLowerCase();
				String pkid = String.valueOf(f.get("pkid"));
				if (cmd.equals("feedback")) {
					if (me != null) outbox(me.id).remove(pkid);
					continue;
				}
				if (cmd.equals("login")) {
					Map<String, Object> who = Json.object(String.valueOf(f.get("jsonmessage")));
					User u = byToken(String.valueOf(who.get("lxt")));
					if (u == null || who.get("userid") == null || u.id != ((Number) who.get("userid")).intValue()) {
						break;
					}
					me = u;
					Socket old = mOnline.put(me.id, c);
					if (old != null && old != c) {
						Map<String, Object> off = new LinkedHashMap<String, Object>();
						off.put("userid", me.id);
						off.put("message", "signed in elsewhere");
						write(old, frameLine("offline", me.id, Json.write(off), UUID.randomUUID().toString()));
						close(old);
					}
					write(c, feedback(pkid));
					for (String waiting : new ArrayList<String>(outbox(me.id).values())) write(c, waiting);
					continue;
				}
				if (me == null) break;
				write(c, feedback(pkid));
				FrameHandler h = mFrames.get(cmd);
				if (h != null && mSeen.add(pkid)) {
					try {
						h.handle(me, f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
		} finally {
			if (me != null) mOnline.remove(me.id, c);
			close(c);
		}
	}

	private static String frameLine(String cmd, int userid, String jsonmessage, String pkid) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("cmd", cmd);
		f.put("userid", userid);
		f.put("jsonmessage", jsonmessage);
		f.put("pkid", pkid);
		return Json.write(f);
	}

	private static String feedback(String pkid) {
		return frameLine("feedback", 0, pkid, pkid);
	}

	private static void write(Socket c, String line) {
		synchronized (c) {
			try {
				Writer w = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8);
				w.write(line + "\n");
				w.flush();
			} catch (IOException e) {
				close(c);
			}
		}
	}

	private static void close(Socket c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	// ---- HTTP

	private void serve(HttpExchange x) throws IOException {
		byte[] out;
		int status = 200;
		try {
			Request r = new Request();
			URI uri = x.getRequestURI();
			r.host = uri.getHost() != null ? uri.getHost() : x.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
			r.path = uri.getPath();
			form(r, uri.getRawQuery());
			byte[] body = readAll(x.getRequestBody());
			String type = x.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(r, body, type.substring(type.indexOf("boundary=") + 9));
			} else {
				form(r, new String(body, StandardCharsets.UTF_8));
			}
			r.user = byToken(r.params.get("lxt"));
			Page p = mPages.get(r.host + r.path);
			Object a = p == null ? null : p.answer(r);
			if (a == null) {
				status = 404;
				out = new byte[0];
			} else {
				out = a instanceof byte[] ? (byte[]) a : a.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = x.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void form(Request r, String text) throws IOException {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void multipart(Request r, byte[] body, String boundary) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head);
			String value = part.substring(head + 4, part.length() - 2);
			String name = field(headers, "name");
			String file = field(headers, "filename");
			if (file != null) {
				r.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
				r.fileNames.put(name, file);
			} else if (name != null) {
				form(r, name + "=" + java.net.URLEncoder.encode(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), "UTF-8"));
			}
		}
	}

	private static String field(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	/** base64(gzip(text)), as the client reads get.aspx. */
	static String gzipBase64(String text) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		GZIPOutputStream z = new GZIPOutputStream(b);
		z.write(text.getBytes(StandardCharsets.UTF_8));
		z.close();
		return Base64.getEncoder().encodeToString(b.toByteArray());
	}

	/** A reply bean: result 1, msg "", errortype 0, then the given fields. */
	public static Map<String, Object> ok() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", 1);
		m.put("msg", "");
		m.put("errortype", 0);
		return m;
	}

	/** A success reply whose msg says what was done. */
	public static String done(String msg) {
		Map<String, Object> m = ok();
		m.put("msg", msg);
		return Json.write(m);
	}

	/** A failed reply: result 0, the reason in msg, and an errortype. */
	public static String fail(int errortype, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", 0);
		m.put("msg", msg);
		m.put("errortype", errortype);
		return Json.write(m);
	}

	static List<Object> list() {
		return new ArrayList<Object>();
	}
}
