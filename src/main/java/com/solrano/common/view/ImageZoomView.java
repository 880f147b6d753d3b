package com.solrano.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Picture view with two states: fitted to the view (normal) and zoomed to twice that, centred.
 * A new bitmap starts fitted.
 */
public class ImageZoomView extends ImageView {
	private boolean mNormal = true;

	public ImageZoomView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public boolean isNormal() {
		return mNormal;
	}

	/** Zooms to twice the fitted size, centred. */
	public void nomalSize() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		float s = 2 * Math.min((float) getWidth() / d.getIntrinsicWidth(),
				(float) getHeight() / d.getIntrinsicHeight());
		Matrix m = new Matrix();
		m.setScale(s, s);
		m.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2,
				(getHeight() - d.getIntrinsicHeight() * s) / 2);
		mNormal = false;
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(m);
	}

	/** Back to fitted. */
	public void reset() {
		mNormal = true;
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		reset();
	}

	public void setTouchListener(View.OnTouchListener l) {
		setOnTouchListener(l);
	}
}
