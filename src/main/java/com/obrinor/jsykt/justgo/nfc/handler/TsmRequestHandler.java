/*
 * Defines how APDU requests, card enrollment and recharge are handed off, each reporting a
 * TsmApduResult through a ResultCallback.
 */
package com.obrinor.jsykt.justgo.nfc.handler;

import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.entity.ApduRequest;
import com.obrinor.jsykt.justgo.nfc.entity.EnrollCardTsmRequest;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.jsykt.justgo.nfc.entity.TsmApduResult;

/**
 * @desc: Tsm 请求处理器
 */

public interface TsmRequestHandler {

    /**
     * Sends a prepared ApduRequest; the outcome arrives through the callback, not as a return
     * value.
     */
    void sendApduRequest(ApduRequest apduRequest, ResultCallback<TsmApduResult> callback);

    void enrollCard(EnrollCardTsmRequest enrollCardTsmRequest, ResultCallback<TsmApduResult> callback);

    /**
     * 圈存
     */
    void recharge(RechargeRequest rechargeRequest, ResultCallback<TsmApduResult> callback);

}
