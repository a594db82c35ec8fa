package com.weltemex.citizencard.bean;

/**
 * InfoAllType 的一个 gson 字段类型；资讯界面不读它的内容。
 */
public class SerachSpaceList {
}
