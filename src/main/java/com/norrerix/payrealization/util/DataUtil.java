/*
 * Converts between numbers and strings for display and input: fixed two-decimal formatting, an
 * unsigned-number pattern check, and lenient parsing where getInteger relies on isNumeric to fall
 * back to 0.
 */
package com.norrerix.payrealization.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

public class DataUtil {

    public static String parseDou(double d){
        String str = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
        // The "#.00" pattern drops the integer zero, so 0.5 formats as ".50" and this prefix turns
        // it into "0.50".
        if (str.substring(0, 1).equals(".")) {
            return "0" + str;
        } else
            return str;
    }

    /**
     * 判断是否是数字
     * @param str
     * @return
     */
    public static boolean isNumeric(String str){
        if (TextUtils.isEmpty(str)) return false;
        // Accepts unsigned decimals only: "3.9" and "007" match, while "-2", "" and "0.0" do not,
        // so getInteger returns 0 for them.
        Pattern pattern = Pattern.compile("[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|[0-9]\\d*");
        if(!pattern.matcher(str).matches()){
            return false;
        }
        return true;
    }

    public static int getInteger(String v){
        int value = 0;
        if (isNumeric(v)){
            value = (int) Double.parseDouble(v);
        }
        return value;
    }

    public static double getDouble(String str){
        double number = 0.0;
        if (!TextUtils.isEmpty(str)){
            number = Double.parseDouble(str);
        }
        return number;
    }

    public static String getString(int value){
        return String.valueOf(value);
    }

}
