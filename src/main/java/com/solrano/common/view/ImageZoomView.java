package com.solrano.common.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Picture view with two states: fitted to the view (normal) and shown at the bitmap's own size.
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

	/** Shows the bitmap at its own size, centred. */
	public void nomalSize() {
		mNormal = false;
		setScaleType(ScaleType.CENTER);
	}

	/** Back to fitted. */
	public void reset() {
		mNormal = true;
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setTouchListener(View.OnTouchListener l) {
		setOnTouchListener(l);
	}
}
