/*
 * Stand-in for the map view of the Baidu Map SDK 2.x (not served by any registry; a map renderer is
 * not rebuilt). It draws a plain placeholder: a grid, a marker at the centre and the centre's
 * coordinates. Only the members LocationOverlayDemo calls.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mLatitudeE6;
	private int mLongitudeE6;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Centres the map on a point in micro-degrees. */
	public void setCenter(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xD8));
		mPaint.setColor(Color.rgb(0xB0, 0xB8, 0xA0));
		for (int x = 0; x < w; x += 40) {
			canvas.drawLine(x, 0, x, h, mPaint);
		}
		for (int y = 0; y < h; y += 40) {
			canvas.drawLine(0, y, w, y, mPaint);
		}
		mPaint.setColor(Color.RED);
		canvas.drawCircle(w / 2f, h / 2f, 12, mPaint);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(24);
		canvas.drawText(mLatitudeE6 / 1e6 + ", " + mLongitudeE6 / 1e6, 8, h - 12, mPaint);
	}
}
