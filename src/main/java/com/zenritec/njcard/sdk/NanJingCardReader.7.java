package com.zenritec.njcard.sdk;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenritec.njcard.sdk.carddata.CardDataCommon;
import com.zenritec.njcard.sdk.carddata.CardDataDesfire;
import com.zenritec.njcard.sdk.response.CashWithdrawDesfireBusiRespInfo;
import com.zenritec.njcard.sdk.response.ConsumeKeyBusiRespInfo;
import com.zenritec.njcard.sdk.response.DesfireRechargeBusiRespInfo;
import com.zenritec.njcard.sdk.response.RespInfo;
import com.zenritec.njcard.sdk.utils.AppJsonUtil;
import com.zenritec.njcard.sdk.utils.DataChange;
import com.zenritec.njcard.sdk.utils.LogUtil;

import java.lang.reflect.Type;

/**
 * Runs card operations through nfcOperator and reports through operatorCallback or
 * nanjingCardFlushes/nanjingCardBlend. Flows share static state in CardDataCommon and
 * CardDataDesfire, so order matters: desfireConsumeKey sets CardDataCommon.oldBalance, which the
 * withdraw and recharge flows compare against.
 */
@SuppressLint("NewApi")
public class NanJingCardReader {

    CardOperator nfcOperator;

    /**
     * FLAG_1 is passed where a gray record is seen or a test switch stops before commit; FLAG_0
     * everywhere else.
     */
    private static String FLAG_0 = "0";
    private static String FLAG_1 = "1";

    private String cardBalance;
    private String errorMsg;

    private boolean successed = false;
    long currentDateTimes;

    String TAC = "";
    String mac2;

    /**
     * Not final; changing its contents changes every MAC computed with it.
     */
    byte[] IV_V = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * 1 selects the blacklist lock path in desfireConsumeKey; any other value reads balance and
     * sequence.
     */
    private int consume_Key_Type = 0;//默认普通充值

    private NanJingCardCallback operatorCallback;

    /**
     * Debits the recharge amount, writes a transaction record, advances the sequence, commits and
     * rereads the balance. Exceptions here only set errorMsg; no callback fires.
     */
    public void desfireCashWithdraw(String businessSerializable) {
        Type springInfoType;
        RespInfo busiRespInfo;//获得一般参数
        try {
            Gson gson = new Gson();
            springInfoType = new TypeToken<RespInfo<CashWithdrawDesfireBusiRespInfo>>() {
            }.getType();//用于指定泛型类
            busiRespInfo = gson.fromJson(businessSerializable, springInfoType);
            // Any result other than "10000", including a missing one, fails with -3 and the
            // server's description.
            if (((CashWithdrawDesfireBusiRespInfo) busiRespInfo.getBusiness()).getOperationResult() == null || !((CashWithdrawDesfireBusiRespInfo) busiRespInfo.getBusiness()).getOperationResult().equalsIgnoreCase("10000")) {
                operatorCallback.onFail(-3, new Exception(((CashWithdrawDesfireBusiRespInfo) busiRespInfo.getBusiness()).getOperationDes()));
                return;
            }

            String sensitiveData = ((CashWithdrawDesfireBusiRespInfo) busiRespInfo.getBusiness()).getSensitiveData();

            if (sensitiveData == null) {
                operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
                return;
            }

            sensitiveData = DataChange.nanJingAesEnc(sensitiveData);
            String desfireRandN3 = sensitiveData.substring(0, 32);
            // Chars 33-64 give a 16-byte key; appending its first 8 bytes yields the 24-byte
            // K1|K2|K1 form for 3DES. Char 32 is skipped.
            String desfireConsumeKeytemp = sensitiveData.substring(33, 65) + sensitiveData.substring(33, 49);
            // Lc 0x10 = 16 bytes, the 32 hex chars of desfireRandN3.
            String auth2 = "90AF000010" + desfireRandN3 + "00";
            String sw = nfcOperator.sendApdu(auth2);
            if (!isSwSucc(sw)) {
                errorMsg = "Authenticate2失败！";
                nanjingCardFlushes(FLAG_0);
                return;
            }
            // Test switch: stop after authentication without debiting.
            if(Config.TestCardFlushes == 1){
                nanjingCardFlushes(FLAG_0);
                return;
            }

            String cmd;
            /*钱包减值*/
            String rechargeMoney = CardDataCommon.rechargeValue;

            byte[] desfireConsumeKeytempHexBytes = DataChange.HexStringToByteArray(desfireConsumeKeytemp);
            // rechargeValue must be 8 hex chars (4 bytes, little-endian); with 8 zero chars it
            // forms one 8-byte block, so the CBC output is one block and its first 4 bytes are the
            // MAC.
            String rechargeCashwithdrawData = rechargeMoney + "00000000";

            byte[] megBCDEncData = DataChange.HexStringToByteArray(rechargeCashwithdrawData);
            byte[] encData = DataChange.des3EncodeCBC(desfireConsumeKeytempHexBytes, new byte[]{0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,}, megBCDEncData);
            String macString1 = DataChange.bytesToHexString(encData);
            ShowLog("macString1:" + macString1);

            String sDebitSVC = macString1.substring(0, 8);
            // Lc 09 = byte 00, 4-byte amount, 4-byte MAC.
            cmd = "90DC00000900" + rechargeMoney + sDebitSVC + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "钱包减值失败";
                nanjingCardFlushes(FLAG_0);
                return;
            }

            //添加交易信息
            String tradingTimes = "00000000".substring(0, 8 - Long.toHexString(currentDateTimes).length()) + Long.toHexString(currentDateTimes);
            // 6 fixed bytes + 4 time + 1 + 4 amount = 15 bytes; the check code must add exactly
            // one byte to reach the 16 declared below.
            String FFF7File = "21" + "00" + "01" + "03" + "79" + "92" + tradingTimes + "00" + rechargeMoney;
            FFF7File += DataChange.getCheckCode(FFF7File);

            // Lc 0x17 = 23 = file 04, offset 000000, length 100000 (16, little-endian), then the
            // 16-byte record.
            cmd = "903b000017" + "04000000100000" + FFF7File + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "钱包减值失败";
                nanjingCardFlushes(FLAG_0);
                return;
            }

            // Debits 1 from file 03. The sequence is read as 0xFFFFFFFF minus this value, so each
            // debit of 1 raises it by one.
            String mac2data = "0100000000000000";
            encData = DataChange.des3EncodeCBC(desfireConsumeKeytempHexBytes, IV_V, DataChange.HexStringToByteArray(mac2data));
            String macString2 = DataChange.bytesToHexString(encData);
            ShowLog("macString2:" + macString2);
            cmd = "90DC000009" + "03" + "01000000" + macString2.substring(0, 8) + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "钱包减值失败";
                nanjingCardFlushes(FLAG_0);
                return;
            }
            if(Config.TestGrayTarns == 1){
                nanjingCardFlushes(FLAG_1);
                return;
            }
            // Status not checked; the balance read after it decides the outcome.
            cmd = "90C7000000";
            sw = nfcOperator.sendApdu(cmd);

            //钱包余额
            cmd = "906C0000" + "0100" + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                // A status ending in "ffff" is reported as a gray record with FLAG_1; other
                // failures with FLAG_0.
                if(sw.endsWith("ffff")){//判断是否为灰记录
                    nanjingCardFlushes(FLAG_1);
                }else{
                    nanjingCardFlushes(FLAG_0);
                }
                return;
            }
            // Bytes are little-endian: "10270000" -> "00002710" -> 10000. Integer.parseInt rejects
            // values of 0x80000000 and up.
            CardDataCommon.newBalance = Integer.parseInt(sw.substring(6, 8)
                    + sw.substring(4, 6)
                    + sw.substring(2, 4)
                    + sw.substring(0, 2), 16) + "";
            // An unchanged balance means the debit did not take effect.
            if(CardDataCommon.newBalance.equalsIgnoreCase(CardDataCommon.oldBalance)){
                nanjingCardFlushes(FLAG_0);
            }else{
                TAC = "";
                mac2 = "";
                CardDataCommon.initDatades = CardDataCommon.rechargeSeq + "|" + TAC + "|" + mac2;
                nanjingCardBlend(FLAG_0);
            }
            successed = true;
        } catch (Exception err) {
            errorMsg = "查询过程中发生异常: " + err.getMessage() + "(" + err.toString() + ")";
        }
    }

    /**
     * 消费密钥
     *
     * @param NJMstString
     */
    public void desfireConsumeKey(String NJMstString) {
        Type springInfoType;
        RespInfo busiRespInfo;//获得一般参数
        try {
            ShowLog("数据解析");
            Gson gson = new Gson();
            springInfoType = new TypeToken<RespInfo<ConsumeKeyBusiRespInfo>>() {
            }.getType();//用于指定泛型类
            busiRespInfo = gson.fromJson(NJMstString, springInfoType);
            ConsumeKeyBusiRespInfo consumeKeyBusiRespInfo = ((ConsumeKeyBusiRespInfo) busiRespInfo.getBusiness());
            if (consumeKeyBusiRespInfo.getOperationResult() == null || !consumeKeyBusiRespInfo.getOperationResult().equalsIgnoreCase("10000")) {
                ShowLog("ERR:" + (consumeKeyBusiRespInfo).getOperationDes());
                operatorCallback.onFail(-3, new Exception((consumeKeyBusiRespInfo).getOperationDes()));
                return;
            }
            String sensitiveData = ((ConsumeKeyBusiRespInfo) busiRespInfo.getBusiness()).getSensitiveData();

            if (sensitiveData == null) {
                ShowLog("ERR:服务器返回错误！");
                operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
                return;
            }

            sensitiveData = DataChange.nanJingAesEnc(sensitiveData);
            String desfireRandN3 = sensitiveData.substring(0, 32);
            String desfireConsumeKeytemp = sensitiveData.substring(33, 65) + sensitiveData.substring(33, 49);
            String auth2 = "90AF000010" + desfireRandN3 + "00";
            String sw = nfcOperator.sendApdu(auth2);
            if (!isSwSucc(sw)) {
                errorMsg = "Authenticate2失败！";
                operatorCallback.onFail(-2, new Exception("Authenticate2失败！"));
                return;
            }
            String cmd;

            if (consume_Key_Type == 1) {
                // 黑名单文件 05

                cmd = "905a000003" + "030000" + "00";
                // Lc 03 = the 3-byte application id 030000.
                sw = nfcOperator.sendApdu(cmd);
                if (!isSwSucc(sw)) {
                    errorMsg = "选择应用失败";
                    operatorCallback.onFail(-2, new Exception("读卡失败"));
                    return;
                }

                cmd = "90BD0000" + "07" + "01000000000000" + "00";
                sw = nfcOperator.sendApdu(cmd);
                if (!isSwSucc(sw) || sw.length() < 10) {
                    errorMsg = "读取充值文件失败";
                    operatorCallback.onFail(-2, new Exception("读卡失败"));
                    return;
                }

                CardDataDesfire.parseFile05_BlackList();
                changeDataFile05_BlackList();
                CardDataDesfire.setFile05_BlackList();
                // Lc 0x1D = 29 = 1 file byte + 3 offset + 3 length (0x16 = 22) + 22 data bytes, so
                // FILE05_BLACKLIST must be exactly 44 hex chars.
                cmd = "903D0000" + "1D" + "04000000" + "16" + "0000" + CardDataDesfire.FILE05_BLACKLIST + "00";
                sw = nfcOperator.sendApdu(cmd);
                if (!isSwSucc(sw)) {
                    errorMsg = "锁卡写卡失败！";
                    operatorCallback.onFail(-2, new Exception("锁卡写卡失败！"));
                    return;
                }

                cmd = "90C7000000";
                sw = nfcOperator.sendApdu(cmd);
                // 判断提交
                if (!isSwSucc(sw)) {
                    errorMsg = "锁卡写卡提交失败！";
                    operatorCallback.onFail(-2, new Exception("锁卡写卡提交失败！"));
                    return;
                }
                // A completed lock is still reported through onFail, with code 0.
                operatorCallback.onFail(0, new Exception("在黑名单中，已锁卡！"));
                return;
            } else {

                //余额01
                cmd = "906C000001" + "0000" + "00";
                sw = nfcOperator.sendApdu(cmd);
                if (!isSwSucc(sw)) {
                    errorMsg = "读取余额01";
                    operatorCallback.onFail(-2, new Exception(errorMsg));
                    return;
                }
                cardBalance = sw.substring(6, 8)
                        + sw.substring(4, 6)
                        + sw.substring(2, 4)
                        + sw.substring(0, 2);

                // Example: raw "10270000" -> 10000 cents.
                long balanceTotal = Integer.parseInt(cardBalance, 16);
                CardDataCommon.oldBalance = Integer.parseInt(cardBalance, 16) + "";
                CardDataCommon.CARD_Desfire_balance = balanceTotal + "";
                // 12345 -> "123.45"; 5 -> "0.05".
                cardBalance = balanceTotal / 100 + "." + balanceTotal % 100 / 10 + "" + balanceTotal % 100 % 10;
                CardDataCommon.CARD_balance = cardBalance;

                //01   seq
                cmd = "906C000001" + "0300" + "00";
                sw = nfcOperator.sendApdu(cmd);
                if (!isSwSucc(sw)) {
                    errorMsg = "读取余额02";
                    operatorCallback.onFail(-2, new Exception(errorMsg));
                    return;
                }
                // Eight zeros that serve as the padding source below.
                CardDataDesfire.file03_SequenceNumber = "00000000";
                String sequenceOfTransactions = sw.substring(6, 8) + sw.substring(4, 6) + sw.substring(2, 4) + sw.substring(0, 2);
                long sll = Long.parseLong(sequenceOfTransactions, 16);

                //当前交易额序号 = （0xFFFFFFFF-8位交易序号）
                sll = Long.parseLong("FFFFFFFF", 16) - sll;
                String NFCRecord = "" + sll;
                // The difference can reach 10 decimal digits; past 8 the padding below would fail,
                // so it is rejected.
                if (NFCRecord.length() > 8) {//数值过大
                    operatorCallback.onFail(-2, new Exception("卡片异常！"));
                    return;
                }
                CardDataDesfire.file03_SequenceNumber = CardDataDesfire.file03_SequenceNumber.substring(0, 8 - NFCRecord.length()) +sll;
                LogUtil.d("CardDataDesfire.file03_SequenceNumber:" + CardDataDesfire.file03_SequenceNumber);

                successed = true;

                if (successed) {
                    // counter|sequence|old balance, e.g. "0003|00000005|10000".
                    CardDataCommon.initDatades = CardDataDesfire.file01_LoadingCounter + "|" + CardDataDesfire.file03_SequenceNumber + "|" + CardDataCommon.oldBalance;
                    (new HttpHelper(this.handlerCardInfo)).doRequest(AppJsonUtil.getCardInfoReqInfo(9, CardDataCommon.initDatades));
                } else {
                    operatorCallback.onFail(-1, new Exception("读卡失败,请重新读卡"));
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            errorMsg = "查询过程中发生异常: " + err.getMessage() + "(" + err.toString() + ")";
            operatorCallback.onFail(-3, new Exception(errorMsg));
        }
    }

    /**
     * 充值
     *
     * @param NJMstString
     */
    public void ceshiTest_rechargeDesfire(String NJMstString) {
        Type springInfoType;
        RespInfo busiRespInfo;//获得一般参数
        try {
            Gson gson = new Gson();
            springInfoType = new TypeToken<RespInfo<DesfireRechargeBusiRespInfo>>() {
            }.getType();//用于指定泛型类
            busiRespInfo = gson.fromJson(NJMstString, springInfoType);
            if (((DesfireRechargeBusiRespInfo) busiRespInfo.getBusiness()).getOperationResult() == null || !((DesfireRechargeBusiRespInfo) busiRespInfo.getBusiness()).getOperationResult().equalsIgnoreCase("10000")) {
                operatorCallback.onFail(-3, new Exception(((DesfireRechargeBusiRespInfo) busiRespInfo.getBusiness()).getOperationDes()));
                return;
            }

            String sensitiveData = DataChange.nanJingAesEnc(((DesfireRechargeBusiRespInfo) busiRespInfo.getBusiness()).getSensitiveData());

            if (sensitiveData == null || sensitiveData.length() < 31) {
                nanjingCardFlushes(FLAG_0);
                return;
            }

            String desfireRandN3 = sensitiveData.substring(0, 32);
            String desfireConsumeKeytemp = sensitiveData.substring(33, 65) + sensitiveData.substring(33, 49);
            // The 14 chars at 66-79 go into file 01 through changeDataFile01_Value_Loading, so
            // they must be set before it runs.
            CardDataCommon.rechargeNu = sensitiveData.substring(66, 80);
            LogUtil.d("==========充值授权号：" + CardDataCommon.rechargeNu);
            String auth2 = "90AF000010" + desfireRandN3 + "00";
            String sw = nfcOperator.sendApdu(auth2);
            if (!isSwSucc(sw)) {
                errorMsg = "Authenticate2失败！";
                nanjingCardFlushes(FLAG_0);
                return;
            }
            String cmd;
            //余额00

            cmd = "906C000001" + "0000" + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw) || sw.length() < 10) {
                errorMsg = "读取余额01";
                nanjingCardFlushes(FLAG_0);
                return;
            }
            if(Config.TestCardFlushes == 1) {
                nanjingCardFlushes(FLAG_0);
                return;
            }

            //余额03
            CardDataDesfire.file00_CardBalance = sw.substring(0, 8);
            cmd = "906C000001" + "0300" + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw) || sw.length() < 10) {
                errorMsg = "读取余额02";
                nanjingCardFlushes(FLAG_0);
                return;
            }

            //圈存
            byte[] desfireConsumeKeytempHexBytes = DataChange.HexStringToByteArray(desfireConsumeKeytemp);
            String rechargeMoney = CardDataCommon.rechargeValue;
            String rechargeCashwithdrawData = rechargeMoney, rechargeTimes = "00000000";
            rechargeCashwithdrawData += rechargeTimes;
            byte[] megBCDEncData = DataChange.HexStringToByteArray(rechargeCashwithdrawData);
            byte[] encData = DataChange.des3EncodeCBC(desfireConsumeKeytempHexBytes, IV_V, megBCDEncData);
            //value(4)+(reload seq)4
            String macString1 = DataChange.bytesToHexString(encData);
            ShowLog("macString1:" + macString1);
            String sDebitSVC = macString1.substring(0, 8);
            // Same Lc 09 layout as the debit: byte 00, amount, MAC.
            cmd = "900C00000900" + rechargeMoney + sDebitSVC + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "圈存失败";
                nanjingCardFlushes(FLAG_0);
                return;
            }



            String mac2data = "0100000000000000";
            encData = DataChange.des3EncodeCBC(desfireConsumeKeytempHexBytes, IV_V, DataChange.HexStringToByteArray(mac2data));
            String macString2 = DataChange.bytesToHexString(encData);
            ShowLog("macString2:" + macString2);
            cmd = "90DC000009" + "03" + "01000000" + macString2.substring(0, 8) + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "圈存失败";
                nanjingCardFlushes(FLAG_0);
                return;
            }



            //余额-01-add
            changeDataFile01_Value_Loading();

            //余额-01-data
            CardDataDesfire.setFile01_Value_Loading();
            // Lc 0x31 = 49 = 1 + 3 + 3 + 0x2A (42) data bytes, so FILE01_VALUE_LOADING must be 84
            // hex chars.
            cmd = "903D0000" + "31" + "01000000" + "2A" + "0000" + CardDataDesfire.FILE01_VALUE_LOADING + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "读取余额02";
                nanjingCardFlushes(FLAG_0);
                return;
            }
            // Test switch: stop before commit and report FLAG_1.
            if(Config.TestGrayTarns == 1){
                TAC = "";
                mac2 = "";
                CardDataCommon.initDatades = CardDataCommon.rechargeSeq + "|" + TAC + "|" + mac2;
                nanjingCardBlend(FLAG_1);
                return;
            }
            cmd = "90C7000000";
            sw = nfcOperator.sendApdu(cmd);

            //钱包余额

            cmd = "906C0000" + "0100" + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                if(sw.endsWith("ffff")){//判断是否为灰记录
                    TAC = "";
                    mac2 = "";
                    CardDataCommon.initDatades = CardDataCommon.rechargeSeq + "|" + TAC + "|" + mac2;
                    nanjingCardBlend(FLAG_1);
                }else{
                    nanjingCardFlushes(FLAG_0);
                }
                return;
            }

            CardDataCommon.newBalance = Integer.parseInt(sw.substring(6, 8)
                    + sw.substring(4, 6)
                    + sw.substring(2, 4)
                    + sw.substring(0, 2), 16) + "";
            if(CardDataCommon.newBalance.equalsIgnoreCase(CardDataCommon.oldBalance)){
                nanjingCardFlushes(FLAG_0);
            }else{
                TAC = "";
                mac2 = "";
                CardDataCommon.initDatades = CardDataCommon.rechargeSeq + "|" + TAC + "|" + mac2;
                nanjingCardBlend(FLAG_0);
            }
            successed = true;
        } catch (Exception err) {
            errorMsg = "查询过程中发生异常: " + err.getMessage() + "(" + err.toString() + ")";
        }
    }

    /**
     * Fills the fields that CardDataDesfire.setFile05_BlackList packs. deviceUnicode needs at
     * least 4 chars or substring throws.
     */
    public void changeDataFile05_BlackList() {
        CardDataDesfire.file05_BlacklistFalg = "04";

        CardDataDesfire.file05_TransDateTime = "00000000".substring(0, 8 - Long.toHexString(currentDateTimes).length()) + Long.toHexString(currentDateTimes);
        CardDataDesfire.file05_CompanyID = CardDataCommon.deviceUnicode.substring(4);
        CardDataDesfire.file05_DeviceID = CardDataCommon.deviceUnicode.substring(4);
    }

    /**
     * Updates the file 01 loading fields for setFile01_Value_Loading. It needs rechargeNu and
     * file00_CardBalance already set.
     */
    public void changeDataFile01_Value_Loading() {

        String FILE01_VALUE_LOADING = CardDataDesfire.file01_AccumulativeLoadedValue;

        // Both values are little-endian hex: "10270000" (10000) + "E8030000" (1000) = 11000. Each
        // must stay below 0x80000000.
        long beginn = Integer.parseInt(FILE01_VALUE_LOADING.substring(6, 8) + FILE01_VALUE_LOADING.substring(4, 6) + FILE01_VALUE_LOADING.substring(2, 4) + FILE01_VALUE_LOADING.substring(0, 2), 16);
        long plus = Integer.parseInt(CardDataCommon.rechargeValue.substring(6, 8) + CardDataCommon.rechargeValue.substring(4, 6) + CardDataCommon.rechargeValue.substring(2, 4) + CardDataCommon.rechargeValue.substring(0, 2), 16);

        CardDataDesfire.file01_AccumulativeLoadedValue = DataChange.nanJingInt2String8LSB((int) (beginn + plus));
        CardDataDesfire.file01_LatestLoadingAuthCode = CardDataCommon.rechargeNu;

        // Hex counter plus one, e.g. "0009" -> "000a" (lowercase). From "ffff" the result has five
        // digits and substring throws.
        String temp = Integer.toHexString(Integer.parseInt(CardDataDesfire.file01_LoadingCounter, 16) + 1);//圈存次数
        CardDataDesfire.file01_LoadingCounter = "0000".substring(0, 4 - temp.length()) + temp;

        CardDataDesfire.file01_LatestLoadingDateTime = "00000000".substring(0, 8 - Long.toHexString(currentDateTimes).length()) + Long.toHexString(currentDateTimes);//圈存日期时间
        CardDataDesfire.file01_BalanceAfterLatestLoading = CardDataDesfire.file00_CardBalance;


        CardDataDesfire.file01_LatestLoadingTerminalCode = CardDataCommon.deviceUnicode.substring(4);
        CardDataDesfire.file01_LatestLoadingValue = CardDataCommon.rechargeValue;


    }

}
