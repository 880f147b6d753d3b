/*
 * Keeps, per account, the users it blocks, with at most one row per (userid, blackuserid) pair
 * because of the unique key. insert stamps writetime and replaces any row for the same pair, so
 * blocking again moves that user to the top of getList, which is newest first. isBlack counts
 * matching rows, and delete removes the pair.
 */
package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.BlackUserBean;

import java.util.List;

/** Senders an account receives no messages from (not the friends' blacklist). */
public class DBBlackUser extends DBTable {
	public static final String tablename = "t_blackuser";
	public static final String USERID = "userid";
	public static final String BLACKUSERID = "blackuserid";

	public DBBlackUser(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tablename + " (rid INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER,"
				+ " blackuserid INTEGER, blacknick VARCHAR, userface VARCHAR, writetime LONG, unique (userid, blackuserid))");
	}

	public long insert(BlackUserBean bean) {
		bean.writetime = System.currentTimeMillis();
		// CONFLICT_REPLACE turns a repeated pair into a replacement rather than an error.
		return insert(tablename, bean, SQLiteDatabase.CONFLICT_REPLACE, "rid");
	}

	/** More than 0 when blackuserid is blocked by userid. */
	public int isBlack(int userid, int blackuserid) {
		// The unique key limits this count to 0 or 1.
		return (int) number("select count(*) from " + tablename + " where userid = ? and blackuserid = ?", userid, blackuserid);
	}

	public List<BlackUserBean> getList(int userid) {
		return query(BlackUserBean.class, "select * from " + tablename + " where userid = ? order by writetime desc", userid);
	}

	public int delete(int userid, int blackuserid) {
		// Ids go in as strings because the selection arguments are a String array.
		return db().delete(tablename, "userid = ? and blackuserid = ?", new String[] { "" + userid, "" + blackuserid });
	}
}
