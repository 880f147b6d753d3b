/*
 * Lays children out in rows. onMeasure runs the same wrapping as onLayout to work out the group's
 * size, and onLayout then places each visible child at its measured size. GONE children take no
 * space, and a gap of 4 dp separates neighbours both across and between rows.
 */
package com.android.lexun.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，放不下就换行（收件人标签和输入框）
 */
public class MessageFlowLayout extends ViewGroup {

	private int mSpacing;

	public MessageFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp rounded to pixels, e.g. 6 px at density 1.5, since 6.5 is truncated.
		mSpacing = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An unspecified width means children never wrap.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			// Each child may be as wide as the parent's full width.
			measureChild(child, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), widthMode == MeasureSpec.UNSPECIFIED
					? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST), heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// A child first on its row never wraps, so one wider than the space still gets its own
			// row.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			x += w + mSpacing;
			// The trailing gap is subtracted, so the widest row's width excludes it.
			usedWidth = Math.max(usedWidth, x - mSpacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the same wrap rule as onMeasure, so the rows fill the measured height.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + mSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
