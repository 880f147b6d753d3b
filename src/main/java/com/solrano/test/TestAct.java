/*
 * Shows the main layout and, on a background thread, fetches page 1 of an album listing, then logs
 * either a no-network error or the reply message.
 */
package com.solrano.test;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.solrano.photoalbum.R;
import com.solrano.photoalbum.ado.photoImgAdo;
import com.solrano.photoalbum.bean.ResultBean;

public class TestAct extends Activity {
	Application app;
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this.getApplication();
		context=this;
		new Thread(new Runnable(){

			@Override
			public void run() {
				photoImgAdo ado= new photoImgAdo(TestAct.this.app,TestAct.this.context);
				ResultBean bean= ado.getPhotoList(1, 20, 0, 0, 20048365);
				// A positive errortype other than 1 is not logged; 0 covers success and replies
				// whose code stayed at its default.
				if(bean.errortype>0){
					if(bean.errortype==1){
						Log.d("errorType","没有网络");
					}
				}
				else{
					Log.d("msg", bean.msg);
				}
			}}).start();
			
		setContentView(R.layout.main);
	}

}
