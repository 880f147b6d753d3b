/*
 * Static helpers the message screens call for dialogs, device state and intents. The
 * progress-dialog methods share one dialog held in FriendUtils.pd. Each showdialog overload first
 * calls hideDialog, so showing a new dialog replaces the previous one, and hideDialog clears the
 * field whatever happens. init_system_ex loads the account's data on a background thread, moves
 * isLoadDataFinish from 0 to 1 when it ends, then broadcasts; callers can poll the flag or listen
 * for the broadcast. The remaining methods are independent one-shot queries and intent builders.
 */
package com.android.lexun.message.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.frame.service.CSolranoCommService;
import com.solrano.frame.service.ChosenAdo;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.data.FriendOperate;
import com.solrano.lexunframemessageback.MessageAdo;
import com.solrano.lexunframemessageback.RelateUser;

import java.io.File;
import java.util.List;

/**
 * 系统工具：对话框、网络与服务状态、路径、登录后的数据加载
 */
public class SystemUtil {
	/** 1 after init_system_ex has loaded the login's data. */
	public static int isLoadDataFinish = 0;

	/**
	 * 确认对话框；content 为空时显示 htmlContent，listener 为空时按钮只关闭对话框
	 */
	public static void ShowSystemDialog(Context context, View.OnClickListener posListen, View.OnClickListener negListen,
			String posText, String negText, String content, Spanned htmlContent) {
		FriendUtils.ShowUpdateDialog(context, posListen, negListen, posText, negText, content, htmlContent);
	}

	/**
	 * Cancelable by default, so the back key can dismiss it.
	 */
	public static void showdialog(Context context, String msg) {
		showdialog(context, msg, true);
	}

	public static void showdialog(Context context, int msgRes, boolean cancelable) {
		showdialog(context, context.getString(msgRes), cancelable);
	}

	public static void showdialog(Context context, String msg, boolean cancelable) {
		// Dismiss any dialog still referenced in FriendUtils.pd first; otherwise its reference
		// would be overwritten and hideDialog could no longer reach it.
		hideDialog();
		try {
			// ProgressDialog.show throws if the context's window is gone, for example a finished
			// activity; the exception is only printed, and pd stays null because hideDialog just
			// cleared it.
			FriendUtils.pd = ProgressDialog.show(context, null, msg, true, cancelable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideDialog() {
		try {
			if (FriendUtils.pd != null && FriendUtils.pd.isShowing()) {
				FriendUtils.pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even if dismiss threw, so the next hide does not touch a stale dialog.
		FriendUtils.pd = null;
	}

	/**
	 * Integer division truncates: 1536 gives "1KB" and 5 * 1024 * 1024 - 1 gives "4MB"; negative
	 * sizes fall into the first branch, e.g. -5 gives "-5B".
	 */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return size / 1024 + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return size / (1024 * 1024) + "MB";
		}
		return size / (1024 * 1024 * 1024) + "GB";
	}

	/**
	 * 外部存储根目录，不带结尾的分隔符
	 */
	public static String getSolranoBasePath(Context context) {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static void gotowebsit(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is needed because the context may be a non-Activity context such as the
		// application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 登录后加载该帐号的数据（关联帐号、好友、推送设置、节日短信），完成后发出 com.android.lexun.loaddata.finish
	 */
	public static void init_system_ex(Context context, final int loginId) {
		// The application context is kept so the thread does not hold the calling activity alive.
		final Context ctx = context.getApplicationContext();
		// Reset before the thread starts, so callers see 0 until this load ends.
		isLoadDataFinish = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The four loads run in this order; an exception in one skips the rest but still
				// reaches the flag and broadcast below.
				try {
					new RelateUser(ctx).syncRelateUser(loginId);
					new FriendOperate(ctx).GetFriendList(loginId);
					MessageAdo.getList(loginId, ctx);
					ChosenAdo.initChosenData(ctx);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set and broadcast whether or not the loads succeeded, so listeners only learn
				// that loading ended.
				isLoadDataFinish = 1;
				ctx.sendBroadcast(new Intent("com.android.lexun.loaddata.finish"));
			}
		}).start();
	}

	public static boolean isNetworkAvilable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is examined: true when its top activity belongs to this app's package.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null
				&& context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for every running service and compares the full class name exactly.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 按扩展名打开文件的 Intent
	 */
	public static Intent openFile(String path) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getExtensionName(path).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		return intent;
	}

	/**
	 * 在 anchor 中间弹出带图标的文字，2 秒后消失
	 */
	public static void showPopText(Activity act, View anchor, int drawableRes, String text) {
		TextView tv = new TextView(act);
		tv.setText(text);
		tv.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
		final PopupWindow pop = new PopupWindow(tv, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gravity.CENTER centres the popup in the window the anchor belongs to, not on the anchor
		// view itself.
		pop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		// new Handler() binds to the calling thread's looper, so this must run on the UI thread;
		// the popup is dismissed 2000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pop.dismiss();
			}
		}, 2000);
	}

	public static void stopMessageService(Context context) {
		context.stopService(new Intent(context, CSolranoCommService.class));
	}
}
