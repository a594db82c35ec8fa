/*
 * Maps a two-digit card type code to a fixed card description: display name, fuller local name,
 * background drawable, a list of operation labels and a list of service labels. getCardInfoByType
 * does a linear scan over CardInfoWithFunc and falls back to the "06" constant, so callers always
 * get a non-null constant. Several card types share one CardOperType or CardFuncDesc constant.
 * Every setter changes an enum constant, which is a single shared instance, so the change is seen
 * by every caller for the rest of the process.
 */
package com.obrinor.njcitizencard.config;

import com.obrinor.njcitizencard.R;

/**
 * 卡片信息存储
 * 
 * 
 */
public class CardInfoConfig {
    /**
     * 根据卡类型返回卡对象信息
     * 
     * @param cardType
     * @return this can't return to null
     */
    public static CardInfoWithFunc getCardInfoByType(String cardType) {
        // A null code goes straight to the fallback, so the equals call below never receives null.
        if (cardType == null) return CardInfoWithFunc.CIZITEN_TY;
        for (CardInfoWithFunc card : CardInfoWithFunc.values()) {
            // The match is exact string equality on the stored code, so "1" does not match "01"
            // and falls through to the fallback.
            if (card.getCardType().equals(cardType)) {
                return card;
            }
        }
        return CardInfoWithFunc.CIZITEN_TY;
    }

    /**
     * 卡片信息，卡类型，描绘，类型
     * 
     * 
     */
    public static enum CardInfoWithFunc {
        /**
         * Codes are unique across constants, so the scan in getCardInfoByType finds at most one
         * match. "07" reuses the B card's operation and service lists, and "06" shares the "00"
         * card's lists.
         */
        CIZITEN_A("01", "市民卡A卡", "三合一市民卡(市民卡A卡)", R.drawable.card_bg_ciziten_a, CardOperType.OPR_CIZITEN_A,
                CardFuncDesc.DESC_CIZITEN_A), CIZITEN_B("02", "市民卡B卡", "不带社保功能市民卡(市民卡B卡)", R.drawable.card_bg_ciziten_b,
                CardOperType.OPR_CIZITEN_B, CardFuncDesc.DESC_CIZITEN_B), CIZITEN_jtzk("07", "交通专卡", "市民卡B卡(交通专卡)",
                R.drawable.card_bg_ciziten_jtzk, CardOperType.OPR_CIZITEN_B, CardFuncDesc.DESC_CIZITEN_B), CIZITEN_C(
                "05", "市民卡C卡", "医疗就诊卡(市民卡C卡)", R.drawable.card_bg_ciziten_c, CardOperType.OPR_CIZITEN_C,
                CardFuncDesc.DESC_CIZITEN_C), CIZITEN_ZIJIN("03", "紫金卡", "智汇紫金卡", R.drawable.card_bg_ciziten_zijin,
                CardOperType.OPR_CIZITEN_ZIJIN, CardFuncDesc.DESC_CIZITEN_ZIJIN), CIZITEN_JINLING("04", "金陵通卡", "金陵通卡",
                R.drawable.card_bg_ciziten_jinling, CardOperType.OPR_CIZITEN_JINLING, CardFuncDesc.DESC_CIZITEN_JINLING), CIZITEN_TY(
                "06", "智汇卡", "智汇卡", R.drawable.card_bg_ciziten_ty, CardOperType.OPR_CIZITEN_VIR,
                CardFuncDesc.DESC_CIZITEN_VIR),
        /**
         * The operation list for this constant is OPR_CIZITEN_VIR, which is built with no
         * arguments and so holds an empty array.
         */
        CIZITEN_VIR("00", "电子记名卡", "智汇电子记名卡", R.drawable.card_bg_ciziten_virtual, CardOperType.OPR_CIZITEN_VIR,
                CardFuncDesc.DESC_CIZITEN_VIR);
        /**
         * Two-digit type code compared against in getCardInfoByType; the values match the
         * constants in CardBgValue.
         */
        private String mCardType;
        private String mCardName;
        private String mCardLocalName;
        /**
         * Drawable resource id for the card background.
         */
        private int mCardBg;
        private CardOperType mCardOpr;
        private CardFuncDesc mCardDesc;

        public String getCardName() {
            return mCardName;
        }

        public void setCardName(String mCardName) {
            this.mCardName = mCardName;
        }

        public String getCardType() {
            return mCardType;
        }

        public void setCardType(String mCardType) {
            this.mCardType = mCardType;
        }

        public String getCardLocalName() {
            return mCardLocalName;
        }

        public void setCardLocalName(String mCardLocalName) {
            this.mCardLocalName = mCardLocalName;
        }

        public int getCardBg() {
            return mCardBg;
        }

        public void setCardBg(int mCardBg) {
            this.mCardBg = mCardBg;
        }

        public CardOperType getCardOpr() {
            return mCardOpr;
        }

        public void setCardOpr(CardOperType mCardOpr) {
            this.mCardOpr = mCardOpr;
        }

        public CardFuncDesc getCardDesc() {
            return mCardDesc;
        }

        public void setCardDesc(CardFuncDesc mCardDesc) {
            this.mCardDesc = mCardDesc;
        }

        private CardInfoWithFunc(String mCardType, String mCardName, String mCardLocalName, int mCardBg,
                CardOperType mCardOpr, CardFuncDesc mCardDesc) {
            this.mCardType = mCardType;
            this.mCardName = mCardName;
            this.mCardLocalName = mCardLocalName;
            this.mCardBg = mCardBg;
            this.mCardOpr = mCardOpr;
            this.mCardDesc = mCardDesc;
        }

    }

    /**
     * 卡片功能列表描绘
     * 
     * 
     */
    public static enum CardFuncDesc {

        /**
         * Each constant keeps its labels in the order given here; DESC_CIZITEN_VIR holds a single
         * label.
         */
        DESC_CIZITEN_A("账户服务", "钱包服务", "生活服务"), DESC_CIZITEN_B("账户服务", "钱包服务", "生活服务"), DESC_CIZITEN_C(
                "医疗就诊服务"), DESC_CIZITEN_ZIJIN("账户服务", "钱包服务", "生活服务", "线下消费服务"), DESC_CIZITEN_JINLING("账户服务",
                "钱包服务"), DESC_CIZITEN_VIR("账户服务");
        private String[] descValues;

        public String[] getDescValues() {
            // Returns the stored array itself, so writes into it change the labels for every user
            // of this constant.
            return descValues;
        }

        public void setDescValues(String[] descValues) {
            this.descValues = descValues;
        }

        /**
         * Varargs always produce an array; a constant declared without arguments gets a
         * zero-length array, not null.
         */
        private CardFuncDesc(String... values) {
            this.descValues = values;
        }
    }

    /**
     * 卡片功能列表操作
     * 
     * 
     */
    public static enum CardOperType {
        /**
         * OPR_CIZITEN_VIR declares no labels, so its getOperValues returns an empty array.
         */
        OPR_CIZITEN_A("钱包充值", "查询", "卡片挂失", "卡片应用"), OPR_CIZITEN_B("钱包充值", "查询", "卡片挂失", "卡片应用"), OPR_CIZITEN_C(
                "充值", "查询", "转值"), OPR_CIZITEN_ZIJIN("钱包充值", "查询", "卡片挂失"), OPR_CIZITEN_JINLING(
                "钱包充值", "查询", "卡片挂失"), OPR_CIZITEN_VIR;
        private String[] operValues;

        public String[] getOperValues() {
            // Returns the live array, like CardFuncDesc.getDescValues.
            return operValues;
        }

        public void setOperValues(String[] operValues) {
            this.operValues = operValues;
        }

        private CardOperType(String... values) {
            this.operValues = values;
        }
    }
}
