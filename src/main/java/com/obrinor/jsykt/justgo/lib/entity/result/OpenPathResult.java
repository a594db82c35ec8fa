/*
 * Holds a card path code and its display name as two independent strings, set and returned
 * unchanged, with no check that the name matches the path.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

public class OpenPathResult {

    private String cardPath;
    private String cardPathName;

    public String getCardPathName() {
        return cardPathName;
    }

    public void setCardPathName(String cardPathName) {
        this.cardPathName = cardPathName;
    }

    public String getCardPath() {
        return cardPath;
    }

    public void setCardPath(String cardPath) {
        this.cardPath = cardPath;
    }
}
