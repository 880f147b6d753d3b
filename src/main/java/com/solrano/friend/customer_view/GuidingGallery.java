/*
 * Makes a fling move the gallery by one item only, by replaying the fling as a single d-pad key
 * press.
 */
package com.solrano.friend.customer_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 引导页的 Gallery：一次滑动只翻一页
 */
public class GuidingGallery extends Gallery {

	public GuidingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A rightward swipe (end x past start x) steps back, as the left key does.
		int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}
}
