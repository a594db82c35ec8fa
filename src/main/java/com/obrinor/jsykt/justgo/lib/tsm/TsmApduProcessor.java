/*
 * Sends card enrolment, recharge and APDU pass-through requests to the backend ApiService for one
 * card session. enrollCard and recharge first ask LocationManager for a fix, copy latitude and
 * longitude onto the request as strings, and then send it. If the location attempt fails, they
 * send the same request without coordinates. sendApduRequest skips the location step. Every server
 * reply goes through TsmResultCallback, which turns it into a TsmApduResult or a failure on the
 * caller's ResultCallback.
 */
package com.obrinor.jsykt.justgo.lib.tsm;

import com.amap.api.location.AMapLocation;
import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.ServiceFactory;
import com.obrinor.jsykt.justgo.lib.location.LocationListener;
import com.obrinor.jsykt.justgo.lib.location.LocationManager;
import com.obrinor.jsykt.justgo.lib.location.ServerErrorCallback;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmRechargeResult;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.entity.ApduRequest;
import com.obrinor.jsykt.justgo.nfc.entity.EnrollCardTsmRequest;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.jsykt.justgo.nfc.entity.TsmApduResult;
import com.obrinor.jsykt.justgo.nfc.handler.TsmRequestHandler;
import com.obrinor.ui.UiHost;

class TsmApduProcessor implements TsmRequestHandler {

    /**
     * Set once in the constructor and passed unchanged as the second argument of every ApiService
     * call made here.
     */
    private UiHost cardSession;

    public TsmApduProcessor(UiHost cardSession) {
        this.cardSession = cardSession;
    }

    /**
     * 开卡
     *
     * @param request  开卡请求
     * @param callback 透传结果回调
     */
    @Override
    public void enrollCard(final EnrollCardTsmRequest request, final ResultCallback<TsmApduResult> callback) {
        // The request is sent only from inside the listener, so the method returns before any
        // network call and sending waits until the location attempt ends either way.
        LocationManager.getInstance().requestLocation(new LocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                // 获取到位置信息
                request.setLat(aMapLocation.getLatitude() + "");
                request.setLng(aMapLocation.getLongitude() + "");

                // Runs after both coordinates are set, because the request object itself carries
                // them to the server.
                ApiService service = ServiceFactory.createService(ApiService.class);
                service.enrollCardTsm(false, cardSession, request,
                        new TsmResultCallback(callback, request.getCityID(), request.getCardType()));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                //定位失败 直接发送透传请求
                ApiService service = ServiceFactory.createService(ApiService.class);
                // Same call as the success path, but lat and lng keep whatever values the request
                // already held.
                service.enrollCardTsm(false, cardSession, request,
                        new TsmResultCallback(callback, request.getCityID(), request.getCardType()));
            }
        });
    }

    /**
     * 充值
     *
     * @param request  充值请求
     * @param callback 透传结果回调
     */
    @Override
    public void recharge(final RechargeRequest request, final ResultCallback<TsmApduResult> callback) {
        // Same location-then-send sequence as enrollCard, ending in rechargeTsm instead.
        LocationManager.getInstance().requestLocation(new LocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                // 获取到位置信息
                request.setLat(aMapLocation.getLatitude() + "");
                request.setLng(aMapLocation.getLongitude() + "");

                ApiService service = ServiceFactory.createService(ApiService.class);
                service.rechargeTsm(false, cardSession, request,
                        new TsmResultCallback(callback, request.getCityID(), request.getCardType()));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                //定位失败 直接发送透传请求
                ApiService service = ServiceFactory.createService(ApiService.class);
                service.rechargeTsm(false, cardSession, request,
                        new TsmResultCallback(callback, request.getCityID(), request.getCardType()));
            }
        });
    }

    /**
     * APDU指令透传
     *
     * @param request  透传请求
     * @param callback 透传结果回调
     */
    @Override
    public void sendApduRequest(ApduRequest request, final ResultCallback<TsmApduResult> callback) {
        // No location step here: the request goes straight to sendApdu.
        ApiService service = ServiceFactory.createService(ApiService.class);
        service.sendApdu(false, cardSession, request,
                new TsmResultCallback(callback, request.getCityID(), request.getCardType()));
    }

    /**
     * 透传结果回调
     */
    private class TsmResultCallback extends ServerErrorCallback<TsmRechargeResult> {
        private ResultCallback<TsmApduResult> callback;
        /**
         * cityId and cardType are read from the request when the callback is built and are stamped
         * onto the TsmApduResult handed back in onError.
         */
        private String cityId;
        private String cardType;

        public TsmResultCallback(ResultCallback<TsmApduResult> callback, String cityId, String cardType) {
            this.callback = callback;
            this.cityId = cityId;
            this.cardType = cardType;
        }

        @Override
        public void onFailure(String errorCode, Exception e) {
            // A null callback turns each handler in this class into a no-op.
            if (callback != null) {
                // Passes the exception's message when e is present; otherwise errorCode is
                // repeated as the message.
                callback.onFail(errorCode, e != null ? e.getMessage() : errorCode);
            }
        }

        @Override
        public void onServerReturnError(int errorCode, String errorMsg) {
            if (callback != null) {
                // The int code is concatenated into a string to fit onFail, so 500 becomes "500".
                callback.onFail(errorCode + "", errorMsg);
            }
        }

        @Override
        public void onError(TsmRechargeResult result, String errorCode) {
            if (callback != null) {
                // Reuses the result's own TsmApduResult when there is one and otherwise starts
                // from a new one, so the caller gets a non-null object even when result is null.
                TsmApduResult tsmApduResult = result != null && result.getTsmApduResult() != null ? result.getTsmApduResult() : new TsmApduResult();
                tsmApduResult.setCardType(cardType);
                tsmApduResult.setCityID(cityId);
                // The code from the server callback becomes the response code, and this outcome
                // reaches the caller through onSuccess rather than onFail.
                tsmApduResult.setResponseCode(errorCode);
                if (result != null) {
                    // The order ID is set only when a result object exists.
                    tsmApduResult.setOrderID(result.getTsmOrderId());
                }
                callback.onSuccess(tsmApduResult);
            }
        }
    }
}
