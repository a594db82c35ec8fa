/*
 * Wraps either a TsmCard or a CardBean behind one type; the constructor chosen sets isTsmCard,
 * which getCardNo uses to pick where the card number comes from. The other reference stays null,
 * so callers should check isTsmCard before using getTsmCard or getBusCard.
 */
package com.obrinor.jsykt.justgo.lib.entity;

import com.obrinor.jsykt.justgo.lib.entity.result.CardResult.CardBean;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;

import java.io.Serializable;

/**
 * 类 <code>{@link MyCard}</code> 实体
 */
public class MyCard implements Serializable {

    private boolean isTsmCard;
    private TsmCard tsmCard;
    private CardBean busCard;

    public MyCard(TsmCard tsmCard) {
        this.tsmCard = tsmCard;
        this.isTsmCard = true;
    }

    public MyCard(CardBean busCard) {
        this.busCard = busCard;
        this.isTsmCard = false;
    }

    public String getCardNo() {
        if (isTsmCard) {
            return this.tsmCard.getCardNo();
        } else {
            return this.busCard.getCardNo();
        }
    }

    public boolean isTsmCard() {
        return isTsmCard;
    }

    public TsmCard getTsmCard() {
        return tsmCard;
    }

    public CardBean getBusCard() {
        return busCard;
    }
}
