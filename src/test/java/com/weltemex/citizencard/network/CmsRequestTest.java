/*
 * Sends the queryArticleByCode request for the new-products column through RequestApi.postTyped to
 * the server started by StandInServer. Page 1 is expected to parse into an InfoAllType holding
 * four articles, and page 2 to come back with result code "1". The static block fixes server.host
 * before any test runs. setUp resets the server state and initialises the module. request() pumps
 * the main looper until the typed callback has stored either the reply or the error.
 */
package com.weltemex.citizencard.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.weltemex.citizencard.WelteMexApplication;
import com.weltemex.citizencard.bean.InfoAllType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/**
 * The new-products list as InfoNewFragment asks for it (queryArticleByCode through RequestApi/Volley, the
 * reply passed through CryptoUtil), from the CMS seed; the page after the last one is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CmsRequestTest {

    static {
        // Runs once when the class loads, before setUp; a server.host already given to the JVM is
        // kept, and only a missing one becomes 127.0.0.1.
        if (System.getProperty("server.host") == null) {
            System.setProperty("server.host", "127.0.0.1");
        }
    }

    @Before
    public void setUp() throws Exception {
        // Resetting the state means each test reads the seeded articles and not data left by an
        // earlier test.
        StandInServer.start().state.reset();
        WelteMexApplication.getInstance().init(RuntimeEnvironment.getApplication()); // as the host's MainActivity does
    }

    @Test
    public void newProductsComeFromTheCms() throws Exception {
        // The action URL is expected to be built from server.host, port 7000 and the path
        // /cms/<action>.action.
        assertEquals("http://127.0.0.1:7000/cms/queryArticleByCode.action", ApiUrls.actionUrl("queryArticleByCode"));

        InfoAllType first = request(1);
        assertEquals("0", first.getRespInfo().getResult_code());
        // Four articles is fewer than the pageSize of 10, so page 1 is the last page; page 2 is
        // past the end and answers with result code "1" instead.
        assertEquals(4, first.getArticleList().size());
        assertEquals("NFC钱包上线", first.getArticleList().get(0).getTITLE());
        assertTrue(first.getArticleList().get(0).getURL().startsWith("http://"));

        InfoAllType second = request(2);
        assertEquals("1", second.getRespInfo().getResult_code());
    }

    private static InfoAllType request(int page) throws InterruptedException {
        JsonObject body = new JsonObject();
        body.addProperty("columnCode", "ZHYXK");
        body.addProperty("pageNum", page);
        body.addProperty("pageSize", 10);
        // Holds either the parsed InfoAllType or the VolleyError; the callback sets it and the
        // wait loop below reads it.
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        // The page number doubles as the request tag that both callbacks receive.
        RequestApi.postTyped(page, ApiUrls.actionUrl("queryArticleByCode"), InfoAllType.class,
                MessageBuilder.buildMessage("queryArticleByCode", body), new TypedCallback<InfoAllType>() {
                    @Override
                    public void requestSuccess(Object tag, InfoAllType response) {
                        answer.set(response);
                    }

                    @Override
                    public void requestError(Object tag, VolleyError error) {
                        answer.set(error);
                    }
                });
        // At most 200 rounds of 50 ms, about ten seconds; each round idles the main looper so that
        // a delivery posted there can run and fill the answer.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no answer", answer.get());
        // An error reply fails the test with the VolleyError as its cause, so an empty or error
        // reply can never pass as a parsed page.
        if (answer.get() instanceof VolleyError) {
            throw new AssertionError((VolleyError) answer.get());
        }
        return (InfoAllType) answer.get();
    }
}
