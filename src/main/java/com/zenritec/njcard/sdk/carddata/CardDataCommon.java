/*
 * Holds the state of the card being handled as public static mutable fields, so every part of the
 * program shares one copy, and a value set during one card operation stays until something
 * overwrites it. Most values are strings with empty or all-zero defaults. The numbers in the field
 * comments give each field's size in bytes.
 */
package com.zenritec.njcard.sdk.carddata;

/**
 * @function 公共部分
 */
public class CardDataCommon {
	/**
	 * Constant hex command strings, one for each card family named by the CARD_TYPE constants
	 * below.
	 */
	public static final String SELECT_CPU = "00A4040008A00000063201010500";
	public static final String SELECT_DESFIRE = "905a00000301000000";
	/**
	 * 卡片类型：DESFIRE、CPU 或 OLD_DESFIRE_TYPE
	 */
	public static int CARD_TYPE = 0;
	/**
	 * Values for CARD_TYPE. Because the field starts at 0, a card counts as OLD_DESFIRE_TYPE until
	 * some code assigns a type.
	 */
	public static final int DESFIRE=1,CPU=2,OLD_DESFIRE_TYPE=0;
	/**
	 * Eight-character all-zero default, unlike the other balance fields below.
	 */
	public static String CARD_Desfire_balance = "00000000";
	/**
	 * 卡片别名 8
	 */
	public static String aliasCode = "";

	/**
	 * 持卡人证件整体信息, 4 byte
	 */
	public static String psgnCode = "";

	/**
	 * 卡片状态（启用停用） 1
	 */
	public static String cardStatus = "";

	/**
	 * 卡片挂失状态（口子） 1
	 */
	public static String lossStatus = "";

	/**
	 * 卡片余额 FFFFFFFF  4
	 */
	public static String newBalance ;
	/**
	 * newBalance, transAfterBalance and oldBalance start as null rather than empty, so
	 * concatenating any of them before it is assigned gives the text null.
	 */
	public static String beforeBalance = "";
	public static String transAfterBalance ;

	public static String oldBalance ;

	public static String CARD_balance = "";
	/**
	 * 卡片流水号（交易序号） 4
	 */
	public static String rechargeSeq = "";

	/**
	 * 卡片校验码 1
	 */
	public static String cardCheckCode = "";

	/**
	 * 卡发行方 4
	 */
	public static String cardIssuerCode = "";

	public static String cardType = "";

	/**
	 * 城市代码（用户区）2
	 */
	public static String cityCode = "";

	/**
	 * Non-empty default, so this field has a value even before any code assigns one.
	 */
	public static String randomCode = "01256789";

	/**
	 * 卡号 10 byte
	 */
	public static String CARD_UID = "";

	/**
	 * 校验码 2
	 */
	public static String checkCode = "";
	/**
	 * 有效期，格式是yyyymmdd
	 */
	public static String ValidDate = "20990101";
	public static String CARD_cardNumber = "";
	/**
	 * 本次充值流水
	 */
	public static String rechargeNu = "00000000000000";
	/**
	 * 充值的金额
	 */
	public static String rechargeValue = "00000000";

	/**
	 * 这张卡片的卡厂商标识
	 */
	public static String version = "33";
	/**
	 * 卡的过期时间
	 */
	public static String expirationDate = "";
	/**
	 * 本次交易的唯一标识，不能每次交易都一样
	 */
	public static String busiNum = "";
	/**
	 * Twelve-character zero default. It is kept apart from systemNum, which the comment below
	 * calls the device ID.
	 */
	public static String deviceUnicode = "000000000000";
	/**
	 * 设备ID，非DEVICE_UNICODE
	 */
	public static String systemNum = "";
	/**
	 * 解密卡片文件时用到
	 */
	public static String initDatades = "";
}
