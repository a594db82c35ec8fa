/*
 * Serializable device record with eleven public fields and a toString that writes all of them as
 * JSON-like text.
 */
package com.norrerix.payrealization.data.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {
    public int id;
    public String name;
    public String code;
    public String maker;
    public String model;
    public String psgnCode;
    public String aliasCode;
    public String firmwareVersion;
    public String remark;
    public String updateTime;
    public boolean crtFlag;

    /**
     * Every value is wrapped in quotes, numbers and booleans too, and a null field prints as
     * "null", so id 3 with no name gives {"id":"3","name":"null",...}; crtFlag is written before
     * updateTime, unlike the declaration order.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"id\":\"").append(id).append("\"");
        builder.append(",\"name\":\"").append(name).append("\"");
        builder.append(",\"code\":\"").append(code).append("\"");
        builder.append(",\"maker\":\"").append(maker).append("\"");
        builder.append(",\"model\":\"").append(model).append("\"");
        builder.append(",\"psgnCode\":\"").append(psgnCode).append("\"");
        builder.append(",\"aliasCode\":\"").append(aliasCode).append("\"");
        builder.append(",\"firmwareVersion\":\"").append(firmwareVersion).append("\"");
        builder.append(",\"remark\":\"").append(remark).append("\"");
        builder.append(",\"crtFlag\":\"").append(crtFlag).append("\"");
        builder.append(",\"updateTime\":\"").append(updateTime).append("\"");

        builder.append("}");
        return builder.toString();
    }
}
