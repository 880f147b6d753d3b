package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.MessageUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts on this device: a main account (its own row has userid == mainuserid) and the
 * accounts linked to it. msgcount is not stored: it is the account's unread count in DBSession.
 */
public class DBMessageUser extends DBTable {
	public static final String tablename = "t_messageuser";
	public static final String USERID = "userid";
	public static final String MAINUSERID = "mainuserid";
	private static final String SELECT = "select u.*, (select ifnull(sum(s.msgcount), 0) from " + DBSession.tablename
			+ " s where s.userid = u.userid) as msgcount from " + tablename + " u";

	public DBMessageUser(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tablename + " (rid INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER,"
				+ " nick VARCHAR, lxt VARCHAR, userface VARCHAR, ordernum INTEGER, mainuserid INTEGER, unique (mainuserid, userid))");
	}

	public long insert(MessageUser user) {
		return insert(tablename, user, SQLiteDatabase.CONFLICT_REPLACE, "rid", "msgcount");
	}

	public int update(MessageUser user) {
		exec("update " + tablename + " set nick = ?, lxt = ?, userface = ?, ordernum = ? where mainuserid = ? and userid = ?",
				user.nick, user.lxt, user.userface, user.ordernum, user.mainuserid, user.userid);
		return 1;
	}

	public List<MessageUser> getList(int mainuserid) {
		return query(MessageUser.class, SELECT + " where u.mainuserid = ? order by u.ordernum, u.rid", mainuserid);
	}

	public MessageUser getMessageUser(int mainuserid, int userid) {
		return one(MessageUser.class, SELECT + " where u.mainuserid = ? and u.userid = ?", mainuserid, userid);
	}

	public String getRelateLxt(int mainuserid, int userid) {
		MessageUser u = getMessageUser(mainuserid, userid);
		return u == null ? "" : u.lxt;
	}

	/** Removes the linked accounts of the comma-separated ids (never a main account's own row). */
	public int deleteUsers(String userids) {
		List<String> ids = new ArrayList<String>();
		StringBuilder marks = new StringBuilder();
		for (String id : userids.split(",")) {
			if (id.trim().length() == 0) continue;
			ids.add(id.trim());
			marks.append(marks.length() == 0 ? "?" : ",?");
		}
		if (ids.isEmpty()) return 0;
		return db().delete(tablename, "userid in (" + marks + ") and userid <> mainuserid", ids.toArray(new String[0]));
	}

	/** Removes the accounts linked to mainuserid, keeping its own row. */
	public int deleteMainUserRelate(int mainuserid) {
		return db().delete(tablename, "mainuserid = ? and userid <> mainuserid", new String[] { "" + mainuserid });
	}
}
