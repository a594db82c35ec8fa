/*
 * Turns a "yyyy-MM-dd" string into epoch milliseconds at midnight in the default time zone,
 * yielding 0 for null, empty or unparseable text.
 */
package com.norrerix.payrealization.bluetooth.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * 将yyyy-MM-dd格式的字符串单位时间戳类型的long类型
     *
     * @param mmDate
     * @return
     */
    public static long castToTimestamp(String mmDate) {
        if (mmDate != null && !mmDate.equals("")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(mmDate);
                // Milliseconds, not seconds: "1970-01-02" under UTC gives 86400000.
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

}
