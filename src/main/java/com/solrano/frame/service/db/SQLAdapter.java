/*
 * Process-wide singleton that owns the open helper for lexunsocket.db and hands out its writable
 * or readable database. The helper's onCreate builds the t_queue table through DBQueue. Only the
 * Context from the first getInstance call is kept, and later contexts are ignored.
 */
package com.solrano.frame.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLAdapter
{
    private static Object INSTANCE_LOCK = new Object();
    private static SQLAdapter INSTANCE;
    private Context context;

	public static SQLAdapter getInstance(Context context)
    {
        // The lock makes the null check and the creation one step, so concurrent first callers
        // share a single instance.
        synchronized (INSTANCE_LOCK)
        {
            if (INSTANCE == null)
            {
                INSTANCE = new SQLAdapter(context);
            }
            return INSTANCE;
        }
    }
    private final DBHelper mDBhelper;

    private SQLAdapter(Context context)
    {
        mDBhelper = new DBHelper(context);
        this.context = context;
    }
    public SQLiteDatabase getWriteDatabase()
    {
        return mDBhelper.getWritableDatabase();
    }
    public SQLiteDatabase getReadableDatabase()
    {
        return mDBhelper.getReadableDatabase();
    }
	class DBHelper extends SQLiteOpenHelper {
		static final String DB_NAME = "lexunsocket.db";// 数据库名称
		static final int DB_VERSION = 1;// 数据库版本

		public DBHelper(Context context) {
			super(context,DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DBQueue tip = new DBQueue(SQLAdapter.this.context);
			tip.createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
	}
}
