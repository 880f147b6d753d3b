/*
 * Shows at most one indeterminate progress dialog at a time, held in a static field shared by all
 * callers; each show dismisses the previous dialog first.
 */
package com.solrano.lexunphoto.config;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One wait dialog for the photo screens: showing a new message closes the previous one.
 */
public class CustomProgressDialog {
	private static ProgressDialog mDialog;

	public static void showMessageTipsDialog(Context context, String msg, boolean cancelable) {
		hideMessageTipsDialog();
		// Nothing is shown over a finishing Activity, and mDialog stays null then.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(msg);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(cancelable);
		mDialog.show();
	}

	public static void hideMessageTipsDialog() {
		if (mDialog != null) {
			// Errors from dismiss are ignored, and the field is cleared either way.
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Exception e) {
			}
			mDialog = null;
		}
	}
}
