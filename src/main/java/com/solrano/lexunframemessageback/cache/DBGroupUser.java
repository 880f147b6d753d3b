/*
 * Caches group members, with one row per (groupid, userid) pair because of the unique key. Lists
 * and searches put admins first and then follow rid order. insertOne either keeps or overwrites an
 * existing member depending on replace, so a refresh can leave local rec_setting values untouched.
 * deleteOtherGroup prunes a user's memberships against the server's comma-separated id list, and
 * the other delete methods drop one member or a whole group.
 */
package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.GroupUserBean;

import java.util.List;

/** Group members, one row a (groupid, userid); rec_setting 0 tell, 1 quietly, 2 refuse the group's messages. */
public class DBGroupUser extends DBTable {
	public static final String tablename = "t_groupuser";
	public static final String GROUPID = "groupid";
	public static final String USERID = "userid";

	public DBGroupUser(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tablename + " (rid INTEGER PRIMARY KEY AUTOINCREMENT, groupid INTEGER, userid INTEGER,"
				+ " nick VARCHAR, gnick VARCHAR, isadmin INTEGER, maxmsgid LONG, rec_setting INTEGER, writetime LONG, userface VARCHAR,"
				+ " unique (groupid, userid))");
	}

	public List<GroupUserBean> getList(int groupid) {
		// isadmin desc puts admins first; rid then keeps the remaining members in the order they
		// were first stored.
		return query(GroupUserBean.class, "select * from " + tablename + " where groupid = ? order by isadmin desc, rid", groupid);
	}

	public List<GroupUserBean> search(int groupid, String key) {
		// Shared by all three LIKE tests; userid is compared as text, so "7" also matches user
		// 170.
		String like = "%" + key + "%";
		return query(GroupUserBean.class, "select * from " + tablename + " where groupid = ? and (gnick like ? or nick like ? or userid like ?)"
				+ " order by isadmin desc, rid", groupid, like, like, like);
	}

	public GroupUserBean getMyGroupUserBean(int groupid, int userid) {
		return one(GroupUserBean.class, "select * from " + tablename + " where groupid = ? and userid = ?", groupid, userid);
	}

	public void updateRecSetting(int groupid, int userid, int rec) {
		exec("update " + tablename + " set rec_setting = ? where groupid = ? and userid = ?", rec, groupid, userid);
	}

	/** replace false keeps a stored row (and its rec_setting); true overwrites it. */
	public void insertOne(GroupUserBean bean, boolean replace) {
		// CONFLICT_IGNORE skips the new bean entirely when the pair exists, so none of its fields
		// reach the stored row.
		insert(tablename, bean, replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE, "rid");
	}

	public void insertList(List<GroupUserBean> list, boolean replace) {
		for (GroupUserBean b : list) insertOne(b, replace);
	}

	public void deleteGroupUser(int groupid) {
		exec("delete from " + tablename + " where groupid = ?", groupid);
	}

	/** Removes the user's rows of the groups not in the comma-separated list ("" removes all). */
	public void deleteOtherGroup(int userid, String groupids) {
		// Builds one placeholder per id: "5, 7" gives "groupid not in (?,?)" with args [userid, 5,
		// 7].
		StringBuilder sql = new StringBuilder("delete from " + tablename + " where userid = ? and groupid not in (");
		List<Object> args = new java.util.ArrayList<Object>();
		args.add(userid);
		for (String id : groupids.split(",")) {
			// Skips blanks, so "" or a trailing comma adds no placeholder.
			if (id.trim().length() == 0) continue;
			// Only the first id has no leading comma; args holds just userid at that point.
			sql.append(args.size() == 1 ? "?" : ",?");
			// A non-numeric id makes Integer.valueOf throw NumberFormatException before anything
			// is deleted.
			args.add(Integer.valueOf(id.trim()));
		}
		exec(sql.append(")").toString(), args.toArray());
	}

	/** The user is out of the group (type: why, from the server's grouprefresh). */
	public void delUserGroup(int type, int groupid, int userid) {
		// Only groupid and userid select the row; type does not change what is deleted.
		exec("delete from " + tablename + " where groupid = ? and userid = ?", groupid, userid);
	}
}
