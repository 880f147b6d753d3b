package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.GroupSendBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** Group-send lists: the members of each, the list known by a negative id (-1, -2, ...). */
public class DBGroupSend extends DBTable {
	public static final String tablename = "t_groupsend";
	public static final String GROUPID = "groupid";

	public DBGroupSend(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tablename + " (rid INTEGER PRIMARY KEY AUTOINCREMENT, groupid INTEGER,"
				+ " userid INTEGER, nick VARCHAR, userface VARCHAR, writetime LONG)");
	}

	void alterTable1(SQLiteDatabase db) {
		addColumn(db, tablename, "userface VARCHAR");
	}

	/**
	 * Stores a list and returns its negative id (0 when empty). A list already stored (its items
	 * carry its id, or it has the same members) keeps its id. The id is set on the items.
	 */
	public int inertList(List<GroupSendBean> list) {
		if (list == null || list.isEmpty()) return 0;
		Set<Integer> members = new TreeSet<Integer>();
		int groupid = 0;
		for (GroupSendBean b : list) {
			members.add(b.userid);
			if (b.groupid < 0) groupid = b.groupid;
		}
		if (groupid == 0) {
			Map<Integer, Set<Integer>> lists = new HashMap<Integer, Set<Integer>>();
			for (GroupSendBean b : query(GroupSendBean.class, "select * from " + tablename)) {
				if (!lists.containsKey(b.groupid)) lists.put(b.groupid, new TreeSet<Integer>());
				lists.get(b.groupid).add(b.userid);
				groupid = Math.min(groupid, b.groupid);
			}
			Integer same = null;
			for (Map.Entry<Integer, Set<Integer>> e : lists.entrySet()) {
				if (e.getValue().equals(members)) same = e.getKey();
			}
			if (same != null) {
				groupid = same;
			} else {
				groupid--;
				for (GroupSendBean b : list) {
					b.groupid = groupid;
					b.writetime = System.currentTimeMillis();
					if (insert(tablename, b, SQLiteDatabase.CONFLICT_NONE, "rid") <= 0) return 0;
				}
			}
		}
		for (GroupSendBean b : list) b.groupid = groupid;
		return groupid;
	}

	public List<GroupSendBean> getList(int groupid) {
		return query(GroupSendBean.class, "select * from " + tablename + " where groupid = ? order by rid", groupid);
	}
}
