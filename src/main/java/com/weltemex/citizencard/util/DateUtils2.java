/*
 * Formats and parses with a new SimpleDateFormat on each call, with Locale.CHINA, so calls share
 * no formatter state. A parse failure gives null.
 */
package com.weltemex.citizencard.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与文本互转
 */
public class DateUtils2 {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 解析失败返回 null */
    public static Date parse(String text, String pattern) {
        try {
            // parse(String) reads from the start of the text and can stop before its end without
            // failing.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
