package com.zenritec.njcard.sdk;

import android.annotation.SuppressLint;
import com.zenritec.njcard.sdk.carddata.CardDataCommon;
import com.zenritec.njcard.sdk.carddata.CardDataCpu;
import com.zenritec.njcard.sdk.utils.AppJsonUtil;
import com.zenritec.njcard.sdk.utils.LogUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 南京市民卡读卡器
 */
@SuppressLint("NewApi")
public class NanJingCardReader {
	// CPU卡余额变量
	private String cardBalance;

	// CPU卡卡号变量
	private String cardNumber;

	private String errorMsg;
	CardOperator nfcOperator;
	private NanJingCardCallback operatorCallback;

	private boolean successed = false;

	// CPU卡交易记录变量
	RecordsInfo mRecordsInfo = new RecordsInfo();

	// 读取CPU卡
	public void doReadCardCup() {
		// Reset first so that a success left over from an earlier read cannot skip the fallback in
		// finally.
		successed = false;

		String cardLogicalNoAfter4Truncated = "";
		String secondSegMaxInformationBase = "";
		// These are the defaults that initDatades carries if a later step never sets them. "0000"
		// remains when the check read fails.
		String cardOfTransaChecks = "0000";

		Config.startTime_Total = System.currentTimeMillis();
		try {
			ShowLog("开始读取CPU卡片基本信息");

			// select
			String initResult = nfcOperator.sendApdu("00A4040008A000000632010105" + "00");
			if (!isSwSucc(initResult)) {
				errorMsg = "SELECT CPU CARD, READ失败";
				return;
			}

			// Get CPU Balance
			String cpuBalance = nfcOperator.sendApdu("805c000204");
			if (isSwSucc(cpuBalance) && cpuBalance.length() >= 10) {
				CardDataCommon.beforeBalance = cpuBalance.substring(0, 8);
				long dCardBalance = Integer.parseInt(cpuBalance.substring(0, 8), 16);
				// Converts hex cents to a two-decimal string: 0x000004D2 = 1234 gives "12.34", and
				// 5 gives "0.05". Integer.parseInt throws for values above 7FFFFFFF, which ends in
				// the catch.
				cardBalance = String.valueOf(dCardBalance / 100 + "." + (dCardBalance % 100) / 10 + (dCardBalance % 100) % 10);
			} else {
				errorMsg = "805c000204" + "失败";
				return;
			}

			// GetCPU Card SerialNo
			// 00B095001E
			String cpuCardResult = nfcOperator.sendApdu("00B095001E");
			if (isSwSucc(cpuCardResult) && cpuCardResult.length() >= 10) {
				// Keeps the response without its trailing 4 hex chars. The substrings taken
				// further down index into this value.
				CardDataCpu.FID15_COMMON = cpuCardResult.substring(0, cpuCardResult.length() - 4);
				// 截取字符串的位置很重要，短点影响不大，但是超出字符串实际长度，会抛出异常。
				cardNumber = cpuCardResult.substring(21, 40);
			} else {
				errorMsg = "00B095001E" + "失败";
				return;
			}

			// 00B0960037
			String cpuCardResult2 = nfcOperator.sendApdu("00B0960037");
			if (!(isSwSucc(cpuCardResult2) && cpuCardResult2.length() >= 10)) {
				errorMsg = "00B0960037" + "失败";
				return;
			}

			// 00B097003C, 城市代码从此处截取
			String cpuCardResult3 = nfcOperator.sendApdu("00B097003C");
			if (isSwSucc(cpuCardResult3)) {
				CardDataCpu.FID17_MANAGE_INFO = cpuCardResult3.substring(0, cpuCardResult3.length() - 4);
			} else {
				errorMsg = "00B097003C" + "失败";
				return;
			}

			// 00B0990040
			String cpuCardResult4 = nfcOperator.sendApdu("00B0990040");

			if (isSwSucc(cpuCardResult4)) {
				CardDataCpu.FID19_MANAGE = cpuCardResult4.substring(0, cpuCardResult4.length() - 4);
			} else {
				errorMsg = "00B0990040" + "失败";
				return;
			}

			List<RecordInfo> mRecordsList = new ArrayList<RecordInfo>();

			// Read transaction records 00B20xC417 (x=1..9)
			mRecordsList.removeAll(mRecordsList);

			for (int index = 1; index < 10; index++) {
				// toHexString yields one digit only for 1..15, so the command stays ten chars
				// long; index 9 gives "00B209C417".
				String cpuOrderNo = "00B20" + Integer.toHexString(index) + "C417";
				String recordResult = nfcOperator.sendApdu(cpuOrderNo);
				if (isSwSucc(recordResult)) {
					RecordInfo recordsInfo = new RecordInfo();
					// Record layout in hex chars: 10-18 is the amount, 18-20 the type, and 32-46
					// the date and time, formatted as yyyy-MM-dd HH:mm:ss.
					String datastr_type = recordResult.substring(18, 20);
					recordsInfo.setRecordsType(datastr_type);
					String datastr_time = recordResult.substring(32, 36) + "-" + recordResult.substring(36, 38) + "-"
							+ recordResult.substring(38, 40) + " " + recordResult.substring(40, 42) + ":" + recordResult.substring(42, 44) + ":"
							+ recordResult.substring(44, 46);
					recordsInfo.setRecordsTime(datastr_time);
					long balance_temp = Integer.parseInt(recordResult.substring(10, 18), 16);
					recordsInfo.setRecordsValue(balance_temp / 100 + "." + (balance_temp % 100) / 10 + (balance_temp % 100) % 10);
					// 只收集02、09、06类型的记录，遇到其他类型即停止
					if ("02".equals(datastr_type) || "09".equals(datastr_type) || "06".equals(datastr_type)) {
						mRecordsList.add(recordsInfo);
					} else {
						// The first record of any other type ends the loop, and the records
						// collected before it are kept.
						break;
					}
				} else {
					errorMsg = "读交易记录失败";
					// A single failed record read fails the whole read and sends it to the
					// fallback in finally.
					return;
				}
			}
			// 交易记录
			mRecordsInfo.setRecordsInfos(mRecordsList);

			// getTransactionSerialNo
			String returnStr = nfcOperator.sendApdu("805000020B0100000001355009076571");
			if (isSwSucc(returnStr)) {
				secondSegMaxInformationBase = returnStr.substring(0, 8);
				long lon = Integer.parseInt(secondSegMaxInformationBase, 16);
				secondSegMaxInformationBase = lon + "";
				cardLogicalNoAfter4Truncated = returnStr.substring(8, 12);
			} else {
				errorMsg = "805000020B0100000001355009076571" + "失败";
				return;
			}

			// select
			String reselectResult = nfcOperator.sendApdu("00A4040008A000000632010105" + "00");
			if (!isSwSucc(reselectResult)) {
				errorMsg = "SELECT CPU CARD 失败";
				return;
			}

			String transaChecksResult = nfcOperator.sendApdu("805001020B01000000013550090765710f");
			if (isSwSucc(transaChecksResult)) {
				cardOfTransaChecks = transaChecksResult.substring(8, 12);
			} else {
				// A failure here does not fail the read.
				cardOfTransaChecks = "0000";
			}

			CardDataCommon.ValidDate = CardDataCpu.FID15_COMMON.substring(48, 56);
			LogUtil.d("CardDataCommon.ValidDate:" + CardDataCommon.ValidDate);
			CardDataCommon.cityCode = CardDataCpu.FID17_MANAGE_INFO.substring(12, 16);
			CardDataCommon.aliasCode = CardDataCpu.FID15_COMMON.substring(21, 40);
			CardDataCommon.expirationDate = CardDataCpu.FID15_COMMON.substring(48, 56);
			CardDataCommon.psgnCode = "" + Integer.parseInt(CardDataCpu.FID19_MANAGE.substring(8, 16), 16);
			// 十进制编号左补零至8位
			String psgnCodePadded = "00000000".substring(0, 8 - CardDataCommon.psgnCode.length()) + CardDataCommon.psgnCode;
			CardDataCommon.psgnCode = CardDataCpu.FID19_MANAGE.substring(5, 8) + "50000" + psgnCodePadded;
			CardDataCommon.cardCheckCode = CardDataCpu.FID19_MANAGE.substring(16, 24);
			CardDataCommon.cardType = "5";
			successed = true;

		} catch (Exception e) {
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";

		} finally {
			Config.endTime_Total = System.currentTimeMillis();
			LogUtil.i("NanJingCardReader", "读卡全部运行时间：" + (Config.endTime_Total - Config.startTime_Total) + "ms");
			// Any failure, including an exception, tries a DESFire select next. onFail is called
			// only if that select also fails.
			nfcOperator.closeChannel();
			if (!successed) {
				LogUtil.e("按cpu卡类型读取失败, 切换类型");
				if (isSwSucc(nfcOperator.sendApdu("905a00000301000000"))) {
					LogUtil.d("选择desfire卡成功");
					getDesfireConsumeKey(0);
				} else {
					operatorCallback.onFail(-1, new Exception("读卡失败,请重新读卡"));
				}
			} else {
				// Sent as "logical|check|counter", with the counter in decimal.
				CardDataCommon.initDatades = cardLogicalNoAfter4Truncated + "|" + cardOfTransaChecks + "|" + secondSegMaxInformationBase;
				HttpHelper http = new HttpHelper(handlerCardInfo);
				String jsonStr = AppJsonUtil.getCardInfoReqInfo(9, CardDataCommon.initDatades);
				http.doRequest(jsonStr);
			}
		}
	}

}
