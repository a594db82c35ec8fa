/*
 * Static helpers for red-packet server calls. Each one builds a YTApiRequestContorler with an
 * anonymous response handler, fills a string parameter map and calls loadData with a service code.
 * Replies are parsed with Gson into YTBaseResult wrappers and reported through RequestCallback as
 * either success or fail with a message string. Most methods subclass YTApiRequestState.
 * sendRedpacket instead uses a bare IHandlerState and reads responseCode itself. That lets it tell
 * a password error apart by prefixing the description with PW_ERROR.
 */
package com.obrinor.sdk.redpacket.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.net.IHandlerState;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.redpacket.entity.MineRedpacketResultList;
import com.obrinor.sdk.redpacket.entity.RedFamiliar;
import com.obrinor.sdk.redpacket.entity.RedOrder;
import com.obrinor.sdk.redpacket.entity.RedReceive;
import com.obrinor.sdk.redpacket.entity.Redpacket;
import com.obrinor.sdk.redpacket.entity.RedpacketInfo;
import com.obrinor.sdk.redpacket.entity.ShareRedpacket;
import com.obrinor.sdk.utils.ObrinorAbstractSupport;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RequestHandler {

    private static final String TAG = "RequestHandler";

    /**
     * sendRedpacket prepends this prefix to the server description when response code 41004029
     * arrives, so a caller can test startsWith(PW_ERROR) and strip the prefix before showing the
     * text.
     */
    public static final String PW_ERROR = "41004029+";            //密码错误标记

    /**
     * 搜索熟人
     *
     * @param isBlock        是否在加载的时候阻止用户操作
     * @param support        WcxAbstractSupport对象
     * @param inAliascode    卡号
     * @param searchKeyWords 搜索允许关键字
     * @param pageNo         页码
     * @param pageSize       显示条数
     * @param callback       回调接口
     */
    public static void queryFamiliars(boolean isBlock, ObrinorAbstractSupport support, String inAliascode, String searchKeyWords, String pageNo,
                                      String pageSize, final RequestCallback<List<RedFamiliar>> callback) {
        // All paging and search arguments go to the server as the given strings, unchanged.
        // isBlock is handed to the controller to decide whether loading blocks the user.
        YTApiRequestContorler<RedFamiliar> requestController = new YTApiRequestContorler<RedFamiliar>(isBlock, support, new YTApiRequestState<RedFamiliar>(support) {

            @Override
            public void success(String json) {
                super.success(json);
                // The anonymous TypeToken subclass keeps the full nested generic type, so Gson can
                // build YTResultList<RedFamiliar> rows rather than untyped maps.
                Type type = new TypeToken<YTBaseResult<YTResultList<RedFamiliar>>>() {
                }.getType();
                YTBaseResult<YTResultList<RedFamiliar>> result = YTGsonUtils.getInstance().getGson().fromJson(json, type);
                YTResultList<RedFamiliar> resultList = result.getResultList();
                // A null resultList and null rows both lead to fail. An empty row list still
                // counts as success here.
                List<RedFamiliar> list = resultList == null ? null : resultList.getRows();
                if (list != null) {
                    callback.success(list);
                } else {
                    callback.fail("服务器异常，请稍后重试");
                }
            }

            @Override
            public void error(String json) {
                super.error(json);
                // Error and exception paths pass the raw string they receive straight to fail.
                callback.fail(json);
            }

            @Override
            public void exception(String json) {
                super.exception(json);
                callback.fail(json);
            }

        });
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("aliascode", inAliascode);
        params.put("pageNumber", pageNo);
        params.put("name", searchKeyWords);
        // The service code selects the server operation, and the map keys above must match the
        // names that operation reads.
        requestController.loadData("50067", params);
    }

    /**
     * 加载红包列表
     *
     * @param support  AbtractController子类的实例
     * @param callback 回调接口
     */
    public static void getRedpacketList(ObrinorAbstractSupport support, final RequestCallback<List<Redpacket>> callback) {
        YTApiRequestContorler<Redpacket> requestController = new YTApiRequestContorler<Redpacket>(support, new YTApiRequestState<Redpacket>(support) {

            @Override
            public void success(String json) {
                super.success(json);
                Type type = new TypeToken<YTBaseResult<YTResultList<Redpacket>>>() {
                }.getType();
                YTBaseResult<YTResultList<Redpacket>> result = YTGsonUtils.getInstance().getGson().fromJson(json, type);
                List<Redpacket> list = result.getResultList().getRows();
                // Unlike queryFamiliars, an empty row list is also reported as fail, so success
                // always carries at least one Redpacket.
                if (list != null && !list.isEmpty()) {
                    callback.success(list);
                } else {
                    callback.fail("服务器异常，请稍后重试");
                }
            }

            @Override
            public void error(String json) {
                super.error(json);
                callback.fail(json);
            }

            @Override
            public void exception(String json) {
                super.exception(json);
                callback.fail(json);
            }
        });

        Map<String, String> params = new HashMap<>();
        // The packet type is fixed here, so callers cannot ask for another type through this
        // method.
        params.put("redPacketType", "001");
        requestController.loadData("12001", params);
    }

    /**
     * 发送红包
     *
     * @param support     Activity对象
     * @param payPwd      支付密码
     * @param inAliasCode 转账入账号
     * @param redpacket   红包信息
     * @param amount      金额
     * @param callback    回调接口
     */
    public static void sendRedpacket(final ObrinorAbstractSupport support, String payPwd, String inAliasCode, Redpacket redpacket, String amount, final RequestCallback<RedOrder> callback) {
        // The bare IHandlerState means this method dismisses the progress dialog itself in each of
        // the three callbacks and inspects the raw JSONObject instead of a parsed string.
        YTApiRequestContorler<RedOrder> requestController = new YTApiRequestContorler<RedOrder>(true,support, new IHandlerState() {
            @Override
            public void onSuccess(JSONObject response) {
                support.dismissProgressDialog();
                try {
                    if (response.has("responseCode")) {
                        int code = response.getInt("responseCode");
                        // Code 0 means success: the whole response is converted back to a string
                        // and parsed into YTBaseResult<RedOrder>. A null order still ends in fail.
                        if (code == 0) {
                            Type type = new TypeToken<YTBaseResult<RedOrder>>() {
                            }.getType();
                            YTBaseResult<RedOrder> ordre = YTGsonUtils.getInstance().getGson().fromJson(response.toString(), type);
                            if (ordre.getResult() != null) {
                                callback.success(ordre.getResult());
                            } else {
                                callback.fail("服务器繁忙，请重试");
                            }
                            // The card refresh runs for every code 0 reply, including the
                            // null-order case, and passes no listener.
                            YTLoadCardsUtil.getCardInfo(support.getContext(), null);        //重新获取一遍卡片信息
                        } else if (code == 41004029) {
                            // Only this exact code gets the PW_ERROR prefix. Every other non-zero
                            // code goes through onError with the plain description.
                            callback.fail(PW_ERROR + response.getString("responseDesc"));
                        } else {
                            onError(response.getString("responseDesc"));
                        }
                    } else {
                        onError("处理异常");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                    onException("处理异常");
                }
            }

            @Override
            public void onError(String error) {
                support.dismissProgressDialog();
                callback.fail(error);
            }

            @Override
            public void onException(String exception) {
                support.dismissProgressDialog();
                callback.fail(exception);
            }
        });
        YTUserInfoPref pref = YTUserInfoPref.getInstance(support.getContext());
        Map<String, String> params = new HashMap<>();
        // The sending account comes from the stored main card, so the prefs must hold one before
        // this call.
        params.put("outaliasno", pref.getMainCard().getAliasCode());
        params.put("inaliasno", inAliasCode);
        params.put("transamt", amount);
        // transtime is sent as an empty string.
        params.put("transtime", "");
        params.put("payPwd", payPwd);
        // Redpacket fields are copied as they are; a null field goes into the map as a null value.
        params.put("redPacketName", redpacket.redPacketName);
        params.put("slogan", redpacket.slogan);
        params.put("img", redpacket.redPacketImg);
        params.put("blessing", redpacket.blessing);
        params.put("receiveName", redpacket.receiveName);
        requestController.loadData("50065", params);
    }


    /**
     * 接收红包
     *
     * @param support    Activity实例
     * @param sessionId  红包订单号
     * @param callback   回调接口
     */
    public static void receiveRedpacket(ObrinorAbstractSupport support, String sessionId, final RequestCallback<RedReceive> callback) {
        YTApiRequestContorler<RedReceive> requestController = new YTApiRequestContorler<RedReceive>(support, new YTApiRequestState<RedReceive>(support) {

            @Override
            public void success(String json) {
                super.success(json);
                Type type = new TypeToken<YTBaseResult<RedReceive>>() {
                }.getType();
                YTBaseResult<RedReceive> result = YTGsonUtils.getInstance().getGson().fromJson(json, type);
                RedReceive redReceive = result.getResult();
                if (redReceive != null) {
                    callback.success(redReceive);
                } else {
                    callback.fail("服务器异常，请稍后重试");
                }
                // The card refresh runs after the callback for every parsed reply, also when no
                // RedReceive came back.
                YTLoadCardsUtil.getCardInfo(support.getContext(), null);
            }

            @Override
            public void error(String json) {
                super.error(json);
                callback.fail(json);
            }

            @Override
            public void exception(String json) {
                super.exception(json);
                callback.fail(json);
            }
        });
        Map<String, String> params = new HashMap<>();
        // The order id received with the packet is sent as redPacketOrderId.
        params.put("redPacketOrderId", sessionId);
        requestController.loadData("50066", params);
    }

    /**
     * 查询红包历史记录
     *
     * @param support     AbstractSupport子类对象
     * @param type        查询类型
     * @param currentPage 请求页
     * @param year        年份
     * @param callback    回调
     */
    public static void qureyRedpacketHistory(ObrinorAbstractSupport support, String type, String currentPage, String year, final RequestCallback<MineRedpacketResultList> callback) {
        YTApiRequestContorler<MineRedpacketResultList> requestController = new YTApiRequestContorler<MineRedpacketResultList>(support, new YTApiRequestState<MineRedpacketResultList>(support) {

            @Override
            public void success(String json) {
                super.success(json);
                Type resultType = new TypeToken<YTBaseResult<MineRedpacketResultList>>() {
                }.getType();
                YTBaseResult<MineRedpacketResultList> historyListBaseResult = YTGsonUtils.getInstance().getGson().fromJson(json, resultType);
                // The history payload is read from getResultList, not getResult, unlike the other
                // single-object calls.
                MineRedpacketResultList result = historyListBaseResult.getResultList();
                if (result != null) {
                    callback.success(result);
                } else {
                    callback.fail("服务器异常，请稍后重试");
                }
            }

            @Override
            public void error(String json) {
                super.error(json);
                callback.fail(json);
            }

            @Override
            public void exception(String json) {
                super.exception(json);
                callback.fail(json);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("queryType", type);
        params.put("pageNumber", currentPage);
        // Page size is fixed at 10, so currentPage counts pages of ten rows.
        params.put("pageSize", "10");
        requestController.loadData("60008", params);
    }

    /**
     * 根据转账帐号查询转账人名字
     *
     * @param support
     * @param inaliasno
     * @param callback
     */
    public static void queryAccountNameByAccount(ObrinorAbstractSupport support, String inaliasno, final RequestCallback<Map<String, String>> callback) {
        // Only success and error are overridden here; exception keeps the base YTApiRequestState
        // handling.
        YTApiRequestContorler<Map<String, String>> requestController = new YTApiRequestContorler<Map<String, String>>(support, new YTApiRequestState<Map<String, String>>(support) {

            @Override
            public void success(String json) {
                super.success(json);
                Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();
                // A fresh Gson is used here, so this parse runs with Gson's default settings
                // rather than the shared YTGsonUtils instance.
                YTBaseResult<Map<String, String>> ordre = new Gson().fromJson(json, type);
                Map<String, String> result = ordre.getResult();
                // A null or empty map both count as failure, so success always carries at least
                // one entry.
                if (result == null || result.isEmpty()) {
                    callback.fail("服务器异常，请稍后重试");
                } else {
                    callback.success(result);
                }
            }

            @Override
            public void error(String json) {
                super.error(json);
                callback.fail(json);
            }
        });
        // The request parameters for the account lookup are built entirely by
        // YTAccountDataMsg.getQueryAcount.
        Map<String, String> params = YTAccountDataMsg.getQueryAcount(inaliasno);
        requestController.loadData("10615", params);
    }

    /**
     * 发现页查询未领取的红包
     *
     * @param support  support
     * @param isBlock  是否在加载的时候阻止用户所有操作
     * @param callback 回调接口
     */
    public static void queryUnReceiveRedpacket(ObrinorAbstractSupport support, boolean isBlock, final RequestCallback<RedpacketInfo> callback) {
        YTApiRequestContorler<RedpacketInfo> requestController = new YTApiRequestContorler<RedpacketInfo>(isBlock, support, new YTApiRequestState<RedpacketInfo>(support) {
            @Override
            public void success(String json) {
                super.success(json);
                Type type = new TypeToken<YTBaseResult<RedpacketInfo>>() {
                }.getType();
                YTBaseResult<RedpacketInfo> result = YTGsonUtils.getInstance().getGson().fromJson(json, type);
                // Success fires only for a result with a non-empty id. Otherwise no callback is
                // called at all, so callers must not wait on one.
                if (result.getResult() != null && !TextUtils.isEmpty(result.getResult().id)) {
                    callback.success(result.getResult());
                }
            }

            @Override
            public void error(String json) {
                // These overrides call fail without calling the super methods.
                callback.fail(json);
            }

            @Override
            public void exception(String json) {
                callback.fail(json);
            }
        });
        requestController.loadData("60007", new HashMap<String, String>());
    }

    /**
     * 获取分享红包相关信息
     *
     * @param support  WcxAbstractSupport对象
     * @param isBlock  是否在加载的时候阻止用户所有操作
     * @param callback 回调接口
     */
    public static void queryShareRedpacket(ObrinorAbstractSupport support, boolean isBlock, final RequestCallback<ShareRedpacket> callback) {
        YTApiRequestContorler<ShareRedpacket> requestController = new YTApiRequestContorler<ShareRedpacket>(isBlock, support, new YTApiRequestState<ShareRedpacket>(support) {

            @Override
            public void success(String json) {
                super.success(json);
                Type type = new TypeToken<YTBaseResult<ShareRedpacket>>() {
                }.getType();
                YTBaseResult<ShareRedpacket> result = YTGsonUtils.getInstance().getGson().fromJson(json, type);
                ShareRedpacket list = result.getResult();
                // The result is passed on without a null check, so success may receive null.
                callback.success(list);
            }

            @Override
            public void error(String json) {
                callback.fail(json);
            }

            @Override
            public void exception(String json) {
                callback.fail(json);
            }

        });
        Map<String, String> params = new HashMap<>();
        // The login name is read from the stored user prefs at call time.
        params.put("loginName", YTUserInfoPref.getInstance(support.getContext()).getLoginName());
        requestController.loadData("50068", params);
    }

    /**
     * Every helper above reports through this interface. fail gets a fixed message, the server's
     * raw string, or a PW_ERROR-prefixed description from sendRedpacket.
     */
    public interface RequestCallback<T> {
        void success(T t);

        void fail(String responseDesc);
    }
}
