/*
 * Toast-like dialog showing an image resource and one line of text, sized from the screen width
 * and closed by a tap on its layout or by a timer. The constructors only store settings. onCreate
 * inflates the layout and applies the image and text. show sizes and centres the window, then
 * starts a thread that sleeps for dismissTime (3000 ms when zero or negative) and calls dismiss.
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
 * @Description:(自定义的弹出提示框：图片（本地）和文字提示，点击或到时间后自动消失(提示框的时间可以自己设定，默认3秒) 
 * 			可以：1.设置显示的图片、2.设置提示语、3.改变宽度和高度、4.设置显示时间)* 
 */
public class MyBlackDialogNoBtn extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Used in show to reach the WindowManager for the screen width.
	 */
	private Context context;
	// 要显示的textView1
	private TextView title;
	// 比例——宽
	private float widthScale;
	// 比例--高
	private float heightScale;
	// 显示的图片Id
	private int headImgId;
	// 提示语
	private String titlePart;
	// 弹出框显示的时间
	private long dismissTime;
	// 图片
	private ImageView headImg;
	// 整体布局
	private LinearLayout layout;

	/**
	 * 
	 * 设置比例
	 * 
	 * @param context
	 * @param widthScale
	 * @param heightScale
	 * @param dismissTime
	 * @param headImgId
	 * @param titleA
	 */
	public MyBlackDialogNoBtn(Context context, float widthScale, float heightScale, long dismissTime, int headImgId, String titleA) {
		// Delegates to the five-argument constructor, then adds the height scale; that constructor
		// leaves it at 0, so no height is set.
		this(context, widthScale, dismissTime, headImgId, titleA);
		this.heightScale = heightScale;
	}

	/**
	 * 
	 * 
	 * 默认的写法，宽比例，dialog显示的时间， 图片，显示的文字。
	 * 
	 * @param context
	 * @param widthScale
	 * @param dismissTime
	 * @param headImgId
	 * @param titlePart
	 */
	public MyBlackDialogNoBtn(Context context, float widthScale, long dismissTime, int headImgId, String titlePart) {
		// The style resource gives the dialog its look; the content layout is set later, in
		// onCreate.
		super(context, R.style.friend_my_black_dialog_layout_style);

		this.context = context;
		// 设置宽度的比例
		this.widthScale = widthScale;
		// 显示图片的Id
		this.headImgId = headImgId;
		// 显示的标题
		this.titlePart = titlePart;
		// dialog 弹出的时间
		this.dismissTime = dismissTime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_customer_dialog_black_no_btn);
		initialViews();
		layout.setOnClickListener(this);
	}

	// 点击后关闭提示框
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * super.show() runs first, so onCreate has built the views and the window attributes exist
	 * before they are changed.
	 */
	public void show() {
		super.show();
		WindowManager mWindowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		if (mWindowManager != null) {
			Display display = mWindowManager.getDefaultDisplay();
			if (display != null) {
				android.view.WindowManager.LayoutParams dialogLayout = getWindow().getAttributes();
				// Width is the screen width times the scale, e.g. 1080 px * 0.7 = 756 px; a scale
				// of 0 or below falls back to WRAP_CONTENT.
				dialogLayout.width = widthScale > 0 ? (int) (display.getWidth() * widthScale) : WindowManager.LayoutParams.WRAP_CONTENT;
				// Height is also taken from the screen width, and only for scales in (0, 1], e.g.
				// 1080 px * 0.5 = 540 px; outside that range the layout's height stays.
				if (heightScale > 0 && heightScale <= 1) {
					dialogLayout.height = (int) (display.getWidth() * heightScale);
				}
				getWindow().setAttributes(dialogLayout);
				getWindow().setGravity(Gravity.CENTER);
				new Thread(new Runnable() {
					// 在后台线程中等待，避免阻塞主线程
					public void run() {
						// A zero or negative time becomes 3000 ms, and the change is written to
						// the field, so later shows use 3000 too.
						if (dismissTime <= 0) {
							dismissTime = 3000;
						}
						try {
							// Each show starts its own timer thread, so showing twice schedules
							// two dismiss calls.
							Thread.currentThread().sleep(dismissTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						dismiss();
					}
				}).start();
			}
		}
	}

	protected void initialViews() {
		layout = (LinearLayout) findViewById(R.id.friend_customer_blcak_dialog_layout);
		headImg = (ImageView) findViewById(R.id.friend_customer_black_dialog_img);
		title = (TextView) findViewById(R.id.friend_customer_black_dialog_text_1);
		headImg.setAdjustViewBounds(true);
		headImg.setBackgroundResource(headImgId);
		// 不设置颜色了
		title.setText(titlePart);
	}

	/**
	 * 设置字体的颜色
	 * 
	 * @param color1
	 */
	public void setTextColor(int color1) {
		// title is assigned in initialViews, so this needs onCreate to have run first.
		title.setTextColor(color1);
	}

	/**
	 * Only title1 is stored, and it reaches the screen only when initialViews runs, that is before
	 * the first show.
	 */
	public void setText(String title1, String title2, String title3) {
		titlePart = title1;
	}

	/**
	 * 设置显示的时间（毫秒）
	 */
	public void setDismissTime(long dismissTime) {
		// The timer thread reads this after show starts it, so a new value applies to the next
		// show.
		this.dismissTime = dismissTime;
	}

	/**
	 * 设置图片
	 * 
	 * @param imgId
	 */
	public void setHeadImg(int imgId) {
		// Needs the views built by onCreate; unlike the constructor value, it changes the image on
		// screen at once.
		headImg.setBackgroundResource(imgId);
	}
}
