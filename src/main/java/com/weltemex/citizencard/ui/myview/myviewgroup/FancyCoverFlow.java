/*
 * A Gallery that changes each child while it is drawn. From the distance between the child's
 * center and the gallery's center it computes a fraction, effect, from 0 at the center to 1 at
 * actionDistance and beyond. Alpha, saturation, scale and Y rotation are then blended linearly
 * from their untouched values at 0 to the unselected values at 1. The setters only store values,
 * which take effect the next time children are drawn. The defaults leave children unchanged.
 */
package com.weltemex.citizencard.ui.myview.myviewgroup;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

/**
 * 横向画廊：居中的一项原样显示，离中心越远（到 actionDistance 为止）越小、越淡、越灰，并绕竖轴转到
 * maxRotation 度；scaleDownGravity 决定缩小时向上（0）、居中（0.5）还是向下（1）对齐。
 * actionDistance 为 Integer.MAX_VALUE 时取一项的宽度。
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /**
     * Each unselected value is the level reached at effect 1; a centered child always gets 1.
     */
    private float unselectedAlpha = 1f;
    private float unselectedSaturation = 1f;
    private float unselectedScale = 1f;
    /**
     * In degrees, applied at effect 1, with the sign taken from the side of the center the child
     * is on.
     */
    private int maxRotation = 0;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = Integer.MAX_VALUE;
    /**
     * A single Camera is shared by all children; the save and restore around each use keep
     * rotations from adding up.
     */
    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        super(context);
        // This makes the parent call getChildStaticTransformation for each child when drawing,
        // which is where every effect here is applied.
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        // Gallery keeps its own copy too; the field here drives the gradual fade below.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, android.view.animation.Transformation t) {
        int center = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        // With the default actionDistance, the distance is the child's width. Math.max guards
        // against dividing by zero for a zero-width child or a non-positive distance. For example,
        // width 200, child center 400 and gallery center 300 give effect 0.5; with unselectedAlpha
        // 0.4 the alpha becomes 0.7.
        int distance = actionDistance == Integer.MAX_VALUE ? Math.max(child.getWidth(), 1) : Math.max(actionDistance, 1);
        // 0 在中心，1 在 actionDistance 及以外
        float effect = Math.min(1f, Math.abs(childCenter - center) / (float) distance);

        // The Transformation object is reused, so it is reset to an identity matrix and alpha 1
        // before new values are written.
        t.clear();
        // TYPE_BOTH makes the parent apply both the alpha and the matrix.
        t.setTransformationType(android.view.animation.Transformation.TYPE_BOTH);
        t.setAlpha(1f - effect * (1f - unselectedAlpha));

        float saturation = 1f - effect * (1f - unselectedSaturation);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 1 leaves the colors unchanged and 0 makes them gray; the color filter reaches
        // the child through its hardware layer paint, set again on every draw.
        colorMatrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        child.setLayerType(View.LAYER_TYPE_HARDWARE, paint);

        Matrix matrix = t.getMatrix();
        // A child left of the center gets a positive angle, a child right of it a negative one,
        // and a centered child 0. For example, effect 0.5 with maxRotation 40 gives ±20 degrees.
        float rotation = Math.signum(center - childCenter) * effect * maxRotation;
        // When there is no rotation, the camera is skipped and the matrix stays identity.
        if (rotation != 0) {
            camera.save();
            camera.rotateY(rotation);
            camera.getMatrix(matrix);
            camera.restore();
            // Translating before and after the rotation turns it about the child's center rather
            // than its top-left corner.
            matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
            matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        }
        float scale = 1f - effect * (1f - unselectedScale);
        // The pivot height sets which edge stays put. Gravity 0 keeps the top edge fixed, 1 the
        // bottom and 0.5 the middle. For example, unselectedScale 0.6 at effect 0.5 gives scale
        // 0.8.
        matrix.postScale(scale, scale, child.getWidth() / 2f, child.getHeight() * scaleDownGravity);
        // Returning true tells the parent to apply this transformation.
        return true;
    }

    /**
     * 画廊项的布局参数
     */
    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
