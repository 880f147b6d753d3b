package com.solrano.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunframemessageback.bean.ChatroomMsgBean2;

/**
 * Chat-room messages, one row an itemno. rid is the server's id (0 until the server echoes an own
 * message); addition is the sender's own key of a message. uploadstate 1 loading, 2 done, 3 failed;
 * sendstate 2 sent, -1 failed.
 */
public class DBChatroomMsg extends DBTable {
	public static final String tablename = "t_chatroommsg";
	public static final String ITEMNO = "itemno";
	public static final String ADDITION = "addition";

	public DBChatroomMsg(Context context) {
		super(context);
	}

	void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + tablename + " (itemno INTEGER PRIMARY KEY AUTOINCREMENT, rid INTEGER, roomid INTEGER,"
				+ " userid INTEGER, nick VARCHAR, userface VARCHAR, content VARCHAR, mtype INTEGER, addition VARCHAR, writetime LONG,"
				+ " chataward VARCHAR, msgtype INTEGER, fileext VARCHAR, filesize INTEGER, voicelength INTEGER, localpath VARCHAR,"
				+ " uploadsize INTEGER, uploadstate INTEGER, totalsec INTEGER, msgtype2 INTEGER, sendstate INTEGER)");
	}

	void alterTable1(SQLiteDatabase db) {
		addColumn(db, tablename, "sendstate INTEGER");
	}

	/** The new itemno; a server message (rid > 0) already stored keeps its row and itemno. */
	public Long insert(ChatroomMsgBean2 bean) {
		if (bean.rid > 0) {
			long itemno = number("select itemno from " + tablename + " where roomid = ? and rid = ?", bean.roomid, bean.rid);
			if (itemno > 0) return itemno;
		}
		return insert(tablename, bean, SQLiteDatabase.CONFLICT_NONE, ITEMNO);
	}

	public ChatroomMsgBean2 getOne(Long itemno) {
		return one(ChatroomMsgBean2.class, "select * from " + tablename + " where itemno = ?", itemno);
	}

	public ChatroomMsgBean2 getOneByAddition(String addition) {
		return one(ChatroomMsgBean2.class, "select * from " + tablename + " where addition = ? order by itemno desc", addition);
	}

	/**
	 * The server's echo of an own message: true when a row of that addition and user is stored.
	 * The row takes the server's id, time, nick, face and award and state 2; the bean takes the
	 * row's itemno and local media fields.
	 */
	public boolean updateMyLastMsg(ChatroomMsgBean2 cm) {
		ChatroomMsgBean2 mine = one(ChatroomMsgBean2.class, "select * from " + tablename + " where addition = ? and userid = ? order by itemno desc",
				cm.addition, cm.userid);
		if (mine == null) return false;
		exec("update " + tablename + " set rid = ?, writetime = ?, nick = ?, userface = ?, chataward = ?, sendstate = 2 where itemno = ?",
				cm.rid, cm.writetime, cm.nick, cm.userface, cm.chataward, mine.itemno);
		cm.itemno = mine.itemno;
		cm.content = mine.content;
		cm.msgtype = mine.msgtype;
		cm.msgtype2 = mine.msgtype2;
		cm.localpath = mine.localpath;
		cm.filesize = mine.filesize;
		cm.totalsec = mine.totalsec;
		cm.uploadsize = mine.uploadsize;
		cm.uploadstate = mine.uploadstate;
		cm.sendstate = 2;
		return true;
	}

	public void updateMsgStateByAddition(String addition, int sendstate) {
		exec("update " + tablename + " set sendstate = ? where addition = ?", sendstate, addition);
	}

	public void updateMsgState(Long itemno, int sendstate) {
		exec("update " + tablename + " set sendstate = ? where itemno = ?", sendstate, itemno);
	}

	public void updateMediaContent(Long itemno, String content) {
		exec("update " + tablename + " set content = ? where itemno = ?", content, itemno);
	}

	public void updateSome(ChatroomMsgBean2 bean) {
		exec("update " + tablename + " set uploadsize = ?, uploadstate = ?, filesize = ?, localpath = ? where itemno = ?",
				bean.uploadsize, bean.uploadstate, bean.filesize, bean.localpath, bean.itemno);
	}
}
