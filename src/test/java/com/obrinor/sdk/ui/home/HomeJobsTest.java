package com.obrinor.sdk.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obrinor.njcitizencard.AppStart;
import com.obrinor.njcitizencard.Jobs;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.account.YTAgreementActivity;
import com.obrinor.sdk.ui.account.YTRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's pages and channels, the all-functions page, the web pages and their JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
	}

	/** The home tab of the app as it starts. */
	static NewYTHomeFragment homeTab() throws Exception {
		Activity main = AppStart.run("2");
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof NewYTHomeFragment) {
				return (NewYTHomeFragment) f;
			}
		}
		throw new AssertionError("no home tab");
	}

	static <T extends View> List<T> all(View view, Class<T> type, List<T> into) {
		if (type.isInstance(view)) {
			into.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all(((ViewGroup) view).getChildAt(i), type, into);
			}
		}
		return into;
	}

	/** Taps the grid's item with this name (the grid's own item click). */
	static void tap(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (!all(item, TextView.class, new ArrayList<TextView>()).isEmpty()
					&& name.contentEquals(all(item, TextView.class, new ArrayList<TextView>()).get(0).getText())) {
				grid.performItemClick(item, i, grid.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no item " + name);
	}

	static GridView channelGrid(final NewYTHomeFragment home) throws Exception {
		Jobs.until(() -> !all(home.getView(), GridView.class, new ArrayList<GridView>()).isEmpty());
		return all(home.getView(), GridView.class, new ArrayList<GridView>()).get(0);
	}

	static WebView web(Activity screen) {
		return all(screen.getWindow().getDecorView(), WebView.class, new ArrayList<WebView>()).get(0);
	}

	static String loaded(Activity screen) {
		return shadowOf(web(screen)).getLastLoadedUrl();
	}

	/** The home tab shows the header page and the CMS page of the portal. */
	@Test
	public void homeTabShowsHeaderAndCmsPages() throws Exception {
		NewYTHomeFragment home = homeTab();
		DWebView top = home.getView().findViewById(com.obrinor.njcitizencard.R.id.home_fragment_title_pager);
		DWebView cms = home.getView().findViewById(com.obrinor.njcitizencard.R.id.home_fragment_content_webview);
		assertEquals("http://portal.citycard.example:23000/index/top.html", shadowOf(top).getLastLoadedUrl());
		assertEquals("http://portal.citycard.example:23000/index/main.html", shadowOf(cms).getLastLoadedUrl());
		assertTrue(cms.getSettings().getJavaScriptEnabled());
	}

	/** The channel grid comes from 50028 (16 of them), the app keeps them, and 更多 opens its job. */
	@Test
	public void channelGridComesFromTheServer() throws Exception {
		HomeMember.signIn(server);
		NewYTHomeFragment home = homeTab();
		GridView grid = channelGrid(home);
		assertEquals(16, grid.getAdapter().getCount());
		// a cell handed back for reuse shows the channel of its new position
		android.view.View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals(((YTChannelItem) grid.getAdapter().getItem(1)).getChannelName(),
				((android.widget.TextView) cell.findViewById(com.obrinor.njcitizencard.R.id.yt_item_text)).getText().toString());
		String kept = YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).getChannels();
		assertTrue(kept, kept.contains("sy105") && kept.contains("卡片办理"));
		tap(grid, "更多");
		Intent next = Jobs.started(home.getActivity());
		assertEquals(YTMoreChannelActivity.class.getName(), next.getComponent().getClassName());
	}

	/** A 我的 channel that the app keeps (group 4) is a row of the mine tab with the channel's own picture. */
	@Test
	public void mineChannelShowsItsPicture() throws Exception {
		Activity main = AppStart.run("4");
		YTUserInfoPref.getInstance(main).putChannelImages("[{\"4\":[{\"channelName\":\"会员优惠\",\"channelImg\":"
				+ "\"http://127.0.0.1:8002/images/channel/wd401.png\",\"value\":\"http://127.0.0.1:8002/page/401.html\"}]}]");
		List<RadioButton> tabs = all(main.getWindow().getDecorView(), RadioButton.class, new ArrayList<RadioButton>());
		tabs.get(3).performClick();
		tabs.get(4).performClick();
		ListView list = main.findViewById(com.obrinor.njcitizencard.R.id.yt_mine_list);
		View row = list.getAdapter().getView(4, null, list); // the header, then the fourth item
		assertEquals("会员优惠", ((TextView) row.findViewById(com.obrinor.njcitizencard.R.id.yt_mine_item_name)).getText().toString());
		ImageView picture = row.findViewById(com.obrinor.njcitizencard.R.id.yt_mine_item_image);
		Jobs.until(() -> picture.getDrawable() instanceof BitmapDrawable);
	}

	/** The login gate of the home channels: logged out, a gated channel sends the user to log in. */
	@Test
	public void gatedChannelAsksToLogIn() throws Exception {
		NewYTHomeFragment home = homeTab();
		tap(channelGrid(home), "卡片办理");
		assertEquals("请先登录", Jobs.toast());
		Intent next = Jobs.started(home.getActivity());
		assertEquals("com.obrinor.sdk.ui.account.YTLoginActivity", next.getComponent().getClassName());
		assertEquals("HOME", next.getStringExtra("LOGIN_FROM"));
	}

	/** The all-functions page shows its three grids; 停车缴费 there opens the parking page. */
	@Test
	public void allFunctionsPageOpensItsJobs() throws Exception {
		HomeMember.signIn(server);
		YTMoreChannelActivity more = Jobs.open(YTMoreChannelActivity.class, null);
		GridView account = more.findViewById(com.obrinor.njcitizencard.R.id.gd_account_channel);
		GridView special = more.findViewById(com.obrinor.njcitizencard.R.id.gd_special_service_channel);
		GridView card = more.findViewById(com.obrinor.njcitizencard.R.id.gd_card_service_channel);
		assertTrue(account.getAdapter().getCount() > 0 && special.getAdapter().getCount() > 0 && card.getAdapter().getCount() > 0);
		tap(special, "停车缴费");
		Activity page = Jobs.follow(more);
		assertEquals("http://online.citycard.example:23000/page/81.html", loaded(page));
	}

	/** The home channel 扫码乘车 opens its web page with its title. */
	@Test
	public void rideCodeChannelOpensItsWebPage() throws Exception {
		NewYTHomeFragment home = homeTab();
		tap(channelGrid(home), "扫码乘车");
		Activity page = Jobs.follow(home.getActivity());
		assertTrue(page instanceof WebViewActivity);
		assertEquals("http://portal.citycard.example:23000/page/83.html", loaded(page));
		assertTrue(all(page.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>()).stream()
				.anyMatch(t -> "扫码乘车".contentEquals(t.getText())));
	}

	/** The home page's script calls toUrl through the bridge: a new web screen opens that page. */
	@Test
	public void pageScriptOpensANewWebScreen() throws Exception {
		NewYTHomeFragment home = homeTab();
		DWebView cms = home.getView().findViewById(com.obrinor.njcitizencard.R.id.home_fragment_content_webview);
		DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(cms).getJavascriptInterface("_dsbridge");
		bridge.call("toUrl", "{\"url\":\"http://portal.citycard.example:23000/page/90.html\",\"title\":\"活动\"}");
		Activity page = Jobs.follow(home.getActivity());
		assertEquals(com.norrerix.zhihui.ui.WebViewActivity.class, page.getClass());
		assertEquals("http://portal.citycard.example:23000/page/90.html", loaded(page));
		assertNotNull(shadowOf(web(page)).getJavascriptInterface("_dsbridge"));
		// a page of another site opens too, but without the native bridge
		bridge.call("toUrl", "{\"url\":\"https://www.example.org/news.html\"}");
		Activity outside = Jobs.follow(home.getActivity());
		assertEquals("https://www.example.org/news.html", loaded(outside));
		assertNull(shadowOf(web(outside)).getJavascriptInterface("_dsbridge"));
	}

	/** The bridge's toUrl, its checked mistake: toUrl without an address. */
	@Test
	public void pageScriptWithoutAddressIsToldSo() throws Exception {
		NewYTHomeFragment home = homeTab();
		DWebView cms = home.getView().findViewById(com.obrinor.njcitizencard.R.id.home_fragment_content_webview);
		((DWebView.Bridge) shadowOf(cms).getJavascriptInterface("_dsbridge")).call("toUrl", "{}");
		assertEquals("url不能为空", Jobs.toast());
	}

	/** The register screen's 用户协议 opens the agreement page from the app's assets. */
	@Test
	public void registerAgreementOpens() throws Exception {
		YTRegisterActivity register = Jobs.open(YTRegisterActivity.class, null);
		((TextView) ReflectionHelpers.getField(register, "yt_server_agreement")).performClick();
		Activity agreement = Jobs.follow(register);
		assertTrue(agreement instanceof YTAgreementActivity);
		assertEquals("file:///android_asset/registered.html", loaded(agreement));
		String page = new java.util.Scanner(agreement.getAssets().open("registered.html"), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("<h3>用户协议</h3>"));
		assertTrue(all(agreement.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>()).stream()
				.anyMatch(t -> "用户协议".contentEquals(t.getText())));
	}

	/** Unreached: the debug browser loads the address typed into its box. */
	@Test
	public void debugBrowserLoadsTypedAddress() throws Exception {
		com.norrerix.zhihui.ui.home.WebActivity browser = Jobs.open(com.norrerix.zhihui.ui.home.WebActivity.class, null);
		((EditText) ReflectionHelpers.getField(browser, "urlInput")).setText("http://portal.citycard.example:23000/index/main.html");
		((Button) ReflectionHelpers.getField(browser, "goButton")).performClick();
		assertEquals("http://portal.citycard.example:23000/index/main.html", loaded(browser));
		// the bridge's pages keep to the app's sites: another site's address is not loaded, nor its link followed
		((EditText) ReflectionHelpers.getField(browser, "urlInput")).setText("https://www.example.org/");
		((Button) ReflectionHelpers.getField(browser, "goButton")).performClick();
		assertEquals("http://portal.citycard.example:23000/index/main.html", loaded(browser));
		assertTrue(shadowOf(web(browser)).getWebViewClient().shouldOverrideUrlLoading(web(browser), "https://www.example.org/"));
	}
}
