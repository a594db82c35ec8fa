/*
 * Manages the binding to an air card-issue service and reads cards through it. bind or reconnect
 * stores the application context and, only on devices whose manufacturer string matches one value,
 * binds SERVICE_CLASS through ServiceConnectionManager. readCards later fetches the binder with
 * that same context and class and relays each card it delivers. SERVICE_CLASS is the shared key
 * for connect, getBinder and disconnect, so all three must use it for the lookups to match.
 */
package com.obrinor.jsykt.justgo.issue;

import android.content.Context;
import android.os.Build;

import com.obrinor.jsykt.justgo.lib.service.ServiceConnectionManager;
import com.obrinor.jsykt.justgo.lib.service.airIssue.HuaweiJstAirIssueService;
import com.obrinor.jsykt.justgo.nfc.component.binder.TsmBinderBase;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * CardIssueHandler  空中开卡处理器
 *
 */
public class CardIssueHandler {

    private static final String TAG = "JsyktIssueCardHandler";

    /**
     * 华为空中发卡服务类
     */
    public static final Class SERVICE_CLASS = HuaweiJstAirIssueService.class;
    /**
     * Set by bind and reconnect; readCards and unbind use it, so one of those two must run first.
     */
    private Context appContext;
    private static CardIssueHandler instance;

    private CardIssueHandler() {

    }

    /**
     * Creates the shared instance lazily on the first call; later calls return the same one.
     */
    public static CardIssueHandler getInstance() {
        if (instance == null) {
            instance = new CardIssueHandler();
        }
        return instance;
    }

    /**
     * 绑定服务
     *
     * @param context 上下文
     */
    public void bind(Context context) {
        // The application context is kept rather than the caller's, so a short-lived component is
        // not held after its lifetime.
        appContext = context.getApplicationContext();
        // On any other manufacturer no binding is made, although appContext is still stored.
        if("HUAWEI".equals(Build.MANUFACTURER.toUpperCase())) {
            ServiceConnectionManager.getInstance().connect(ServiceConnectionManager.BindMode.BIND,
                    context, SERVICE_CLASS, null);
        }
    }

    /**
     * 解绑服务
     */
    public void unbind() {
        // Disconnects with the context saved by the last bind or reconnect.
        ServiceConnectionManager.getInstance().disconnect(appContext, SERVICE_CLASS);
    }

    public void reconnect(Context context) {
        Logger.warn("connect 2 aidl fail, restart service...");
        // The old connection is dropped with the caller's context, then the same steps as bind
        // follow.
        ServiceConnectionManager.getInstance().disconnect(context, SERVICE_CLASS);
        appContext = context.getApplicationContext();
        if("HUAWEI".equals(Build.MANUFACTURER.toUpperCase())) {
            ServiceConnectionManager.getInstance().connect(ServiceConnectionManager.BindMode.BIND,
                    context, SERVICE_CLASS, null);
        }
    }

    /**
     * 读卡
     *
     * @param callback 读卡结果回调
     */
    public void readCards(final ResultCallback<List<TsmCard>> callback) {
        // One list lives per readCards call and grows with each delivered card, so the callback
        // receives the same list, one card longer each time.
        final List<TsmCard> cards = new ArrayList<>();
        // On other devices nothing is read and callback is never invoked.
        if("HUAWEI".equals(Build.MANUFACTURER.toUpperCase())) {
            CardIssueHandler.loadCardIssuer(appContext, new ResultCallback<TsmCard>() {
                @Override
                public void onSuccess(TsmCard card) {
                    onCardReceived(card);
                }

                public void onCardReceived(TsmCard card) {
                    // Each received card is tagged with business value "1" before it is added.
                    card.setCardBusiness("1");
                    cards.add(card);
                    if (callback != null) {
                        callback.onSuccess(cards);
                    }
                }

                @Override
                public void onFail(String code, String message) {
                    com.obrinor.weconexbaselibrary.utils.Logger.e(TAG, code + "------------" + message);
                    if (callback != null) {
                        // The code is appended to the message, so the missing-binder case with
                        // code "-1" reports "<message>:-1".
                        callback.onFail(code, message + ":" + code);
                    }
                }
            });
        }
    }

    /**
     * 加载用户卡信息
     *
     * @param context  上下文
     * @param callback 成功接收卡信息的回调
     */
    private static void loadCardIssuer(Context context, final ResultCallback<TsmCard> callback) {

        // Looks up the binder registered under SERVICE_CLASS for this context and casts it; null
        // means no binding exists.
        TsmBinderBase binderBase = (TsmBinderBase) ServiceConnectionManager.getInstance()
                .getBinder(context, SERVICE_CLASS);
        if(binderBase == null) {
            // Fails at once with code "-1" and a not-supported message instead of attempting a
            // read.
            callback.onFail("-1", "该机型不支持空中开卡");
            return;
        }
        binderBase.readCard(callback);
    }

}
