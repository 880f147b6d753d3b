/*
 * Persists socket messages in the t_queue table for later resend. addOne stores a raw JSON message
 * keyed by its pkid, getList returns rows older than a given age that have been retried fewer than
 * 10 times, updateRetry counts an attempt, and delOne removes the row. All calls share the one
 * database from SQLAdapter, whose helper calls createTable when the database file is first made. A
 * row therefore stays queued until delOne runs, even after it drops out of getList.
 */
package com.solrano.frame.service.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solrano.common.utils.JsonUtil;
import com.solrano.frame.service.LogUtil;
import com.solrano.frame.service.bean.QueueBean;
import com.solrano.frame.service.bean.SocketMessage;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class DBQueue extends DBBase{
	
	public static final String tablename = "t_queue";
	
	public static final String PKID = "pkid";
	public static final String MSG = "msg";
	public static final String WRITETIME = "writetime";
	public static final String RETRY = "retry";
	public static final String LASTTIME = "lasttime";
	private Context context;
	
	public DBQueue(Context context) {
		// The same name goes to DBBase so deleteAll clears this table.
		super(tablename);
		this.context = context;
	}
	
	@Override
	protected void createTable(SQLiteDatabase db) {
		// Builds "create table if not exists t_queue (pkid VARCHAR PRIMARY KEY NOT NULL,msg
		// VARCHAR,writetime LONG,retry INTEGER,lasttime LONG);", so pkid must be unique and
		// present on every row.
		String sqlstr = "create table if not exists " + tablename + " ("; 
		sqlstr += PKID + " VARCHAR PRIMARY KEY NOT NULL,";
		sqlstr += MSG + " VARCHAR,";
		sqlstr += WRITETIME + " LONG,";	
		sqlstr += RETRY + " INTEGER,";
		sqlstr += LASTTIME + " LONG";
		sqlstr += ");";
		db.execSQL(sqlstr);
		createIndex(db);
	}
	/**
	 * No indexes beyond the primary key on pkid.
	 */
	@Override
	protected void createIndex(SQLiteDatabase db) {
		
	}
	
	/**
	 * Stores a raw JSON message for later resend, keyed by its pkid. Returns 0 when msg is shorter
	 * than 10 characters, cannot be parsed, or the store fails. Returns 1 otherwise, including
	 * for feedback commands, which are never stored.
	 */
	public int addOne(String msg){
		
		if(msg.length() < 10){
			return 0;
		}
		SocketMessage sm = JsonUtil.deserialiseFromGson(msg, SocketMessage.class);
		if(sm == null){
			return 0;
		}
		// The match ignores case, so "Feedback" or "FEEDBACK" are also skipped while still
		// reporting 1.
		if(sm.cmd != null && "feedback".equals(sm.cmd.toLowerCase())){
			return 1;
		}
		
	    SQLiteDatabase db = SQLAdapter.getInstance(this.context).getWriteDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put(DBQueue.PKID, sm.pkid);
		cv.put(DBQueue.MSG, msg);
		// writetime and lasttime both start at now; getList filters on writetime, so a new row is
		// returned only once diffsecond seconds have passed.
		cv.put(DBQueue.WRITETIME, System.currentTimeMillis());
		cv.put(DBQueue.RETRY, 0);
		cv.put(DBQueue.LASTTIME, System.currentTimeMillis());
		
		Cursor c = null;
		try{
			String sql = "select pkid from " + DBQueue.tablename + " where " + DBQueue.PKID + " = ?";
			// The pkid is checked first so a message already queued returns 1 without a second
			// insert, which the primary key would reject.
			c = db.rawQuery(sql, new String[] { String.valueOf(sm.pkid) });
			if(c.getCount() > 0){
				return 1;
			}
			
			// insert signals failure with -1 rather than throwing, hence the mapping to 0.
			return db.insert(DBQueue.tablename, null, cv) == -1 ? 0 : 1;
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.writeLog("t_queue-addOne error:"+e.toString());
			return 0;
		}finally{
			// The cursor is closed on every path, including the early return for an existing pkid.
			if(c != null)c.close();
		}
		
	}
	/**
	 * Removes the row with this pkid; a missing row does nothing, and an error is only logged. A
	 * null pkid is bound as the text "null".
	 */
	public void delOne(String pkid){
	    SQLiteDatabase db = SQLAdapter.getInstance(this.context).getWriteDatabase();
		try{
			String sql = "delete from " + DBQueue.tablename + " where " + DBQueue.PKID + " = ?";
			db.execSQL(sql, new Object[] { String.valueOf(pkid) });
		}catch(Exception e){
			LogUtil.writeLog("t_queue-delOne error:"+e.toString());
		}
	}
	 /**
	  * Returns rows with retry below 10 whose writetime is older than diffsecond seconds, for
	  * example diffsecond 30 at time T selects writetime < T - 30000. On any error it returns the
	  * empty list created here.
	  */
	 public List<QueueBean> getList(int diffsecond) {
		 List<QueueBean> list = new ArrayList<QueueBean>();
	     SQLiteDatabase db = SQLAdapter.getInstance(this.context).getReadableDatabase();
	     this.syncDeal(db);
	     Cursor c = null;
	     try{
	    	 // diffsecond * 1000 is computed in int, so values above 2147483 overflow before the
	    	 // subtraction.
	    	 String sql = "select * from " + DBQueue.tablename + " where " + DBQueue.RETRY + " < 10 and " + DBQueue.WRITETIME + " < " + (System.currentTimeMillis() - diffsecond * 1000);
	    	 c = db.rawQuery(sql, null);
	    	 list = this.LoadList(c);
	     }catch(Exception e){
	    	 LogUtil.writeLog("t_queue-getList error:"+e.toString());
	     }finally{
	    	 if(c != null)c.close(); 
	     }
	     return list;
	 }
	 /**
	  * Adds one to retry and stamps lasttime with now; after ten calls the row no longer meets
	  * getList's retry < 10 filter but remains stored until delOne.
	  */
	 public void updateRetry(String pkid){
		 SQLiteDatabase db = SQLAdapter.getInstance(this.context).getWriteDatabase();
		 try{
			 String sql = "update " + DBQueue.tablename + " set " + DBQueue.RETRY + " = " + DBQueue.RETRY + " + 1, " + DBQueue.LASTTIME + " = " + System.currentTimeMillis() + " where " + DBQueue.PKID + " = ?";
			 db.execSQL(sql, new Object[] { String.valueOf(pkid) });
		 }catch(Exception e){
			 Log.d("retry", e.toString());
			 LogUtil.writeLog("t_queue-updateRetry error:"+e.toString());
		 }

	 }

	/**
	 * Maps each remaining cursor row to a QueueBean, resolving column positions once by name;
	 * getColumnIndexOrThrow throws if a column is absent, and getList catches that.
	 */
	private List<QueueBean> LoadList(Cursor c) {
		List<QueueBean> list = null;
		if (c != null) {
			list = new ArrayList<QueueBean>();
			int pkidIndex = c.getColumnIndexOrThrow(PKID);
			int msgIndex = c.getColumnIndexOrThrow(MSG);
			int writetimeIndex = c.getColumnIndexOrThrow(WRITETIME);
			int lasttimeIndex = c.getColumnIndexOrThrow(LASTTIME);
			int retryIndex = c.getColumnIndexOrThrow(RETRY);
			while (c.moveToNext()) {
				QueueBean m = new QueueBean();
				m.pkid = c.getString(pkidIndex);
				m.msg = c.getString(msgIndex);
				m.retry = c.getInt(retryIndex);
				m.writetime = c.getLong(writetimeIndex);
				m.lasttime = c.getLong(lasttimeIndex);
				list.add(m);
			}
		}
		return list;
	}
	
}
