/*
 * Static builders for the medical account service calls: each puts its arguments into a fresh
 * HashMap under fixed keys. Three of the four maps identify the account by aliasCode and the
 * card-info map uses cardCode instead. The balance and detail maps also carry pwdflag and pwd
 * unchanged.
 */
package com.obrinor.sdk.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 医疗一账通接口的请求参数
 */
public class YTMedicalDataMsg {

	/**
	 * 医疗账户信息（10651）
	 */
	public static Map<String, String> getCheckCard(String aliasCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aliasCode", aliasCode);
		return map;
	}

	/**
	 * 医疗账户余额（10653）
	 */
	public static Map<String, String> getMedicalCardInfo(String aliasCode, String pwdflag, String pwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aliasCode", aliasCode);
		map.put("pwdflag", pwdflag);
		map.put("pwd", pwd);
		return map;
	}

	/**
	 * 卡片信息（10635）
	 */
	public static Map<String, String> getQueryCardInfo(String cardCode, String loginName) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cardCode", cardCode);
		map.put("loginName", loginName);
		return map;
	}

	/**
	 * 医疗账户交易明细（10652）
	 */
	public static Map<String, String> getQueryMedicalList(String aliasCode, String date, String pageIndex, String pageSize,
			String pwdflag, String pwd) {
		// Date and paging values are passed through as strings with no check here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("aliasCode", aliasCode);
		map.put("date", date);
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
		map.put("pwdflag", pwdflag);
		map.put("pwd", pwd);
		return map;
	}
}
