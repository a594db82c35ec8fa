/*
 * Maps a wallet query reply in three levels. The top level holds a result code and a message, a
 * DataBean holds the card number, validity date and balance, and under it is a list of
 * TransRecordsBean transaction records. Every value, including the balance and the amounts, is
 * kept as a string, so numbers must be parsed by the reader. Nested objects are null until set, so
 * a chain such as getData().getTransRecords() needs a null check at each step.
 */
package com.obrinor.jsykt.justgo.lib.entity.result.huawei;

import java.util.List;

/**
 * 华为钱包接口返回的 JSON：resultCd（"0" 为成功）、resultMsg、data
 */
public class HuaweiResult {

    /**
     * resultCd uses a different success code from BaseResult's responseCode, so the two result
     * types cannot share one success check.
     */
    private String resultCd;
    private String resultMsg;
    private DataBean data;

    public String getResultCd() {
        return resultCd;
    }

    public void setResultCd(String resultCd) {
        this.resultCd = resultCd;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String cardNo;
        private String validateDate;
        private String balance;
        private List<TransRecordsBean> transRecords;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getValidateDate() {
            return validateDate;
        }

        public void setValidateDate(String validateDate) {
            this.validateDate = validateDate;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public List<TransRecordsBean> getTransRecords() {
            return transRecords;
        }

        public void setTransRecords(List<TransRecordsBean> transRecords) {
            this.transRecords = transRecords;
        }

        /**
         * One transaction with a type, an amount and a date, all strings. They fit the fields of
         * CardRecord, but copying between the two is left to callers.
         */
        public static class TransRecordsBean {

            private String transType;
            private String transAmount;
            private String transDate;

            public String getTransType() {
                return transType;
            }

            public void setTransType(String transType) {
                this.transType = transType;
            }

            public String getTransAmount() {
                return transAmount;
            }

            public void setTransAmount(String transAmount) {
                this.transAmount = transAmount;
            }

            public String getTransDate() {
                return transDate;
            }

            public void setTransDate(String transDate) {
                this.transDate = transDate;
            }
        }
    }
}
