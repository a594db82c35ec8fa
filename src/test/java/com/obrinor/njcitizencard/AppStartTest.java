package com.obrinor.njcitizencard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrerix.zhihui.ui.fragment.LiveApplicationFragment;
import com.obrinor.njcitizencard.ui.LauncherActivity;
import com.obrinor.njcitizencard.ui.LauncherNextActivity;
import com.obrinor.njcitizencard.ui.MainActivity;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.sdk.ui.home.NewYTHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONObject;

import java.time.Duration;

/** The app starts from its launcher, through the first-run guide, to MainActivity on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherLeadsToTheHomeTab() throws Exception {
		Activity main = AppStart.run("2");

		assertEquals(MainActivity.class, main.getClass());
		assertEquals(NewYTHomeFragment.class, AppStart.shownFragment(main).getClass());

		// back twice leaves the app
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", Jobs.toast());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/**
	 * The home tab saved the launch advert; the next start's splash caches its picture, and the
	 * start after that shows it full-screen with "N跳过", which leads to MainActivity.
	 */
	@Test
	public void cachedAdvertIsShownWithACountdown() throws Exception {
		AppStart.run("2");
		final YTUserInfoPref pref = YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication());
		assertNotNull(pref.getLauncherImage());
		final String pic = new JSONObject(pref.getLauncherImage()).getString("pic");

		Jobs.open(LauncherActivity.class, null);
		Jobs.until(() -> YTImageLoaderUtil.getInstance().getLauncherBitmapUtil(RuntimeEnvironment.getApplication())
				.getBitmapFromDiskCache(pic) != null);

		Activity splash = Jobs.open(LauncherActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity advert = Jobs.follow(splash);
		assertEquals(LauncherNextActivity.class, advert.getClass());
		TextView countdown = (TextView) advert.findViewById(R.id.countdown);
		assertTrue(countdown.getText().toString().matches("\\d+跳过"));

		countdown.performClick();
		assertEquals(MainActivity.class.getName(), Jobs.started(advert).getComponent().getClassName());
	}

	/** The life tab (tab 3) gives its web view the life page's address. */
	@Test
	public void lifeTabLoadsTheLifePage() throws Exception {
		Activity main = AppStart.run("3");

		Fragment shown = AppStart.shownFragment(main);
		assertEquals(LiveApplicationFragment.class, shown.getClass());
		WebView web = AppStart.find(shown.getView(), WebView.class);
		assertEquals("https://portal.example:23001/life/index.html", shadowOf(web).getLastLoadedUrl());
	}
}
