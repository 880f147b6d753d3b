package com.solrano.common.activity;

/**
 * Base activity that keeps the one in front in mCurActivity.
 */
public class Activity extends android.app.Activity {
	public static android.app.Activity mCurActivity;

	@Override
	protected void onResume() {
		super.onResume();
		mCurActivity = this;
	}
}
