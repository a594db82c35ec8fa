/*
 * A draggable handle view that sits on one edge of a PDFView, shows the current page number and
 * scrolls the document when dragged. setupLayout must run first, since it stores the pdfView that
 * every later method reads, and it attaches the handle to that view. setScroll turns a scroll
 * fraction into a pixel position, while a touch drag goes the other way and passes a fraction back
 * to pdfView.setPositionOffset. The value relativeHandlerMiddle links both directions: setPosition
 * subtracts it and calculateMiddle recomputes it after each move. Hiding is delayed through a
 * Handler, and showing or dragging cancels any pending hide.
 */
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

    /**
     * Sizes are in dp and are converted to pixels with Util.getDP. Along the scroll axis the
     * handle always takes the short side, which is why setPosition clamps with HANDLE_SHORT.
     */
    private static final int HANDLE_LONG = 65;
    private static final int HANDLE_SHORT = 40;
    private static final int DEFAULT_TEXT_SIZE = 16;

    protected Context context;
    protected TextView textView;

    /**
     * Pixel distance from the handle's leading edge to the point that marks the scroll fraction.
     * It equals fraction times handle size, so it runs from 0 at the start to the full handle size
     * at the end.
     */
    private float relativeHandlerMiddle = 0;
    private PDFView pdfView;
    private boolean inverted;
    /**
     * Bound to the looper of the thread that builds the view, so hideRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private float touchOffset; // offset between the touch point and the handle position

    public DefaultScrollHandle(Context context, boolean atStart) {
        super(context);
        this.context = context;
        // When true, the handle sits on the left edge for vertical swipe or the top edge for
        // horizontal swipe, instead of the right or bottom edge.
        this.inverted = atStart;
        textView = new TextView(context);

        // The handle starts hidden, and the first setScroll call shows it.
        setVisibility(INVISIBLE);
        setTextColor(Color.BLACK);
        setTextSize(DEFAULT_TEXT_SIZE);
    }

    public DefaultScrollHandle(Context context) {
        this(context, false);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        int align, width, height;
        Drawable background;
        if (pdfView.isSwipeVertical()) {
            if (inverted) {
                align = RelativeLayout.ALIGN_PARENT_LEFT;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_left);
            } else {
                align = RelativeLayout.ALIGN_PARENT_RIGHT;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_right);
            }
            width = HANDLE_LONG;
            height = HANDLE_SHORT;
        } else {
            if (inverted) {
                align = RelativeLayout.ALIGN_PARENT_TOP;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_top);
            } else {
                align = RelativeLayout.ALIGN_PARENT_BOTTOM;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_bottom);
            }
            width = HANDLE_SHORT;
            height = HANDLE_LONG;
        }

        // View.setBackground exists only from API 16, so older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT < 16) {
            setBackgroundDrawable(background);
        } else {
            setBackground(background);
        }

        LayoutParams lp = new LayoutParams(Util.getDP(context, width), Util.getDP(context, height));
        lp.setMargins(0, 0, 0, 0);

        LayoutParams tvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which centres the page number inside the handle.
        tvlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(textView, tvlp);

        lp.addRule(align);
        pdfView.addView(this, lp);
        this.pdfView = pdfView;
    }

    @Override
    public void destroyLayout() {
        pdfView.removeView(this);
    }

    @Override
    public void setScroll(float position) {
        // If the handle is already visible, a hide scheduled by hideDelayed is cancelled so the
        // handle stays up while scrolling continues.
        if (!shown())
            show();
        else {
            handler.removeCallbacks(this.hideRunnable);
        }

        // For example, a position of 0.5 on a view 1000 px tall gives 500 px.
        float height = pdfView.isSwipeVertical() ? pdfView.getHeight() : pdfView.getWidth();
        setPosition(height * position);
    }

    private void setPosition(float pos) {
        // Skips the move when a size of zero has produced a NaN or infinite position.
        if (Float.isInfinite(pos) || Float.isNaN(pos))
            return;

        float pdfViewSize = pdfView.isSwipeVertical() ? pdfView.getHeight() : pdfView.getWidth();
        // For example, with pos 500, a middle of 20, a view 1000 px tall and a handle 120 px long,
        // pos2 is 480. It is clamped to the range 0 to 880 so the handle stays fully inside the
        // view.
        float pos2 = pos - relativeHandlerMiddle;
        if (pos2 < 0) {
            pos2 = 0;
        } else if (pos2 > pdfViewSize - Util.getDP(context, HANDLE_SHORT)) {
            pos2 = pdfViewSize - Util.getDP(context, HANDLE_SHORT);
        }
        if (pdfView.isSwipeVertical()) {
            setY(pos2);
        } else {
            setX(pos2);
        }
        calculateMiddle();
        invalidate();
    }

    // recomputes the handle's position relative to the view size
    private void calculateMiddle(){
        float pos = 0, handleSize = 0, pdfViewSize = 0;
        if (pdfView.isSwipeVertical()) {
            pos = getY();
            handleSize = getHeight();
            pdfViewSize = pdfView.getHeight();
        } else {
            pos = getX();
            handleSize = getWidth();
            pdfViewSize = pdfView.getWidth();
        }
        // Continuing the example: (480 + 20) / 1000 × 120 = 60. The new middle is the same
        // fraction, 0.5, of the handle's own length.
        relativeHandlerMiddle = ((pos + relativeHandlerMiddle) / pdfViewSize) * handleSize;
    }

    @Override
    public void hideDelayed() {
        handler.postDelayed(this.hideRunnable, 1000);
    }

    @Override
    public void setPageNum(int pageNum) {
        String text = String.valueOf(pageNum);
        // The text is set only when it differs from what is already shown.
        if (!textView.getText().equals(text))
            textView.setText(text);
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
        textView.setTextColor(color);
    }

    /**
     * @param size text size in dp
     */
    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private boolean isPdfViewReady() {
        // Dragging is handled only when a document is loaded and is larger than the view.
        // Otherwise the event falls through to the default handling.
        return pdfView != null && pdfView.getPageCount() > 0 && !pdfView.documentFitsView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPdfViewReady()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: // when down touch calculate x and y offset
                // Stops any running fling so it does not fight the drag, and cancels any pending
                // hide.
                pdfView.stopFling();
                handler.removeCallbacks(hideRunnable);
                if (pdfView.isSwipeVertical()) {
                    // Stores where the finger sits relative to the handle, so the handle does not
                    // jump to put its edge under the finger.
                    touchOffset = event.getRawY() - getY();
                } else {
                    touchOffset = event.getRawX() - getX();
                }
                // fall through
            case MotionEvent.ACTION_MOVE: // and change position depending by x and y offset
                if (pdfView.isSwipeVertical()) {
                    float y = event.getRawY() - touchOffset;
                    // relativeHandlerMiddle is added because setPosition subtracts it.
                    setPosition(y + relativeHandlerMiddle);
                    // The middle divided by the handle length gives the fraction back, for example
                    // 60 / 120 = 0.5.
                    pdfView.setPositionOffset(relativeHandlerMiddle / getHeight(), false);
                } else {
                    float x = event.getRawX() - touchOffset;
                    setPosition(x + relativeHandlerMiddle);
                    pdfView.setPositionOffset(relativeHandlerMiddle / getWidth(), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing or cancelling the touch hides the handle after 1 second unless another
                // scroll or touch comes first.
                hideDelayed();
                return true;
        }

        return super.onTouchEvent(event);
    }
}
