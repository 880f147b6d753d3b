/*
 * On any broadcast with a non-empty action, and unless messages are switched off, takes a user's
 * id and login details from the intent extras. It sets them into the static UserBean fields and
 * saves them with UPreference, storing the id as a string and isKeepAccount as 1. It then starts
 * CSolranoCommService with that id.
 */
package com.android.lexun.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lexun.message.system.SystemSetting;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.UPreference;
import com.solrano.frame.service.CSolranoCommService;

public class StartSolranoMessageAppReceiver extends BroadcastReceiver {
	
	public static final String StartAction="com.solrano.start.lexunmessage.action";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent!=null){
			String action = intent.getAction();
			if(action!=null&&!TextUtils.isEmpty(action)&&!SystemSetting.isColseMessage(context)){
				final int _userid = intent.getIntExtra("userid", -1);
				// A missing userid extra gives -1, and then nothing is stored or started.
				if(_userid!=-1){
					UserBean.userid = _userid;
					UserBean.lxt = intent.getStringExtra("lxt");
					UserBean.nick = intent.getStringExtra("nick");
					UserBean.userface = intent.getStringExtra("userface");
					
					UPreference.putString(context, "lxt",UserBean.lxt);
					UPreference.putString(context, "userid", String.valueOf(_userid));
					UPreference.putString(context, "nick", UserBean.nick);
					UPreference.putString(context, "userface", UserBean.userface);
					UPreference.putInt(context, "isKeepAccount", 1);
					
					Intent startIntent = new Intent(context, CSolranoCommService.class);
					startIntent.putExtra("solrano_user_id",_userid);
					context.startService(startIntent);
				}
			}
		}
	}

}
