/*
 * Provides static string helpers for masking card and phone numbers, grouping characters, checking
 * mobile numbers, reformatting compact timestamps, and adding integer amount strings through
 * CommonUtils.formatMoney.
 */
package com.obrinor.jsykt.justgo.lib.util;

import android.text.TextUtils;

import com.obrinor.weconexbaselibrary.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    private static final String TAG = "StringUtils";

    /**
     * 字符串中仅保留后4位
     *
     * @param str 指定字符串
     * @return \d转换成*，仅保留字符串后4位
     */
    public static String maskAllButLast4(String str) {
        // str needs at least four characters or substring throws. Only digits in the head are
        // starred, so "6222021234567890" becomes "************7890".
        String head = str.substring(0, str.length() - 4);
        String lastFour = str.substring(str.length() - 4, str.length());
        head = head.replaceAll("\\d", "*");
        return head + lastFour;
    }

    /**
     * 获取字符串后4位
     *
     * @param str 指定字符串
     * @return 获取字符串后4位
     */
    public static String getLast4(String str) {
        // str shorter than four characters makes substring throw.
        return str.substring(str.length() - 4, str.length());
    }

    /**
     * 每4位拆分
     *
     * @param str 指定字符串
     * @return 字符串
     */
    public static String splitIntoGroups(String str) {
        // Inserts two tabs after every complete group of four, including a final full group:
        // "12345678" gives "1234\t\t5678\t\t" and "123456" gives "1234\t\t56".
        return str.replaceAll("(.{4})", "$1\t\t");
    }

    /**
     * 中间四位星号显示手机号
     *
     * @param str 指定字符串
     * @return 中间四位星号显示手机号
     */
    public static String maskPhoneNumber(String str) {
        // "13812345678" becomes "138****5678"; input without eleven consecutive digits comes back
        // unchanged.
        return str.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 本方法主要用于校验手机号是否有效
     */
    public static boolean isValidMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        // Requires exactly eleven digits: a 1, then a digit from 3 to 9, then nine more.
        String regex = "[1][3456789]\\d{9}";
        return mobile.matches(regex);
    }

    /**
     * 时间戳格式化
     *
     * @param timestamp     时间戳
     * @param formatPattern 显示格式(yyyy-MM-dd HH:mm:ss)
     * @return 格式化后的时间戳
     */
    public static String formatTimestamp(String timestamp, String formatPattern) {
        // 时间戳格式化
        SimpleDateFormat originSdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            // Input must follow yyyyMMddHHmmss; if parsing fails, the original string is returned
            // as it is.
            date = originSdf.parse(timestamp);
        } catch (ParseException e) {
            Logger.error(TAG, e.getMessage());
            return timestamp;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
        return sdf.format(date);
    }

    /**
     * 格式化当前时间
     */
    public static String getCurrentDate() {
        // Uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * 相加字符串中的数字并返回结果
     *
     * @param num1 要相加的字符串
     * @param num2 要相加的字符串
     * @return 按金额格式化后的结果字符串（两位小数）
     */
    public static String addNumericStrings(String num1, String num2) {
        StringBuilder stringBuilder = new StringBuilder();
        int intNum1 = Integer.parseInt(num1);
        int intNum2 = Integer.parseInt(num2);
        // The int sum is formatted in hundredths, so "150" + "250" = 400 gives "4.00". Non-integer
        // input throws NumberFormatException, and sums past Integer.MAX_VALUE wrap.
        stringBuilder.append(intNum1 + intNum2);
        return CommonUtils.formatMoney(stringBuilder.toString());
    }

}
