/*
 * Fixed list of agreement pages, each pairing a display title with a page address. The first page
 * is a bundled asset and the other two are remote.
 */
package com.obrinor.sdk.utils;

/**
 * 协议页（YTAgreementActivity 的 TITLE / URL）
 */
public enum Agreements {
    RgisterAgreements("用户协议", "file:///android_asset/registered.html"),
    ReportOrLossAgreements("挂失协议", "http://online.citycard.example:8079/agreement.html?type=reportloss"),
    RedBagPromotionAgreements("红包规则", "http://online.citycard.example:8079/agreement.html?type=redbag");

    private final String name;
    private final String url;

    Agreements(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
