/*
 * Builds one NumericIndicatorView child per page. The current page's child gets mode 1 and the
 * current-page drawable, and every other child gets mode 0. After each layout it asks every child
 * to reposition its text.
 */
package com.go.livewallpaper.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrotia.livewallpaper.love.R;

/**
 * A row of page marks: the current page's mark shows its number.
 */
public class ScreenIndicator extends LinearLayout {
	public static String indicatorStyle = "Numeric Style";

	public ScreenIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Makes one mark a page, and marks page current.
	 */
	public void setPages(int count, int current) {
		// Old marks are removed first, so a new count never leaves extra marks behind.
		removeAllViews();
		for (int i = 0; i < count; i++) {
			NumericIndicatorView view = new NumericIndicatorView(getContext());
			view.pageIndex = i;
			addView(view);
		}
		// A current outside 0 to count-1 leaves every mark in mode 0 with the other drawable.
		setCurrent(current);
	}

	public void setCurrent(int current) {
		for (int i = 0; i < getChildCount(); i++) {
			// The cast expects that only setPages added children; any other child type throws
			// ClassCastException here and in onLayout.
			NumericIndicatorView view = (NumericIndicatorView) getChildAt(i);
			view.setMode(i == current ? 1 : 0);
			view.setImageResource(i == current ? R.drawable.indicator_current : R.drawable.indicator_other);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs after super.onLayout, so each mark's bounds are final before its text is placed.
		for (int i = 0; i < getChildCount(); i++) {
			((NumericIndicatorView) getChildAt(i)).updateTextPosition();
		}
	}
}
