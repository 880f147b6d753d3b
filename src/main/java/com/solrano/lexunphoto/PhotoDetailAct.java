/*
 * Shows one picture at a time, full screen, from an album list passed in the launching intent, and
 * lets the user swipe to the pictures before and after it. When the storage card is usable, a
 * screen-wide thumbnail is drawn first. Then either an existing full-size file under CPath.ActPath
 * is posted to mMainHandler, or photoThumblenailRemoteThread is started and handed that same
 * handler. Without a card, the picture comes from the in-memory caches or from
 * downloadRemotePicThread on CAPP.pool, whose listener wakes mnocardMainHandler to draw it. The
 * field bitmap holds whatever was decoded last, and savefile writes that image out. Touches go
 * through a lazily built TouchManager that maps flips and taps to navigation, zoom and closing.
 */
package com.solrano.lexunphoto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.solrano.common.utils.CFileUtil;
import com.solrano.common.utils.UFile;
import com.solrano.common.view.ImageZoomView;
import com.solrano.lexunphoto.bean.CList;
import com.solrano.lexunphoto.bean.Cinfo;
import com.solrano.lexunphoto.bean.infoThumble;
import com.solrano.lexunphoto.config.CAPP;
import com.solrano.lexunphoto.config.CPath;
import com.solrano.lexunphoto.config.CPhone;
import com.solrano.lexunphoto.image.ImageSwitcher;
import com.solrano.lexunphoto.image.TouchManager;
import com.solrano.lexunphoto.task.downloadRemotePicThread;
import com.solrano.lexunphoto.task.photoThumblenailRemoteThread;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhotoDetailAct extends SolranoBaseActivity {
	public final static String KEY_PIC_SELECTED = "child";
	public final static String KEY_GROUP_SELECTED = "group";
	public final static String KEY_START_SLIDE = "slide";
	/**
	 * Album entries in browsing order, indexed by mPositon; filled from the serialized "lists"
	 * extra in onCreate.
	 */
	public List<Cinfo> list;
	private ImageSwitcher mSwitcher;
	private int mTheLastGroup;
	private int mTheLastGroupLastPosition;
	private final int mGroupShowing = 0;
	private final int mPositionShowing = 0;
	private final boolean mIsSliding = false;
	private final boolean mIsAutoSliding = false;
	private String mTmpPicPath;
	private PopupWindow mPopMenu;
	private TouchManager mTouchManager;
	public Context mContext;
	private PowerManager.WakeLock mWakeLock;
	private LinearLayout blayout;
	private TextView mTextView;
	public String mtitle;
	private ImageButton mImageButton;
	public ProgressDialog dialog;
	private ImageView mImageView;

	/**
	 * Last picture decoded or received, thumbnail or full size; showPic2 redraws it and savefile
	 * saves it.
	 */
	private Bitmap bitmap;
    private Bitmap bitmapfile;
	
	//请求大图状态信息
	private final Handler mMainHandler = new MainHandler22();
	
	/**
	 * Any message on this handler redraws the field bitmap, whatever its what value.
	 */
	private final Handler mnocardMainHandler = new nocardMainHandler();
	
	
	/** 首页跳转传入的位置 */
	public int mPositon;
	/** 首页跳转传入的大图地址 */
	private String actpath = "";
	/** 首页跳转传入的本地缩略图路径 */
	private String prevpathlocal = "";
	/** 首页跳转传入的缩略图地址 */
	private String prevpath = "";
   
	private String titles ="";
	

	/** 下载完成监听器 */
	private final downloadRemotePicThread.OnLoadingOverListenerThreaddowload lthread = new downloadRemotePicThread.OnLoadingOverListenerThreaddowload() {
		@Override
		public void onLoadOverThreads(infoThumble linfo, int taskkey) {
			onLoadOverThread(linfo, taskkey);
		}
	};
	
	
	
	//图片内存缓存
	private final static int HARD_CACHE_CAPACITY = 30;
	
	/**
	 * The third constructor argument true makes this LinkedHashMap access-ordered, so reads move
	 * an entry to the end; initial capacity is 15 with load factor 0.75.
	 */
	private final HashMap<String, Bitmap> mHardBitmapCache = new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY / 2, 0.75f, true) {

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			// Adding a 31st entry demotes the least recently used one to the soft cache instead of
			// dropping it, so 31 puts leave 30 hard entries and 1 soft one.
			if (size() > HARD_CACHE_CAPACITY) {
				// 强引用缓存超过HARD_CACHE_CAPACITY时，移除最久未使用的一个，并将其放入软引用缓存
				mSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			} else
				return false;
		}
	};

	/**
	 * Static, so it is shared by every instance of this activity and outlives each one;
	 * getBitmapFromCache reads it without holding the hard-cache lock.
	 */
	private final static ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			HARD_CACHE_CAPACITY / 2);
	
	/**
	 * Set on each ImageZoomView the factory makes; the TouchManager is built on the first touch.
	 */
	private final View.OnTouchListener mTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mTouchManager == null) {
				initTouch();
			}

			return mTouchManager.onTouchEvent(event);
		}
	};

	/**
	 * 从本地文件加载大图
	 * */
	public void showPic(String key) {
		
		// The file is decoded within bounds of a quarter of the screen width and height, and the
		// result replaces the field bitmap even when it is null.
		bitmap = photomemoryout_BitMapUtil.getBitmap(key, CPhone.ScreenWith / 4, CPhone.ScreenHeight / 4);
	 
		if (bitmap == null) {
			Log.d("lx", "获取错误:" + key);
			mtitle = "实际图载入失败";
			mTextView.setText(mtitle);

			// A file that fails to decode is deleted, so the next startloadimage finds no file and
			// downloads it again instead of retrying the same file.
			File afile = new File(key);

			if (afile.exists()) {
				afile.delete();
			}
		} else {

			//得到ImageZoomView
			ImageZoomView izv = (ImageZoomView) mSwitcher.getCurrentView();
			
			//处理未满屏幕比例
			float scale = 1;
			int bx = bitmap.getWidth();
			int by = bitmap.getHeight();

			// Only narrower bitmaps are scaled up; a 120-wide bitmap on a 480-wide screen gets
			// 4.0, so 120x90 becomes 480x360, while wider ones keep 1.
			if (CPhone.ScreenWith > bx) {
				scale = (float) (CPhone.ScreenWith / (bx * 1.0));
			}

			// If big returns null or throws, the view keeps its previous image.
			Bitmap bitmap2 = null;
			try {
				bitmap2 = big(bitmap, bx * scale, by * scale);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (bitmap2 != null) {
				izv.setImageBitmap(bitmap2);
				izv.setAdjustViewBounds(true);
			}

			if (mtitle == null || mtitle.length() == 0)
				mtitle = "图...";
			mTextView.setText(mtitle);
		}
	}

	
	//显示当前bitmap
    public void showPic2() {
		
		// Redraws the field bitmap with the same widen-only scaling as showPic; the dialog is
		// cancelled only when there is a bitmap to draw.
		if(bitmap!=null)
		{
		ImageZoomView izv = (ImageZoomView) mSwitcher.getCurrentView();
		
		float scale = 1;
		
		int bx = bitmap.getWidth();
		int by = bitmap.getHeight();
		if (CPhone.ScreenWith > bx) {
			scale = (float) (CPhone.ScreenWith / (bx * 1.0));
		}

		Bitmap bitmap2 = big(bitmap, bx * scale, by * scale);
	
		if (bitmap2 != null) {
			izv.setImageBitmap(bitmap2);
			
		}
		
		izv.setAdjustViewBounds(true);
		
		if (mtitle == null || mtitle.length() == 0)
			mtitle = "图...";
		mTextView.setText(mtitle);
			CancelDialog();
		}
   }
    

    
    public void RefreshPic2() {
		

    	Log.d("lx", "RefreshPic2");

    		    // Only repaints the caption and current view and closes the dialog; no bitmap is
    		    // loaded here.
    		    ImageZoomView izv = (ImageZoomView) mSwitcher.getCurrentView();
        	    mTextView.invalidate();
        	    izv.invalidate();
        	    CancelDialog();
   }
    

	/**显示缩略图**/
	public void showPicMin(String key) {
		
		// Without a card no thumbnail is decoded and only the loading caption is shown.
		if(!CAPP.CanUseSdCard)
		{
			mTextView.setText("网络图片载入中...");
			return;
		}
	
		// Thumbnails are decoded within half-screen bounds, then scaled to exactly the screen
		// width below.
		bitmap = CFileUtil.getBitmapnew(key, CPhone.ScreenWith / 2, CPhone.ScreenHeight / 2);
	 
		if (bitmap == null) {
			Log.d("lx", "获取错误:" + key);
		} else {

			float scale = 1;
			int bx = bitmap.getWidth();
			int by = bitmap.getHeight();

			// The bitmap is fitted to the screen width. A 240-wide bitmap on a 480 screen gets 2.0,
			// and a 960-wide one gets 0.5.
			scale = (float) (CPhone.ScreenWith / (bx * 1.0));

			Bitmap bitmap2 = big(bitmap, bx * scale, by * scale);
		
			if (bitmap2 != null) {
				// The thumbnail goes to the switcher through setImage, whereas showPic sets the
				// full picture directly on the current view.
				mSwitcher.setImage(bitmap2);
			}
		
			ImageZoomView izv = (ImageZoomView) mSwitcher.getCurrentView();
			izv.setAdjustViewBounds(true);
			mTextView.setText("网络图片载入中...");
		}
	}

	
	/**
	 * 放大Bitmap
	 * */
	public Bitmap big(Bitmap b, float x, float y) {
	
		Bitmap bitmap=null;
		try{
		int w = b.getWidth();
		
		int h = b.getHeight();
		// x and y are target sizes in pixels, so the factors are their ratios to the source: a
		// 200x100 source asked for 400x200 gives sx = sy = 2.0.
		float sx = x / w;
		float sy = y / h;
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy);
		
		bitmap = Bitmap.createBitmap(b, 0, 0, w,
				h, matrix, true);
		
		}
		catch(OutOfMemoryError e)
		{
			// On the retry the whole source is used, scaled to x/4 by y/4. If that also runs out
			// of memory, null is returned.
			photomemoryout_BitMapUtil.deleteonepic();
			
			try{
			int w = b.getWidth();
			int h = b.getHeight();
			// With the same request, the retry aims at 100x50, which gives factors of 0.5.
			float sx = x / 4 / w;
			float sy = y / 4 / h;
			Matrix matrix = new Matrix();
			matrix.postScale(sx, sy);
			bitmap = Bitmap.createBitmap(b, 0, 0, w,
					h, matrix, true);
			
			}
			catch(OutOfMemoryError e1)
			{
				
			}
		}
		
		// Null after two out-of-memory failures; every caller here checks for it before use.
		return bitmap;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.see_big_pic);
			
			
			Intent intent = this.getIntent();
			mContext = this;
			
			if (intent != null) {
				
				/** 首页数据进行跳转 */
				this.actpath = intent.getStringExtra("actpath");
				this.prevpathlocal = intent.getStringExtra("prevpathlocal");
				this.prevpath = intent.getStringExtra("prevpath");

				// The start index must be an int extra named "mpositon".
				mPositon = intent.getExtras().getInt("mpositon");

				Bundle bundle = intent.getExtras();

				// The album arrives as a serialized CList under "lists", and its list sets the
				// browsing order used by showNext and showPre.
				CList clist = (CList) bundle.getSerializable("lists");
				list = clist.list;
				

			}
			

			blayout = (LinearLayout) this.findViewById(R.id.bottom_bg);
			mImageButton = (ImageButton) this.findViewById(R.id.down_pic);
			mTextView = (TextView) findViewById(R.id.tishi_tent);
			mTextView.setText("载入中....");
			// On this first call the dialog is only built, not shown; later calls to
			// onCreateDialog show the existing one.
			onCreateDialog(0);

		
			mSwitcher = (ImageSwitcher) this.findViewById(R.id.id_switcher23);
			mSwitcher.setBackgroundColor(0xFF000000);
			// Every view is an ImageZoomView with the shared touch listener, which is why other
			// methods can cast getCurrentView to it.
			mSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
				@Override
				public View makeView() {
					ImageZoomView sizv = new ImageZoomView(PhotoDetailAct.this);
					sizv.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
					sizv.setTouchListener(mTouch);
					sizv.setFocusable(false);
					return sizv;
				}
			});

			
			// 设置全屏
			getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			
			// actpath serves both as the full-picture address and as the no-card download address;
			// prevpath goes to the thumbnail step.
			startloadimage(this.actpath,this.prevpath, this.actpath);

		
			// A local hit is only posted as a message, handled after onCreate returns on the main
			// thread, so showPic already sees this title.
			mtitle =list.get(mPositon).title;
			
			
			mImageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					savefile();
				}
			});

		} catch (Exception e) {

		}
	}

	/*
	 * 得到对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the progress dialog on the first call and shows it on later calls; the id is
		// ignored.
		if (dialog != null) {
			dialog.show();
			return dialog;

		}
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在努力加载图片中...");// 设置内容
		dialog.setIndeterminate(true);
		// Back can dismiss the dialog while the load carries on.
		dialog.setCancelable(true);

		return dialog;
	}
	
	/*
	 * 取消对话框
	 */
	public void CancelDialog() {
		try {
			if (dialog != null)
				dialog.cancel();// 关闭ProgressDialog
			
		} catch (Exception e) {
		}

	}
    
	/**
	 * 加载大图
	 * 
	 * @param aActpath
	 *            大图服务器地址
	 * @param prevpath
	 *            缩略图地址
	 * @param httpurl
	 *            无存储卡时下载的地址
	 */
	private void startloadimage(String aActpath,String prevpath, String httpurl) {
		
       //如果没有SD卡
		if(!CAPP.CanUseSdCard)
		{
			startloadimageNocard(httpurl);
		}
		else{
		 // 设置缩略图
		 showPicMin(prevpath);
		 
			  infoThumble infot = new infoThumble();
			  infot.http_path = aActpath;
			  
			  // 判断大图是否已经存在
			  infot.local_path =CPath.ActPath + "/"+ CFileUtil.getFileNameFromHttpUrl(aActpath);
			  infot.local_prevpath =CPath.ActPathLocal + "/"+ CFileUtil.getFileNameFromHttpUrl(aActpath);
			  // The key is the local path, and that path is what the handler message carries to
			  // showPic.
			  infot.key = infot.local_path;
			 
			  File f = new File(infot.local_path);
			
			  //处理文件存在情况，直接请求本地图片
			  if (f.exists()) {
				if (mMainHandler != null) {
					// Posting the message instead of calling showPic defers decoding until the
					// current call returns.
					Message msg = new Message();
					msg.getData().putString("key", infot.local_path);
					mMainHandler.sendMessage(msg);
					}
				Log.d("lx:","文件存在111:"+infot.local_path);
			  } 
			  else if (!CAPP.checkNetwork(mContext)) {
				Toast.makeText(mContext, "网络不给力！", Toast.LENGTH_SHORT).show();
			  }
			  //处理文件不存在的情况，直接请求网络图片
			  else {
					  // The thread gets the handler, the file paths and the screen size; it is
					  // marked daemon so it does not keep the JVM alive.
					  photoThumblenailRemoteThread h= new photoThumblenailRemoteThread(this, mMainHandler,
						getApplication(), infot, CPhone.ScreenWith, CPhone.ScreenHeight,
						0);
					   h.setDaemon(true);
					   h.start();

				// The dialog already exists from onCreate, so this call shows it.
				onCreateDialog(0);
			  }
	 }
	}

	/**
	 * Looks the picture up in the memory caches by its address; a miss submits a download to
	 * CAPP.pool.
	 */
	private void startloadimageNocard(String httpurl) {

		 
				
				if (!CAPP.checkNetwork(mContext)) {
					Toast.makeText(mContext, "网络不给力！", Toast.LENGTH_SHORT).show();
				} else {
					
				  infoThumble infot = new infoThumble();
				  infot.http_path = httpurl;
				  infot.bitmap = getBitmapFromCache(infot.http_path);
				  if(infot.bitmap ==null){
				  downloadRemotePicThread dtasks = new downloadRemotePicThread(
							infot).setOnLoadingOverListener(this.lthread);
				  CAPP.pool.submit(dtasks);
					 Log.d("lx", "远程"+infot.http_path);
				  }else{
					 
					  showPic2();
				      bitmap = infot.bitmap;
						 Log.d("lx", "本地"+infot.http_path);
				  } ;	
						onCreateDialog(0);
				 }
				 
			
		
	}
	

	
	/**
	 * Called when a download finishes; it stores the bitmap and title, then drawing is done by
	 * mnocardMainHandler, which was created on the main thread with the activity.
	 */
	public void onLoadOverThread(infoThumble linfo, int taskkey) {
		
		Log.d("lx", "远程onLoadOverThread"+linfo.http_path);
		Log.d("lx", "11111111111111111");
		bitmap = linfo.bitmap;
		 titles = linfo.title;
			
		Log.d("lx", "远程onLoadOverThread"+linfo.http_path);
		if (mnocardMainHandler != null)
			mnocardMainHandler.sendEmptyMessage(1);

		Log.d("lx", "00000000000000000000");
	}
	
	
	
	/**
	 * Checks the hard cache first, under its lock, then the soft cache; a soft hit is returned but
	 * not moved back into the hard cache.
	 */
	private Bitmap getBitmapFromCache(String url) {
		// First try the hard reference cache
		synchronized (mHardBitmapCache) {
			final Bitmap bitmap = mHardBitmapCache.get(url);
			if (bitmap != null) {
				
				// Bitmap found in hard cache
				// Move element to the end, so that it is removed last
				mHardBitmapCache.remove(url);
				mHardBitmapCache.put(url, bitmap);
				return bitmap;
			}
		}

		// Then try the soft reference cache
		SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
		if (bitmapReference != null) {
			final Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				// Bitmap found in soft cache
				return bitmap;
			} else {
				// Soft reference has been Garbage Collected
				mSoftBitmapCache.remove(url);
			}
		}

		return null;
	}


	// ---------------------------Resume--------------------------------//
	@Override
	protected void onResume() {
		super.onResume();
	}

	// ---------------------------------Touch
	// Function-------------------------------------------//
	private void initTouch() {
		mTouchManager = new TouchManager();
		// Flips shorter than these minimum distances are not handled as page turns.
		mTouchManager.setMinFlipDistance(150, 200);
		mTouchManager.setOnFilpListener(new TouchManager.OnFilpListener() {
			@Override
			public void flipRight() {
				showPre();
			}

			@Override
			public void flipLeft() {
				showNext();
			}

			@Override
			public void doubleClick() {
				ImageZoomView izv = (ImageZoomView) mSwitcher.getCurrentView();
				if (izv != null) {
					// Double tap toggles between the view's reset state and its normal-size state.
					if (!izv.isNormal()) {
						izv.reset();
					} else {
						izv.nomalSize();
					}
				}
			}

			@Override
			public void singleClick() {
				// A single tap closes the viewer.
				PhotoDetailAct.this.finish();

			}
		});
	}

	// ---------------------------------Menu
	// Function-------------------------------------------//
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		// Returning false from onCreateOptionsMenu keeps Android from showing the menu, so the
		// added item stays hidden.
		return creatCustomMenu();
	}

	protected boolean creatCustomMenu() {
		return false;
	}

	// ------------------------------Handler--------------------------------//
	class MainHandler22 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Messages without a "key" string are ignored and the dialog stays up.
			String key = msg.getData().getString("key");

			if (key != null) {
				CancelDialog();
				showPic(key);
			}
		}
	}
	
	class nocardMainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			showPic2();
		}
	}
	
	// -----------------------Custom Method-----------------------------//
	protected boolean isTheLast() {
		return mTheLastGroup == 0 && mTheLastGroupLastPosition == 0;
	}


	
	protected void showNext() {

		
		setGoRightAnimation();	
		Log.d("lx", "postion:"+this.mPositon+" total:"+list.size());
		 
		// The index moves first and check undoes it at the end; with 5 entries, 4 becomes 5, check
		// sets it back to 4 and returns false.
		mPositon++;
		
		//没有了
		if(!check()){
			Toast.makeText(mContext, "已经是最后一张", Toast.LENGTH_SHORT).show();
		}else{
			
			 
				String path =list.get(mPositon).http_actpath;
				
				mtitle =list.get(mPositon).title;
				
				// The entry's http_actpath is used for both the full picture and the no-card
				// download, and its local_path for the thumbnail.
				startloadimage(path,list.get(mPositon).local_path, list.get(mPositon).http_actpath);
				
			} 
	}
	
	public void savefile() {
		
		if(!CAPP.CanUseSdCard)
		{
			Toast.makeText(mContext, "图片已经保存失败,可能没有存储卡！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The saved name comes from the entry's http_path, and the image saved is whatever the
		// field bitmap last held, thumbnail or full size.
		String pathandname =CFileUtil.getFileNameFromHttpUrl(list.get(mPositon).http_path);

		// With an external card the file goes under its DCIM/camera folder; otherwise it goes
		// under /mnt/camera.
		if (UFile.isExCardExist()) {
			pathandname =UFile.getExCardPath() + "/DCIM/camera/" +pathandname;
		} else {
			pathandname = "/mnt/camera/" +pathandname;
		}

		try {

		     if (bitmap != null) {
			 CFileUtil.saveBitmap(bitmap, pathandname);
			 Toast.makeText(mContext, "图片已经保存到本地相册", Toast.LENGTH_SHORT).show();
		     }

			} catch (Exception e) {
			e.printStackTrace();
			 Toast.makeText(mContext, "保存文件失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	protected void showPre() {
		
		
		
		// From index 0 this gives -1, which check resets to 0 before the toast.
		mPositon--;
		setGoLeftAnimation();
		//没有了
		if(!check()){
			Toast.makeText(mContext, "已经是第1张", Toast.LENGTH_SHORT).show();
		}else{
			
			Log.d("lx", "postion:"+this.mPositon+" total:"+list.size());
			 
			String path =list.get(mPositon).http_actpath;
			
			mtitle =list.get(mPositon).title;
			
			startloadimage(path,list.get(mPositon).local_path, list.get(mPositon).http_actpath);
			
		} 
	}

	
	
	/**
	 * 检查是否合法，返回true合法，返回false不合法
	 */
	private boolean check() {
		// Out-of-range indexes are clamped and reported false; a null entry is also false, but the
		// index is left where it is.
		if (mPositon < 0) {
			mPositon = 0;
			return false;
		} else if (mPositon > list.size() - 1) {
			mPositon = list.size() - 1;
			return false;
		} else {
			if (list.get(mPositon) != null)
				return true;
			else
				return false;

		}
	}
	public void setSliding(boolean isSliding) {

	}

	public boolean isSliding() {
		return false;
	}

	public int getGroupShowing() {
		return 0;
	}

	protected void deleteTmpPicFile() {
		// The path is cleared after deleting, so a second call does nothing.
		if (mTmpPicPath != null) {
			File old = new File(mTmpPicPath);
			old.delete();
			mTmpPicPath = null;
		}
	}

	/**
	 * 往左边跳转的左进右出动画
	 */
	protected void setGoLeftAnimation() {
		// The animations apply to the switcher's next change of view.
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right));
	}

	/**
	 * 往右边跳转的右进左出动画
	 */
	protected void setGoRightAnimation() {
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left));
	}

	/**
	 * 横竖屏切换时调整底部背景
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape gets a transparent caption bar and portrait gets the drawable; other
		// orientations leave it as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			blayout.setBackgroundResource(android.R.color.transparent);

			System.out.println("hegnping-----");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			System.out.println("shuping-----");
			blayout.setBackgroundResource(R.drawable.see_big_pic_text_bg);
		}
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 1 shows the caption bar and schedules what 2 a second later, which hides it
			// again; other values are ignored.
			switch (msg.what) {
			case 2:
				blayout.setBackgroundResource(android.R.color.transparent);
				mTextView.setVisibility(View.GONE);
				break;

			case 1:

				blayout.setBackgroundResource(R.drawable.see_big_pic_text_bg);
				mTextView.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessageDelayed(2, 1000);
				break;

			default:
				break;
			}
		}
	};
	
	
}
