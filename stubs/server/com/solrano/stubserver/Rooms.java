package com.solrano.stubserver;

import com.solrano.stubserver.Server.Request;
import com.solrano.stubserver.Server.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (stubs/server): chat rooms. Three fixed rooms (1 Lobby for 100,
 * 2 Tea room for 50, 3 Small room for 2); their manager is the user who signs in as "admin".
 * Pages under http://comservice.example/chatroom/: list (type 1 rooms, 2 users inside, 3 black
 * list, 4 managers, 5 messages), enter (type 1 enter: a full room or a banned user is refused,
 * 2 leave), black (type 1 ban, which also puts the user out, 2 unban), manager (result 1 only for a
 * manager), delmsg (type 1 one message, 2 all of a user's). A roomchat frame from a user inside
 * a room goes, with its rid, time, nick and face, to everyone inside who is connected, the
 * sender included (the sender knows it by its addition).
 */
class Rooms {
	static class Room {
		int id, max;
		String name, remark;
		/** Users inside, with the time they entered. */
		final Map<Integer, Long> inside = new LinkedHashMap<Integer, Long>();
		/** Banned users, with who banned them and when. */
		final Map<Integer, long[]> black = new LinkedHashMap<Integer, long[]>();
		final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	}

	private static final String MANAGER = "admin";
	private final Server mServer;
	private final Map<Integer, Room> mRooms = new LinkedHashMap<Integer, Room>();
	private int mNextRid = 1;

	private Rooms(Server server) {
		mServer = server;
		room(1, "Lobby", "Everyone is welcome", 100);
		room(2, "Tea room", "Quiet talk", 50);
		room(3, "Small room", "Two at a time", 2);
	}

	static void register(Server s) {
		Rooms rs = new Rooms(s);
		String h = "comservice.example";
		s.page(h, "/chatroom/list.aspx", rs::list);
		s.page(h, "/chatroom/enter.aspx", rs::enter);
		s.page(h, "/chatroom/black.aspx", rs::black);
		s.page(h, "/chatroom/manager.aspx", rs::manager);
		s.page(h, "/chatroom/delmsg.aspx", rs::delmsg);
		s.frame("roomchat", rs::chat);
	}

	private void room(int id, String name, String remark, int max) {
		Room r = new Room();
		r.id = id;
		r.name = name;
		r.remark = remark;
		r.max = max;
		mRooms.put(id, r);
	}

	private static boolean manages(User u) {
		return u != null && MANAGER.equals(u.name);
	}

	private synchronized Object list(Request r) {
		Room room = mRooms.get(r.num("roomid"));
		int type = r.num("type");
		if (type != 1 && room == null) return Server.fail(1, "no such room");
		List<Object> list = Server.list();
		if (type == 1) {
			for (Room x : mRooms.values()) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("roomid", x.id);
				row.put("roomname", x.name);
				row.put("remark", x.remark);
				row.put("icon", "");
				row.put("usercount", x.inside.size());
				row.put("maxusercount", x.max);
				list.add(row);
			}
		} else if (type == 2) {
			List<Integer> ids = new ArrayList<Integer>(room.inside.keySet());
			if (r.num("uid") != 0) {
				ids.clear();
				if (mServer.user(r.num("uid")) != null) ids.add(r.num("uid"));
			}
			for (int id : ids) {
				Map<String, Object> row = user(room, id);
				row.put("isadmin", manages(mServer.user(id)) ? 1 : 0);
				row.put("isblack", room.black.containsKey(id) ? 1 : 0);
				Long in = room.inside.get(id);
				row.put("writetime", in == null ? 0 : in);
				list.add(row);
			}
		} else if (type == 3) {
			for (Map.Entry<Integer, long[]> e : room.black.entrySet()) {
				Map<String, Object> row = user(room, e.getKey());
				row.put("opuser", e.getValue()[0]);
				row.put("writetime", e.getValue()[1]);
				list.add(row);
			}
		} else if (type == 4) {
			for (User u : mServer.mUsers.values()) {
				if (!manages(u)) continue;
				Map<String, Object> row = user(room, u.id);
				row.put("rid", u.id);
				list.add(row);
			}
		} else if (type == 5) {
			int size = r.num("pagesize") > 0 ? r.num("pagesize") : 10, minrid = r.num("minrid");
			for (Map<String, Object> m : room.messages) {
				if (minrid <= 0 || (Integer) m.get("rid") < minrid) list.add(m);
			}
			list = list.subList(Math.max(0, list.size() - size), list.size());
		} else {
			return Server.fail(2, "unknown list");
		}
		Map<String, Object> m = Server.ok();
		m.put("list", list);
		return Json.write(m);
	}

	private Map<String, Object> user(Room room, int id) {
		User u = mServer.user(id);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("roomid", room.id);
		row.put("userid", id);
		row.put("nick", u.nick);
		row.put("userface", u.face);
		return row;
	}

	private synchronized Object enter(Request r) {
		Room room = mRooms.get(r.num("roomid"));
		if (room == null) return Server.fail(1, "no such room");
		if (r.user == null) return Server.fail(2, "not signed in");
		if (r.num("type") == 2) {
			room.inside.remove(r.user.id);
			return Json.write(Server.ok());
		}
		if (room.black.containsKey(r.user.id)) return Server.fail(3, "you are banned from this room");
		if (!room.inside.containsKey(r.user.id) && room.inside.size() >= room.max) return Server.fail(4, "the room is full");
		room.inside.put(r.user.id, System.currentTimeMillis());
		return Json.write(Server.ok());
	}

	private synchronized Object black(Request r) {
		Room room = mRooms.get(r.num("roomid"));
		if (room == null) return Server.fail(1, "no such room");
		if (!manages(r.user)) return Server.fail(2, "only a manager may do that");
		int id = r.num("userid");
		if (mServer.user(id) == null) return Server.fail(3, "no such user");
		Map<String, Object> m = Server.ok();
		if (r.num("type") == 1) {
			room.black.put(id, new long[] {r.user.id, System.currentTimeMillis()});
			room.inside.remove(id);
			m.put("msg", "banned");
		} else {
			room.black.remove(id);
			m.put("msg", "ban lifted");
		}
		return Json.write(m);
	}

	private Object manager(Request r) {
		if (!mRooms.containsKey(r.num("roomid"))) return Server.fail(1, "no such room");
		return manages(r.user) ? Json.write(Server.ok()) : Server.fail(2, "not a manager of this room");
	}

	private synchronized Object delmsg(Request r) {
		Room room = mRooms.get(r.num("roomid"));
		if (room == null) return Server.fail(1, "no such room");
		if (r.user == null) return Server.fail(2, "not signed in");
		boolean manager = manages(r.user);
		if (r.num("type") == 2) {
			if (!manager) return Server.fail(3, "only a manager may do that");
			room.messages.removeIf(m -> m.get("userid").equals(r.num("uid")));
			return Json.write(Server.ok());
		}
		for (Map<String, Object> m : room.messages) {
			if (!m.get("rid").equals(r.num("rid"))) continue;
			if (!manager && !m.get("userid").equals(r.user.id)) return Server.fail(3, "not your message");
			room.messages.remove(m);
			return Json.write(Server.ok());
		}
		return Server.fail(4, "no such message");
	}

	private void chat(User from, Map<String, Object> frame) {
		Map<String, Object> in = Json.object(String.valueOf(frame.get("jsonmessage")));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		List<Integer> to;
		synchronized (this) {
			Room room = in.get("roomid") instanceof Number ? mRooms.get(((Number) in.get("roomid")).intValue()) : null;
			if (room == null || !room.inside.containsKey(from.id)) return;
			String content = Messages.html(String.valueOf(in.get("content")));
			m.put("rid", mNextRid++);
			m.put("roomid", room.id);
			m.put("userid", from.id);
			m.put("nick", from.nick);
			m.put("userface", from.face);
			m.put("content", content);
			m.put("mtype", 0);
			m.put("addition", in.get("addition") == null ? "" : String.valueOf(in.get("addition")));
			m.put("writetime", System.currentTimeMillis());
			m.put("chataward", "");
			room.messages.add(m);
			to = new ArrayList<Integer>(room.inside.keySet());
		}
		String json = Json.write(m);
		for (int id : to) {
			if (mServer.isOnline(id)) mServer.send(id, "roomchat", json);
		}
	}
}
