/*
 * Static builders that each put their arguments into a new HashMap under fixed keys, giving the
 * body map for one wealth-management service call. A null argument is stored as a null value, not
 * dropped. Every call returns a fresh mutable map, so a caller can add more keys before the map is
 * passed on.
 */
package com.obrinor.sdk.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 智汇金服（理财）接口的请求参数
 */
public class YTBankingDataMsg {

	/**
	 * 资讯 / 轮播图（40001）
	 */
	public static Map<String, String> getBannerData(String type, String plate, String pageNumber, String pageSize) {
		// HashMap keeps no order, so form fields built by iterating this map follow no fixed
		// sequence.
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("plate", plate);
		map.put("pageNumber", pageNumber);
		map.put("pageSize", pageSize);
		return map;
	}

	/**
	 * 推荐产品（40002）
	 */
	public static Map<String, String> getRecData(String type, String count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("count", count);
		return map;
	}

	/**
	 * 交易记录（40004）
	 */
	public static Map<String, String> getTrades(String loginName, String pageNumber, String pageSize, String status) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginName", loginName);
		map.put("pageNumber", pageNumber);
		map.put("pageSize", pageSize);
		map.put("status", status);
		return map;
	}

	/**
	 * 产品授权登录（40008）
	 */
	public static Map<String, String> getForwardParam(String username, String insituation, String productcode, String source) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("insituation", insituation);
		map.put("productcode", productcode);
		map.put("source", source);
		return map;
	}
}
