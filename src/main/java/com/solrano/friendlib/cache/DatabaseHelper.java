/*
 * Opens the friend cache database, creating the five tables from DBFriend's statements on first
 * use and rebuilding them from scratch when the stored schema version is older than
 * DATABASE_VERSION.
 */
package com.solrano.friendlib.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 帮助类
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
    public static final String TAG = "friend CreateDB";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which deletes
     * every cached row.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "lexunfriend.db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "--------onCreate Friend database---------");
        // SQLiteOpenHelper runs onCreate inside a transaction; the tables have no foreign keys, so
        // the order of the five statements does not matter.
        db.execSQL(DBFriend.GetCreateFriendTableSql());
        db.execSQL(DBFriend.GetCreateTempFriendTableSql());
        db.execSQL(DBFriend.GetCreateBlackTableSql());
        db.execSQL(DBFriend.GetCreateGroupTableSql());
        db.execSQL(DBFriend.GetCreateMyInfoTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DBFriend.FriendColumns.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DBFriend.TempFriendColumns.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DBFriend.FriendTypeColumns.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DBFriend.FriendBlackColumns.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DBFriend.MyInfoColumns.TABLE_NAME);
        // IF EXISTS lets the drops succeed even when a table is absent; onCreate then recreates
        // all five tables empty.
        onCreate(db);
    }
    
}
