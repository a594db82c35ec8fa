/*
 * Drives JstIssueService.checkIssueConditions with a wallet service whose every method returns one
 * fixed integer, and records what the callback receives as one string, so each case is a single
 * assertEquals. A success is written as "ok " plus the result, and a failure as the code, a space
 * and the message. With no wallet service set at all, the check fails with code 1 and an empty
 * message.
 */
package com.obrinor.jsykt.justgo.lib.service.card;

import static org.junit.Assert.assertEquals;

import com.huawei.nfc.sdk.service.IHwTransitOpenService;
import com.obrinor.jsykt.justgo.lib.service.jstissue.JstIssueService;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** The wallet's open-card condition codes become the messages the intro screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbsHuaweiAirIssueBinderTest {

    /**
     * Joins both callback paths into one buffer. The leading "ok " keeps a success whose result is
     * 0 apart from a failure.
     */
    private static ResultCallback<Object> into(final StringBuilder out) {
        return new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                out.append("ok ").append(result);
            }

            @Override
            public void onFail(String code, String errorMessage) {
                out.append(code).append(' ').append(errorMessage);
            }
        };
    }

    private static String check(final Integer walletCode) {
        JstIssueService binder = new JstIssueService(null);
        if (walletCode != null) {
            // The dynamic proxy answers every interface method, whatever its name or arguments,
            // with walletCode.
            binder.setHwService((IHwTransitOpenService) Proxy.newProxyInstance(
                    IHwTransitOpenService.class.getClassLoader(), new Class[]{IHwTransitOpenService.class},
                    (proxy, method, args) -> walletCode));
        }
        final StringBuilder out = new StringBuilder();
        binder.checkIssueConditions(into(out));
        return out.toString();
    }

    @Test
    public void conditionCodesMapToMessages() {
        assertEquals("ok 0", check(0));
        assertEquals("1004 调用方没有被授权，签名未加入白名单:1004", check(1004));
        assertEquals("1006 华为账号未登录:1006", check(1006));
        assertEquals("1009 当前设备已开卡数量达上限，不支持再开新卡:1009", check(1009));
        // An unlisted code such as 1002 comes back with the bare code as its message, while listed
        // codes add ":" and the code after their text.
        assertEquals("1002 1002", check(1002));
        // wallet not connected yet
        assertEquals("1 ", check(null));
    }

    /** Deleting the card before the wallet has connected is told as not connected, as issuing and recharging are. */
    @Test
    public void deleteCardBeforeTheWalletConnects() {
        StringBuilder out = new StringBuilder();
        // No wallet service is set here, so deleteCard meets the not-connected case.
        new JstIssueService(null).deleteCard(into(out));
        assertEquals(AbsHuaweiAirIssueBinder.CODE_NOT_CONNECTED + " 与华为钱包断开连接", out.toString());
    }
}
