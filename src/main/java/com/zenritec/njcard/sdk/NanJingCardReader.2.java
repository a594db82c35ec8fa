package com.zenritec.njcard.sdk;

import android.annotation.SuppressLint;
import com.zenritec.njcard.sdk.carddata.CardDataCommon;
import com.zenritec.njcard.sdk.carddata.CardDataCpu;
import com.zenritec.njcard.sdk.utils.AppJsonUtil;
import com.zenritec.njcard.sdk.utils.LogUtil;

@SuppressLint("NewApi")
public class NanJingCardReader {

    private String errorMsg;
    private boolean successed = false;
    private String cardNumber;
    private NanJingCardCallback operatorCallback;
    CardOperator nfcOperator;
    String mCheckFlag = "";

    /**
     * 银联卡检查：读取卡片文件后提交校验请求，失败时回调 onFail
     */
    public void doCheckCardCup() {
        // Reset first so a success left from an earlier call cannot send the check request after
        // this call fails.
        successed = false;
        try {
            String apdu1 = "00A4040008A00000063201010500";
            String resp1 = nfcOperator.sendApdu(apdu1);
            // Each early return leaves successed false, so the finally block reports it through
            // onFail with a generic exception; errorMsg is not passed on.
            if (!isSwSucc(resp1)) {
                errorMsg = "SELECT CPU CARD, CHECK CARD 失败";
                return;
            }
            /*
             * 选择公共信息文件MF下的ID15
             */
            String apdu15 = "00B095001E";
            String resp15 = nfcOperator.sendApdu(apdu15);
            if (!isSwSucc(resp15) || resp15.length() < 10) {
                errorMsg = "00B095001E失败";
                return;
            }

            // The last four hex characters, the two-byte status word, are dropped so that later
            // offsets index file data only.
            CardDataCpu.FID15_COMMON = resp15.substring(0, resp15.length() - 4);
            cardNumber = resp15.substring(21, 40);
			/*
			 * 选择MF下的ID16文件，
			 */
            String apdu16 = "00B0960037";
            String resp16 = nfcOperator.sendApdu(apdu16);
            if (!isSwSucc(resp16) || resp16.length() < 10) {
                errorMsg = "00B0960037失败";
                return;
            }

            CardDataCpu.FID16_BASIC_INFO = resp16.substring(0, resp16.length() - 4);
			/*
			 * 选择MF下的ID17文件，
			 */
            String apdu17 = "00B097003C";
            String resp17 = nfcOperator.sendApdu(apdu17);
            if (!isSwSucc(resp17)) {
                errorMsg = "00B097003C失败";
                return;
            }

            CardDataCpu.FID17_MANAGE_INFO = resp17.substring(0, resp17.length() - 4);
			/*
			 * 选择MF下的ID19文件，
			 */
            String apdu19 = "00B0990040";
            String resp19 = nfcOperator.sendApdu(apdu19);
            if (!isSwSucc(resp19)) {
                errorMsg = "00B0990040失败";
                return;
            }

            CardDataCpu.FID19_MANAGE = resp19.substring(0, resp19.length() - 4);
        /*外数据统一赋值（银行卡）*/
            CardDataCommon.ValidDate = CardDataCpu.FID15_COMMON.substring(48, 56);
            LogUtil.d("CardDataCommon.ValidDate:" + CardDataCommon.ValidDate);

            CardDataCommon.cityCode = CardDataCpu.FID17_MANAGE_INFO.substring(12, 16);
            CardDataCommon.aliasCode = CardDataCpu.FID15_COMMON.substring(21, 40);
            CardDataCommon.expirationDate = CardDataCpu.FID15_COMMON.substring(48, 56);
            // Eight hex digits read as a decimal count, for example "000004D2" gives 1234. Values
            // above 7FFFFFFF make parseInt throw, which lands in the catch.
            CardDataCommon.psgnCode = String.valueOf(Integer.parseInt(CardDataCpu.FID19_MANAGE.substring(8, 16), 16));//卡号序列（计算出）
            String old = CardDataCommon.psgnCode;
            // Left-pads to eight digits, so 1234 becomes "00001234". More than eight digits makes
            // substring throw.
            CardDataCommon.psgnCode = "00000000".substring(0, 8 - old.length()) + old;
            // Gives 3 + 5 + 8 = 16 characters.
            CardDataCommon.psgnCode = CardDataCpu.FID19_MANAGE.substring(5, 8) + "50000" + CardDataCommon.psgnCode;
            CardDataCommon.cardCheckCode = CardDataCpu.FID19_MANAGE.substring(16, 24);
            CardDataCommon.cardType = "5";

            successed = true;
        } catch (Exception e) {
            errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
        } finally {
            // An exception thrown in this branch, for example from a short file, is not caught by
            // the catch above.
            if (successed) {
                String SWGX, ICTYPE, BCNUM, BCSEQ, CARDNO, C4, C5, C6, CNTXNSEQ;
                ICTYPE = CardDataCpu.FID19_MANAGE.substring(78, 80);
                BCNUM = CardDataCpu.FID19_MANAGE.substring(80, 84);
                BCSEQ = CardDataCpu.FID15_COMMON.substring(18, 20);
                CARDNO = CardDataCpu.FID15_COMMON.substring(40, 48);
                SWGX = CardDataCpu.FID15_COMMON.substring(48, 56);
                C4 = CardDataCpu.FID16_BASIC_INFO.substring(4, 44);
                C5 = CardDataCpu.FID16_BASIC_INFO.substring(44, 108);
                C6 = CardDataCpu.FID16_BASIC_INFO.substring(108, 110);
                CNTXNSEQ = CardDataCpu.FID17_MANAGE_INFO.substring(16, 20);

                // With this flag, only SWGX is sent and the other eight fields are "NULL".
                if (mCheckFlag.equalsIgnoreCase("00000001")) {
                    CardDataCommon.initDatades = "NULL|NULL|NULL|NULL|" + SWGX + "|NULL|NULL|NULL|NULL";
                } else {
                    CardDataCommon.initDatades = ICTYPE + "|" + BCNUM + "|" + BCSEQ + "|" + CARDNO + "|" + SWGX + "|" + C4 + "|" + C5 + "|" + C6 + "|" + CNTXNSEQ;
                }
                LogUtil.d("NanJingCardReader", "CardDataCommon.initDatades:" + CardDataCommon.initDatades);
                new HttpHelper(handlerInfoCheck).doRequest(AppJsonUtil.getCardInfoCheckReqInfo(12, CardDataCommon.initDatades));
            } else {
                operatorCallback.onFail(-1, new Exception("诊断异常！"));
            }
        }
    }
}
