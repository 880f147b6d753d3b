/*
 * Draws a vertical index of LETTERS, each letter in an equal slice of the view's height, and turns
 * touches into listener calls that name the slice under the finger. On down it calls useBackground
 * and then the down callback. Each move calls the move callback. Up or cancel calls the up
 * callback and then unuseBackground. onTouchingLetterChanged fires only when the slice under the
 * finger changes. mChoose holds the highlighted index, -1 for none, and is cleared when the finger
 * lifts.
 */
package com.solrano.friend.customer_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index bar beside the friend list: "1" (top and search), A-Z, "#", "9" (black list) from top
 * to bottom. A touch reports the letter under the finger on down, move and up.
 */
public class MyLetterListView extends View {
	public static final String[] LETTERS = { "1", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", "9" };
	private OnTouchingLetterChangedListener mListener;
	private Paint mPaint = new Paint();
	private int mChoose = -1;
	private boolean mChangeTextColor = true;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);

		void onActionDowndLetterChanged(String s);

		void onActionMovingLetterChanged(String s);

		void onActionUpLetterChanged(String s);

		void useBackground();

		void unuseBackground();
	}

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	/** false: the touched letter is not highlighted (edit mode). */
	public void ischangeTextColor(boolean change) {
		mChangeTextColor = change;
		if (!change) {
			mChoose = -1;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each of the 29 entries gets an equal slice: a 580 px view gives 20 px slices.
		float h = (float) getHeight() / LETTERS.length;
		mPaint.setAntiAlias(true);
		// The text size fits both 80% of a slice's height and 70% of the bar's width, whichever is
		// smaller.
		mPaint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			// "1" and "9" are drawn by the check boxes the layout lays over the two ends
			if ("1".equals(LETTERS[i]) || "9".equals(LETTERS[i])) {
				continue;
			}
			mPaint.setColor(i == mChoose && mChangeTextColor ? Color.RED : Color.DKGRAY);
			float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
			// The baseline sits 80% down the slice, so each letter stays in its own row; x centres
			// it horizontally.
			canvas.drawText(LETTERS[i], x, h * i + h * 0.8f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch's fraction of the height picks the slice: y = 290 in a 580 px view gives 0.5 ×
		// 29 = 14, which is "N".
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		// Clamped because a drag can leave the view: far above the top gives "1", past the bottom
		// gives "9".
		c = Math.max(0, Math.min(LETTERS.length - 1, c));
		String s = LETTERS[c];
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.useBackground();
				mListener.onActionDowndLetterChanged(s);
			}
			choose(c);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mListener != null) {
				mListener.onActionMovingLetterChanged(s);
			}
			choose(c);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null) {
				mListener.onActionUpLetterChanged(s);
				mListener.unuseBackground();
			}
			mChoose = -1;
			invalidate();
			break;
		}
		// Consumes every event, so move and up keep arriving after down.
		return true;
	}

	private void choose(int c) {
		if (c != mChoose) {
			mChoose = c;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(LETTERS[c]);
			}
			invalidate();
		}
	}
}
