/*
 * Gives the app one shared helper for its local SQLite message database, creating every table on a
 * fresh install and migrating older schemas on upgrade. Callers get the singleton from
 * getInstance, then ask it for a writable or readable database. The first such request makes the
 * inner helper open the file and run onCreate or onUpgrade as needed. The inner helper reads the
 * outer context field, so every table object is built with the context passed to the first
 * getInstance call.
 */
package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLAdapter {
	private final DBHelper mDBhelper;
	private Context context;
	
	/**
	 * Built once under INSTANCE_LOCK; later getInstance calls return it and ignore their context
	 * argument.
	 */
	private static SQLAdapter INSTANCE;
	
	private static Object INSTANCE_LOCK=new Object();

	public static SQLAdapter getInstance(Context context) {
		synchronized (INSTANCE_LOCK) {
			if (INSTANCE==null) {
				INSTANCE=new SQLAdapter(context);
			}
			return INSTANCE;
		}
		
	}
	
	/**
	 * Assigning context after the helper is built still works, because the helper only uses it
	 * inside onCreate and onUpgrade, which run on the first database request rather than in the
	 * constructor.
	 */
	private SQLAdapter(Context context) {
		mDBhelper=new DBHelper(context);
		this.context=context;
	}

	public SQLiteDatabase getWriteDatabase() {
		return mDBhelper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return mDBhelper.getReadableDatabase();
	}


	class DBHelper extends SQLiteOpenHelper {
		final static String DB_NAME = "lexunmessage.db";
		/**
		 * Raising this number makes the next database open call onUpgrade with the version stored
		 * in the file.
		 */
		final static int DB_VERSION = 7; 

		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			new DBMessage(context).createTable(db);// 消息
			new DBSession(context).createTable(db);// 会话
			new DBBlackUser(context).createTable(db);// 黑名单
			new DBMessageUser(context).createTable(db);// 用户信息
			new DBGroupSend(context).createTable(db);// 待发送消息
			new DBDraft(context).createTable(db); // 草稿
			new DBGroupMessage(context).createTable(db);// 群组消息
			new DBCategory(context).createTable(db);//类别标签
			new DBNote(context).createTable(db);//便签
			new DBGroup(context).createTable(db);//群组
			new DBGroupUser(context).createTable(db);//群组用户
			new DBPushSetting(context).createTable(db);//推送设置
			new DBChatroom(context).createTable(db);//聊天室消息
			new DBChatroomMsg(context).createTable(db);//聊天室内容
		}

		/**
		 * 
		 * @param oldVersion
		 *            旧版本版本号（当前手机版本号）
		 * @param newVersion
		 *            新版本版本号（更新的数据库版本号）
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// These checks are separate ifs, not else-ifs, so an old database falls through every
			// later step in order; for example, oldVersion 4 runs the steps for 4, 5 and 6 to
			// reach version 7.
			if(oldVersion<=1){
				new DBSession(context).alterTable1(db);// 会话
			}
			if(oldVersion<=2){
				new DBCategory(context).createTable(db);//类别标签
				new DBNote(context).createTable(db);//便签
			}
			if(oldVersion<=3){
				new DBCategory(context).createTable(db);//类别标签
			}
			if(oldVersion<=4){
				new DBSession(context).alterTable2(db);// 会话
				new DBMessage(context).alterTable1(db);// 消息
				new DBGroupSend(context).alterTable1(db);// 待发送消息
				new DBGroup(context).createTable(db);//群组
				new DBGroupUser(context).createTable(db);//群组用户
				new DBPushSetting(context).createTable(db);//推送设置
			}
			if(oldVersion<=5){
				new DBChatroom(context).createTable(db);//聊天室消息
				new DBChatroomMsg(context).createTable(db);//聊天室内容
			}
			if(oldVersion<=6){
				new DBChatroomMsg(context).alterTable1(db);//聊天室内容
				new DBChatroom(context).alterTable1(db);//聊天室消息
			}
		}
	}
}
