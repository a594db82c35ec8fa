/*
 * Inherits everything from CommonMethod and adds nullStrToEmpty, which turns null into an empty
 * string and returns any other value unchanged.
 */
package com.obrinor.njcitizencard.util;

import nanjing.etu.com.jar.CommonMethod;

/**
 * isEmpty 同 CommonMethod.isEmpty（空白串也算空）
 */
public class StringUtil extends CommonMethod {

    public static String nullStrToEmpty(String str) {
        return str == null ? "" : str;
    }
}
