/*
 * GridView that measures its height to fit every row, so none are left to scroll inside the grid
 * itself.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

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
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
		// bits store the mode; with AT_MOST the grid sizes itself to all its rows.
		super.onMeasure(widthMeasureSpec,  MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST));
	}
	
}
