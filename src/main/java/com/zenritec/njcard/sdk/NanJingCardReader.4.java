package com.zenritec.njcard.sdk;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenritec.njcard.sdk.carddata.CardDataCommon;
import com.zenritec.njcard.sdk.carddata.CardDataCpu;
import com.zenritec.njcard.sdk.carddata.CardDataDesfire;
import com.zenritec.njcard.sdk.response.CardInfoCheckBusiRespInfo;
import com.zenritec.njcard.sdk.response.CardStatusBusiRespInfo;
import com.zenritec.njcard.sdk.response.RespInfo;
import com.zenritec.njcard.sdk.utils.AppJsonUtil;
import com.zenritec.njcard.sdk.utils.DataChange;
import com.zenritec.njcard.sdk.utils.LogUtil;

/**
 * Failure codes: -2 for card command failures and missing card status, -3 for rejected or
 * malformed server replies, 0 to 6 for loss status values.
 */
@SuppressLint("NewApi")
public class NanJingCardReader {

	/**
	 * Each recharge or cashWithdraw call replaces this callback. cardInfoRequest,
	 * doCheckCardDesfire and cardInfoCheck report through whichever one was set last, so one must
	 * be set before they run.
	 */
	private NanJingCardCallback operatorCallback;
	
	CardOperator nfcOperator;
	private String cardNumber;

	String currentDateTime;
	String onlineTransNu;
	String rndNumber;
	private String errorMsg;

	public void cardInfoRequest (String businessData) {
		Gson gson = new Gson();
			
		RespInfo<CardStatusBusiRespInfo> respInfo = gson.fromJson(businessData, new TypeToken<RespInfo<CardStatusBusiRespInfo>>(){}.getType());
		
		// Both fields are checked first because the status tests below call equalsIgnoreCase on
		// them.
		if ((respInfo.getBusiness().getCardStatus() == null) || (respInfo.getBusiness().getLossStatus() == null)) {
			operatorCallback.onFail(-2, new Exception("卡状态为空！"));
			return;
		}
		
		// Stored in shared static state, not on this instance.
		CardDataCommon.cardStatus = respInfo.getBusiness().getCardStatus();
		CardDataCommon.lossStatus = respInfo.getBusiness().getLossStatus();

		if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) {
			if (CardDataCommon.CARD_TYPE == 2) {
				operatorCallback.onFail(0, new Exception("黑名单卡！"));
			}
			else {
				operatorCallback.onFail(0, new Exception("黑名单卡！"));
			}
		} else {
			if (CardDataCommon.lossStatus.equalsIgnoreCase("0"))
			{
				operatorCallback.onSuccess("获取余额成功！");
			}
			else if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) operatorCallback.onFail(1, new Exception("卡丢失！"));
			else if (CardDataCommon.lossStatus.equalsIgnoreCase("2")) operatorCallback.onFail(2, new Exception("卡换卡！"));
			else if (CardDataCommon.lossStatus.equalsIgnoreCase("3")) operatorCallback.onFail(3, new Exception("卡转值！"));
			else if (CardDataCommon.lossStatus.equalsIgnoreCase("4")) operatorCallback.onFail(4, new Exception("卡片升级！"));
			else if (CardDataCommon.lossStatus.equalsIgnoreCase("5")) operatorCallback.onFail(5,  new Exception("卡冻结！"));
			else  operatorCallback.onFail(6,  new Exception("未知卡状态！"));
		}
		
	}

	private String mPayOrderId = "";
	private String mCardNo = "";
	private String mTransType = "";
	private String mOutAccCode = "";
	private String mInAccCode = "";
	
	@SuppressLint("SimpleDateFormat")
	
	
	public void recharge(String transType, String transId, String cardNo, String amount, String partnerSeq, NanJingCardCallback rechargeCallback) {
		operatorCallback = rechargeCallback;

		
		this.mPayOrderId = partnerSeq;
		this.mCardNo = cardNo;
		this.mOutAccCode = transId;
		inputDataChange(transType);
		setCurrentDateTime();
		
		// Integer.parseInt throws on an empty or non-numeric amount before any card command is
		// sent. The converted amount is stored statically because both card paths read it.
		CardDataCommon.rechargeValue = DataChange.nanJingInt2String8LSB(Integer.parseInt(amount));
		
		if (CardDataCommon.CARD_TYPE == 1) {
			//Desfire卡充值
			doReadCardDesfireRecharge();
		} else {
			//充值
			cardRecharge();
		}
	}
	
	private void inputDataChange(String transType) {
		mTransType = transType;	
	}
	
	public void cashWithdraw(String transType, String inAccCode, String amount, NanJingCardCallback cashWithdrawCallback) {
		operatorCallback = cashWithdrawCallback;
		
		this.mInAccCode = inAccCode;
		inputDataChange(transType);
		setCurrentDateTime();
		
		CardDataCommon.rechargeValue = DataChange.nanJingInt2String8LSB(Integer.parseInt(amount));
		
		if (CardDataCommon.CARD_TYPE == 1) {
			//获取消费密钥
			getDesfireConsumeKey(1);
		} else {
			
			//取现

			String rechargeValue = CardDataCommon.rechargeValue;

			// Reverses the four byte pairs into a local copy only; CardDataCommon.rechargeValue is
			// unchanged. For example "10270000" becomes "00002710", which the next line parses as
			// 10000. The reversed form is what the init command sends and what the balance
			// subtraction uses.
			rechargeValue = rechargeValue.substring(6, 8) + rechargeValue.substring(4, 6) + rechargeValue.substring(2, 4) + rechargeValue.substring(0, 2);
			String oTnxAmount = "" + Integer.parseInt(rechargeValue, 16);

			ShowLog("开始选择CPU卡片");
			String szSelCmd2 = "00A4040008A00000063201010500";
			String szSelRsp2 = nfcOperator.sendApdu(szSelCmd2);
			if (!isSwSucc(szSelRsp2)) {
				this.errorMsg = "SELECT CPU CARD, SELECT CARD 失败";
				operatorCallback.onFail(-2, new Exception("转账户选择卡片失败"));
				return ;
			}

			String cmdCashInit = "805003020B01" + rechargeValue + CardDataCommon.deviceUnicode + "0f";
			String tmpResult = nfcOperator.sendApdu(cmdCashInit);
			LogUtil.d("tmpResult:"+tmpResult);
			if (!isSwSucc(tmpResult)) {
				this.errorMsg = "取现初始化失败";
				operatorCallback.onFail(-2, new Exception("取现初始化失败"));
				return ;
			}

			// In the init reply, hex characters 0–7 are the old balance, 8–11 go to onlineTransNu
			// and 22–29 go to rndNumber. The reply therefore needs at least 30 characters before
			// the status word. Exceptions here are not caught in this method.
			CardDataCommon.oldBalance = tmpResult.substring(0, 8);
			CardDataCommon.oldBalance = "" + Integer.parseInt(CardDataCommon.oldBalance, 16);
			// oldBalance became a decimal string on the line above, so it is parsed base 10 while
			// the amount is still hex. A balance of "000003E8" (1000) and an amount of "00000064"
			// (100) give "900".
			CardDataCommon.transAfterBalance = "" + (Integer.parseInt(CardDataCommon.oldBalance, 10) - Integer.parseInt(rechargeValue, 16));
			// Left-pads the decimal result to eight characters, so "900" becomes "00000900". A
			// result longer than eight characters makes substring throw.
			CardDataCommon.transAfterBalance = "00000000".substring(CardDataCommon.transAfterBalance.length()) + CardDataCommon.transAfterBalance;
			
			this.onlineTransNu = tmpResult.substring(8, 12);
			this.rndNumber = tmpResult.substring(22, 30);

			// Field order sent to the server. deviceUnicode needs at least eight characters for
			// substring(8).
			String sensitiveData = CardDataCommon.oldBalance + "|"  + onlineTransNu + "|" + rndNumber + "|"  + oTnxAmount + "|"   + CardDataCommon.deviceUnicode.substring(8) + "|"+CardDataCommon.deviceUnicode;
			ShowLog("敏感数据：" + sensitiveData);
			CardDataCommon.initDatades = sensitiveData;
			
			CardDataCommon.rechargeSeq = CardDataCommon.psgnCode + currentDateTime;
			
			HttpHelper hh = new HttpHelper(handlerCashWithdrawCpu);
			hh.doRequest(AppJsonUtil.getCashWithdrawCpuReqInfo(7, CardDataCommon.rechargeSeq, currentDateTime, mInAccCode, CardDataCommon.initDatades));
			
		}
		
	}
	
	//查询卡片信息
	String mCheckFlag = "";
    //查询Desfire二类卡文件信息
    public void doCheckCardDesfire () {
    	
    	String szRsp = "";

		// Any exception here only sets errorMsg and operatorCallback is not called. This includes
		// a file too short for the substrings below.
		try {
			//选择应用
	    	String szSelCmd = "905a00000301000000";
	    	szRsp = nfcOperator.sendApdu(szSelCmd);
	    	if (!isSwSucc(szRsp)) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;
			}

	    	//读文件01
		    String szSelCmd2 = "90BD0000070100000000000000";
		    szRsp = nfcOperator.sendApdu(szSelCmd2);
		    // This length check only ensures a few data bytes. The offsets read later need much
		    // longer files, up to 62 characters for file 15.
		    if (!isSwSucc(szRsp) || szRsp.length() < 10) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;	
			}
	    	
		    // Drops the two-byte status word, four hex characters, from the end of the reply.
		    CardDataDesfire.FILE01_VALUE_LOADING = szRsp.substring(0, szRsp.length() - 4);
		    CardDataDesfire.parseFile01_Value_Loading();
			
	    	//读文件05
	    	szSelCmd2 = "90BD0000070500000000000000";
	    	szRsp = nfcOperator.sendApdu(szSelCmd2);
	    	if (!isSwSucc(szRsp) || szRsp.length() < 10) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;
			}
	    	
	    	CardDataDesfire.FILE05_BLACKLIST = szRsp.substring(0, szRsp.length() - 4);
	    	
	    	//读文件13
	    	szSelCmd2 = "90BD0000070d00000000000000";
	    	szRsp = nfcOperator.sendApdu(szSelCmd2);
	    	if (!isSwSucc(szRsp) || szRsp.length() < 10) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;
			}
	    	
	    	CardDataDesfire.FILE13_HOLDER = szRsp.substring(0, szRsp.length() - 4);
	    	
	    	//读文件14
	    	szSelCmd2 = "90BD0000070E00000000000000";
	    	szRsp = nfcOperator.sendApdu(szSelCmd2);
	    	if (!isSwSucc(szRsp) || szRsp.length() < 10) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;
			}
	    	
	    	CardDataDesfire.FILE14_SALE = szRsp.substring(0, szRsp.length() - 4);
	    	
	    	//读文件15
	    	szSelCmd2 = "90bd0000070f00000000000000";
	    	szRsp = nfcOperator.sendApdu(szSelCmd2);
	    	if (!isSwSucc(szRsp) || szRsp.length() < 10) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;
			}
	    	
	    	CardDataDesfire.FILE15_ISSUER = szRsp.substring(0, szRsp.length() - 4);
	    	// Read from the raw reply at the same offsets as FILE15_ISSUER, because trimming
	    	// removed only the tail. aliasCode overlaps these twelve characters.
	    	cardNumber = szRsp.substring(50, 62);
	    	CardDataCommon.CARD_cardNumber = cardNumber;
	    	CardDataCommon.aliasCode = CardDataDesfire.FILE15_ISSUER.substring(46, 62);
	    	CardDataCommon.cardType = "4";
	    	CardDataCommon.cityCode = CardDataDesfire.FILE15_ISSUER.substring(4, 8);//资金清算码
	    	CardDataCommon.cardIssuerCode = CardDataDesfire.FILE15_ISSUER.substring(9, 12);//发卡方编码
	    	// The last part is the decimal value of eight hex characters, so "0000ABCD" gives
	    	// 43981 and psgnCode has no fixed length. cashWithdraw builds rechargeSeq from
	    	// psgnCode.
	    	CardDataCommon.psgnCode = CardDataCommon.cardIssuerCode + "40000" + Integer.parseInt(CardDataDesfire.FILE15_ISSUER.substring(12, 20), 16);
	    	
	    	String f14_03_00 = CardDataDesfire.FILE14_SALE.substring(0, 8);
	    	String f14_05_00 = CardDataDesfire.FILE14_SALE.substring(38, 40);
	    	String f13_00_00 = CardDataDesfire.FILE13_HOLDER.substring(0, 2);
	    	String f13_01_00 = CardDataDesfire.FILE13_HOLDER.substring(2, 22);
	    	CardDataCommon.ValidDate = CardDataDesfire.FILE01_VALUE_LOADING.substring(0, 8);
	    	String f05_05_00 = CardDataDesfire.FILE05_BLACKLIST.substring(0, 2);

	    	// Flag "00000001" submits only the validity date. Any other value, including the
	    	// default "", submits all fields. Both forms hold seven pipe-separated fields, with
	    	// the sixth empty or "NULL".
	    	if (mCheckFlag.equalsIgnoreCase("00000001"))
	    	{
	    		//只提交有效期，其余字段填NULL
	    		CardDataCommon.initDatades = "NULL|NULL|NULL|NULL|" + CardDataCommon.ValidDate + "|NULL|NULL";
	    	}
	    	else {
	    		CardDataCommon.initDatades = f14_03_00 + "|" + f14_05_00 + "|" + f13_00_00 + "|" + f13_01_00 + "|" + CardDataCommon.ValidDate + "||" + f05_05_00;
	    	}

	    	LogUtil.d("NanJingCardReader", "desfire,CardDataCommon.initDatades:" + CardDataCommon.initDatades);

	    	HttpHelper hh = new HttpHelper(handlerInfoCheck);
	    	hh.doRequest(AppJsonUtil.getCardInfoCheckReqInfo(11, CardDataCommon.initDatades));

		} catch (Exception e) {
			this.errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
		}
    	
    }

    public void cardInfoCheck(String businessData) {
    	
		Gson gson = new Gson();
		
		// Exceptions only set errorMsg and no callback fires. A reply without a business part is
		// one such case.
		try {
			RespInfo<CardInfoCheckBusiRespInfo> respInfo = gson.fromJson(businessData, new TypeToken<RespInfo<CardInfoCheckBusiRespInfo>>(){}.getType());

			// Any operationResult other than "10000" fails, with the server's description as the
			// message.
			if ((respInfo.getBusiness().getOperationResult() == null) || (!respInfo.getBusiness().getOperationResult().equalsIgnoreCase("10000"))) {
				operatorCallback.onFail(-3,  new Exception(respInfo.getBusiness().getOperationDes()));
				return ;
			}
			
			// resumeType "2" reports "0" and "0" reports "1". Only "1" starts a repair, and that
			// path treats every CARD_TYPE other than 2 as Desfire.
			String resumeType = respInfo.getBusiness().getResumeType();
			
			if (resumeType == null) {
				operatorCallback.onFail(-3,  new Exception("服务器返回错误！"));
				return ;
			} else if (resumeType.equalsIgnoreCase("2")) {
				operatorCallback.onSuccess("0");
			} else if (resumeType.equalsIgnoreCase("1")) {
				String sensitiveData = respInfo.getBusiness().getSensitiveData();
				
				if (sensitiveData == null) {
					operatorCallback.onFail(-3,  new Exception("服务器返回错误！"));
					return ;
				}
				
				if (CardDataCommon.CARD_TYPE == 2) {
					cpuCardResume(sensitiveData);
				} else {
					desfireCardResume(sensitiveData);
				}
				
			} else if (resumeType.equalsIgnoreCase("0")) {
				operatorCallback.onSuccess("1");
			} else {
				operatorCallback.onFail(-3,  new Exception("服务器返回错误！"));
			}
			
			
		} catch (Exception e) {
			this.errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
		}
    	
    }

	//CPU卡修复
  	boolean file19_ResumeFlag = false;
  	boolean file15_ResumeFlag = false;
  	boolean file16_ResumeFlag = false;
  	boolean file17_ResumeFlag = false;
  	String updateBinApdu = "";

  	
  	private int file_Resume_Num = 0;
  	
  	private void cpuCardResume (String businessData) {
 
		// Cleared first so that flags from an earlier repair do not cause writes in this one.
		file19_ResumeFlag = false;
	  	file15_ResumeFlag = false;
	  	file16_ResumeFlag = false;
	  	file17_ResumeFlag = false;
  		
  		// Any exception in the repair is swallowed without a callback, including a cached file
  		// shorter than a patch offset.
  		try {
			String sensitiveData = DataChange.nanJingAesEnc(businessData);
			ShowLog("sensitiveData:" + sensitiveData);
			// String.split drops trailing empty strings. A reply that ends in empty fields yields
			// fewer than nine elements and is rejected as a server error.
			String[] newSenDatas = sensitiveData.split("\\|");
			//[file19F104, file19F102, 补贴类型, 交易限额, file15F101, file15F104, file15F105, file16F102, file17数据]

			if (newSenDatas.length != 9) {
				LogUtil.d("NanJingCardReader", "CPU卡修复，SensitiveData返回不是9个字符串，服务器返回有误");
				operatorCallback.onFail(-3,  new Exception("服务器返回错误！"));
				return ;
			}

			// A field patches the cached file only when it is non-empty, not "NULL" and of the
			// exact length. Every patch offset must stay inside the prefix that the update command
			// below writes: 84, 56, 110 and 20 hex characters for files 19, 15, 16 and 17.
			String file19F104 = newSenDatas[0];
			String file19F102 = newSenDatas[1];
			String akfl = newSenDatas[2]; //补贴类型
			String trxl = newSenDatas[3]; //交易限额
			String file15F101 = newSenDatas[4];
			String file15F104 = newSenDatas[5];
			String file15F105 = newSenDatas[6];
			String file16F102 = newSenDatas[7];
			String file17_FID0_Data = newSenDatas[8];
			
			//修复19
			if (!file19F104.isEmpty() && !file19F104.equalsIgnoreCase("NULL") && (file19F104.length() == 2)) {
				file19_ResumeFlag = true;
				CardDataCpu.FID19_MANAGE = CardDataCpu.FID19_MANAGE.substring(0, 78) + file19F104 +CardDataCpu.FID19_MANAGE.substring(80);
			}
			if (!file19F102.isEmpty() && !file19F102.equalsIgnoreCase("NULL") && (file19F102.length() == 4)) {
				file19_ResumeFlag = true;
				CardDataCpu.FID19_MANAGE = CardDataCpu.FID19_MANAGE.substring(0, 80) + file19F102 +CardDataCpu.FID19_MANAGE.substring(84);
			}
			
			//修复17
			if (!file17_FID0_Data.isEmpty() && !file17_FID0_Data.equalsIgnoreCase("NULL") && (file17_FID0_Data.length() == 4)) {
				file17_ResumeFlag = true;
				CardDataCpu.FID17_MANAGE_INFO = CardDataCpu.FID17_MANAGE_INFO.substring(0, 16) + file17_FID0_Data +CardDataCpu.FID17_MANAGE_INFO.substring(20);
			}
			
			//修复15
			if (!akfl.isEmpty() && !akfl.equalsIgnoreCase("NULL") && (akfl.length() == 2)) {
				file15_ResumeFlag = true;
				CardDataCpu.FID15_COMMON = CardDataCpu.FID15_COMMON.substring(0, 18) + akfl +CardDataCpu.FID15_COMMON.substring(20);
			}
			if (!trxl.isEmpty() && !trxl.equalsIgnoreCase("NULL") && (trxl.length() == 8)) {
				file15_ResumeFlag = true;
				CardDataCpu.FID15_COMMON = CardDataCpu.FID15_COMMON.substring(0, 40) + trxl +CardDataCpu.FID15_COMMON.substring(48);
			}
			
			if (!file15F101.isEmpty() && !file15F101.equalsIgnoreCase("NULL") && (file15F101.length() == 8)) {
				file15_ResumeFlag = true;
				CardDataCpu.FID15_COMMON = CardDataCpu.FID15_COMMON.substring(0, 48) + file15F101 +CardDataCpu.FID15_COMMON.substring(56);
			}
			
			//修复16
			if (!file15F104.isEmpty() && !file15F104.equalsIgnoreCase("NULL") && (file15F104.length() == 40)) {
				file16_ResumeFlag = true;
				CardDataCpu.FID16_BASIC_INFO = CardDataCpu.FID16_BASIC_INFO.substring(0, 4) + file15F104 +CardDataCpu.FID16_BASIC_INFO.substring(44);
			}
			if (!file15F105.isEmpty() && !file15F105.equalsIgnoreCase("NULL") && (file15F105.length() == 64)) {
				file16_ResumeFlag = true;
				CardDataCpu.FID16_BASIC_INFO = CardDataCpu.FID16_BASIC_INFO.substring(0, 44) + file15F105 +CardDataCpu.FID16_BASIC_INFO.substring(108);
			}
			if (!file16F102.isEmpty() && !file16F102.equalsIgnoreCase("NULL") && (file16F102.length() == 2)) {
				file16_ResumeFlag = true;
				CardDataCpu.FID16_BASIC_INFO = CardDataCpu.FID16_BASIC_INFO.substring(0, 108) + file16F102 +CardDataCpu.FID16_BASIC_INFO.substring(110);
			}
	
			
    		// Only the first flagged file is written per call, in the order 19, 15, 16, 17.
    		// file_Resume_Num records which one this write covers, and the other flags stay set.
    		if (file19_ResumeFlag) {
    			file_Resume_Num = 19;
    			updateBinApdu = "04D699002E" + CardDataCpu.FID19_MANAGE.substring(0, 84);
    			cpu_file_Resume(this.updateBinApdu);
    		} else if (file15_ResumeFlag) {
    			file_Resume_Num = 15;
    			updateBinApdu = "04D6950020" + CardDataCpu.FID15_COMMON.substring(0, 56);
    			cpu_file_Resume(this.updateBinApdu);
    		} else if (file16_ResumeFlag) {
    			file_Resume_Num = 16;
    			updateBinApdu = "04D696003B" + CardDataCpu.FID16_BASIC_INFO.substring(0, 110);
    			cpu_file_Resume(this.updateBinApdu);
    		} else if (file17_ResumeFlag) {
    			file_Resume_Num = 17;
    			updateBinApdu = "04D697000E" + CardDataCpu.FID17_MANAGE_INFO.substring(0, 20);
    			cpu_file_Resume(this.updateBinApdu);
    		} else {
    			//无需修复
    			file_Resume_Num = 0;
    			operatorCallback.onSuccess("0");
    			return ;
    		}
    			
		} catch(Exception e) {
			
		}

  	}
  	
  	private void cpu_file_Resume (String binApdu) {
  		
  		//获取random数
  		String getRandomCmd = "0084000004";
  		String rndReturn = nfcOperator.sendApdu(getRandomCmd);
  		if (!isSwSucc(rndReturn)) {
  			operatorCallback.onFail(-2, new Exception("get cheallenge 失败！"));
			return ;
  		}
  		
  		// The first four bytes of the reply are the card's challenge. The server gets it with the
  		// update command to produce a MAC, and handlerCpuCheck receives the result.
  		String challengeData = rndReturn.substring(0, 8);

  		
  		//获取mac
  		HttpHelper hh = new HttpHelper(handlerCpuCheck);
	    hh.doRequest(AppJsonUtil.getWriteMacReqInfo(13, challengeData, binApdu));

  		
  	}

}
