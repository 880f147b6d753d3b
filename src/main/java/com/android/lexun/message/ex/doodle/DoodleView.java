/*
 * Turns touch gestures into strokes drawn over a white page. Each stroke is a Path stored with its
 * own Paint in two parallel lists, so later colour or width changes affect only new strokes. undo
 * removes the last pair, and getBitmap renders the page into a new bitmap.
 */
package com.android.lexun.message.ex.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A white page the finger draws strokes on, in the current colour and width; strokes can be undone. */
public class DoodleView extends View {
	/**
	 * mPaths and mPaints are added to and removed from together, so index i of one belongs to
	 * index i of the other.
	 */
	private List<Path> mPaths = new ArrayList<Path>();
	private List<Paint> mPaints = new ArrayList<Paint>();
	private Path mPath = null;
	private int mColor = Color.BLACK;
	private float mStrokeWidth = 6;

	public DoodleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setStrokeWidth(float width) {
		mStrokeWidth = width;
	}

	/** Removes the last stroke. */
	public void undo() {
		if (mPaths.size() > 0) {
			mPaths.remove(mPaths.size() - 1);
			mPaints.remove(mPaints.size() - 1);
			invalidate();
		}
	}

	public boolean isEmpty() {
		return mPaths.isEmpty();
	}

	/** The drawing as a picture of the view's size. */
	public Bitmap getBitmap() {
		// Width and height are at least 1 because a bitmap cannot be created with a zero size, as
		// happens before the first layout. draw runs onDraw, so the white page is included.
		Bitmap bm = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		draw(new Canvas(bm));
		return bm;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		for (int i = 0; i < mPaths.size(); i++) {
			canvas.drawPath(mPaths.get(i), mPaints.get(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(mColor);
			paint.setStrokeWidth(mStrokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			mPath = new Path();
			mPath.moveTo(x, y);
			// A tiny segment ensures that a tap with no movement still leaves a round dot.
			mPath.lineTo(x, y + 0.1f);
			mPaths.add(mPath);
			mPaints.add(paint);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPath != null) {
				mPath.lineTo(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Clearing mPath stops later move events from extending a finished stroke.
			mPath = null;
			break;
		}
		invalidate();
		return true;
	}
}
