/*
 * Serializable upload request for one day of activity: device code and maker, a yyyy-MM-dd date,
 * int totals for steps, metres and calories, and a detail string.
 */
package com.norrerix.payrealization.data.bean;

import java.io.Serializable;

/**
 * 上传运动数据 请求bean
 */
public class SportDataReqBean implements Serializable {
    /**
     * 设备端编号
     */
    public String deviceCode;
    /**
     * 设备厂商
     */
    public String deviceMaker;
    /**
     * 日期, 格式为: yyyy-MM-dd
     */
    public String statDate;
    /**
     * 总步数
     */
    public int steps;
    /**
     * 总距离（M）
     */
    public int distance;
    /**
     * 总热量（卡）
     */
    public int calories;
    /**
     * 运动详情
     * 格式: (8-10) 活动0步,(10-12) 活动2635步,(12-14) 活动2465步
     */
    public String detail;


    /**
     * Same layout as the sleep request, with deviceMaker first and every value quoted, so 2635
     * steps show as "steps":"2635", 0 calories as "calories":"0", and an unset detail as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"deviceMaker\":\"").append(deviceMaker).append("\"");
        builder.append(",\"deviceCode\":\"").append(deviceCode).append("\"");
        builder.append(",\"statDate\":\"").append(statDate).append("\"");
        builder.append(",\"steps\":\"").append(steps).append("\"");
        builder.append(",\"distance\":\"").append(distance).append("\"");
        builder.append(",\"calories\":\"").append(calories).append("\"");
        builder.append(",\"detail\":\"").append(detail).append("\"");
        builder.append("}");
        return builder.toString();
    }
}
