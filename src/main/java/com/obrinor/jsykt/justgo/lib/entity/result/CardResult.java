/*
 * Declares no fields of its own. It only defines the nested Serializable CardBean, which carries a
 * card number, so card entries can be serialized.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import java.io.Serializable;

/**
 * 交通卡列表结果（/trafficCard/list）
 */
public class CardResult {

    public static class CardBean implements Serializable {

        private String cardNo;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }
    }
}
