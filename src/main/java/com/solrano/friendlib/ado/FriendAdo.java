/*
 * Keeps each user's friend rows and black list rows in a local SQLite database and reads them back
 * as beans. Every method reaches the database through the shared db helper. Writes that touch
 * several rows run inside one transaction. Friend rows are written through insert, which fills
 * memonick from the nick when it is blank and derives sortkey from it. They are read through load,
 * which sorts them by ORDER. addBlack removes a friend from t_friend in the same transaction that
 * adds the black list row.
 */
package com.solrano.friendlib.ado;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.friendlib.cache.DBFriend.FriendBlackColumns;
import com.solrano.friendlib.cache.DBFriend.FriendColumns;
import com.solrano.friendlib.cache.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local friend list (t_friend) and black list (t_friend_black) of each signed-in user.
 */
public class FriendAdo {
	/**
	 * The boolean sortkey = '#' is 0 for letters and 1 for "#", so "#" groups sort after A–Z. Rows
	 * are then ordered by letter, then by memo name within a group.
	 */
	private static final String ORDER = " order by " + FriendColumns.SORTKEY + " = '#', " + FriendColumns.SORTKEY + ", "
			+ FriendColumns.MEMONICK;
	private static DatabaseHelper sHelper;
	private Context mContext;

	public FriendAdo(Context context) {
		mContext = context;
	}

	/** One helper for the process, so that every thread shares one connection; the first caller's context is kept. */
	static synchronized SQLiteDatabase db(Context context) {
		if (sHelper == null) {
			sHelper = new DatabaseHelper(context.getApplicationContext());
		}
		return sHelper.getWritableDatabase();
	}

	/** A–Z by the shown name's first letter, anything else "#". */
	static String sortKey(String name) {
		// Null or blank names fall into "#". For example, " bob" trims to 'b' and upper-cases to
		// 'B'.
		char c = name == null || name.trim().length() == 0 ? '#' : Character.toUpperCase(name.trim().charAt(0));
		// Digits, punctuation and letters outside A–Z land in "#"; for example, "7up" gives "#".
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	/** Every friend of userid, grouped by sortkey ("#" last); an empty list when none. */
	public List<UserBean> getFriendList(int userid) {
		return load("select * from " + FriendColumns.TABLE_NAME + " where " + FriendColumns.USERID + " = ?" + ORDER,
				new String[] { "" + userid });
	}

	/** Friends whose memo name, nick or id holds key; null when none does. */
	public List<UserBean> getFriendList(int userid, String key) {
		// key is passed as a bound argument, so it is matched as text, but % and _ inside it still
		// act as LIKE wildcards.
		String like = "%" + key + "%";
		List<UserBean> list = load("select * from " + FriendColumns.TABLE_NAME + " where " + FriendColumns.USERID + " = ? and ("
				+ FriendColumns.MEMONICK + " like ? or " + FriendColumns.FRINICK + " like ? or " + FriendColumns.FRIUSERID
				+ " like ?)" + ORDER, new String[] { "" + userid, like, like, like });
		// Unlike the unfiltered overload, an empty result comes back as null, so callers must
		// check for it.
		return list.isEmpty() ? null : list;
	}

	public FriendBean getFriendDetail(int userid, int friuserid) {
		List<UserBean> list = load("select * from " + FriendColumns.TABLE_NAME + " where " + FriendColumns.USERID + " = ? and "
				+ FriendColumns.FRIUSERID + " = ?", new String[] { "" + userid, "" + friuserid });
		return list.isEmpty() ? null : (FriendBean) list.get(0);
	}

	/** Adds or replaces info.userid's row for info.friuserid. */
	public void insertFriendInfo(FriendBean info) {
		SQLiteDatabase db = db(mContext);
		db.beginTransaction();
		try {
			// Deleting first makes a repeated insert replace the pair instead of duplicating it.
			// deleteFriendInfo uses the same shared database, so it runs inside this transaction.
			deleteFriendInfo(info.userid, info.friuserid);
			insert(db, info);
			// Without this mark, endTransaction rolls back, so an exception in insert leaves the
			// old row in place.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteFriendInfo(int userid, int friuserid) {
		db(mContext).delete(FriendColumns.TABLE_NAME, FriendColumns.USERID + " = ? and " + FriendColumns.FRIUSERID + " = ?",
				new String[] { "" + userid, "" + friuserid });
	}

	/** Makes userid's rows exactly list (the server's whole friend list). */
	public void replaceFriendList(int userid, List<FriendBean> list) {
		SQLiteDatabase db = db(mContext);
		db.beginTransaction();
		try {
			db.delete(FriendColumns.TABLE_NAME, FriendColumns.USERID + " = ?", new String[] { "" + userid });
			for (FriendBean f : list) {
				// Each bean is stamped with userid, so every server row is stored under this user
				// whatever userid it carried.
				f.userid = userid;
				insert(db, f);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void updateMemo(int itemno, int friuserid, String memonick) {
		ContentValues cv = new ContentValues();
		cv.put(FriendColumns.MEMONICK, memonick);
		cv.put(FriendColumns.SORTKEY, sortKey(memonick));
		// Rows are matched by itemno and friuserid, not by userid. sortkey is recomputed so the
		// friend moves to the group of the new memo name. Unlike insert, a blank memo is stored as
		// given and groups under "#".
		db(mContext).update(FriendColumns.TABLE_NAME, cv, FriendColumns.ITEMNO + " = ? and " + FriendColumns.FRIUSERID + " = ?",
				new String[] { "" + itemno, "" + friuserid });
	}

	/** Puts the rows on userid's black list and takes them off the friend list. */
	public void addBlack(int userid, List<FriendBean> list) {
		SQLiteDatabase db = db(mContext);
		db.beginTransaction();
		try {
			for (FriendBean f : list) {
				// The friend row is removed, and any earlier black row with the same itemno is
				// deleted, so repeating the call leaves one black row per itemno.
				deleteFriendInfo(userid, f.friuserid);
				deleteBlack(userid, f.itemno);
				ContentValues cv = new ContentValues();
				cv.put(FriendBlackColumns.ITEMNO, f.itemno);
				cv.put(FriendBlackColumns.USERID, userid);
				cv.put(FriendBlackColumns.FRIUSERID, f.friuserid);
				cv.put(FriendBlackColumns.FRINICK, f.frinick == null ? "" : f.frinick);
				// Stored as text holding milliseconds since the epoch.
				cv.put(FriendBlackColumns.DATEANDTIME, "" + System.currentTimeMillis());
				cv.put(FriendBlackColumns.IMG, f.img == null ? "" : f.img);
				// Black rows group by the nick, since they keep no memo name.
				cv.put(FriendBlackColumns.SORTKEY, sortKey(f.frinick));
				db.insert(FriendBlackColumns.TABLE_NAME, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteBlack(int userid, int itemno) {
		db(mContext).delete(FriendBlackColumns.TABLE_NAME, FriendBlackColumns.USERID + " = ? and " + FriendBlackColumns.ITEMNO + " = ?",
				new String[] { "" + userid, "" + itemno });
	}

	private static void insert(SQLiteDatabase db, FriendBean f) {
		// Mutates the caller's bean: a blank memonick becomes frinick and sortkey is set, so the
		// caller sees the stored values afterwards.
		if (f.memonick == null || f.memonick.trim().length() == 0) {
			f.memonick = f.frinick;
		}
		f.sortkey = sortKey(f.memonick);
		ContentValues cv = new ContentValues();
		cv.put(FriendColumns.ITEMNO, f.itemno);
		cv.put(FriendColumns.USERID, f.userid);
		cv.put(FriendColumns.TYPEID, f.typeid);
		cv.put(FriendColumns.FRIUSERID, f.friuserid);
		cv.put(FriendColumns.FRINICK, f.frinick == null ? "" : f.frinick);
		cv.put(FriendColumns.IMG, f.img);
		cv.put(FriendColumns.MEMONICK, f.memonick);
		cv.put(FriendColumns.ADDTIME, System.currentTimeMillis());
		cv.put(FriendColumns.SORTKEY, f.sortkey);
		db.insert(FriendColumns.TABLE_NAME, null, cv);
	}

	private List<UserBean> load(String sql, String[] args) {
		List<UserBean> list = new ArrayList<UserBean>();
		Cursor c = null;
		try {
			// Any failure, including a missing column from getColumnIndexOrThrow, is logged and
			// the rows read so far are returned. Callers cannot tell a failure from having no
			// rows.
			c = db(mContext).rawQuery(sql, args);
			while (c.moveToNext()) {
				FriendBean f = new FriendBean();
				f.itemno = c.getInt(c.getColumnIndexOrThrow(FriendColumns.ITEMNO));
				f.userid = c.getInt(c.getColumnIndexOrThrow(FriendColumns.USERID));
				f.typeid = c.getInt(c.getColumnIndexOrThrow(FriendColumns.TYPEID));
				f.friuserid = c.getInt(c.getColumnIndexOrThrow(FriendColumns.FRIUSERID));
				f.frinick = c.getString(c.getColumnIndexOrThrow(FriendColumns.FRINICK));
				f.img = c.getString(c.getColumnIndexOrThrow(FriendColumns.IMG));
				f.memonick = c.getString(c.getColumnIndexOrThrow(FriendColumns.MEMONICK));
				f.sortkey = c.getString(c.getColumnIndexOrThrow(FriendColumns.SORTKEY));
				list.add(f);
			}
		} catch (Exception e) {
			Log.e("FriendAdo", "load: " + e);
		} finally {
			if (c != null) c.close();
		}
		return list;
	}
}
