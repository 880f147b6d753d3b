/*
 * Stores and queries file records in the SQLite table t_filemanager_file, mapping each row to and
 * from a CFileM, and keeps one timestamp in t_filemanager_lastmodify. Every method fetches the
 * writable database from SQLAdapter for the Application given at construction, so no connection is
 * kept between calls. The flag column drives the listings: updateFlag and updateAllFlag set it to
 * 0, updateFlagTook sets it to 1, listallbyftype can restrict results to 1, and
 * listallpicbydirUncreatebmp reads only 2. The detail and list readers close their cursor in a
 * finally block.
 */
package com.solrano.lexunphoto.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solrano.lexunphoto.bean.CFileM;

import java.util.ArrayList;
import java.util.List;

public class CFileDB {
	
	/**
	 * The Application is used only to look up the database through SQLAdapter on each call.
	 */
	private final Application app;

	public CFileDB(Application aapp) {
		app = aapp;
	}

	public void save(CFileM c) {
		// Writes nine columns from c and leaves fileid, title, bitmap, check and position
		// unwritten; the size field goes into the filesize column. The code makes no duplicate
		// check of its own, so callers can test isExists(String) first.
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		//插入
		cv.clear();
		cv.put("filepathandName",c.filepathandName);
		cv.put("ftype",c.ftype);
		cv.put("filePath",c.filePath);
		cv.put("fileext",c.fileext);
		cv.put("credate",c.credate);
		cv.put("prevpath",c.prevpath);
		cv.put("filesize",c.size);
		
		cv.put("flag",c.flag);
		cv.put("dirpath",c.dirPath);
		db.insert("t_filemanager_file", null,cv);
		cv.clear();
	}

	public CFileM detail(final int fileid) {
		// Starts from an empty CFileM, so an id with no matching row returns an object with fileid
		// 0 and null strings rather than null.
		CFileM m = new CFileM();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor c = null;
		try
		{
			// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, before
			// any row is read.
			c = db.query("t_filemanager_file", null, "fileid=?", new String[] { Integer.toString(fileid)}, null, null,"");
			final int fileidIndex = c.getColumnIndexOrThrow("fileid");
			final int filepathandNameIndex = c.getColumnIndexOrThrow("filepathandName");
			final int ftypeIndex = c.getColumnIndexOrThrow("ftype");
			final int filePathIndex = c.getColumnIndexOrThrow("filePath");
			final int fileextIndex = c.getColumnIndexOrThrow("fileext");
			final int credateIndex = c.getColumnIndexOrThrow("credate");
			final int prevpathIndex = c.getColumnIndexOrThrow("prevpath");
			final int sizeIndex = c.getColumnIndexOrThrow("filesize");
			final int flagIndex = c.getColumnIndexOrThrow("flag");
			final int dirpathIndex = c.getColumnIndexOrThrow("dirpath");
			// Each row overwrites the same m, so if several rows matched, the last one read wins.
			while (c.moveToNext()) {
				m.fileid = c.getInt(fileidIndex);
				m.filepathandName = c.getString(filepathandNameIndex);
				m.ftype = c.getInt(ftypeIndex);
				m.filePath = c.getString(filePathIndex);
				m.fileext = c.getString(fileextIndex);
				m.prevpath = c.getString(prevpathIndex);
				m.credate = c.getLong(credateIndex);
				// The filesize column is read with getInt and widened into the long size field.
				m.size= c.getInt(sizeIndex);
				m.flag = c.getInt(flagIndex);
				m.dirPath = c.getString(dirpathIndex);
			}
			
		}
		finally
		{
			if(c!=null){
				c.close();
			}	
		}
		
		return m;
	}
	
	
	public CFileM detailbydirFullPathname(final String filepathandname) {
		// Uses the same mapping as detail but matches the exact filepathandName string. A path
		// with no row yields an empty CFileM, and when two rows share a path, whichever row the
		// cursor returns last fills the result.
		CFileM m = new CFileM();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor c = null;
		try
		{
			c = db.query("t_filemanager_file", null, "filepathandName=?", new String[] { filepathandname}, null, null,"");
			final int fileidIndex = c.getColumnIndexOrThrow("fileid");
			final int filepathandNameIndex = c.getColumnIndexOrThrow("filepathandName");
			final int ftypeIndex = c.getColumnIndexOrThrow("ftype");
			final int filePathIndex = c.getColumnIndexOrThrow("filePath");
			final int fileextIndex = c.getColumnIndexOrThrow("fileext");
			final int credateIndex = c.getColumnIndexOrThrow("credate");
			final int prevpathIndex = c.getColumnIndexOrThrow("prevpath");
			final int sizeIndex = c.getColumnIndexOrThrow("filesize");
			final int flagIndex = c.getColumnIndexOrThrow("flag");
			final int dirpathIndex = c.getColumnIndexOrThrow("dirpath");
			while (c.moveToNext()) {
				m.fileid = c.getInt(fileidIndex);
				m.filepathandName = c.getString(filepathandNameIndex);
				m.ftype = c.getInt(ftypeIndex);
				m.filePath = c.getString(filePathIndex);
				m.fileext = c.getString(fileextIndex);
				m.prevpath = c.getString(prevpathIndex);
				m.credate = c.getLong(credateIndex);
				m.size= c.getInt(sizeIndex);
				m.flag = c.getInt(flagIndex);
				m.dirPath = c.getString(dirpathIndex);
			}
			
		}
		finally
		{
			if(c!=null){
				c.close();
			}	
		}
		
		return m;
	}
	
	
	/**
	 * 列出所有的
	 */
	public List<CFileM> listallbyftype(int ftype,int listype)
	{
		List<CFileM> list = new ArrayList<CFileM>();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor c = null;
		try
		{
			// A listype of 0 returns every row of the type; any other value, such as 1 or -1, also
			// requires flag=1.
			if (listype==0)
			{
				// Rows come back newest first by credate; the leading spaces in the order clause
				// do not affect the query.
				c = db.query("t_filemanager_file", null, "ftype=?", new String[] { Integer.toString(ftype)}, null, null,"  credate desc");
			}
			else
			{
				c = db.query("t_filemanager_file", null, "ftype=? and flag=1", new String[] { Integer.toString(ftype)}, null, null,"  credate desc ");
			}
			final int fileidIndex = c.getColumnIndexOrThrow("fileid");
			final int filepathandNameIndex = c.getColumnIndexOrThrow("filepathandName");
			final int ftypeIndex = c.getColumnIndexOrThrow("ftype");
			final int filePathIndex = c.getColumnIndexOrThrow("filePath");
			final int fileextIndex = c.getColumnIndexOrThrow("fileext");
			final int credateIndex = c.getColumnIndexOrThrow("credate");
			final int prevpathIndex = c.getColumnIndexOrThrow("prevpath");
			final int sizeIndex = c.getColumnIndexOrThrow("filesize");
			final int flagIndex = c.getColumnIndexOrThrow("flag");
			final int dirpathIndex = c.getColumnIndexOrThrow("dirpath");
			while (c.moveToNext()) {
				// A fresh CFileM is made for each row, so list entries are independent; no match
				// gives an empty list, never null.
				CFileM m = new CFileM();
				m.fileid = c.getInt(fileidIndex);
				m.filepathandName = c.getString(filepathandNameIndex);
				m.ftype = c.getInt(ftypeIndex);
				m.filePath = c.getString(filePathIndex);
				m.fileext = c.getString(fileextIndex);
				m.prevpath = c.getString(prevpathIndex);
				m.credate = c.getLong(credateIndex);
				m.size= c.getInt(sizeIndex);
				m.flag = c.getInt(flagIndex);
				m.dirPath = c.getString(dirpathIndex);
				list.add(m);
			}
			
			// Returning inside try still runs the finally block, so the cursor is closed before
			// the caller receives the list.
			return list;
		}
		finally
		{
			if(c!=null){
				c.close();
			}	
		}
		
	}
	
	/**
	 * 列出指定文件夹里面的图片
	 * @param ftype 
	 * @param dirpath
	 * @return
	 */
	public List<CFileM> listallpicbydir(int ftype,String dirpath)
	{
		List<CFileM> list = new ArrayList<CFileM>();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor c = null;
		try
		{
			// Selects rows with ftype 1 whose dirpath equals the argument exactly, newest first.
			c = db.query("t_filemanager_file", null, "ftype=1 and dirpath=?", new String[] {dirpath}, null, null,"  credate desc");
			final int fileidIndex = c.getColumnIndexOrThrow("fileid");
			final int filepathandNameIndex = c.getColumnIndexOrThrow("filepathandName");
			final int ftypeIndex = c.getColumnIndexOrThrow("ftype");
			final int filePathIndex = c.getColumnIndexOrThrow("filePath");
			final int fileextIndex = c.getColumnIndexOrThrow("fileext");
			final int credateIndex = c.getColumnIndexOrThrow("credate");
			final int prevpathIndex = c.getColumnIndexOrThrow("prevpath");
			final int sizeIndex = c.getColumnIndexOrThrow("filesize");
			final int flagIndex = c.getColumnIndexOrThrow("flag");
			final int dirpathIndex = c.getColumnIndexOrThrow("dirpath");
			while (c.moveToNext()) {
				CFileM m = new CFileM();
				m.fileid = c.getInt(fileidIndex);
				m.filepathandName = c.getString(filepathandNameIndex);
				m.ftype = c.getInt(ftypeIndex);
				m.filePath = c.getString(filePathIndex);
				m.fileext = c.getString(fileextIndex);
				m.prevpath = c.getString(prevpathIndex);
				m.credate = c.getLong(credateIndex);
				m.size= c.getInt(sizeIndex);
				m.flag = c.getInt(flagIndex);
				m.dirPath = c.getString(dirpathIndex);
				list.add(m);
			}
			
			return list;
		}
		finally
		{
			if(c!=null){
				c.close();
			}	
		}
		
	}	
	
	
	/**
	 * 列出指定文件夹里面 flag=2 的文件
	 * @param dirpath
	 * @return
	 */
	public List<CFileM> listallpicbydirUncreatebmp(String dirpath)
	{
		List<CFileM> list = new ArrayList<CFileM>();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor c = null;
		try
		{
			// Matches flag 2 in the given directory whatever the ftype, newest first; in this
			// class only save can write flag 2, by copying c.flag.
			c = db.query("t_filemanager_file", null, "flag=2 and dirpath=?", new String[] {dirpath}, null, null,"  credate desc");
			final int fileidIndex = c.getColumnIndexOrThrow("fileid");
			final int filepathandNameIndex = c.getColumnIndexOrThrow("filepathandName");
			final int ftypeIndex = c.getColumnIndexOrThrow("ftype");
			final int filePathIndex = c.getColumnIndexOrThrow("filePath");
			final int fileextIndex = c.getColumnIndexOrThrow("fileext");
			final int credateIndex = c.getColumnIndexOrThrow("credate");
			final int prevpathIndex = c.getColumnIndexOrThrow("prevpath");
			final int sizeIndex = c.getColumnIndexOrThrow("filesize");
			final int flagIndex = c.getColumnIndexOrThrow("flag");
			final int dirpathIndex = c.getColumnIndexOrThrow("dirpath");
			while (c.moveToNext()) {
				CFileM m = new CFileM();
				m.fileid = c.getInt(fileidIndex);
				m.filepathandName = c.getString(filepathandNameIndex);
				m.ftype = c.getInt(ftypeIndex);
				m.filePath = c.getString(filePathIndex);
				m.fileext = c.getString(fileextIndex);
				m.prevpath = c.getString(prevpathIndex);
				m.credate = c.getLong(credateIndex);
				m.size= c.getInt(sizeIndex);
				m.flag = c.getInt(flagIndex);
				m.dirPath = c.getString(dirpathIndex);
				list.add(m);
			}
			
			return list;
		}
		finally
		{
			if(c!=null){
				c.close();
			}	
		}
		
	}	
	
	/**
	 * 将标记修改成取消标记
	 * @param fileid
	 */
	public void updateFlag(int fileid)
	{
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Sets flag to 0 for one row; an unknown fileid changes nothing and raises no error.
		db.execSQL("update t_filemanager_file set flag=0 where fileid=?", new Object[]{fileid});
	}
	
	public void updateFlagTook(int fileid)
	{
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Counterpart of updateFlag: sets flag to 1, which makes the row appear in listallbyftype
		// when listype is not 0.
		db.execSQL("update t_filemanager_file set flag=1 where fileid=?", new Object[]{fileid});
	}
	
	public void updateAllFlag(int ftype)
	{
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Clears flag to 0 on every row of one ftype at once, so those rows drop out of both the
		// flag=1 and the flag 2 listings.
		db.execSQL("update t_filemanager_file set flag=0 where ftype=?", new Object[]{ftype});
	}
	
	/**
	 * 根据fileid删除
	 * @param fileid
	 */
	public void delete(int fileid)
	{
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Removes the row only; this method touches neither the file at its path nor anything at
		// prevpath.
		db.execSQL("delete from  t_filemanager_file  where fileid=?", new Object[]{fileid});
	}
	
	/**
	 * 根据文件路径删除
	 * @param fullpathandname
	 */
	public void deletebypath(String fullpathandname)
	{
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Deletes every row whose filepathandName equals the argument, so all duplicate rows for
		// one path go together.
		db.execSQL("delete from  t_filemanager_file  where filepathandName=?", new Object[]{fullpathandname});
	}
	
	public boolean isExists(String fullpathandname)
	{
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Any matching row makes moveToFirst true; the cursor is closed on both paths before
		// returning.
		Cursor cursor = db.rawQuery("select * from t_filemanager_file where filepathandName=?", new String[]{fullpathandname});
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	
	public boolean isExists(int fileid)
	{
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor cursor = null;
		try
		{
			// Binds the id as a string; an exception from the query is reported as false rather
			// than thrown.
			cursor = db.rawQuery("select * from t_filemanager_file where fileid=?", new String[]{Integer.toString(fileid)});
			if (cursor.moveToFirst()) {
				
				return true;
			}
		}
		catch(Exception ex)
		{
			return false;
		}
		finally
		{
			cursor.close();
		}
		
		return false;
	}
	
	
	
	public void updateLastModifytime(String ut)
	{
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// With no WHERE clause, every row of t_filemanager_lastmodify takes the value. On an empty
		// table nothing is written, so getLastModifytime has to run first to insert a row.
		db.execSQL("update t_filemanager_lastmodify set lastmodify=?", new Object[]{ut});
	}
	
	public long getLastModifytime()
	{
		long lastmodify = 0;
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor cursor = db.rawQuery("select lastmodify from t_filemanager_lastmodify ",null);
		// The value is stored as text and parsed with Long.valueOf, and only the first row read
		// supplies it.
		if (cursor.moveToFirst()) {
			lastmodify = Long.valueOf(cursor.getString(0));
			Log.d("lx", "lastmodify："+lastmodify);
		}
		else
		{
			Log.d("lx", "insert lastmodify");
			// On an empty table the first call inserts the current time in milliseconds but still
			// returns 0, so a caller sees 0 once and the stored time on later calls.
			db.execSQL("insert into  t_filemanager_lastmodify(lastmodify) values(?)", new Object[]{String.valueOf(System.currentTimeMillis())});
		}
		// The cursor is closed on both branches before the value is returned.
		cursor.close();
		return lastmodify;
	}
}
