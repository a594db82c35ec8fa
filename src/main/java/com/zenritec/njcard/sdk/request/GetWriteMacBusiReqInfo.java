/*
 * Request payload carrying a challenge string and sensitiveData beside the inherited type.
 */
package com.zenritec.njcard.sdk.request;

public class GetWriteMacBusiReqInfo extends BaseBusiReqInfo {

    private String challenge;
    private String sensitiveData;

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getSensitiveData() {
        return sensitiveData;
    }

    public void setSensitiveData(String sensitiveData) {
        this.sensitiveData = sensitiveData;
    }

    /**
     * Sets the type through the parent class first, then stores challenge and sensitiveData
     * exactly as given, without checking them.
     */
    public GetWriteMacBusiReqInfo(int type, String challenge, String sensitiveData) {
        this.setType(type);
        this.challenge = challenge;
        this.sensitiveData = sensitiveData;
    }
}
