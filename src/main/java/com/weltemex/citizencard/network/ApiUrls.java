/*
 * Builds request addresses for the server: a prefix read once from the server.host system
 * property, followed by a path ending in ".action".
 */
package com.weltemex.citizencard.network;

/**
 * 请求接口的路径常量
 */
public class ApiUrls {
    /**
     * Computed once at class load; without server.host the prefix is empty, so actionUrl("login")
     * yields just "login.action".
     */
    public static final String emptyPrefix = System.getProperty("server.host") == null ? "" : "http://" + System.getProperty("server.host") + ":7000/cms/";
    public static final String emptySuffix = "";

    public static final String savePhoneInfoUrl = "http://www.service.example/getui/savePhoneInfo.action";

    /**
     * 构造actionUrl
     *
     * @param actionPath
     * @return String
     */
    public static String actionUrl(String actionPath) {
        return emptyPrefix + actionPath + ".action" + emptySuffix;
    }
}
