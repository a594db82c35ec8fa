/*
 * Adapts a TsmOperateService to the TsmBinderBase contract, so the bound service can hand card
 * operations to its clients. Because the constructor rejects a null service, every delegation
 * below works on a non-null instance. Card reads go straight to the service. Enrollment and
 * recharge are handed to TsmRequestHelper along with the service, the request and the callback.
 */
package com.obrinor.jsykt.justgo.nfc.component.binder;

import com.obrinor.jsykt.justgo.lib.entity.params.TsmCreateOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.jsykt.justgo.nfc.TsmRequestHelper;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;
import com.obrinor.jsykt.justgo.nfc.entity.EnrollCardTsmRequest;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.jsykt.justgo.nfc.entity.TsmApduResult;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;

/**
 * 封装 IBinder 功能
 */
public class TsmBinder extends TsmBinderBase {

    /**
     * Set only in the constructor and never reassigned in this class, so the binder keeps the same
     * service for its whole lifetime.
     */
    private TsmOperateService operateService;

    public TsmOperateService getOperateService() {
        return operateService;
    }

    public TsmBinder(TsmOperateService operateService) {
        // Failing here keeps a null service from reaching the delegating methods, where the error
        // would show up far from its cause.
        if(operateService==null){
            throw new NullPointerException("TsmOperateService服务不能为空");
        }
        this.operateService = operateService;
    }

    /**
     * 读卡
     * */
    @Override
    public void readCard(ResultCallback<TsmCard> callback) {
        // Unlike enrollment and recharge, reading needs no helper: the service itself accepts the
        // callback.
        getOperateService().readCard(callback);
    }

    /**
     * 申领卡片
     * */
    @Override
    public void enrollCard(EnrollCardTsmRequest enrollCardTsmRequest, ResultCallback<TsmApduResult> callback){
        TsmRequestHelper.enrollCard(getOperateService(),enrollCardTsmRequest,callback);
    }

    /**
     * 充值
     * */
    @Override
    public void recharge(RechargeRequest rechargeRequest, ResultCallback<TsmApduResult> callback) {
        TsmRequestHelper.recharge(getOperateService(),rechargeRequest,callback);
    }

    /**
     * 订单创建
     * @param tsmCreateOrderParam 订单创建请求对象
     * @param callback            回调
     */
    @Override
    public void createOrder(TsmCreateOrderParam tsmCreateOrderParam, ResultCallback<TsmOrderResult> callback) {

    }

    @Override
    public void connect(ResultCallback<Object> callback) {

    }

    @Override
    public void release(ResultCallback<Object> callback) {

    }
}
