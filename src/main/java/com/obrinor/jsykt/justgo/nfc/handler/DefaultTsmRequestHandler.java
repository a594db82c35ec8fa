/*
 * Implements TsmRequestHandler with empty bodies, for use where no request handling is wanted.
 */
package com.obrinor.jsykt.justgo.nfc.handler;

import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.entity.ApduRequest;
import com.obrinor.jsykt.justgo.nfc.entity.EnrollCardTsmRequest;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.jsykt.justgo.nfc.entity.TsmApduResult;

/**
 * @desc: 默认的Tsm请求处理器，各方法均为空实现
 */
public class DefaultTsmRequestHandler implements TsmRequestHandler {
    /**
     * Returns at once without touching the callback, and so do enrollCard and recharge, so callers
     * receive neither onSuccess nor onFail.
     */
    @Override
    public void sendApduRequest(ApduRequest apduRequest, ResultCallback<TsmApduResult> callback) {

    }

    /**
     * 申领
     */
    @Override
    public void enrollCard(EnrollCardTsmRequest enrollCardTsmRequest, ResultCallback<TsmApduResult> callback) {

    }

    /**
     * 圈存
     */
    @Override
    public void recharge(RechargeRequest rechargeRequest, ResultCallback<TsmApduResult> callback) {

    }
}
