/*
 * Converts timestamp strings to formatted dates and date strings to epoch seconds, using four
 * shared patterns in the default locale and time zone.
 */
package com.melsadex.ble.util;

import com.melsadex.ble.maker.njlh.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils2 {
    public static final SimpleDateFormat FULL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat COMPACT_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    /**
     * Returns a formatted string even for unparsable input, because toEpochSeconds maps that to 0
     * and so the epoch instant is formatted; null comes back only if formatting itself throws.
     */
    public static String formatTimestamp(String timestamp, SimpleDateFormat sdf) {
        String date = null;
        try {
            date = sdf.format(new Date(toEpochSeconds(timestamp) * 1000L));
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 数字按秒解析，否则依次按完整格式和时间格式解析，失败返回0
     */
    private static long toEpochSeconds(String timestamp) {
        // A numeric string is read as seconds: "90" gives 90, and the caller formats 90000 ms.
        try {
            return Long.parseLong(timestamp);
        } catch (Exception e) {
        }
        try {
            // Dividing by 1000 drops the milliseconds; "12:30:00" fails here and falls through to
            // TIME_FORMAT, giving that time on the epoch day.
            return FULL_FORMAT.parse(timestamp).getTime() / 1000L;
        } catch (Exception e) {
        }
        try {
            return TIME_FORMAT.parse(timestamp).getTime() / 1000L;
        } catch (Exception e) {
        }
        // Input that matches none of the forms gives 0 rather than an error.
        return 0;
    }

    public static long currentTimestamp() {
        return TimeUtil.getDayStartTimestamp(0);
    }

    /**
     * If parsing fails, the Date created beforehand remains, so the result is the current time in
     * seconds, not 0.
     */
    public static long parseToSeconds(String date, SimpleDateFormat sdf) {
        Date parsed = new Date();
        try {
            parsed = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed.getTime() / 1000L;
    }

}
