/*
 * Owns the app's single SQLite database, lxfilemanager.db, through one lazily created SQLAdapter
 * that wraps an SQLiteOpenHelper. Callers such as CFileTypeDB and CPicdirDB call getInstance and
 * then getWriteDatabase. The first open runs onCreate, which builds the four tables and seeds six
 * file-type rows. A version change drops all four tables and rebuilds them, so no stored rows
 * survive an upgrade.
 */
package com.solrano.lexunphoto.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLAdapter {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static SQLAdapter INSTANCE;
	private static Object INSTANCE_LOCK = new Object();

	final private DBHelper mDBhelper;

	/** 只获取单一实例 */
	public static SQLAdapter getInstance(Application app) {
		// The lock ensures that concurrent first calls build only one instance. The Application
		// from the first call is kept, and the argument on later calls is ignored.
		synchronized (INSTANCE_LOCK) {
			if (INSTANCE == null) {
				INSTANCE = new SQLAdapter(app);
			}
			return INSTANCE;
		}
	}

	/** 构造实例 */
	private SQLAdapter(Application app) {
		mDBhelper = new DBHelper(app);
	}

	/**
	 * 数据库操作 Writedatabase
	 */
	public SQLiteDatabase getWriteDatabase() {
		// SQLiteOpenHelper opens or creates the file when first asked, running onCreate for a new
		// file, and returns the same open database on later calls.
		return mDBhelper.getWritableDatabase();
	}

	/** 数据库操作 ReadDatabase */
	public SQLiteDatabase getReadableDatabase() {
		return mDBhelper.getReadableDatabase();
	}

	/** DB的实现 */
	class DBHelper extends SQLiteOpenHelper {
		static final String DB_NAME = "lxfilemanager.db";
		/**
		 * When this number is higher than the version stored in an existing file, the helper calls
		 * onUpgrade on that file.
		 */
		static final int DB_VERSION = 1;
		
		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			create_filemanager_fileTable(db);
			create_filemanager_filetypeTable(db);
			create_filemanager_picdirTable(db);
			create_filemanager_lastmodifyTable(db);
			// Seeding runs last because it inserts into t_filemanager_filetype, which must already
			// exist.
			initfiletype(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// 包含新插入的表从上至下依次删除、新建
			db.execSQL("DROP TABLE IF EXISTS t_filemanager_file");			
			db.execSQL("DROP TABLE IF EXISTS t_filemanager_filetype");			
			db.execSQL("DROP TABLE IF EXISTS t_filemanager_picdir");			
			db.execSQL("DROP TABLE IF EXISTS t_filemanager_lastmodify");
			// Rebuilding through onCreate also re-seeds the six file types, so type counters and
			// folder rows all start again from empty.
			onCreate(db);
		}
		
		//文件信息表
		public void create_filemanager_fileTable(SQLiteDatabase db){
			// "if not exists" lets this statement run against a database that already has the
			// table without raising an error.
			String sqlstr = "create table if not exists t_filemanager_file (";
			sqlstr = sqlstr + "fileid INTEGER PRIMARY KEY,";
			sqlstr = sqlstr + "filepathandName VARCHAR,";
			sqlstr = sqlstr + "ftype INTEGER,";
			sqlstr = sqlstr + "filePath VARCHAR,";
			sqlstr = sqlstr + "dirpath VARCHAR,";
			sqlstr = sqlstr + "fileext VARCHAR,";
			sqlstr = sqlstr + "credate INTEGER,";
			sqlstr = sqlstr + "prevpath VARCHAR,";
			sqlstr = sqlstr + "filesize INTEGER,";
			sqlstr = sqlstr + "flag INTEGER";
			sqlstr = sqlstr + ")";
			db.execSQL(sqlstr);
		}
		
		//文件分类型的表
		public void create_filemanager_filetypeTable(SQLiteDatabase db){
			String sqlstr = "create table if not exists t_filemanager_filetype (";
			// ftype has no key or unique constraint, so the table itself does not prevent
			// duplicate type numbers.
			sqlstr = sqlstr + "ftype INTEGER,";
			sqlstr = sqlstr + "ftypename VARCHAR,";
			sqlstr = sqlstr + "fTypeext VARCHAR,";			
			sqlstr = sqlstr + "newnum INTEGER,";
			sqlstr = sqlstr + "totalsize BIGINT";
			sqlstr = sqlstr + ")";
			db.execSQL(sqlstr);
		}
		
		//文件更新的时间表
		public void create_filemanager_lastmodifyTable(SQLiteDatabase db){
			String sqlstr = "create table if not exists t_filemanager_lastmodify (";
			sqlstr = sqlstr + "lastmodify VARCHAR";
			sqlstr = sqlstr + ")";
			db.execSQL(sqlstr);
		}
		
		//文件夹的信息表
		public void create_filemanager_picdirTable(SQLiteDatabase db){
			String sqlstr = "create table if not exists t_filemanager_picdir (";
			// In SQLite an INTEGER PRIMARY KEY column aliases the rowid, which is why
			// CPicdirDB.save can leave it out.
			sqlstr = sqlstr + "dirid INTEGER PRIMARY KEY,";
			sqlstr = sqlstr + "dirpath VARCHAR,";
			sqlstr = sqlstr + "dirshortname VARCHAR,";
			sqlstr = sqlstr + "prevpic VARCHAR,";
			sqlstr = sqlstr + "nums INTEGER,";
			sqlstr = sqlstr + "newnum INTEGER";
			sqlstr = sqlstr + ")";
			db.execSQL(sqlstr);
		}
		
		// 初始文件类型
		public void initfiletype(SQLiteDatabase db) {
			// One ContentValues is reused for all six rows. Clearing it before each row means
			// every insert carries only the five keys put just before it.
			ContentValues cv = new ContentValues();
			cv.clear();
			// Seeded types are numbered 1 to 6, all positive, so CFileTypeDB.listall returns every
			// one. Each extension list is a single comma-separated string without dots, and both
			// counters start at 0.
			cv.put("ftype", 1);
			cv.put("ftypename", "图片");
			cv.put("fTypeext", "jpg,jpeg,png,gif,bmp");
			cv.put("totalsize", 0);
			cv.put("newnum", 0);
			db.insert("t_filemanager_filetype", null, cv);
			
			cv.clear();
			cv.put("ftype", 2);
			cv.put("ftypename", "视频");
			cv.put("fTypeext", "3gp,avi,rmvb,mp4");
			cv.put("totalsize", 0);
			cv.put("newnum", 0);
			db.insert("t_filemanager_filetype", null, cv);
			
			cv.clear();
			cv.put("ftype", 3);
			cv.put("ftypename", "安装包");
			cv.put("fTypeext", "apk");
			cv.put("totalsize", 0);
			cv.put("newnum", 0);
			db.insert("t_filemanager_filetype", null, cv);
			
			cv.clear();
			cv.put("ftype", 4);
			cv.put("ftypename", "音乐");
			cv.put("fTypeext", "mid,mp3,wav");
			cv.put("totalsize", 0);
			cv.put("newnum", 0);
			db.insert("t_filemanager_filetype", null, cv);
			
			cv.clear();
			cv.put("ftype", 5);
			cv.put("ftypename", "压缩包");
			cv.put("fTypeext", "zip,rar,jar");
			cv.put("totalsize", 0);
			cv.put("newnum", 0);
			db.insert("t_filemanager_filetype", null, cv);
			
			cv.clear();
			cv.put("ftype", 6);
			cv.put("ftypename", "文档");
			cv.put("fTypeext", "txt,doc,xml");
			cv.put("totalsize", 0);
			cv.put("newnum", 0);
			db.insert("t_filemanager_filetype", null, cv);
		}
	}
}
