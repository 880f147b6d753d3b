/*
 * Stores the categories keyed by a cid the caller supplies, and lists them in cid order.
 */
package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.CategoryBean;

import java.util.List;

/** Categories of the template texts (DBNote); num is how many texts a category has. */
public class DBCategory extends DBTable {
	public static final String tablename = "t_category";
	public static final String CID = "cid";

	public DBCategory(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		// cid is a plain INTEGER PRIMARY KEY with no autoincrement, so the server's id is stored
		// as is.
		db.execSQL("create table if not exists " + tablename + " (cid INTEGER PRIMARY KEY, cname VARCHAR, num INTEGER)");
	}

	public List<CategoryBean> getList() {
		return query(CategoryBean.class, "select * from " + tablename + " order by cid");
	}

	public long insertOne(CategoryBean bean) {
		// Inserting an existing cid replaces that category, including its num.
		return insert(tablename, bean, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
