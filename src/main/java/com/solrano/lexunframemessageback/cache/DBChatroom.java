/*
 * Caches the chat rooms keyed by roomid. insertList replaces the whole cache, getList reads every
 * room, and getOne reads a single room by id.
 */
package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.ChatroomBean;

import java.util.List;

/** The chat rooms, in the server's order (the order they were stored in). */
public class DBChatroom extends DBTable {
	public static final String tablename = "t_chatroom";
	public static final String ROOMID = "roomid";

	public DBChatroom(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tablename + " (roomid INTEGER PRIMARY KEY, roomname VARCHAR, remark VARCHAR,"
				+ " icon VARCHAR, usercount INTEGER, maxusercount INTEGER)");
	}

	/**
	 * Upgrade step for tables created before maxusercount existed; new tables already have the
	 * column.
	 */
	void alterTable1(SQLiteDatabase db) {
		addColumn(db, tablename, "maxusercount INTEGER");
	}

	public List<ChatroomBean> getList() {
		return query(ChatroomBean.class, "select * from " + tablename + " order by rowid");
	}

	public ChatroomBean getOne(int roomid) {
		return one(ChatroomBean.class, "select * from " + tablename + " where roomid = ?", roomid);
	}

	/** Replaces the whole list. */
	public void insertList(List<ChatroomBean> list) {
		// Clearing first drops any room missing from the new list; if the list repeats a roomid,
		// the later entry wins through CONFLICT_REPLACE.
		exec("delete from " + tablename);
		for (ChatroomBean b : list) insert(tablename, b, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
