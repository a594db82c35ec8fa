/*
 * Turns a sleep value counted in 15-minute units into hours formatted by DataUtil.parseDou.
 */
package com.norrerix.payrealization.ui.healthy.util;

import com.norrerix.payrealization.util.DataUtil;

public class HealthyUtil {

    public static String parseSleepData(String sleepMinute) {
        String result;
        if (sleepMinute != null && !sleepMinute.trim().equals("") && !sleepMinute.equals("0") && !sleepMinute.equals("0.0")) {
            Integer sleepTime;
            try {
                sleepTime = Integer.parseInt(sleepMinute);
            } catch (Exception e) {
                // A decimal such as "3.7" is truncated to 3 units; a non-numeric string makes this
                // parse throw out of the method.
                sleepTime = (int) Double.parseDouble(sleepMinute);
            }
            //一个单元是15分钟
            double timeDigital;
            // Units times 15 give minutes, divided by 60 as a double: "6" gives 90 / 60 = 1.5.
            timeDigital = Double.parseDouble("" + sleepTime * 15) / 60;
            // Two decimals with a leading zero below one hour: "2" gives "0.50".
            result = DataUtil.parseDou(timeDigital);
        } else
            result = "0";

        return result;
    }
}
