/*
 * Draws a constantly scrolling strip of five coloured bars separated by background-coloured gaps,
 * clipped to a pill-shaped rounded rectangle. init links the colours into a circular ColorStack
 * ring, so drawing can step from one colour to the next without bounds checks. Each onDraw paints
 * the strip from right to left at the current offset move, advances move by mVelocity, and
 * schedules the next frame after mVeloTime ms while isPlay is set. play, stop and setPlay switch
 * that self-rescheduling loop on and off.
 */
package com.obrinor.sdk.ui.nfc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class NfcGifView extends View {

    private Paint mPaint;
    private int[] colors = {Color.parseColor("#6bbaa7"), Color.parseColor("#08b8d8"),
            Color.parseColor("#f05050"), Color.parseColor("#74ba6b"), Color.parseColor("#baac6b")
    };

    private int bgColor = Color.parseColor("#d7eee8");
    /**
     * Width in pixels of the background gap between adjacent bars; it is also part of the per-bar
     * period in onDraw.
     */
    private int gap = 5;
    /**
     * Scroll offset in pixels; it grows each frame up to one full strip width and then wraps to 0.
     */
    private int move = 0;
    /**
     * Pixels added to move on each frame.
     */
    private int mVelocity = 5;
    /**
     * Delay in milliseconds before the next frame is drawn.
     */
    private int mVeloTime = 20;
    private boolean isPlay = true;
    private ColorStack mColorStack;

    public NfcGifView(Context context) {
        super(context);
        init();
    }

    public NfcGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NfcGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(colors[0]);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mColorStack = new ColorStack();
        mColorStack.index = 0;
        mColorStack.color = colors[0];
        // Builds the ring 0, 1, 2, 3, 4 and, on the last pass, links the tail back to the head, so
        // afterwards every after link is non-null.
        for (int i = 1; i < colors.length; i++) {
            ColorStack c = new ColorStack();
            c.color = colors[i];
            c.index = i;
            mColorStack.push(c);
            if (i == colors.length - 1) {
                mColorStack.push(mColorStack);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rf = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Path path = new Path();
        // A corner radius equal to the height makes both ends fully round. When the clip is empty
        // the method returns before scheduling another frame, so playback halts until play,
        // setPlay(true) or another invalidation.
        path.addRoundRect(rf, getMeasuredHeight(), getMeasuredHeight(), Path.Direction.CW);
        if (!canvas.clipPath(path)) {
            return;
        }
        final int offset = gap;
        // Bars share the width left after the four gaps: for a 300 px view with gap 5, (300 - 4*5)
        // / 5 = 56, giving a period of 61 px per bar plus gap.
        int tempWidth = (getMeasuredWidth() - (colors.length - 1) * offset)
                / colors.length;
        ColorStack colorStack = mColorStack.after;
        int startIndex = 0;
        // Finds the bar the offset falls in: with period 61, move = 70 is below 2*61 = 122, so
        // startIndex is 1.
        for (int i = 0; i < colors.length; i++) {
            if (move < (i + 1) * (tempWidth + offset)) {
                colorStack = findColorStackByIndex(i);
                startIndex = i;
                break;
            }
        }
        int start = getMeasuredWidth();
        // Visible width of that bar plus its gap at the right edge: for move = 70 it is 122 - 70 =
        // 52, which exceeds the gap, so 52 - 5 = 47 px of colour 1 are drawn first. At or below
        // the gap, the right edge shows background instead.
        int temp = (tempWidth + offset) * (startIndex + 1) - move;
        boolean isColor = true;
        if (temp > gap) {
            temp -= gap;
            mPaint.setColor(colorStack.color);
            isColor = true;
        } else {
            mPaint.setColor(bgColor);
            isColor = false;
        }
        canvas.drawRect(new Rect(start - temp, 0, start, getMeasuredHeight()), mPaint);
        start -= temp;
        int end = start;
        // From here the strip alternates bar and gap leftward, stepping to the next colour in the
        // ring for each bar.
        isColor = !isColor;
        if (isColor) {
            end -= tempWidth;
            colorStack = colorStack.after;
        } else {
            end -= offset;
        }
        while (start > 0) {
            if (isColor) {
                mPaint.setColor(colorStack.color);
            } else {
                mPaint.setColor(bgColor);
            }
            canvas.drawRect(new Rect(end, 0, start, getMeasuredHeight()), mPaint);
            isColor = !isColor;
            start = end;
            if (isColor) {
                end -= tempWidth;
                colorStack = colorStack.after;
            } else {
                end -= offset;
            }
            // end is clamped at 0 so the last rectangle stops at the left edge, and the loop ends
            // once start reaches 0.
            if (end < 0) {
                end = 0;
            }
        }
        move += mVelocity;
        // Wraps after a full strip of five bars and four gaps, 5*56 + 4*5 = 300 px in the example.
        if (move > (tempWidth * colors.length + (colors.length - 1) * gap)) {
            move = 0;
        }
        if (isPlay) {
            postInvalidateDelayed(mVeloTime);
        }
    }

    /**
     * Walks the ring from the head. index must lie in 0 to colors.length - 1 or the walk never
     * ends; onDraw only passes its loop counter, which stays in that range.
     */
    private ColorStack findColorStackByIndex(int index) {
        ColorStack c = mColorStack;
        while (c.index != index) {
            c = c.after;
        }
        return c;
    }

    /**
     * @return the mVelocity
     */
    public int getmVelocity() {
        return mVelocity;
    }

    /**
     * @param mVelocity the mVelocity to set
     */
    public void setmVelocity(int mVelocity) {
        this.mVelocity = mVelocity;
    }

    /**
     * @return the mVeloTime
     */
    public int getmVeloTime() {
        return mVeloTime;
    }

    /**
     * @param mVeloTime the mVeloTime to set
     */
    public void setmVeloTime(int mVeloTime) {
        this.mVeloTime = mVeloTime;
    }

    public void play() {
        isPlay = true;
        invalidate();
    }

    /**
     * Only stops scheduling; a frame already queued still draws once but does not queue another.
     */
    public void stop() {
        isPlay = false;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
        if (isPlay) {
            invalidate();
        }
    }

    /**
     * Node of a singly linked list that init closes into a ring of colours; index is the colour's
     * position in colors.
     */
    private class ColorStack {
        int color;
        int index;
        ColorStack after = null;

        /**
         * Appends c at the tail by walking to the first null link; it must not be called after the
         * ring is closed, since that walk would never find one.
         */
        void push(ColorStack c) {
            if (after != null) {
                ColorStack t = after;
                while (t.after != null) {
                    t = t.after;
                }
                t.after = c;
            } else {
                after = c;
            }
        }

    }

}
