/*
 * A RadioButton subclass that adds no behaviour; its two constructors let it be created in code or
 * inflated from XML.
 */
package com.obrinor.njcitizencard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 主页底部tab按钮（activity_scenic_spots 的 main_rg 里的五个按钮）。
 */
public class CustomRadioButton extends RadioButton {

	public CustomRadioButton(Context context) {
		super(context);
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
