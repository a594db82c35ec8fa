/*
 * Two-level holder that mirrors the queryCplc JSON. Reading the value takes getData().getCplc(),
 * and getData() stays null until setData is called.
 */
package com.obrinor.jsykt.justgo.lib.entity;

/**
 * 钱包 queryCplc 返回的 JSON：{data:{cplc}}
 */
public class CplcData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String cplc;

        public String getCplc() {
            return cplc;
        }

        public void setCplc(String cplc) {
            this.cplc = cplc;
        }
    }
}
