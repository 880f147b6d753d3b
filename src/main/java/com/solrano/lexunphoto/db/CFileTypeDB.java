/*
 * Stores and reads the per-category rows of t_filemanager_filetype. Each row holds a type number,
 * a display name, a comma-separated extension list, a total size and a count of new files. Every
 * method gets the writable database from the SQLAdapter singleton, so the table exists and holds
 * the six seeded rows before this class first touches it. Reads copy each cursor row onto a
 * CFileType, and the two update methods change only the new-file counter.
 */
package com.solrano.lexunphoto.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunphoto.bean.CFileType;

import java.util.ArrayList;
import java.util.List;

public class CFileTypeDB {
	
	/**
	 * Used only to reach the SQLAdapter singleton.
	 */
	private final Application app;
	
	public CFileTypeDB(Application app){
		this.app = app;
	}
	
	/**
	 * 保存	CFileType到数据库
	 *	
	 */
	public void save(CFileType c){
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		cv.clear();			
		cv.put("ftype",c.ftype);
		cv.put("ftypename",c.ftypename);
		cv.put("fTypeext",c.fTypeExt);
		cv.put("totalsize", c.totalsize);
		cv.put("newnum", c.newnum);
		// ftype is not a key in this table, so saving a type number that is already stored adds a
		// second row with the same ftype.
		db.insert("t_filemanager_filetype", null, cv);
	}
	
	/**
	 * 查看一个数据
	 *	
	 */
	public CFileType detail(int ftype){
		// Returned even when no row matches, so the caller gets a CFileType left as constructed,
		// not null.
		CFileType m = new CFileType();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor c = null;
		try {
			String orderBy = "";
			c = db.query("t_filemanager_filetype", null,
						"ftype=?", new String[] { Integer.toString(ftype) },
						null, null, orderBy);
			final int ftype_idx = c.getColumnIndexOrThrow("ftype");
			final int ftypename_idx= c.getColumnIndexOrThrow("ftypename");
			final int fTypeext_idx = c.getColumnIndexOrThrow("fTypeext");
			final int totalsize_idx = c.getColumnIndexOrThrow("totalsize");
			final int newnum_idx = c.getColumnIndexOrThrow("newnum");
			// Every matching row overwrites m, so if duplicate ftype rows exist the last one read
			// wins.
			while (c.moveToNext()) {
				m.ftype = c.getInt(ftype_idx);
				m.ftypename = c.getString(ftypename_idx);
				m.fTypeExt = c.getString(fTypeext_idx);
				m.totalsize = c.getInt(totalsize_idx);
				m.newnum = c.getInt(newnum_idx);
			}
		} finally {
			if (c != null)
				c.close();
		}
		return m;		
	}

	/**
	 * 查看所有
	 *	
	 */
	public List<CFileType> listall(){
		List<CFileType> list = new ArrayList<CFileType>();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor c = null;
		try {
			String orderBy = "";
			// ftype>0 matches every positive type number, which includes all six rows seeded by
			// SQLAdapter.
			c = db.query("t_filemanager_filetype", null,
						"ftype>?", new String[] { "0" },
						null, null, orderBy);
			final int ftype_idx = c.getColumnIndexOrThrow("ftype");
			final int ftypename_idx= c.getColumnIndexOrThrow("ftypename");
			final int fTypeext_idx = c.getColumnIndexOrThrow("fTypeext");
			final int totalsize_idx = c.getColumnIndexOrThrow("totalsize");
			final int newnum_idx = c.getColumnIndexOrThrow("newnum");
			while (c.moveToNext()) {
				CFileType m = new CFileType();
				m.ftype = c.getInt(ftype_idx);
				m.ftypename = c.getString(ftypename_idx);
				m.fTypeExt = c.getString(fTypeext_idx);
				m.totalsize = c.getInt(totalsize_idx);
				m.newnum = c.getInt(newnum_idx);
				list.add(m);
			}
		} finally {
			if (c != null)
				c.close();
		}
		return list;		
	}
	
	public void updateNewNums(int ftype,int newnum){
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Adds to the stored count instead of replacing it: a stored 2 plus newnum 3 gives 5.
		db.execSQL("update t_filemanager_filetype set newnum=newnum+? where ftype=?", new Object[]{newnum,ftype});		
	}
	
	public void clearNewNums(int ftype){
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Resets only the new-file counter for one type and leaves totalsize as it was.
		db.execSQL("update t_filemanager_filetype set newnum=0 where ftype=?", new Object[]{ftype});		
	}
	
}
