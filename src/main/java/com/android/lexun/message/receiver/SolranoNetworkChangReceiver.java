/*
 * Starts CSolranoCommService when connectivity changes. With mobile data connected, it starts the
 * service with the logged-in user's id, provided that the service is not running, messages are on
 * and a login_id is stored. Otherwise, on connected Wi-Fi, it starts the service without a user id
 * when SystemUtil.isRunningForeground is true. If that check is false, it runs the settings and
 * login checks but not the running check, copies the login details into UserBean and starts the
 * service with the id.
 */
package com.android.lexun.message.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.lexun.message.system.SystemSetting;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.login.utils.LoginHelper;

public class SolranoNetworkChangReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (context == null || intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action != null) {
			//接收网络变化
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager cManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				cManager.getActiveNetworkInfo();
				NetworkInfo info = cManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				SharedPreferences preferences = context.getSharedPreferences(
						"SolranoSetting", Activity.MODE_PRIVATE);
				// -1 is the default when no login id has been saved; each start path requires a
				// different value.
				final int _userid = preferences.getInt("login_id", -1);
				// Mobile is checked first, so when both networks are connected only this branch
				// runs.
				if (info != null && info.isConnected()) {
					// 移动网络
					boolean isRunning = SystemUtil
							.isServiceRunning(context,
									"com.solrano.frame.service.CSolranoCommService");
					if (!isRunning&&!SystemSetting.isColseMessage(context)) {

						final LoginHelper userHelper = new LoginHelper(context);

						if (userHelper.isLogin() && _userid != -1) {
							Intent startIntent = new Intent(context,
									CSolranoCommService.class);
							startIntent.putExtra("solrano_user_id",
									userHelper.getUserid());
							context.startService(startIntent);
						}
					}

				} else {
					// wifi网络
					info = cManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (info != null && info.isConnected()) {
						boolean isMainHtml = SystemUtil
								.isRunningForeground(context);
						if (isMainHtml) {
							Intent stratIntent = new Intent(context,
									CSolranoCommService.class);
							// No user id extra is added on this path, and neither the settings
							// check nor the login check is made.
							context.startService(stratIntent);
						} else {
							if (!SystemSetting.isColseMessage(context)) {
								LoginHelper loginHelper = new LoginHelper(
										context);
								if (loginHelper.isLogin() && _userid != -1) {
									// Only this branch fills the static UserBean fields from
									// LoginHelper before starting the service.
									UserBean.userid = loginHelper.getUserid();
									UserBean.lxt = loginHelper.getUserLxt();
									UserBean.nick = loginHelper.getNick();
									UserBean.userface = loginHelper
											.getUserFace();
									Intent startIntent = new Intent(context,
											CSolranoCommService.class);
									startIntent.putExtra("solrano_user_id",
											loginHelper.getUserid());
									context.startService(startIntent);
								}
							}
						}
					}

				}

			}

		}
	}

}
