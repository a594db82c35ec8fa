/*
 * Request payload with no fields of its own; the constructor sets only the inherited type.
 */
package com.zenritec.njcard.sdk.request;

public class CardStatusBusiReqInfo extends BaseBusiReqInfo {

    public CardStatusBusiReqInfo(int type) {

        this.setType(type);
    }
}
