/*
 * Keeps the raw contents of the DESFire card files, and their split-out fields, as shared static
 * strings, and converts between the two for file 01 and file 05. Each parse method cuts its raw
 * string at fixed hex-character offsets into the fields. Each set method joins the same fields in
 * the same order and appends a fresh check code from DataChange.getCheckCode. Editing fields and
 * then calling the set method rebuilds the raw string, but every field must keep its exact width
 * or the offsets will not line up on the next parse.
 */
package com.zenritec.njcard.sdk.carddata;

import com.zenritec.njcard.sdk.utils.DataChange;
import com.zenritec.njcard.sdk.utils.LogUtil;

/**
 * @function Desfire的特殊部分
 */
public class CardDataDesfire {

	/**
	 * Raw file contents, one string per card file. In this class only FILE01_VALUE_LOADING and
	 * FILE05_BLACKLIST are parsed and rebuilt.
	 */
	public static String FILE13_HOLDER,FILE14_SALE,FILE15_ISSUER,FILE00_PURSE,
	FILE01_VALUE_LOADING,FILE02_PURSE_LINKAGE,FILE03_SEQUENCE_NUM,FILE04_RECORDS,
	FILE05_BLACKLIST;
	/**
	 * 文件00：钱包文件
	 */
	public static String file00_CardBalance = "";


	/**
	 * 文件01：圈存数据文件
	 */
	public static String file01_ValidDate = "";		//有效期 20160101,4 byte
	public static String file01_AccumulativeLoadedValue = "";	//累计圈存 00000390,4 byte
	public static String file01_LatestLoadingAuthCode = "";	//最近一次圈存授权码,14 byte
	public static String file01_LoadingCounter = "";	//最近一次圈存计数 0001 2 byte
	public static String file01_LatestValueLoadingAgent = "";	//最近一次圈存机构 00C3,2 byte
	public static String file01_LatestLoadingDateTime = "";	//最近一次圈存的日期和时间 20140409,4 byte
	public static String file01_RFU = "";		//RFU,2 byte
	public static String file01_BalanceAfterLatestLoading = "";		//最近一次圈存后余额,4 byte
	public static String file01_LatestLoadingTerminalCode = ""; 	//最近一次圈存终端代码 00010002,4 byte
	public static String file01_LatestLoadingOperatorCode = "";	//最近一次圈存操作员代码 00010003,4 byte
	public static String file01_LatestLoadingValue = "";		//最近一次圈存值 000000D2,4 byte
	/**
	 * Filled by parseFile01_Value_Loading but never read by setFile01_Value_Loading, which
	 * computes a new check code instead.
	 */
	public static String file01_CheckCode = "";		//校验码,1 byte

	/**
	 * 文件02：联机交易信息文件
	 */
	public static String file02_AppID = "";			//应用ID
	public static String file02_SubAppID = "";		//子应用ID
	public static String file02_TransSquNum = "";	//本次传输数据的交易序列号
	public static String file02_TransDateTime = "";	//本次传输数据的交易日期和时间
	public static String file02_CheckCode = "";		//校验码

	/**
	 * 文件03：记录序号文件
	 */
	public static String file03_SequenceNumber = "";  //序列号

	/**
	 * 文件05：计时次黑名单文件
	 */
	public static String file05_BlacklistFalg = "";		//黑名单标志
	public static String file05_TransSquNum = "";		//本次传输的数据交易序列号
	public static String file05_TransDateTime = "";			//本次传输的交易日期和时间
	public static String file05_CompanyID = "";				//公司标识
	public static String file05_DeviceID = "";			//设备标识
	public static String file05_Reservation = "";			//保留
	public static String file05_CheckCode = "";				//校验码



	/**
	 * 文件13：持卡人基本信息文件
	 */
	public static String file13_CertificateType = "";		//证件类型
	public static String file13_CertificateCode = "";		//证件号码

	/**
	 * 文件14：售卡信息文件
	 */
	public static String file14_SaleEquipmentCode = "";		//售卡设备代码
	public static String file14_StartUpDate = "";			//开通日期
	public static String file14_CardType = "";
	public static String file14_DepositOrCost = "";
	public static String file14_OverdraftLimit = "";
	public static String file14_SaleValueLodingAgent = "";
	public static String file14_SaleOperatorCode = "";		//售卡操作员代码
	public static String file14_CheckCode = "";				//校验码


	/**
	 * 文件15：发卡基本信息文件
	 */
	public static String file15_AuthenticationCode = "";	//认证码10 byte
	public static String file15_CheckCode = "";				//校验码1 byte
	public static String file15_IssuerCode = "";			//发卡方代码4 byte
	public static String file15_CityCode = "";				//城市代码2 byte
	public static String file15_IssuingEquipmentCode = "";	//发卡设备代码-根据字段对应的文件设定-4 byte
	public static String file15_IssuingOperatorCode = "";	//发卡操作员代码4 byte
	public static String file15_IssuingDate = "";			//发卡日期4 byte
	public static String file15_InternalNum = "";			//内部号码4 byte
	public static String file15_EngravedNum = "";			//卡面号码 Bcd，10 byte
	public static String file15_VersionNumber = "";			//文件版本格式版本号1 byte

	/**
	 * Splits FILE01_VALUE_LOADING at fixed offsets counted in characters, two per byte. The widths
	 * 8,8,14,4,4,8,4,8,8,8,8,2 add up to 84, which is the minimum length accepted below.
	 */
	public static void parseFile01_Value_Loading() {

		// Null input, or input under 84 characters, returns without touching any field, so the
		// previous values stay in place. Characters past 84 are ignored.
		if(FILE01_VALUE_LOADING==null || FILE01_VALUE_LOADING.length()<84){
			return;
		}
		// i only totals the widths for the log line and is never used as an offset, so changing a
		// width means changing both substring bounds by hand.
		int i=0;

		file01_ValidDate = FILE01_VALUE_LOADING.substring(0, 8);
		i += 8;
		file01_AccumulativeLoadedValue = FILE01_VALUE_LOADING.substring(8, 16);
		i += 8;
		file01_LatestLoadingAuthCode = FILE01_VALUE_LOADING.substring(16, 30);
		i += 14;
		file01_LoadingCounter = FILE01_VALUE_LOADING.substring(30, 34);
		i += 4;
		file01_LatestValueLoadingAgent = FILE01_VALUE_LOADING.substring(34, 38);
		i += 4;
		file01_LatestLoadingDateTime = FILE01_VALUE_LOADING.substring(38, 46);
		i += 8;
		file01_RFU = FILE01_VALUE_LOADING.substring(46, 50);
		i += 4;
		file01_BalanceAfterLatestLoading = FILE01_VALUE_LOADING.substring(50, 58);
		i += 8;
		file01_LatestLoadingTerminalCode = FILE01_VALUE_LOADING.substring(58, 66);
		i += 8;
		file01_LatestLoadingOperatorCode = FILE01_VALUE_LOADING.substring(66, 74);
		i += 8;
		file01_LatestLoadingValue = FILE01_VALUE_LOADING.substring(74, 82);
		i += 8;
		file01_CheckCode = FILE01_VALUE_LOADING.substring(82, 84);
		i += 2;
		LogUtil.d("parseFile01_Value_Loading===:i="+i);
	}

	/**
	 * Joins the eleven data fields in the order the parser reads them, then appends the
	 * two-character check code. If every field has its parse width, the result is 84 characters
	 * again and parses back into the same fields.
	 */
	public static void setFile01_Value_Loading(){
		FILE01_VALUE_LOADING= file01_ValidDate + file01_AccumulativeLoadedValue +
				file01_LatestLoadingAuthCode + file01_LoadingCounter +
				file01_LatestValueLoadingAgent + file01_LatestLoadingDateTime +
				file01_RFU + file01_BalanceAfterLatestLoading +
				file01_LatestLoadingTerminalCode + file01_LatestLoadingOperatorCode +
				file01_LatestLoadingValue;
		// The appended byte makes the XOR of all bytes equal 0x33, which is exactly the value
		// DataChange.nanJingFileCheckCode accepts. An empty concatenation makes getCheckCode
		// throw.
		FILE01_VALUE_LOADING += DataChange.getCheckCode(FILE01_VALUE_LOADING);
	}

	/**
	 * Same scheme for FILE05_BLACKLIST: the widths 2,8,8,8,8,8,2 total 44 characters.
	 */
	public static void parseFile05_BlackList() {

		// Null or short input leaves every file05 field as it was.
		if(FILE05_BLACKLIST==null || FILE05_BLACKLIST.length()<44){
			return;
		}

		file05_BlacklistFalg = FILE05_BLACKLIST.substring(0, 2);
		file05_TransSquNum = FILE05_BLACKLIST.substring(2, 10);
		file05_TransDateTime = FILE05_BLACKLIST.substring(10, 18);
		file05_CompanyID = FILE05_BLACKLIST.substring(18, 26);
		file05_DeviceID = FILE05_BLACKLIST.substring(26, 34);
		file05_Reservation = FILE05_BLACKLIST.substring(34, 42);
		file05_CheckCode = FILE05_BLACKLIST.substring(42, 44);

	}

	/**
	 * Rebuilds the 42 data characters from the six fields and appends a fresh check code. It
	 * ignores file05_CheckCode.
	 */
	public static void setFile05_BlackList(){
		FILE05_BLACKLIST= file05_BlacklistFalg + file05_TransSquNum + file05_TransDateTime +
				file05_CompanyID + file05_DeviceID + file05_Reservation;
		FILE05_BLACKLIST += DataChange.getCheckCode(FILE05_BLACKLIST);
	}

}
