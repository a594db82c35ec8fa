/*
 * Checks that YTUserInfoPref writes string values Base64-encoded into the "user" SharedPreferences
 * file and decodes them on read, and that an unset channels value comes back as its default text.
 */
package com.obrinor.sdk.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The "user" prefs file keeps strings Base64-encoded: the wristband code reads "loginid" back that way. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's Application does not compile yet
public class YTUserInfoPrefTest {

    @Test
    public void stringsAreStoredBase64AndDefaultsComeBackAsGiven() throws Exception {
        // Clearing the static singleton makes getInstance build a new instance over this test's
        // Application instead of keeping one from an earlier test.
        Field instance = YTUserInfoPref.class.getDeclaredField("mUserPref");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        YTUserInfoPref pref = YTUserInfoPref.getInstance(app);

        pref.putLoginId("zhangsan");

        // Read straight from the file, bypassing YTUserInfoPref, to see the stored form.
        String raw = app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginid", "");
        assertEquals("zhangsan", new String(Base64.decode(raw, Base64.DEFAULT)));
        assertEquals("zhangsan", pref.getLoginId());
        // Nothing stored channels, so this is the default text.
        assertTrue(pref.getChannels().startsWith("[{\"0\""));
    }
}
