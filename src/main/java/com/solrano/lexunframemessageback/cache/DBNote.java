/*
 * Stores template texts in t_note, keyed by nid and grouped by cid; DBTable maps NoteBean's public
 * fields to columns by name, so the column names here must match NoteBean's fields.
 */
package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.NoteBean;

import java.util.List;

/** Template texts, each in a category of DBCategory. */
public class DBNote extends DBTable {
	public static final String tablename = "t_note";
	public static final String NID = "nid";
	public static final String CID = "cid";

	public DBNote(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		// 'if not exists' lets this run on a database that already has the table without error.
		db.execSQL("create table if not exists " + tablename + " (nid INTEGER PRIMARY KEY, cid INTEGER, cname VARCHAR, msg VARCHAR)");
	}

	public List<NoteBean> getList(int cid) {
		return query(NoteBean.class, "select * from " + tablename + " where cid = ? order by nid", cid);
	}

	public long insertOne(NoteBean bean) {
		// With CONFLICT_REPLACE, a bean whose nid is already stored replaces that row, so
		// inserting it again updates it.
		return insert(tablename, bean, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
