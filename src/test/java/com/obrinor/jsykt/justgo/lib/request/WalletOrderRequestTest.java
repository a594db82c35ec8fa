/*
 * Runs the wallet's request path against the local server: a login over raw HTTP with service
 * 78001 returns a wallet token, ApiService places an order with that token, and the month's order
 * list is checked. setUp resets the server state and seeds one member, and every step after the
 * login relies on the session token it sets in ConfigManager. The callback helper and await turn
 * asynchronous answers into values, or into an AssertionError when a request fails.
 */
package com.obrinor.jsykt.justgo.lib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.jsykt.justgo.config.JustgoEnvConfig;
import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.ServiceFactory;
import com.obrinor.jsykt.justgo.lib.config.ConfigManager;
import com.obrinor.jsykt.justgo.lib.entity.MyOrder;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmCreateOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.OrderResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.sdk.entity.JstUserInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTHttpUrl;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.ui.UiHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * The wallet session (SVC 78001, as JsyktMainActivity opens it), an order placed through the wallet's own
 * request layer (ApiService → TsmCreateOrderRequest, as the recharge screen's binder sends it) and the month's order
 * list (QueryOrderListRequest, as JsyktOrderListActivity asks for it) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WalletOrderRequestTest {

    static {
        // The host is set only when none was given, so a run can still pass its own value.
        if (System.getProperty("server.host") == null) {
            System.setProperty("server.host", "127.0.0.1");
        }
    }

    private Application app;
    private UiHost host;

    @Before
    public void setUp() throws Exception {
        StandInServer server = StandInServer.start();
        server.state.reset();
        // a member logged in to the card platform (the account family's login would give the same)
        State.Member member = new State.Member();
        member.memberCode = "M9001";
        member.loginName = "wallet01";
        member.mobile = "13900000001";
        member.token = "tok-wallet-01";
        server.state.members.put(member.memberCode, member);

        app = RuntimeEnvironment.getApplication();
        // The member's token is saved to the user-info prefs to match the member registered on the
        // server.
        YTUserInfoPref.getInstance(app).putMemberToken(member.token);
        ConfigManager.getInstance().setEnvConfig(new JustgoEnvConfig()); // as AppInitializer.init does
        host = new UiHost() {
            public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
            public Context getContext() { return app; }
            public void showLoadding(String message) { }
            public void showLoadding(String message, DialogInterface.OnCancelListener l, Runnable r) { }
            public void hidenLoadding() { }
            public void showToastMessage(String message) { }
            public void showToastMessage(String message, int length) { }
        };
    }

    @Test
    public void placedOrderIsListedInItsMonth() throws Exception {
        // JsyktMainActivity.doLogin: 78001 gives the wallet token
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberCode", "M9001");
        map.put("loginId", "wallet01");
        map.put("deviceInfo", "{}");
        map.put("appId", "4");
        final AtomicReference<String> login = new AtomicReference<String>();
        new HttpUtils().send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html"),
                YTBaseRequest.getBasicRequest("78001", map, app), new YTRequestCallBack<String>(app) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The base callback's handling runs first, and only then is the raw JSON
                        // body kept for parsing.
                        super.onSuccess(responseInfo);
                        login.set(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        login.set("failure " + s);
                    }
                });
        await(login);
        // A TypeToken keeps the generic type YTBaseResult<JstUserInfo>, which a plain class
        // literal would lose.
        YTBaseResult<JstUserInfo> result = YTGsonUtils.getInstance().getGson().fromJson(login.get(),
                new TypeToken<YTBaseResult<JstUserInfo>>() { }.getType());
        String token = result.getResult().getData().getToken();
        assertNotNull(token);
        // Every ApiService call after this is sent with the token returned by 78001.
        ConfigManager.getInstance().setSessionToken(token);

        ApiService api = ServiceFactory.createService(ApiService.class);
        TsmCreateOrderParam param = new TsmCreateOrderParam();
        param.setPayAmount("5000");
        param.setOpenCardType("0");
        param.setSetsmCode("HW");
        param.setCityID("320100");
        param.setCouponListJson("");
        param.setCardNumber("3104000012345678");
        param.setPayType("1");
        param.setDisplayBizType("1");
        final AtomicReference<Object> placed = new AtomicReference<Object>();
        api.createTsmOrder(false, host, param, callback(placed));
        TsmOrderResult order = (TsmOrderResult) await(placed);
        // The main order total echoes the 5000 pay amount unchanged, as the same string.
        assertEquals("5000", order.getMainOrderTatalAmount());

        QueryOrderParam query = new QueryOrderParam();
        // The current month is formatted as yyyyMM, so the order just placed falls inside the
        // queried month.
        query.setMonth(new SimpleDateFormat("yyyyMM").format(new Date()));
        query.setPageNum("1");
        query.setPageSize("10");
        final AtomicReference<Object> listed = new AtomicReference<Object>();
        api.queryOrderList(false, host, query, callback(listed));
        List<MyOrder> rows = ((OrderResult) await(listed)).getRows();
        assertEquals(1, rows.size());
        assertEquals(order.getMainOrderId(), rows.get(0).getMainOrderId());
        assertEquals("1", rows.get(0).getDisplayBizType());
        assertEquals("7", rows.get(0).getStatus()); // 待支付

        // A month with no orders must give an empty list rather than an error, because await would
        // throw on a failure.
        query.setMonth("200001");
        final AtomicReference<Object> other = new AtomicReference<Object>();
        api.queryOrderList(false, host, query, callback(other));
        assertTrue(((OrderResult) await(other)).getRows().isEmpty());
    }

    /**
     * Failures are stored as strings starting with "failure" or "server error", so await can tell
     * them apart from real results.
     */
    private static <T> SimpleCallback<T> callback(final AtomicReference<Object> into) {
        return new SimpleCallback<T>() {
            @Override
            public void onSuccess(T data) {
                into.set(data);
            }

            @Override
            public void onFailure(String message, Exception e) {
                into.set("failure " + message + " " + e);
            }

            @Override
            public void onServerReturnError(int code, String error) {
                into.set("server error " + code + " " + error);
            }
        };
    }

    /** Runs the main looper until the callback has set the value (at most 10 s). */
    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        for (int i = 0; i < 200 && value.get() == null; i++) {
            // Idling the main looper between sleeps lets callbacks posted to it run while the test
            // waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        T got = value.get();
        assertNotNull("no answer", got);
        // Because && binds tighter than ||, "failure" is checked only on strings, while the
        // "server error" check goes through String.valueOf and so applies to a value of any type.
        if (got instanceof String && ((String) got).startsWith("failure") || String.valueOf(got).startsWith("server error")) {
            throw new AssertionError(got);
        }
        return got;
    }
}
