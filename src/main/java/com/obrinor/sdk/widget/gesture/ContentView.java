package com.obrinor.sdk.widget.gesture;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码盘的容器：装着 {@link Drawl}，用 {@link #setParentView(ViewGroup)} 放进页面，
 * 宽度铺满父控件、高度与宽度相等。
 * <p>
 * 比对由回调方自己做（设置、确认、校验都在回调里，手势密码页传进来的 pwd 只是占位值），
 * 所以盘面不拿点号串和 pwd 比较。
 */
public class ContentView extends FrameLayout {

	/**
	 * @param pwd      调用方的占位密码，盘面不用
	 * @param callBack 每画完一次回调
	 */
	public ContentView(Context context, String pwd, Drawl.GestureCallBack callBack) {
		super(context);
		addView(new Drawl(context, callBack), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 把手势盘加到 parent 里 */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int square = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		super.onMeasure(square, square);
	}
}
