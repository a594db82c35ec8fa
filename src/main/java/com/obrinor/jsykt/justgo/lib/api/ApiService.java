/*
 * Declares the client calls to the backend. They cover member lookups, captcha and code
 * verification, device token upload, order creation, payment and queries, transit card binding and
 * lists, and the TSM steps for card enrollment, recharge and APDU results. Every method returns
 * void and takes the same leading pair: a flag for showing a progress HUD and the UiHost the call
 * is tied to. A request object follows, and results come back only through the callback argument.
 */
package com.obrinor.jsykt.justgo.lib.api;

import com.obrinor.jsykt.justgo.lib.location.ServerErrorCallback;
import com.obrinor.jsykt.justgo.lib.entity.params.BindTrafficCardParam;
import com.obrinor.jsykt.justgo.lib.entity.params.CountPayAmountParam;
import com.obrinor.jsykt.justgo.lib.entity.params.MemberParam;
import com.obrinor.jsykt.justgo.lib.entity.params.MessageParam;
import com.obrinor.jsykt.justgo.lib.entity.params.OneParam;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryBusCardInfoParam;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryOrderInfoParam;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryRechargeAmountParam;
import com.obrinor.jsykt.justgo.lib.entity.params.TrafficCardListParam;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmCreateOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmPayOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.params.UnBindBusCardParam;
import com.obrinor.jsykt.justgo.lib.entity.params.UpdateDeviceTokenParam;
import com.obrinor.jsykt.justgo.lib.entity.params.VerifyCheckCodeParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BindCardCallBackResult;
import com.obrinor.jsykt.justgo.lib.entity.result.BusCardInfoResult;
import com.obrinor.jsykt.justgo.lib.entity.result.CaptchaResult;
import com.obrinor.jsykt.justgo.lib.entity.result.CardResult;
import com.obrinor.jsykt.justgo.lib.entity.result.CountPayAmountResult;
import com.obrinor.jsykt.justgo.lib.entity.result.MemberInfoResult;
import com.obrinor.jsykt.justgo.lib.entity.result.MemberResult;
import com.obrinor.jsykt.justgo.lib.entity.result.OrderInfoResult;
import com.obrinor.jsykt.justgo.lib.entity.result.OrderResult;
import com.obrinor.jsykt.justgo.lib.entity.result.PayStyleResult;
import com.obrinor.jsykt.justgo.lib.entity.result.QueryRechargeAmountResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmRechargeResult;
import com.obrinor.jsykt.justgo.lib.entity.result.VerifyCheckCodeResult;
import com.obrinor.jsykt.justgo.nfc.entity.ApduRequest;
import com.obrinor.jsykt.justgo.nfc.entity.EnrollCardTsmRequest;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;

/**
 * Most methods report through SimpleCallback. The three TSM calls (sendApdu, enrollCardTsm and
 * rechargeTsm) use ServerErrorCallback instead and share TsmRechargeResult as their result type.
 * Several methods take a plain Object as request, so the compiler cannot check what is sent.
 */
public interface ApiService {
    /**
     * 公共标准请求<br/>
     */
    void submitObject(boolean isShowHud, UiHost host,Object param, SimpleCallback<Object> successCallback);
    //查询会员信息
    void queryMemberDetail(boolean isShowHud, UiHost host, Object queryMember, SimpleCallback<MemberInfoResult> callback);
    //查询支付
    void queryPayStyle(boolean isShowHud, UiHost host, Object payStyle, SimpleCallback<PayStyleResult> callback);
    //查询会员状态
    void queryMemberResult(boolean isShowHud, UiHost host, Object param,SimpleCallback<MemberResult> successCallback);
    // 发送ApduRequest
    void sendApdu(boolean isShowHud, UiHost host, ApduRequest param, ServerErrorCallback<TsmRechargeResult> callback);
    // 发送EnrollCardTsmRequest
    void enrollCardTsm(boolean isShowHud, UiHost host, EnrollCardTsmRequest param, ServerErrorCallback<TsmRechargeResult> callback);
    // 发送RechargeRequest
    void rechargeTsm(boolean isShowHud, UiHost host, RechargeRequest param, ServerErrorCallback<TsmRechargeResult> callback);

    /**
     * Delivers a typed VerifyCheckCodeResult, unlike the Object-typed callbacks of the next two
     * methods.
     */
    void verifyCheckCode(boolean isShowHud, UiHost host,VerifyCheckCodeParam param,SimpleCallback<VerifyCheckCodeResult> callback);
    /**
     * The callback is typed as Object, so whatever payload comes back reaches the caller untyped
     * and must be cast before use.
     */
    void updateDeviceToken(boolean isShowHud, UiHost host,UpdateDeviceTokenParam param,SimpleCallback<Object> callback);
    /**
     * Like updateDeviceToken, reports through SimpleCallback<Object>, so the unbind gives no typed
     * result.
     */
    void unbindBusCard(boolean isShowHud, UiHost host,UnBindBusCardParam param,SimpleCallback<Object> callback);
    void payTsmOrder(boolean isShowHud, UiHost host,TsmPayOrderParam param,SimpleCallback<TsmOrderResult> callback);
    /**
     * Shares TsmOrderResult with payTsmOrder, so one result handler can serve both the create step
     * and the pay step.
     */
    void createTsmOrder(boolean isShowHud, UiHost host,TsmCreateOrderParam param,SimpleCallback<TsmOrderResult> callback);
    void queryTrafficCardList(boolean isShowHud, UiHost host,TrafficCardListParam param, SimpleCallback<CardResult> callback);
    void queryRechargeAmount(boolean isShowHud, UiHost host, QueryRechargeAmountParam param, SimpleCallback<QueryRechargeAmountResult> callback);
    /**
     * Returns OrderResult for a list query, while queryOrderInfo below returns OrderInfoResult for
     * a single order.
     */
    void queryOrderList(boolean isShowHud, UiHost host, QueryOrderParam param,SimpleCallback<OrderResult> callback);
    void queryOrderInfo(boolean isShowHud, UiHost host,QueryOrderInfoParam param,SimpleCallback<OrderInfoResult> callback);
    void queryBusCardInfo(boolean isShowHud, UiHost host,QueryBusCardInfoParam param,SimpleCallback<BusCardInfoResult> callback);
    void countPayAmount(boolean isShowHud, UiHost host,CountPayAmountParam param,SimpleCallback<CountPayAmountResult> callback);
    /**
     * Yields the same MemberResult type as queryMemberResult, but takes a typed MemberParam
     * instead of a plain Object.
     */
    void queryMember(boolean isShowHud, UiHost host,MemberParam param,SimpleCallback<MemberResult> callback);
    // 获取验证码
    void requestCaptcha(boolean isShowHud, UiHost host, MessageParam param, SimpleCallback<CaptchaResult> callback);
    // 绑定卡回调
    void bindBankCardCallback(boolean isShowHud, UiHost host, OneParam param, SimpleCallback<BindCardCallBackResult> callback);
    // 绑定卡
    void bindTrafficCard(boolean isShowHud, UiHost host, BindTrafficCardParam param, SimpleCallback<Object> callback);
}
