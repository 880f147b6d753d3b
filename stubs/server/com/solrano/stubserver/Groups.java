package com.solrano.stubserver;

import com.solrano.stubserver.Server.Request;
import com.solrano.stubserver.Server.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the server stand-in (stubs/server): groups. A group has an owner, members (each with a
 * receive setting), a name, an announcement and a join permission (entertype 0 everyone, 1 verify,
 * 2 nobody); notices are join applications (type 2, to the owner) and invitations (type 3, to the
 * invitee), each accepted or refused by the user it is addressed to. Pages under
 * http://comservice.example/: group, groupcreate, groupedit, groupsearch, hotgroups, groupset,
 * groupjoin, groupexit, groupdismiss, groupuser, groupinvite, groupnotice, getuserinfo (.aspx).
 * A member removed from a group gets the frame grouprefresh "type;groupid;userid;message", type 1
 * removed by the owner, 2 group dismissed.
 */
class Groups {
	static final int MAX_MEMBERS = 100;
	private static final Map<Server, Groups> sByServer = new ConcurrentHashMap<Server, Groups>();

	static class Group {
		int id, owner, entertype;
		String name, icon = "", notice = "";
		long writetime = System.currentTimeMillis();
		/** Member id to receive setting, the owner first. */
		final Map<Integer, Integer> members = new LinkedHashMap<Integer, Integer>();
	}

	static class Notice {
		int rid, groupid, type, userid, to, dealflag;
		String msg;
		long writetime = System.currentTimeMillis();
	}

	private final Server mServer;
	private final Map<Integer, Group> mGroups = new LinkedHashMap<Integer, Group>();
	private final List<Notice> mNotices = new ArrayList<Notice>();
	/** Group ids are 10000 or more, as the chat screen sends only to such ids; far above the users' ids. */
	private int mNextGroup = 900000, mNextNotice = 1;

	private Groups(Server server) {
		mServer = server;
	}

	static void register(Server s) {
		Groups g = new Groups(s);
		sByServer.put(s, g);
		String h = "comservice.example";
		s.page(h, "/group.aspx", g::group);
		s.page(h, "/groupcreate.aspx", g::create);
		s.page(h, "/groupedit.aspx", g::edit);
		s.page(h, "/groupsearch.aspx", g::search);
		s.page(h, "/hotgroups.aspx", g::hot);
		s.page(h, "/groupset.aspx", g::set);
		s.page(h, "/groupjoin.aspx", g::join);
		s.page(h, "/groupexit.aspx", g::exit);
		s.page(h, "/groupdismiss.aspx", g::dismiss);
		s.page(h, "/groupuser.aspx", g::users);
		s.page(h, "/groupinvite.aspx", g::invite);
		s.page(h, "/groupnotice.aspx", g::notice);
		s.page(h, "/getuserinfo.aspx", g::userInfo);
	}

	/** The members of a group on that server, the owner first; empty when there is no such group. */
	static List<Integer> members(Server s, int groupid) {
		Groups g = sByServer.get(s);
		synchronized (g) {
			Group gr = g.mGroups.get(groupid);
			return gr == null ? new ArrayList<Integer>() : new ArrayList<Integer>(gr.members.keySet());
		}
	}

	/** A group's name and icon on that server; null when there is no such group. */
	static String[] nameAndIcon(Server s, int groupid) {
		Groups g = sByServer.get(s);
		synchronized (g) {
			Group gr = g.mGroups.get(groupid);
			return gr == null ? null : new String[] { gr.name, gr.icon };
		}
	}

	private synchronized Object group(Request r) {
		int gid = r.num("groupid");
		if (gid == 0) {
			int uid = r.num("uid") > 0 ? r.num("uid") : r.user == null ? 0 : r.user.id;
			List<Object> list = Server.list();
			for (Group g : mGroups.values()) {
				if (g.members.containsKey(uid)) list.add(fields(g, uid));
			}
			Map<String, Object> m = Server.ok();
			m.put("grouplist", list);
			return Json.write(m);
		}
		Group g = mGroups.get(gid);
		if (g == null) return Server.fail(1, "no such group");
		Map<String, Object> m = Server.ok();
		m.put("group", fields(g, r.user == null ? 0 : r.user.id));
		List<Object> list = Server.list();
		for (Map.Entry<Integer, Integer> e : g.members.entrySet()) {
			User u = mServer.user(e.getKey());
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("rid", e.getKey());
			row.put("groupid", g.id);
			row.put("userid", u.id);
			row.put("nick", u.nick);
			row.put("gnick", "");
			row.put("isadmin", u.id == g.owner ? 1 : 0);
			row.put("maxmsgid", 0);
			row.put("rec_setting", e.getValue());
			row.put("writetime", g.writetime);
			row.put("userface", u.face);
			list.add(row);
		}
		m.put("userlist", list);
		return Json.write(m);
	}

	private Map<String, Object> fields(Group g, int viewer) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("groupid", g.id);
		m.put("groupname", g.name);
		m.put("userid", g.owner);
		m.put("nick", mServer.user(g.owner).nick);
		m.put("groupicon", g.icon);
		m.put("usercount", g.members.size());
		m.put("entertype", g.entertype);
		m.put("notice", g.notice);
		int open = 0;
		for (Notice n : mNotices) {
			if (n.groupid == g.id && n.to == viewer && n.dealflag == 0) open++;
		}
		m.put("noticecount", open);
		m.put("writetime", g.writetime);
		return m;
	}

	private synchronized Object create(Request r) {
		if (r.user == null) return Server.fail(1, "not signed in");
		String name = r.param("groupname").trim();
		if (name.isEmpty()) return Server.fail(2, "the group needs a name");
		Group g = new Group();
		g.id = mNextGroup++;
		g.name = name;
		g.owner = r.user.id;
		g.members.put(r.user.id, 0);
		for (int id : ids(r.param("users"))) {
			if (g.members.size() < MAX_MEMBERS) g.members.put(id, 0);
		}
		mGroups.put(g.id, g);
		Map<String, Object> m = Server.ok();
		m.put("groupid", g.id);
		m.put("groupname", g.name);
		m.put("groupicon", g.icon);
		return Json.write(m);
	}

	private synchronized Object edit(Request r) {
		Group g = mGroups.get(r.num("groupid"));
		if (g == null) return Server.fail(1, "no such group");
		if (r.user == null || r.user.id != g.owner) return Server.fail(2, "only the owner may change the group");
		switch (r.num("type")) {
		case 1:
			if (r.param("groupname").trim().isEmpty()) return Server.fail(3, "the group needs a name");
			g.name = r.param("groupname").trim();
			break;
		case 2:
			g.notice = r.param("groupnotice");
			break;
		case 3:
			if (r.num("entertype") < 0 || r.num("entertype") > 2) return Server.fail(3, "no such permission");
			g.entertype = r.num("entertype");
			break;
		case 4:
			g.icon = r.param("groupicon");
			break;
		default:
			return Server.fail(3, "unknown change");
		}
		return Server.done(new String[] { "", "The group name is changed", "The announcement is changed",
				"The join permission is changed", "The group icon is changed" }[r.num("type")]);
	}

	private synchronized Object search(Request r) {
		String word = r.param("word").trim().toLowerCase();
		List<Group> found = new ArrayList<Group>();
		for (Group g : mGroups.values()) {
			if (g.name.toLowerCase().contains(word) || String.valueOf(g.id).equals(word)) found.add(g);
		}
		return page(found, r);
	}

	private synchronized Object hot(Request r) {
		List<Group> all = new ArrayList<Group>(mGroups.values());
		all.sort((a, b) -> b.members.size() - a.members.size());
		return page(all, r);
	}

	/** One page (p from 1, pagesize, 10 when absent) of groups as a grouplist. */
	private Object page(List<Group> groups, Request r) {
		int size = r.num("pagesize") > 0 ? r.num("pagesize") : 10, from = (Math.max(r.num("p"), 1) - 1) * size;
		List<Object> list = Server.list();
		for (int i = from; i < groups.size() && i < from + size; i++) {
			list.add(fields(groups.get(i), r.user == null ? 0 : r.user.id));
		}
		Map<String, Object> m = Server.ok();
		m.put("grouplist", list);
		m.put("total", groups.size());
		return Json.write(m);
	}

	private synchronized Object set(Request r) {
		Group g = mGroups.get(r.num("groupid"));
		if (g == null || r.user == null || !g.members.containsKey(r.user.id)) return Server.fail(1, "not a member of that group");
		if (r.num("rec_setting") < 0 || r.num("rec_setting") > 2) return Server.fail(2, "no such setting");
		g.members.put(r.user.id, r.num("rec_setting"));
		return Server.done("The receive setting is changed");
	}

	private synchronized Object join(Request r) {
		Group g = mGroups.get(r.num("groupid"));
		if (g == null) return Server.fail(1, "no such group");
		if (r.user == null) return Server.fail(2, "not signed in");
		if (g.members.containsKey(r.user.id)) return Server.fail(3, "already a member");
		if (g.entertype == 2) return Server.fail(4, "this group takes no new members");
		if (g.members.size() >= MAX_MEMBERS) return Server.fail(5, "the group is full");
		Map<String, Object> m = Server.ok();
		if (g.entertype == 0) {
			g.members.put(r.user.id, 0);
			m.put("msg", "you joined the group");
		} else {
			notice(g.id, 2, r.user.id, g.owner, r.param("remark"));
			m.put("msg", "your application was sent to the owner");
		}
		return Json.write(m);
	}

	private synchronized Object exit(Request r) {
		Group g = mGroups.get(r.num("groupid"));
		if (g == null || r.user == null || !g.members.containsKey(r.user.id)) return Server.fail(1, "not a member of that group");
		if (g.owner == r.user.id) return Server.fail(2, "the owner cannot leave; dismiss the group instead");
		g.members.remove(r.user.id);
		return Server.done("You left the group");
	}

	private synchronized Object dismiss(Request r) {
		Group g = mGroups.get(r.num("groupid"));
		if (g == null) return Server.fail(1, "no such group");
		if (r.user == null || g.owner != r.user.id) return Server.fail(2, "only the owner may dismiss the group");
		mGroups.remove(g.id);
		mNotices.removeIf(n -> n.groupid == g.id);
		for (int id : g.members.keySet()) {
			if (id != g.owner) refresh(2, g, id, "the group " + g.name + " was dismissed");
		}
		return Json.write(Server.ok());
	}

	private synchronized Object users(Request r) {
		Group g = mGroups.get(r.num("groupid"));
		if (g == null) return Server.fail(1, "no such group");
		if (r.user == null || g.owner != r.user.id) return Server.fail(2, "only the owner may change the members");
		for (int id : ids(r.param("users"))) {
			if (r.num("addflag") == 1) {
				if (g.members.size() >= MAX_MEMBERS) return Server.fail(3, "the group is full");
				g.members.putIfAbsent(id, 0);
			} else if (id != g.owner && g.members.remove(id) != null) {
				refresh(1, g, id, "you were removed from the group " + g.name);
			}
		}
		return Server.done(r.num("addflag") == 1 ? "" : "The members are removed");
	}

	private synchronized Object invite(Request r) {
		Group g = mGroups.get(r.num("groupid"));
		if (g == null || r.user == null || !g.members.containsKey(r.user.id)) return Server.fail(1, "not a member of that group");
		List<Integer> ids = ids(r.param("users"));
		ids.removeAll(g.members.keySet());
		if (ids.isEmpty()) return Server.fail(2, "nobody to invite");
		for (int id : ids) notice(g.id, 3, r.user.id, id, r.param("msg"));
		return Server.done("invitation sent");
	}

	/** Lists (paged, newest first), deals with (rid, dealresult 1 agree / 2 refuse) or clears the caller's notices. */
	private synchronized Object notice(Request r) {
		if (r.user == null) return Server.fail(1, "not signed in");
		int gid = r.num("groupid"), me = r.user.id;
		if (r.num("rid") > 0) {
			for (Notice n : mNotices) {
				if (n.rid != r.num("rid") || n.to != me) continue;
				if (n.dealflag != 0) return Server.fail(3, "this notice was already dealt with");
				if (r.num("dealresult") != 1 && r.num("dealresult") != 2) return Server.fail(4, "agree or refuse");
				Group g = mGroups.get(n.groupid);
				if (g == null) return Server.fail(5, "the group no longer exists");
				if (r.num("dealresult") == 1) {
					if (g.members.size() >= MAX_MEMBERS) return Server.fail(6, "the group is full");
					g.members.putIfAbsent(n.type == 2 ? n.userid : me, 0);
				}
				n.dealflag = r.num("dealresult");
				return Server.done(n.dealflag == 1 ? "agreed" : "refused");
			}
			return Server.fail(2, "no such notice");
		}
		if (r.num("clear") == 1) {
			mNotices.removeIf(n -> n.to == me && (gid == 0 || n.groupid == gid));
			return Server.done("The notices are cleared");
		}
		List<Notice> mine = new ArrayList<Notice>();
		for (Notice n : mNotices) {
			if (n.to == me && (gid == 0 || n.groupid == gid)) mine.add(0, n);
		}
		int size = r.num("pagesize") > 0 ? r.num("pagesize") : 20, from = (Math.max(r.num("p"), 1) - 1) * size;
		List<Object> list = Server.list();
		for (int i = from; i < mine.size() && i < from + size; i++) {
			Notice n = mine.get(i);
			User u = mServer.user(n.userid);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("rid", n.rid);
			row.put("groupid", n.groupid);
			row.put("noticetype", n.type);
			row.put("userid", n.userid);
			row.put("nick", u.nick);
			row.put("userface", u.face);
			row.put("msg", n.msg);
			row.put("dealflag", n.dealflag);
			row.put("writetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(n.writetime)));
			row.put("writetimelong", n.writetime);
			list.add(row);
		}
		Map<String, Object> m = Server.ok();
		m.put("list", list);
		m.put("total", mine.size());
		return Json.write(m);
	}

	private Object userInfo(Request r) {
		List<Object> list = Server.list();
		for (int id : ids(r.param("users"))) {
			User u = mServer.user(id);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("uid", r.user == null ? 0 : r.user.id);
			row.put("auserid", u.id);
			row.put("anick", u.nick);
			row.put("auserface", u.face);
			row.put("isgroup", 0);
			list.add(row);
		}
		Map<String, Object> m = Server.ok();
		m.put("userlist", list);
		return Json.write(m);
	}

	private void notice(int groupid, int type, int from, int to, String msg) {
		Notice n = new Notice();
		n.rid = mNextNotice++;
		n.groupid = groupid;
		n.type = type;
		n.userid = from;
		n.to = to;
		n.msg = msg;
		mNotices.add(n);
	}

	private void refresh(int type, Group g, int userid, String msg) {
		mServer.send(userid, "grouprefresh", type + ";" + g.id + ";" + userid + ";" + msg);
	}

	/** The known users among "id,id," (other entries are skipped). */
	private List<Integer> ids(String csv) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String s : csv.split(",")) {
			try {
				int id = Integer.parseInt(s.trim());
				if (mServer.user(id) != null && !ids.contains(id)) ids.add(id);
			} catch (NumberFormatException e) {
			}
		}
		return ids;
	}
}
