/*
 * Thin wrapper over MyBlackDialogNoBtn: builds it with a picture and text, exposes the dismiss
 * delay as setDelay, and adapts a plain callback interface to the dialog's dismiss listener.
 */
package com.android.lexun.message.view;

import android.content.Context;
import android.content.DialogInterface;

import com.solrano.friend.customer_view.MyBlackDialogNoBtn;

/**
 * 不带按钮的提示框（图片加文字），到时间或点击后消失；宽度比例为 0 时按内容宽度
 */
public class MyDialogNoBtn extends MyBlackDialogNoBtn {

	public MyDialogNoBtn(Context context, float widthScale, float heightScale, int headImgId, String text) {
		super(context, widthScale, heightScale, 0, headImgId, text);
	}

	public void setDelay(long delay) {
		setDismissTime(delay);
	}

	/**
	 * A null listen is accepted; dismissal then calls nothing.
	 */
	public void setOndismissListen(final onDismissListen listen) {
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listen != null) {
					listen.onDismiss();
				}
			}
		});
	}

	public interface onDismissListen {
		public void onDismiss();
	}
}
