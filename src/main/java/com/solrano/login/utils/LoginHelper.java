package com.solrano.login.utils;

import android.content.Context;
import android.content.Intent;

import com.solrano.login.LoginAct;

/**
 * The signed-in account. It is stored in UPreference (userid, lxt, nick, userface) when the user
 * keeps the account (isKeepAccount 1); the static fields hold the account of this run otherwise.
 */
public class LoginHelper {
	public static int mCurrentLoginId = 0;
	public static String mCurrentLoginLxt = "";
	public static String mCurrentLoginNick = "";
	public static String mCurrentLoginUserFace = "";
	public static int UserStone = 0;

	public int isKeepPassWord;
	private Context mContext;

	public LoginHelper(Context context) {
		mContext = context;
		isKeepPassWord = UPreference.getInt(context, "isKeepAccount", 0);
	}

	public boolean isLogin() {
		return getUserid() > 0 && getUserLxt().length() > 0;
	}

	/**
	 * With openLogin 1, a signed-out user gets the sign-in screen.
	 */
	public boolean isLogin(int openLogin) {
		boolean login = isLogin();
		if (!login && openLogin == 1) {
			Intent intent = new Intent(mContext, LoginAct.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
		return login;
	}

	public int getUserid() {
		if (isKeepPassWord != 1) {
			return mCurrentLoginId;
		}
		try {
			return Integer.parseInt(UPreference.getString(mContext, "userid", "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getUserLxt() {
		return isKeepPassWord == 1 ? UPreference.getString(mContext, "lxt", "") : mCurrentLoginLxt;
	}

	public String getNick() {
		return isKeepPassWord == 1 ? UPreference.getString(mContext, "nick", "") : mCurrentLoginNick;
	}

	public String getUserFace() {
		return isKeepPassWord == 1 ? UPreference.getString(mContext, "userface", "") : mCurrentLoginUserFace;
	}
}
