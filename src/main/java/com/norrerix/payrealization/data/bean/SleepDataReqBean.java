/*
 * Serializable upload request for one day of sleep data: device code and maker, a yyyy-MM-dd date,
 * deep and shallow minutes as ints, and a free-text detail.
 */
package com.norrerix.payrealization.data.bean;

import java.io.Serializable;

/**
 * 上传睡眠数据 请求bean
 */
public class SleepDataReqBean implements Serializable {
    /**
     * 设备端编号
     */
    public String deviceCode;
    /**
     * 设备厂商
     */
    public String deviceMaker;
    /**
     * 日期,格式为: yyyy-MM-dd
     */
    public String statDate;
    /**
     * 深睡时长(单位：分钟)
     */
    public int deepDuration;
    /**
     * 浅睡时长(单位：分钟)
     */
    public int shallowDuration;
    /**
     * 睡眠详情
     * 例: 09:00-09:20 睡眠；09:21-15:00不睡眠
     */
    public String detail;


    /**
     * Writes deviceMaker before deviceCode and quotes the int durations too, so 90 deep minutes
     * appear as "deepDuration":"90"; null strings print as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"deviceMaker\":\"").append(deviceMaker).append("\"");
        builder.append(",\"deviceCode\":\"").append(deviceCode).append("\"");
        builder.append(",\"statDate\":\"").append(statDate).append("\"");
        builder.append(",\"deepDuration\":\"").append(deepDuration).append("\"");
        builder.append(",\"shallowDuration\":\"").append(shallowDuration).append("\"");
        builder.append(",\"detail\":\"").append(detail).append("\"");

        builder.append("}");
        return builder.toString();
    }


}
