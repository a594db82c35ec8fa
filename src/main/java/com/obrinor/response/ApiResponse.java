/*
 * Serializable wrapper for a server reply. It holds a numeric response code, a description, a
 * string code and two typed payload slots, result and resultList. Named constants give known
 * status codes, defaults, and retry limit and interval values.
 */
package com.obrinor.response;

import java.io.Serializable;

/**
 * 统一包装结果状态对象
 *
 */
public class ApiResponse<T> implements Serializable {

    /**
     * 服务端状态码定义
     */
    public final static int STATUS_OK = 0;
    /**
     * Named status values compared against responseCode.
     */
    public final static int STATUS_TOKEN_INVALID = 6;
    public final static int STATUS_APP_OUTDATED = 41004029;

    public final static String DEFAULT_CODE = "";
    public final static String DEFAULT_DESC = "";
    public final static String DEFAULT_TAG = "";

    //连接超时
    public static final int STATUS_TIMEOUT = 30001;



    /**
     * Retry count limit and the interval between attempts; the interval's unit is not set here.
     */
    public final static int RETRY_LIMIT = 10;
    public final static int RETRY_INTERVAL = 5;

    /**
     * Fixed so that serialized forms stay compatible when the class changes.
     */
    private static final long serialVersionUID = -4222520829449056781L;


    private int responseCode;// 响应码
    private String responseDesc;// 响应描述
    private String code;// 响应编码
    /**
     * Serialization succeeds only if the stored payload objects are themselves serializable.
     */
    private T result;
    private T resultList;

    public T getResultList() {
        return resultList;
    }

    public void setResultList(T resultList) {
        this.resultList = resultList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDesc() {
        return responseDesc;
    }

    public void setResponseDesc(String responseDesc) {
        this.responseDesc = responseDesc;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

}
