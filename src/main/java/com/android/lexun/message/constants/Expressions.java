/*
 * Maps emoticon codes in message text to images. expressionImgs and expressionImgNames are
 * parallel arrays: the code at index i is drawn with the drawable at the same index, and the last
 * pair is the picker's delete key. getSpannable scans the text for each code and covers every
 * match with an ImageSpan.
 */
package com.android.lexun.message.constants;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.solrano.message.mainframe.R;

/**
 * 表情：27 格，最后一格是退格。消息里以代码文字传送，显示时换成图片。
 */
public final class Expressions {

	public static final int[] expressionImgs = { R.drawable.face_01, R.drawable.face_02, R.drawable.face_03,
			R.drawable.face_04, R.drawable.face_05, R.drawable.face_06, R.drawable.face_07, R.drawable.face_08,
			R.drawable.face_09, R.drawable.face_10, R.drawable.face_11, R.drawable.face_12, R.drawable.face_13,
			R.drawable.face_14, R.drawable.face_15, R.drawable.face_16, R.drawable.face_17, R.drawable.face_18,
			R.drawable.face_19, R.drawable.face_20, R.drawable.face_21, R.drawable.face_22, R.drawable.face_23,
			R.drawable.face_24, R.drawable.face_25, R.drawable.face_26, R.drawable.messager_ico_delete_expression };

	public static final String[] expressionImgNames = { "[f01]", "[f02]", "[f03]", "[f04]", "[f05]", "[f06]",
			"[f07]", "[f08]", "[f09]", "[f10]", "[f11]", "[f12]", "[f13]", "[f14]", "[f15]", "[f16]", "[f17]",
			"[f18]", "[f19]", "[f20]", "[f21]", "[f22]", "[f23]", "[f24]", "[f25]", "[f26]", "[del]" };

	/** 把文字中的表情代码换成图片 **/
	public static SpannableString getSpannable(Context context, String text) {
		// Null text becomes an empty span, and text without '[' is returned without scanning.
		SpannableString span = new SpannableString(text == null ? "" : text);
		if (text == null || text.indexOf('[') < 0) {
			return span;
		}
		// Stops before the last entry, so "[del]" is never turned into an image. For "hi[f02]",
		// the span over indexes 2 to 7 gets face_02.
		for (int i = 0; i < expressionImgNames.length - 1; i++) {
			String name = expressionImgNames[i];
			int start = text.indexOf(name);
			while (start >= 0) {
				Drawable drawable = context.getResources().getDrawable(expressionImgs[i]);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				span.setSpan(new ImageSpan(drawable), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(name, start + name.length());
			}
		}
		return span;
	}
}
