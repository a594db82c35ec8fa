/*
 * Wraps the module's server calls as static methods that build the request fields and post them
 * asynchronously through OkGo, passing the parsed reply to the caller's JsonCallback. Most methods
 * fill a map and use the form post, which adds the current token and a default memberCode from
 * BraceletEntrance.accountReq. uploadHealthData builds a JSON body instead. The card and order
 * fields for the MAC2, acceptance and reversal calls come from
 * BraceletEntrance.bluetoothDeviceContent rather than from arguments.
 */
package com.norrerix.payrealization.http;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.norrerix.payrealization.data.bean.AllMerchantsBean;
import com.norrerix.payrealization.data.bean.BindResp;
import com.norrerix.payrealization.data.bean.CheckIsOccupyBean;
import com.norrerix.payrealization.data.bean.DeviceBean;
import com.norrerix.payrealization.data.bean.DeviceListBean;
import com.norrerix.payrealization.data.bean.FrOrderBean;
import com.norrerix.payrealization.data.bean.Mac2Bean;
import com.norrerix.payrealization.data.bean.NoReturnResp;
import com.norrerix.payrealization.data.bean.ReserveBean;
import com.norrerix.payrealization.data.bean.SleepDataReqBean;
import com.norrerix.payrealization.data.bean.SportDataReqBean;
import com.norrerix.payrealization.data.bean.UnUploadDaysBean;
import com.norrerix.payrealization.data.bean.UpdateResp;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.http.base.BaseResp;
import com.norrerix.payrealization.util.JsonUtil;
import com.norrerix.payrealization.util.MoneyParseUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Mutates the caller's map. The token is always overwritten with accountReq's current token,
     * and memberCode is added only when absent, so updateToken's explicit memberCode survives.
     * Each path is appended to HttpUrl.BASE_URL and the fields go out as form parameters.
     */
    private static <T extends BaseResp> void post(String url, Map<String, String> map, final JsonCallback<T> callback) {
        map.put("token", BraceletEntrance.accountReq.getToken());
        if (!map.containsKey("memberCode")) {
            map.put("memberCode", BraceletEntrance.accountReq.getMemberCode());
        }
        OkGo.<T>post(HttpUrl.BASE_URL + url).params(map, new boolean[0]).execute(callback);
    }

    /**
     * Sends the string as a JSON body and adds no token or memberCode, so the caller must put any
     * credentials into the JSON itself, as uploadHealthData does.
     */
    private static <T extends BaseResp> void post(String url, String json, final JsonCallback<T> callback) {
        OkGo.<T>post(HttpUrl.BASE_URL + url).upJson(json).execute(callback);
    }
    /**************************************************
     * 1.关于token
     **************************************************/

    public static void updateToken(String outAliasCode, String memberCode, String terminalCode, String version, String iTime, String appVersion,
                                   JsonCallback<BaseResp<NoReturnResp>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("memberCode", memberCode);
        // The caller's outAliasCode goes out under the key zhAliasCode, and the token put below is
        // overwritten by post with the same accountReq value.
        map.put("zhAliasCode", outAliasCode);
        map.put("devId", terminalCode);
        map.put("os", "1");
        map.put("version", version);
        map.put("iTime", iTime);
        map.put("appVersion", appVersion);
        map.put("token", BraceletEntrance.accountReq.getToken());
        post(HttpUrl.URL_UPDATE_TOKEN, map, callback);
    }

    /**************************************************
     * 2.关于运动,心率,睡眠信息
     **************************************************/

    //2.1 获取指定设备尚未上传合法与完整数据的天数
    public static void getUnuploadDays(String maker, String model, JsonCallback<BaseResp<UnUploadDaysBean>> callback) {
        // The health calls send the maker as deviceMaker and the model as deviceCode.
        Map<String, String> map = new HashMap<>();
        map.put("deviceMaker", maker);
        map.put("deviceCode", model);
        post(HttpUrl.URL_GET_UNUPLOAD_DAYS, map, callback);
    }

    //2.2 获取指定设备的运动、心率、睡眠数据 （包含今天）
    public static void getSportRecords(String maker, String model, String dateTime, int unUploadNum, JsonCallback<BaseResp<List<SportDataReqBean>>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceMaker", maker);
        map.put("deviceCode", model);
        map.put("startDate", dateTime);
        // The day count goes out as text, e.g. an unUploadNum of 3 is sent as "3".
        map.put("days", String.valueOf(unUploadNum));
        post(HttpUrl.URL_GET_SPORT_RECORDS, map, callback);
    }

    //2.3 按日期上传运动、校准心率、睡眠数据
    public static void uploadHealthData(String maker, String model, List<SportDataReqBean> sportList,
                                        List<SleepDataReqBean> sleepList, JsonCallback<BaseResp<UpdateResp>> callback) {
        // Builds one JSON object holding the token, maker, model and two arrays. Both lists must
        // be non-null, because the for-each loops dereference them; an empty list yields an empty
        // array.
        JSONObject jsonObject = new JSONObject();
        JsonUtil.put(jsonObject, "token", BraceletEntrance.accountReq.getToken());
        JsonUtil.put(jsonObject, "deviceMaker", maker);
        JsonUtil.put(jsonObject, "deviceCode", model);
        JSONArray sportRecords = new JSONArray();
        // Each bean becomes one array element carrying only the listed fields, in list order.
        for (SportDataReqBean sportDataReq : sportList) {
            JSONObject object = new JSONObject();
            JsonUtil.put(object, "statDate", sportDataReq.statDate);
            JsonUtil.put(object, "steps", sportDataReq.steps);
            JsonUtil.put(object, "distance", sportDataReq.distance);
            JsonUtil.put(object, "calories", sportDataReq.calories);
            JsonUtil.put(object, "detail", sportDataReq.detail);
            sportRecords.put(object);
        }
        JsonUtil.put(jsonObject, "sportRecords", sportRecords);

        JSONArray sleepRecords = new JSONArray();
        for (SleepDataReqBean sleepDataReqBean : sleepList) {
            JSONObject object = new JSONObject();
            JsonUtil.put(object, "statDate", sleepDataReqBean.statDate);
            JsonUtil.put(object, "deepDuration", sleepDataReqBean.deepDuration);
            JsonUtil.put(object, "shallowDuration", sleepDataReqBean.shallowDuration);
            JsonUtil.put(object, "detail", sleepDataReqBean.detail);
            sleepRecords.put(object);
        }
        JsonUtil.put(jsonObject, "sleepRecords", sleepRecords);
        // This uses the JSON variant of post, so the token put above is the only credential sent.
        post(HttpUrl.URL_UPLOAD_HEALTH_DATA, jsonObject.toString(), callback);

    }

    /**************************************************
     * 3.关于设备的一些接口,如绑定
     **************************************************/

    //3.1 获取已绑定设备列表
    public static void getBindDevices(String aliasCode, JsonCallback<BaseResp<DeviceListBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("zhAliasCode", aliasCode);
        post(HttpUrl.URL_GET_BIND_DEVICES, map, callback);
    }

    //3.2 绑定新设备
    public static void bindDevice(String zhAliasCode, String maker, String model, String name, String code, JsonCallback<BaseResp<BindResp>> callback) {
        // The maker and model go out under the keys maker and model, unlike the health calls,
        // which use deviceMaker and deviceCode.
        Map<String, String> map = new HashMap<>();
        map.put("zhAliasCode", zhAliasCode);
        map.put("maker", maker);
        map.put("model", model);
        map.put("name", name);
        map.put("code", code);
        map.put("token", BraceletEntrance.accountReq.getToken());
        post(HttpUrl.URL_BIND_DEVICE, map, callback);

    }

    //3.3 解绑设备
    public static void unbindDevice(String zhAliasCode, String deviceId, JsonCallback<BaseResp<DeviceBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("zhAliasCode", zhAliasCode);
        map.put("deviceId", deviceId);
        map.put("token", BraceletEntrance.accountReq.getToken());
        post(HttpUrl.URL_UNBIND_DEVICE, map, callback);
    }

    //3.4 修改设备
    public static void updateDevice(String id, String psgnCode, String aliasCode, String version, String remark, JsonCallback<BaseResp<UpdateResp>> callback) {
        // Optional fields are sent only when non-empty. For example, ("7", "", null, "1.2", "",
        // cb) posts id=7, firmwareVersion=1.2, the token and memberCode; note that version travels
        // under the key firmwareVersion.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        if (!TextUtils.isEmpty(psgnCode)) {
            map.put("psgnCode", psgnCode);
        }
        if (!TextUtils.isEmpty(aliasCode)) {
            map.put("aliasCode", aliasCode);
        }
        if (!TextUtils.isEmpty(version)) {
            map.put("firmwareVersion", version);
        }
        if (!TextUtils.isEmpty(remark)) {
            map.put("remark", remark);
        }
        map.put("token", BraceletEntrance.accountReq.getToken());
        post(HttpUrl.URL_UPDATE_DEVICE, map, callback);
    }

    //3.5 切换设备
    public static void switchDevice(String zhAliasCode, String deviceId, JsonCallback<BaseResp<NoReturnResp>> callback) {
        // Sends the same fields as unbindDevice, to a different endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("zhAliasCode", zhAliasCode);
        map.put("deviceId", deviceId);
        map.put("token", BraceletEntrance.accountReq.getToken());
        post(HttpUrl.URL_SWITCH_DEVICE, map, callback);
    }

    /**************************************************
     * 4.商家信息
     **************************************************/
    //4.1 订单前置请求
    public static void checkIsOccupy(String aliasCode, JsonCallback<BaseResp<CheckIsOccupyBean>> callback) {
        // The alias is sent under the key aliasCode, not zhAliasCode as in the device calls.
        Map<String, String> map = new HashMap<>();
        map.put("aliasCode", aliasCode);
        post(HttpUrl.URL_CHECK_IS_OCCUPY, map, callback);
    }

    //4.2 获取全部商户信息
    public static void getAllMerchants(JsonCallback<BaseResp<AllMerchantsBean>> callback) {
        // The map starts empty, so the request carries only the token and memberCode that post
        // adds.
        Map<String, String> map = new HashMap<>();
        post(HttpUrl.URL_GET_ALL_MERCHANTS, map, callback);
    }

    /**************************************************
     * 5.余额
     **************************************************/
    //5.1 获取订单
    public static void getFrOrder(String outAliasCode, String inPsgnCode, String inAliasCode,
                                  String rechargeTranNumber, String consumptionTranNumber,
                                  JsonCallback<BaseResp<FrOrderBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("inAliasCode", inPsgnCode);
        map.put("token", BraceletEntrance.accountReq.getToken());
        post(HttpUrl.URL_GET_FR_UNFINISHEDORDER, map, callback);
    }

    //5.2 验证充值
    public static void validateRecharge(String outAliasCode, String inPsgnCode, String inAliasCode,
                                        String rechargeTranNumber, String consumptionTranNumber,
                                        String balance, String amount, String payPassword,
                                        JsonCallback<BaseResp<NoReturnResp>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("outAliasCode", outAliasCode);
        map.put("inPsgnCode", inPsgnCode);
        map.put("inAliasCode", inAliasCode);
        // The transaction numbers travel as rechargeDealSeq and consumptionDealSeq.
        map.put("rechargeDealSeq", rechargeTranNumber);
        map.put("consumptionDealSeq", consumptionTranNumber);
        // edBalance is included only for a non-empty balance, after conversion by
        // MoneyParseUtil.rechargeMoneyHex. The amount is sent as given, and payPwd is left out
        // when empty.
        if (!TextUtils.isEmpty(balance)) {
            map.put("edBalance", MoneyParseUtil.rechargeMoneyHex(balance));
        }
        map.put("amount", amount);
        if (!TextUtils.isEmpty(payPassword)){
            map.put("payPwd",payPassword);
        }
        map.put("token", BraceletEntrance.accountReq.getToken());
        post(HttpUrl.URL_VALIDATE_RECHARGE, map, callback);
    }

    //5.3 预定
    public static void reserve(String loginName, String outAliasCode, String inPsgnCode, String inAliasCode,
                               String rechargeTranNumber, String consumptionTranNumber,
                               String balance, BigDecimal amount, String payPassword,
                               JsonCallback<BaseResp<ReserveBean>> callback) {
        // loginName is the only field here that validateRecharge does not send; the other fields
        // share its key names.
        Map<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        map.put("outAliasCode", outAliasCode);
        map.put("inPsgnCode", inPsgnCode);
        map.put("inAliasCode", inAliasCode);
        map.put("rechargeDealSeq", rechargeTranNumber);
        map.put("consumptionDealSeq", consumptionTranNumber);
        if (!TextUtils.isEmpty(balance)) {
            map.put("edBalance", MoneyParseUtil.rechargeMoneyHex(balance));
        }
        // String.valueOf uses BigDecimal.toString, which keeps the scale, so an amount of 10.50 is
        // sent as "10.50".
        map.put("amount", String.valueOf(amount));
        map.put("payPwd", payPassword);
        map.put("token", BraceletEntrance.accountReq.getToken());
        post(HttpUrl.URL_RESERVE, map, callback);
    }

    /**************************************************
     * 6.mac2
     **************************************************/
    //6.1 获取 mac2
    public static void getMac2(JsonCallback<BaseResp<Mac2Bean>> callback) {
        // Every field except terminalCode, the token and the memberCode that post adds is read
        // from BraceletEntrance.bluetoothDeviceContent, which must be non-null. The card-within
        // number goes out as inPsgnCode and the card number as inAliasCode.
        Map<String, String> map = new HashMap<>();
        map.put("inPsgnCode", BraceletEntrance.bluetoothDeviceContent.getCardWithinNumber());
        map.put("inAliasCode", BraceletEntrance.bluetoothDeviceContent.getCardNumber());
        map.put("smkOrderNo", BraceletEntrance.bluetoothDeviceContent.getSmkOrderNo());//手环原订单号
        map.put("smkFrOrderNo", BraceletEntrance.bluetoothDeviceContent.getSmkFrOrderNo());//手环加值订单号
        map.put("amount", BraceletEntrance.bluetoothDeviceContent.getAmount());
        map.put("reserveTime", BraceletEntrance.bluetoothDeviceContent.getReserveTime());
        // edBalance and lastRechargeAuthCode are optional, and each is added only when the device
        // content holds a non-empty value.
        if (!TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getBalance())) {
            map.put("edBalance", MoneyParseUtil.rechargeMoneyHex(BraceletEntrance.bluetoothDeviceContent.getBalance()));
        }
        map.put("rechargeDealSeq", BraceletEntrance.bluetoothDeviceContent.getRechargeTranNumber());
        map.put("consumptionDealSeq", BraceletEntrance.bluetoothDeviceContent.getConsumptionTranNumber());
        map.put("pseudoRandomNo", BraceletEntrance.bluetoothDeviceContent.getPseudoRandomNo());
        map.put("mac1", BraceletEntrance.bluetoothDeviceContent.getMac1());
        // terminalCode is the id that jumpToBraceletModule stored, so this call expects that
        // method to have run.
        map.put("terminalCode", BraceletEntrance.accountReq.getTerminalCode());
        map.put("validityDate", BraceletEntrance.bluetoothDeviceContent.getValidityDate());
        if (!TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getLastRechargeAuthCode())) {
            map.put("lastRechargeAuthCode", BraceletEntrance.bluetoothDeviceContent.getLastRechargeAuthCode());
        }
        map.put("token", BraceletEntrance.accountReq.getToken());
        post(HttpUrl.URL_GET_MAC2, map, callback);
    }

    //6.2 验收上报
    public static void acceptanceBill(String orderNo, String tac, JsonCallback<BaseResp<NoReturnResp>> callback) {
        // orderId comes from the argument, but smkFrOrderNo comes from the current device content,
        // which must be set when this runs.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderNo);
        map.put("smkFrOrderNo", BraceletEntrance.bluetoothDeviceContent.getSmkFrOrderNo());
        map.put("tac", tac);
        map.put("token", BraceletEntrance.accountReq.getToken());
        post(HttpUrl.URL_ACCEPTANCE_BILL, map, callback);
    }

    //6.3 冲正账单
    public static void reversalBill(String orderNo, JsonCallback<BaseResp<NoReturnResp>> callback) {
        // Pairs the orderId argument with smkFrOrderNo from the device content, as acceptanceBill
        // does, but sends no tac.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderNo);
        map.put("smkFrOrderNo", BraceletEntrance.bluetoothDeviceContent.getSmkFrOrderNo());
        map.put("token", BraceletEntrance.accountReq.getToken());
        post(HttpUrl.URL_REVERSAL_BILL, map, callback);
    }
}
