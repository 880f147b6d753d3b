/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity of the SlidingMenu library
 * (not served by any registry). Only the members this app calls: the activity's content goes above,
 * the view given to setBehindContentView goes behind, both inside one SlidingMenu (also a stand-in),
 * so findViewById finds views of both. Back closes an open menu first.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivity extends Activity {
	private SlidingMenu mSlidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
			super.setContentView(mSlidingMenu);
		}
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
