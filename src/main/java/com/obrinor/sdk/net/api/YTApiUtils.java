/*
 * Builds request parameter maps for account, card, password and profile calls. Each static method
 * creates a new HashMap and stores its arguments under fixed lower-case keys, so callers get one
 * independent map per call to send. HashMap keeps null values, so a null argument becomes a null
 * entry instead of being dropped, and key order is not preserved.
 */
package com.obrinor.sdk.net.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数构造工具
 */
public final class YTApiUtils {
	/**
	 * Code strings kept next to the builders; none of the builder methods in this class read them.
	 */
	public static final String register_real_name = "50004";
	public static final String account_tansfer = "50019";
	public static final String account_tansfer_query = "50022";

	/**
	 * Eleven arguments go under eleven keys of the same names, with no validation or formatting.
	 */
	public static Map<String, String> registerAndRealName(String loginid, String aliascode, String cardcategory, String mobile, String password, String custname,
			String sextype, String birthdate, String socialtype, String socialcode, String address) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginid", loginid);
		params.put("aliascode", aliascode);
		params.put("cardcategory", cardcategory);
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("custname", custname);
		params.put("sextype", sextype);
		params.put("birthdate", birthdate);

		params.put("socialtype", socialtype);
		params.put("socialcode", socialcode);
		params.put("address", address);
		return params;

	}

	
	/**
	 * The argument order differs from the put order, which has no effect since a map keeps no
	 * order.
	 */
	public static Map<String, String> bindCard(String custuuid, String aliascode,String bindaliascode, String cardcategory, String bindremark) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("custuuid", custuuid);
		params.put("aliascode", aliascode);
		params.put("cardcategory", cardcategory);
		params.put("bindaliascode", bindaliascode);
		params.put("bindremark", bindremark);
		
		return params;

	}
	public static Map<String, String> getBindCards(String loginid, String aliascode,String mobile) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginid", loginid);
		params.put("aliascode", aliascode);
		params.put("mobile", mobile);
		return params;
	}
	/**
	 * Uses the key logincode, not loginid as the other lookups do, so the server field name
	 * differs here.
	 */
	public static Map<String, String> queryInfoByAccount(String logincode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("logincode", logincode);
		return params;
	}
	/**
	 * The amount is passed on as the caller's string, unchanged, so any formatting of the value is
	 * up to the caller.
	 */
	public static Map<String, String> accountTansfer(String outaliasno, String outaccpwd,String inaliasno,String transamt) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("outaliasno", outaliasno);
		params.put("outaccpwd", outaccpwd);
		params.put("inaliasno", inaliasno);
		params.put("transamt", transamt);
		return params;
	}
	public static Map<String, String> changeLoginPwd(String custuuid,String aliascode, String oldpassword,String newpassword) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("custuuid", custuuid);
		params.put("aliascode", aliascode);
		params.put("oldpassword", oldpassword);
		params.put("newpassword", newpassword);
		return params;
	}
	public static Map<String, String> queryUserInfo(String custuuid,String aliascode, String loginid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("custuuid", custuuid);
		params.put("aliascode", aliascode);
		params.put("loginid", loginid);
		return params;
	}
	/**
	 * Identifies the user by custuuid alone; unlike the other profile calls, no aliascode is sent.
	 */
	public static Map<String, String> getSaveUserInfo(String custuuid,String custname, String sextype,String birthdate,String address,String email){
		Map<String, String> params = new HashMap<String, String>();
		params.put("custuuid", custuuid);
		params.put("custname", custname);
		params.put("sextype", sextype);
		params.put("birthdate", birthdate);
		params.put("address", address);
		params.put("email", email);
		return params;
	}
	/**
	 * Besides its three arguments this map gets three fixed entries, so it always holds six keys.
	 */
	public static Map<String, String> changePayPwd(String aliascode, String oldpassword,String newpassword) {
		Map<String, String> params = new HashMap<String, String>();
		// The fixed keys differ from the argument keys, so no caller value can overwrite them.
		params.put("transtype", "31");
		params.put("classify", "02");
		params.put("tmnlcode", "00000000");
		params.put("aliascode", aliascode);
		params.put("oldpassword", oldpassword);
		params.put("newpassword", newpassword);
		return params;
	}
	/**
	 * Sends both the current and new mobile together with the check code in a single map.
	 */
	public static Map<String, String> changeMobile(String custuuid,String aliascode, String mobile,String newmobile,String checkcode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("custuuid", custuuid);
		params.put("aliascode", aliascode);
		params.put("mobile", mobile);
		params.put("newmobile", newmobile);
		params.put("checkcode", checkcode);
		return params;
	}
}
