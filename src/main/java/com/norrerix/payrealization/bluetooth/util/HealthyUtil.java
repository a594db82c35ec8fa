package com.norrerix.payrealization.bluetooth.util;

import com.norrerix.payrealization.util.DataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HealthyUtil {

    /**
     * 获取提前days的时间戳
     * @param days
     * @return
     */
    public static long getTenLongTimeWithDay(int days) {
        long time = System.currentTimeMillis();
        try {
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
            // days*24*60*60 is int arithmetic done before the long 1000L, so it stays exact up to
            // about 24,855 days.
            String date_str = sdf.format(new Date(time - days * 24 * 60 * 60 * 1000L));
            SimpleDateFormat sdf1 =new SimpleDateFormat("yyyy-MM-dd");
            // Formatting to yyyy-MM-dd and parsing back truncates to local midnight. The /1000
            // makes the result seconds, not milliseconds. A parse failure returns 0.
            Long tenLongtime = sdf1.parse(date_str).getTime();
            return tenLongtime/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;

    }



    public static String parseSleepData(String sleepDataSting) {
        // 睡眠数据是分钟数（BleNJLH 已按 15 分钟一格换算），换算成小时
        int dataIntValue = (int) DataUtil.getDouble(sleepDataSting);
        // Example: stored value 150 minutes is 2.5 hours and formats as "2.50".
        double sleepDataHours = Double.parseDouble("" + dataIntValue) / 60;
        // Two decimals with a leading zero: 45 minutes give "0.75", 0 gives "0.00".
        return DataUtil.parseDou(sleepDataHours);

    }
}
