package com.obrinor.njcitizencard.config;

/**
 * 
 * @Description： 卡背景
 */
public class CardBgValue {
    // 电子记名卡
    public static final String dzCard = "00";
    /** 市民卡A卡 */
    public static final String aCard = "01";
    /** 市民卡B卡 非社保卡*/
    public static final String bCard = "02";
    /** 金陵通 */
    public static final String jltCard = "04";
    /** 紫金卡 */
    public static final String zjCard = "03";
    /** 市民卡C卡 */
    public static final String cCard = "05";
    /** 通用卡 */
    public static final String tyCard = "06";
    /** 交通专卡 */
    public static final String jtzCard = "07";
}
