/*
 * A Checkable ImageView for the picture grid. setChecked and toggle change the state and
 * invalidate only on a real change, and onDraw paints a dim layer and a corner tick over the
 * picture while checked.
 */
package com.solrano.lexunphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * Grid cell picture that can be checked; a checked cell is dimmed and marked in its corner.
 */
public class GridItem extends ImageView implements Checkable {
	private boolean mChecked;
	/**
	 * One paint is reused across draws, and its style and color are set again before each shape.
	 */
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GridItem(Context context) {
		super(context);
	}

	public GridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		// The guard skips the redraw when the state is unchanged.
		if (mChecked != checked) {
			mChecked = checked;
			invalidate();
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mChecked) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x66000000);
		canvas.drawRect(0, 0, w, h, mPaint);
		// The badge side is a quarter of the shorter side, at least 12 px; e.g. 200x160 gives 40,
		// and 40x40 gives 12.
		int s = Math.max(Math.min(w, h) / 4, 12);
		mPaint.setColor(0xFF2E9E44);
		canvas.drawRect(w - s, 0, w, s, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setStyle(Paint.Style.STROKE);
		// The stroke scales with the badge and is at least 2 px; with s 40 it is 5.
		mPaint.setStrokeWidth(Math.max(s / 8f, 2f));
		// These two strokes draw the tick, placed relative to the badge's top-right corner.
		canvas.drawLine(w - s * 0.8f, s * 0.5f, w - s * 0.55f, s * 0.75f, mPaint);
		canvas.drawLine(w - s * 0.55f, s * 0.75f, w - s * 0.2f, s * 0.25f, mPaint);
	}
}
