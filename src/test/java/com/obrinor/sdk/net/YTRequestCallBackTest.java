/*
 * Feeds YTRequestCallBack a reply built locally, without network. The JSON is DES-encoded with
 * YTHttpUrl.DES_KEY, a sign header is added, and onSuccess is called directly on a subclass
 * written the way screens write theirs. A correct sign lets the subclass parse the decrypted text.
 * A wrong sign must reach onFailure with the tamper message and leave result unset.
 */
package com.obrinor.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.obrinor.sdk.utils.DESUtil;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTMD5Util;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/** The reply check of YTRequestCallBack: DES text decrypted with YTHttpUrl.DES_KEY, MD5 `sign` header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's Application does not compile yet
public class YTRequestCallBackTest {

    /**
     * Plain reply text: its MD5 is the valid sign and its DES form is the body.
     */
    private static final String JSON = "{\"responseCode\":0,\"responseDesc\":\"成功\",\"result\":{\"checkCodeId\":\"42\"}}";

    /** A screen's callback as the callers write it: super.onSuccess, then Gson over the decrypted text. */
    static class Screen extends YTRequestCallBack<String> {
        YTBaseResult<Map<String, String>> result;
        String failure;

        Screen(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            // super.onSuccess reports a bad sign through onFailure before it returns, so this
            // check keeps result null in the wrong-sign case.
            if (failure == null) {
                result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result,
                        new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType());
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            failure = msg;
        }
    }

    /**
     * Builds a status 200 ResponseInfo whose only header is sign and whose body is the DES form of
     * JSON, then hands it to onSuccess directly.
     */
    private static Screen deliver(String sign) {
        Screen screen = new Screen(RuntimeEnvironment.getApplication());
        String body = DESUtil.encode(JSON, YTHttpUrl.DES_KEY);
        screen.onSuccess(new ResponseInfo<String>(200,
                Collections.<Header>singletonList(new BasicHeader("sign", sign)), body));
        return screen;
    }

    @Test
    public void signedReplyReachesOnSuccessParsed() {
        // The accepted sign is the lower-case hex MD5 of the plain JSON, not of the encrypted
        // body.
        Screen screen = deliver(YTMD5Util.getMd5(JSON).toLowerCase());

        assertNull(screen.failure);
        assertEquals(0, screen.result.getResponseCode());
        assertEquals("成功", screen.result.getResponseDesc());
        assertEquals("42", screen.result.getResult().get("checkCodeId"));
    }

    @Test
    public void wrongSignReachesOnFailure() {
        // Well-formed 32 hex digits that are not the MD5 of JSON, so only the value comparison can
        // reject it.
        Screen screen = deliver("0123456789abcdef0123456789abcdef");

        assertEquals("app接受到参数有被修改风险，请联系客服", screen.failure);
        assertNull(screen.result);
    }
}
