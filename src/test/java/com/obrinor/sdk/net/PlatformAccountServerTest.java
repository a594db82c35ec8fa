/*
 * Registers and logs in accounts on a local HTTP server through the app's own request builder and
 * callback, then checks the codes and fields of the decrypted replies. Before each test, start()
 * starts the server and clears its state. send() posts a request built by YTBaseRequest and pumps
 * the main looper until the Screen callback marks itself done or ten seconds pass. register()
 * chains the steps a new account needs: it fetches the captcha image, reads the captcha and then
 * the SMS code straight from server state, and passes the checkCodeId of the 80006 reply into
 * 80002.
 */
package com.obrinor.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.HttpDESController;
import com.obrinor.sdk.utils.YTGsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.StandInServer;

/**
 * The card platform's stand-in (stubs.server.PlatformAccount) reached through the app's own request classes, as
 * YTRegisterActivity and YTLoginActivity send them: captcha image, SMS code (80006), register (80002), log in (80003).
 * Each reply comes DES-encrypted and signed and is decoded by YTRequestCallBack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's Application does not compile yet
public class PlatformAccountServerTest {

    static {
        // Set in a static initializer, so the value is in place before the @Before method and any
        // request. Unlike AppStart, this overwrites a value given on the command line.
        System.setProperty("server.host", "127.0.0.1");
    }

    /**
     * None of these addresses is requested as written; each passes through YTHttpUrl.at first.
     */
    private static final String NJCC = "http://203.0.113.10:7000/njcc-openapi/api/njcc.html";
    private static final String SVC = "http://203.0.113.10:7000/openapi/api/service.html";
    private static final String CARDS = "http://203.0.113.10:7000/card-openapi/api/card.html";
    /**
     * The captcha URL takes the DES-encoded phone number as its last path segment, followed by a
     * timestamp query.
     */
    private static final String CAPTCHA = "http://203.0.113.10:7000/njcc-openapi/pic/check/";

    private StandInServer server;
    private Context context;

    @Before
    public void start() throws IOException {
        server = StandInServer.start();
        server.state.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /** A screen's callback as the callers write it: super.onSuccess, then Gson over the decrypted text. */
    static class Screen extends YTRequestCallBack<String> {
        /**
         * result stays null when failure was set during super.onSuccess. done is set by whichever
         * path ends the request, and send() waits on it.
         */
        YTBaseResult<Map<String, String>> result;
        String failure;
        boolean done;

        Screen(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Runs before the Gson step, so a reply that the base class turned into a failure
            // leaves result null instead of being parsed.
            super.onSuccess(responseInfo);
            if (failure == null) {
                result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result,
                        new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType());
            }
            done = true;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            failure = msg;
            done = true;
        }
    }

    private YTBaseResult<Map<String, String>> send(String url, String serviceCode, Map<String, String> body)
            throws InterruptedException {
        Screen screen = new Screen(context);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, YTHttpUrl.at(url),
                YTBaseRequest.getBasicRequest(serviceCode, body, context), screen);
        // Pumps the main looper, where the callback is delivered, every 10 ms. The 10-second cap
        // ends the loop, and the assertion below then names the service code that got no answer.
        for (long end = System.currentTimeMillis() + 10000; !screen.done && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer to " + serviceCode, screen.done);
        // A transport failure fails the test here. A refusal from the server still arrives as a
        // result with a non-zero response code, as in the wrong-password test.
        assertNull(screen.failure);
        return screen.result;
    }

    private static Map<String, String> body(String... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        // Reads keys and values two at a time: body("a", "1", "b", "2") gives {a=1, b=2}. An odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** ImageCheckCodeDialog's image, YTAppUtil.sendMsgRequest's 80006 and YTRegisterActivity's 80002. */
    private YTBaseResult<Map<String, String>> register(String loginId, String mobile, String pwd) throws Exception {
        // The image is fetched before server.state.captchas is read for this phone. The
        // millisecond suffix makes each URL distinct.
        HttpURLConnection image = (HttpURLConnection) new URL(YTHttpUrl.at(CAPTCHA)
                + HttpDESController.encode(mobile, YTHttpUrl.DES_KEY) + "?" + System.currentTimeMillis()).openConnection();
        assertEquals("image/png", image.getContentType());
        assertNotNull(ImageIO.read(image.getInputStream()));
        String captcha = server.state.captchas.get(mobile);

        // The captcha goes in as key with busType 1. The reply's checkCodeId links the 80002
        // request to this SMS code.
        YTBaseResult<Map<String, String>> sms = send(SVC, "80006", body("mobile", mobile, "key", captcha, "busType", "1"));
        assertEquals(0, sms.getResponseCode());

        // The SMS code is read from server state, and referee is sent empty.
        return send(NJCC, "80002", body("loginId", loginId, "mobile", mobile, "loginPwd", pwd, "referee", "",
                "memberSource", "1", "checkCode", server.state.smsCodes.get(mobile),
                "checkCodeId", sms.getResult().get("checkCodeId")));
    }

    private YTBaseResult<Map<String, String>> logIn(String loginName, String pwd) throws InterruptedException {
        // loginName takes either the account name or the phone number, as the first test shows.
        // msgdevId is sent empty.
        return send(NJCC, "80003", body("loginName", loginName, "loginPwd", pwd, "phoneModel", Build.MODEL,
                "msgdevId", ""));
    }

    @Test
    public void registerThenLogInWithTheAccountNameOrThePhone() throws Exception {
        YTBaseResult<Map<String, String>> registered = register("zhang3a", "13800000001", "abc12345");
        assertEquals(0, registered.getResponseCode());
        assertEquals("zhang3a", registered.getResult().get("loginId"));
        assertEquals("13800000001", registered.getResult().get("loginName"));
        assertEquals("0", registered.getResult().get("certificationState"));

        YTBaseResult<Map<String, String>> byName = logIn("zhang3a", "abc12345");
        assertEquals(0, byName.getResponseCode());
        assertEquals(registered.getResult().get("memberCode"), byName.getResult().get("memberCode"));
        // Each log-in issues a new token but keeps the same memberCode.
        assertNotEquals(registered.getResult().get("token"), byName.getResult().get("token"));
        assertEquals(0, logIn("13800000001", "abc12345").getResponseCode());
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
        assertEquals(0, register("li4abc", "13800000002", "abc12345").getResponseCode());

        YTBaseResult<Map<String, String>> refused = logIn("li4abc", "abc12346");

        // A wrong password comes back as code 1 with the server's message, not as a transport
        // failure.
        assertEquals(1, refused.getResponseCode());
        assertEquals("用户名或密码错误", refused.getResponseDesc());
    }

    @Test
    public void aTokenThatNamesNoMemberEndsTheSession() throws Exception {
        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        // The saved token matches no member. The assertions show that the 80012 reply carries code
        // 6 and that the saved token is emptied afterwards.
        pref.putMemberToken("no-such-token");
        pref.putMemberCode("32011001");

        YTBaseResult<Map<String, String>> gone = send(CARDS, "80012", body("memberCode", "32011001"));

        assertEquals(6, gone.getResponseCode());
        assertEquals("", pref.getMemberToken());
    }
}
