/*
 * Converts dip to pixels for a context, passing straight to CommonUtils.dpToPx just as
 * DensityUtils.dp2px does.
 */
package com.obrinor.sdk.utils;

import android.content.Context;

import com.obrinor.jsykt.justgo.lib.util.CommonUtils;

/**
 * dip 转 px
 */
public class YTDpPxConvertUtil {

    public static int dip2px(Context context, float dpValue) {
        return CommonUtils.dpToPx(context, dpValue);
    }
}
