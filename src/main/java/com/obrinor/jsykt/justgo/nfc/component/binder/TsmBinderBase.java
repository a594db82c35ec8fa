/*
 * Declares the card operations that a bound service exposes through its IBinder. Extending
 * android.os.Binder lets onBind return an instance directly. No transaction codes are handled
 * here, so callers invoke these Java methods on the object itself. Four operations are abstract,
 * while the lifecycle, eligibility-check and delete hooks default to doing nothing.
 */
package com.obrinor.jsykt.justgo.nfc.component.binder;

import android.os.Binder;

import com.obrinor.jsykt.justgo.lib.entity.params.TsmCreateOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.entity.EnrollCardTsmRequest;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.jsykt.justgo.nfc.entity.TsmApduResult;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;

public abstract class TsmBinderBase extends Binder {

    /**
     * 聚合tsm ---  订单创建
     */
    public abstract void createOrder(TsmCreateOrderParam tsmCreateOrderParam, ResultCallback<TsmOrderResult> callback);

    /**
     * 读卡
     * */
    public abstract void readCard(ResultCallback<TsmCard> callback);

    /**
     * 申领卡片
     * */
    public abstract void enrollCard(EnrollCardTsmRequest enrollCardTsmRequest, ResultCallback<TsmApduResult> callback);

    /**
     * 充值
     * */
    public abstract void recharge(RechargeRequest rechargeRequest, ResultCallback<TsmApduResult> callback);

    /**
     * These default bodies never call the callback, so a subclass that must report completion or
     * failure has to override them.
     */
    public void connect(ResultCallback<Object> callback) {}

    public void release(ResultCallback<Object> callback) {}

    /**
     * 检查开卡条件
     */
    public void checkIssueConditions(ResultCallback<Object> callback) {}

    public void deleteCard(ResultCallback<Object> callback) {}
}
