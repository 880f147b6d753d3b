package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.MessageBean;

import java.util.Collections;
import java.util.List;

/**
 * Messages of every account on this device. sendstate: 0 pending, 1 sent, -1 failed, -2 refused by
 * the server (its text in keep6), 10 received. keep1 local path, keep2 bytes moved, keep3 transfer
 * state, keep4 seconds, keep5 msgtype. groupid > 0 is a group chat; a group send has a negative
 * objuserid/receiverid (the DBGroupSend list).
 */
public class DBMessage extends DBTable {
	public static final String tablename = "t_message";
	public static final String RID = "rid";
	public static final String USERID = "userid";
	public static final String OBJUSERID = "objuserid";
	public static final String RECEIVERID = "receiverid";
	public static final String SENDSTATE = "sendstate";
	public static final String GROUPID = "groupid";
	/** Broadcast of the unread count (extra COUNT) after a message arrives. */
	public static final String ACTION_UNREAD = "com.solrano.message.unread";
	public static final String COUNT = "count";

	public DBMessage(Context context) {
		super(context);
	}

	/** The rows of a conversation: groupid > 0 is a group chat (isgroup 1). */
	private static String conversation(int isgroup) {
		return " where userid = ? and objuserid = ? and groupid " + (isgroup > 0 ? "> 0" : "<= 0");
	}

	void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tablename + " (rid INTEGER PRIMARY KEY AUTOINCREMENT, objuserid INTEGER,"
				+ " objusernick VARCHAR, userid INTEGER, msgid LONG, receiverid INTEGER, senderid INTEGER, content VARCHAR,"
				+ " havemore INTEGER, content2 VARCHAR, writetime LONG, msgtype INTEGER, userface VARCHAR, sendstate INTEGER,"
				+ " fileext VARCHAR, filesize INTEGER, voicelength INTEGER, keep1 VARCHAR, keep2 VARCHAR, keep3 VARCHAR,"
				+ " keep4 VARCHAR, keep5 VARCHAR, keep6 VARCHAR, groupid INTEGER default 0)");
	}

	void alterTable1(SQLiteDatabase db) {
		addColumn(db, tablename, "groupid INTEGER default 0");
	}

	/** The new rid, or -1. */
	public Long insert(MessageBean bean) {
		return insert(tablename, bean, SQLiteDatabase.CONFLICT_NONE, RID);
	}

	public MessageBean getMessageByRid(int rid) {
		return one(MessageBean.class, "select * from " + tablename + " where rid = ?", rid);
	}

	public List<MessageBean> getList(int userid, int objuserid, int isgroup) {
		return query(MessageBean.class, "select * from " + tablename + conversation(isgroup) + " order by rid", userid, objuserid);
	}

	/** The newest count messages (minRid 0) or the count before minRid, oldest first. */
	public List<MessageBean> getList(int userid, int objuserid, int minRid, int count, int isgroup) {
		List<MessageBean> list = query(MessageBean.class, "select * from " + tablename + conversation(isgroup) + " and rid < ? order by rid desc limit ?",
				userid, objuserid, minRid > 0 ? minRid : Integer.MAX_VALUE, count);
		Collections.reverse(list);
		return list;
	}

	/** Failed texts to one user: what sendMessageagain can send again as they are. */
	public List<MessageBean> getMessageSendFail(int userid) {
		return query(MessageBean.class, "select * from " + tablename + " where userid = ? and sendstate = -1 and msgtype = 1 and receiverid > 0 order by rid", userid);
	}

	/** receiverid matches the row's receiver, or any member of a group send. */
	public void updateMsgState(Long rid, int state, int receiverid) {
		exec("update " + tablename + " set sendstate = ? where rid = ? and (receiverid = ? or receiverid < 0)", state, rid, receiverid);
	}

	public void serverSendFail(Long rid, String msg, int receiverid) {
		exec("update " + tablename + " set sendstate = -2, keep6 = ? where rid = ? and (receiverid = ? or receiverid < 0)", msg, rid, receiverid);
	}

	public void updateMediaContent(Long rid, String content) {
		exec("update " + tablename + " set content = ? where rid = ?", content, rid);
	}

	public void updateMsgUpLoadState(MessageBean bean) {
		exec("update " + tablename + " set keep1 = ?, keep2 = ?, keep3 = ?, filesize = ? where rid = ?", bean.keep1, bean.keep2, bean.keep3, bean.filesize, bean.rid);
	}

	/** Deletes one message (and a group send's member states); -1 when that fails. */
	public int delMessage(MessageBean bean) {
		try {
			db().delete(DBGroupMessage.tablename, "msgrid = ?", new String[] { "" + bean.rid });
			return db().delete(tablename, "rid = ?", new String[] { "" + bean.rid });
		} catch (Exception e) {
			return -1;
		}
	}

	public int delMsg(int userid, int objuserid, int isgroup) {
		exec("delete from " + tablename + conversation(isgroup), userid, objuserid);
		return 0;
	}

	/** Texts still pending (their frame went with an earlier process) become failed, so they can be sent again. */
	public void checkSend() {
		exec("update " + tablename + " set sendstate = -1 where sendstate = 0 and msgtype = 1");
	}

	public void sendUnReadMessageBroadCast() {
		long count = number("select sum(msgcount) from " + DBSession.tablename);
		context.sendBroadcast(new Intent(ACTION_UNREAD).putExtra(COUNT, (int) count));
	}
}
