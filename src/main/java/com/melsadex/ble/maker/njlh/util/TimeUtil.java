package com.melsadex.ble.maker.njlh.util;

import com.melsadex.ble.util.DateUtils2;
import com.norrerix.payrealization.util.DataUtil;

import java.text.ParseException;
import java.util.Date;

/**
 * @Description 时间日期相关工具类
 */
public class TimeUtil {
    /**
     * 获取n天之前的零点时间戳
     * @param day 天数
     * @return 零点时间戳
     */
    public static long getDayStartTimestamp(int day) {
        // If parsing fails, the method logs the error and returns 0.
        long timestamp = 0L;
        long currentTimeStamp = System.currentTimeMillis();
        // day*24*60*60 is computed as an int before it is multiplied by 1000L. For example, day =
        // 1 gives 86,400,000 ms.
        long weekTimeStamp = currentTimeStamp - day * 24 * 60 * 60 * 1000L;    //day天前的时间戳
        try {
            Date pastDate = new Date(weekTimeStamp);
            String date = DateUtils2.DATE_FORMAT.format(pastDate);
            // Formatting and then parsing with DATE_FORMAT drops every field the format leaves
            // out. The result is in seconds, not milliseconds.
            timestamp = DateUtils2.DATE_FORMAT.parse(date).getTime() / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 该方法用于将以 0.25小时为单位的数值转换为 xx.00小时
     * @param sportTimeQuarterHours 以0.25小时为单位的时长
     * @return 输出以 xx.00小时
     */
    public static String quarterHoursToHours(int sportTimeQuarterHours){
        // Each unit is 15 minutes. For example, 5 gives 75 minutes, which is "1.25", and 2 gives
        // "0.50".
        double hours = Double.parseDouble(sportTimeQuarterHours*15+"")/60;
        return DataUtil.parseDou(hours);
    }

}
