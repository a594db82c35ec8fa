/*
 * Base class for this package's popups: fixes shared window settings in the constructor, shows the
 * popup along the bottom of an activity and dims the activity window. Subclasses pass in an
 * already inflated content view, find their widgets through findViewById and choose with the
 * animation flag whether setAnimation runs.
 */
package com.obrinor.sdk.widget.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obrinor.njcitizencard.R;

/**
 * PopupWindow公共类
 */
public abstract class BasePopupWindow extends PopupWindow {
	
	//代表内容的contentView
	private View contentView;
	
	public BasePopupWindow(View contentView, int width, int height, boolean focusable, boolean animation) {
		super(contentView, width, height, focusable);
		this.contentView = contentView;
		// An empty drawable gives the popup window a non-null, blank background.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(false);
        setFocusable(true);
		if (animation) {
			setAnimation();
		}
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Returning true for ACTION_OUTSIDE consumes touches reported as outside the popup; every
		// other event passes on to normal handling.
		setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
	}
	
	/**
	 * 显示popupwindow在底部
	 */
	public void showPopwindow(Activity activity) {
		// The first child of the activity's content frame serves only as the anchor, so the
		// activity's content view must already be set; with zero offsets and BOTTOM gravity the
		// popup sits at the bottom edge.
		showAtLocation(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Called from the constructor only when its animation flag is true; subclasses may override it
	 * to pick another style.
	 */
	protected void setAnimation() {
		setAnimationStyle(R.style.popwindow_exit_anim_style);
	}
	
	/**
	 * Looks only inside the popup's content view, not the activity.
	 */
	public View findViewById(int id){
		return contentView.findViewById(id);
	}
	
	/**
     * 设置activity窗口的透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha,FragmentActivity activity) {
        // Alpha below 1 dims the whole activity window; nothing here sets it back, so callers must
        // restore 1 themselves.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
	
}
