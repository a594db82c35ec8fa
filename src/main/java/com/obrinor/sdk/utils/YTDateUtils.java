/*
 * Formats a Date as a 14-digit local-time string, from year down to seconds, with a new formatter
 * on each call.
 */
package com.obrinor.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 交易时间格式 yyyyMMddHHmmss
 */
public class YTDateUtils {

    public static String parserDateToString(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date);
    }
}
