/*
 * Grid view that measures itself tall enough for all of its rows instead of scrolling within a
 * shorter height.
 */
package com.obrinor.wristband.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * @ClassName: RechargeGridView
 * @Description: ChargeGridView
 */
public class RechargeGridView extends GridView {

	public RechargeGridView(Context context) {
		super(context);
	}

	public RechargeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RechargeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the bound within the size bits of a measure spec, and AT_MOST then lets
		// GridView take its full content height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
