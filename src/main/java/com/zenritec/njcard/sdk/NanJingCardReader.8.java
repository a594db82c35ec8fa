package com.zenritec.njcard.sdk;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenritec.njcard.sdk.carddata.CardDataCommon;
import com.zenritec.njcard.sdk.carddata.CardDataDesfire;
import com.zenritec.njcard.sdk.response.CashWithdrawCpuBusiRespInfo;
import com.zenritec.njcard.sdk.response.CpuMac2BusiRespInfo;
import com.zenritec.njcard.sdk.response.RespInfo;
import com.zenritec.njcard.sdk.utils.AppJsonUtil;
import com.zenritec.njcard.sdk.utils.DataChange;
import com.zenritec.njcard.sdk.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 南京公交卡读写类
 */
@SuppressLint("NewApi")
public class NanJingCardReader {

    private static String FLAG_0 = "0";

    String mac1, mac2, TAC = "";
    String currentDateTime;

    CardOperator nfcOperator;

    private NanJingCardCallback operatorCallback;

    private boolean successed = false;
    private String errorMsg;
    private String cardNumber;

    private ArrayList<NJTransactionDetail> transactionsArrayList; // 交易记录详情
    private String cardBalance;
    RecordsInfo mRecordsInfo = new RecordsInfo();

    private String mCardNo = "";


    /**************************************************************************
     * 根据MAC1进行两次写卡1、圈充2、充值
     */
    public void cpuCheckMac1(String result) {

        Gson gson = new Gson();
        RespInfo<CashWithdrawCpuBusiRespInfo> messenger = gson.fromJson(
                result,
                new TypeToken<RespInfo<CashWithdrawCpuBusiRespInfo>>() {
                }.getType());

        // A null reply or missing MAC1 ends with onFail(-2) and sends no flushes request, because
        // nothing has been written to the card yet.
        if (messenger == null) {
            operatorCallback.onFail(-2, new Exception("MAC1返回失败"));
            return;
        }

        mac1 = messenger.getBusiness().getMac1();

        if (mac1 == null) {
            operatorCallback.onFail(-2, new Exception("MAC1返回失败"));
            return;
        }

        // When TestCardFlushes is 1, the card is never written and only the flushes path runs.
        if (Config.TestCardFlushes == 1) {
            nanjingCardFlushes(FLAG_0);
            return;
        }

        // The amount is 8 hex chars reversed byte by byte, so "00002710" becomes "10270000".
        // rechargeValue must hold at least 8 chars or substring throws.
        String rechargeValue =
                CardDataCommon.rechargeValue.substring(6, 8)
                        + CardDataCommon.rechargeValue.substring(4, 6)
                        + CardDataCommon.rechargeValue.substring(2, 4)
                        + CardDataCommon.rechargeValue.substring(0, 2);

        String apduChongzhi = "80dc00f030061E00030B" + CardDataCommon.deviceUnicode.substring(4)
                + "fe00000000000000 " + rechargeValue + //充值金额
                CardDataCommon.transAfterBalance + //交易后余额
                currentDateTime +  //交易时间
                "301010083010ffffffff000000000000";//审计
        // Once MAC1 is in hand, any card-side failure goes to the flushes request instead of
        // onFail, so the server can reverse the load.
        boolean cpurData = isSwSucc(this.nfcOperator.sendApdu(apduChongzhi));

        if (!(cpurData)) {
            nanjingCardFlushes(FLAG_0);
            return;
        }

        //商户号4 终端流水号6 MAC1加密数据16F
        String mac1Data = this.nfcOperator.sendApdu(
                "805401000f" + CardDataCommon.deviceUnicode.substring(4)
                        + currentDateTime + DataChange.nanJingAesEnc(mac1));
        boolean check = isSwSucc(mac1Data);
        if (!(check)) {
            nanjingCardFlushes(FLAG_0);
            return;
        }

        // The response's first 8 hex chars are the TAC and the next 8 are MAC2, so at least 16
        // chars must come before the status.
        TAC = mac1Data.substring(0, 8);
        mac2 = mac1Data.substring(8, 16);

        // initDatades is sent as "rechargeSeq|TAC|mac2" by nanjingCardBlend.
        CardDataCommon.initDatades = CardDataCommon.rechargeSeq
                + "|" + TAC
                + "|" + mac2;
        LogUtil.d("敏感数据已生成");
        nanjingCardBlend(FLAG_0);

    }


    /**************************************************************************
     * 根据MAC2判定二次用户充值
     */
    public void cpuCheckMac2(String result) {

        Gson gson = new Gson();
        RespInfo<CpuMac2BusiRespInfo> messenger = gson.fromJson(
                result,
                new TypeToken<RespInfo<CpuMac2BusiRespInfo>>() {
                }.getType());
        if (messenger == null) {
            operatorCallback.onFail(-2, new Exception("MAC2返回失败"));

            return;
        }
        mac2 = messenger.getBusiness().getMac2();
        if (mac2 == null) {
            operatorCallback.onFail(-2, new Exception("MAC2返回失败"));

            return;
        }
        if (Config.TestCardFlushes == 1) {
            nanjingCardFlushes(FLAG_0);
            return;
        }
        boolean cardResBuf = isSwSucc(
                this.nfcOperator.sendApdu("805200000B"
                        + currentDateTime
                        + DataChange.nanJingAesEnc(mac2) + "04"));
        if (!(cardResBuf)) {
            nanjingCardFlushes(FLAG_0);
            return;
        }
        // After a MAC2 load both are cleared, so initDatades becomes "rechargeSeq||".
        TAC = "";  //TAC暂时为空
        mac2 = "";

        CardDataCommon.initDatades = CardDataCommon.rechargeSeq
                + "|" + TAC
                + "|" + mac2;
        nanjingCardBlend(FLAG_0);
    }

    /**
     * 发送冲正请求
     *
     * @param SF_MARK 圈存标识
     */
    public void nanjingCardFlushes(String SF_MARK) {
        // Service 4 is the flushes request. rechargeSeq is passed both as the recharge serial and
        // as the card serial.
        int SERVER_SERVICE = 4;
        HttpHelper httpHelper = new HttpHelper(handlerFlushes);
        httpHelper.doRequest(AppJsonUtil.getFlushesReqInfo(SERVER_SERVICE,
                CardDataCommon.rechargeSeq, // 充值流水
                CardDataCommon.rechargeSeq, // 卡流水
                currentDateTime, SF_MARK));

    }

    /**
     * 发送充值结果请求
     *
     * @param SF_MARK 圈存标识
     */
    public void nanjingCardBlend(String SF_MARK) {
        // Service 3 reports the load result carrying initDatades. It is only reached after the
        // card accepted the last command.
        int SERVER_SERVICE = 3;
        HttpHelper httpHelper = new HttpHelper(handlerBlend);
        httpHelper.doRequest(AppJsonUtil.getBlendReqInfo(SERVER_SERVICE,
                CardDataCommon.initDatades, SF_MARK));

    }


    /**
     * 读取Desfire卡片基本信息
     */
    public void doReadCardDesfire_NoBalance() {
        try {
            // 第一步：开始读卡
            ShowLog("开始读取desfire卡片基本信息");
            String data1 = nfcOperator.sendApdu("905a00000301000000");
            if (!isSwSucc(data1)) {
                errorMsg = "选择应用失败";
                return;
            }

            // 第二步：读充值文件
            data1 = nfcOperator.sendApdu("90BD0000070100000000000000");
            // A length of 10 or more guarantees at least 6 data chars besides the 4-char status
            // word. The status is stripped on the next line.
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取充值文件失败";
                return;
            }
            CardDataDesfire.FILE01_VALUE_LOADING = data1.substring(0, data1.length() - 4);

            //第三步：读取黑名单文件
            data1 = nfcOperator.sendApdu("90BD0000070500000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取黑名单文件失败";
                return;
            }
            CardDataDesfire.FILE05_BLACKLIST = data1.substring(0, data1.length() - 4);
            CardDataDesfire.parseFile05_BlackList();

            //第四步：读持卡人信息文件
            data1 = nfcOperator.sendApdu("90BD0000070d00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取售卡信息文件失败";
                return;
            }
            CardDataDesfire.FILE13_HOLDER = data1.substring(0, data1.length() - 4);

            // 第五步：读售卡信息文件
            data1 = nfcOperator.sendApdu("90BD0000070E00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取售卡信息文件失败";
                return;
            }
            CardDataDesfire.FILE14_SALE = data1.substring(0, data1.length() - 4);

            // 第六步：读发卡方数据文件
            data1 = nfcOperator.sendApdu("90bd0000070f00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取卡号失败";
                return;
            }
            CardDataDesfire.FILE15_ISSUER = data1.substring(0, data1.length() - 4);
            // Chars 50..61 of the raw response are the same as chars 50..61 of FILE15_ISSUER,
            // since only the trailing status was removed.
            cardNumber = data1.substring(50, 62); // 卡
            ShowLog("cardNumber" + cardNumber);

            //第七步：查询交易记录
            data1 = nfcOperator.sendApdu("90bb0000070400000000000000");
            boolean flag = true;
            StringBuilder sb = new StringBuilder();

            // A 91AF status means more frames follow; 90AF000000 fetches the next one. Data from
            // 9000, 9100 and 91AF frames is appended without its 4 status chars. Any other status
            // ends the loop without appending.
            do {
                // 略过无关部分
                if (data1.endsWith("9000") || data1.endsWith("9100") || data1.endsWith("91AF")) {
                    sb.append(data1.substring(0, data1.length() - 4));
                }

                // 如果不是91AF则不继续读
                if (data1.endsWith("91AF")) {
                    data1 = nfcOperator.sendApdu("90AF000000");
                } else {
                    flag = false;
                }
            } while (flag);

            // 返回数据最后4位为状态码，91AF 表示还有后续数据
            transactionsArrayList = new ArrayList<NJTransactionDetail>();

            final String data2 = sb.toString();
            CardDataDesfire.FILE04_RECORDS = data2;
            ShowLog("data2" + data2);

            // 截取数据
            for (int i = 0; i + 8 * 4 <= data2.length(); i += 8 * 4) {
                transactionsArrayList.add(0, new NJTransactionDetail(data2.substring(i, i + 8 * 4)));
            }


            List<RecordInfo> recordInfoList = new ArrayList<RecordInfo>();
            recordInfoList.removeAll(recordInfoList);

            // 截取数据
            for (int i = 0; i + 8 * 4 <= data2.length(); i += 8 * 4) {
                String recordsData = data2.substring(i, i + 8 * 4);
                RecordInfo recordInfo = new RecordInfo();

                String type = recordsData.substring(20, 22);
                recordInfo.setRecordsType(type);

                String hexTime = recordsData.substring(12, 20);
                long currentTime;
                // Types 0b, 11 and 00 keep the card time as is. Every other type is shifted back 8
                // h = 28800 s before the ×1000 to milliseconds. SimpleDateFormat formats in the
                // device's default time zone.
                if (type.equals("0b") || type.equals("11") || type.equals("00")) {//刷卡日期不需要减去8小时
                    currentTime = 0;
                } else {
                    currentTime = 8 * 60 * 60;// 减去8小时（秒）
                }

                // Chars 12..19 are read as a hex count of seconds. The result is multiplied by
                // 1000 because format() takes milliseconds.
                Long l = (Long.valueOf(hexTime, 16) - currentTime) * 1000;

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String recordsTime = format.format(Long.parseLong(l + ""));
                recordInfo.setRecordsTime(recordsTime);


                // 获取充值、消费值
                String hexBalance = recordsData.substring(26, 28) + recordsData.substring(24, 26);

                String hexAmount = recordsData.substring(22, 24);
                long amount = Integer.parseInt(hexBalance + hexAmount, 16);

                // The value is in cents and printed with two decimals, so 1000 gives "10.00" and
                // 1005 gives "10.05".
                String recordsValue = amount / 100 + "." + (amount % 100) / 10 + (amount % 100) % 10;
                recordInfo.setRecordsValue(recordsValue);


                recordInfoList.add(recordInfo);
            }

            mRecordsInfo.setRecordsInfos(recordInfoList);

            // Issuer file layout: aliasCode is chars 46..61, cityCode is 4..7, and cardIssuerCode
            // is 9..11 (char 8 is skipped).
            CardDataCommon.aliasCode = CardDataDesfire.FILE15_ISSUER.substring(46, 62);
            CardDataCommon.cardType = "4";  // 因为是desfire卡固定为4
            CardDataCommon.cityCode = CardDataDesfire.FILE15_ISSUER.substring(4, 8);
            CardDataCommon.cardIssuerCode = CardDataDesfire.FILE15_ISSUER.substring(9, 12);
            // 8 hex chars parsed into an int. Values above 7FFFFFFF throw NumberFormatException,
            // and the catch turns that into errorMsg.
            int bizCard = Integer.parseInt(CardDataDesfire.FILE15_ISSUER.substring(12, 20), 16);
            // bizCard is appended in unpadded decimal. For example, "0000007B" gives
            // cardIssuerCode + "40000123".
            CardDataCommon.psgnCode = CardDataCommon.cardIssuerCode + "40000" + bizCard;

            //  有效期
            CardDataCommon.expirationDate = CardDataDesfire.FILE01_VALUE_LOADING.substring(0, 8);


            // successed is set only after every step. On failure this method sets only errorMsg
            // and never calls the callback.
            successed = true;

        } catch (Exception e) {
            errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
        }
    }

    /**
     * Same reads as doReadCardDesfire_NoBalance, plus several checks before cardRecharge runs.
     * Read failures report onFail(-2) and check-code failures onFail(-3). The card number must
     * also match mCardNo. Exceptions only set errorMsg.
     */
    public void doReadCardDesfireRecharge() {
        try {
            // 第一步：开始读卡
            ShowLog("开始读取desfire卡片基本信息");
            String data1 = nfcOperator.sendApdu("905a00000301000000");
            if (!isSwSucc(data1)) {
                errorMsg = "选择应用失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }

            // 第二步：读充值文件
            data1 = nfcOperator.sendApdu("90BD0000070100000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取充值文件失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }
            CardDataDesfire.FILE01_VALUE_LOADING = data1.substring(0, data1.length() - 4);
            // The check code is verified before parseFile01_Value_Loading runs, so parsing only
            // sees files that pass.
            if (!DataChange.nanJingFileCheckCode(CardDataDesfire.FILE01_VALUE_LOADING)){
                operatorCallback.onFail(-3, new Exception("充值文件校验错误，无效卡"));
                return;
            }
            CardDataDesfire.parseFile01_Value_Loading();

            //第三步：读取黑名单文件
            data1 = nfcOperator.sendApdu("90BD0000070500000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取黑名单文件失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }
            CardDataDesfire.FILE05_BLACKLIST = data1.substring(0, data1.length() - 4);
            CardDataDesfire.parseFile05_BlackList();

            //第四步：读持卡人信息文件
            data1 = nfcOperator.sendApdu("90BD0000070d00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取售卡信息文件失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }
            CardDataDesfire.FILE13_HOLDER = data1.substring(0, data1.length() - 4);

            // 第五步：读售卡信息文件
            data1 = nfcOperator.sendApdu("90BD0000070E00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取售卡信息文件失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }
            CardDataDesfire.FILE14_SALE = data1.substring(0, data1.length() - 4);

            // 第六步：读发卡方数据文件
            data1 = nfcOperator.sendApdu("90bd0000070f00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取卡号失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }
            CardDataDesfire.FILE15_ISSUER = data1.substring(0, data1.length() - 4);
            if (!DataChange.nanJingFileCheckCode(CardDataDesfire.FILE15_ISSUER)){
                operatorCallback.onFail(-3, new Exception("发卡方数据文件校验错误，无效卡"));
                return;
            }
            cardNumber = data1.substring(50, 62); // 卡

            // The number read from the card must equal mCardNo, ignoring case, before anything is
            // loaded.
            if (!mCardNo.equalsIgnoreCase(cardNumber)){
                operatorCallback.onFail(-2, new Exception("圈存失败，传入卡号不一致！"));
                return;
            }
            ShowLog("cardNumber" + cardNumber);

            //第七步：查询交易记录
            data1 = nfcOperator.sendApdu("90bb0000070400000000000000");
            boolean flag = true;
            StringBuilder sb = new StringBuilder();

            do {
                // 略过无关部分
                if (data1.endsWith("9000") || data1.endsWith("9100") || data1.endsWith("91AF")) {
                    sb.append(data1.substring(0, data1.length() - 4));
                }

                // 如果不是91AF则不继续读
                if (data1.endsWith("91AF")) {
                    data1 = nfcOperator.sendApdu("90AF000000");
                } else {
                    flag = false;
                }
            } while (flag);

            // 返回数据最后4位为状态码，91AF 表示还有后续数据
            transactionsArrayList = new ArrayList<NJTransactionDetail>();

            final String data2 = sb.toString();
            ShowLog("data2" + data2);

            // 截取数据
            for (int i = 0; i + 8 * 4 <= data2.length(); i += 8 * 4) {
                transactionsArrayList.add(0, new NJTransactionDetail(data2.substring(i, i + 8 * 4)));
            }


            List<RecordInfo> recordInfoList = new ArrayList<RecordInfo>();
            recordInfoList.removeAll(recordInfoList);

            // 截取数据
            for (int i = 0; i + 8 * 4 <= data2.length(); i += 8 * 4) {
                String recordsData = data2.substring(i, i + 8 * 4);
                RecordInfo recordInfo = new RecordInfo();

                String type = recordsData.substring(20, 22);
                recordInfo.setRecordsType(type);

                String hexTime = recordsData.substring(12, 20);
                long currentTime;
                if (type.equals("0b") || type.equals("11") || type.equals("00")) {//刷卡日期不需要减去8小时
                    currentTime = 0;
                } else {
                    currentTime = 8 * 60 * 60;// 减去8小时（秒）
                }

                Long l = (Long.valueOf(hexTime, 16) - currentTime) * 1000;

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String recordsTime = format.format(Long.parseLong(l + ""));
                recordInfo.setRecordsTime(recordsTime);


                // 获取充值、消费值
                String hexBalance = recordsData.substring(26, 28) + recordsData.substring(24, 26);

                String hexAmount = recordsData.substring(22, 24);
                long amount = Integer.parseInt(hexBalance + hexAmount, 16);

                String recordsValue = amount / 100 + "." + (amount % 100) / 10 + (amount % 100) % 10;
                recordInfo.setRecordsValue(recordsValue);


                recordInfoList.add(recordInfo);
            }

            mRecordsInfo.setRecordsInfos(recordInfoList);

            ShowLog("transactionsArrayList.toString():" +  transactionsArrayList.toString());
            // Here FILE04_RECORDS holds a readable list of the records, newest first. The plain
            // read stores the raw hex instead.
            CardDataDesfire.FILE04_RECORDS = "交易记录：";
            for (int i = 0; i < transactionsArrayList.size(); i++) {
                CardDataDesfire.FILE04_RECORDS = CardDataDesfire.FILE04_RECORDS + "\n" + transactionsArrayList.get(i);
            }

            CardDataCommon.aliasCode = CardDataDesfire.FILE15_ISSUER.substring(46, 62);
            CardDataCommon.cardType = "4";  // 因为是desfire卡固定为4
            CardDataCommon.cityCode = CardDataDesfire.FILE15_ISSUER.substring(4, 8);
            CardDataCommon.cardIssuerCode = CardDataDesfire.FILE15_ISSUER.substring(9, 12);
            int bizCard = Integer.parseInt(CardDataDesfire.FILE15_ISSUER.substring(12, 20), 16);
            CardDataCommon.psgnCode = CardDataCommon.cardIssuerCode + "40000" + bizCard;

            // Loading starts only after all files are read and checked and the card number has
            // matched.
            cardRecharge();
        } catch (Exception e) {
            errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
        }
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ArrayList<NJTransactionDetail> getTransactionsArrayList() {
        return transactionsArrayList;
    }

    public boolean isConnected() {
        // A null nfcOperator counts as not connected.
        return nfcOperator != null && nfcOperator.isConnected();
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public RecordsInfo getRecordsInfos() {
        return mRecordsInfo;
    }

    public String getCardValidDate() {
        return CardDataCommon.ValidDate;
    }
    public String getCityCode() {
        return CardDataCommon.cityCode;
    }

}
