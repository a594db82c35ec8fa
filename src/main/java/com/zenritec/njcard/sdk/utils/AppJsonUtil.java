/*
 * Builds the JSON request string for each card operation. Every public builder follows the same
 * path: it creates a ReqInfo and calls fillBaseData to copy the shared header values from
 * CardDataCommon and stamp a new random code. It then attaches a business-layer request object
 * made from the caller's arguments, some first passed through DataChange.nanJingAesDec, and
 * serializes the whole with Gson. fillBaseData also writes the new random code back into
 * CardDataCommon.randomCode, so every build overwrites that shared field and the value left there
 * belongs to the most recent request.
 */
package com.zenritec.njcard.sdk.utils;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.zenritec.njcard.sdk.carddata.CardDataCommon;
import com.zenritec.njcard.sdk.request.BlendBusiReqInfo;
import com.zenritec.njcard.sdk.request.CardCheckBusiReqInfo;
import com.zenritec.njcard.sdk.request.CardInfoBusiReqInfo;
import com.zenritec.njcard.sdk.request.CardStatusBusiReqInfo;
import com.zenritec.njcard.sdk.request.CashWithdrawCpuBusiReqInfo;
import com.zenritec.njcard.sdk.request.CashWithdrawDesfireBusiReqInfo;
import com.zenritec.njcard.sdk.request.ConsumeKeyBusiReqInfo;
import com.zenritec.njcard.sdk.request.CpuMac2BusiReqInfo;
import com.zenritec.njcard.sdk.request.DesfireRechargeBusiReqInfo;
import com.zenritec.njcard.sdk.request.FlushesBusiReqInfo;
import com.zenritec.njcard.sdk.request.GetWriteMacBusiReqInfo;
import com.zenritec.njcard.sdk.request.KeyApplyBusiReqInfo;
import com.zenritec.njcard.sdk.request.ReqInfo;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Silences Android lint's warning about building a SimpleDateFormat without an explicit Locale,
 * which fillBaseData does.
 */
@SuppressLint("SimpleDateFormat")
public class AppJsonUtil {
	
	/**
	 * One generator shared by the whole class; it supplies only the single random digit appended
	 * to the time stamp.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/*
	 * 填充ReqInfo基本数据
	 */
	private static void fillBaseData(ReqInfo<?> reqInfo) {
		// Header values are read from CardDataCommon at call time and serialized within the same
		// call, so the JSON reflects whatever those statics hold at that moment.
		reqInfo.setVersion(CardDataCommon.version);
		reqInfo.setBusiNum(CardDataCommon.busiNum);
		reqInfo.setCheckCode(CardDataCommon.checkCode);
		reqInfo.setSystemNum(CardDataCommon.systemNum);
		reqInfo.setPsgnCode(CardDataCommon.psgnCode);
		reqInfo.setAliasCode(CardDataCommon.aliasCode);
		reqInfo.setCityCode(CardDataCommon.cityCode);
		reqInfo.setDeviceUnicode(CardDataCommon.deviceUnicode);
		// 时间+同一位随机数重复两次
		String randomNum1 = "" + (RANDOM.nextInt(10) % (9 - 0 + 1) + 0);
		// A fresh SimpleDateFormat per call, since instances keep mutable state and are not safe
		// to share across threads; the pattern yields 14 digits at one-second resolution in the
		// default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String randomTimeCode = simpleDateFormat.format(new Date());
		// The digit drawn above is already in 0..9, since the % 10 + 0 changes nothing, and it is
		// appended twice: a digit of 7 gives the 14-digit stamp plus "77", 16 characters in all.
		CardDataCommon.randomCode = randomTimeCode + randomNum1 + randomNum1;
		reqInfo.setRandomCode(CardDataCommon.randomCode);
		reqInfo.setCardType(CardDataCommon.cardType);
	}
	
	/*
	 * Desfire卡充值密钥请求
	 */
	public static String getDesfireRechargeKeyReqInfo(int businum, String appid,
			String cardNum, String keyIndex, String keyVersion, String deviceNum,
			String randomNum) {
		ReqInfo<DesfireRechargeBusiReqInfo> reqInfo = new ReqInfo<DesfireRechargeBusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		DesfireRechargeBusiReqInfo desfireRechargeBusiReqInfo = new DesfireRechargeBusiReqInfo(businum,
				appid, cardNum, keyIndex, keyVersion, deviceNum, DataChange.nanJingAesDec(randomNum));
		// Only randomNum goes through nanJingAesDec before reaching the business object; the
		// appid, card, key and device values are passed as given.
		reqInfo.setBusiness(desfireRechargeBusiReqInfo);
		// json转换
		Gson gson = new Gson();
		// Gson by default leaves out fields whose value is null, so a null argument drops its key
		// from the output rather than appearing as null.
		String json = gson.toJson(reqInfo);
		return json;
	}
	
	/*
	 * CPU卡MAC2请求
	 */
	public static String getCpuMac2ReqInfo(int businum, String asyyrq, String asyysj,
			String smjgbh, String smjgmc, String mmyybs) {
		ReqInfo<CpuMac2BusiReqInfo> reqInfo = new ReqInfo<CpuMac2BusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		CpuMac2BusiReqInfo cpuMac2BusiReqInfo = new CpuMac2BusiReqInfo(businum, asyyrq,
				asyysj, smjgbh, smjgmc, DataChange.nanJingAesDec(mmyybs));
		// Of the arguments only mmyybs is passed through nanJingAesDec; the date, the time and the
		// two smjg values go in unchanged.
		reqInfo.setBusiness(cpuMac2BusiReqInfo);
		// json转换
		Gson gson = new Gson();
		String json = gson.toJson(reqInfo);
		return json;
	}
	
	/*
	 * 混合接口请求
	 */
	public static String getBlendReqInfo(int businum, String subteqrcode, String flushestype) {
		ReqInfo<BlendBusiReqInfo> reqInfo = new ReqInfo<BlendBusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		BlendBusiReqInfo blendBusiReqInfo = new BlendBusiReqInfo(businum,
				DataChange.nanJingAesDec(subteqrcode), flushestype);
		// subteqrcode is passed through nanJingAesDec; flushestype is stored as given.
		reqInfo.setBusiness(blendBusiReqInfo);
		// json转换
		Gson gson = new Gson();
		String json = gson.toJson(reqInfo);
		return json;
	}
	
	/*
	 * 刷卡接口请求
	 */
	public static String getFlushesReqInfo(int businum, String carmmwb, String carmmlx,
			String szsuanfa, String flushestype) {
		ReqInfo<FlushesBusiReqInfo> reqInfo = new ReqInfo<FlushesBusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		FlushesBusiReqInfo flushesBusiReqInfo = new FlushesBusiReqInfo(businum, DataChange.nanJingAesDec(carmmwb),
				carmmlx, szsuanfa, flushestype);
		// Only carmmwb is passed through nanJingAesDec; carmmlx, szsuanfa and flushestype go in
		// unchanged.
		reqInfo.setBusiness(flushesBusiReqInfo);
		// json转换
		Gson gson = new Gson();
		String json = gson.toJson(reqInfo);
		return json;
	}
	
	/*
	 * 卡状态接口请求
	 */
	public static String getCardStatusReqInfo(int businum) {
		ReqInfo<CardStatusBusiReqInfo> reqInfo = new ReqInfo<CardStatusBusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		CardStatusBusiReqInfo cardStatusBusiReqInfo = new CardStatusBusiReqInfo(businum);
		// The business layer carries only businum, so apart from the header the request holds no
		// caller data.
		reqInfo.setBusiness(cardStatusBusiReqInfo);
		// json转换
		Gson gson = new Gson();
		String json = gson.toJson(reqInfo);
		return json;
	}
	
	/*
	 * 消费密钥请求
	 */
	public static String getConsumeKeyReqInfo(int businum, String smjgbh, String asjyxlh,
			String mmyybs) {
		ReqInfo<ConsumeKeyBusiReqInfo> reqInfo = new ReqInfo<ConsumeKeyBusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		ConsumeKeyBusiReqInfo consumeKeyBusiReqInfo = new ConsumeKeyBusiReqInfo(businum,
				smjgbh, asjyxlh, mmyybs);
		// No argument is passed through nanJingAesDec here; mmyybs goes in as given, whereas
		// getCpuMac2ReqInfo passes its mmyybs through it.
		reqInfo.setBusiness(consumeKeyBusiReqInfo);
		// json转换
		Gson gson = new Gson();
		String json = gson.toJson(reqInfo);
		return json;
	}
	
	/*
	 * CPU卡圈提请求
	 */
	public static String getCashWithdrawCpuReqInfo(int businum, String asyyrq,
			String asyysj, String smjgbh, String smjgmc) {
		ReqInfo<CashWithdrawCpuBusiReqInfo> reqInfo = new ReqInfo<CashWithdrawCpuBusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		CashWithdrawCpuBusiReqInfo cashWithdrawCpuBusiReqInfo = new CashWithdrawCpuBusiReqInfo(
				businum, asyyrq, asyysj, smjgbh, 
				DataChange.nanJingAesDec(smjgmc));
		// smjgmc is the only argument passed through nanJingAesDec; the date, the time and smjgbh
		// are stored unchanged.
		reqInfo.setBusiness(cashWithdrawCpuBusiReqInfo);
		// json转换
		Gson gson = new Gson();
		String json = gson.toJson(reqInfo);
		return json;
	}
	
	/*
	 * Desfire卡圈提请求
	 */
	public static String getCashWithdrawDesfireReqInfo(int businum, String tradeamount,
			String asyysj, String smjgbh, String asjyxlh, String mmyybs, String key,
			String randomnum) {
		ReqInfo<CashWithdrawDesfireBusiReqInfo> reqInfo = new ReqInfo<CashWithdrawDesfireBusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		CashWithdrawDesfireBusiReqInfo cashWithdrawDesfireBusiReqInfo = new CashWithdrawDesfireBusiReqInfo(
				businum, tradeamount, asyysj, smjgbh, asjyxlh, 
				mmyybs, key, DataChange.nanJingAesDec(randomnum));
		// Only randomnum goes through nanJingAesDec; the amount, the key and the remaining values
		// are stored as given.
		reqInfo.setBusiness(cashWithdrawDesfireBusiReqInfo);
		// json转换
		Gson gson = new Gson();
		String json = gson.toJson(reqInfo);
		return json;
	}
	
	/*
	 * 卡信息读取接口请求
	 */
	public static String getCardInfoReqInfo(int businum, String nanjingallowance) {
		ReqInfo<CardInfoBusiReqInfo> reqInfo = new ReqInfo<CardInfoBusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		CardInfoBusiReqInfo cardInfoBusiReqInfo = new CardInfoBusiReqInfo(businum,
				DataChange.nanJingAesDec(nanjingallowance));
		// nanjingallowance is passed through nanJingAesDec before it is stored.
		reqInfo.setBusiness(cardInfoBusiReqInfo);
		// json转换
		Gson gson = new Gson();
		String json = gson.toJson(reqInfo);
		return json;
	}
	
	/*
	 * 卡信息检查接口请求
	 */
	public static String getCardInfoCheckReqInfo(int businum, String huanjingallowance) {
		ReqInfo<CardCheckBusiReqInfo> reqInfo = new ReqInfo<CardCheckBusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		CardCheckBusiReqInfo cardCheckBusiReqInfo = new CardCheckBusiReqInfo(businum,
				DataChange.nanJingAesDec(huanjingallowance));
		// huanjingallowance is passed through nanJingAesDec, the same handling getCardInfoReqInfo
		// gives its allowance argument.
		reqInfo.setBusiness(cardCheckBusiReqInfo);
		// json转换
		Gson gson = new Gson();
		String json = gson.toJson(reqInfo);
		return json;
	}
	
	/*
	 * 密钥申请接口请求
	 */
	public static String getKeyApplyReqInfo(int businum, String cardtype, String smjgbh,
			String mmyybs, String key) {
		ReqInfo<KeyApplyBusiReqInfo> reqInfo = new ReqInfo<KeyApplyBusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		KeyApplyBusiReqInfo keyApplyBusiReqInfo = new KeyApplyBusiReqInfo(businum, cardtype,
				smjgbh, mmyybs, key);
		// Every argument, key included, is stored as given with no nanJingAesDec step.
		reqInfo.setBusiness(keyApplyBusiReqInfo);
		// json转换
		Gson gson = new Gson();
		String json = gson.toJson(reqInfo);
		return json;
	}
	
	/*
	 * 写卡MAC接口请求
	 */
	public static String getWriteMacReqInfo(int businum, String smjgbh, String asjyxlh) {
		ReqInfo<GetWriteMacBusiReqInfo> reqInfo = new ReqInfo<GetWriteMacBusiReqInfo>();
		fillBaseData(reqInfo);
		// 生成加密业务层
		GetWriteMacBusiReqInfo getWriteMacBusiReqInfo = new GetWriteMacBusiReqInfo(businum,
				smjgbh, DataChange.nanJingAesDec(asjyxlh));
		// asjyxlh is passed through nanJingAesDec; smjgbh is not.
		reqInfo.setBusiness(getWriteMacBusiReqInfo);
		// json转换
		Gson gson = new Gson();
		String json = gson.toJson(reqInfo);
		return json;
	}
}
