/*
 * Maintains the conversation list in t_session, one row for each (userid, objuserid, isgroup),
 * held by the unique index i_session. addSession is the write path for each message and keeps the
 * unread count, and clearSession resets that count. getList and search order rows with pinned ones
 * first (istop), then newest first. The columns match SessionBean's public fields, since DBTable
 * maps rows and beans by name. clearGroup reads DBGroupUser's table, so membership must be stored
 * there before it runs.
 */
package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.frame.service.bean.MessageUserInfo;
import com.solrano.lexunframemessageback.bean.SessionBean;

import java.util.List;

/** The conversation list: one row a (userid, objuserid, isgroup), with its last message and unread count. */
public class DBSession extends DBTable {
	public static final String tablename = "t_session";
	public static final String USERID = "userid";
	public static final String OBJUSERID = "objuserid";
	public static final String ISGROUP = "isgroup";
	public static final String MSGCOUNT = "msgcount";
	/**
	 * This where-clause is shared, and every use binds userid, objuserid and isgroup in that
	 * order.
	 */
	private static final String KEY = " where userid = ? and objuserid = ? and isgroup = ?";

	public DBSession(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tablename + " (userid INTEGER, objuserid INTEGER, objusernick VARCHAR,"
				+ " istop INTEGER, msgcount INTEGER, content VARCHAR, msgrid LONG, updatetime LONG, userface VARCHAR,"
				+ " msgtype INTEGER default 1, isgroup INTEGER default 0)");
		// The unique index, not a primary key, makes the three columns the key, so a duplicate
		// insert with CONFLICT_NONE fails and insert returns -1.
		db.execSQL("create unique index if not exists i_session on " + tablename + " (userid, objuserid, isgroup)");
	}

	void alterTable1(SQLiteDatabase db) {
		// These add columns that createTable already includes, for tables made without them;
		// addColumn logs the error when the column is already there.
		addColumn(db, tablename, "msgtype INTEGER default 1");
	}

	void alterTable2(SQLiteDatabase db) {
		addColumn(db, tablename, "isgroup INTEGER default 0");
	}

	/**
	 * Stores the last message of a conversation; true when the conversation is new. A received
	 * message (isSend false) adds its msgcount to the unread count. An empty nick or face keeps
	 * the stored one.
	 */
	public boolean addSession(SessionBean bean, boolean isSend) {
		// A sent message never adds to the unread count; e.g. receiving with bean.msgcount 3 adds
		// 3, and sending adds 0.
		int unread = isSend ? 0 : bean.msgcount;
		// count(*) is 0 for a new conversation; number also gives 0 on error, which then takes the
		// insert path.
		if (number("select count(*) from " + tablename + KEY, bean.userid, bean.objuserid, bean.isgroup) == 0) {
			// A new row starts with only this message's unread count.
			bean.msgcount = unread;
			return insert(tablename, bean, SQLiteDatabase.CONFLICT_NONE) > 0;
		}
		// msgcount grows inside the SQL statement rather than from a value read first. The nick
		// and face are each bound twice, for the empty test and for the new value.
		exec("update " + tablename + " set content = ?, msgrid = ?, updatetime = ?, msgtype = ?, msgcount = msgcount + ?,"
				+ " objusernick = case when ? = '' then objusernick else ? end, userface = case when ? = '' then userface else ? end" + KEY,
				bean.content, bean.msgrid, bean.updatetime, bean.msgtype, unread, bean.objusernick, bean.objusernick,
				bean.userface, bean.userface, bean.userid, bean.objuserid, bean.isgroup);
		return false;
	}

	public void updateSession(MessageUserInfo info) {
		exec("update " + tablename + " set objusernick = ?, userface = ?" + KEY, info.anick, info.auserface, info.uid, info.auserid, info.isgroup);
	}

	/** Marks the conversation read; the unread count it had. */
	public int clearSession(int userid, int objuserid, int isgroup) {
		// number gives 0 when the row is missing, so an unknown conversation reports 0 unread.
		int count = (int) number("select msgcount from " + tablename + KEY, userid, objuserid, isgroup);
		exec("update " + tablename + " set msgcount = 0" + KEY, userid, objuserid, isgroup);
		return count;
	}

	public List<SessionBean> getList(int userid) {
		return query(SessionBean.class, "select * from " + tablename + " where userid = ? order by istop desc, updatetime desc", userid);
	}

	public SessionBean getSession(int userid, int objuserid, int isgroup) {
		return one(SessionBean.class, "select * from " + tablename + KEY, userid, objuserid, isgroup);
	}

	public List<SessionBean> search(int userid, String key) {
		// like compares objuserid as text, so the key '12' also matches objuserid 312.
		String like = "%" + key + "%";
		return query(SessionBean.class, "select * from " + tablename + " where userid = ? and (objusernick like ? or content like ? or objuserid like ?)"
				+ " order by istop desc, updatetime desc", userid, like, like, like);
	}

	public int deleteOne(int userid, int objuserid, int isgroup) {
		// Returns the count of rows deleted, 0 or 1 under the unique index; errors here reach the
		// caller instead of being logged.
		return db().delete(tablename, "userid = ? and objuserid = ? and isgroup = ?", new String[] { "" + userid, "" + objuserid, "" + isgroup });
	}

	/** Drops the group conversations of groups the user is no longer in. */
	public void clearGroup(int userid) {
		// userid is bound twice, once for the session rows and once for the DBGroupUser membership
		// subquery.
		exec("delete from " + tablename + " where userid = ? and isgroup = 1 and objuserid not in (select groupid from "
				+ DBGroupUser.tablename + " where userid = ?)", userid, userid);
	}
}
