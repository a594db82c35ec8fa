/*
 * View helpers: a recursive check that a whole view tree is scrolled to its top, and a remarks
 * label that hides itself when empty.
 */
package com.norrerix.payrealization.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtil {

    /**
     * 判断一个控件是否滑动到了顶部
     * @return
     */

    public static boolean isViewReachTopEdge(View targetView) {
        if (targetView instanceof ViewGroup) {
            //首先判断ViewGroup，只要当前ViewGroup不能向下滑动就递归判断每个子View，有一个可以向下就返回false
            if (targetView.canScrollVertically(-1)) {
                return false;
            } else {
                ViewGroup viewGroup = (ViewGroup) targetView;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = viewGroup.getChildAt(i);
                    // Any descendant that can still scroll up makes the whole tree report false; a
                    // leaf view is judged by the final check alone.
                    if (!isViewReachTopEdge(child)) {
                        return false;
                    }
                }
            }
        }
        return !targetView.canScrollVertically(-1);
    }
    /**
     * 设置备注的值
     * @param textView
     */

    public static void setRemarksTextView(TextView textView,String remarks){
        // Null or empty remarks hide the label entirely; otherwise the text is shown wrapped in
        // full-width parentheses.
        if (TextUtils.isEmpty(remarks)){
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("（"+remarks+"）");
        }

    }
}
