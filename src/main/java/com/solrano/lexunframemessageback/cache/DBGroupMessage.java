/*
 * Records how a group-send message went for each recipient, one row per recipient per message.
 * insert fans a sent message out to rows for every entry of its list, updateSendState later sets
 * the outcome and error text for one recipient, and getList reads all recipients of a message in
 * insertion order.
 */
package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.GroupSendBean;
import com.solrano.lexunframemessageback.bean.GroupSendMessageBean;

import java.util.List;

/** The state of a group-send message at each member: one row a (msgrid, userid). */
public class DBGroupMessage extends DBTable {
	public static final String tablename = "t_groupmessage";
	public static final String MSGRID = "msgrid";
	public static final String USERID = "userid";

	public DBGroupMessage(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tablename + " (rid INTEGER PRIMARY KEY AUTOINCREMENT, groupid INTEGER,"
				+ " msgrid INTEGER, userid INTEGER, nick VARCHAR, content VARCHAR, errormsg VARCHAR, sendstate INTEGER, writetime LONG)");
	}

	/**
	 * Each entry of list becomes its own row, copying its groupid, userid and nick; every row
	 * shares msgrid and content.
	 */
	public void insert(List<GroupSendBean> list, Long msgrid, String content) {
		for (GroupSendBean b : list) {
			GroupSendMessageBean m = new GroupSendMessageBean();
			m.groupid = b.groupid;
			// msgrid arrives as a Long but is stored through an int field, so values beyond the
			// int range would wrap.
			m.msgrid = msgrid.intValue();
			m.userid = b.userid;
			m.nick = b.nick;
			m.content = content;
			m.writetime = System.currentTimeMillis();
			insert(tablename, m, SQLiteDatabase.CONFLICT_NONE, "rid");
		}
	}

	public void updateSendState(Long msgrid, int userid, int state, String errormsg) {
		// Matches by msgrid and userid together, so a recipient listed twice for the same message
		// has both rows updated.
		exec("update " + tablename + " set sendstate = ?, errormsg = ? where msgrid = ? and userid = ?", state, errormsg, msgrid, userid);
	}

	public List<GroupSendMessageBean> getList(int msgrid) {
		// rid increases with each insert, so this returns recipients in the order insert wrote
		// them.
		return query(GroupSendMessageBean.class, "select * from " + tablename + " where msgrid = ? order by rid", msgrid);
	}
}
