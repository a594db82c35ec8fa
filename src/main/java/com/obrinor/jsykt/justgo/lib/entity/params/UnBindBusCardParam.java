/*
 * Holds only the card id, spelled cardID, which stays null until setCardID is called.
 */
package com.obrinor.jsykt.justgo.lib.entity.params;

/**
 * 解绑交通卡，cardID 放在路径中
 */
public class UnBindBusCardParam {

    private String cardID;

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }
}
