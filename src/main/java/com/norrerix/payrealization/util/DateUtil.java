/*
 * Converts between timestamp strings, epoch values and formatted dates. getTimeLong turns plain
 * numbers or readable text into a long that getDateOfTreatment formats with a shared pattern,
 * while getDateToString parses text back to epoch seconds.
 */
package com.norrerix.payrealization.util;

import com.norrerix.payrealization.bluetooth.util.HealthyUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static final SimpleDateFormat JUST_DATE_HAVE_CONNECTOR = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat HH_MM_SS = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat TIME_WHOLE = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * A numeric timestamp is treated as seconds and multiplied by 1000 for formatting, e.g. "1"
     * formats 1000 ms; readable text is formatted from its parsed milliseconds. Returns null if
     * formatting throws.
     */
    public static String getDateOfTreatment(String timestamp, SimpleDateFormat dateFormat){
        Long atLong = getTimeLong(timestamp);
        String date = null;
        try {
            date = dateFormat.format(new Long(isPlainNumber(timestamp) ? atLong * 1000 : atLong));
        }catch (Exception e){}
        return date;
    }

    private static boolean isPlainNumber(String timestamp) {
        try {
            Long.parseLong(timestamp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static long getTimeLong(String timestamp) {
        long longValue;
        try {
            // A numeric string is returned unchanged, so its unit is whatever the caller supplied;
            // getDateOfTreatment treats it as seconds.
            longValue = Long.parseLong(timestamp);
        } catch (Exception e) {
            // 如果时间已经是一个用户可读的格式，直接转换为时间戳
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timestamp);
                longValue = date.getTime();
            } catch (Exception e1) {
                try {
                    // Time-only text parses onto 1970-01-01 in the default time zone, so with a
                    // UTC zone "01:00:00" gives 3600000 rather than a time today.
                    Date date = new SimpleDateFormat("HH:mm:ss").parse(timestamp);
                    longValue = date.getTime();
                } catch (Exception e2) {
                    // Unparseable text yields 0, which getDateOfTreatment then formats as the
                    // epoch itself.
                    longValue = 0;
                }
            }
        }
        return longValue;
    }

    /**
     * 获取当前时间
     * @return
     */
    public static long currentTime(){
        return HealthyUtil.getTenLongTimeWithDay(0);
    }

    /**
     * 转换成时间戳
     * @param pattern
     * @return
     */
    public static long getDateToString(String time, SimpleDateFormat pattern) {
        Date date = new Date();
        try {
            // If parsing fails, date keeps the current time, so bad input returns now instead of
            // failing.
            date = pattern.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Integer division to seconds truncates, e.g. 1500 ms gives 1.
        return date.getTime() / 1000;
    }
}
