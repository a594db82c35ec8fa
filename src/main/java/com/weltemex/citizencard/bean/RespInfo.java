/*
 * Neither field has a setter or a constructor argument, so both getters return null until parsing
 * fills them.
 */
package com.weltemex.citizencard.bean;

/**
 * 返回结果：result_code（"0" 为成功）与 result_desc（gson 按字段名填）
 */
public class RespInfo {

    private String result_code;
    private String result_desc;

    public String getResult_code() {
        return result_code;
    }

    public String getResult_desc() {
        return result_desc;
    }
}
