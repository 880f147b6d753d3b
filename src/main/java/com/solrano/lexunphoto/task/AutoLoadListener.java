/*
 * Drives a paged photo grid: the constructor binds an adapter to the activity's grid and requests
 * page 1, and onScrollStateChanged requests the next page after the user has stopped at the bottom
 * twice. Each finished page arrives through onLoadingOverListener in onLoadedOver. There every
 * bean becomes an infoThumble and takes one of two routes: a file on external storage and
 * MainHandler, or the in-memory bitmap caches and downloadRemotePicThread. Results come back to
 * the main thread through the two handlers, which add items to the adapter and refresh the grid.
 * The fields page, picindex and isCanNext carry state between these calls.
 */
package com.solrano.lexunphoto.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.common.utils.CFileUtil;
import com.solrano.lexunphoto.PhotoMainAct;
import com.solrano.lexunphoto.R;
import com.solrano.lexunphoto.adapter.photoMainActAdapter;
import com.solrano.lexunphoto.bean.infoThumble;
import com.solrano.lexunphoto.config.CAPP;
import com.solrano.lexunphoto.config.CPath;
import com.solrano.lexunphoto.config.CPhone;
import com.solrano.lexunphoto.config.CUser;
import com.solrano.photoalbum.bean.photoImgBean;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AutoLoadListener implements AbsListView.OnScrollListener {

	private final Handler mMainHandler;
	private final Handler mromoteMainHandler;
	/**
	 * Position and on-screen y of the last grid cell, saved on the first idle stop at the bottom;
	 * 0 in both means nothing is saved.
	 */
	private int getLastVisiblePosition = 0; // 滑动到page尾判断参数
	private int lastVisiblePositionY = 0; // 滑动到page尾判断参数
	public TaskPool taskpool;
	/**
	 * Holds each infoThumble under its key from the moment onLoadedOver queues it until
	 * MainHandler adds it to the adapter and removes the entry.
	 */
	private final Hashtable hashtable = new Hashtable();

	public GridView g;
	private Button addbtn;

	private final ExecutorService LIMITED_TASK_EXECUTOR;

	public photoMainActAdapter padapter;
	public Application app;
	public Context context;
	public PhotoMainAct act;
	public int page;
	public AutoLoadListener mAutoLoadListener;

	/**
	 * 回调函数接口
	 */
	public static interface AutoLoadCallBack {
		/**
		 * 运行 回调函数
		 * 
		 * @param type
		 */
		public void execute(int type, String Msg);
	}

	private final AutoLoadCallBack mCallback;
	private final ExecutorService pool;

	public AutoLoadListener(AutoLoadCallBack callback, Activity act,
			Context acontext, ExecutorService apool) {
		this.taskpool = new TaskPool(5);
		this.LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);
		this.mAutoLoadListener = this;
		this.pool = apool;
		this.mCallback = callback;
		// An access-ordered LinkedHashMap acts as an LRU cache: when a put brings the size to 61,
		// the least recently used bitmap moves into the shared soft-reference cache rather than
		// being dropped outright.
		this.mHardBitmapCache = new LinkedHashMap<String, Bitmap>(
				HARD_CACHE_CAPACITY / 2, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(
					Map.Entry<String, Bitmap> eldest) {
				if (size() > HARD_CACHE_CAPACITY) {
					mSoftBitmapCache.put(eldest.getKey(),
							new SoftReference<Bitmap>(eldest.getValue()));
					return true;
				} else
					return false;
			}
		};
		// Handler's no-argument constructor binds to the current thread's Looper, so the listener
		// must be built on the main thread for these handlers to update the grid.
		mMainHandler = new MainHandler();
		mromoteMainHandler = new romoteMainHandler();
		// The activity must be a PhotoMainAct whose layout holds the grid and error views, or the
		// cast or the view lookups fail.
		this.act = (PhotoMainAct) act;
		this.context = acontext;

		// The grid starts with an empty list, and items are appended as pages arrive.
		List<infoThumble> list = new ArrayList<infoThumble>();
		padapter = new photoMainActAdapter(context, app, this.act, list,
				CPhone.ScreenWith, mAutoLoadListener);
		g = (GridView) this.act.findViewById(R.id.gridview);
		g.setAdapter(padapter);

		layouterror = (LinearLayout) this.act.findViewById(R.id.layouterror);
		textviewerror = (TextView) this.act
				.findViewById(R.id.friend_list_no_friend_content);

		CFileUtil.createPath(CPath.rootPath);
		CFileUtil.createPath(CPath.ActPath);
		CFileUtil.createPath(CPath.ActPathLocal);
		CFileUtil.createPath(CPath.PrevPath);
		CFileUtil.createPath(CPath.PrevPathLocal);
		page = 1;
		// The first page is requested only for a user id above zero; callback type 1 tells the
		// host that loading has started.
		if (CUser.userid > 0) {
			mCallback.execute(1, "正在加载...");
			new photoMainActtask(this.act, true).setApp(app)
					.setContext(context).setPage(page)
					.setOnLoadingOverListener(onLoadingOverListener).exec();
		}
	}

	/**
	 * 滚动停止时判断是否两次拖动到底部，是则加载下一页数据
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// Scroll state 0 is the idle state, so the check runs only once the grid has stopped
			// moving.
			if (scrollState == 0) {
				// Bottom detection needs two idle stops. The first stop at the last item stores
				// its position and y, then returns early so the reset below is skipped. A second
				// stop at the same position and y loads the next page. For example, in a 20-item
				// grid, stopping on item 19 at y 900 saves (19, 900), and stopping there again at
				// y 900 triggers the load.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					View v = view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					v.getLocationOnScreen(location);// 获取在当前窗口内的绝对坐标
					int y = location[1];
					// page尾部
					if (view.getLastVisiblePosition() != getLastVisiblePosition
							&& lastVisiblePositionY != y)// 滑动到page底
					{
						getLastVisiblePosition = view.getLastVisiblePosition();
						lastVisiblePositionY = y;
						return;
					} else if (view.getLastVisiblePosition() == getLastVisiblePosition
							&& lastVisiblePositionY == y)// 第二次拖动到底
					{
						// 检测网络状态
						if (!CAPP.checkNetwork(context)) {
							Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
						} else {
							// isCanNext is cleared when a request starts and set again in
							// onLoadedOver, so bottom stops made while a page is loading start no
							// second request.
							if (isCanNext) {
								// 正式加载数据
								if (CUser.userid > 0) {
									new photoMainActtask(this.act, true)
											.setApp(app).setContext(context)
											.setPage(page)
											.setOnLoadingOverListener(
													onLoadingOverListener).exec();
									String ls = "正在加载第" + page + "页数据";
									mCallback.execute(1, ls);
									Log.d("lx", ls);
									isCanNext = false;
								} else {
									String ls = "没有登陆！";
									mCallback.execute(1, ls);
								}
							}
						}
					}
				}
				// Any stop that does not take the early return clears the saved position, so the
				// next bottom stop counts as a first stop again.
				getLastVisiblePosition = 0; // 恢复
				lastVisiblePositionY = 0; // 恢复
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Requests page 1 again; the adapter's items and picindex are left as they are.
	 */
	public void reset() {
		page = 1;
		new photoMainActtask(this.act, true).setApp(app).setContext(context)
				.setPage(page).setOnLoadingOverListener(onLoadingOverListener)
				.exec();
	}

	/**
	 * 动作触发事件
	 */
	private final photoMainActtask.OnLoadingOverListener onLoadingOverListener = new photoMainActtask.OnLoadingOverListener() {
		@Override
		public void onLoadingOver(List<photoImgBean> alist) {

			onLoadedOver(alist);
		}

	};
	/**
	 * Grid position of the next thumbnail; it keeps counting across pages, so each item built here
	 * gets its own index.
	 */
	private int picindex = 0;
	private LinearLayout layouterror;
	private TextView textviewerror;
	private boolean isCanNext = true;

	/**
	 * 处理list数据生产控件
	 * 
	 * @param list
	 */
	private void onLoadedOver(List<photoImgBean> list) {

		// Type 2 tells the host that loading ended, and isCanNext is set again whether or not the
		// page had data, so a failed page can be retried by scrolling.
		mCallback.execute(2, "数据加载完毕");
		// 开启下一可执行状态
		isCanNext = true;
		// 形成数据

		if (list != null) {
			// A non-null list, even an empty one, hides the error panel and advances page. A null
			// list shows the empty-album message on page 1 and changes nothing on later pages.
			layouterror.setVisibility(View.GONE);
			g.setVisibility(View.VISIBLE);
			boolean IsCanUseSdCard = CAPP.IsCanUseSdCard();
			Log.d("lx", "IsCanUseSdCard:" + IsCanUseSdCard);
			// 生产图片显示控件，并增加显示，同时增加到显示层
			for (int i = 0; i < list.size(); i++) {
				infoThumble infot = new infoThumble();
				photoImgBean infobean = list.get(i);
				// The key joins a time-based string with picindex; it links a queued item to its
				// Hashtable entry and to the handler message.
				infot.key = getRandNum() + picindex;
				infot.picindex = picindex;
				infot.infoid = infobean.infoid;
				infot.imagebean = infobean;
				infot.http_path = infobean.prevpath;
				infot.http_actpath = infobean.imgpath;
				infot.local_path = CPath.PrevPath
						+ "/"
						+ CFileUtil.getFileNameFromHttpUrl(infobean.prevpath); // 本地地址存储地址
				infot.local_prevpath = CPath.PrevPathLocal
						+ "/"
						+ CFileUtil.getFileNameFromHttpUrl(infobean.prevpath); // 本地地址存储地址
				infot.title = infobean.title;
				// With external storage, a thumbnail already saved at local_path is handed
				// straight to MainHandler by key. Otherwise photoThumblenailRemoteThread is queued
				// on the shared pool with the same handler, item and picindex.
				if (IsCanUseSdCard) {
					// 本地保存
					hashtable.put(infot.key, infot);// 暂时保存
					// 以下判断文件是否存在
					File f = new File(infot.local_path);
					if (f.exists()) {
						if (mMainHandler != null) {
							Message msg = new Message();
							msg.getData().putString("key", infot.key);
							msg.getData().putInt("picindex", picindex);
							mMainHandler.sendMessage(msg);
						}
						Log.d("lx:", "文件存在111:" + infot.local_path);
					} else {
						Log.d("lx:", "文件不存在1:" + infot.local_path);
						photoThumblenailRemoteThread h = new photoThumblenailRemoteThread(
								context, mMainHandler, app, infot,
								CPhone.ScreenWith, CPhone.ScreenHeight, picindex);
						h.setDaemon(true);
						h.setPriority(Thread.MAX_PRIORITY); // 最高优先
						pool.submit(h);

					}
				} else { // 每次都联网
					// Without external storage nothing touches the disk: a bitmap found in the
					// memory caches is added at once, and a miss queues downloadRemotePicThread,
					// whose result returns through lthread.
					Log.d("lx:", ":" + infot.http_path);
					infot.bitmap = getBitmapFromCache(infot.http_path);
					if (infot.bitmap == null) {
						// 异步从网络获取数据，然后显示图片
						downloadRemotePicThread dtasks = new downloadRemotePicThread(
								infot).setOnLoadingOverListener(lthread);
						dtasks.taskkey = this.getrandint() + i;
						pool.submit(dtasks);
						Log.d("lx", "本地");
					} else {
						if (padapter == null) {
							List<infoThumble> list2 = new ArrayList<infoThumble>();
							list2.add(infot);
							padapter = new photoMainActAdapter(context, app,
									act, list2, CPhone.ScreenWith,
									mAutoLoadListener);
							g.setAdapter(padapter);
						} else {
							padapter.addnoCard(infot, picindex);
						}
						if (mromoteMainHandler != null)
							mromoteMainHandler.sendEmptyMessage(1);
						Log.d("lx", "远程");
					}

				}

				picindex++;
			}
			// Empties the list handed in by the loading task once all its items are queued.
			list.clear();
			page++; // 页码增1
		} else if (page == 1) {
			// 第一页
			layouterror.setVisibility(View.VISIBLE);
			// The empty message depends on whether the album shown belongs to the signed-in user.
			if (CUser.userid == CUser.myuserid)
				textviewerror.setText("亲，您的相册还空着哦！");
			else
				textviewerror.setText("他没有上传过照片！");
			g.setVisibility(View.GONE);
		}

	}

	private final downloadRemotePictask.OnLoadingOverListenertaskdowload l = new downloadRemotePictask.OnLoadingOverListenertaskdowload() {

		@Override
		public void onLoadingOver(infoThumble linfo, int taskkey) {

			onLoadOver(linfo, taskkey);
		}

	};

	private final downloadRemotePicThread.OnLoadingOverListenerThreaddowload lthread = new downloadRemotePicThread.OnLoadingOverListenerThreaddowload() {

		@Override
		public void onLoadOverThreads(final infoThumble linfo, final int taskkey) {
			// the download ends on a pool thread: the grid's list changes on the main thread
			mromoteMainHandler.post(new Runnable() {
				@Override
				public void run() {
					onLoadOverThread(linfo, taskkey);
				}
			});
		}

	};

	/**
	 * Runs on the main thread through lthread. It uses the picindex saved in the item, because
	 * downloads can finish in any order after the counter has moved on.
	 */
	public void onLoadOverThread(infoThumble linfo, int taskkey) {
		if (padapter == null) {
			List<infoThumble> list2 = new ArrayList<infoThumble>();
			list2.add(linfo);
			padapter = new photoMainActAdapter(context, app, act, list2,
					CPhone.ScreenWith, mAutoLoadListener);
			g.setAdapter(padapter);
		} else {
			padapter.addnoCard(linfo, linfo.picindex);
		}
		if (linfo.bitmap == null) {
			Log.d("lx:", "linfo.bitmap is null");
		}
		if (mromoteMainHandler != null)
			mromoteMainHandler.sendEmptyMessage(1);
	}

	/**
	 * Completion path for downloadRemotePictask: after adding the item it removes the task from
	 * taskpool by key, which lets TaskPool start the next waiting task.
	 */
	public void onLoadOver(infoThumble linfo, int taskkey) {
		Log.d("lx:", "333:" + linfo.http_path);
		if (padapter == null) {

			List<infoThumble> list2 = new ArrayList<infoThumble>();
			list2.add(linfo);
			padapter = new photoMainActAdapter(context, app, act, list2,
					CPhone.ScreenWith, mAutoLoadListener);
			g.setAdapter(padapter);
		} else {
			padapter.addnoCardnotifyDataSetChanged(linfo, picindex);
		}
		taskpool.remove(taskkey); // 从线程池总移除
	}

	/**
	 * 
	 * @return 返回随机数
	 */
	public String getRandNum() {
		// Formats the current time down to milliseconds as the start of each thumbnail key.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");
		Date date = new Date();
		String randstr = df.format(date);
		return randstr + ((int) Math.random());
	}

	public int getrandint() {
		return ((int) Math.random());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private final HashMap<String, Bitmap> mHardBitmapCache;

	// 硬缓存容量
	private static int HARD_CACHE_CAPACITY = 60;

	// 软引用缓存
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			HARD_CACHE_CAPACITY / 2);

	/**
	 * 获取缓存集合里的bitmap
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap getBitmapFromCache(String url) {

		// 先从硬缓存区找
		synchronized (mHardBitmapCache) {
			// LinkedHashMap is not thread-safe, so lookups hold its lock; removing and putting
			// back a hit moves it to the most recently used end.
			final Bitmap bitmap = mHardBitmapCache.get(url);

			if (bitmap != null) {
				// 找到元素并把元素在Lru队列中整合到前端
				mHardBitmapCache.remove(url);
				mHardBitmapCache.put(url, bitmap);

				return bitmap;
			}
		}

		// 硬缓存区找不到，则到软缓存区找
		final SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
		// The garbage collector can clear a soft reference. A cleared entry is removed so later
		// lookups skip it, and the method returns null when neither cache holds the url.
		if (bitmapReference != null) {
			final Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				mSoftBitmapCache.remove(url);
			}
		}

		return null;
	}

	/**
	 * Refreshes the grid for any message, first creating an empty adapter if none exists.
	 */
	class romoteMainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (padapter == null) {
				List<infoThumble> list2 = new ArrayList<infoThumble>();
				padapter = new photoMainActAdapter(context, app, act, list2,
						CPhone.ScreenWith, mAutoLoadListener);
				g.setAdapter(padapter);
			}

			padapter.notifyDataSetChanged();
		}
	}

	class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Takes the pending item from hashtable by key, adds it at the sent picindex and
			// removes the entry, so hashtable holds only items still waiting.
			String key = msg.getData().getString("key");
			int apicindex = msg.getData().getInt("picindex");
			if (padapter == null) {
				List<infoThumble> list = new ArrayList<infoThumble>();
				list.add((infoThumble) hashtable.get(key));
				padapter = new photoMainActAdapter(context, app, act, list,
						CPhone.ScreenWith, mAutoLoadListener);
				g.setAdapter(padapter);
				hashtable.remove(key);
			} else {
				padapter.add((infoThumble) hashtable.get(key), apicindex);
				hashtable.remove(key);
			}

		}
	}

}
