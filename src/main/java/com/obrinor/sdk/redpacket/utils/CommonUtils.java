/*
 * Formats amount strings to two decimals and builds order numbers from fixed codes, a date string,
 * the last two characters of a card number and eight random digits.
 */
package com.obrinor.sdk.redpacket.utils;

import android.text.TextUtils;

import com.obrinor.sdk.utils.YTDateUtils;

import java.text.DecimalFormat;
import java.util.Date;

public class CommonUtils {

    public static String getFormatAmount(String transamt) {
        if (TextUtils.isEmpty(transamt)) {
            return "";
        }
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        // The "0.00" pattern replaces "###.##", so "5" becomes "5.00"; non-numeric input makes
        // parseDouble throw NumberFormatException.
        decimalFormat.applyPattern("0.00");
        return decimalFormat.format(Double.parseDouble(transamt));
    }

    /**
     * 12+日期+0501+账号后2位+8位随机数字
     */
    public static String getOrderNum(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }

        String randomN = "";
        java.text.DecimalFormat df = new java.text.DecimalFormat("#########");
        double random = Math.random();
        // Maps [0,1) onto about 10000000 to 99999999, so randomN always has eight digits.
        randomN = df.format(random * 89999999 + 1000 * 10000);

        return "12"
                + YTDateUtils.parserDateToString(new java.util.Date())
                + "0501"
                + cardNo.substring(cardNo.length() - 2)
                + randomN;
    }
}
