/*
 * Keeps one row per picture folder in t_filemanager_picdir. Each row holds the folder path, a
 * short name, a preview image path, a total picture count (nums) and a new-picture count (newnum).
 * Folders are added with save, looked up by id or by path, and listed either in full or, through
 * listallpic, only where nums is above zero, largest first. The counter methods change nums and
 * newnum in place with SQL arithmetic, and decreaseNums also drops any folder whose count reaches
 * zero. Each call gets the writable database from the SQLAdapter singleton, and each read closes
 * the cursor it opens.
 */
package com.solrano.lexunphoto.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunphoto.bean.CPicdir;

import java.util.ArrayList;
import java.util.List;

public class CPicdirDB {
	
	private final Application app;
	
	public CPicdirDB(Application app){
		this.app = app;
	}
	
	/**
	 * 保存	CPicdir到数据库
	 *	
	 */
	public void save(CPicdir c){
		// dirid is not put, so SQLite assigns it as the INTEGER PRIMARY KEY when the row is
		// inserted.
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		cv.clear();				
		cv.put("dirpath",c.dirpath);
		cv.put("dirshortname",c.dirshortname);
		cv.put("newnum", c.newnum);
		// The bean field prevpath is stored in the column prevpic, and every read maps it back the
		// same way.
		cv.put("prevpic", c.prevpath);
		cv.put("nums", c.nums);
		// dirpath has no unique constraint, so saving the same path twice produces two rows;
		// isExists answers whether a path is already stored.
		db.insert("t_filemanager_picdir", null, cv);
	}
	
	/**
	 * 查看一个数据
	 *	
	 */
	public CPicdir detail(int dirid){
		// Returned even when no row has this dirid, in which case the object is left as
		// constructed.
		CPicdir m = new CPicdir();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor c = null;
		try {
			String orderBy = "";
			c = db.query("t_filemanager_picdir", null,
						"dirid=?", new String[] { Integer.toString(dirid) },
						null, null, orderBy);
			final int dirid_idx = c.getColumnIndexOrThrow("dirid");
			final int dirpath_idx = c.getColumnIndexOrThrow("dirpath");
			final int dirshortname_idx = c.getColumnIndexOrThrow("dirshortname");
			final int newnum_idx = c.getColumnIndexOrThrow("newnum");
			final int prevpic_idx = c.getColumnIndexOrThrow("prevpic");
			final int nums_idx = c.getColumnIndexOrThrow("nums");
			while (c.moveToNext()) {
				m.dirid = c.getInt(dirid_idx);
				m.dirpath = c.getString(dirpath_idx);
				m.dirshortname = c.getString(dirshortname_idx);
				m.newnum = c.getInt(newnum_idx);
				m.prevpath = c.getString(prevpic_idx);
				m.nums = c.getInt(nums_idx);
			}
		} finally {
			if (c != null)
				c.close();
		}
		return m;		
	}	
	
	/**
	 * 通过目录获取一个目录的信息
	 * @param dirpath
	 * @return
	 */
	public CPicdir detailbydirpath(String dirpath){
		// Matches dirpath by exact string equality. If several rows share the path, the fields
		// come from the last row read; if none match, the returned object is left as constructed.
		CPicdir m = new CPicdir();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor c = null;
		try {
			String orderBy = "";
			c = db.query("t_filemanager_picdir", null,
						"dirpath=?", new String[] { dirpath },
						null, null, orderBy);
			final int dirid_idx = c.getColumnIndexOrThrow("dirid");
			final int dirpath_idx = c.getColumnIndexOrThrow("dirpath");
			final int dirshortname_idx = c.getColumnIndexOrThrow("dirshortname");
			final int newnum_idx = c.getColumnIndexOrThrow("newnum");
			final int prevpic_idx = c.getColumnIndexOrThrow("prevpic");
			final int nums_idx = c.getColumnIndexOrThrow("nums");
			while (c.moveToNext()) {
				m.dirid = c.getInt(dirid_idx);
				m.dirpath = c.getString(dirpath_idx);
				m.dirshortname = c.getString(dirshortname_idx);
				m.newnum = c.getInt(newnum_idx);
				m.prevpath = c.getString(prevpic_idx);
				m.nums = c.getInt(nums_idx);
			}
		} finally {
			if (c != null)
				c.close();
		}
		return m;		
	}	
	
	/**
	 * 查看所有图片类的文件夹
	 *	
	 */
	public List<CPicdir> listall(){
		List<CPicdir> list = new ArrayList<CPicdir>();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor c = null;
		try {
			String orderBy = "";
			// SQLite assigns rowid keys starting at 1, so dirid>0 matches every stored folder.
			c = db.query("t_filemanager_picdir", null,
						"dirid>?", new String[] { "0" },
						null, null, orderBy);
			final int dirid_idx = c.getColumnIndexOrThrow("dirid");
			final int dirpath_idx = c.getColumnIndexOrThrow("dirpath");
			final int dirshortname_idx = c.getColumnIndexOrThrow("dirshortname");
			final int newnum_idx = c.getColumnIndexOrThrow("newnum");
			final int prevpic_idx = c.getColumnIndexOrThrow("prevpic");
			final int nums_idx = c.getColumnIndexOrThrow("nums");
			while (c.moveToNext()) {
				CPicdir m = new CPicdir();
				m.dirid = c.getInt(dirid_idx);
				m.dirpath = c.getString(dirpath_idx);
				m.dirshortname = c.getString(dirshortname_idx);
				m.newnum = c.getInt(newnum_idx);
				m.prevpath = c.getString(prevpic_idx);
				m.nums = c.getInt(nums_idx);
				list.add(m);
			}
		} finally {
			if (c != null)
				c.close();
		}
		return list;		
	}
	
	
	/**
	 * 查看所有包含有图片的文件夹
	 *	
	 */
	public List<CPicdir> listallpic(){
		List<CPicdir> list = new ArrayList<CPicdir>();
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		Cursor c = null;
		try {
			// Folders with nums of 0 or below are left out. The descending order puts the folder
			// with the most pictures first, e.g. counts 3, 12 and 7 come back as 12, 7, 3.
			c = db.query("t_filemanager_picdir", null,
					" nums>? ", new String[] { "0" },
					null, null, " nums desc");
			final int dirid_idx = c.getColumnIndexOrThrow("dirid");
			final int dirpath_idx = c.getColumnIndexOrThrow("dirpath");
			final int dirshortname_idx = c.getColumnIndexOrThrow("dirshortname");
			final int newnum_idx = c.getColumnIndexOrThrow("newnum");
			final int prevpic_idx = c.getColumnIndexOrThrow("prevpic");
			final int nums_idx = c.getColumnIndexOrThrow("nums");
			while (c.moveToNext()) {
				CPicdir m = new CPicdir();
				m.dirid = c.getInt(dirid_idx);
				m.dirpath = c.getString(dirpath_idx);
				m.dirshortname = c.getString(dirshortname_idx);
				m.newnum = c.getInt(newnum_idx);
				m.prevpath = c.getString(prevpic_idx);
				m.nums = c.getInt(nums_idx);
				list.add(m);
			}
		} finally {
			if (c != null)
				c.close();
		}
		return list;		
	}
	
	
	public void updateNewNums(String dirpath,int newnum){
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Replaces newnum with the argument but adds the argument to nums. For example, a row with
		// nums 10 and newnum 4, updated with 3, ends with newnum 3 and nums 13.
		db.execSQL("update t_filemanager_picdir set newnum=?,nums=nums+? where dirpath=?", new Object[]{newnum,newnum,dirpath});		
	}
	
	public void updateNewNumsadd(String dirpath,String prevpath){
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Counts one added picture: both counters rise by one, and prevpic becomes the given path,
		// so the latest picture passed in becomes the folder's preview.
		db.execSQL("update t_filemanager_picdir set newnum=newnum+1,nums=nums+1,prevpic=? where dirpath=?", new Object[]{prevpath,dirpath});		
	}
	
	public void updateNewNumsadd2(String dirpath){
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// The same one-picture increment as updateNewNumsadd, but the stored preview path is kept.
		db.execSQL("update t_filemanager_picdir set newnum=newnum+1,nums=nums+1 where dirpath=?", new Object[]{dirpath});		
	}
	
	public void decreaseNums(String dirpath){
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		db.execSQL("update t_filemanager_picdir set nums=nums-1 where dirpath=?", new Object[]{dirpath});
		// This delete has no dirpath filter, so it removes every folder row whose nums is exactly
		// 0, not only the one just decremented. A count that has gone below zero is not removed.
		db.execSQL("delete from  t_filemanager_picdir where nums=0");
	}
	
	public void clearNewNums(String dirpath){
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Only newnum is reset; the total in nums is kept.
		db.execSQL("update t_filemanager_picdir set newnum=0 where dirpath=?", new Object[]{dirpath});		
	}
	
	public void delete(String dirpath){
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		// Removes every row with this path, including any duplicates left by save.
		db.execSQL("delete from  t_filemanager_picdir  where dirpath=?", new Object[]{dirpath});
	}
	
	/**
	 * 如果存在
	 */
	public boolean isExists(String dirpath){
		SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
		String sql = "select * from t_filemanager_picdir where dirpath=?";
		// moveToFirst is true when at least one row matches. The cursor is closed in both branches
		// before returning.
		Cursor cursor = db.rawQuery(sql, new String[]{dirpath});
		if(cursor.moveToFirst()){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}
	}
	
}
