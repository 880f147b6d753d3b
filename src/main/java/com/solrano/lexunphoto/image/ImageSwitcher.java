package com.solrano.lexunphoto.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * Switcher between two picture views (made by the factory): setImage shows a bitmap in the hidden
 * one and brings it in with the in/out animations.
 */
public class ImageSwitcher extends ViewSwitcher {

	public ImageSwitcher(Context context) {
		super(context);
	}

	public ImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		ImageView image = (ImageView) getNextView();
		image.setImageBitmap(bitmap);
		showNext();
	}
}
