/*
 * A bound Android service that polls card and account data in rounds driven by its Handler. Each
 * FLAG_START message sends request 80011 for cards and request 80020 for accounts in parallel.
 * Each reply stores its data in YTUserInfoPref and notifies two listeners: a one-round onceBack
 * and a persistent alwaysBack. Each reply also posts FLAG_END, which schedules the next round
 * after 60 s, or after 10 s when a network failure was reported. Binding starts the loop and
 * unbinding stops it. A bound client must call MyBinder.getInstance before the static getInstance
 * returns anything.
 */
package com.obrinor.sdk.service;

import com.obrinor.sdk.net.YTHttpUrl;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.AppStatusUtls;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 循环获取卡片信息和账户信息服务
 */
public class CardService extends Service {

    /*类实例*/
    private static CardService service;
    private static final String TAG = "CardService";

    /*其他参数*/
    private static final int FLAG_START = 100;
    /**
     * arg1 on this message tells success (0) from network failure (1) and selects the next delay.
     */
    private static final int FLAG_END = -100;
    /**
     * Delays are in milliseconds: 60000 ms between normal rounds, 10000 ms after a network
     * failure.
     */
    private static final int delay = 60000;
    private static final int failDelay = 10000;
    /**
     * A single HttpUtils instance sends both requests of every round.
     */
    private HttpUtils http = new HttpUtils();
    private Context context;
    /**
     * Listener for the current round only. next and nextFail clear it once a FLAG_END arrives.
     */
    private YTLoadCardsUtil.ImpCardsBack onceBack;
    /**
     * Listener kept across rounds until setLoadListener replaces it.
     */
    private YTLoadCardsUtil.ImpCardsBack alwaysBack;

    /*获取CardService实例*/
    public static CardService getInstance() {
        // Returns null until a client calls MyBinder.getInstance, and again after onUnbind clears
        // it.
        return service;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /*服务与activity绑定方法*/
    @Override
    public IBinder onBind(Intent arg0) {
        // Binding starts the first round at once, before the binder reaches the client.
        start();
        return new MyBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the static reference here makes getInstance return null once the client
        // unbinds.
        stop();
        service = null;
        return super.onUnbind(intent);
    }

    /*绑定返回类*/
    public class MyBinder extends Binder {
        public CardService getInstance() {
            // The static instance is set here rather than in onCreate.
            service = CardService.this;
            return CardService.this;
        }
    }

    /*开始循环*/
    public void start() {
        // Removing queued starts before sending keeps at most one FLAG_START pending, so repeated
        // start calls do not multiply rounds.
        handler.removeMessages(FLAG_START);
        handler.sendEmptyMessage(FLAG_START);
    }

    /*开始循环*/
    public void start(YTLoadCardsUtil.ImpCardsBack back) {
        start();
        // The handler processes the message later on its looper. When this is called on that same
        // thread, onceBack is already set when handleMessage reads it.
        this.onceBack = back;
    }

    /*设置加载监听*/
    public void setLoadListener(YTLoadCardsUtil.ImpCardsBack back) {
        this.alwaysBack = back;
    }

    /*停止循环*/
    public void stop() {
        // Only queued starts are removed. A request already sent still posts FLAG_END when it
        // completes, and that schedules another round.
        handler.removeMessages(FLAG_START);
    }

    /*开始下次请求*/
    private void next() {
        handler.sendEmptyMessageDelayed(FLAG_START, delay);
        // Clearing here limits onceBack to the round that was running when it was set.
        onceBack = null;
    }

    /*失败后开始下次请求*/
    private void nextFail() {
        handler.sendEmptyMessageDelayed(FLAG_START, failDelay);
        onceBack = null;
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (FLAG_START == msg.what) {
                // When this check fails, no request is sent and no FLAG_END follows, so polling
                // pauses until start is called again.
                if (AppStatusUtls.isAccreditation(context)) {
                    // getCardInfo reads the field into a local, while getAccountInfo gets it as an
                    // argument, so both replies use the same round's listener.
                    getCardInfo();
                    getAccountInfo(onceBack);
                }
            } else if (FLAG_END == msg.what) {
                removeMessages(FLAG_START);
                // Each round posts two FLAG_END messages, one per request. Since pending starts
                // are cleared first, the later one decides the delay. For example, card success
                // followed by an account network failure gives 10000 ms.
                if (msg.arg1 == 0) {
                    next();
                } else {
                    nextFail();
                }
            }
        }
    };


    /**
     * 获取卡片信息
     */
    public void getCardInfo() {
        // the round's own once-callback: next() clears the field when the previous round ends
        final YTLoadCardsUtil.ImpCardsBack onceBack = this.onceBack;
        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberCode", pref.getMemberCode());
        // The basic request wraps service code 80011 and the member code from prefs.
        RequestParams params = YTBaseRequest.getBasicRequest("80011", map, context);
        http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html"), params, new YTRequestCallBack<String>(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("返回报文80011", responseInfo.result);
                try {
                    YTLogUtil.Log.i("返回报文", responseInfo.result);
                    Type type = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {
                    }.getType();
                    YTBaseResult<YTResultList<YTCardInfo>> baseResult = new Gson().fromJson(responseInfo.result, type);
                    if (baseResult.getResponseCode() == 0) {
                        List<YTCardInfo> cards = baseResult.getResultList().getRows();
                        // The whole list is stored first. Then each card whose setMain is "1" is
                        // stored as the main card, so with several flagged the last one wins. With
                        // none flagged, the earlier main card stays.
                        YTUserInfoPref.getInstance(context).putCardInfos(cards);
                        if (cards != null) for (YTCardInfo card : cards) if ("1".equals(card.getSetMain())) YTUserInfoPref.getInstance(context).putMainCard(card);
                        if (onceBack != null) {
                            // Both listeners get the main card read back from prefs, not a card
                            // taken from this reply.
                            onceBack.onSuccess(YTUserInfoPref.getInstance(context).getMainCard());
                        }
                        if (alwaysBack != null) {
                            alwaysBack.onSuccess(YTUserInfoPref.getInstance(context).getMainCard());
                        }
                    } else {
                        // Response code 6 clears stored user data, shows the server message and
                        // broadcasts an exit. The listeners below are still told of the failure.
                        if (baseResult.getResponseCode() == 6) {
                            YTUserInfoPref.getInstance(context).clearUserInfo();
                            Toast.makeText(context, baseResult.getResponseDesc(), Toast.LENGTH_LONG).show();
                            YTAppUtil.sendBroadcastExit(context);
                        }
                        if (onceBack != null) {
                            onceBack.onFail(baseResult.getResponseCode(), baseResult.getResponseDesc());
                        }
                        if (alwaysBack != null) {
                            alwaysBack.onFail(baseResult.getResponseCode(), baseResult.getResponseDesc());
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                    if (onceBack != null) {
                        // Code 77 marks a reply that could not be parsed.
                        onceBack.onFail(77, "数据解析错误");
                    }
                    if (alwaysBack != null) {
                        alwaysBack.onFail(77, "数据解析错误");
                    }
                }
                // Parse errors and non-zero codes still post arg1 0, so they use the 60 s delay.
                // Only onFailure chooses the 10 s retry.
                handler.sendEmptyMessage(FLAG_END);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                try {
                    YTLogUtil.Log.e("网络不给力，请重试", msg);
                    if (onceBack != null) {
                        // Code -1 marks a network-level failure, and msg carries the library's
                        // message.
                        onceBack.onFail(-1, msg);
                    }
                    if (alwaysBack != null) {
                        alwaysBack.onFail(-1, msg);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                }
                // arg1 = 1 makes the FLAG_END branch call nextFail.
                handler.sendMessage(handler.obtainMessage(FLAG_END, 1, 0));
            }
        });
    }

    public void getAccountInfo(final YTLoadCardsUtil.ImpCardsBack onceBack) {
        YTUserInfoPref pref = YTUserInfoPref.getInstance(this);
        // 获取账户信息
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberCode", pref.getMemberCode());
        // accFlage is always sent as "2".
        map.put("accFlage", "2");
        RequestParams params = YTBaseRequest.getBasicRequest("80020", map, this);
        http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html"), params, new YTRequestCallBack<String>(this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("获取账户列表 返回报文", responseInfo.result);
                try {
                    Type type = new TypeToken<YTBaseResult<AccResult>>() {
                    }.getType();
                    YTBaseResult<AccResult> baseResult = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                    if (baseResult.getResponseCode() == 0) {
                        AccResult accResult = baseResult.getResult();
                        if (baseResult.getResult() != null) {
                            // The full account result is stored before the main account is picked.
                            YTUserInfoPref.getInstance(CardService.this.context).putAccountInfos(baseResult.getResult());
                            // Each account of type "8001" is stored as the main account and
                            // reported to both listeners. Several matches mean several callbacks,
                            // with the last one stored. No match means no success callback, though
                            // FLAG_END is still posted.
                            for (AccResult.AccListsBean ac : accResult.getAccLists()) {
                                if ("8001".equals(ac.getAccType())) {
                                    YTUserInfoPref.getInstance(CardService.this.context).putMainAccount(ac);
                                    if (onceBack != null) {
                                        onceBack.onSuccess(ac);
                                    }
                                    if (alwaysBack != null) {
                                        alwaysBack.onSuccess(ac);
                                    }
                                }
                            }
                        }
                    } else {
                        if (baseResult.getResponseCode() == 6) {
                            YTUserInfoPref.getInstance(CardService.this.context).clearUserInfo();
                            Toast.makeText(CardService.this.context, baseResult.getResponseDesc(), Toast.LENGTH_LONG).show();
                            YTAppUtil.sendBroadcastExit(CardService.this.context);
                        }
                        if (onceBack != null) {
                            // As with cards, non-zero codes reach the listeners with the server's
                            // code and description.
                            onceBack.onFail(baseResult.getResponseCode(), baseResult.getResponseDesc());
                        }
                        if (alwaysBack != null) {
                            alwaysBack.onFail(baseResult.getResponseCode(), baseResult.getResponseDesc());
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                    if (onceBack != null) {
                        onceBack.onFail(77, "数据解析错误");
                    }
                    if (alwaysBack != null) {
                        alwaysBack.onFail(77, "数据解析错误");
                    }
                }

                // Posted after every parsed reply, so this request's outcome also competes to set
                // the next delay.
                handler.sendEmptyMessage(FLAG_END);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                YTLogUtil.Log.e("网络不给力，请重试", msg);
                try {
                    YTLogUtil.Log.e("网络不给力，请重试", msg);
                    if (onceBack != null) {
                        onceBack.onFail(-1, msg);
                    }
                    if (alwaysBack != null) {
                        alwaysBack.onFail(-1, msg);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                }
                // Posting arg1 = 1 schedules the 10 s retry unless a later FLAG_END from the card
                // request overrides it.
                handler.sendMessage(handler.obtainMessage(FLAG_END, 1, 0));
            }
        });


    }
}
