/*
 * Implements ApiService by turning each call into one request object, built from the same four
 * arguments (loading flag, UI host, parameter, callback), and handing it to the inherited execute.
 * No method returns a value; outcomes arrive only through the callback. Each method maps to its
 * own request class, and the mapping is fixed here: queryMember, for instance, is served by
 * MemberLoginRequest, and submitObject by MemberLogoutRequest.
 */
package com.obrinor.jsykt.justgo.lib.service2;

import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.BaseApiService;
import com.obrinor.jsykt.justgo.lib.location.ServerErrorCallback;
import com.obrinor.jsykt.justgo.lib.request.BindCardCallBackRequest;
import com.obrinor.jsykt.justgo.lib.request.BindTrafficCardRequest;
import com.obrinor.jsykt.justgo.lib.request.CaptchaRequest;
import com.obrinor.jsykt.justgo.lib.request.CountPayAmountRequest;
import com.obrinor.jsykt.justgo.lib.request.CustomerInfoRequest;
import com.obrinor.jsykt.justgo.lib.request.MemberInfoRequest;
import com.obrinor.jsykt.justgo.lib.request.MemberLoginRequest;
import com.obrinor.jsykt.justgo.lib.request.MemberLogoutRequest;
import com.obrinor.jsykt.justgo.lib.request.PayWayRequest;
import com.obrinor.jsykt.justgo.lib.request.QueryBusCardInfoRequest;
import com.obrinor.jsykt.justgo.lib.request.QueryOrderInfoRequest;
import com.obrinor.jsykt.justgo.lib.request.QueryOrderListRequest;
import com.obrinor.jsykt.justgo.lib.request.QueryRechargeAmountRequest;
import com.obrinor.jsykt.justgo.lib.request.TrafficCardListRequest;
import com.obrinor.jsykt.justgo.lib.request.TsmApduResultRequest;
import com.obrinor.jsykt.justgo.lib.request.TsmCreateOrderRequest;
import com.obrinor.jsykt.justgo.lib.request.TsmEnrollCardRequest;
import com.obrinor.jsykt.justgo.lib.request.TsmPayOrderRequest;
import com.obrinor.jsykt.justgo.lib.request.TsmRechargeRequest;
import com.obrinor.jsykt.justgo.lib.request.UnBindBusCardRequest;
import com.obrinor.jsykt.justgo.lib.request.UpdateDeviceTokenRequest;
import com.obrinor.jsykt.justgo.lib.request.VerifyCheckCodeRequest;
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

public class ServiceImpl extends BaseApiService implements ApiService {

    @Override
    public void queryMember(boolean showLoading, UiHost uiHost, MemberParam param, SimpleCallback<MemberResult> callback) {
        // MemberParam is wrapped in a MemberLoginRequest, and the MemberResult is delivered to
        // callback rather than returned.
        execute(new MemberLoginRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void queryMemberResult(boolean showLoading, UiHost uiHost, Object param, SimpleCallback<MemberResult> callback) {
        // The parameter is typed Object, so the compiler does not check its shape; it goes to
        // MemberInfoRequest unchanged.
        execute(new MemberInfoRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void requestCaptcha(boolean showLoading, UiHost uiHost, MessageParam param, SimpleCallback<CaptchaResult> callback) {
        // MessageParam goes into a CaptchaRequest, and a CaptchaResult arrives through callback.
        execute(new CaptchaRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void queryPayStyle(boolean showLoading, UiHost uiHost, Object param, SimpleCallback<PayStyleResult> callback) {
        // The Object parameter goes unchecked to PayWayRequest, and the PayStyleResult arrives
        // through callback.
        execute(new PayWayRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void submitObject(boolean showLoading, UiHost uiHost, Object param, SimpleCallback<Object> callback) {
        // This generic name is served by MemberLogoutRequest; the callback is typed Object, so the
        // result payload carries no specific type.
        execute(new MemberLogoutRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void queryOrderList(boolean showLoading, UiHost uiHost, QueryOrderParam param, SimpleCallback<OrderResult> callback) {
        // QueryOrderParam goes into QueryOrderListRequest, and the OrderResult arrives through
        // callback.
        execute(new QueryOrderListRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void sendApdu(boolean showLoading, UiHost uiHost, ApduRequest param, ServerErrorCallback<TsmRechargeResult> callback) {
        // Takes a ServerErrorCallback, whose onSuccess is final and empty, so the
        // TsmRechargeResult of a successful reply is not passed on through it.
        execute(new TsmApduResultRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void rechargeTsm(boolean showLoading, UiHost uiHost, RechargeRequest param, ServerErrorCallback<TsmRechargeResult> callback) {
        // Same callback rule as sendApdu: the RechargeRequest data drives a TsmRechargeRequest,
        // and a success result stops at the empty onSuccess.
        execute(new TsmRechargeRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void createTsmOrder(boolean showLoading, UiHost uiHost, TsmCreateOrderParam param, SimpleCallback<TsmOrderResult> callback) {
        // Uses a plain SimpleCallback, unlike the APDU and recharge calls, so its TsmOrderResult
        // can reach onSuccess.
        execute(new TsmCreateOrderRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void payTsmOrder(boolean showLoading, UiHost uiHost, TsmPayOrderParam param, SimpleCallback<TsmOrderResult> callback) {
        // Shares the TsmOrderResult type with createTsmOrder; here TsmPayOrderParam goes into a
        // TsmPayOrderRequest.
        execute(new TsmPayOrderRequest(showLoading, uiHost, param, callback));
    }


    @Override
    public void bindTrafficCard(boolean showLoading, UiHost uiHost, BindTrafficCardParam param, SimpleCallback<Object> callback) {
        // The callback is typed Object, so no specifically typed result is passed on;
        // BindTrafficCardParam goes into BindTrafficCardRequest.
        execute(new BindTrafficCardRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void queryTrafficCardList(boolean showLoading, UiHost uiHost, TrafficCardListParam param, SimpleCallback<CardResult> callback) {
        // TrafficCardListParam goes into TrafficCardListRequest, and the CardResult arrives
        // through callback.
        execute(new TrafficCardListRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void queryOrderInfo(boolean showLoading, UiHost uiHost, QueryOrderInfoParam param, SimpleCallback<OrderInfoResult> callback) {
        // QueryOrderInfoParam drives a QueryOrderInfoRequest, a separate request from
        // queryOrderList; the OrderInfoResult arrives through callback.
        execute(new QueryOrderInfoRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void unbindBusCard(boolean showLoading, UiHost uiHost, UnBindBusCardParam param, SimpleCallback<Object> callback) {
        // UnBindBusCardParam goes into UnBindBusCardRequest; as with bindTrafficCard, the callback
        // is typed Object.
        execute(new UnBindBusCardRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void bindBankCardCallback(boolean showLoading, UiHost uiHost, OneParam param, SimpleCallback<BindCardCallBackResult> callback) {
        // OneParam goes into BindCardCallBackRequest, and the BindCardCallBackResult arrives
        // through callback.
        execute(new BindCardCallBackRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void verifyCheckCode(boolean showLoading, UiHost uiHost, VerifyCheckCodeParam param, SimpleCallback<VerifyCheckCodeResult> callback) {
        // VerifyCheckCodeParam goes into VerifyCheckCodeRequest, and the VerifyCheckCodeResult
        // arrives through callback.
        execute(new VerifyCheckCodeRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void queryMemberDetail(boolean showLoading, UiHost uiHost, Object param, SimpleCallback<MemberInfoResult> callback) {
        // The Object parameter goes unchecked to CustomerInfoRequest. The result type is
        // MemberInfoResult, whereas queryMemberResult yields MemberResult.
        execute(new CustomerInfoRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void enrollCardTsm(boolean showLoading, UiHost uiHost, EnrollCardTsmRequest param, ServerErrorCallback<TsmRechargeResult> callback) {
        // The third ServerErrorCallback call: EnrollCardTsmRequest data goes into
        // TsmEnrollCardRequest, and a successful TsmRechargeResult stops at the empty onSuccess.
        execute(new TsmEnrollCardRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void queryBusCardInfo(boolean showLoading, UiHost uiHost, QueryBusCardInfoParam param, SimpleCallback<BusCardInfoResult> callback) {
        // QueryBusCardInfoParam goes into QueryBusCardInfoRequest, and the BusCardInfoResult
        // arrives through callback.
        execute(new QueryBusCardInfoRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void countPayAmount(boolean showLoading, UiHost uiHost, CountPayAmountParam param, SimpleCallback<CountPayAmountResult> callback) {
        // CountPayAmountParam goes into CountPayAmountRequest, and the CountPayAmountResult
        // arrives through callback.
        execute(new CountPayAmountRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void queryRechargeAmount(boolean showLoading, UiHost uiHost, QueryRechargeAmountParam param, SimpleCallback<QueryRechargeAmountResult> callback) {
        // QueryRechargeAmountParam goes into QueryRechargeAmountRequest, and the
        // QueryRechargeAmountResult arrives through callback.
        execute(new QueryRechargeAmountRequest(showLoading, uiHost, param, callback));
    }

    @Override
    public void updateDeviceToken(boolean showLoading, UiHost uiHost, UpdateDeviceTokenParam param, SimpleCallback<Object> callback) {
        // UpdateDeviceTokenParam goes into UpdateDeviceTokenRequest; like the bind and unbind
        // calls, the callback is typed Object.
        execute(new UpdateDeviceTokenRequest(showLoading, uiHost, param, callback));
    }
}
