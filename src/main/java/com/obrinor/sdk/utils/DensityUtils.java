/*
 * Converts dp to pixels for a context by passing the value unchanged to CommonUtils.dpToPx.
 */
package com.obrinor.sdk.utils;

import android.content.Context;

import com.obrinor.jsykt.justgo.lib.util.CommonUtils;

/**
 * dp 转 px
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }
}
