package com.obrinor.njcitizencard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obrinor.njcitizencard.ui.MainActivity;
import com.obrinor.sdk.ui.home.NewYTHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** START-01..05: the app starts from its launcher, through the first-run guide, to MainActivity on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherLeadsToTheHomeTab() throws Exception {
		Activity main = AppStart.run("2");

		assertEquals(MainActivity.class, main.getClass());
		assertEquals(NewYTHomeFragment.class, AppStart.shownFragment(main).getClass());
	}
}
