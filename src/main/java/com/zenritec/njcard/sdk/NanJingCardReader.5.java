package com.zenritec.njcard.sdk;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenritec.njcard.sdk.carddata.CardDataCommon;
import com.zenritec.njcard.sdk.carddata.CardDataCpu;
import com.zenritec.njcard.sdk.carddata.CardDataDesfire;
import com.zenritec.njcard.sdk.response.GetWriteMacBusiRespInfo;
import com.zenritec.njcard.sdk.response.KeyApplyBusiRespInfo;
import com.zenritec.njcard.sdk.response.RespInfo;
import com.zenritec.njcard.sdk.utils.AppJsonUtil;
import com.zenritec.njcard.sdk.utils.DataChange;
import com.zenritec.njcard.sdk.utils.LogUtil;

import java.lang.reflect.Type;

@SuppressLint("NewApi")
public class NanJingCardReader {

	/**
	 * 定义卡操作过程接口
	 */
	private NanJingCardCallback operatorCallback;
	
	/**
	 * 定义与南京市卡交互的对象
	 */
	CardOperator nfcOperator;

	/**
	 * 定义写卡文件的标志量
	 */
	boolean file15_ResumeFlag = false;
	boolean file16_ResumeFlag = false;
	boolean file17_ResumeFlag = false;
	String updateBinApdu = "";
	private int file_Resume_Num = 0;
	
	boolean file01_ResumeFlag = false;
	boolean file05_ResumeFlag = false;
	boolean file13_ResumeFlag = false;
	boolean file14_ResumeFlag = false;
	boolean file02_App3_ResumeFlag = false;

	/**
	 * 定义返回的卡片错误信息
	 */
	private String errorMsg;

	/**
	 * Handles the server reply for one CPU-card file write: appends the returned MAC to the
	 * pending update command, sends it, then moves to the next flagged file. Files go in the order
	 * 15, 16, 17, one server round trip each. A reply succeeds only when its result code is
	 * "10000", compared ignoring case.
	 */
	public void cpuInfoCheck(String result) {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<RespInfo<GetWriteMacBusiRespInfo>>() {
			}.getType();
			RespInfo<GetWriteMacBusiRespInfo> resp = gson.fromJson(result, type);
			if (resp.getBusiness().getOperationResult() == null
					|| !resp.getBusiness().getOperationResult().equalsIgnoreCase("10000")) {
				operatorCallback.onFail(-3, new Exception(resp.getBusiness().getOperationDes()));
				return;
			}			
			String sensitiveData=resp.getBusiness().getSensitiveData();
			if (sensitiveData == null) {
				operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
				return;
			}

			String sensitiveData_decrypt=DataChange.nanJingAesEnc(sensitiveData);
			// Only the first 8 hex chars (4 bytes) of the decrypted data are used as the MAC.
			ShowLog("sensitiveData length:"+sensitiveData_decrypt.length());
			String sensitiveData_mac=sensitiveData_decrypt.substring(0, 8);
			
			// updateBinApdu must already hold the command built for the current file, with the MAC
			// appended last.
			String resume1_RetApdu = nfcOperator.sendApdu(updateBinApdu+sensitiveData_mac);
			if (!isSwSucc(resume1_RetApdu)) {
				operatorCallback.onFail(-2,
						new Exception("cpu card update data 失败！"));
				return;
			}
			
			// 0x13 is 19 decimal, so this branch is separate from the 15, 16 and 17 states below.
			if (file_Resume_Num == 0x13) {
				if (file15_ResumeFlag) {
					file_Resume_Num = 15;
					// 56 hex chars are 28 bytes; with the 4-byte MAC that gives the length byte
					// 0x20 (32).
					updateBinApdu = "04D6950020" + CardDataCpu.FID15_COMMON.substring(0, 56);
					cpu_file_Resume(updateBinApdu);	
				} else if (file16_ResumeFlag) {
					file_Resume_Num = 16;
					// 110 hex chars are 55 bytes; with the 4-byte MAC that gives 0x3B (59).
					updateBinApdu = "04D696003B" + CardDataCpu.FID16_BASIC_INFO.substring(0, 110);
					cpu_file_Resume(updateBinApdu);
				} else if (file17_ResumeFlag) {
					file_Resume_Num = 17;
					// 20 hex chars are 10 bytes; with the 4-byte MAC that gives 0x0E (14).
					updateBinApdu = "04D697000E" + CardDataCpu.FID17_MANAGE_INFO.substring(0, 20);
					cpu_file_Resume(updateBinApdu);
				} else {
	    			// 写数据完成
					file_Resume_Num = 0;
					operatorCallback.onSuccess("1");
				}
			} else if (file_Resume_Num == 15) {
				if (file16_ResumeFlag) {
					file_Resume_Num = 16;
					updateBinApdu = "04D696003B" + CardDataCpu.FID16_BASIC_INFO.substring(0, 110);
					cpu_file_Resume(updateBinApdu);
				} else if (file17_ResumeFlag) {
					file_Resume_Num = 17;
					updateBinApdu = "04D697000E" + CardDataCpu.FID17_MANAGE_INFO.substring(0, 20);
					cpu_file_Resume(updateBinApdu);
				} else {
	    			// 写数据完成
					file_Resume_Num = 0;
					operatorCallback.onSuccess("1");
				}
			} else if (file_Resume_Num == 16) {
				if (file17_ResumeFlag) {
					file_Resume_Num = 17;
					updateBinApdu = "04D697000E" + CardDataCpu.FID17_MANAGE_INFO.substring(0, 20);
					cpu_file_Resume(updateBinApdu);
				} else {
					// 写数据完成
					file_Resume_Num = 0;
					operatorCallback.onSuccess("1");
				}
			} else if (file_Resume_Num == 17) {
    			// 写数据完成
				operatorCallback.onSuccess("1");
			} else {
				// 写数据完成
	            operatorCallback.onSuccess("1");
			}
		} catch (Exception e) {
			// Any exception only sets errorMsg, and no callback is invoked.
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
		}
	}	
	
	/**
	 * Splits the decrypted server data into 7 '|'-separated fields and patches the matching
	 * DESFire file templates. An empty or "NULL" field, or one of the wrong length, leaves its
	 * template unchanged.
	 */
	private void desfireCardResume(String str) {
		
		// Flags are cleared first so that a previous run cannot trigger writes.
		file01_ResumeFlag = false;
		file05_ResumeFlag = false;
		file13_ResumeFlag = false;
		file14_ResumeFlag = false;
		file02_App3_ResumeFlag = false;
		
		try {
		    String SensitiveDataStr = "";
		    SensitiveDataStr = DataChange.nanJingAesEnc(str);
		    ShowLog("sensitiveData length:"+SensitiveDataStr.length());
		    
		    String[] strArray = null;
	    	// split drops trailing empty strings, so an empty last field yields fewer than 7 parts
	    	// and is rejected.
	    	strArray = SensitiveDataStr.split("\\|");
	    	LogUtil.d("NanJingCardReader", "长度："+strArray.length);
	    	if(strArray.length == 7){}
	    	else{
	    		LogUtil.d("NanJingCardReader", "Desfire卡修复，SensitiveData返回不足7个字符，服务器返回有误!：" + "长度："+strArray.length);
	    		operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
	    		return;
	    	}

	    	String LOSS_CT_Card 	 	= "";
	    	String PURSE_STS_Card	 	= "";
	    	String HLD_CITY_CD_Card	 	= "";
	    	String HLD_IDNO_Card		= "";
	    	String CARD_BLK_VER_CT_Card	= "";
	    	String BLM_Card 		 	= "";
	    	
	    	LOSS_CT_Card = strArray[0];
	    	PURSE_STS_Card = strArray[1];
	    	HLD_CITY_CD_Card = strArray[2];
	    	HLD_IDNO_Card = strArray[3];
	    	// Stored in the shared field before it is validated.
	    	CardDataCommon.ValidDate = strArray[4];
	    	CARD_BLK_VER_CT_Card = strArray[5];
	    	BLM_Card = strArray[6];
	    	            	
			if(!LOSS_CT_Card.isEmpty() && !LOSS_CT_Card.equalsIgnoreCase("NULL")
					&& LOSS_CT_Card.length() == 8) {
				file14_ResumeFlag = true;
				CardDataDesfire.FILE14_SALE = LOSS_CT_Card + CardDataDesfire.FILE14_SALE.substring(8); // 电子钱包（前4个字节）
			}
			
			if(!PURSE_STS_Card.isEmpty() && !PURSE_STS_Card.equalsIgnoreCase("NULL")
				   	 && PURSE_STS_Card.length() == 2)	{
				file14_ResumeFlag = true;
				// The purse status replaces hex chars 38-39 (byte 19) of FILE14_SALE.
				CardDataDesfire.FILE14_SALE = CardDataDesfire.FILE14_SALE.substring(0, 38) + PURSE_STS_Card + CardDataDesfire.FILE14_SALE.substring(40); // 电子钱包状态
			}
				
			if(!HLD_CITY_CD_Card.isEmpty() && !HLD_CITY_CD_Card.equalsIgnoreCase("NULL")
				   	 && HLD_CITY_CD_Card.length() == 2)	{
				file13_ResumeFlag = true;
				CardDataDesfire.FILE13_HOLDER = HLD_CITY_CD_Card + CardDataDesfire.FILE13_HOLDER.substring(2); // 城市编码
			}
			
			if(!HLD_IDNO_Card.isEmpty() && !HLD_IDNO_Card.equalsIgnoreCase("NULL")
				   	 && HLD_IDNO_Card.length() == 20)	{
				file13_ResumeFlag = true;
				// The 20-char ID number replaces hex chars 2-21 of FILE13_HOLDER.
				CardDataDesfire.FILE13_HOLDER = CardDataDesfire.FILE13_HOLDER.substring(0, 2) + HLD_IDNO_Card + CardDataDesfire.FILE13_HOLDER.substring(22); // 证件号码
			}
			
			if(!CardDataCommon.ValidDate.isEmpty() && !CardDataCommon.ValidDate.equalsIgnoreCase("NULL")
				   	 && CardDataCommon.ValidDate.length() == 8)	{
				file01_ResumeFlag = true;
				CardDataDesfire.FILE01_VALUE_LOADING =  CardDataCommon.ValidDate + CardDataDesfire.FILE01_VALUE_LOADING.substring(8); // 有效期终止日期
			}
			
			// Because && binds tighter than ||, this is true when the block version is empty,
			// "NULL" or not 4 chars long, or when BLM is a valid 2-char value.
			if(CARD_BLK_VER_CT_Card.isEmpty() || CARD_BLK_VER_CT_Card.equalsIgnoreCase("NULL") || CARD_BLK_VER_CT_Card.length() != 4
					|| !BLM_Card.isEmpty() && !BLM_Card.equalsIgnoreCase("NULL") && BLM_Card.length() == 2)	{
				file05_ResumeFlag = true;
				CardDataDesfire.FILE05_BLACKLIST = BLM_Card + CardDataDesfire.FILE05_BLACKLIST.substring(2); // 标记码
			}
			
			// The blacklist repair runs and commits under its own key before the recharge-key pass
			// starts.
			if(file05_ResumeFlag) { // 黑名单修复
				String desfireConsumeKey = nfcOperator.sendApdu("900A0000010100");
		        if(!isSwSucc(desfireConsumeKey)){
		        	operatorCallback.onFail(-2, new Exception("Authenticate1失败！"));
		        	return;
		        }
		        
				// Only the first 16 hex chars (8 bytes) of the reply are sent with the key
				// request.
				desfireConsumeKey = desfireConsumeKey.substring(0, 16);
				// The key version is hex chars 22-29 of FILE15_ISSUER.
				String keyVersion = CardDataDesfire.FILE15_ISSUER.substring(22, 30);
				HttpHelper actionHttp  = new HttpHelper(handlerDesfireInfoCheckConsumeKey);
				actionHttp.doRequest(AppJsonUtil.getKeyApplyReqInfo(10, "2", CardDataCommon.CARD_UID, keyVersion, desfireConsumeKey));
			} else {
				desfireCardResume_RechargeKey();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 需修复 file01/file13/file14 时先做充值密钥认证并申请密钥，否则直接返回成功
	 */
	private void desfireCardResume_RechargeKey() {
		if (file01_ResumeFlag || file13_ResumeFlag || file14_ResumeFlag) {
			String desfireRechargeKey = nfcOperator.sendApdu("900A0000010200");
	        if(!isSwSucc(desfireRechargeKey)){
	        	operatorCallback.onFail(-2, new Exception("Authenticate1失败！"));
	        	return;
	        }
	        
			desfireRechargeKey = desfireRechargeKey.substring(0, 16);
			String keyVersion = CardDataDesfire.FILE15_ISSUER.substring(22, 30);
			HttpHelper actionHttp  = new HttpHelper(handlerDesfireInfoCheckRechargeKey);
			actionHttp.doRequest(AppJsonUtil.getKeyApplyReqInfo(10, "0", CardDataCommon.CARD_UID, keyVersion, desfireRechargeKey));
		} else {
			operatorCallback.onSuccess("1");
		}
	}	
	
	public void desfireInfoCheckRechargeKey(String result) {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<RespInfo<KeyApplyBusiRespInfo>>() {
			}.getType();
			RespInfo<KeyApplyBusiRespInfo> resp = gson.fromJson(result, type);
			if (resp.getBusiness().getOperationResult() == null
					|| !resp.getBusiness().getOperationResult().equalsIgnoreCase("10000")) {
				operatorCallback.onFail(-3, new Exception(resp.getBusiness().getOperationDes()));
				return;
			} 
			String rechargeKey = resp.getBusiness().getSensitiveData();
			if (rechargeKey == null) {
				operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
				return;
			}
			String rechargeKey_decrypt = DataChange.nanJingAesEnc(rechargeKey);
			ShowLog("sensitiveData length:"+rechargeKey_decrypt.length());
			String desfireRechargeKey = rechargeKey_decrypt.substring(0, 32);
			// Needs at least 65 chars, and char 32 is skipped.
			String desfireRechargeKeyForReStore = rechargeKey_decrypt.substring(33, 65)+rechargeKey_decrypt.substring(33, 49);	
			String recharge_Authenticate2 = nfcOperator.sendApdu("90AF000010" + desfireRechargeKey + "00");
			if(!isSwSucc(recharge_Authenticate2)){
				operatorCallback.onFail(-2, new Exception("Authenticate2失败！"));
				return;
			}
			
			ShowLog("desfireRechargeKeytemp length:"+desfireRechargeKeyForReStore.length());
			
			if (file01_ResumeFlag) {
	        	// The length 0x31 (49) is 7 header bytes plus 42 data bytes, so after the check
	        	// code FILE01_VALUE_LOADING must be 84 hex chars.
	        	CardDataDesfire.FILE01_VALUE_LOADING = CardDataDesfire.FILE01_VALUE_LOADING.substring(0, 82) + DataChange.getCheckCode(CardDataDesfire.FILE01_VALUE_LOADING.substring(0, 82));
	        	String Write_Result = nfcOperator.sendApdu("903D000031010000002A0000" + CardDataDesfire.FILE01_VALUE_LOADING + "00");
				if(!isSwSucc(Write_Result)){
					operatorCallback.onFail(-2, new Exception("修复file01写卡失败！"));
					return;
				}
			}
			
			if (file13_ResumeFlag) { // 持卡人数据
	        	// The length 0x17 (23) is 7 header bytes plus 16 data bytes, which is why 32 hex
	        	// chars are taken.
	        	String Write_Result = nfcOperator.sendApdu("903D0000170D000000100000" + CardDataDesfire.FILE13_HOLDER.substring(0, 32) + "00");
				if(!isSwSucc(Write_Result)){
					operatorCallback.onFail(-2, new Exception("修复file13写卡失败！"));
					return;
				}
			}

			if (file14_ResumeFlag) {
	        	// The length 0x1F (31) is 7 header bytes plus 24 data bytes, so the 46 chars plus
	        	// the check code must total 48.
	        	CardDataDesfire.FILE14_SALE = CardDataDesfire.FILE14_SALE.substring(0, 46) + DataChange.getCheckCode(CardDataDesfire.FILE14_SALE.substring(0, 46));
	        	String Write_Result = nfcOperator.sendApdu("903D00001F0E000000180000" + CardDataDesfire.FILE14_SALE + "00");
				if(!isSwSucc(Write_Result)){
					operatorCallback.onFail(-2, new Exception("修复file14写卡失败！"));
					return;
				}
			}
			
			// Commits all writes made in this session. Without it, the file writes above do not
			// take effect on the card.
			String Write_Result = nfcOperator.sendApdu("90C7000000");
			if(!isSwSucc(Write_Result)){
				operatorCallback.onFail(-2, new Exception("修复写卡提交失败！"));
				return;
			}
			
    		// 写数据完成
            operatorCallback.onSuccess("1");
    		
		} catch (Exception e) {
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
		}
	}
	
	public void desfireInfoCheckConsumeKey(String result) {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<RespInfo<KeyApplyBusiRespInfo>>() {
			}.getType();
			RespInfo<KeyApplyBusiRespInfo> resp = gson.fromJson(result, type);
			if (resp.getBusiness().getOperationResult() == null
					|| !resp.getBusiness().getOperationResult().equalsIgnoreCase("10000")) {
				operatorCallback.onFail(-3, new Exception(resp.getBusiness().getOperationDes()));
				return;
			}
			
			String rechargeKey = resp.getBusiness().getSensitiveData();
			if (rechargeKey == null) {
				operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
				return;
			}
			String rechargeKey_decrypt = DataChange.nanJingAesEnc(rechargeKey);
			ShowLog("sensitiveData length:"+rechargeKey_decrypt.length());
			String desfireRechargeKey = rechargeKey_decrypt.substring(0, 32);
			String desfireRechargeKeyForReStore = rechargeKey_decrypt.substring(33, 65)+rechargeKey_decrypt.substring(33, 49);	
			String consume_Authenticate2 = nfcOperator.sendApdu("90AF000010" + desfireRechargeKey + "00");
			if(!isSwSucc(consume_Authenticate2)){
				operatorCallback.onFail(-2, new Exception("Authenticate2失败！"));
				return;
			}
			
			ShowLog("desfireConsumeKeytemp length:"+desfireRechargeKeyForReStore.length());
			// FILE05_BLACKLIST 黑名单
        	CardDataDesfire.FILE05_BLACKLIST = CardDataDesfire.FILE05_BLACKLIST.substring(0, 42) + DataChange.getCheckCode(CardDataDesfire.FILE05_BLACKLIST.substring(0, 42));
        	String Write_Result = nfcOperator.sendApdu("903D00001D05000000160000" + CardDataDesfire.FILE05_BLACKLIST + "00");
			if(!isSwSucc(Write_Result)){
				operatorCallback.onFail(-2, new Exception("黑名单修复写卡失败！"));
				return;
			}		
			
    		Write_Result = nfcOperator.sendApdu("90C7000000");
			if(!isSwSucc(Write_Result)){
				operatorCallback.onFail(-2, new Exception("黑名单修复写卡提交失败！"));
				return;
			}	
    		
			// Continues with the recharge-key files, which report success when none are flagged.
			desfireCardResume_RechargeKey();
		} catch(Exception e) {
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
		}
	}	
}
