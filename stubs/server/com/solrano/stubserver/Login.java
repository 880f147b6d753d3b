package com.solrano.stubserver;

import com.solrano.stubserver.Server.User;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the server stand-in (stubs/server): where the socket is (get.aspx) and sign-in with the
 * linked accounts of a main user and the check of a stored session (reglogin.aspx). Sign-in is a
 * plain stand-in: any password passes.
 */
class Login {
	/** Linked accounts, by main user id. */
	private final Map<Integer, Set<Integer>> mRelated = new ConcurrentHashMap<Integer, Set<Integer>>();
	private final Server mServer;

	private Login(Server server) {
		mServer = server;
	}

	static void register(Server server) {
		Login l = new Login(server);
		server.page("comservice.example", "/get.aspx", r -> Server.gzipBase64("domain:localhost;port:" + server.socketPort()));
		server.page("c.example", "/clogin/reglogin.aspx", l::reglogin);
	}

	private Object reglogin(Server.Request r) {
		String method = r.param("method");
		int main = r.num("mainuserid");
		if (method.equals("login") || method.equals("check")) {
			User u = r.user;
			if (method.equals("check")) {
				// the app's session check at start: the stored lxt must still be this user's
				if (u == null || u.id != r.num("userid")) return Server.fail(101, "session expired, sign in again");
			} else {
				if (r.param("userid").trim().isEmpty()) return Server.fail(1, "no user name");
				u = mServer.signIn(r.param("userid"));
				if (main > 0 && main != u.id) related(main).add(u.id);
			}
			Map<String, Object> m = Server.ok();
			Map<String, Object> user = userFields(u);
			m.putAll(user);
			m.put("user", user);
			List<Object> userlist = Server.list();
			userlist.add(user);
			m.put("userlist", userlist);
			return Json.write(m);
		}
		if (method.equals("sync")) {
			Map<String, Object> m = Server.ok();
			List<Object> list = Server.list();
			for (int id : related(main)) {
				User u = mServer.user(id);
				Map<String, Object> row = new java.util.LinkedHashMap<String, Object>();
				row.put("rid", id);
				row.put("userid", main);
				row.put("relate_userid", id);
				row.put("relate_usernick", u.nick);
				row.put("relate_userface", u.face);
				row.put("relate_lxt", u.lxt);
				list.add(row);
			}
			m.put("list", list);
			return Json.write(m);
		}
		if (method.equals("delrelate")) {
			for (String id : r.param("userid").split(",")) {
				for (Set<Integer> s : mRelated.values()) s.remove(Integer.valueOf(id.trim()));
			}
			return Json.write(Server.ok());
		}
		return Server.fail(1, "unknown method");
	}

	private Set<Integer> related(int main) {
		return mRelated.computeIfAbsent(main, k -> ConcurrentHashMap.newKeySet());
	}

	static Map<String, Object> userFields(User u) {
		Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
		m.put("userid", u.id);
		m.put("lxt", u.lxt);
		m.put("nick", u.nick);
		m.put("userface", u.face);
		m.put("facebig", u.face);
		m.put("stone", 0);
		return m;
	}
}
