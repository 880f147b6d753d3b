/*
 * Sets up process-wide services when the app starts. onCreate configures the image loader and
 * stores the device id in Phone.IMEI. It then initialises BaseGlobal with soft id "1" and
 * schedules a repeating broadcast to SolranoMessageReceiver. After that it starts the Baidu map
 * manager, installs MessageExceptionHandler as the default crash handler, and creates the
 * ChatroomAdo instance. The crash handler is installed near the end, so exceptions thrown by the
 * earlier steps go to the platform's handler and are not logged.
 */
package com.android.lexun.message.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.android.lexun.message.receiver.SolranoMessageReceiver;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.solrano.common.com.Phone;
import com.solrano.common.config.BaseGlobal;
import com.solrano.lexunframemessageback.ChatroomAdo;
import com.solrano.message.mainframe.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class SolranoBaseApplication extends Application {
	
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	public boolean m_bKeyRight = true;
	/**
	 * Created once by initEngineManager and kept for the life of the application.
	 */
	public BMapManager mBMapManager = null;;


	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
		
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Stored as returned, without the empty-string fallback that MessageExceptionHandler
		// applies, so Phone.IMEI may be null.
		String sIMEI = tm.getDeviceId();
		Phone.IMEI = sIMEI;
		
		BaseGlobal.init(getApplicationContext());
		BaseGlobal.setSoftId("1");
		
		//定时调度接口
		Intent intent = new Intent(this, SolranoMessageReceiver.class);  
	    intent.setAction("com.android.lexun.action.repeate");  
	    // With request code 0 and no flags, a new start yields an equal PendingIntent.
	    // setRepeating then replaces the earlier alarm, so alarms do not pile up across process
	    // restarts.
	    PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);  
	    // The start time is taken from the same elapsed-realtime clock that the
	    // ELAPSED_REALTIME_WAKEUP alarm type measures against.
	    long firstime = SystemClock.elapsedRealtime();  
	    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);  
	    // Fires at once, then every 60 * 1000 = 60,000 ms, which wakes the device. The action
	    // matches Constants.Action.SolranoMessaReceiver.
	    am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,60*1000, sender);
	    
	    // 百度地图sdk接口
	    initEngineManager(this);
	    
	    // 异常捕捉
	    Thread.setDefaultUncaughtExceptionHandler(MessageExceptionHandler.getInstance(getApplicationContext()));
	    
	    // This runs after the crash handler is installed, so an exception thrown here is written
	    // to the error log.
	    ChatroomAdo.getInstance(getApplicationContext());

	}

	@Override
	public void onTerminate() {
		
		super.onTerminate();		
	}
	
	
	/**
	 * The loader must be initialised before any image is displayed. Memory cache is 10*1024*1024 =
	 * 10,485,760 bytes, and thread priority is NORM_PRIORITY-2 = 5-2 = 3. LIFO order loads the
	 * newest requests first, and disc files are named by MD5 under UniversalImageLoader/Cache with
	 * no size limit.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		  .showStubImage(R.drawable.default_admin_1)
		  .showImageForEmptyUri(R.drawable.default_admin_1).cacheInMemory()
		  .cacheOnDisc().build();
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "UniversalImageLoader/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
		  context)
		   .threadPriority(Thread.NORM_PRIORITY-2)
		   .memoryCacheSize(10*1024*1024)
		   .denyCacheImageMultipleSizesInMemory()
		   .discCacheFileNameGenerator(new Md5FileNameGenerator())
		   .discCache(new UnlimitedDiscCache(cacheDir)).tasksProcessingOrder(QueueProcessingType.LIFO)
		   .defaultDisplayImageOptions(defaultOptions)
		   .build();
		ImageLoader.getInstance().init(config);
	}
	
	
	//初始化百度engine
	public void initEngineManager(Context context) {
		// The manager is built only once, but init runs again on each call with the same key and
		// listener.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		
		mBMapManager.init(strKey,new MyGeneralListener());
	}
	
	/**
	 * Both callbacks have empty bodies, so network and permission codes reported by the map SDK
	 * are not acted on.
	 */
	static class MyGeneralListener implements MKGeneralListener {
		
        @Override
        public void onGetNetworkState(int iError) {

        }

        @Override
        public void onGetPermissionState(int iError) {
        	
        }
    }

}
