/*
 * Holds app-wide static state and two environment checks: whether a network is available and
 * whether external storage is mounted. CPath.initPath stores the storage result in CanUseSdCard.
 */
package com.solrano.lexunphoto.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.solrano.common.activity.Activity;
import com.solrano.lexunphoto.bean.CFileM;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class CAPP {
	public static boolean CanUseSdCard = false;
	public static List<CFileM> listuploadfile;
	public static ExecutorService pool;
	/**
	 * 判断网络状态
	 */
	public static boolean checkNetwork(Context cActivity) {
		// A null context falls back to Activity.mCurActivity; if that is also null, the method
		// returns false without asking the system anything.
		if (cActivity == null) {
			cActivity = Activity.mCurActivity; // 获取当前的Activity
		}
		boolean enable = false;
		if (cActivity != null) {
			ConnectivityManager cwjManager = (ConnectivityManager) cActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, which leaves enable
			// false.
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			// 检测网络是否可用
			if (info != null && info.isAvailable())
				enable = true;
		}
		return enable;
	}
	
	
	/**
	 * 判断内存卡是否可用
	 */
	public static boolean IsCanUseSdCard()
	{
		try
		{
			// Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false; any
			// exception also ends in false.
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
