/*
 * Checks a server for a newer app version, downloads the APK with the system DownloadManager and
 * starts installing it only after an MD5 and signature check. The order of calls is: the
 * constructor, then registBrocast, then cheeckYouMengUpdate, whose CheckUpdateTask stores the
 * server's url, md5 and version in mSoftUpdatePageBean and offers an update dialog. Confirming
 * that dialog calls downdLoad, which enqueues the request and saves its id in the default
 * preferences. The completion broadcast then runs queryDownloadStatus, which passes filePath to
 * updateSoft. filePath is kept only in memory, so installation starts only in the instance that
 * enqueued the download; cancelBrocast must later undo registBrocast.
 */
package com.solrano.friend.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.android.lexun.message.util.FileUtil;
import com.android.lexun.message.util.MD5;
import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MyDialogNoBtn;
import com.solrano.friendlib.data.SoftUpdateOperate;
import com.solrano.friendlib.pagebean.SoftUpdatePageBean;
import com.solrano.lexunphoto.R;

import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;

/**
 * 下载器的管理类， 下载文件时用系统的DownloadManager进行下载
 * 
 * 1)需要注册系统下载器的广播receiver,2)需要获得软件升级信息， 之后的下载器的下载操作，安装apk进行升级
 * 
 * 
 */
public class UpdateSoftVersion {
	/**
	 * The separator placed between the public downloads directory and the file name.
	 */
	private final static String fileDir = "/";
	private Context mContext;
	private static final String DL_ID = "downloadId";
	/**
	 * Static, so every download overwrites it for all instances.
	 */
	private static String fileName = "solranoMessage.apk";
	/**
	 * Set by downdLoad and read when the download completes; while it is null, a successful
	 * completion is ignored.
	 */
	private String filePath = null;
	private DownloadManager downdloadManager;
	private SharedPreferences prefs;

	private DownloadCompleteReceiver receiver;

	/**
	 * 1 means a manual check, which shows tips for errors and for being up to date; 0 means an
	 * automatic check, which stays silent.
	 */
	private int updateType = 1;
	/**
	 * Filled from the latest successful check; updateSoft installs only when its md5 is non-empty.
	 */
	private SoftUpdatePageBean mSoftUpdatePageBean = null;

	public UpdateSoftVersion(Context context) {
		mContext = context;
		mSoftUpdatePageBean = new SoftUpdatePageBean();
		// initial is called here, so the manager, receiver and preferences are ready before any
		// other method runs.
		initial();
	}

	public void initial() {
		downdloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);

		receiver = new DownloadCompleteReceiver();

		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	/**
	 * 注册receiver
	 */
	public void registBrocast() {
		if (mContext != null && receiver != null) {

			mContext.registerReceiver(
					receiver,
					new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
	}

	/**
	 * 取消监听广播
	 */
	public void cancelBrocast() {
		if (mContext != null && receiver != null) {
			// Must follow registBrocast, because unregistering a receiver that is not registered
			// throws IllegalArgumentException.
			mContext.unregisterReceiver(receiver);
		}
	}

	/**
	 * 下载广播
	 */
	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The download id in the intent is not read; the status is looked up for the id stored
			// in the preferences.
			queryDownloadStatus();
		}
	}

	/**
	 * 检查更新。 updateType 0：自动检查（距上次检查不足1天则跳过） 1：手动检查（显示提示）
	 */
	public void cheeckYouMengUpdate(int updateType) {

		// Only automatic checks are throttled; manual checks always reach the server.
		if (updateType == 0) {
			SharedPreferences sp = mContext.getSharedPreferences(
					"isToUpdateTime", Context.MODE_PRIVATE);
			long recordTime = sp.getLong("recordTime", -1);
			sp.edit();
			long nowTime = System.currentTimeMillis();
			if (recordTime > 0) {
				// Example: a check recorded at time T skips every automatic check until T +
				// 86400000 ms, which is 24 hours.
				if (recordTime + 86400000 > nowTime) {// 如果距离上次检查还不足1天
					return;
				}
			}
		}

		// Kept in the field so that onPostExecute knows whether to show tips.
		this.updateType = updateType;

		int nowVer = -1;
		try {
			String packageName = mContext.getPackageName();
			// If this lookup fails, nowVer stays -1, and doInBackground then returns null without
			// asking the server.
			nowVer = mContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		new CheckUpdateTask().execute(nowVer);

	}

	/**
	 * 检查手机里面是否有内存卡
	 * 
	 * @return
	 */
	public boolean isExistSdCard() {
		boolean status = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return status;
	}

	/**
	 * 下载
	 * 
	 * @param url
	 */
	public void downdLoad(String url) {

		// A null url or a missing DownloadManager returns silently, with no tip.
		if (url == null || downdloadManager == null) {
			return;
		}

		if (!isExistSdCard()) {
			// Without mounted external storage, a tip is shown and nothing is enqueued.
			FriendUtils.showBlackDialog(mContext, 0.7f, 2000,
					R.drawable.messager_ico120_tip,
					mContext.getString(com.solrano.message.mainframe.R.string.friend_no_sdcard_note));
		} else {

			try {
				Uri resource = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(resource);
				// 设定下载的网络类型：wifi % wifi+UMTS/3G
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
						| DownloadManager.Request.NETWORK_MOBILE);

				// Roaming is not allowed, so the download waits while the phone is roaming.
				request.setAllowedOverRoaming(false);
				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				// The MIME type is derived from the URL's extension; an unknown extension gives
				// null.
				String mimeString = mimeTypeMap
						.getMimeTypeFromExtension(MimeTypeMap
								.getFileExtensionFromUrl(url));
				request.setMimeType(mimeString);
				// 下载时是否有通知栏通知
				request.setShowRunningNotification(true);
				request.setVisibleInDownloadsUi(true);

				String fileRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
				// The name is the last path segment after URL decoding, e.g.
				// ".../dir/app%20v2.apk" gives "app v2.apk".
				fileName = getFileNameByHttpUrl(url);
				// A name of "." or ".." throws, which lands in the catch below and shows the
				// failure tip.
				if (fileName.equals(".") || fileName.equals("..")) {
					throw new IllegalArgumentException(url);
				}
				filePath = fileRoot + fileDir + fileName;

				// 如果原来的文件已经存在，则删除
				File newFile = new File(filePath);
				// An earlier file with the same name is deleted, so that filePath refers to the
				// new download.
				if (newFile != null && newFile.exists()) {
					newFile.delete();
				}

				File file = new File(fileRoot + fileDir);
				if (!file.exists()) {
					file.mkdirs();
				}

				// 保存的路径文件下
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
				request.setTitle("乐讯聊吧");
				// enqueue returns the id the system assigned; it is saved so that the completion
				// handler can query this download.
				long id = downdloadManager.enqueue(request);
				prefs.edit().putLong(DL_ID, id).commit();
			} catch (Exception e) {
				e.printStackTrace();

				System.out.println(e.getStackTrace());

				// Any exception while building or enqueuing the request shows the update-failed
				// tip.
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000,
						R.drawable.messager_ico120_tip,
						mContext.getString(com.solrano.message.mainframe.R.string.friend_update_fail));

			}// try catche 结束
		}

	}

	/**
	 * 判断状态
	 */
	private void queryDownloadStatus() {
		if (downdloadManager != null) {
			Cursor c = null;
			try {
				DownloadManager.Query query = new DownloadManager.Query();
				// If no id is stored, 0 is used as the filter.
				query.setFilterById(prefs.getLong(DL_ID, 0));

				c = downdloadManager.query(query);
				if (c != null && c.moveToFirst()) {
					int status = c.getInt(c.getColumnIndex("status"));

					switch (status) {
					case DownloadManager.STATUS_PAUSED:
						Log.v("down", "STATUS_PAUSED");
					case DownloadManager.STATUS_PENDING:
						Log.v("down", "STATUS_PENDING");
					case DownloadManager.STATUS_RUNNING:
						Log.v("down", "STATUS_RUNNING");
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						Log.v("down", "下载完成");
						// A success is ignored when this instance never set filePath.
						if (filePath == null)
							return;

						updateSoft(filePath);
						break;
					// On failure the download and its stored id are both removed, and no new
					// download is enqueued here.
					case DownloadManager.STATUS_FAILED:
						Log.v("down", "STATUS_FAILED");

						// 清除已下载的内容，重新下载
						downdloadManager.remove(prefs.getLong(DL_ID, 0));
						// Only the stored download id is removed from the default preferences.
						prefs.edit().remove(DL_ID).commit();
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					// The cursor is closed in finally, so it is closed on every path, including
					// the early return on success.
					c.close();
				}
			}
		}
	}

	/**
	 * 更新软件
	 */
	public void updateSoft(String filePath) {

		try {
			// 根据后台返回的Md5值来判读文件是否正确，保证文件下载的安全性
			if (mSoftUpdatePageBean.md5 != null
					&& !TextUtils.isEmpty(mSoftUpdatePageBean.md5)) {

				// The hashes are compared ignoring case, so "AB12" matches "ab12".
				String md5 = MD5.md5sum(filePath);
				if (mSoftUpdatePageBean.md5.toLowerCase().equals(
						md5.toLowerCase())
						&& isSignedLikeInstalledApp(filePath)) {

					Intent intent = new Intent();
					// NEW_TASK is needed because mContext may not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);

					File f = new File(filePath);
					String type = getMIMEType(f);
					intent.setDataAndType(Uri.fromFile(f), type);

					mContext.startActivity(intent);
				} else {
					
					//删除文件
					FileUtil.deleteFile(filePath);
					
					// Delay in milliseconds before the error dialog closes.
					long delaySec = 2000;
					// A hash or signature mismatch deletes the downloaded file before the error
					// dialog is shown.
					MyDialogNoBtn diloag      = new MyDialogNoBtn(mContext,0.5f,0.6f,com.solrano.message.mainframe.R.drawable.messager_ico120_sad,
							mContext.getString(com.solrano.message.mainframe.R.string.message_update_install_error));
					diloag.setDelay(delaySec);
					diloag.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断下载的apk与当前安装的应用是否使用相同的签名
	 * 
	 * @param apkPath
	 * @return
	 */
	private boolean isSignedLikeInstalledApp(String apkPath) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// The archive info is null when the file cannot be parsed as a package.
			if (archive == null || installed == null) {
				return false;
			}
			Signature[] archiveSigs = archive.signatures;
			Signature[] installedSigs = installed.signatures;
			// An empty archive signature list is rejected, because Arrays.equals would count two
			// empty arrays as equal.
			if (archiveSigs == null || installedSigs == null
					|| archiveSigs.length == 0) {
				return false;
			}
			// Arrays.equals compares element by element, so the count and order of signatures must
			// both match.
			return Arrays.equals(archiveSigs, installedSigs);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception counts as a mismatch, so updateSoft deletes the file.
			return false;
		}
	}

	/**
	 * 用于获取手机的匹配的类型
	 * 
	 * @param f
	 * @return
	 */
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName
				.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();
		/* 依扩展名的类型决定MimeType */
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio"; // 音频文件
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video"; // 视频文件
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image"; // 图片文件
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive"; // android安装文件
		} else {
			type = "*";
		}
		if (!end.equals("apk")) {
			type += "/*";
		}
		return type;
	}

	/**
	 * UTF8解码
	 * 
	 * @param data
	 * @return
	 */
	public String UrlDecode(String data) {
		// A null or empty input gives "" instead of throwing.
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		// The one-argument decode uses the platform default charset and turns '+' into a space.
		return URLDecoder.decode(data);
	}

	/**
	 * 根据http url，生成截短的文件名称(去掉../abc类文件名)
	 * 
	 * @param httpUrl
	 * @return
	 */
	private String getFileNameByHttpUrl(String httpUrl) {
		String tmps = UrlDecode(httpUrl);
		try {
			// A decoded URL with no '/' is returned whole.
			if (tmps.contains("/")) {
				tmps = tmps.substring(tmps.lastIndexOf("/") + 1);
			}
		} catch (Exception e) {

		}
		return tmps;
	}

	class CheckUpdateTask extends
			AsyncTask<Integer, Integer, SoftUpdatePageBean> {

		int nowVer = -1;
		String updateUrl = null;

		@Override
		protected SoftUpdatePageBean doInBackground(Integer... params) {

			// A missing or negative version returns null, and onPostExecute then stops early.
			if (params == null || params.length <= 0 || params[0] < 0) {
				return null;
			}
			nowVer = params[0];
			SoftUpdateOperate operate = new SoftUpdateOperate(mContext);
			// The server call runs here, off the main thread.
			return operate.CheckUpdate(nowVer);
		}

		@Override
		protected void onPostExecute(SoftUpdatePageBean result) {
			super.onPostExecute(result);

			// The dialog is hidden through SystemUtil on every outcome, including a null result.
			SystemUtil.hideDialog();

			// A result missing msg or downurl is dropped silently, even for a manual check.
			if (result == null || result.msg == null || result.downurl == null) {
				return;
			}

			/*
			 * 检查更新失败
			 */
			if (result.errortype != 0) {

				if (updateType == 1) {
					FriendUtils.showBlackDialog(mContext, 0.7f, 2000,
							R.drawable.messager_ico120_tip, result.msg);
				}

			} else {

				// Copied into the shared bean so that updateSoft can check the md5 once the
				// download finishes.
				mSoftUpdatePageBean.downurl = result.downurl;
				mSoftUpdatePageBean.md5 = result.md5;
				mSoftUpdatePageBean.newversion = result.newversion;

				updateUrl = result.downurl;

				// Example: server 12 and installed 12 gives, on a manual check, the up-to-date tip
				// ending "(12)!"; server 13 offers the update dialog.
				if (result.newversion == nowVer
						|| result.newversion < nowVer) {

					if (updateType == 1) {
						FriendUtils.showBlackDialog(
								mContext,
								0.7f,
								2000,
								R.drawable.messager_ico120_tip,
								mContext.getString(com.solrano.message.mainframe.R.string.friend_paper_newest_version)
										+ "(" + nowVer + ")!");
					}
				} else {

					View.OnClickListener posListen = new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The network is checked when the button is tapped, not when the
							// dialog opens.
							if (SystemUtil.isNetworkAvilable(mContext) == false) {
								FriendUtils
										.showBlackDialog(
												mContext,
												0.7f,
												2000,
												R.drawable.messager_ico120_tip,
												mContext.getString(com.solrano.message.mainframe.R.string.friend_update_version_no_network));
							} else {

								downdLoad(updateUrl);
							}

						}
					};

					// recordTime is written only when an automatic check offers an update, so
					// automatic checks that find nothing new are not throttled.
					if (updateType == 0) {
						SharedPreferences sp = mContext.getSharedPreferences(
								"isToUpdateTime", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit(); // 取得编辑器
						editor.putLong("recordTime",
								System.currentTimeMillis());
						// 用editor保存东西到xml文件中。
						editor.commit();
					}

					// The negative listener is null, so that button only closes the dialog.
					FriendUtils
							.ShowUpdateDialog(
									mContext,
									posListen,
									null,
									mContext.getString(com.solrano.message.mainframe.R.string.friend_update_version_dialog_positive_btn_text),
									mContext.getString(com.solrano.message.mainframe.R.string.friend_update_version_dialog_negative_btn_text),
									result.msg, null);

				}
			}

		}

	}

}
