package com.norrerix.zhihui.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.R;
import com.github.barteksc.pdfviewer.util.Util;

/**
 * Scroll handle placed at an edge of the {@link PDFView}; it also displays the current page number.
 */
public class DefaultScrollHandle extends RelativeLayout implements ScrollHandle {

    private static final int c = 65;
    private static final int d = 40;
    private static final int e_3 = 16;

    protected Context b;
    protected TextView a;

    private float f = 0;
    private PDFView h;
    private boolean g;
    private Handler j = new Handler();
    private Runnable k = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private float i; // offset between the touch point and the handle position

    public DefaultScrollHandle(Context context, boolean atStart) {
        super(context);
        this.b = context;
        this.g = atStart;
        a = new TextView(context);

        setVisibility(INVISIBLE);
        setTextColor(Color.BLACK);
        setTextSize(e_3);
    }

    public DefaultScrollHandle(Context context) {
        this(context, false);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        int align, width, height;
        Drawable background;
        if (pdfView.isSwipeVertical()) {
            if (g) {
                align = RelativeLayout.ALIGN_PARENT_LEFT;
                background = ContextCompat.getDrawable(b, R.drawable.default_scroll_handle_left);
            } else {
                align = RelativeLayout.ALIGN_PARENT_RIGHT;
                background = ContextCompat.getDrawable(b, R.drawable.default_scroll_handle_right);
            }
            width = c;
            height = d;
        } else {
            if (g) {
                align = RelativeLayout.ALIGN_PARENT_TOP;
                background = ContextCompat.getDrawable(b, R.drawable.default_scroll_handle_top);
            } else {
                align = RelativeLayout.ALIGN_PARENT_BOTTOM;
                background = ContextCompat.getDrawable(b, R.drawable.default_scroll_handle_bottom);
            }
            width = d;
            height = c;
        }

        if (Build.VERSION.SDK_INT < 16) {
            setBackgroundDrawable(background);
        } else {
            setBackground(background);
        }

        LayoutParams lp = new LayoutParams(Util.getDP(b, width), Util.getDP(b, height));
        lp.setMargins(0, 0, 0, 0);

        LayoutParams tvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(a, tvlp);

        lp.addRule(align);
        pdfView.addView(this, lp);
        this.h = pdfView;
    }

    @Override
    public void destroyLayout() {
        h.removeView(this);
    }

    @Override
    public void setScroll(float position) {
        if (!shown())
            show();
        else {
            j.removeCallbacks(this.k);
        }

        float height = h.isSwipeVertical() ? h.getHeight() : h.getWidth();
        setPosition(height * position);
    }

    private void setPosition(float pos) {
        if (Float.isInfinite(pos) || Float.isNaN(pos))
            return;

        float pdfViewSize = h.isSwipeVertical() ? h.getHeight() : h.getWidth();
        float pos2 = pos - f;
        if (pos2 < 0) {
            pos2 = 0;
        } else if (pos2 > pdfViewSize - Util.getDP(b, d)) {
            pos2 = pdfViewSize - Util.getDP(b, d);
        }
        if (h.isSwipeVertical()) {
            setY(pos2);
        } else {
            setX(pos2);
        }
        f();
        invalidate();
    }

    // recomputes the handle's position relative to the view size
    private void f(){
        float pos = 0, handleSize = 0, pdfViewSize = 0;
        if (h.isSwipeVertical()) {
            pos = getY();
            handleSize = getHeight();
            pdfViewSize = h.getHeight();
        } else {
            pos = getX();
            handleSize = getWidth();
            pdfViewSize = h.getWidth();
        }
        f = ((pos + f) / pdfViewSize) * handleSize;
    }

    @Override
    public void hideDelayed() {
        j.postDelayed(this.k, 1000);
    }

    @Override
    public void setPageNum(int pageNum) {
        String text = String.valueOf(pageNum);
        if (!a.getText().equals(text))
            a.setText(text);
    }

    @Override
    public boolean shown() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void setTextColor(int color) {
        a.setTextColor(color);
    }

    /**
     * @param size text size in dp
     */
    public void setTextSize(int size) {
        a.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private boolean g() {
        return h != null && h.getPageCount() > 0 && !h.documentFitsView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!g()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: // when down touch calculate x and y offset
                h.stopFling();
                j.removeCallbacks(k);
                if (h.isSwipeVertical()) {
                    i = event.getRawY() - getY();
                } else {
                    i = event.getRawX() - getX();
                }
                // fall through
            case MotionEvent.ACTION_MOVE: // and change position depending by x and y offset
                if (h.isSwipeVertical()) {
                    float y = event.getRawY() - i;
                    setPosition(y + f);
                    h.setPositionOffset(f / getHeight(), false);
                } else {
                    float x = event.getRawX() - i;
                    setPosition(x + f);
                    h.setPositionOffset(f / getWidth(), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                hideDelayed();
                return true;
        }

        return super.onTouchEvent(event);
    }
}
