/*
 * Writes the stack trace of an uncaught exception to a log file, then passes the crash on. The
 * private constructor fills one shared ErrorBean with device and app fields once, turning each
 * null into an empty string. When a crash arrives, uncaughtException puts the trace into that bean
 * and saves it through ErrorUtil on a helper thread. It waits for that thread, then hands the
 * crash to the handler that was the default at construction, or kills the process. getInstance
 * builds the single instance, and the first caller's context is the one kept.
 */
package com.android.lexun.message.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.android.lexun.message.constants.Constants;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.frame.reporterror.ErrorBean;
import com.solrano.frame.reporterror.ErrorUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class MessageExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Created lazily by getInstance and then reused for the life of the process.
	 */
	private static MessageExceptionHandler mHandler;
    private Context mContext;
	public final static String ErrorFileName = "solrano_error.log";
	/**
	 * One bean serves every crash: its device fields are set only in the constructor, and only
	 * error is rewritten per crash, under a lock on the bean.
	 */
	private ErrorBean mErrorBean = null;
	/**
	 * The handler that was the default when this object was built; every crash is forwarded to it
	 * after logging.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler = null;

	private MessageExceptionHandler(Context context) {
		
        mContext = context;
        // This is read during construction, before this instance can have been installed as
        // default, so it holds the earlier handler and not this one.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        mErrorBean = new ErrorBean();
        mErrorBean.sid = 1;
        mErrorBean.imei = "";
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// A null device id, like each of the other three string fields below, is replaced by an
		// empty string, so the saved bean carries no null device fields.
		mErrorBean.imei = tm.getDeviceId();
		if(mErrorBean.imei == null)
		{
			mErrorBean.imei = "";
		}

		mErrorBean.systemversion = android.os.Build.VERSION.RELEASE;
		if(mErrorBean.systemversion == null)
		{
			mErrorBean.systemversion = "";
		}
		
		mErrorBean.softversion = getVersionName(mContext);
		if(mErrorBean.softversion == null)
		{
			mErrorBean.softversion = "";
		}
		
		mErrorBean.phonename = android.os.Build.MODEL;
		if(mErrorBean.phonename == null)
		{
			mErrorBean.phonename = "";
		}
	}
	
	/**
	 * Returns this package's versionName; when the package lookup fails the initial empty string
	 * is returned, and a null versionName is left for the constructor's null check.
	 */
	private String getVersionName(Context context)   
	{
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		String version = "";
		try 
		{
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		return version;
	}


	/**
	 * Synchronized so that two first callers cannot build two instances; the context passed on
	 * later calls is ignored.
	 */
	public static synchronized MessageExceptionHandler getInstance(Context context)
	{
		if(mHandler == null)
		{
			mHandler = new MessageExceptionHandler(context);
		}
		return mHandler;
	}
	

	/**
	 * Prints tr; printStackTrace already includes each cause in turn.
	 */
	public String getStackTraceString(Throwable tr) {  
	    Writer result = new StringWriter();  
	    PrintWriter printWriter = new PrintWriter(result);  
	    Throwable cause = tr;  
	    // A null throwable yields an empty string.
	    if (cause != null) {  
	        cause.printStackTrace(printWriter);  
	    }  
	    String stacktraceAsString = result.toString();  
	    printWriter.close();  
	  
	    return stacktraceAsString;  
	}
	
	@Override
	public void uncaughtException(Thread thread, final Throwable tx) {
		
		// The file is written on a new thread; this method waits for it, then passes the crash on.
		Thread writer = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Throwable t = tx;
					// Locking the shared bean keeps two threads that crash together from
					// interleaving one's error text with the other's save.
					synchronized (mErrorBean) {
					mErrorBean.error = getStackTraceString(t);
					
					//保存
					ErrorUtil.save(SystemUtil.getSolranoBasePath(mContext)+File.separator+Constants.Path.SolranoBaseMessagePath,ErrorFileName,mErrorBean);
					}
				} catch (Exception e) {
					// A failed save is only printed, so the crash still reaches the default
					// handler below.
					e.printStackTrace();
				}
			}
		});
		writer.start();
		try {
			writer.join();
		} catch (InterruptedException e) {
			// The interrupt flag is restored and the crash is still forwarded, even if the file
			// may not be fully written.
			Thread.currentThread().interrupt();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, tx);
		} else {
			// With no earlier handler to delegate to, the process is ended here so it does not run
			// on after the crash.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
	}

}
