package com.solrano.lexunphoto.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture cell of the chosen-files strip.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
