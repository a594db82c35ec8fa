/*
 * Request payload that carries sensitiveData and flag on top of the type stored through the
 * inherited setType. All of its state is plain fields exposed through getters and setters.
 */
package com.zenritec.njcard.sdk.request;

public class BlendBusiReqInfo extends BaseBusiReqInfo {
    private String sensitiveData;
    private String flag;

    public String getSensitiveData() {
        return sensitiveData;
    }

    public void setSensitiveData(String sensitiveData) {
        this.sensitiveData = sensitiveData;
    }

    public String getFlag() {
        return flag;

    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Sets the type through the parent class before filling its own fields.
     */
    public BlendBusiReqInfo(int type, String sensitiveData, String flag) {
        this.setType(type);
        this.sensitiveData = sensitiveData;
        this.flag = flag;
    }

}
