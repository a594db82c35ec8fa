/*
 * Checks the form fields that YTBaseRequest.getBasicRequest builds. The service code comes first,
 * then the token stored in YTUserInfoPref, then each entry of the body map. A "token" placed in
 * the body is not sent a second time.
 */
package com.obrinor.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obrinor.sdk.pref.YTUserInfoPref;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The request envelope: the form fields a server reads from what getBasicRequest builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's Application does not compile yet
public class YTBaseRequestTest {

    /**
     * Flattens the request's body params into "name=value" strings in their original order, so the
     * asserts can check positions.
     */
    private static List<String> form(String serviceCode, Map<String, String> body) {
        Context context = RuntimeEnvironment.getApplication();
        List<String> fields = new ArrayList<String>();
        for (NameValuePair pair : YTBaseRequest.getBasicRequest(serviceCode, body, context).getBodyParams()) {
            fields.add(pair.getName() + "=" + pair.getValue());
        }
        return fields;
    }

    @Test
    public void carriesServiceCodeStoredTokenAndEachBodyField() {
        // The token is taken from the prefs, not from the body map.
        YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).putMemberToken("tok-1");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberCode", "M001");
        body.put("accFlage", "2");

        List<String> fields = form("80020", body);

        // Four fields: serviceCode, token and the two body entries. Only the first two positions
        // are asserted because a HashMap gives the body entries no fixed order.
        assertEquals(4, fields.size());
        assertEquals("serviceCode=80020", fields.get(0));
        assertEquals("token=tok-1", fields.get(1));
        assertTrue(fields.contains("memberCode=M001"));
        assertTrue(fields.contains("accFlage=2"));
    }

    @Test
    public void tokenPutByTheCallerIsSentOnce() {
        YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).putMemberToken("tok-1");
        Map<String, String> body = new HashMap<String, String>();
        body.put("token", "tok-1");

        List<String> fields = form("10603", body);

        // The body's token equals the stored one and only one token field goes out, so there are
        // two fields in all.
        assertEquals(2, fields.size());
        assertEquals("serviceCode=10603", fields.get(0));
        assertEquals("token=tok-1", fields.get(1));
    }
}
