package com.norrerix.payrealization.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lzy.okgo.model.Response;
import com.norrerix.payrealization.data.bean.BindResp;
import com.norrerix.payrealization.data.bean.DeviceBean;
import com.norrerix.payrealization.data.bean.DeviceListBean;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.http.base.BaseResp;
import com.norrerix.payrealization.http.base.OkGoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * A wristband bound and then listed through the module's own HttpRequest (OkGo), with the session that
 * BraceletEntrance.jumpToBraceletModule sets up; a token that names no session gets 9998.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BandDeviceRequestTest {

    static {
        // Set in a static block, which runs before setUp touches HttpUrl, so BASE_URL can follow
        // this host; a host already given with -Dserver.host is kept.
        if (System.getProperty("server.host") == null) {
            System.setProperty("server.host", "127.0.0.1");
        }
    }

    @Before
    public void setUp() throws Exception {
        assertTrue("HttpUrl.BASE_URL must follow -Dserver.host (YTHttpUrl.at): " + HttpUrl.BASE_URL,
                HttpUrl.BASE_URL.startsWith("http://127.0.0.1:20000/"));
        StandInServer server = StandInServer.start();
        // Clears earlier state so the device list asserted below holds only this test's binding.
        server.state.reset();
        // a member logged in to the card platform (the account family's login would give the same)
        State.Member member = new State.Member();
        member.memberCode = "M9002";
        member.loginName = "band01";
        member.token = "tok-band-01";
        server.state.members.put(member.memberCode, member);

        Application app = RuntimeEnvironment.getApplication();
        OkGoUtil.init(app); // as BraceletEntrance.setApplication does
        // Token and member code match the member just stored; the alias code is the same one
        // passed to bindDevice and getBindDevices below.
        BraceletEntrance.accountReq.setToken(member.token);
        BraceletEntrance.accountReq.setMemberCode(member.memberCode);
        BraceletEntrance.accountReq.setZhAliasCode("8001000123");
    }

    @Test
    public void boundWristbandIsListedAsCurrent() throws Exception {
        final AtomicReference<BaseResp<BindResp>> bound = new AtomicReference<BaseResp<BindResp>>();
        HttpRequest.bindDevice("8001000123", "NJLH", "NJLH", "PAPA-0001", "C8:FD:19:00:00:01",
                new JsonCallback<BaseResp<BindResp>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<BindResp>> response) {
                        bound.set(response.body());
                    }
                });
        // returnCode "0" marks a successful bind; the device id from its result is kept to match
        // the listed device.
        assertEquals("0", await(bound).returnCode);
        String deviceId = bound.get().result.getDeviceId();

        final AtomicReference<BaseResp<DeviceListBean>> listed = new AtomicReference<BaseResp<DeviceListBean>>();
        HttpRequest.getBindDevices("8001000123", new JsonCallback<BaseResp<DeviceListBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<DeviceListBean>> response) {
                listed.set(response.body());
            }
        });
        List<DeviceBean> devices = await(listed).result.getDevices();
        assertEquals(1, devices.size());
        // The list's numeric id goes through String.valueOf to compare with the bind result's id;
        // the MAC comes back as code, and crtFlag is set.
        assertEquals(deviceId, String.valueOf(devices.get(0).id));
        assertEquals("C8:FD:19:00:00:01", devices.get(0).code);
        assertTrue(devices.get(0).crtFlag);

        // Only the token on the shared accountReq changes, so the next request carries a session
        // the server does not know; the refusal arrives as a body with returnCode 9998 through
        // onSuccess.
        BraceletEntrance.accountReq.setToken("tok-gone");
        final AtomicReference<BaseResp<DeviceListBean>> refused = new AtomicReference<BaseResp<DeviceListBean>>();
        HttpRequest.getBindDevices("8001000123", new JsonCallback<BaseResp<DeviceListBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<DeviceListBean>> response) {
                refused.set(response.body());
            }
        });
        assertEquals("9998", await(refused).returnCode);
    }

    /** Runs the main looper until the callback has set the value (at most 10 s). */
    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        // Each round runs what is queued on the main looper, then sleeps 50 ms while the network
        // answer comes in; 200 rounds × 50 ms give the 10 s limit.
        for (int i = 0; i < 200 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A value still null after the loop fails here with a readable message rather than as a
        // NullPointerException in the caller.
        assertNotNull("no answer", value.get());
        return value.get();
    }
}
