/*
 * Stores the signed-in user's avatar and signature in one row per userid. Writes go through an
 * update-or-insert helper, and the signature can be read back.
 */
package com.solrano.friendlib.ado;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solrano.friendlib.cache.DBFriend.MyInfoColumns;

/**
 * The signed-in user's own card (t_myinfo), one row a user.
 */
public class MyInfoAdo {
	private Context mContext;

	public MyInfoAdo(Context context) {
		mContext = context;
	}

	public void updateHeadImage(int userid, String img) {
		set(userid, MyInfoColumns.IMG, img);
	}

	public void updateSignName(int userid, String sign) {
		set(userid, MyInfoColumns.SIGNNAME, sign);
	}

	/** The signature stored for userid (for the "me" tab), or null. */
	public String getSignName(int userid) {
		Cursor c = FriendAdo.db(mContext).rawQuery("select " + MyInfoColumns.SIGNNAME + " from " + MyInfoColumns.TABLE_NAME + " where "
				+ MyInfoColumns.USERID + " = ?", new String[] { "" + userid });
		try {
			// Returns null when userid has no row yet.
			return c.moveToNext() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private void set(int userid, String column, String value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		// update returns the number of rows changed, and 0 means userid has no row yet. Then a row
		// is inserted holding only this column and the userid. For example, the first
		// updateSignName for a new user inserts {userid, signname}, and later calls only update
		// that row.
		if (FriendAdo.db(mContext).update(MyInfoColumns.TABLE_NAME, cv, MyInfoColumns.USERID + " = ?", new String[] { "" + userid }) == 0) {
			cv.put(MyInfoColumns.USERID, userid);
			FriendAdo.db(mContext).insert(MyInfoColumns.TABLE_NAME, null, cv);
		}
	}
}
