/*
 * Holds at most one unsent text per (userid, objuserid) pair, enforced by the unique key. addDraft
 * overwrites the pair's draft with a fresh writetime, getDraft reads it back, and deleteDraft
 * clears it, for example once the text is sent.
 */
package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.DraftBean;

/** The unsent text of a conversation, one a (userid, objuserid). */
public class DBDraft extends DBTable {
	public static final String tablename = "t_draft";
	public static final String USERID = "userid";
	public static final String OBJUSERID = "objuserid";

	public DBDraft(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		// The unique pair is what lets CONFLICT_REPLACE in addDraft act as an upsert.
		db.execSQL("create table if not exists " + tablename + " (rid INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER,"
				+ " objuserid INTEGER, content VARCHAR, writetime LONG, unique (userid, objuserid))");
	}

	/**
	 * Returns the value insert gives for the rid column of the written row; an earlier draft for
	 * the same pair is replaced rather than kept.
	 */
	public Long addDraft(int userid, int objuserid, String content) {
		DraftBean d = new DraftBean();
		d.userid = userid;
		d.objuserid = objuserid;
		d.content = content;
		d.writetime = System.currentTimeMillis();
		return insert(tablename, d, SQLiteDatabase.CONFLICT_REPLACE, "rid");
	}

	public DraftBean getDraft(int userid, int objuserid) {
		return one(DraftBean.class, "select * from " + tablename + " where userid = ? and objuserid = ?", userid, objuserid);
	}

	public int deleteDraft(int userid, int objuserid) {
		// Both ids go in as strings because the selection arguments are a String array.
		return db().delete(tablename, "userid = ? and objuserid = ?", new String[] { "" + userid, "" + objuserid });
	}
}
