/*
 * Wraps a single string value so that a call can pass one parameter as an object.
 */
package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 单个路径参数
 */
public class OneParam {

    private String param;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
