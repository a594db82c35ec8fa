/*
 * Turns hex replies from the card into booleans, numbers, strings and Parcelable beans. Each
 * extractor first calls parseResponse, which strips spaces, splits the last four characters off as
 * the status word and attaches a StatusWords description; any status other than "9000" makes it
 * return a default (false, 0, null or an empty bean). Field extraction goes to CardDataParser and
 * HexUtils with the whole reply, status word included. Exceptions there are logged and swallowed,
 * so a bean can come back partly filled.
 */
package com.melsadex.ble.apdu;

import android.text.TextUtils;

import com.melsadex.ble.bean.response.ResultBean;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.bean.se.SeRechargeBean;
import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.melsadex.ble.util.CardDataParser;
import com.melsadex.ble.util.HexUtils;
import com.melsadex.ble.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CardResponseParser {

    /**
     * True only when the status word equals "9000" exactly. Null or empty input leaves resultCode
     * null and gives false. A bare "9000" counts as success, since four characters or fewer are
     * taken whole as the status word.
     */
    public static boolean isSuccess(String respond) {
        ResultBean resp = CardResponseParser.parseResponse(respond);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return false;
        }
        if (!"9000".equals(resp.resultCode)) {
            return false;
        }
        return true;
    }

    /**
     * 读取余额
     */
    public static float getBalance(String respond) {
        ResultBean resp = CardResponseParser.parseResponse(respond);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return 0.0f;
        }
        if (!"9000".equals(resp.resultCode)) {
            return 0.0f;
        }

        // Stays 0.0f if parsing throws, so a zero cannot be told apart from a failed status or a
        // bad reply; HexUtils.parseBalance must return decimal text that Float.parseFloat accepts.
        float balance = 0.0f;
        try {
            String hexBalance = HexUtils.parseBalance(resp.result);
            balance = Float.parseFloat(hexBalance);
        } catch (Exception e) {
            LogUtil2.log("balance error" + e);
        }
        return balance;
    }

    /**
     * 读取卡号信息
     */
    public static SeCardNumberBean getCardInfo(String respond) {
        SeCardNumberBean bean = new SeCardNumberBean();
        ResultBean resp = CardResponseParser.parseResponse(respond);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return bean;
        }
        if (!"9000".equals(resp.resultCode)) {
            return bean;
        }

        // Fields are set in order; if an extractor throws, the ones already set are kept and the
        // rest stay null.
        try {
            bean.cardIssuer = CardDataParser.getCardIssuer(resp.result);//卡发行者
            bean.cardNumber = CardDataParser.getCardNumber(resp.result);//卡号
            bean.validityDate = CardDataParser.getValidityDate(resp.result);
        } catch (Exception e) {
            LogUtil2.log("balance error" + e);
        }
        return bean;
    }

    /**
     * Returns the serial that CardDataParser pulls from a "9000" reply, or null on any other
     * status or an extraction error.
     */
    public static String getCardSerial(String respond) {
        ResultBean resp = CardResponseParser.parseResponse(respond);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return null;
        }
        if (!"9000".equals(resp.resultCode)) {
            return null;
        }

        String serial = null;
        try {
            serial = CardDataParser.getCardSerial(resp.result);
        } catch (Exception e) {
            LogUtil2.log("balance error" + e);
        }
        return serial;
    }

    /**
     * 读取最新一条交易记录
     */
    public static SeTranRecordBean getLastTransaction(String respond) {
        // On any failure the bean keeps tranType 0, the int default, which getTypeName reports as
        // a recharge.
        SeTranRecordBean bean = new SeTranRecordBean();
        ResultBean resp = CardResponseParser.parseResponse(respond);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return bean;
        }
        if (!"9000".equals(resp.resultCode)) {
            return bean;
        }

        try {
            bean.tranNumber = CardDataParser.getTranNumber(resp.result);
            bean.tranYear = CardDataParser.getTranYear(resp.result);
            bean.tranMonth = CardDataParser.getTranMonth(resp.result);
            bean.tranDay = CardDataParser.getTranDay(resp.result);
            bean.tranHour = CardDataParser.getTranHour(resp.result);
            bean.tranMinute = CardDataParser.getTranMinute(resp.result);
            bean.tranSecond = CardDataParser.getTranSecond(resp.result);
            bean.tranAmount = HexUtils.formatAmount(CardDataParser.getTranAmount(resp.result));
            // "02" maps to 0; every other code, including null, maps to 1.
            String tranType = CardDataParser.getTranType(resp.result);
            if ("02".equals(tranType)) {
                bean.tranType = 0;
            } else {
                bean.tranType = 1;
            }
        } catch (Exception e) {
            LogUtil2.log("balance error" + e);
        }
        return bean;
    }

    /**
     * 交易记录 [1-9,A]
     *
     * @param count 交易条数
     */
    public static List<SeTranRecordBean> getTranRecords(int count) {
        // Each i from 1 to count becomes "1" to "9", or "A" for 10, and is handed to
        // getLastTransaction; a count of 0 or less returns an empty list.
        List<SeTranRecordBean> records = new ArrayList<>();

        for (int i = 1; i <= count; i++) {
            String recordNo = String.valueOf(i);
            if (i == 10) {
                recordNo = "A";
            }
            SeTranRecordBean record = getLastTransaction(recordNo);
            // Records with an empty or "0000" year are dropped, which also drops the empty beans
            // returned on failure.
            if (!TextUtils.isEmpty(record.tranYear) && !"0000".equals(record.tranYear)) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Returns CardDataParser's recharge info for a "9000" reply, or null otherwise and on an
     * extraction error.
     */
    public static String getRechargeInfo(String respond) {
        ResultBean resp = CardResponseParser.parseResponse(respond);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return null;
        }
        if (!"9000".equals(resp.resultCode)) {
            return null;
        }

        String info = null;
        try {
            info = CardDataParser.getRechargeInfo(resp.result);
        } catch (Exception e) {
            LogUtil2.log("balance error" + e);
        }
        return info;
    }

    public static SeRechargeBean getRechargeBean(String respond) {
        SeRechargeBean bean = new SeRechargeBean();
        ResultBean resp = CardResponseParser.parseResponse(respond);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return bean;
        }
        if (!"9000".equals(resp.resultCode)) {
            return bean;
        }

        // Filled in order; an exception keeps the earlier fields, leaves the later ones null and
        // still returns the bean.
        try {
            bean.preRechargeBalance = CardDataParser.getPreRechargeBalance(resp.result);//充值前余额
            bean.rechargeTranNumber = CardDataParser.getRechargeTranNumber(resp.result);//充值交易序号
            bean.pseudoRandomNumber = CardDataParser.getPseudoRandomNumber(resp.result);//伪随机数
            bean.mac1 = CardDataParser.getMac1(resp.result);//MAC1
            bean.rechargeOriginal = CardDataParser.getRechargeOriginal(resp.result);//充值原始数据
        } catch (Exception e) {
            LogUtil2.log("balance error" + e);
        }
        return bean;
    }

    /**
     * Same pattern as getRechargeInfo, using CardDataParser.getDebitInfo.
     */
    public static String getDebitInfo(String respond) {
        ResultBean resp = CardResponseParser.parseResponse(respond);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return null;
        }
        if (!"9000".equals(resp.resultCode)) {
            return null;
        }

        String info = null;
        try {
            info = CardDataParser.getDebitInfo(resp.result);
        } catch (Exception e) {
            LogUtil2.log("balance error" + e);
        }
        return info;
    }

    /**
     * Never returns null: for null or empty input every ResultBean field stays null, and the four
     * log lines still run.
     */
    public static ResultBean parseResponse(String respond) {
        ResultBean resp = new ResultBean();
        if (!TextUtils.isEmpty(respond)) {
            // Spaces anywhere are removed and trim drops other whitespace at the ends, so "12 34
            // 90 00\n" becomes "12349000".
            String result = respond.replace(" ", "");
            result = result.trim();
            resp.result = result;
            int len = resp.result.length();
            // the last four characters are the status word
            resp.body = len > 4 ? resp.result.substring(0, len - 4) : null;
            // For "12349000" the body is "1234" and the status "9000"; for "6A82", four characters
            // or fewer, the body is null and the whole string is the status.
            resp.resultCode = len > 4 ? resp.result.substring(len - 4) : result;
            resp.desc = lookupDescription(resp.resultCode);
        }
        LogUtil2.log("resp.result=" + resp.result);
        LogUtil2.log("resp.body=" + resp.body);
        LogUtil2.log("resp.resultCode=" + resp.resultCode);
        LogUtil2.log("resp.describe=" + resp.desc);
        return resp;
    }

    /**
     * Returns the description of the first key matched, or null for an empty code, no match or an
     * exception.
     */
    private static String lookupDescription(String sw) {
        if (TextUtils.isEmpty(sw)) {
            return null;
        }
        try {
            // exact match first, then by 3- and 2-character prefix
            Set<String> keys = StatusWords.STATUS_DESCRIPTIONS.keySet();
            // Exact pass, e.g. "6A82" returns the file-not-found text.
            for (String key : keys) {
                if (key.equals(sw)) return StatusWords.STATUS_DESCRIPTIONS.get(key);
            }
            // A key matches when its first three characters start the code: "63C2" finds "63Cx",
            // and "9001" finds the "9000" text though isSuccess still rejects it. When several
            // keys share the prefix, HashMap iteration order picks the one returned.
            for (String key : keys) {
                if (sw.startsWith(key.substring(0, 3))) return StatusWords.STATUS_DESCRIPTIONS.get(key);
            }
            // Last resort on two characters, e.g. "6110" reaches "61xx" and "6C08" reaches "6Cxx".
            for (String key : keys) {
                if (sw.startsWith(key.substring(0, 2))) return StatusWords.STATUS_DESCRIPTIONS.get(key);
            }
        } catch (Exception e) {

        }
        return null;
    }
}
