package com.solrano.stubserver;

import com.solrano.stubserver.Server.Request;
import com.solrano.stubserver.Server.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the server stand-in (stubs/server): private messages. Frames: MESSAGE is delivered as
 * "message" to its receiver (to every other member for a group chat; a user not connected gets it
 * on sign-in) and answered with "msgconfirm" whose keyid is the rnd sent (state 0, or -2 and the
 * reason when refused); USERINFO is answered with "userinfo"; "read" goes on to the sender read.
 * Pages: pushsetting.aspx / pushsettinglist.aspx (a "pushstatechange" frame follows a change) and
 * chosen.aspx (template categories and texts) on comservice.example; upload.aspx on files.example
 * stores a file (part file0) and serves it back at http://files.example/<name>.
 */
class Messages {
	static final String FILES = "files.example";
	private final Server mServer;
	private final AtomicLong mMsgId = new AtomicLong(1000);
	/** Push flags by user, then by system sender. */
	private final Map<Integer, Map<Integer, Integer>> mPush = new ConcurrentHashMap<Integer, Map<Integer, Integer>>();
	private final AtomicLong mFileNo = new AtomicLong(1);
	/** Template categories, each a name and its texts. */
	private static final String[][] TEMPLATES = { { "Greetings", "Good morning!", "Have a nice day." },
			{ "Holidays", "Happy new year!", "Happy holidays to you and yours." } };

	private Messages(Server server) {
		mServer = server;
	}

	static void register(Server s) {
		Messages m = new Messages(s);
		s.frame("message", m::message);
		s.frame("userinfo", m::userInfo);
		s.frame("read", m::read);
		s.page("comservice.example", "/pushsetting.aspx", m::pushSetting);
		s.page("comservice.example", "/pushsettinglist.aspx", m::pushSettingList);
		s.page("comservice.example", "/chosen.aspx", m::chosen);
		s.page(FILES, "/upload.aspx", m::upload);
	}

	private static Map<String, Object> payload(Map<String, Object> frame) {
		return Json.object(String.valueOf(frame.get("jsonmessage")));
	}

	private static int num(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	private void message(User from, Map<String, Object> frame) {
		Map<String, Object> send = payload(frame);
		int receiver = num(send, "receiverid"), groupid = num(send, "groupid");
		List<Integer> to = new ArrayList<Integer>();
		String refused = null;
		if (groupid > 0) {
			to = Groups.members(mServer, groupid);
			if (!to.remove(Integer.valueOf(from.id))) refused = "not a member of this group";
		} else if (mServer.user(receiver) == null) {
			refused = "no such user";
		} else {
			to.add(receiver);
		}
		Map<String, Object> confirm = new LinkedHashMap<String, Object>();
		confirm.put("state", refused == null ? 0 : -2);
		confirm.put("message", refused == null ? "" : refused);
		confirm.put("keyid", String.valueOf(send.get("rnd")));
		mServer.send(from.id, "msgconfirm", Json.write(confirm));
		if (refused != null) return;
		for (int id : to) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("senderid", from.id);
			m.put("sendernick", from.nick);
			m.put("receiverid", id);
			m.put("msgid", mMsgId.incrementAndGet());
			m.put("content", html(String.valueOf(send.get("message"))));
			m.put("content2", "");
			m.put("havemore", 0);
			m.put("writetime", System.currentTimeMillis());
			m.put("userface", from.face);
			m.put("groupid", groupid);
			mServer.send(id, "message", Json.write(m));
		}
	}

	/** Text as the server sends it: HTML-escaped; the app decodes it with HTMLDecoder. */
	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Name and face of a user (isgroup 0) or name and icon of a group (isgroup 1); empty when unknown. */
	private void userInfo(User from, Map<String, Object> frame) {
		Map<String, Object> ask = payload(frame);
		int id = num(ask, "auserid");
		User u = mServer.user(id);
		String[] who = num(ask, "isgroup") == 1 ? Groups.nameAndIcon(mServer, id) : u == null ? null : new String[] { u.nick, u.face };
		ask.put("uid", from.id);
		ask.put("anick", who == null ? "" : who[0]);
		ask.put("auserface", who == null ? "" : who[1]);
		mServer.send(from.id, "userinfo", Json.write(ask));
	}

	/** The reader (userid) has read what senderid sent: senderid is told. */
	private void read(User from, Map<String, Object> frame) {
		int sender = num(payload(frame), "senderid");
		if (mServer.user(sender) != null) mServer.send(sender, "read", String.valueOf(frame.get("jsonmessage")));
	}

	private Map<Integer, Integer> push(int userid) {
		return mPush.computeIfAbsent(userid, k -> new ConcurrentHashMap<Integer, Integer>());
	}

	private Object pushSetting(Request r) {
		if (r.user == null) return Server.fail(1, "not signed in");
		int sender = r.num("pushsender"), flag = r.num("flag");
		push(r.user.id).put(sender, flag);
		mServer.send(r.user.id, "pushstatechange", "uid:" + r.user.id + ";pushsender:" + sender + ";flag:" + flag);
		return Server.done(flag == 2 ? "Messages from this user are blocked" : flag == 1 ? "Messages from this user come without notice" : "Messages from this user are notified");
	}

	private Object pushSettingList(Request r) {
		int uid = r.num("uid") > 0 ? r.num("uid") : r.user == null ? 0 : r.user.id;
		List<Object> list = Server.list();
		for (Map.Entry<Integer, Integer> e : push(uid).entrySet()) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			User sender = mServer.user(e.getKey());
			row.put("rid", list.size() + 1);
			row.put("userid", uid);
			row.put("pushsender", e.getKey());
			row.put("flag", e.getValue());
			row.put("nick", sender == null ? "" : sender.nick);
			list.add(row);
		}
		Map<String, Object> m = Server.ok();
		m.put("list", list);
		return Json.write(m);
	}

	/** step 1: the categories {cid, cname, num}; step 2: the texts {nid, cid, cname, msg} of cid. */
	private Object chosen(Request r) {
		List<Object> list = Server.list();
		for (int c = 0; c < TEMPLATES.length; c++) {
			String[] cat = TEMPLATES[c];
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			if (r.num("step") == 1) {
				row.put("cid", c + 1);
				row.put("cname", cat[0]);
				row.put("num", cat.length - 1);
				list.add(row);
			} else if (r.num("cid") == c + 1) {
				for (int n = 1; n < cat.length; n++) {
					row = new LinkedHashMap<String, Object>();
					row.put("nid", (c + 1) * 100 + n);
					row.put("cid", c + 1);
					row.put("cname", cat[0]);
					row.put("msg", cat[n]);
					list.add(row);
				}
			}
		}
		Map<String, Object> m = Server.ok();
		m.put("list", list);
		return Json.write(m);
	}

	/** Stores part file0 and answers its public URL in actpath (and prevpath). */
	private Object upload(Request r) {
		byte[] data = r.files.get("file0");
		if (r.user == null) return Server.fail(1, "not signed in");
		if (data == null) return Server.fail(2, "no file");
		String name = mFileNo.getAndIncrement() + "_" + r.fileNames.get("file0").replaceAll("[^A-Za-z0-9._-]", "_");
		mServer.page(FILES, "/" + name, q -> data);
		if (r.num("businessType") == 1) Album.of(mServer).add(r.user.id, r.param("title"), data);
		Map<String, Object> m = Server.ok();
		m.put("actpath", "http://" + FILES + "/" + name);
		m.put("prevpath", "http://" + FILES + "/" + name);
		m.put("key", r.param("key"));
		return Json.write(m);
	}
}
