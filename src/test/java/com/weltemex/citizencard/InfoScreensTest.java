/*
 * Opens the information, insurance and web-details activities through Robolectric's
 * buildActivity(...).setup() and checks each one's title text and the key views of its layout.
 * Before each test the module is initialised on the current Robolectric application, so every
 * screen starts from a module that has been set up.
 */
package com.weltemex.citizencard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.publicActivity.AnsuranceActivity;
import com.weltemex.citizencard.ui.publicActivity.InformationActivity;
import com.weltemex.citizencard.ui.publicActivity.WebDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * INFO: the information screens that the home tab opens (host MainActivity.openInfo 0, 1, 3) open with their
 * layouts; the host initialises the module first, as here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InfoScreensTest {

    @Before
    public void initModule() {
        // Runs before every test, so each activity finds the module initialised against that
        // test's application.
        WelteMexApplication.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void informationOpensOnTheNewProductsTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class);
        // InfoNum picks the starting tab; 1 is expected to leave the ViewPager on page index 1, as
        // checked below.
        intent.putExtra("InfoNum", 1);
        // setup() drives the activity through create, start and resume, so its layout is inflated
        // before the views are looked up.
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        assertEquals("资讯", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.myViewPager)).getCurrentItem());
        assertNotNull(activity.findViewById(R.id.new_list));
    }

    @Test
    public void insuranceOpens() {
        AnsuranceActivity activity = Robolectric.buildActivity(AnsuranceActivity.class).setup().get();
        assertEquals("保险", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        assertNotNull(activity.findViewById(R.id.fancyCoverFlow));
    }

    @Test
    public void webDetailsOpensTheActivityPage() {
        String url = "http://www.citycard.example/cms/qryAllActivityWapForApp.action";
        ShareInfo info = new ShareInfo();
        info.setUrl(url);
        info.setTitle("智汇活动");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetails.class);
        // The same URL goes in twice, inside ShareInfo under "share" and as "URI", along with the
        // title; the checks read the title bar, the share button and the WebView.
        intent.putExtra("share", info);
        intent.putExtra("title", "智汇活动");
        intent.putExtra("URI", url);
        WebDetails activity = Robolectric.buildActivity(WebDetails.class, intent).setup().get();
        // title_txt and share_btn are looked up inside the share_title bar, so the ones checked
        // belong to that bar.
        View titleBar = activity.findViewById(R.id.share_title);
        assertEquals("智汇活动", ((TextView) titleBar.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(View.VISIBLE, titleBar.findViewById(R.id.share_btn).getVisibility());
        // The page's WebView is expected to have JavaScript turned on.
        assertTrue(((WebView) activity.findViewById(R.id.Toweb)).getSettings().getJavaScriptEnabled());
    }
}
