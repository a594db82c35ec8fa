/*
 * Paints its own area with a linear gradient beneath its children. onSizeChanged records the size
 * once, and setGradient builds a top-to-bottom gradient from that height. onDraw fills a rectangle
 * of the recorded size, using a diagonal gradient if setGradient was never called.
 */
package com.norrerix.payrealization.ui.healthy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GradientLinearLayout extends LinearLayout {
    private int width, height;//这个布局的宽度与高度
    private boolean isOnce = false;
    private LinearGradient gradient;
    private Paint paint;
    private int startColor;
    private int endColor;

    public GradientLinearLayout(Context context) {
        this(context, null);
    }

    public GradientLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A LinearLayout without a background skips onDraw, so this is needed for the gradient to
        // be painted.
        setWillNotDraw(false);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size is kept; later resizes leave width, height and the painted rectangle
        // unchanged.
        if (!isOnce) {
            h = getMeasuredHeight();
            w = getMeasuredWidth();
            width = w;
            height = h;

            isOnce = true;
        }
    }


    public void setGradient(int start, int end) {
        startColor = start;
        endColor = end;
        Shader.TileMode MIRROR = Shader.TileMode.MIRROR;
        // Uses the recorded height, which is still zero if this runs before the first size change.
        gradient = new LinearGradient(0, 0, 0, height, start, end, MIRROR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paint == null) {
            paint = new Paint();
        }
        if (gradient == null) {
            // Both colors are 0, fully transparent, when setGradient was never called.
            gradient = new LinearGradient(0, 0, width, height, startColor, endColor, Shader.TileMode.MIRROR);
        }
        paint.setShader(gradient);

        canvas.drawRect(0, 0, width, height, paint);
    }

}
