/*
 * Caches group rows keyed by groupid, while membership lives in DBGroupUser. The shared MINE query
 * joins the two, so getList and searchGroup return only the groups the given user belongs to.
 * groupEdit changes a single column chosen by type, and deleteOne removes the user's membership
 * and, on dismissal, the whole group.
 */
package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.GroupBean;

import java.util.List;

/** Groups; an account's groups are those it has a DBGroupUser row in. */
public class DBGroup extends DBTable {
	public static final String tablename = "t_group";
	public static final String GROUPID = "groupid";
	/**
	 * Ends inside a where clause, so callers append " and ..." conditions or an order by, and bind
	 * userid first.
	 */
	private static final String MINE = "select g.* from " + tablename + " g join " + DBGroupUser.tablename
			+ " u on u.groupid = g.groupid where u.userid = ?";

	public DBGroup(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tablename + " (groupid INTEGER PRIMARY KEY, groupname VARCHAR, userid INTEGER,"
				+ " nick VARCHAR, groupicon VARCHAR, usercount INTEGER, entertype INTEGER, notice VARCHAR, noticecount INTEGER, writetime LONG)");
	}

	public GroupBean getOne(int groupid) {
		return one(GroupBean.class, "select * from " + tablename + " where groupid = ?", groupid);
	}

	public List<GroupBean> getList(int userid) {
		// Newest writetime first; groupid breaks ties so rows with equal times keep a stable
		// order.
		return query(GroupBean.class, MINE + " order by g.writetime desc, g.groupid", userid);
	}

	public List<GroupBean> searchGroup(int userid, String key) {
		// LIKE on the integer groupid compares its text, so key "12" matches group 3125 as well as
		// a name containing "12"; a % or _ in key acts as a wildcard.
		return query(GroupBean.class, MINE + " and (g.groupname like ? or g.groupid like ?) order by g.writetime desc, g.groupid",
				userid, "%" + key + "%", "%" + key + "%");
	}

	public boolean userInGroup(int userid, int groupid) {
		// Reads DBGroupUser, so this is true even when the group row itself is not cached.
		return number("select count(*) from " + DBGroupUser.tablename + " where userid = ? and groupid = ?", userid, groupid) > 0;
	}

	/** type 1 name, 2 notice, 3 entertype, 4 icon. */
	public void groupEdit(int type, int groupid, int userid, String gname, String gnotice, int entertype, String gicon) {
		// type picks index type - 1; for example, type 3 sets entertype from the int argument, and
		// the other values are ignored.
		String[] columns = { "groupname", "notice", "entertype", "groupicon" };
		Object[] values = { gname, gnotice, entertype, gicon };
		// Any type outside 1 to 4 returns before it could index past the arrays.
		if (type < 1 || type > 4) return;
		exec("update " + tablename + " set " + columns[type - 1] + " = ? where groupid = ?", values[type - 1], groupid);
	}

	public void insertOne(GroupBean bean) {
		insert(tablename, bean, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The user leaves the group; isdismiss 1 removes the group and all its members. */
	public void deleteOne(int userid, int groupid, int isdismiss) {
		// Without dismissal only this membership goes; the group row and the other members stay.
		exec("delete from " + DBGroupUser.tablename + " where groupid = ? and userid = ?", groupid, userid);
		if (isdismiss == 1) {
			exec("delete from " + DBGroupUser.tablename + " where groupid = ?", groupid);
			exec("delete from " + tablename + " where groupid = ?", groupid);
		}
	}
}
