/*
 * Drives booking request 10644 end to end against the local server started by StandInServer. The
 * @Before method seeds one member with a bound card and a funded account in the shared server
 * State, and copies the member's token, code and login name into YTUserInfoPref. book() builds the
 * request from those prefs and enciphers the pay password with the token as key. It sends the
 * request through xUtils, then runs the main looper until the callback fills a one-slot holder.
 * The test checks the replies and also reads account.balance directly, because this object is the
 * same State entry whose balance the bookings change.
 */
package com.obrinor.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTGsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.passguard.PassGuardEdit;
import stubs.server.PlatformCards;
import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Against the server stand-in: the recharge booking 10644 as RechargeChooseAccActivity sends it (YTBaseRequest,
 * YTAccountDataMsg.getOrderRecharge, the PassGuard cipher of the pay password, xUtils, YTRequestCallBack) is paid
 * from the 智汇 account; a wrong pay password is refused with 41004029 and moves no money.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's Application does not compile yet
public class RechargeBookingServerTest {

    static {
        // Set in a static initializer so the property exists before the static fields below are
        // initialized and before any @Before method starts the server.
        System.setProperty("server.host", "127.0.0.1");
    }

    private static final String CARD = "3101000000000001"; // issued to 张三 in stubs/server-data/platform-cards.json
    /**
     * Static initializers run in textual order, so this URL is built once, after server.host has
     * been set above.
     */
    private static final String URL = YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html");

    private State state;
    private State.Account account;
    private Context context;

    /**
     * Runs before each test, seeding under the State's monitor so that any other code
     * synchronizing on the same object sees the reset and the new member as one step. Balances are
     * in hundredths: 10000 is 100.00, and after a 30.00 booking the 7000 left comes back as
     * ACCBALANCE "70.00".
     */
    @Before
    public void member() throws Exception {
        state = StandInServer.start().state;
        synchronized (state) {
            state.reset();
            State.Member m = new State.Member();
            m.memberCode = state.next("M");
            m.loginName = "zhangsan";
            m.mobile = "13800000001";
            m.token = state.next("TOKEN-");
            m.payPwd = "246810";
            m.realName = "张三";
            m.socialCode = "320102199001011234";
            m.certificationState = "1";
            state.members.put(m.memberCode, m);
            PlatformCards.bind(state, m, PlatformCards.issued(CARD));
            account = PlatformCards.openZhAccount(state, m.memberCode);
            account.balance = 10000;
        }
        context = RuntimeEnvironment.getApplication();
        // reset() emptied members and only one member was put, so the first value is the member
        // seeded above.
        State.Member m = state.members.values().iterator().next();
        // book() reads all three values back: the token as the cipher key, and the login name and
        // member code for the request body.
        YTUserInfoPref.getInstance(context).putMemberToken(m.token).putMemberCode(m.memberCode).putLoginName(m.loginName);
    }

    @Test
    public void bookingIsPaidWithThePayPasswordAndAWrongOneIsRefused() throws Exception {
        // The wrong password goes first, so the unchanged 10000 shows that a refused booking moves
        // nothing.
        YTBaseResult<FastOrder> refused = book("135790", "30.00");
        assertEquals(41004029, refused.getResponseCode());
        assertEquals(10000, account.balance);

        YTBaseResult<FastOrder> booked = book("246810", "30.00");
        assertEquals(booked.getResponseDesc(), 0, booked.getResponseCode());
        FastOrder order = booked.getResult();
        assertNotNull(order.getRECORDCODE());
        assertEquals(CARD, order.getCdtalias());
        assertEquals("30.00", order.getTransamt());
        assertEquals("1", order.getOrderstatus());
        assertEquals("70.00", order.getACCBALANCE());
        // 10000 - 3000 = 7000 hundredths, the same figure the reply gives as "70.00".
        assertEquals(7000, account.balance);

        // the card has a booking now: a second one is answered with code 5 and the booked order
        YTBaseResult<FastOrder> again = book("246810", "10.00");
        // The second request returns the first order's record code, and the balance stays at 7000,
        // so there is no second debit.
        assertEquals(5, again.getResponseCode());
        assertEquals(order.getRECORDCODE(), again.getResult().getRECORDCODE());
        assertEquals(7000, account.balance);
    }

    /** 10644 as RechargeChooseAccActivity.orderRecharge sends it, with the pay password typed into the PassGuard field. */
    private YTBaseResult<FastOrder> book(String payPassword, String amount) throws Exception {
        // Uses the account seeded in @Before and the class card; payPassword is given in clear and
        // enciphered inside the static overload.
        return book(context, account.accId, CARD, payPassword, amount);
    }

    /** 10644 as RechargeChooseAccActivity.orderRecharge sends it: a booking for the card paid from that 智汇 account. */
    public static YTBaseResult<FastOrder> book(Context context, String accId, String card, String payPassword,
                                              String amount) throws Exception {
        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        PassGuardEdit field = new PassGuardEdit(context, null);
        field.setEncrypt(true);
        // The member token is the cipher key, so the ciphertext depends on which token the prefs
        // hold at call time.
        field.setCipherKey(pref.getMemberToken());
        field.setText(payPassword);
        // One-slot holder shared between the callback and the polling loop. It ends as a
        // YTBaseResult on success, as the failure message string on failure, or stays null if no
        // reply came.
        final Object[] reply = new Object[1];
        new HttpUtils().send(HttpRequest.HttpMethod.POST, URL,
                YTBaseRequest.getBasicRequest("10644", YTAccountDataMsg.getOrderRecharge(pref.getLoginName(),
                        field.getAESCiphertext(), "", card, amount, pref.getMemberCode(), accId, "8001", "1"),
                        context),
                new YTRequestCallBack<String>(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // super.onSuccess checks the sign header and leaves the decrypted text in
                        // result (as YTRequestCallBackTest shows), so Gson parses plain JSON here.
                        super.onSuccess(responseInfo);
                        reply[0] = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result,
                                new TypeToken<YTBaseResult<FastOrder>>() {
                                }.getType());
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        reply[0] = msg;
                    }
                });
        // Polls at most 200 rounds of 50 ms, about 10 seconds. Idling the main Looper runs
        // anything queued on it, including the callback's delivery, which would otherwise leave
        // reply null.
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Puts the reply in the failure text, so a timeout (null) or a failure string shows up as
        // a readable assertion rather than a ClassCastException on the cast below.
        assertTrue("reply: " + reply[0], reply[0] instanceof YTBaseResult);
        @SuppressWarnings("unchecked")
        YTBaseResult<FastOrder> result = (YTBaseResult<FastOrder>) reply[0];
        return result;
    }
}
