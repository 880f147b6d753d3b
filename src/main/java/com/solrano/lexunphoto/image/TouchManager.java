package com.solrano.lexunphoto.image;

import android.os.Handler;
import android.view.MotionEvent;

/**
 * Reads the touches of the picture viewer: a horizontal swipe flips (right = to the previous
 * picture, left = to the next), two quick taps are a double click, one tap alone a single click.
 */
public class TouchManager {
	private static final int TAP_SLOP = 20;
	private static final int DOUBLE_TAP_TIME = 300;

	public interface OnFilpListener {
		void flipRight();

		void flipLeft();

		void doubleClick();

		void singleClick();
	}

	private int mMinFlipX = 100;
	private int mMaxFlipY = 200;
	private OnFilpListener mListener;
	private float mDownX;
	private float mDownY;
	private boolean mMultiTouch;
	private long mLastTapTime;
	private final Handler mHandler = new Handler();
	private final Runnable mSingleClick = new Runnable() {
		@Override
		public void run() {
			mLastTapTime = 0;
			if (mListener != null) {
				mListener.singleClick();
			}
		}
	};

	/**
	 * A swipe flips when it goes at least minX across and less than maxY up or down.
	 */
	public void setMinFlipDistance(int minX, int maxY) {
		mMinFlipX = minX;
		mMaxFlipY = maxY;
	}

	public void setOnFilpListener(OnFilpListener l) {
		mListener = l;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mMultiTouch = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mMultiTouch = true;
			break;
		case MotionEvent.ACTION_UP:
			if (mMultiTouch || mListener == null) {
				break;
			}
			float dx = event.getX() - mDownX;
			float dy = Math.abs(event.getY() - mDownY);
			if (Math.abs(dx) >= mMinFlipX && dy < mMaxFlipY) {
				if (dx > 0) {
					mListener.flipRight();
				} else {
					mListener.flipLeft();
				}
			} else if (Math.abs(dx) < TAP_SLOP && dy < TAP_SLOP) {
				long now = event.getEventTime();
				if (mLastTapTime > 0 && now - mLastTapTime < DOUBLE_TAP_TIME) {
					mHandler.removeCallbacks(mSingleClick);
					mLastTapTime = 0;
					mListener.doubleClick();
				} else {
					mLastTapTime = now;
					mHandler.postDelayed(mSingleClick, DOUBLE_TAP_TIME);
				}
			}
			break;
		}
		return true;
	}
}
