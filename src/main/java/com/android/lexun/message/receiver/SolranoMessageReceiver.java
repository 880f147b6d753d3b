/*
 * On the repeat action, starts CSolranoCommService if it is not running and messages are not
 * switched off. It also requires the user to be logged in and a login_id to be stored in the
 * SolranoSetting preferences. The service receives the user id from LoginHelper, while the stored
 * login_id only serves as a check against the -1 default.
 */
package com.android.lexun.message.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.lexun.message.system.SystemSetting;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.login.utils.LoginHelper;

public class SolranoMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent==null||context==null){
			return;
		}
		String action = intent.getAction();
		if (action != null) {
			//接收重复指令
			if(action.equals("com.android.lexun.action.repeate")){
				boolean isRunning = SystemUtil.isServiceRunning(context,
						"com.solrano.frame.service.CSolranoCommService");
				if(!isRunning&&!SystemSetting.isColseMessage(context)){
					SharedPreferences preferences = context
							.getSharedPreferences("SolranoSetting",Activity.MODE_PRIVATE);
					final int _userid = preferences.getInt("login_id", -1);
					final LoginHelper userHelper = new LoginHelper(context);
					if(userHelper.isLogin()&&_userid!=-1){
						Intent startIntent = new Intent(context, CSolranoCommService.class);
						startIntent.putExtra("solrano_user_id", userHelper.getUserid());
						context.startService(startIntent);
					}
				}
			}
		}
	}

}
