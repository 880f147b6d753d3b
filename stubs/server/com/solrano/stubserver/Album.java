package com.solrano.stubserver;

import com.solrano.stubserver.Server.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the server stand-in (stubs/server): photo albums at http://api.album.example/, one a
 * user, newest photo first. The list (interface/album) is open to all; only the owner deletes
 * (interface/album/delete). A photo and its thumbnail are served at /photo/<infoid>.jpg and
 * /photo/<infoid>_s.jpg while it exists. Uploads of business type 1 (files.example/upload.aspx)
 * join the uploader's album.
 */
public class Album {
	static final String HOST = "api.album.example";
	private static final Map<Server, Album> ALL = new ConcurrentHashMap<Server, Album>();

	static class Photo {
		String infoid, title, writetime;
		byte[] data;
	}

	private final Server mServer;
	private final AtomicInteger mId = new AtomicInteger(100000);
	private final Map<Integer, List<Photo>> mPhotos = new ConcurrentHashMap<Integer, List<Photo>>();

	private Album(Server server) {
		mServer = server;
	}

	static void register(Server s) {
		Album a = new Album(s);
		ALL.put(s, a);
		s.page(HOST, "/interface/album", a::list);
		s.page(HOST, "/interface/album/delete", a::delete);
	}

	public static Album of(Server s) {
		return ALL.get(s);
	}

	/** Adds a photo to userid's album; gives its infoid. */
	public String add(int userid, String title, byte[] data) {
		Photo p = new Photo();
		p.infoid = "" + mId.incrementAndGet();
		p.title = title;
		p.data = data;
		p.writetime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		photos(userid).add(0, p);
		mServer.page(HOST, "/photo/" + p.infoid + ".jpg", r -> find(p.infoid));
		mServer.page(HOST, "/photo/" + p.infoid + "_s.jpg", r -> find(p.infoid));
		return p.infoid;
	}

	public List<Photo> photos(int userid) {
		return mPhotos.computeIfAbsent(userid, k -> new CopyOnWriteArrayList<Photo>());
	}

	private byte[] find(String infoid) {
		for (List<Photo> l : mPhotos.values()) {
			for (Photo p : l) {
				if (p.infoid.equals(infoid)) return p.data;
			}
		}
		return null;
	}

	private Object list(Request r) {
		List<Photo> all = new ArrayList<Photo>(photos(r.num("lxid")));
		int size = Math.max(1, r.num("pagesize")), p = Math.max(1, r.num("p"));
		List<Object> record = Server.list();
		for (Photo ph : all.subList(Math.min(all.size(), (p - 1) * size), Math.min(all.size(), p * size))) {
			Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
			m.put("infoid", ph.infoid);
			m.put("title", ph.title);
			m.put("imgpath", "http://" + HOST + "/photo/" + ph.infoid + ".jpg");
			m.put("prevpath", "http://" + HOST + "/photo/" + ph.infoid + "_s.jpg");
			m.put("description", "");
			m.put("writetime", ph.writetime);
			record.add(m);
		}
		Map<String, Object> m = Server.ok();
		m.put("page", p);
		m.put("pagesize", size);
		m.put("total", all.size());
		m.put("totalpage", (all.size() + size - 1) / size);
		m.put("record", record);
		return Json.write(m);
	}

	private Object delete(Request r) {
		if (r.user == null || r.user.id != r.num("lxid")) return Server.fail(104, "没有图片删除权限");
		int n = 0;
		for (String id : r.param("topicid").split(",")) {
			for (Photo p : photos(r.user.id)) {
				if (p.infoid.equals(id.trim()) && photos(r.user.id).remove(p)) n++;
			}
		}
		return n == 0 ? Server.fail(104, "图片已被删除") : Json.write(Server.ok());
	}
}
