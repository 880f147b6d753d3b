/*
 * Walks external storage for new picture files, records them in the local database and starts
 * thumbnail jobs, reporting progress through a Handler. deal() is the entry point run by
 * doInBackground: it reads the time of the previous scan, skips the walk when that was under an
 * hour ago, otherwise recurses with getAllFiles and then stores the scan start time. getAllFiles
 * filters paths by keyword and saves each new picture as a CFileM row. For a directory not yet in
 * the picture-directory table, it submits a photoThumblenailLocalThread to the shared pool and
 * saves a CPicdir row. Progress, completion and skip events are sent with callback as Message type
 * codes.
 */
package com.solrano.lexunphoto.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solrano.common.task.Task;
import com.solrano.common.utils.CFileUtil;
import com.solrano.lexunphoto.bean.CFileBean;
import com.solrano.lexunphoto.bean.CFileM;
import com.solrano.lexunphoto.bean.CPicdir;
import com.solrano.lexunphoto.config.CPath;
import com.solrano.lexunphoto.config.CPhone;
import com.solrano.lexunphoto.db.CFileDB;
import com.solrano.lexunphoto.db.CFileTypeDB;
import com.solrano.lexunphoto.db.CPicdirDB;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class photoScanLocalfiletask extends Task {

	private OnLoadingOverListener listener = null;
	public boolean isTest = false;
	/**
	 * Set by stop() and checked only on entry to getAllFiles, so the walk stops descending into
	 * further directories but finishes the directory loop it is in.
	 */
	public boolean isStop = false;
	public int newVideoNum = 0;
	public int newMusicNum = 0;
	public int newRARNum = 0;
	public int newDocNum = 0;
	public int newAPKNum = 0;
	public int newPicNum = 0;
	public Application app;
	public Context context;
	public List<CFileBean> list = null;
	public CFileDB fileado = null;
	public CFileTypeDB typeado = null;
	public CPicdirDB picdirado = null;
	public int totalfile;
	public int totalpic;
	public int ScreenWith;
	public int ScreenHeight;
	/**
	 * True when a previous scan time exists; in that case every directory entry costs a 10 ms
	 * sleep, which slows repeat scans.
	 */
	public boolean isSendcond = false;
	private final Handler handler;

	public interface OnLoadingOverListener {

		void onLoadingOver(ArrayList<Bitmap> list);
	}

	public String getRandNum() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		String randstr = df.format(date);
		// A 17-digit timestamp to the millisecond, followed by a random int in [0,
		// Integer.MAX_VALUE), used as a thumbnail file name that is unlikely to repeat.
		return randstr + (int) (Math.random() * Integer.MAX_VALUE);
	}

	public void stop() {
		isStop = true;

	}

	// 构造函数
	public photoScanLocalfiletask(Activity act, int type, Handler ahandler,
			Application aapp, Context acontext, ExecutorService apool) {
		super(act, true);

		this.app = aapp;
		this.context = acontext;
		this.handler = ahandler;
		totalfile = 0;
		totalpic = 0;
		this.pool = apool;

		list = new ArrayList<CFileBean>();
		fileado = new CFileDB(app);
		typeado = new CFileTypeDB(app);
		picdirado = new CPicdirDB(app);
		ScreenWith = CPhone.ScreenWith;
		ScreenHeight = CPhone.ScreenHeight;
		File fdir = new File(CPath.filerootpath);
		if (fdir != null) {
			if (fdir.exists() == false) {
				fdir.mkdirs();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (list == null) {
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	public photoScanLocalfiletask setApp(Application app) {
		this.app = app;
		return this;
	}

	public photoScanLocalfiletask setContext(Context context) {
		this.context = context;
		return this;
	}

	public photoScanLocalfiletask setOnLoadingOverListener(
			OnLoadingOverListener alistener) {
		listener = alistener;
		return this;
	}
	/**
	 * Executor shared with the caller; the thumbnail job for each new picture directory is
	 * submitted here.
	 */
	private final ExecutorService pool;
	// 说明：(1) 在本函数中不能操作UI控件。

	// (2)在后台运行的一段程序。
	@Override
	protected String doInBackground(String... params) {
		try {
			deal();

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("lx", ex.toString());
		}
		return super.doInBackground(params);

	}

	public long lastmodify;
	public int lasttotalfile;

	public void deal() {
		// A value below 1 means no earlier scan was recorded, so every file counts as new.
		lastmodify = fileado.getLastModifytime();
		if (lastmodify < 1) {
			lastmodify = 0;
		} else {
			this.isSendcond = true;
		}
		// Seconds since the last scan. For example, a stored time 30 minutes ago gives 1800, which
		// is under 3600, so the walk is skipped and only callback(2) is sent; with no earlier scan
		// lastmodify is 0 and dist is huge, so the walk runs.
		int dist = (int) ((System.currentTimeMillis() - lastmodify) / 1000);
		Log.d("lx", "扫描间隔:" + dist + "秒");
		// A dist of 0 or less, such as a stored time in the future, also forces a full scan.
		if (dist >= 60 * 60 || dist <= 0) {
		} else {
			callback(2);
			return;
		}

		long scanstart = System.currentTimeMillis();
		File rootExterl = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		getAllFiles(rootExterl);
		Log.d("lx",
				"Environment.getExternalStorageDirectory().getAbsolutePath():"
						+ Environment.getExternalStorageDirectory()
								.getAbsolutePath());
		if (newPicNum > 0) {
			typeado.updateNewNums(1 /* 图片 */, newPicNum);
		}
		if (newVideoNum > 0) {
			typeado.updateNewNums(2 /* 视频 */, newVideoNum);
		}
		if (newAPKNum > 0) {
			typeado.updateNewNums(3 /* APK */, newAPKNum);
		}
		if (newMusicNum > 0) {
			typeado.updateNewNums(4 /* 音频 */, newMusicNum);
		}
		if (newRARNum > 0) {
			typeado.updateNewNums(5 /* 压缩包 */, newRARNum);
		}
		if (newDocNum > 0) {
			typeado.updateNewNums(6 /* 文档 */, newDocNum);
		}
		// Written after the walk; the next scan skips files whose lastModified is earlier than
		// the moment this walk started.
		fileado.updateLastModifytime(scanstart + "");
		callback(2);
	}

	// 关键词过滤
	public boolean isneedfilter(String path) {
		// Matching uses substrings of the lower-cased full path, so a directory such as
		// /sdcard/Library is dropped by "lib", along with everything beneath it.
		path = path.toLowerCase();
		if (path.contains("thumb")) {
			return true;
		}
		if (path.contains("nomedia")) {
			return true;
		}
		if (path.contains("lxfilemanager")) {
			return true;
		}
		if (path.contains("temp")) {
			return true;
		}
		if (path.contains("cache")) {
			return true;
		}
		if (path.contains("com.")) {
			return true;
		}
		if (path.contains("bin")) {
			return true;
		}
		if (path.contains("lib")) {
			return true;
		}
		return false;
	}

	/**
	 * Depth-first walk. A filtered or hidden root is skipped whole, and a directory whose
	 * listFiles returns null sends no callback(0).
	 */
	private void getAllFiles(File root) {
		if (this.isStop == true) {
			return;
		}
		if (this.isneedfilter(root.getAbsolutePath()) == true) {
			Log.d("lx", "return........................");
			return;
		}

		if (root.isHidden() == true) {
			return;
		}
		File files[] = root.listFiles();

		int newpnum = 0;
		String absrootPath = root.getAbsolutePath();
		String relarootPath = root.getPath();
		String rootName = root.getName();

		if (files != null) {
			for (File f : files) {
				totalfile++;
				if (isSendcond == true) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				// Progress is sent once more than 50 entries have passed since the last report;
				// for example, with lasttotalfile 0 the first callback(1) comes at totalfile 51.
				if (lasttotalfile + 50 < totalfile) {
					callback(1);
					lasttotalfile = totalfile;
				}
				if (f.isDirectory()) {
					getAllFiles(f);
				} else {
					// Files older than the previous scan start are treated as already indexed.
					if (f.lastModified() < lastmodify) {
						continue;
					}
					// 关键词过滤
					if (isneedfilter(f.getAbsolutePath()) == true) {
						continue;
					}
					Log.d("lx",
							"处理文件:" + f.getAbsolutePath() + " lastmodify:"
									+ lastmodify + " f.lastModified():"
									+ f.lastModified());
					if (fileado.isExists(f.getAbsolutePath()) != false) {
						continue;
					}
					if (f.lastModified() < lastmodify) {
						continue;
					}
					CFileM filem = new CFileM();
					// 保存文件到数据库
					String fileabspath = f.getAbsolutePath().toLowerCase();

					filem.size = f.length();
					filem.credate = f.lastModified();
					// Only type 1 (jpg, jpeg, png, bmp, gif) is stored; files of the other types
					// pass through without any record.
					int filetype = getFiletype(fileabspath);
					int tfiletype = filetype;
					/**
					 * 得到图片列表
					 */
					if (filetype == 1) {
						// totalpic counts every new picture-type file, including those the size
						// check below drops.
						totalpic++;
						if (f.length() < 2 * 1024) {
							continue;
						}
						filem.filePath = relarootPath;
						filem.filepathandName = f.getAbsolutePath();
						filem.fileext = CFileUtil.getExtensionName(f
								.getName());
						filem.flag = 2;
						filem.ftype = 1;
						String prevpath = CPath.filerootpath + "/"
								+ getRandNum() + ".jpg";

						filem.prevpath = prevpath;
						filem.dirPath = absrootPath;

						fileado.save(filem);
						newpnum++;
						newPicNum++;
						// Reloaded by path so that filem.fileid holds the id the database
						// assigned, which the thumbnail thread needs.
						filem = fileado.detailbydirFullPathname(f
								.getAbsolutePath());
						// A directory already in the picture-directory table only has its counts
						// updated; a thumbnail job and a CPicdir row are created only for the
						// first new picture found in an unrecorded directory.
						if (picdirado.isExists(root.getAbsolutePath())) {
							picdirado.updateNewNumsadd2(root
									.getAbsolutePath());
						} else {
							/**
							 * 较少的时间，创建缩略图
							 */
							if (newpnum > 0) {
								photoThumblenailLocalThread h = new photoThumblenailLocalThread(
										context, handler, app, fileado,
										f.getAbsolutePath(), prevpath,
										filem.fileid, 1, ScreenWith,
										ScreenHeight,
										root.getAbsolutePath(), picdirado);
								h.setDaemon(true);
								h.setPriority(1);
								pool.submit(h);
								CPicdir c = new CPicdir();
								c.dirpath = root.getAbsolutePath();
								c.dirshortname = root.getName();
								c.newnum = 1;
								c.nums = 1;
								c.prevpath = prevpath;
								c.filetype = tfiletype;
								picdirado.save(c);
							}
						}
					}
				}
			}
			// Sent after each directory's listing is finished, so every nested directory produces
			// its own type 0 message.
			callback(0);

		}

	}

	/**
	 * The message carries the event type together with the current totalfile and totalpic; nothing
	 * is sent when no handler was given.
	 */
	public void callback(int type) {
		if (handler != null) {
			Message msg = new Message();
			msg.getData().putInt("type", type);
			msg.getData().putInt("totalfile", totalfile);
			msg.getData().putInt("totalpic", totalpic);
			handler.sendMessage(msg);
		}
	}

	/**
	 * The first matching substring wins, tested against the whole lower-cased path; for example,
	 * /sdcard/jpgs/song.mp3 returns 1 because the directory name contains jpg, which is checked
	 * before mp3. A result of 0 means no match.
	 */
	public int getFiletype(String fileabspath) {
		int filetype = 0;
		if (fileabspath.contains("jpg")) {
			filetype = 1;
		} else if (fileabspath.contains("jpeg")) {
			filetype = 1;
		} else if (fileabspath.contains("png")) {
			filetype = 1;
		} else if (fileabspath.contains("bmp")) {
			filetype = 1;
		} else if (fileabspath.contains("gif")) {
			filetype = 1;
		} else if (fileabspath.contains("3gp")) {
			filetype = 2;
		} else if (fileabspath.contains("avi")) {
			filetype = 2;
		} else if (fileabspath.contains("rmvb")) {
			filetype = 2;
		} else if (fileabspath.contains("mp4")) {
			filetype = 2;
		} else if (fileabspath.contains("apk")) {
			filetype = 3;
		} else if (fileabspath.contains("mid")) {
			filetype = 4;
		} else if (fileabspath.contains("mp3")) {
			filetype = 4;
		} else if (fileabspath.contains("wav")) {
			filetype = 4;
		} else if (fileabspath.contains("zip")) {
			filetype = 5;
		} else if (fileabspath.contains("rar")) {
			filetype = 5;
		} else if (fileabspath.contains("jar")) {
			filetype = 5;
		} else if (fileabspath.contains("xml")) {
			filetype = 6;
		} else if (fileabspath.contains("txt")) {
			filetype = 6;
		} else if (fileabspath.contains("doc")) {
			filetype = 6;
		} else if (fileabspath.contains("pdf")) {
			filetype = 6;
		}
		return filetype;
	}
}
