/*
 * Answers read-only questions about another user against the local database that FriendAdo writes.
 * It can say whether that user is a friend or black listed, give the memo name they were given,
 * and return the black list itself. Each query opens a cursor through FriendAdo.db and closes it
 * in finally before returning.
 */
package com.solrano.friendlib.ado;

import android.content.Context;
import android.database.Cursor;

import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.cache.DBFriend.FriendBlackColumns;
import com.solrano.friendlib.cache.DBFriend.FriendColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * What another user is to userid, from the local friend database.
 */
public class FriendOtherAdo {
	private Context mContext;

	public FriendOtherAdo(Context context) {
		mContext = context;
	}

	/** 1 friend, 2 on the black list, 0 stranger, -1 unknown (the database failed). */
	public int getFriUserType(int userid, int friuserid) {
		try {
			// The friend table is checked first, so a user found in both tables reports 1.
			if (count(FriendColumns.TABLE_NAME, userid, friuserid) > 0) return 1;
			if (count(FriendBlackColumns.TABLE_NAME, userid, friuserid) > 0) return 2;
			return 0;
		} catch (Exception e) {
			// Any database error collapses to -1 instead of propagating.
			return -1;
		}
	}

	/** The memo name userid gave friuserid, or null when friuserid is no friend. */
	public String getUserMemoNick(int userid, int friuserid) {
		Cursor c = FriendAdo.db(mContext).rawQuery("select " + FriendColumns.MEMONICK + " from " + FriendColumns.TABLE_NAME + " where "
				+ FriendColumns.USERID + " = ? and " + FriendColumns.FRIUSERID + " = ?", new String[] { "" + userid, "" + friuserid });
		try {
			// Only the first matching row is read.
			return c.moveToNext() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** userid's black list: itemno (what DelBlack takes), friuserid, frinick, img. */
	public List<FriendBean> getBlackList(int userid) {
		List<FriendBean> list = new ArrayList<FriendBean>();
		Cursor c = FriendAdo.db(mContext).rawQuery("select * from " + FriendBlackColumns.TABLE_NAME + " where " + FriendBlackColumns.USERID
				+ " = ? order by " + FriendBlackColumns.SORTKEY, new String[] { "" + userid });
		try {
			while (c.moveToNext()) {
				FriendBean f = new FriendBean();
				f.userid = userid;
				f.itemno = c.getInt(c.getColumnIndexOrThrow(FriendBlackColumns.ITEMNO));
				f.friuserid = c.getInt(c.getColumnIndexOrThrow(FriendBlackColumns.FRIUSERID));
				// Black rows keep no memo name, so memonick repeats the nick for screens that show
				// memonick.
				f.frinick = f.memonick = c.getString(c.getColumnIndexOrThrow(FriendBlackColumns.FRINICK));
				f.img = c.getString(c.getColumnIndexOrThrow(FriendBlackColumns.IMG));
				f.sortkey = c.getString(c.getColumnIndexOrThrow(FriendBlackColumns.SORTKEY));
				list.add(f);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private int count(String table, int userid, int friuserid) {
		Cursor c = FriendAdo.db(mContext).rawQuery("select count(*) from " + table + " where UserId = ? and FriUserId = ?",
				new String[] { "" + userid, "" + friuserid });
		try {
			// count(*) always yields exactly one row, so it is read without checking moveToNext.
			c.moveToNext();
			return c.getInt(0);
		} finally {
			c.close();
		}
	}
}
