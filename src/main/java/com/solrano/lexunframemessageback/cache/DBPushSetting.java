/*
 * Keeps per-account push settings in t_pushsetting, with one row for each (userid, pushsender)
 * pair held by the unique constraint. update writes a single pair and get reads it back as a
 * PushSettingBean through DBTable's mapper, while insertList and deleteMySetting fill or clear an
 * account's rows in bulk.
 */
package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.PushSettingBean;

import java.util.List;

/** How an account receives a system sender: flag 0 receive and tell, 1 receive quietly, 2 shield. */
public class DBPushSetting extends DBTable {
	public static final String tablename = "t_pushsetting";
	public static final String USERID = "userid";
	public static final String PUSHSENDER = "pushsender";

	public DBPushSetting(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tablename + " (rid INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER,"
				+ " pushsender INTEGER, flag INTEGER, nick VARCHAR, unique (userid, pushsender))");
	}

	/** Stores the flag; an empty nick keeps the stored one. */
	public void update(int userid, int pushsender, int flag, String nick) {
		// The insert is ignored when the pair already exists, so the update below finds the row
		// whether it is new or old.
		exec("insert or ignore into " + tablename + " (userid, pushsender, flag, nick) values (?, ?, ?, ?)", userid, pushsender, flag, nick);
		// The nick is bound twice, once for the empty test and once as the new value; e.g. nick ''
		// keeps the stored nick, while 'Ann' overwrites it.
		exec("update " + tablename + " set flag = ?, nick = case when ? = '' then nick else ? end where userid = ? and pushsender = ?",
				flag, nick, nick, userid, pushsender);
	}

	public PushSettingBean get(int userid, int pushsender) {
		return one(PushSettingBean.class, "select * from " + tablename + " where userid = ? and pushsender = ?", userid, pushsender);
	}

	public void deleteMySetting(int userid) {
		exec("delete from " + tablename + " where userid = ?", userid);
	}

	public void insertList(List<PushSettingBean> list) {
		for (PushSettingBean b : list) {
			// rid is skipped so the autoincrement assigns it; CONFLICT_REPLACE swaps out a row
			// with the same (userid, pushsender) pair instead of failing on the unique constraint.
			insert(tablename, b, SQLiteDatabase.CONFLICT_REPLACE, "rid");
		}
	}
}
