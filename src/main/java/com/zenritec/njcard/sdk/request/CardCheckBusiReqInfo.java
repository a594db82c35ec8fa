/*
 * Request payload holding one sensitiveData string plus the type, which the constructor sets
 * through the inherited setType. The field stays mutable through its setter.
 */
package com.zenritec.njcard.sdk.request;

public class CardCheckBusiReqInfo extends BaseBusiReqInfo {

    private String sensitiveData;

    public String getSensitiveData() {
        return sensitiveData;
    }

    public void setSensitiveData(String sensitiveData) {
        this.sensitiveData = sensitiveData;
    }

    public CardCheckBusiReqInfo(int type, String sensitiveData) {
        this.setType(type);
        this.sensitiveData = sensitiveData;
    }

}
