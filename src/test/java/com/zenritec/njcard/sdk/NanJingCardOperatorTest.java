package com.zenritec.njcard.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.net.RechargeBookingServerTest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.zenritec.njcard.sdk.enums.EnumDeviceType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.card.CardKeys;
import stubs.card.CpuCard;
import stubs.card.DesfireCard;
import stubs.card.NfcCards;
import stubs.card.ShadowCardIsoDep;
import stubs.server.PlatformCards;
import stubs.server.StandInServer;
import stubs.server.State;

/**
 * The simulated CPU card (stubs/server-data/card.json) tapped as Android delivers it, through
 * NanJingCardOperator as the NFC screens call it, against the card-key server stand-in: read its number, balance and
 * records; load a booked recharge (10644) and read the new balance; withdraw to the 智汇 account; repair an expired
 * card's validity (card maintenance).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowCardIsoDep.class)
public class NanJingCardOperatorTest {

    static {
        // These are set in a static initializer, so they are in place once the class loads, before
        // setUp or any test method runs.
        System.setProperty("server.host", "127.0.0.1");
        System.setProperty("laser.aes.key", CardKeys.LASER_AES_KEY);
    }

    /**
     * CARD has 16 digits, and the operator reports it with three leading zeros; DESFIRE has 12
     * digits and is reported exactly as written.
     */
    private static final String CARD = "3101000000000001";
    private static final String DESFIRE = "310100000004";
    private static final String EXPIRED = "3101000000000003"; // valid until 20200101 in card.json

    private State state;
    private State.Account account;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Clearing the simulated cards restores the balances that the tests count from, such as
        // 50.00 on CARD, after an earlier test has loaded or withdrawn money.
        NfcCards.reset();
        state = StandInServer.start().state;
        // The state is cleared so that members, accounts and bookings from an earlier test cannot
        // answer this test's requests.
        state.reset();
        context = RuntimeEnvironment.getApplication();
        // The member and its preferences are written before init, so the operator starts with the
        // login already stored.
        account = member("zhangsan", "张三", "320102199001011234", CARD);
        NanJingCardOperator.getInstance().init(context, "11", "11", "11", EnumDeviceType.DEVICE_TYPE_NFC);
    }

    /** A member logged in, holding the card and a 智汇 account of 100.00. */
    private State.Account member(String login, String name, String certId, String card) {
        // Holding the state's monitor makes code that also locks the state see the member, its
        // card binding and its account together or not at all.
        synchronized (state) {
            State.Member m = new State.Member();
            m.memberCode = state.next("M");
            m.loginName = login;
            // The suffix comes from the state's counter, so each member in a test gets a different
            // mobile number.
            m.mobile = "1380000" + state.next("");
            m.token = state.next("TOKEN-");
            m.payPwd = "246810";
            m.realName = name;
            m.socialCode = certId;
            m.certificationState = "1";
            state.members.put(m.memberCode, m);
            PlatformCards.bind(state, m, PlatformCards.issued(card));
            State.Account a = PlatformCards.openZhAccount(state, m.memberCode);
            // Amounts are in fen, so 10000 is the 100.00 promised above.
            a.balance = 10000;
            // The preferences are overwritten on each call, so the member created last, such as
            // wangwu in the DESFire test, is the one the operator acts for.
            YTUserInfoPref.getInstance(context).putMemberToken(m.token).putMemberCode(m.memberCode)
                    .putLoginName(m.loginName);
            return a;
        }
    }

    @Test
    public void readsNumberBalanceAndRecords() throws Exception {
        Intent tap = NfcCards.tap(NfcCards.card(CARD));
        assertEquals("获取余额成功！", run(cb -> NanJingCardOperator.getInstance().readCardInfo(tap, cb)));

        NumberBalanceInfo info = NanJingCardOperator.getInstance().getCardNumberBalance();
        assertEquals("000" + CARD, info.getCardNumber());
        assertEquals("50.00", info.getBalance());
        assertEquals("20351231", NanJingCardOperator.getInstance().getCardValidDate());
        java.util.List<RecordInfo> records = NanJingCardOperator.getInstance().getRecordInfo().getRecordsInfos();
        assertEquals(4, records.size());
        // On the CPU card, index 0 is the newest record; the recharge test relies on this to find
        // its load.
        assertEquals("06", records.get(0).getRecordsType());
        assertEquals("2.00", records.get(0).getRecordsValue());
        assertEquals("2025-03-12 08:15:22", records.get(0).getRecordsTime());
        assertEquals("02", records.get(2).getRecordsType());
        assertEquals("50.00", records.get(2).getRecordsValue());
    }

    @Test
    public void loadsABookedRechargeAndShowsTheNewBalance() throws Exception {
        Intent tap = NfcCards.tap(NfcCards.card(CARD));
        assertEquals("获取余额成功！", run(cb -> NanJingCardOperator.getInstance().readCardInfo(tap, cb)));
        FastOrder order = book("30.00");

        // as YTNfcScanActivity.recharge: the tap's intent, type 01, amount in fen, the booking's record code
        String loaded = run(cb -> NanJingCardOperator.getInstance().recharge(tap, "01", order.getPayalias(), CARD,
                "3000", order.getRECORDCODE(), cb));
        assertEquals("充值或取现操作成功！", loaded);
        // 50.00 plus 30.00 gives 8000 fen, checked on the simulated card itself rather than
        // through the operator.
        assertEquals(8000, ((CpuCard) NfcCards.card(CARD)).balance());

        // The null intent asks for a re-read of the card already tapped.
        assertEquals("获取余额成功！", run(cb -> NanJingCardOperator.getInstance().readCardInfo(null, cb)));
        assertEquals("80.00", NanJingCardOperator.getInstance().getCardNumberBalance().getBalance());
        RecordInfo newest = NanJingCardOperator.getInstance().getRecordInfo().getRecordsInfos().get(0);
        assertEquals("02", newest.getRecordsType());
        assertEquals("30.00", newest.getRecordsValue());

        // the booking is used up: a second load of it is refused by the card-key server and the card keeps its balance
        String again = run(cb -> NanJingCardOperator.getInstance().recharge(tap, "01", order.getPayalias(), CARD,
                "3000", order.getRECORDCODE(), cb));
        // Only the prefix is fixed, because the error code and message come from the server's
        // refusal.
        assertTrue(again, again.startsWith("fail "));
        assertEquals(8000, ((CpuCard) NfcCards.card(CARD)).balance());
    }

    @Test
    public void withdrawsToTheAccount() throws Exception {
        Intent tap = NfcCards.tap(NfcCards.card(CARD));
        assertEquals("获取余额成功！", run(cb -> NanJingCardOperator.getInstance().readCardInfo(tap, cb)));
        // as YTNfcScanActivity.reverse: type 02, the 智汇 account, amount in fen
        assertEquals("充值或取现操作成功！",
                run(cb -> NanJingCardOperator.getInstance().cashWithdraw(tap, "02", account.accId, "1000", cb)));
        // The card drops from 5000 to 4000 fen, and the account rises from 10000 to 11000.
        assertEquals(4000, ((CpuCard) NfcCards.card(CARD)).balance());
        assertEquals(11000, account.balance);
    }

    @Test
    public void maintenanceRenewsAnExpiredValidity() throws Exception {
        // as YTMaintainNfc (MAINTAIN): check and repair, then read the card again
        Intent tap = NfcCards.tap(NfcCards.card(EXPIRED));
        // Here "1" means the check found the 20200101 validity and repaired it; the later "0"
        // means there was nothing left to do.
        assertEquals("1", run(cb -> NanJingCardOperator.getInstance().checkCardInfo(tap, "11111111", cb)));
        assertEquals("获取余额成功！", run(cb -> NanJingCardOperator.getInstance().readCardInfo(null, cb)));
        String validity = NanJingCardOperator.getInstance().getCardValidDate();
        // Both strings are fixed-width yyyyMMdd, so string order matches date order.
        assertTrue(validity, validity.compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) > 0);
        assertEquals("12.00", NanJingCardOperator.getInstance().getCardNumberBalance().getBalance());
        // nothing left to repair
        assertEquals("0", run(cb -> NanJingCardOperator.getInstance().checkCardInfo(tap, "11111111", cb)));
    }

    @Test
    public void desfireCardIsReadLoadedAndWithdrawn() throws Exception {
        // The account field is switched to wangwu so that book() charges the DESFire holder; the
        // local wang keeps that account for the lambdas.
        State.Account wang = account = member("wangwu", "王五", "32010619500303345X", DESFIRE);
        Intent tap = NfcCards.tap(NfcCards.card(DESFIRE));
        assertEquals("获取余额成功！", run(cb -> NanJingCardOperator.getInstance().readCardInfo(tap, cb)));
        NumberBalanceInfo info = NanJingCardOperator.getInstance().getCardNumberBalance();
        assertEquals(DESFIRE, info.getCardNumber());
        assertEquals("25.00", info.getBalance());
        assertEquals("20380301", NanJingCardOperator.getInstance().getCardValidDate());
        java.util.List<RecordInfo> records = NanJingCardOperator.getInstance().getRecordInfo().getRecordsInfos();
        assertEquals(2, records.size());
        // Unlike the CPU card, the DESFire records come oldest first, so the newest is the last
        // index.
        assertEquals("02", records.get(0).getRecordsType()); // the card's order: oldest first
        assertEquals("50.00", records.get(0).getRecordsValue());
        // The card's upper-case type 0B keeps its time (Beijing 2025-03-05 18:02:10), not 8 h earlier
        SimpleDateFormat beijing = new SimpleDateFormat("yyyyMMddHHmmss");
        beijing.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The Beijing time is parsed, then formatted in the JVM's default zone, so the expected
        // text holds whatever zone the test machine uses.
        String metro = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(beijing.parse("20250305180210"));
        assertEquals("0B", records.get(1).getRecordsType());
        assertEquals(metro, records.get(1).getRecordsTime());

        FastOrder order = book(DESFIRE, "20.00");
        assertEquals("充值或取现操作成功！", run(cb -> NanJingCardOperator.getInstance().recharge(tap, "01",
                order.getPayalias(), DESFIRE, "2000", order.getRECORDCODE(), cb)));
        // 25.00 plus 20.00 gives 4500 fen.
        assertEquals(4500, ((DesfireCard) NfcCards.card(DESFIRE)).balance());
        assertEquals("获取余额成功！", run(cb -> NanJingCardOperator.getInstance().readCardInfo(null, cb)));
        assertEquals("45.00", NanJingCardOperator.getInstance().getCardNumberBalance().getBalance());

        // The booking of 20.00 was paid from the account, so this is 10000 - 2000 = 8000 fen.
        long before = wang.balance; // 100.00 less the booking
        assertEquals("充值或取现操作成功！",
                run(cb -> NanJingCardOperator.getInstance().cashWithdraw(tap, "02", wang.accId, "500", cb)));
        // 4500 - 500 = 4000 fen on the card, and the same 500 fen is added to the account.
        assertEquals(4000, ((DesfireCard) NfcCards.card(DESFIRE)).balance());
        assertEquals(before + 500, wang.balance);
        assertEquals("获取余额成功！", run(cb -> NanJingCardOperator.getInstance().readCardInfo(null, cb)));
        records = NanJingCardOperator.getInstance().getRecordInfo().getRecordsInfos();
        assertEquals(3, records.size());
        // Because of oldest-first order, the withdrawal of 5.00 is the last entry.
        assertEquals("5.00", records.get(2).getRecordsValue());
    }

    /** One operation and its callback, waited for on the main looper as the screens get it. */
    interface Operation {
        void start(NanJingCardCallback callback);
    }

    /** The callback's outcome: onSuccess's text, or "fail <code> <message>". */
    static String run(Operation operation) throws Exception {
        // A one-element array lets the anonymous callback store its outcome for the waiting loop.
        final String[] result = new String[1];
        operation.start(new NanJingCardCallback() {
            @Override
            public void onSuccess(String s) {
                result[0] = s;
            }

            @Override
            public void onFail(int errorCode, Exception e) {
                result[0] = "fail " + errorCode + " " + e.getMessage();
            }
        });
        // The loop makes at most 200 rounds of 50 ms, about 10 s: idle runs the tasks posted to
        // the main looper, and the sleep gives background threads time to post theirs. It stops as
        // soon as either callback has set the result.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // If neither callback fired within the wait, the test fails here with "no callback"
        // instead of returning null.
        assertNotNull("no callback", result[0]);
        return result[0];
    }

    /** 10644 as RechargeChooseAccActivity.orderRecharge sends it: a booking paid from the 智汇 account. */
    private FastOrder book(String amount) throws Exception {
        // The default booking is for CARD, charged to whichever account the field holds at the
        // time.
        return book(CARD, amount);
    }

    private FastOrder book(String card, String amount) throws Exception {
        // The pay password matches the payPwd that member() stores.
        YTBaseResult<FastOrder> result = RechargeBookingServerTest.book(context, account.accId, card, "246810", amount);
        // Response code 0 is the only one accepted, and the server's description becomes the
        // failure message.
        assertEquals(result.getResponseDesc(), 0, result.getResponseCode());
        return result.getResult();
    }
}
