package com.solrano.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the DB* helpers share: the columns carry the bean's public field names, so one mapper reads
 * a row into a bean and a bean into ContentValues. The shared database is opened on use, never in
 * the constructor (SQLAdapter builds these inside onCreate), and never closed. Errors are logged.
 */
abstract class DBTable {
	protected final Context context;

	DBTable(Context context) {
		this.context = context;
	}

	protected SQLiteDatabase db() {
		return SQLAdapter.getInstance(context).getWriteDatabase();
	}

	protected <T> List<T> query(Class<T> cls, String sql, Object... args) {
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			c = db().rawQuery(sql, strings(args));
			while (c.moveToNext()) {
				list.add(load(c, cls));
			}
		} catch (Exception e) {
			LogUtil.writeLog(getClass().getSimpleName() + " query error:" + e.toString());
		} finally {
			if (c != null) c.close();
		}
		return list;
	}

	protected <T> T one(Class<T> cls, String sql, Object... args) {
		List<T> list = query(cls, sql, args);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The first column of the first row as a long, 0 when there is none. */
	protected long number(String sql, Object... args) {
		Cursor c = null;
		try {
			c = db().rawQuery(sql, strings(args));
			return c.moveToFirst() ? c.getLong(0) : 0;
		} catch (Exception e) {
			LogUtil.writeLog(getClass().getSimpleName() + " number error:" + e.toString());
			return 0;
		} finally {
			if (c != null) c.close();
		}
	}

	protected void exec(String sql, Object... args) {
		try {
			db().execSQL(sql, args);
		} catch (Exception e) {
			LogUtil.writeLog(getClass().getSimpleName() + " exec error:" + e.toString());
		}
	}

	/** Inserts the bean's fields but the skipped ones; the new row id, or -1. */
	protected long insert(String table, Object bean, int conflict, String... skip) {
		try {
			return db().insertWithOnConflict(table, null, values(bean, skip), conflict);
		} catch (Exception e) {
			LogUtil.writeLog(getClass().getSimpleName() + " insert error:" + e.toString());
			return -1;
		}
	}

	static void addColumn(SQLiteDatabase db, String table, String column) {
		try {
			db.execSQL("alter table " + table + " add column " + column);
		} catch (Exception e) {
			LogUtil.writeLog("alter " + table + " error:" + e.toString());
		}
	}

	static ContentValues values(Object bean, String... skip) throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		List<String> skipped = Arrays.asList(skip);
		for (Field f : bean.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || skipped.contains(f.getName())) continue;
			Object v = f.get(bean);
			if (v instanceof Integer) cv.put(f.getName(), (Integer) v);
			else if (v instanceof Long) cv.put(f.getName(), (Long) v);
			else if (v != null) cv.put(f.getName(), v.toString());
		}
		return cv;
	}

	static <T> T load(Cursor c, Class<T> cls) throws Exception {
		T bean = cls.newInstance();
		for (Field f : cls.getFields()) {
			int i = c.getColumnIndex(f.getName());
			if (i < 0 || c.isNull(i) || Modifier.isStatic(f.getModifiers())) continue;
			Class<?> t = f.getType();
			if (t == int.class || t == Integer.class) f.set(bean, c.getInt(i));
			else if (t == long.class || t == Long.class) f.set(bean, c.getLong(i));
			else if (t == String.class) f.set(bean, c.getString(i));
		}
		return bean;
	}

	private static String[] strings(Object[] args) {
		String[] s = new String[args.length];
		for (int i = 0; i < args.length; i++) s[i] = String.valueOf(args[i]);
		return s;
	}
}
