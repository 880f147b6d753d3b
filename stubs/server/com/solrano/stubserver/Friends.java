package com.solrano.stubserver;

import com.solrano.stubserver.Server.Request;
import com.solrano.stubserver.Server.User;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the server stand-in (stubs/server): friends, black lists, user search and cards,
 * signatures, feedback and the software update, the pages under http://c.example/clogin/. Each page
 * acts for the user whose lxt came with the request. A friendship is two rows, one each way, each
 * with its own itemno and memo name; the other side hears of an addition or removal by a "friend"
 * frame {userid, friuserid, type 1 add / 0 remove, info: its row}. A user with a verification
 * question gets requests as a system message from 9100 (content2 = the request's itemno), answered
 * on friendaccept.aspx.
 */
public class Friends {
	/** versionCode of the newest build, and the build itself (any bytes: the client checks its md5). */
	public static final int NEWEST = 2;
	static final byte[] APK = "solrano message build 2".getBytes();
	private static final Map<Server, Friends> ALL = new ConcurrentHashMap<Server, Friends>();

	static class Row {
		int itemno, typeid;
		String memo = "";
	}

	private final Server mServer;
	private final AtomicInteger mItemNo = new AtomicInteger(1000);
	/** userid → friuserid → that user's row. */
	private final Map<Integer, Map<Integer, Row>> mFriends = new ConcurrentHashMap<Integer, Map<Integer, Row>>();
	/** userid → blacked userid → itemno. */
	private final Map<Integer, Map<Integer, Integer>> mBlack = new ConcurrentHashMap<Integer, Map<Integer, Integer>>();
	private final Map<Integer, String> mQuestion = new ConcurrentHashMap<Integer, String>();
	/** request itemno → {from, to}. */
	private final Map<Integer, int[]> mRequests = new ConcurrentHashMap<Integer, int[]>();
	/** Feedback kept, by user. */
	public final Map<Integer, List<String>> feedback = new ConcurrentHashMap<Integer, List<String>>();

	private Friends(Server server) {
		mServer = server;
	}

	static void register(Server s) {
		Friends f = new Friends(s);
		ALL.put(s, f);
		f.page("friendlist.aspx", f::list);
		f.page("friendadd.aspx", f::add);
		f.page("friendaccept.aspx", f::accept);
		f.page("frienddel.aspx", f::del);
		f.page("friendmemo.aspx", f::memo);
		f.page("black.aspx", f::black);
		f.page("usersearch.aspx", f::search);
		f.page("userinfo.aspx", f::info);
		f.page("signname.aspx", f::sign);
		f.page("feedback.aspx", f::feedback);
		f.page("softupdate.aspx", f::update);
		s.page("c.example", "/download/solrano.apk", r -> APK);
		Album.register(s);
	}

	public static Friends of(Server s) {
		return ALL.get(s);
	}

	/** Friend requests to userid need an answer to this question (null: anyone adds at once). */
	public void setQuestion(int userid, String question) {
		if (question == null) mQuestion.remove(userid);
		else mQuestion.put(userid, question);
	}

	public boolean areFriends(int a, int b) {
		return friends(a).containsKey(b) && friends(b).containsKey(a);
	}

	/** A page that needs a signed-in user. */
	private void page(String name, Server.Page p) {
		mServer.page("c.example", "/clogin/" + name, r -> r.user == null ? Server.fail(5, "请先登录") : p.answer(r));
	}

	private Map<Integer, Row> friends(int userid) {
		return mFriends.computeIfAbsent(userid, k -> new ConcurrentHashMap<Integer, Row>());
	}

	private Map<Integer, Integer> black(int userid) {
		return mBlack.computeIfAbsent(userid, k -> new ConcurrentHashMap<Integer, Integer>());
	}

	/** userid's row for friend f, as the client's FriendBean reads it. */
	private Map<String, Object> row(int userid, int f) {
		Row r = friends(userid).get(f);
		User u = mServer.user(f);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("itemno", r.itemno);
		m.put("userid", userid);
		m.put("typeid", r.typeid);
		m.put("friuserid", f);
		m.put("frinick", u.nick);
		m.put("img", u.face);
		m.put("memonick", r.memo.isEmpty() ? u.nick : r.memo);
		return m;
	}

	private void tell(int to, int other, int type) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userid", to);
		m.put("friuserid", other);
		m.put("type", type);
		if (type == 1) m.put("info", row(to, other));
		mServer.send(to, "friend", Json.write(m));
	}

	private void befriend(int a, int b, int typeid) {
		Row ra = new Row(), rb = new Row();
		ra.itemno = mItemNo.incrementAndGet();
		ra.typeid = typeid;
		rb.itemno = mItemNo.incrementAndGet();
		friends(a).put(b, ra);
		friends(b).put(a, rb);
	}

	/** Ends a friendship and tells the other side; false when there was none. */
	private boolean unfriend(int me, int other) {
		boolean was = friends(me).remove(other) != null;
		if (friends(other).remove(me) != null) tell(other, me, 0);
		return was;
	}

	private Object list(Request r) {
		int size = Math.max(1, r.num("pagesize")), p = Math.max(1, r.num("p"));
		List<Object> all = Server.list();
		for (int f : new TreeMap<Integer, Row>(friends(r.user.id)).keySet()) all.add(row(r.user.id, f));
		Map<String, Object> m = Server.ok();
		m.put("total", all.size());
		m.put("page", p);
		m.put("totalpage", (all.size() + size - 1) / size);
		m.put("list", all.subList(Math.min(all.size(), (p - 1) * size), Math.min(all.size(), p * size)));
		return Json.write(m);
	}

	private Object add(Request r) {
		int me = r.user.id;
		User f = mServer.user(r.num("friuserid"));
		if (f == null || f.id == me) return Server.fail(5, "没有这个用户");
		if (friends(me).containsKey(f.id)) return Server.fail(5, "你们已经是好友");
		if (black(f.id).containsKey(me)) return Server.fail(5, "对方拒绝添加");
		Map<String, Object> m = Server.ok();
		String question = mQuestion.get(f.id);
		if (question != null && !r.params.containsKey("answer")) {
			m.put("itemno", -6);
			m.put("msg", question);
			return Json.write(m);
		}
		if (question != null) {
			int itemno = mItemNo.incrementAndGet();
			mRequests.put(itemno, new int[] { me, f.id });
			Map<String, Object> sys = new LinkedHashMap<String, Object>();
			sys.put("senderid", 9100);
			sys.put("sendernick", "系统消息");
			sys.put("receiverid", f.id);
			sys.put("msgid", itemno);
			sys.put("content", r.user.nick + "(" + me + ")请求加你为好友,回答: " + r.param("answer"));
			sys.put("content2", "" + itemno);
			sys.put("havemore", 0);
			sys.put("writetime", System.currentTimeMillis());
			sys.put("userface", "");
			sys.put("groupid", 0);
			mServer.send(f.id, "message", Json.write(sys));
			m.put("msg", "好友请求已发送,等待对方验证");
			return Json.write(m);
		}
		befriend(me, f.id, r.num("typeid"));
		tell(f.id, me, 1);
		m.put("itemno", friends(me).get(f.id).itemno);
		m.put("info", row(me, f.id));
		return Json.write(m);
	}

	private Object accept(Request r) {
		int[] req = mRequests.get(r.num("itemno"));
		if (req == null || req[1] != r.user.id) return Server.fail(5, "请求已失效");
		mRequests.remove(r.num("itemno"));
		Map<String, Object> m = Server.ok();
		if (r.num("processtype") != 1) {
			m.put("msg", "已拒绝");
			return Json.write(m);
		}
		if (!friends(req[1]).containsKey(req[0])) {
			befriend(req[1], req[0], 0);
			tell(req[0], req[1], 1);
		}
		m.put("info", row(req[1], req[0]));
		return Json.write(m);
	}

	private Object del(Request r) {
		for (String id : r.param("friuserids").split(",")) {
			if (!id.trim().isEmpty()) unfriend(r.user.id, Integer.parseInt(id.trim()));
		}
		return Json.write(Server.ok());
	}

	private Object memo(Request r) {
		Row row = friends(r.user.id).get(r.num("friuserid"));
		if (row == null || row.itemno != r.num("itemno")) return Server.fail(5, "不是你的好友");
		if (r.param("memonick").trim().isEmpty()) return Server.fail(5, "备注名不能为空");
		row.memo = r.param("memonick").trim();
		return Server.done("备注名已修改");
	}

	private Object black(Request r) {
		int me = r.user.id;
		if (r.param("method").equals("del")) {
			if (!black(me).values().remove(r.num("itemno"))) return Server.fail(5, "不在黑名单中");
			return Json.write(Server.ok());
		}
		List<Object> list = Server.list();
		for (String id : r.param("friuserids").split(",")) {
			User u = id.trim().isEmpty() ? null : mServer.user(Integer.parseInt(id.trim()));
			if (u == null || u.id == me) continue;
			unfriend(me, u.id);
			int itemno = black(me).computeIfAbsent(u.id, k -> mItemNo.incrementAndGet());
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("itemno", itemno);
			row.put("friuserid", u.id);
			row.put("frinick", u.nick);
			row.put("img", u.face);
			list.add(row);
		}
		if (list.isEmpty()) return Server.fail(5, "没有这个用户");
		Map<String, Object> m = Server.ok();
		m.put("msg", "Added to the black list");
		m.put("list", list);
		return Json.write(m);
	}

	private Object search(Request r) {
		String key = r.param("key").trim().toLowerCase();
		int size = Math.max(1, r.num("pagesize")), p = Math.max(1, r.num("p"));
		List<Object> all = Server.list();
		for (User u : new TreeMap<Integer, User>(mServer.mUsers).values()) {
			if (key.isEmpty() || !(("" + u.id).equals(key) || u.nick.toLowerCase().contains(key))) continue;
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("friuserid", u.id);
			row.put("frinick", u.nick);
			row.put("img", u.face);
			all.add(row);
		}
		Map<String, Object> m = Server.ok();
		m.put("total", all.size());
		m.put("list", all.subList(Math.min(all.size(), (p - 1) * size), Math.min(all.size(), p * size)));
		return Json.write(m);
	}

	private Object info(Request r) {
		User u = mServer.user(r.num("friuserid"));
		if (u == null) return Server.fail(5, "没有这个用户");
		Map<String, Object> s = new LinkedHashMap<String, Object>();
		s.put("userid", u.id);
		s.put("nick", u.nick);
		s.put("img", u.face);
		s.put("signname", u.sign);
		s.put("sex", 0);
		Map<String, Object> m = Server.ok();
		m.put("simpleuser", s);
		return Json.write(m);
	}

	private Object sign(Request r) {
		r.user.sign = r.param("signname").trim();
		return Server.done("签名已修改");
	}

	private Object feedback(Request r) {
		if (r.param("content").trim().isEmpty()) return Server.fail(5, "请写下你的意见");
		feedback.computeIfAbsent(r.user.id, k -> new java.util.concurrent.CopyOnWriteArrayList<String>()).add(r.param("content"));
		return Server.done("谢谢你的意见");
	}

	private Object update(Request r) throws Exception {
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(APK)) md5.append(String.format("%02x", b));
		Map<String, Object> m = Server.ok();
		m.put("msg", "新版本 " + NEWEST + ": 好友与相册");
		m.put("newversion", NEWEST);
		m.put("downurl", "http://c.example/download/solrano.apk");
		m.put("md5", md5.toString());
		return Json.write(m);
	}
}
