/*
 * Two-button dialog with a title and body text. Settings come from the full constructor or the
 * setters. onCreate inflates the layout and copies the title, content, button texts and listeners
 * onto the views, and show sizes the window from the screen width and centres it. The text fields
 * are read only in initialViews, so the text setters must be called before the first show to have
 * an effect.
 */
package com.solrano.friend.customer_view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.message.mainframe.R;

/**
 * @Description:(带两个按钮的对话框，可以实现1.比例调整 2.设置标题、内容和按钮文字 
 * 				3.设置按钮的点击事件)* 
 */
public class MyDialogWithBtn extends Dialog {
	private Context context;
	// 比例——宽
	private float widthScale;
	// 比例--高
	private float heightScale;

	private String title;

	private String content;

	private View.OnClickListener positiveListener;

	private View.OnClickListener negativeListener;

	// 按钮文字
	private String positiveBtnText;

	private String negativeBtnText;

	private Button positiveBtn;

	private Button negativeBtn;

	/**
	 * Leaves every text and listener null and both scales at 0, so show keeps the window size.
	 */
	public MyDialogWithBtn(Context context) {
		super(context);
		this.context = context;
	}

	public MyDialogWithBtn(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Either listener may be null, which leaves that button with no click handler.
	 */
	public MyDialogWithBtn(Context context, int theme, float widthScale, float heightScale, View.OnClickListener positiveListener, View.OnClickListener negativeListener, String title, String content,
			String positiveBtnText, String negativeBtnText) {
		super(context, theme);
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		this.title = title;
		this.content = content;
		this.positiveBtnText = positiveBtnText;
		this.negativeBtnText = negativeBtnText;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
	}

	/**
	 * super.show() runs first so onCreate has built the views before the window is resized.
	 */
	public void show() {
		super.show();
		WindowManager mWindowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams dialogLayout = getWindow().getAttributes();
		// Both sizes come from the screen width, with no range check. For example, 1080 px * 0.4 =
		// 432 px high, and a scale of 0 keeps the window's own size.
		if (heightScale > 0) {
			dialogLayout.height = (int) (display.getWidth() * heightScale);
		}
		if (widthScale > 0) {
			dialogLayout.width = (int) (display.getWidth() * widthScale);
		}
		getWindow().setAttributes(dialogLayout);
		getWindow().setGravity(Gravity.CENTER);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_customer_dialog_white_with_btn);
		initialViews();
	}

	protected void initialViews() {
		((TextView) findViewById(R.id.friend_list_customer_dialog_title)).setText(title);
		((TextView) findViewById(R.id.friend_list_customer_dialog_content)).setText(content);
		// Both buttons are kept in fields so that the listener setters can replace their handlers
		// after onCreate.
		positiveBtn = (Button) findViewById(R.id.friend_white_dialog_positive_btn);
		positiveBtn.setText(positiveBtnText);
		positiveBtn.setOnClickListener(positiveListener);
		negativeBtn = (Button) findViewById(R.id.friend_white_dialog_negative_btn);
		negativeBtn.setText(negativeBtnText);
		negativeBtn.setOnClickListener(negativeListener);
	}

	/**
	 * Before onCreate positiveBtn is null and the call does nothing, so before then only the
	 * constructor can supply this listener.
	 */
	public void setPositiveBtnOnclickListener(android.view.View.OnClickListener onClickListener) {
		if (positiveBtn != null) {
			positiveBtn.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence); a String argument picks this one, which only
	 * updates the field read by initialViews.
	 */
	public void setTitle(String title) {
		this.title = title;

	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPositiveText(String btnText) {
		this.positiveBtnText = btnText;

	}

	public void setNegativeBtnText(String btnText) {
		this.negativeBtnText = btnText;
	}

	public void setNegativeBtnBtnOnclickListener(android.view.View.OnClickListener onClickListener) {
		if (positiveBtn != null) {
			negativeBtn.setOnClickListener(onClickListener);
		}
	}
}
