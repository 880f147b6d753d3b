/*
 * ActivityGroup implementing TabCallback, where showing or hiding tabs does nothing.
 */
package com.android.lexun.message.inter;

import android.app.ActivityGroup;

public class MainTabActivity extends ActivityGroup implements TabCallback {

	@Override
	public void showTab() {
	}

	@Override
	public void hideTab() {
	}
}
