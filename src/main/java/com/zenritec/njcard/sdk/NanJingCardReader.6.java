package com.zenritec.njcard.sdk;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenritec.njcard.sdk.carddata.CardDataCommon;
import com.zenritec.njcard.sdk.carddata.CardDataDesfire;
import com.zenritec.njcard.sdk.response.CardStatusBusiRespInfo;
import com.zenritec.njcard.sdk.response.RespInfo;
import com.zenritec.njcard.sdk.utils.AppJsonUtil;
import com.zenritec.njcard.sdk.utils.LogUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class NanJingCardReader {
	private NanJingCardCallback operatorCallback;
	RecordsInfo mRecordsInfo = new RecordsInfo();
	private ArrayList<NJTransactionDetail> transactionsArrayList;
	private String errorMsg;
	CardOperator nfcOperator;
	private String cardNumber;

	private String mPayOrderId = "";
	private String mTransType = "";
	private String mOutAccCode = "";	;
	private String mInAccCode = "";
	private int consume_Key_Type = 0; // 0 消费密钥 1 查询状态密钥
	
	//显示当前系统时间
	String currentDateTime;
	String currentDate;
	String currentDateAddOneYear;
	long currentDateTimes;
	
	//圈存传给服务器的参数
	String onlineTransNu;
	String keyVer;
	String algorithmFalg;
	String rndNumber;
	String mac1;
	
	String mCheckFlag = "";

	/**
	 * Reads the Desfire files in a fixed order, fills CardDataDesfire and CardDataCommon, then
	 * sends the challenge to the server. Type 1 sends the cash-withdraw request; any other type
	 * requests the consume key. The server answer arrives through the matching handler.
	 */
	public void getDesfireConsumeKey(int type) {
		try {
			ShowLog("开始读取desfire卡片基本信息");

			String responseData;

			// start select desfire card
			String cmd = "905a00000301000000";
			responseData = nfcOperator.sendApdu(cmd);

			if (!isSwSucc(responseData)) {
				errorMsg = "选择应用失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}

			cmd = "90BD0000070100000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData) || responseData.length() < 10) {
				errorMsg = "读取充值文件失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}
			// Every read drops the last 4 hex characters, the status word. The length check of at
			// least 10 keeps some data left after that.
			CardDataDesfire.FILE01_VALUE_LOADING = responseData.substring(0, responseData.length() - 4);
			CardDataDesfire.parseFile01_Value_Loading();

			// The first 8 characters are kept as ValidDate. getCardStatus compares it as text with
			// a yyyyMMdd date.
			CardDataCommon.ValidDate = responseData.substring(0, 8);
			LogUtil.d("CardDataCommon.ValidDate:" + CardDataCommon.ValidDate);

			cmd = "90BD0000070500000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData) || responseData.length() < 10) {
				errorMsg = "读取黑名单文件失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}
			CardDataDesfire.FILE05_BLACKLIST = responseData.substring(0, responseData.length() - 4);

			cmd = "90BD0000070d00000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData) || responseData.length() < 10) {
				errorMsg = "读取售卡信息文件失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}
			CardDataDesfire.FILE13_HOLDER = responseData.substring(0, responseData.length() - 4);

			cmd = "90BD0000070E00000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData) || responseData.length() < 10) {
				errorMsg = "读取售卡信息文件失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}
			CardDataDesfire.FILE14_SALE = responseData.substring(0, responseData.length() - 4);

			cmd = "90bd0000070f00000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData) || responseData.length() < 10) {
				errorMsg = "读取卡号失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}
			CardDataDesfire.FILE15_ISSUER = responseData.substring(0, responseData.length() - 4);
			// 卡号
			cardNumber = responseData.substring(50, 50 + 12);
			CardDataCommon.CARD_cardNumber = cardNumber;
			ShowLog("cardNumber" + cardNumber);

			cmd = "90bb0000070400000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			StringBuilder sb = new StringBuilder();
			boolean recordDone = false;
			// Frames ending 9000, 9100 or 91AF add their data. A 91AF ending sends another command
			// and the loop continues. Any other ending stops the loop without adding that frame.
			do {
				if (responseData.endsWith("9000") || responseData.endsWith("9100") || responseData.endsWith("91AF")) {
					String data = responseData.substring(0, responseData.length() - 4);
					sb.append(data);
				}
				if (responseData.endsWith("91AF")) {
					responseData = nfcOperator.sendApdu("90AF000000");
				} else {
					recordDone = true;
				}
			} while (!recordDone);
			transactionsArrayList = new ArrayList<NJTransactionDetail>();
			String data2 = sb.toString();
			CardDataDesfire.FILE04_RECORDS = data2;
			ShowLog("data2" + data2);
			// 每32个16进制字符为一条交易记录
			int start = 0;
			int len = 32;
			// Each record is 32 hex characters, 16 bytes. A trailing partial record is ignored.
			// Inserting at index 0 keeps the list in reverse of the card order.
			while (true) {
				if ((start + len) > data2.length()) {
					break;
				} else {
					String record = data2.substring(start, start + len);
					transactionsArrayList.add(0, new NJTransactionDetail(record));
					start += len;
				}
			}

			// 交易记录
			List<RecordInfo> infos = new ArrayList<RecordInfo>();
			infos.removeAll(infos);
			start = 0;
			len = 32;
			while (true) {
				if ((start + len) > data2.length()) {
					break;
				} else {

					String record = data2.substring(start, start + len);
					RecordInfo recordInfo = new RecordInfo();

					String recordType = record.substring(20, 22);
					recordInfo.setRecordsType(recordType);

					String time = record.substring(12, 20);
					// The 8 hex characters are read as seconds. They are shifted back 28800 s (8
					// h) except for the types listed, then multiplied by 1000 for milliseconds.
					// The result is formatted in the default time zone.
					Long startTime = Long.valueOf(time, 16);
					// 除0b、11、00类型外，交易时间减去8小时
					Long times = (recordType.equals("0b") || recordType.equals("11") || recordType.equals("00")) ? 0L : 28800L;
					startTime = (startTime - times) * 1000;
					recordInfo.setRecordsTime(
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(startTime + "")));

					String valueLow = record.substring(22, 24);
					String valueMid = record.substring(24, 26);
					String valueHigh = record.substring(26, 28);
					// The amount is 3 bytes, low byte first. For example "e80300" becomes 0x0003e8
					// = 1000, shown as "10.00". The two digit terms always give two decimals, so
					// 1005 shows as "10.05".
					long value = Integer.parseInt(valueHigh + valueMid + valueLow, 16);
					recordInfo.setRecordsValue(value / 100 + "." + value % 100 / 10 + value % 100 % 10);

					infos.add(recordInfo);
					start += len;
				}
			}

			mRecordsInfo.setRecordsInfos(infos);

			CardDataCommon.aliasCode = CardDataDesfire.FILE15_ISSUER.substring(46, 46 + 16);
			CardDataCommon.cardType = "4";
			CardDataCommon.cityCode = CardDataDesfire.FILE15_ISSUER.substring(4, 4 + 4);
			CardDataCommon.cardIssuerCode = CardDataDesfire.FILE15_ISSUER.substring(9, 9 + 3);
			// The 8 hex characters are appended as decimal with no padding. For example "0000000A"
			// adds "10", so the length of psgnCode varies.
			CardDataCommon.psgnCode = CardDataCommon.cardIssuerCode + "40000"
					+ Integer.parseInt(CardDataDesfire.FILE15_ISSUER.substring(12, 12 + 8), 16);
			// This depends on currentDateTime, so setCurrentDateTime must run before this method.
			CardDataCommon.rechargeSeq = CardDataCommon.psgnCode + currentDateTime;

			cmd = "900A0000010100";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData)) {
				errorMsg = "Authenticate1失败！";
				operatorCallback.onFail(-2, new Exception("Authenticate1失败！"));
				return;
			}

			// The first 16 hex characters (8 bytes) of the reply are the challenge sent to the
			// server.
			String challenge = responseData.substring(0, 16);
			String appId = CardDataDesfire.FILE15_ISSUER.substring(22, 22 + 8);

			// type 1 提现，其余为消费密钥
			if(type == 1){
				// rechargeValue is 4 bytes, low byte first, so the byte order is reversed before
				// parsing. For example "10270000" gives 0x00002710 = 10000. A value at or above
				// 0x80000000 makes parseInt throw.
				String cardBalance = "" + Integer.parseInt(CardDataCommon.rechargeValue.substring(6, 8)
						+ CardDataCommon.rechargeValue.substring(4, 6) + CardDataCommon.rechargeValue.substring(2, 4) + CardDataCommon.rechargeValue.substring(0, 2), 16);
				String initDatades = cardBalance + "|" + CardDataCommon.oldBalance + "|"
						+ CardDataCommon.expirationDate +"|"+ CardDataDesfire.file03_SequenceNumber;
				ShowLog("敏感数据：" + initDatades);
				CardDataCommon.initDatades = initDatades;
				HttpHelper hh = new HttpHelper(handlerDesfireCashWithdraw);
				HashMap<String, String> params = AppJsonUtil.getCashWithdrawDesfireReqInfo(8, CardDataCommon.CARD_UID, appId, CardDataCommon.rechargeSeq,
						currentDateTime, challenge,mInAccCode, CardDataCommon.initDatades);
				hh.doRequest(params);
			}else{
				HttpHelper hh = new HttpHelper(handlerDesfireConsumeKey);
				HashMap<String, String> params = AppJsonUtil.getConsumeKeyReqInfo(6,CardDataCommon.CARD_UID,appId,challenge);
				hh.doRequest(params);
			}

		} catch (Exception e) {
			// Any exception, including short responses in the substring calls, only sets errorMsg
			// here. No callback is made.
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
		}
	}

	public void getBalance(NanJingCardCallback operatorCallback){
		this.operatorCallback = operatorCallback;
		consume_Key_Type = 0;
		setCurrentDateTime();
		// CARD_TYPE 2 takes the CPU path. Every other value takes the Desfire path.
		if (CardDataCommon.CARD_TYPE == 2) {
			this.operatorCallback.onSuccess("获取余额成功！");
		} else {
			getDesfireConsumeKey(0);
		}
	}
	public void readCardInfo(NanJingCardCallback operatorCallback){
		this.operatorCallback = operatorCallback;
		consume_Key_Type = 0;
		setCurrentDateTime();
		if (CardDataCommon.CARD_TYPE == 2) {
			LogUtil.d("NanJingCardReader", "readCardInfo CPU begin!");
			doReadCardCup();
		}else {
			getDesfireConsumeKey(0);
		}
	}

	public void checkCardInfo(String type, NanJingCardCallback operatorCallback){
		this.operatorCallback = operatorCallback;
		this.mCheckFlag = type;
		setCurrentDateTime();
		if (CardDataCommon.CARD_TYPE == 2) {
			doCheckCardCup();
		}else {
			doCheckCardDesfire();
		}
	}
	
	/**
	 * currentDate is the yyyyMMdd prefix of currentDateTime. currentDateTimes holds epoch seconds.
	 */
	public void setCurrentDateTime(){
		//获得当前时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		currentDateTime = dateFormat.format(curDate);
		currentDate = currentDateTime.substring(0,8);
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
		currentDateAddOneYear = dateFormat.format(cal.getTime()).substring(0, 8);
		currentDateTimes = curDate.getTime()/1000;
	}

	public void getCardStatus(NanJingCardCallback operatorCallback){
		this.operatorCallback = operatorCallback;
		consume_Key_Type = 1;
		setCurrentDateTime();
		// 判断卡片是否在有效期内
		if (currentDate.compareTo(CardDataCommon.ValidDate) > 0) {
			this.operatorCallback.onFail(8, new Exception("卡不在有效期"));
			return;
		}

		if (CardDataCommon.CARD_TYPE == 2) {
			HttpHelper hh = new HttpHelper(handlerCardStatus);
			HashMap<String, String> params = AppJsonUtil.getCardStatusReqInfo(5);
			hh.doRequest(params);
		} else {
			// A Desfire card whose blacklist flag is "04" fails at once, without asking the
			// server.
			if (CardDataDesfire.file05_BlacklistFalg.equalsIgnoreCase("04")) {
				this.operatorCallback.onFail(7, new Exception("黑名单卡"));
			} else {
				HttpHelper hh = new HttpHelper(handlerCardStatus);
				HashMap<String, String> params = AppJsonUtil.getCardStatusReqInfo(5);
				hh.doRequest(params);
			}
		}	
	}

    @SuppressLint("SimpleDateFormat")
	public void cardStatus(String response) {
		Gson gson = new Gson();
		Type typeMain = new TypeToken<RespInfo<CardStatusBusiRespInfo>>(){}.getType();
		RespInfo<CardStatusBusiRespInfo> respCardBlandRespInfo = gson.fromJson(response, typeMain);
		// A null card status or loss status reports -2 before any field is stored.
		if ((respCardBlandRespInfo.getBusiness().getCardStatus() == null)
				|| (respCardBlandRespInfo.getBusiness().getLossStatus() == null)) {
			operatorCallback.onFail(-2, new Exception("卡状态为空！"));
			return;
		}
		
		CardDataCommon.cardStatus = respCardBlandRespInfo.getBusiness().getCardStatus();
		CardDataCommon.lossStatus = respCardBlandRespInfo.getBusiness().getLossStatus();
        // Only lossStatus "0" succeeds. Every other value maps to its own onFail code, and an
        // unlisted value gives 6.
        if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) {
            operatorCallback.onFail(0, new Exception("卡在黑名单中"));

        }  else if (CardDataCommon.lossStatus.equalsIgnoreCase("0")) {
            operatorCallback.onSuccess("卡正常！");
        }else if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) {
            operatorCallback.onFail(1, new Exception("卡丢失！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("2")) {
            operatorCallback.onFail(2, new Exception("卡换卡！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("3")) {
            operatorCallback.onFail(3, new Exception("卡转值！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("4")) {
            operatorCallback.onFail(4, new Exception("卡片升级！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("5")) {
            operatorCallback.onFail(5, new Exception("卡冻结！"));
        } else {
            operatorCallback.onFail(6, new Exception("未知卡状态！"));
        }
	}
    
    @SuppressLint("SimpleDateFormat")
    public void cardStatusRecharge(String response) {
		Gson gson = new Gson();
		Type typeMain = new TypeToken<RespInfo<CardStatusBusiRespInfo>>(){}.getType();
		RespInfo<CardStatusBusiRespInfo> respCardBlandRespInfo = gson.fromJson(response, typeMain);
        
        if ((respCardBlandRespInfo.getBusiness().getCardStatus() == null)
				|| (respCardBlandRespInfo.getBusiness().getLossStatus() == null)) {
			operatorCallback.onFail(-2, new Exception("卡状态为空！"));
			return;
		}
        
        CardDataCommon.cardStatus = respCardBlandRespInfo.getBusiness().getCardStatus();
        CardDataCommon.lossStatus = respCardBlandRespInfo.getBusiness().getLossStatus();

        if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) {
            if (CardDataCommon.CARD_TYPE == 2) {
				operatorCallback.onFail(0, new Exception("黑名单卡！"));
            } else {
            	operatorCallback.onFail(0, new Exception("黑名单卡！"));
            }

        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("0")) {
        	// Recharge goes ahead only when the server reports loss status "0".
        	cardRecharge();
        }else if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) {
            operatorCallback.onFail(1, new Exception("卡丢失！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("2")) {
            operatorCallback.onFail(2, new Exception("卡换卡！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("3")) {
            operatorCallback.onFail(3, new Exception("卡转值！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("4")) {
            operatorCallback.onFail(4, new Exception("卡片升级！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("5")) {
            operatorCallback.onFail(5, new Exception("卡冻结！"));
        } else {
            operatorCallback.onFail(6, new Exception("未知卡状态！"));
        }
	}

    public void closeChannel() {
        // The channel is closed only for a CPU card when bluetoothFlag is set.
        if (Config.bluetoothFlag && CardDataCommon.CARD_TYPE == 2) {
        	nfcOperator.closeChannel();
        } 
    }

    public void cardRecharge() {
		String secretData = "";
        // Only CARD_TYPE 1 takes the Desfire branch here. Any other value goes to the CPU branch,
        // while the read methods send every value except 2 to Desfire.
        if (CardDataCommon.CARD_TYPE == 1) {
			String responseData;
			// start select desfire card
			String cmd = "905a00000301000000";
			responseData = nfcOperator.sendApdu(cmd);

			if (!isSwSucc(responseData)) {
				errorMsg = "选择应用失败";
				operatorCallback.onFail(-2, new Exception("圈存失败"));
				return;
			}
			
        	cmd = "900A0000010200";
        	responseData = nfcOperator.sendApdu(cmd);
        	if (!isSwSucc(responseData))
            {
				errorMsg = "Authenticate1失败！";
             	operatorCallback.onFail(-2, new Exception("Authenticate1失败！"));
                return;
            }
        	
        	String challenge = responseData.substring(0, 16);
        	String appId = CardDataDesfire.FILE15_ISSUER.substring(22, 30);
        	// psgnCode is derived the same way as in getDesfireConsumeKey, with the sequence
        	// number appended as unpadded decimal.
        	String validData = CardDataDesfire.FILE15_ISSUER.substring(9, 12) + "40000" +
        			Integer.parseInt(CardDataDesfire.FILE15_ISSUER.substring(12, 20), 16);
        	CardDataCommon.psgnCode = validData;
			CardDataCommon.rechargeSeq = CardDataCommon.psgnCode + currentDateTime;
        	String cardBalance = "" + Integer.parseInt(CardDataCommon.rechargeValue.substring(6, 8)
					+ CardDataCommon.rechargeValue.substring(4, 6) + CardDataCommon.rechargeValue.substring(2, 4) + CardDataCommon.rechargeValue.substring(0, 2), 16);

        	// The fields are joined with "|" in a fixed order. FILE01_VALUE_LOADING must hold at
        	// least 30 characters.
        	secretData = CardDataCommon.psgnCode + currentDateTime + "|"
        			+ currentDateTime + "|"
        			+ cardBalance + "|"
        			+ CardDataCommon.CARD_Desfire_balance + "|"
        			+ CardDataDesfire.FILE01_VALUE_LOADING.substring(0, 8) + "|"
        			+ CardDataDesfire.FILE01_VALUE_LOADING.substring(16, 30) + "|"
        			+ mPayOrderId + "|"
        			+ CardDataDesfire.file03_SequenceNumber;
        	HttpHelper hh = new HttpHelper(handlerDesfireRecharge);
    		HashMap<String, String> params = AppJsonUtil.getDesfireRechargeKeyReqInfo(1, CardDataCommon.CARD_UID,
    				appId, mTransType, challenge, mOutAccCode, secretData);
    		hh.doRequest(params);
        } else {
			// The little-endian rechargeValue is reversed to big-endian. That form is what the
			// initialisation command receives.
			String paymentValue = CardDataCommon.rechargeValue.substring(6,  8)
					+ CardDataCommon.rechargeValue.substring(4,  6)
					+ CardDataCommon.rechargeValue.substring(2,  4)
					+ CardDataCommon.rechargeValue.substring(0,  2);
			String cardBalance = "" + Integer.parseInt(paymentValue, 16);

			ShowLog("开始选择CPU卡片");
			String tmpResult = "";
			tmpResult = nfcOperator.sendApdu("00A4040008A00000063201010500");
			if (!isSwSucc(tmpResult)) {
				// The select is retried once before the recharge fails.
				tmpResult = nfcOperator.sendApdu("00A4040008A00000063201010500");
				if (!isSwSucc(tmpResult)) {
					errorMsg = "SELECT CPU CARD 失败";
					operatorCallback.onFail(-2, new Exception("圈存选择卡片失败"));
					return;
				}
			}

			// 取主机流水号和随机数
			tmpResult = nfcOperator.sendApdu("805000020B01" + paymentValue + CardDataCommon.deviceUnicode);
			LogUtil.d("tmpResult:" + tmpResult);
			if (!isSwSucc(tmpResult)) {
				errorMsg = "圈存初始化失败";
				operatorCallback.onFail(-2, new Exception("圈存初始化失败"));
				return;
			}

			// The reply is read at fixed offsets, so it must carry at least 32 data characters.
			// The old balance is 4 big-endian bytes, so "000003E8" becomes "1000".
			CardDataCommon.oldBalance = tmpResult.substring(0, 8);
			CardDataCommon.oldBalance = "" + Integer.parseInt(CardDataCommon.oldBalance, 16);
			onlineTransNu = tmpResult.substring(8, 12);
			keyVer = tmpResult.substring(12, 14);
			algorithmFalg = tmpResult.substring(14, 16);
			rndNumber = tmpResult.substring(16, 24);
			mac1 = tmpResult.substring(24, 32);
			String initDatades = CardDataCommon.oldBalance + "|" + onlineTransNu + "|" + rndNumber + "|" + mac1
					+ "|" + cardBalance + "|" + CardDataCommon.deviceUnicode + "|" + CardDataCommon.expirationDate
					+ "|" + "00000000000000|" + mPayOrderId;
			ShowLog("敏感数据：" + initDatades);
			CardDataCommon.initDatades = initDatades;
			// For the CPU card, psgnCode is not set in this method. It keeps whatever value an
			// earlier step stored.
			CardDataCommon.rechargeSeq = CardDataCommon.psgnCode + currentDateTime;

			HttpHelper hh = new HttpHelper(handlerRecharge);
    		HashMap<String, String> params = AppJsonUtil.getCpuMac2ReqInfo(2, mTransType, CardDataCommon.rechargeSeq,
    				currentDateTime, mOutAccCode, CardDataCommon.initDatades);
    		hh.doRequest(params);
        }
    }
}
