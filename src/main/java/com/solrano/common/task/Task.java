package com.solrano.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Background job of the photo screens: subclasses override doInBackground / onPostExecute and
 * call super; exec() runs it, with a progress dialog while it runs when asked for.
 */
public class Task extends AsyncTask<String, Integer, String> {
	protected Context mContext;
	private final boolean mShowDialog;
	private ProgressDialog mDialog;

	public Task(Activity act, boolean showDialog) {
		mContext = act;
		mShowDialog = showDialog;
	}

	public void exec() {
		if (mShowDialog && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
			mDialog = ProgressDialog.show(mContext, null, "载入中...", true, true);
		}
		// on the pool, so a long job (the storage scan) does not hold up the others
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
