/*
 * Checks the whole life of a transit card on a phone with the wallet installed, using only the
 * app's own request layer and binder. It places an opening order with a top-up, installs the
 * wallet and binds the air-issue service through CardIssueHandler, then drives the binder in the
 * order the app uses: check conditions, enroll, recharge, read. Each asynchronous call is turned
 * into a string or list by polling the main looper until a callback arrives, so the test can
 * assert on results in a straight line. The server state reset in placeOpeningOrder is shared by
 * every step that follows.
 */
package com.obrinor.jsykt.justgo.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.obrinor.jsykt.justgo.config.JustgoEnvConfig;
import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.ServiceFactory;
import com.obrinor.jsykt.justgo.lib.config.ConfigManager;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmCreateOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.jsykt.justgo.lib.service.ServiceBinderHolder;
import com.obrinor.jsykt.justgo.lib.service.airIssue.HuaweiJstAirIssueService;
import com.obrinor.jsykt.justgo.nfc.component.binder.TsmBinderBase;
import com.obrinor.jsykt.justgo.nfc.entity.EnrollCardTsmRequest;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;
import stubs.server.State;
import stubs.server.WalletServer;
import stubs.wallet.HuaweiPhone;

/**
 * On a HUAWEI phone with the wallet stand-in, the app's air-issue service (HuaweiJstAirIssueService,
 * bound by CardIssueHandler) opens the transit card of an opening order and loads its top-up, as JsyktOpeningActivity
 * does (enrollCard, readCard, recharge with the same TSM order), and CardIssueHandler.readCards reads the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardIssueHandlerTest {

    static {
        // This runs in a static block so the property is set before any class that reads it is
        // used, and it overwrites any value given on the command line.
        System.setProperty("server.host", "127.0.0.1");
    }

    @Test
    public void opensLoadsAndReadsTheWalletCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The order is placed before the wallet is installed, so the binder later finds an order
        // already waiting on the server.
        String order = placeOpeningOrder(app, "10000");

        HuaweiPhone.installWallet(app);
        HuaweiPhone.bindable(app, HuaweiJstAirIssueService.class);
        // Binding completes asynchronously, so the main looper is idled once to deliver the
        // service connection before the binder is fetched.
        CardIssueHandler.getInstance().bind(app);
        idle();
        // The service class must be set before getBinderFor, because that call resolves the binder
        // from it.
        ServiceBinderHolder.getInstance().setServiceClass(CardIssueHandler.SERVICE_CLASS);
        TsmBinderBase binder = ServiceBinderHolder.getInstance().getBinderFor(app);

        String none = String.valueOf(readCards());
        // The card is read before enrollment, and the test expects a failure whose code is 2001,
        // not an empty list.
        assertTrue(none, none.startsWith("2001 "));
        assertEquals("ok 0", call(cb -> binder.checkIssueConditions(cb)));

        EnrollCardTsmRequest enroll = new EnrollCardTsmRequest();
        enroll.setOrderID(order);
        // The "ok null" result means onSuccess was called with a null result, as the call helper
        // formats it.
        assertEquals("ok null", call(cb -> binder.enrollCard(enroll, cb)));
        RechargeRequest recharge = new RechargeRequest();
        recharge.setOrderID(order);
        assertEquals("ok null", call(cb -> binder.recharge(recharge, cb)));

        Object cards = readCards();
        assertTrue(String.valueOf(cards), cards instanceof List);
        TsmCard card = (TsmCard) ((List<?>) cards).get(0);
        assertTrue(card.getCardNo(), card.getCardNo().startsWith("3104"));
        // The 10000 top-up shows as 100.00, so the pay amount is in hundredths; the 2000 open
        // amount is not part of the card balance.
        assertEquals("100.00", card.getBalance());
        assertEquals("HW", card.getSetsmCode());
        assertEquals(1, card.getCardRecords().size());
        assertEquals("02", card.getCardRecords().get(0).getCardType());
        assertEquals("100.00", card.getCardRecords().get(0).getAmount());

        // the order is loaded once; a phone with the card may not open another
        assertTrue(call(cb -> binder.recharge(recharge, cb)).startsWith("2006 "));
        // After a card is open on the phone, the condition check that passed earlier with "ok 0"
        // now fails with 1009.
        assertTrue(call(cb -> binder.checkIssueConditions(cb)).startsWith("1009 "));
    }

    /** An opening order with its top-up, placed through the wallet's request layer (TsmCreateOrderRequest). */
    private static String placeOpeningOrder(final Application app, String topUp) throws Exception {
        // The server state is locked while it is reset and filled, so requests handled on other
        // threads never see it half-built.
        State state = StandInServer.start().state;
        synchronized (state) {
            state.reset();
            State.Member member = new State.Member();
            member.memberCode = "M9101";
            state.members.put(member.memberCode, member);
            // The session JST-T1 is mapped to the member, and the same value is set as the session
            // token below, so the order request resolves to M9101.
            state.more("wallet", new WalletServer.Wallet()).sessions.put("JST-T1", member.memberCode);
        }
        ConfigManager.getInstance().setEnvConfig(new JustgoEnvConfig());
        ConfigManager.getInstance().setSessionToken("JST-T1");
        // This UiHost does nothing for loading and toasts; only its handler and context are used
        // by the request layer.
        UiHost host = new UiHost() {
            public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
            public Context getContext() { return app; }
            public void showLoadding(String message) { }
            public void showLoadding(String message, DialogInterface.OnCancelListener l, Runnable r) { }
            public void hidenLoadding() { }
            public void showToastMessage(String message) { }
            public void showToastMessage(String message, int length) { }
        };
        TsmCreateOrderParam param = new TsmCreateOrderParam();
        param.setPayAmount(topUp);
        param.setOpenAmount("2000");
        param.setDisplayBizType("3");
        param.setSetsmCode("HW");
        param.setCityID("320100");
        param.setCouponListJson("");
        param.setPayType("1");
        final AtomicReference<Object> placed = new AtomicReference<Object>();
        ServiceFactory.createService(ApiService.class).createTsmOrder(false, host, param,
                new SimpleCallback<TsmOrderResult>() {
                    @Override
                    public void onSuccess(TsmOrderResult data) {
                        placed.set(data);
                    }

                    @Override
                    public void onFailure(String message, Exception e) {
                        placed.set("failure " + message);
                    }

                    @Override
                    public void onServerReturnError(int code, String error) {
                        placed.set("server error " + code + " " + error);
                    }
                });
        // Each pass idles the main looper so posted callbacks can run, giving the request about 10
        // s (200 × 50 ms) to answer.
        for (int i = 0; i < 200 && placed.get() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        // A failure is stored as a string, so this assertion prints the server's message when the
        // order could not be placed.
        assertTrue(String.valueOf(placed.get()), placed.get() instanceof TsmOrderResult);
        return ((TsmOrderResult) placed.get()).getOrderID();
    }

    /**
     * ResultCallback is used raw so that lambdas can pass the typed callbacks built in call
     * straight to the binder methods.
     */
    @SuppressWarnings("rawtypes")
    private interface Call {
        void start(ResultCallback callback);
    }

    /** "ok <result>" or "<code> <message>", once the callback has come on the main looper. */
    private static String call(Call call) throws Exception {
        final AtomicReference<String> out = new AtomicReference<String>();
        call.start(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                out.set("ok " + result);
            }

            @Override
            public void onFail(String code, String message) {
                out.set(code + " " + message);
            }
        });
        for (int i = 0; i < 200 && out.get() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        // This fails when neither callback fired within the polling loop, instead of returning
        // null.
        assertNotNull("no callback", out.get());
        return out.get();
    }

    /** CardIssueHandler.readCards: the list of cards, or "<code> <message>". */
    private static Object readCards() throws Exception {
        final AtomicReference<Object> out = new AtomicReference<Object>();
        CardIssueHandler.getInstance().readCards(new ResultCallback<List<TsmCard>>() {
            @Override
            public void onSuccess(List<TsmCard> cards) {
                out.set(cards);
            }

            @Override
            public void onFail(String code, String message) {
                // A failure is folded into the same slot as a string, so callers tell the outcomes
                // apart with instanceof List.
                out.set(code + " " + message);
            }
        });
        for (int i = 0; i < 200 && out.get() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        assertNotNull("no callback", out.get());
        return out.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
