/*
 * Serializable pair of day counts, sport and sleep, both 0 when never set.
 */
package com.norrerix.payrealization.data.bean;

import java.io.Serializable;

public class UnUploadDaysBean implements Serializable {
    /**
     * 运动未上传天数
     */
    public int sportDays;
    /**
     * 睡眠未上传天数
     */
    public int sleepDays;


    /**
     * Writes sleepDays before sportDays, for example {"sleepDays":"2","sportDays":"0"}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"sleepDays\":\"").append(sleepDays).append("\"");
        builder.append(",\"sportDays\":\"").append(sportDays).append("\"");

        builder.append("}");
        return builder.toString();
    }
}
