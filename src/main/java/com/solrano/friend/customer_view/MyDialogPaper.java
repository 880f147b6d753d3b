/*
 * Generic dialog whose layout and click handlers come from the caller: a layout resource, an array
 * of view ids and a matching list of listeners. onCreate inflates the layout and, when both
 * arguments are present and the same length, gives the i-th id the i-th listener. show then sets
 * the width from the screen width and centres the window.
 */
package com.solrano.friend.customer_view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:(自定义的弹出框：布局和各控件的点击事件由创建dialog的一方传入) *
 */
public class MyDialogPaper extends Dialog {
	public MyDialogPaper(Context context, int theme, int layout, float widthScale, int[] itemIds,List<View.OnClickListener> listeners) {
		super(context, theme);
		this.context=context;
		this.widthScale=widthScale;
		this.heightScale= heightScale;
		this.layoutId=layout;
		this.itemIds=itemIds;
		this.listeners=listeners;
		// itemIds must be non-null here, because its length sizes the list. Each instance keeps
		// its own list.
		layouts=new ArrayList<View>(itemIds.length);
	}

	private Context context;
	// 比例——宽
	private float widthScale;
	// 比例--高
	private float heightScale;
    private  int layoutId;
    private  int[] itemIds;
    private  List<View.OnClickListener> listeners;
    // 已设置点击事件的控件
    private List<View> layouts;

	public void show() {
		super.show();
		WindowManager mWindowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams dialogLayout = getWindow().getAttributes();
		// The scale is applied as given, e.g. 1080 px * 0.8 = 864 px.
		dialogLayout.width = (int) (display.getWidth() * widthScale);
		getWindow().setAttributes(dialogLayout);
		getWindow().setGravity(Gravity.CENTER);

	}

	public void dismiss() {
			super.dismiss();
	}     

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layoutId must name a layout holding every id in itemIds, because initialViews looks each
		// one up in it.
		setContentView(layoutId);
		initialViews();
	}
	
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
   
   // 只有id和监听器一一对应时才设置点击事件
   protected void initialViews() {
	  // A null argument or a length mismatch skips all wiring without error, leaving every item
	  // without a listener.
	  if (itemIds!=null&&listeners!=null&&listeners.size()==itemIds.length) {
		    View item;
		   for (int i = 0; i < itemIds.length; i++) {
			   // findViewById returns null for an id that is not in the layout, and the next line
			   // would then throw.
			   item = findViewById(itemIds[i]);
			 item.setOnClickListener(listeners.get(i));
			 // Each item that gets a listener is recorded in this dialog's own list.
			 layouts.add(item);
		   }
	  }

   }
	
}
