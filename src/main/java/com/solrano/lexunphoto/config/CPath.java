/*
 * Builds the app's cache directory paths under external storage when it is mounted, or under the
 * data directory when it is not, and creates those folders. The static fields start as /sdcard
 * defaults, and initPath overwrites all seven of them, so it must run before other code reads them
 * if that code needs the device-specific root. initPath also sets CAPP.CanUseSdCard as a side
 * effect.
 */
package com.solrano.lexunphoto.config;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CPath {
	/**
	 * Default paths, used until initPath replaces them with paths built from the device's storage
	 * root.
	 */
	public static String rootPath = "/sdcard/.cache/Lexuntmpfile";
	public static String PrevPath = "/sdcard/.cache/Lexuntmpfile/prev";
	public static String PrevPathLocal = "/sdcard/.cache/Lexuntmpfile/prevlocal";
	public static String ActPath ="/sdcard/.cache/Lexuntmpfile/act";
	public static String ActPathLocal ="/sdcard/.cache/Lexuntmpfile/actlocal";
	
	public static String filerootpath = "/sdcard/.cache/LxFileManager";
	public static String uploadrootpath = "/sdcard/.cache/uploadtemp";

	public static  void initPath()
	{
		// The internal data directory serves as the root whenever external storage is not mounted.
		String rootpathin = Environment.getDataDirectory().getAbsolutePath();
		String rootpathout = Environment.getExternalStorageDirectory().getAbsolutePath();
		String root = "";
		if(rootpathout != ""&& rootpathout!=null)
		{
			root = rootpathout;
		}
		else
		{
			root = rootpathin;
		}
		// Records the storage check in CAPP.CanUseSdCard so other code can read it.
		CAPP.CanUseSdCard = CAPP.IsCanUseSdCard();
		// Without a mounted card the root becomes the data directory whatever the branch above
		// chose, so every cache tree lands under that directory.
		if(!CAPP.CanUseSdCard )
		{
			root=rootpathin;
			Log.d("lx", "没有存储卡:"+root);
		}
		else
		{
			Log.d("lx", "有存储卡:"+root);
		}
		// Example: with an external root of /storage/emulated/0, rootPath becomes
		// /storage/emulated/0/.cache/Lexuntmpfile and PrevPath is that path plus /prev.
		CPath.rootPath = root + "/.cache/Lexuntmpfile";
		PrevPath = root +"/.cache/Lexuntmpfile/prev";
		PrevPathLocal = root +"/.cache/Lexuntmpfile/prevlocal";
		ActPath = root +"/.cache/Lexuntmpfile/act";
		ActPathLocal = root +"/.cache/Lexuntmpfile/actlocal";
		
		filerootpath = root + "/.cache/LxFileManager";
		uploadrootpath = root + "/.cache/uploadtemp";
		
		// rootPath is created before its subfolders, although mkdirs would also create any missing
		// parents.
		CreateDir(rootPath);
		CreateDir(PrevPath);
		CreateDir(PrevPathLocal);
		CreateDir(ActPath);
		CreateDir(ActPathLocal);
		CreateDir(filerootpath);
		CreateDir(uploadrootpath);
		// These log lines are for diagnosis only; nothing reads the values they print.
		Log.d("lx", "Environment.getRootDirectory().getAbsolutePath():"+Environment.getRootDirectory().getAbsolutePath());
		Log.d("lx", "Environment.getDataDirectory().getAbsolutePath():"+Environment.getDataDirectory().getAbsolutePath());
		Log.d("lx", "Environment.getDownloadCacheDirectory().getAbsolutePath():"+Environment.getDownloadCacheDirectory().getAbsolutePath());
	}

	public static void CreateDir(String dirs) {
		 // Creates the directory and any missing parents; a path that already exists, even a plain
		 // file, is left untouched.
		 File f = new File(dirs);
		 if (!f.exists()) {
			 f.mkdirs();
		 }
	}
}
