/*
 * Stacks a zoomable image view under a border view, both filling the layout, and keeps their
 * padding and proportion in step so the border frame and the cropped area match. clip() passes the
 * work to the image view.
 */
package com.obrinor.sdk.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;

    /**
     * 默认水平边距，单位dp
     */
    private int mHorizontalPadding = 50;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(mZoomImageView, lp);
        // Because it is added second, the border view draws on top of the image.
        this.addView(mClipImageView, lp);

        // Applies the 50 dp default through the setter, after which the field holds pixels, not
        // dp.
        setHorizontalPadding(mHorizontalPadding);

    }

    /**
     * 对外公布设置边距的方法,单位为dp
     *
     * @param mHorizontalPadding
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        // Example: 50 dp on a display with density 2.0 becomes 100 px, and the cast drops any
        // fraction.
        this.mHorizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
                        .getDisplayMetrics());
        // Both children get the same pixel value, so the frame and the image's limits line up.
        mZoomImageView.setHorizontalPadding(this.mHorizontalPadding);
        mClipImageView.setHorizontalPadding(this.mHorizontalPadding);
    }

    /**
     * 设置要裁切的图片资源
     *
     * @param bitmap
     */
    public void setClipSourceImage(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    /**
     * 设置自定义的按照图片比例
     *
     * @param proportion
     */
    public void setClipImageProportion(float proportion) {
        // The proportion is passed to both children for the same reason as the padding.
        this.mZoomImageView.setProportion(proportion);
        mClipImageView.setProportion(proportion);
    }


    /**
     * 裁切图片
     *
     * @return
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }


}
