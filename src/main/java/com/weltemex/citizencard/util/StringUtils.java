/*
 * isEmpty treats null and zero-length strings as empty; a string of only spaces is not empty.
 */
package com.weltemex.citizencard.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /** null 或长度为 0 */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
