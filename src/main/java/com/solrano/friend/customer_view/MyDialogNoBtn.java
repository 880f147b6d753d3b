/*
 * Image-and-text dialog with no timer: it stays up until its layout is tapped or dismiss is
 * called. The constructors store settings, and onCreate inflates the same layout as the timed
 * dialog. It then fills in the image, the text and, if one was set, the text colour. show applies
 * a width based on the screen width and centres the window.
 */
package com.solrano.friend.customer_view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.message.mainframe.R;

/**
 * @Description:(不带按钮的提示dialog) *
 */
public class MyDialogNoBtn extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Leaves widthScale at 0, headImgId at 0 and the text null, so show keeps the window's width.
	 */
	public MyDialogNoBtn(Context context) {
		super(context);
		this.context = context;
	}

	public MyDialogNoBtn(Context context, int theme, float widthScale, float heightScale, int headImgId, String titlePart1) {
		super(context, theme);
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		this.headImgId = headImgId;
		this.titlePart1 = titlePart1;
	}

	private Context context;
	// 要显示的textView1
	private TextView titleTv1;
	// 字体颜色
	private Integer textColor;
	// 比例——宽
	private float widthScale;
	// 比例--高
	private float heightScale;

	// 显示的图片Id
	private int headImgId;
	// 提示语
	private String titlePart1;

	/**
	 * Assigned in initialViews; setHeadImg uses it without a null check, so it needs onCreate to
	 * have run.
	 */
	private ImageView headImg;
	// 整体布局
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_customer_dialog_black_no_btn);
		initialViews();
		layout.setOnClickListener(this);
	}

	/**
	 * super.show() comes first so onCreate has run; width is then the screen width times the
	 * scale, e.g. 720 px * 0.7 = 504 px, and only when the scale is above 0.
	 */
	public void show() {
		super.show();
		WindowManager mWindowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams dialogLayout = getWindow().getAttributes();
		if (widthScale > 0) {
			dialogLayout.width = (int) (display.getWidth() * widthScale);
		}
		getWindow().setAttributes(dialogLayout);
		getWindow().setGravity(Gravity.CENTER);

	}

	// 点击dialog后消失
	public void onClick(View v) {
		dismiss();
	}

	public void dismiss() {
		super.dismiss();
	}

	protected void initialViews() {
		layout = (LinearLayout) findViewById(R.id.friend_customer_blcak_dialog_layout);
		headImg = (ImageView) findViewById(R.id.friend_customer_black_dialog_img);
		titleTv1 = (TextView) findViewById(R.id.friend_customer_black_dialog_text_1);
		headImg.setAdjustViewBounds(true);
		headImg.setBackgroundResource(headImgId);
		titleTv1.setText(titlePart1);
		// textColor stays null until setTextColor is called; in that case the layout's own colour
		// stays.
		if (textColor != null) {
			titleTv1.setTextColor(textColor);
		}
	}

	/**
	 * 设置字体的颜色
	 * 
	 * @param colorA
	 * @param color2
	 * @param color3
	 */
	public void setTextColor(int colorA, int color2, int color3) {
		// Stored so that a colour set before onCreate is applied there; after onCreate it is
		// applied at once as well.
		textColor = colorA;
		if (titleTv1 != null) {
			titleTv1.setTextColor(colorA);
		}
	}

	public void setText(String title1, String title2, String title3) {
		// Only stored: the shown text changes only when initialViews runs, that is before the
		// first show.
		this.titlePart1 = title1;
	}

	/**
	 * 设置图片
	 * 
	 * @param imgId
	 */
	public void setHeadImg(int imgId) {
		headImg.setBackgroundResource(imgId);
	}

}
