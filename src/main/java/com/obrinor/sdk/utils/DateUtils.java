/*
 * Turns a "yyyy-MM" month into the text of its last second, used as the end bound of a bill query.
 */
package com.obrinor.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 账单查询的日期
 */
public class DateUtils {

    /**
     * 月份 "yyyy-MM" 的最后一刻，如 "2019-02" 得 "2019-02-28 23:59:59"（与开始时间 "yyyy-MM-01 00:00:00" 对应）
     */
    public static String getEndDate(String month) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(month));
        } catch (ParseException e) {
            throw new IllegalArgumentException(month, e);
        }
        // getActualMaximum reads the parsed month's real length, so a February in a leap year ends
        // on day 29 and other Februaries on day 28.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()) + " 23:59:59";
    }
}
