/*
 * A single-line TextView whose overflow handling switches between a repeating marquee and an
 * ellipsis at the end.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行标题；setScroll(true) 时文字横向循环滚动（走马灯），否则超长部分以省略号结尾
 */
public class BulletinView extends TextView {

    public BulletinView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setScroll(boolean scroll) {
        if (scroll) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A limit of -1 repeats the marquee without end.
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
        // A TextView marquee runs only while the view is selected or focused. Selection follows
        // scroll, so passing false also stops a running marquee.
        setSelected(scroll);
    }
}
