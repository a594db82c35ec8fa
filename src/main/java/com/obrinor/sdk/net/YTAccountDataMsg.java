package com.obrinor.sdk.net;

import com.obrinor.jsykt.justgo.lib.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class YTAccountDataMsg {
	
	String url=YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/pay/njpay2.html");
	/**
	 * 发送短信
	 * 
	 * @param mobile
	 *            手机号
	 * @param sendtype
	 *            短信发送类型
	 * @param sendsms
	 *            注册图片验证码
	 * @return
	 */
	public static Map<String, String> getSendSms(String mobile, String sendtype, String sendsms){
		Map<String, String> map=new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("sendtype", sendtype);
		map.put("sendsms", sendsms);
		return map;
	}
	
	/**
	 * 登录
	 * @param logincode 登录号
	 * @param password 登录密码
	 * @return
	 */
	public static Map<String, String> getLogin(String logincode, String password){
		Map<String, String> map=new HashMap<String, String>();
		map.put("logincode", logincode);
		map.put("password", password);
		return map;
	}
	/**
	 * 
	 * @param loginid
	 * @param mobile
	 *            手机号
	 * @param checkcode
	 * @return
	 */
	public static Map<String, String> getRegistCheckMatching(String loginid,String mobile, String checkcode){
		Map<String, String> map=new HashMap<String, String>();
		map.put("loginid", loginid);
		map.put("mobile", mobile);
		map.put("checkcode", checkcode);
		return map;
	}
	
	/**
	 * 
	 * @param loginid
	 * @param aliascode
	 * @param cardcategory
	 * @param mobile
	 * @param password
	 * @param custname
	 * @param socialtype
	 * @param socialcode
	 * @param referee
	 * @return
	 */
	public static Map<String, String> getRegistDown(String loginid,String aliascode, String cardcategory, String mobile, String password, String custname, String socialtype, String socialcode, String referee){
		Map<String, String> map=new HashMap<String, String>();
		map.put("loginid", loginid);
		map.put("aliascode", aliascode);
		map.put("cardcategory", cardcategory);
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("custname", custname);
		map.put("socialtype", socialtype);
		map.put("socialcode", socialcode);
		map.put("referee", referee);
		return map;
	}
	
	/**
	 * 
	 * @param aliascode
	 * @param password
	 * @param custname
	 * @param socialcode
	 * @param mobile
	 * @param address
	 * @return
	 */
	public static Map<String, String> getDredgeDataMsg(String aliascode, String password, String custname, String socialcode, String mobile, String address){
		Map<String, String> map=new HashMap<String, String>();
		map.put("aliascode", aliascode);
		map.put("password", password);
		map.put("custname", custname);
		map.put("socialcode", socialcode);
		map.put("mobile", mobile);
		map.put("address", address);
		return map;
	}
	/**
	 * 绑定卡
	 * @param aliascode
	 * @param membername
	 * @param socialcode
	 * @param registered
	 * @return
	 */
	public static Map<String, String> getBindCard(String aliascode, String membername, String socialcode, String registered ){
		Map<String, String> map=new HashMap<String, String>();
		map.put("aliasCode", aliascode);
		map.put("memberName", membername);
		map.put("socialCode", socialcode);
		map.put("registered", registered);
		return map;
	}
	
	public static Map<String, String> getUnBindCard(String aliascode){
		Map<String, String> map=new HashMap<String, String>();
		map.put("aliasCode", aliascode);
		return map;
	}
	
	/**
	 * 获取绑定卡列表
	 * @param membercode
	 * @return
	 */
	public static Map<String, String> getBindInfoList(String membercode){
		Map<String, String> map=new HashMap<String, String>();
		map.put("memberCode", membercode);
		return map;
	}
	
	/**
	 * 获取消费记录
	 * @param aliascardno
	 * @param beginAt
	 * @param endAt
	 * @param curPage
	 * @param size
	 * @return
	 */
	public static Map<String, String> getTradeRecord(String aliascardno, String beginAt, String endAt, String curPage, String size){
		Map<String, String> map=new HashMap<String, String>();
		map.put("aliascardNo", aliascardno);
		map.put("passengerNo", "");
		map.put("beginAt", beginAt);
		map.put("endAt", endAt);
		map.put("curPage", curPage);
		map.put("size", size);
		return map;
	}
	
	/**
	 * 查询账户信息
	 * @param account
	 * @return
	 */
	public static Map<String, String> getQueryAcount(String account){
		Map<String, String> map=new HashMap<String, String>();
		if(StringUtils.isValidMobile(account)){
			map.put("mobile", account);
			map.put("loginName", "");
		}else{
			map.put("mobile", "");
			map.put("loginName", account);
		}
		return map;
	}
	
	/**
	 * 小额转账
	 * @param transType
	 * @param loginName
	 * @param amount
	 * @param password
	 * @param payeeAliasCode
	 * @return
	 */
	public static Map<String, String> getTransfer(String transType, String loginName, String amount, String password, String payeeAliasCode){
		Map<String, String> map=new HashMap<String, String>();
		map.put("transType", transType);
		map.put("loginName", loginName);
		map.put("amount", amount);
		map.put("password", password);
		map.put("payeeAliasCode", payeeAliasCode);
		return map;
	}
	/**
	 * 
	 * @param aliasCode
	 * @param month
	 * @return
	 */
	public static Map<String, String> getRechargeRecord(String aliasCode,String month){
		Map<String, String> map=new HashMap<String, String>();
		map.put("aliascode", aliasCode);
		map.put("date", month);
		return map;
	}
	
	/**
	 * 验证验证码是否正确
	 * @param mobile
	 * @param code
	 * @return
	 */
	public static Map<String, String> getVertifySms(String mobile, String code){
		Map<String, String> map=new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("checkcode", code);
		return map;
	}
	/**
	 * 重置密码
	 * @param mobile
	 * @param password
	 * @return
	 */
	public static Map<String, String> getResetPsw(String mobile, String password){
		Map<String, String> map=new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("password", password);
		return map;
	}
	
	/**
	 * 充值入账(购买套餐)
	 * @param loginName
	 * @param password
	 * @param orderID
	 * @param payeeAliasCode
	 * @param amount
	 * @param memberCode
	 * @param accNo
	 * @param accType
	 * @param sourcetype
	 * @return
	 */
	public static Map<String, String> getOrderRecharge(String loginName, String password, String orderID, String payeeAliasCode, String amount, String memberCode, String accNo, String accType, String sourcetype){
		Map<String, String> map=new HashMap<String, String>();
		map.put("loginName", loginName);
		map.put("password", password);
		map.put("orderID", orderID);
		map.put("payeeAliasCode", payeeAliasCode);
		map.put("amount", amount);
		map.put("memberCode", memberCode);
		map.put("accNo", accNo);
		map.put("accType", accType);
		map.put("sourcetype", sourcetype);
		return map;
	}
	
	/**
	 * 充值状态查询
	 * @param orderseq
	 * @param orderstatus
	 * @return
	 */
	public static Map<String, String> getRechargeStatus(String orderseq, String orderstatus){
		Map<String, String> map=new HashMap<String, String>();
		map.put("orderseq", orderseq);
		map.put("orderstatus", orderstatus);
		return map;
	}
	
	
	/**
	 * 
	 * @param accNo
	 * @param beginAt
	 * @param endAt
	 * @param curPage
	 * @param size
	 * @param accType
	 * @return
	 */
	public static Map<String, String> getBankRecharge(String accNo, String beginAt, String endAt, String curPage, String size, String accType){
		Map<String, String> map=new HashMap<String, String>();
		map.put("accType", accType);
		map.put("accNo", accNo);
		map.put("beginAt", beginAt);
		map.put("endAt", endAt);
		map.put("curPage", curPage);
		map.put("size", size);
		return map;
	}
	/**
	 * 生成入账流水
	 * @param loginid
	 * @param amount
	 * @param paytype
	 * @return
	 */
	public static Map<String, String> getOrderIn(String loginid, String amount, String paytype){
		Map<String, String> map=new HashMap<String, String>();
		map.put("loginid", loginid);
		map.put("amount", amount);
		map.put("paytype", paytype);
		return map;
	}
	/**
	 * 网络充值跳转
	 * @param orderid
	 * @param paycode
	 * @param amount
	 * @param aliascode
	 * @param card_type
	 * @param token
	 * @return
	 */
	public static String getPayWebUrl(String orderid, String paycode, String amount, String aliascode, String card_type, String token){
		StringBuilder builder=new StringBuilder();
		builder.append(YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/pay/njpay2.html"));
		builder.append("?orderId="+orderid);
		builder.append("&bankCode="+paycode);
		builder.append("&price="+amount);
		builder.append("&aliasCode="+aliascode);
		builder.append("&aliasCodeType="+card_type);
		builder.append("&token="+token);
		return builder.toString();
	}
	
	/**
	 * 添加新的银行卡
	 * @param orderId
	 * @param userName
	 * @param cardNo
	 * @param certNo
	 * @param mobile
	 * @param password
	 * @param checkCode
	 * @return
	 */
	public static Map<String, String> getBindBankCard(String orderId, String userName, String cardNo, String certNo, String mobile, String password, String checkCode){
		Map<String, String> map=new HashMap<String, String>();
		map.put("orderId", orderId);
		map.put("userName", userName);
		map.put("cardNo", cardNo);
		map.put("certNo", certNo);
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("checkCode", checkCode);
		return map;
	}
	
	public static Map<String, String> getBankPay(String orderId, String userName, String cardNo, String certNo, String mobile, String password, String amount, String aliasCode, String aliasCodeType){
		Map<String, String> map=new HashMap<String, String>();
		map.put("orderId", orderId);
		map.put("userName", userName);
		map.put("cardNo", cardNo);
		map.put("certNo", certNo);
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("amount", amount);
		map.put("aliasCode", aliasCode);
		map.put("aliasCodeType", aliasCodeType);
		return map;
	}
	
	public static Map<String, String> getValueOut(String loginName, String amount, String bankAcct, String password, String orderID, String aliasCode, String type){
		Map<String, String> map=new HashMap<String, String>();
		map.put("loginName", loginName);
		map.put("amount", amount);
		map.put("bankAcct", bankAcct);
		map.put("password", password);
		map.put("aliascode", aliasCode);
		map.put("orderID", orderID);
		map.put("type", type);
		return map;
	}
	
	/**
	 * 
	 * @param aliasCode
	 * @param memberCode
	 * @param payPwd
	 * @return
	 */
	public static Map<String, String> getSetMainCard(String aliasCode, String memberCode, String payPwd){
		Map<String, String> map=new HashMap<String, String>();
		map.put("memberCode", memberCode);
		map.put("aliasCode", aliasCode);
		map.put("payPwd", payPwd);
		return map;
	}
	
	/**
	 * 
	 * @param memberCode
	 * @param loginName
	 * @return
	 */
	public static Map<String, String> getiSSetMainCardPwd(String memberCode, String loginName){
		Map<String, String> map=new HashMap<String, String>();
		map.put("memberCode", memberCode);
		map.put("loginName", loginName);
		return map;
	}
	
	public static Map<String, String> getIsSetMainCardPwd(String memberCode){
		Map<String, String> map=new HashMap<String, String>();
		map.put("memberCode", memberCode);
		return map;
	}
	
	public static Map<String, String> getCreateOrder(String loginid, String paytype, String amount, String type, String reqBizType){
		Map<String, String> map=new HashMap<String, String>();
		map.put("loginid", loginid);
		map.put("paytype", paytype);
		map.put("amount", amount);
		map.put("type", type);
		map.put("reqBizType", reqBizType);
		return map;
	}
}
