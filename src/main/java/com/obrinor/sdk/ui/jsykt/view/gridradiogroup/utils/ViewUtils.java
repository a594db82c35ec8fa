/*
 * Converts density-independent pixels to pixels by delegating to CommonUtils.dpToPx.
 */
package com.obrinor.sdk.ui.jsykt.view.gridradiogroup.utils;

import android.content.Context;

import com.obrinor.jsykt.justgo.lib.util.CommonUtils;

/**
 * GridRadioGroup 的尺寸工具：dip 转 px
 */
public class ViewUtils {

    public static int dip2px(Context context, float dpValue) {
        return CommonUtils.dpToPx(context, dpValue);
    }
}
