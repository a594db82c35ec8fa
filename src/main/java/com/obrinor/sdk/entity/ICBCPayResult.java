/*
 * Carries one bank payment result as a mutable serializable bean. Each private string field has a
 * plain getter and setter that store or return the value unchanged, with no validation, so every
 * field starts null and stays null until set. Callers may fill the fields in any order, and
 * nothing here checks that they agree with each other.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/**
 * 工行支付结果
 * 
 */
public class ICBCPayResult implements Serializable {

    /**
     * The id is fixed, so a serialized instance still deserializes after fields are added or
     * removed; changing the number makes previously serialized data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6008764830398041838L;
    /**
     * 签名数据
     */
    private String merSignMsg;
    /**
     * 接口名字
     */
    private String interfaceName;
    /**
     * 请求参数版本
     */
    private String interfaceVersion;
    /**
     * 日志提示信息
     */
    private String status;
    /**
     * 商户应用服务器对应的CGI服务地址
     */
    private String merURL;
    /**
     * 客户端设备标识
     */
    private String clientType;
    /**
     * 商户证书标识
     */
    private String merCert;
    /**
     * 商户唯一订单号
     */
    private String orderId;
    /**
     * 业务数据报文
     */
    private String tranData;

    public String getMerSignMsg() {
        return merSignMsg;
    }

    /**
     * Setters store the reference as given; null or an empty string is accepted and returned
     * unchanged by the matching getter.
     */
    public void setMerSignMsg(String merSignMsg) {
        this.merSignMsg = merSignMsg;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    public void setInterfaceVersion(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMerURL() {
        return merURL;
    }

    public void setMerURL(String merURL) {
        this.merURL = merURL;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTranData() {
        return tranData;
    }

    public void setTranData(String tranData) {
        this.tranData = tranData;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getMerCert() {
        return merCert;
    }

    public void setMerCert(String merCert) {
        this.merCert = merCert;
    }

}
