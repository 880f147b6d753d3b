/*
 * Base for table helpers: subclasses create their table and indexes and may override syncDeal,
 * while deleteAll empties the named table through the shared SQLAdapter database.
 */
package com.solrano.frame.service.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

public abstract class DBBase {
	private String tablename = "";
	public final String localAddtime = "localAddtime";

	protected abstract void createIndex(SQLiteDatabase db);
	protected abstract void createTable(SQLiteDatabase db);
	/**
	 * Default does nothing; DBQueue.getList calls it before each query.
	 */
	protected void syncDeal(SQLiteDatabase db){
		
	};

	public DBBase(String tablename) {
		this.tablename = tablename;
	}

	public final void deleteAll(Application app) {
		if (tablename.length() != 0) {
			SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
			db.execSQL("delete from " + tablename);
		}
	}

}
