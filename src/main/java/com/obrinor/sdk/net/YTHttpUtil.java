/*
 * Builds request payloads. Each method puts its arguments, and in some cases fixed codes or the
 * current time, into a string map, turns the map into JSON with the shared Gson instance and, for
 * most requests, encrypts that JSON with AES through getJiamiString. Seven builders, such as
 * getBasicRequestData and the banking ones, return plain JSON without encrypting it.
 * getICBCDataMsg instead encrypts each field on its own with a second key pair and joins the
 * fields into a URL-encoded query string. The maps are HashMaps, so the order of keys in the JSON
 * is not fixed. When encryption fails, the error is logged and the method returns null instead of
 * throwing.
 */
package com.obrinor.sdk.net;

import android.text.TextUtils;

import com.obrinor.sdk.entity.OpenAccount;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.utils.YTAESOperator;
import com.obrinor.sdk.utils.YTDateUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class YTHttpUtil {
    private static final String CHANNELID;

    static {
        // Only getBasicRequestData reads this value, which it sends as "channelid".
        CHANNELID = "yingtong";
    }

    /**
     * @param request_no
     * @param code
     * @param service_code 请求码
     * @return
     */
    public static String getBasicRequestData(String request_no, String code,
                                             String service_code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("channelid", CHANNELID);
        map.put("request_no", request_no);
        map.put("code", code);
        map.put("service_code", service_code);
        // Not encrypted. Unlike the other builders, this one returns the raw JSON of the four
        // fields.
        return YTGsonUtils.getInstance().getGson().toJson(map);
    }

    /**
     * 登陆
     *
     * @param logincode
     * @param password
     * @return
     */
    public static String getLoginDataMasg(String logincode, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("logincode", logincode);
        // Passed through getJiamiString, so the caller gets null if encryption throws.
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    /**
     * 绑定卡
     *
     * @param custuuid
     * @param aliascode
     * @param bindaliascode
     * @param bindremark
     * @return
     */
    public static String getCardBindDataMasg(String custuuid, String aliascode,
                                             String bindaliascode, String bindremark) {
        Map<String, String> map = new HashMap<>();
        // Fixed request-type and system codes go with every bind request. The unbind builder below
        // differs only in its request-type code and in having no remark field.
        map.put("applytype", "204");
        map.put("syscode", "12");
        map.put("custuuid", custuuid);
        map.put("aliascode", aliascode);
        map.put("bindaliascode", bindaliascode);
        map.put("bindremark", bindremark);
        // Logs the map before encryption, so the values appear in plain text in the info log.
        YTLogUtil.Log.i("info", map.toString());
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    /**
     * 获取解绑卡结果
     *
     * @param custuuid
     * @param aliascode
     * @param bindaliascode
     * @return
     */
    public static String getCardUnBindDataMasg(String custuuid,
                                               String aliascode, String bindaliascode) {
        Map<String, String> map = new HashMap<>();
        map.put("applytype", "205");
        map.put("syscode", "12");
        map.put("custuuid", custuuid);
        map.put("aliascode", aliascode);
        map.put("bindaliascode", bindaliascode);
        YTLogUtil.Log.i("info", map.toString());
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    /**
     * 添加卡片接口 -- 读取这张卡片的交易流水接口
     *
     * @param transseq
     * @param transamt
     * @param tmnlcode
     * @param orderno
     * @param aliascode
     * @param password
     * @param aimaliascode
     * @return
     */
    public static String getFastOrderDataMasg(String transseq,
                                              String transamt, String tmnlcode, String orderno, String aliascode,
                                              String password, String aimaliascode) {
        Map<String, String> map = new HashMap<>();
        map.put("applytype", "303");
        map.put("syscode", "12");
        map.put("classify", "01");
        // The time is taken when the payload is built, not when it is sent. Its format comes from
        // YTDateUtils, whereas getResetZfPassword formats its date itself.
        map.put("transtime", YTDateUtils.parserDateToString(new Date()));
        map.put("transseq", transseq);
        map.put("transamt", transamt);
        map.put("tmnlcode", tmnlcode);
        map.put("orderno", orderno);
        map.put("aliascode", aliascode);
        map.put("password", password);
        map.put("aimaliascode", aimaliascode);

        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    /**
     * 注册验证码参数
     *
     * @param mobile
     * @param code
     * @return
     */
    public static String getSmsDataMasg(String mobile, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // TextUtils.isEmpty treats null and "" the same way, so in both cases the "code" key is
        // left out rather than sent as an empty value.
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    /**
     * 获取与卡片相关信息与开通时间 所需参数
     *
     * @param logincode 用户登录唯一标识, 字母、数字、和特殊符号.(手机号、身份证或城市一卡通号作为登录号)
     * @param aliascode 卡别名
     * @param mobile    手机号
     * @return
     */
    public static String getCardInfoMasg(String logincode, String aliascode, String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("logincode", logincode);
        map.put("aliascode", aliascode);
        map.put("mobile", mobile);
        String jsonString = YTGsonUtils.getInstance().getGson().toJson(map);
        // The log prints map.toString(), not the JSON that was just built, and both are
        // unencrypted.
        YTLogUtil.Log.i("info", map.toString());
        return getJiamiString(jsonString);
    }

    /**
     * 支付请求参数
     *
     * @param userId
     * @param cardCode
     * @param amount
     * @return
     */
    public static String getPayMasg(String userId, String cardCode, String amount) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("cardCode", cardCode);
        map.put("amount", amount);
        String jsonString = YTGsonUtils.getInstance().getGson().toJson(map);
        YTLogUtil.Log.i("info", map.toString());
        return getJiamiString(jsonString);
    }

    /**
     * 获取校验请求参数
     *
     * @param loginid   用户登录唯一标识, 字母、数字、和特殊符号.(手机号、身份证或城市一卡通号作为登录号)
     * @param aliascode 卡别名
     * @param mobile    手机号
     * @return
     */
    public static String getValidateReg(String loginid, String aliascode, String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("loginid", loginid);
        map.put("aliascode", aliascode);
        map.put("mobile", mobile);
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    /**
     * 注册
     *
     * @param register
     * @return
     */
    public static String getRegister(Register register) {
        Map<String, String> map = new HashMap<>();
        map.put("loginid", register.getLoginid());
        map.put("aliascode", register.getAliascode());
        map.put("mobile", register.getMobile());
        map.put("password", register.getPassword());
        map.put("custname", register.getCustname());
        // sextype, birthdate and address are always sent as empty strings, and socialtype is
        // always "1", whatever the Register holds.
        map.put("sextype", "");
        map.put("birthdate", "");
        map.put("socialtype", "1");
        map.put("socialcode", register.getSocialcode());
        map.put("address", "");
        // The referrer is left out only when it is null. An empty string is still sent as
        // "referrer": "".
        if (register.getReferrer() != null) {
            map.put("referrer", register.getReferrer());
        }
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    /**
     * 开通账户
     *
     * @param account
     * @return
     */
    public static String getOpenAccount(OpenAccount account) {
        // Copies every OpenAccount field under the same lowercase key. The account must not be
        // null, or the first getter call throws before anything is encrypted.
        Map<String, String> map = new HashMap<>();
        map.put("transtype", account.getTranstype());
        map.put("classify", account.getClassify());
        map.put("transtime", account.getTranstime());
        map.put("transseq", account.getTransseq());
        map.put("tmnlcode", account.getTmnlcode());
        map.put("aliascode", account.getAliascode());
        map.put("acctype", account.getAcctype());
        map.put("password", account.getPassword());
        map.put("custname", account.getCustname());
        map.put("sextype", account.getSextype());
        map.put("birthdate", account.getBirthdate());
        map.put("socialtype", account.getSocialtype());
        map.put("socialcode", account.getSocialcode());
        map.put("mobile", account.getMobile());
        map.put("address", account.getAddress());
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    /**
     * 获取卡信息接口参数
     *
     * @param mobile
     * @param password
     * @return
     */
    public static String getCardInfoMasg(String mobile, String password) {
        // Overload of the three-argument getCardInfoMasg. Java picks between the two by the number
        // of arguments, and this one sends only mobile and password.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);

        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    public static String getFastOrderMasg(String aliascode) {
        Map<String, String> map = new HashMap<>();
        map.put("applytype", "507");
        map.put("aliascode", aliascode);
        map.put("syscode", "12");

        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }


    /**
     * 重置支付密码
     *
     * @param tmnlcode  终端编号
     * @param transseq  流水号
     * @param aliascode 卡别名
     * @param password  密码
     * @return
     */
    public static String getResetZfPassword(String tmnlcode, String transseq, String aliascode, String password) {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads. It produces an eight-digit date in the device's default time
        // zone, with no time part.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Map<String, String> map = new HashMap<>();
        map.put("tmnlcode", tmnlcode);
        map.put("transseq", transseq);
        map.put("aliascode", aliascode);
        map.put("transtime", dateFormat.format(new Date()));
        map.put("password", password);
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    /**
     * 获取查询所有卡余额
     *
     * @param userId
     * @return
     */
    public static String getQueryAllBalance(String userId, String page, String pagesize) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("page", page);
        // page and pagesize are sent exactly as given, with no number check.
        map.put("pagesize", pagesize);
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    /**
     * 获取充值记录
     *
     * @param classify
     * @param aliascode
     * @param year
     * @return
     */
    public static String getRechargeHistory(String classify, String aliascode, String year, String pageindex, String pagesize, String transtype) {

        Map<String, String> map = new HashMap<>();
        map.put("classify", classify);
        map.put("aliascode", aliascode);
        map.put("year", year);
        map.put("pageindex", pageindex);
        map.put("pagesize", pagesize);
        map.put("transtype", transtype);


        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));

    }

    public static String getRegisterDataMasg(String loginno, String loginpwd, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("loginno", loginno);
        map.put("loginpwd", loginpwd);
        map.put("code", code);
        // Returns plain JSON. This and the next five builders skip getJiamiString.
        return YTGsonUtils.getInstance().getGson().toJson(map);
    }

    public static String getPhoneMassageDataMasg(String mobile, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", type);
        return YTGsonUtils.getInstance().getGson().toJson(map);
    }

    public static String getCheckCheckCodeDataMsg(String mobile, String code, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("type", type);
        return YTGsonUtils.getInstance().getGson().toJson(map);

    }

    public static String getQuickPayDataMsg(String bankCode, String bankShortName, String cardOwner, String bankCardNo, String cardType, String bankName,
                                            String idNo, String phoneNo, String checkCode, String validity, String cvv2, String orderNo) {
        Map<String, String> map = new HashMap<>();
        map.put("bankCode", bankCode);
        map.put("bankShortName", bankShortName);
        map.put("cardOwner", cardOwner);
        map.put("bankCardNo", bankCardNo);
        map.put("cardType", cardType);
        map.put("bankName", bankName);
        map.put("idNo", idNo);
        map.put("phoneNo", phoneNo);
        map.put("checkCode", checkCode);
        map.put("validity", validity);
        map.put("cvv2", cvv2);
        map.put("orderNo", orderNo);
        return YTGsonUtils.getInstance().getGson().toJson(map);
    }

    public static String getBankingMsgDataMsg(String type, String plate) {
        Map<String, String> map = new HashMap<>();
        // The id is fixed and the request always asks for page 1 with 5 items, so only type and
        // plate change between calls.
        map.put("id", "100016");
        map.put("type", type);
        map.put("plate", plate);
        map.put("pageNumber", "1");
        map.put("pageSize", "5");
        return YTGsonUtils.getInstance().getGson().toJson(map);
    }

    public static String getBankingMsgParams(String serCode, String dataMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("serCode", serCode);
        // dataMsg is a String, so Gson escapes it as one JSON string value instead of nesting it
        // as an object. For example, {"a":"1"} is sent as "dataMsg":"{\"a\":\"1\"}".
        map.put("dataMsg", dataMsg);
        return YTGsonUtils.getInstance().getGson().toJson(map);
    }

    public static String getICBCDataMsg(String userId, String cardCode, String amount) {

        StringBuilder builder = new StringBuilder();
        try {
            builder.append("userId=");
            // Each value is encrypted with the second key pair and then URL-encoded, so characters
            // in the encrypted text cannot break the query string. If encryption returns null,
            // URLEncoder.encode throws and control jumps to the catch.
            builder.append(URLEncoder.encode(getICBCJiamiString(userId), "UTF-8"));
            builder.append("&");
            builder.append("cardCode=");
            builder.append(URLEncoder.encode(getICBCJiamiString(cardCode), "UTF-8"));
            builder.append("&");
            builder.append("amount=");
            builder.append(URLEncoder.encode(getICBCJiamiString(amount), "UTF-8"));

        } catch (Exception e) {
            // After an exception the builder keeps whatever was appended before it. The result can
            // therefore be a partial query such as "userId=...&cardCode=", or an empty string.
            Logger.error("getICBCDataMsg", e.getMessage());
        }
        return builder.toString();
    }

    public static String getPromotionInfo(String controlId) {
        Map<String, String> map = new HashMap<>();
        map.put("controlId", controlId);
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    public static String getRedPacketAmount(String orderNum) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNum", orderNum);
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    public static String getRedbagStatus(String userName, String bankId) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("bankId", bankId);
        return getJiamiString(YTGsonUtils.getInstance().getGson().toJson(map));
    }

    /**
     * The common final step for the encrypted builders. It calls YTAESOperator.Encrypt with a
     * fixed key and IV, and on any exception it logs the message and returns null.
     */
    private static String getJiamiString(String code) {
        try {
            code = YTAESOperator.Encrypt(
                    code, "YOUR_AES_KEY",
                    "YOUR_AES_IV");
        } catch (Exception e) {
            Logger.error("getJiamiString", e.getMessage());
            code = null;
        }
        return code;
    }

    /**
     * Same as getJiamiString but with its own key and IV. Only getICBCDataMsg uses it, once for
     * each field.
     */
    private static String getICBCJiamiString(String code) {
        try {
            code = YTAESOperator.Encrypt(
                    code, "YOUR_ICBC_AES_KEY",
                    "YOUR_ICBC_AES_IV");
        } catch (Exception e) {
            Logger.error("getICBCJiamiString", e.getMessage());
            code = null;
        }
        return code;
    }
}
