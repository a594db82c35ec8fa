/*
 * Holds the colors, sizes and shape settings for a radio button and builds its two
 * rounded-rectangle backgrounds from them. The constructor fills in defaults, and setters change
 * single fields. A change shows only in drawables built after it, because getSelectedDrawable and
 * getNormalDrawable create a new GradientDrawable on every call. Stroke width, corner radius and
 * height are in dp, and the stored context converts them to pixels through ViewUtils.dip2px.
 */
package com.obrinor.sdk.ui.jsykt.view.gridradiogroup.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.obrinor.sdk.ui.jsykt.view.gridradiogroup.utils.ViewUtils;

/**
 * 相关参数
 *
 */
public class RadioSelectArgs {
    private int selectedBackgroundColor;
    private int selectedBorderColor;

    private int normalBorderColor;
    private int normalBackgroundColor;

    private int normalTextColor;
    private int selectedTextColor;

    /**
     * Passed unchanged to TextView.setTextSize(float), which reads it as sp.
     */
    private int textSize;
    // dp
    private int height;

    /**
     * Stroke width and corner radius are in dp and become whole pixels when a drawable is built.
     */
    private float strokeWidth;
    private float cornerRadius;
    /**
     * Used only for the dp-to-pixel conversion.
     */
    private Context context;


    public RadioSelectArgs(Context context) {
        this.context = context;
        // Defaults are set here, so a new instance works without any setter call.
        initDefaultArgs();
    }

    private void initDefaultArgs() {
        strokeWidth = 1f;
        cornerRadius = 5f;

        textSize = 14;
        height = 33;

        int defaultColor = Color.parseColor("#008db5");
        // One default color serves the normal text, the normal border and the selected border and
        // fill, so selected cells look filled and normal cells outlined in that color.
        normalTextColor = selectedBorderColor = normalBorderColor = selectedBackgroundColor = defaultColor;
        // The selected text color and the normal fill share one value, so text on a selected cell
        // appears in the normal cell's fill color.
        selectedTextColor = normalBackgroundColor = -1;
    }

    public GradientDrawable getSelectedDrawable() {
        // A new drawable on each call lets every state of a StateListDrawable hold its own
        // instance.
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.RECTANGLE);
        //填充颜色
        selectedDrawable.setColor(selectedBackgroundColor);
        //圆角矩形
        selectedDrawable.setCornerRadius(ViewUtils.dip2px(context, cornerRadius));
        //描边
        selectedDrawable.setStroke(ViewUtils.dip2px(context, strokeWidth), selectedBorderColor);
        return selectedDrawable;
    }

    public GradientDrawable getNormalDrawable() {
        // Built the same way as getSelectedDrawable, but with the normal fill and border colors.
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        //填充颜色
        normalDrawable.setColor(normalBackgroundColor);
        //圆角矩形
        normalDrawable.setCornerRadius(ViewUtils.dip2px(context, cornerRadius));
        //描边
        normalDrawable.setStroke(ViewUtils.dip2px(context, strokeWidth), normalBorderColor);
        return normalDrawable;
    }

    public int getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    public void setSelectedBackgroundColor(int selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    public int getSelectedBorderColor() {
        return selectedBorderColor;
    }

    public void setSelectedBorderColor(int selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
    }

    public int getNormalBorderColor() {
        return normalBorderColor;
    }

    public void setNormalBorderColor(int normalBorderColor) {
        this.normalBorderColor = normalBorderColor;
    }

    public int getNormalBackgroundColor() {
        return normalBackgroundColor;
    }

    public void setNormalBackgroundColor(int normalBackgroundColor) {
        this.normalBackgroundColor = normalBackgroundColor;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        // Stored in dp; BaseRadioButton converts it to pixels when it applies the height.
        this.height = height;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
