package com.obrinor.njcitizencard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: a fresh server and a fresh app for each test (Robolectric keeps the app's static
 * singletons between tests of one sandbox, so those that hold the last test's Application are dropped), waiting for
 * the server's answers on the main looper, and following the activities that a screen starts.
 */
public final class Jobs {

	private Jobs() {
	}

	/** The server stand-in with an empty state, and the app's singletons forgotten. */
	public static StandInServer fresh() throws IOException {
		StandInServer server = StandInServer.start();
		server.state.reset();
		for (String[] singleton : new String[][]{
				{"com.obrinor.sdk.pref.YTUserInfoPref", "mUserPref"},
				{"com.obrinor.jsykt.justgo.storage.UserConfig", "instance"},
				{"com.obrinor.sdk.utils.ToastUtils", "instance"},
				{"com.zenritec.njcard.sdk.NanJingCardOperator", "instance"},
				{"com.melsadex.ble.connection.BlePlatform", "instance"},
				{"com.veltedor.leve.bluetooth.BleUtils", "instance"},
				{"com.weltemex.citizencard.util.AppConfig", "instance"},
				{"com.obrinor.sdk.service.CardService", "instance"},
				{"com.umeng.message.PushAgent", "instance"},
				{"com.obrinor.sdk.license.LicenseManager", "mManager"}}) {
			try {
				ReflectionHelpers.setStaticField(Class.forName(singleton[0]), singleton[1], null);
			} catch (Exception | Error e) {
				// a class without that field: nothing to forget
			}
		}
		// the next test's Application.onCreate reads the prefs before that test can call fresh(): leave a live one
		com.obrinor.sdk.pref.YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication());
		return server;
	}

	/** Runs the main looper until the condition holds (the server answers on other threads), at most 15 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}

	/** The text of the last toast, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens a screen the way the app starts it (created, started, resumed, visible). */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent of the activity that the screen started last, or null. */
	public static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Opens the activity that the screen started (waiting for it) and returns it. Intents without a component (the
	 * system's permission request that a start leaves in the application's queue) are passed over, as AppStart does.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = started(from);
				return next[0] != null && next[0].getComponent() != null;
			}
		});
		Class<T> screen = (Class<T>) Class.forName(next[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, next[0]).setup().get();
	}
}
