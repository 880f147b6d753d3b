/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu of the SlidingMenu library (not
 * served by any registry). Only the members this app calls: a menu view behind the content view.
 * showMenu shifts the content right so that only behindOffset pixels of it stay on screen; a tap on
 * that strip, or showContent, puts it back. There is no dragging, and the menu is always on the left.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private int mBehindOffset;
	private boolean mMenuShowing;
	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(View.INVISIBLE);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Only LEFT exists here. */
	public void setMode(int mode) {
	}

	/** Only TOUCHMODE_MARGIN exists here, and it opens nothing: there is no dragging. */
	public void setTouchModeAbove(int touchMode) {
	}

	/** The width of the content left showing beside the open menu; the menu is as wide as the rest. */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		lp.rightMargin = offset;
		mBehind.setLayoutParams(lp);
		place();
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		if (mMenuShowing)
			return;
		mMenuShowing = true;
		place();
		if (mOpenedListener != null)
			mOpenedListener.onOpened();
	}

	public void showContent() {
		if (!mMenuShowing)
			return;
		mMenuShowing = false;
		place();
		if (mClosedListener != null)
			mClosedListener.onClosed();
	}

	public void toggle() {
		if (mMenuShowing)
			showContent();
		else
			showMenu();
	}

	private void place() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		mBehind.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		mAbove.setTranslationX(mMenuShowing ? width - mBehindOffset : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	/** While the menu shows, touches on the content strip are kept from the content. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mMenuShowing && ev.getX() >= mAbove.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mMenuShowing || ev.getX() < mAbove.getTranslationX())
			return false;
		if (ev.getAction() == MotionEvent.ACTION_UP)
			showContent();
		return true;
	}
}
