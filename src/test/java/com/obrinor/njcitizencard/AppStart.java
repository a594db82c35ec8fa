package com.obrinor.njcitizencard;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrinor.sdk.service.CardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, the app's host here, creates the Application from the manifest, launches the manifest's
 * MAIN/LAUNCHER activity, runs the main looper so that the splash's timer fires, follows each activity that is
 * started and prints each screen; on MainActivity it shows each tab (or only -Dstart.tab=0..4).
 * Run: see README ("Start").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	static {
		if (System.getProperty("server.host") == null) {
			System.setProperty("server.host", "127.0.0.1");
		}
	}

	@Test
	public void start() throws Exception {
		run(System.getProperty("start.tab"));
	}

	/** Starts the app as its host does and returns the MainActivity it reaches, showing the given tab (null: all). */
	public static Activity run(String tab) throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// the host's part of bindService: the service that MainActivity binds runs in this process (for its own intent)
		ServiceController<CardService> card = Robolectric.buildService(CardService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CardService.class),
				new ComponentName(app, CardService.class), card.get().onBind(new Intent(app, CardService.class)));

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
		Intent intent = new Intent(launcher).setClassName(app, found.get(0).activityInfo.name);
		Activity activity = null;
		for (int screens = 0; intent != null && screens < 10; screens++) {
			activity = launch(intent);
			print(activity);
			if (activity.getClass().getSimpleName().equals("MainActivity")) {
				break;
			}
			intent = next(activity);
		}
		if (activity != null && activity.getClass().getSimpleName().equals("MainActivity")) {
			showTabs(activity, tab);
		}
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Lets the main looper run (timers included) until the activity starts another one. */
	private static Intent next(Activity activity) {
		for (int i = 0; i < 60; i++) {
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started == null) {
				started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (started != null && started.getComponent() != null) {
				return started;
			}
			if (activity.getClass().getSimpleName().equals("GuideActivity")) {
				clickText(activity.getWindow().getDecorView(), "跳过", "开始");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		return null;
	}

	private static void showTabs(Activity main, String only) {
		RadioGroup group = find(main.getWindow().getDecorView(), RadioGroup.class);
		for (int i = 0; group != null && i < group.getChildCount(); i++) {
			if (only != null && !only.equals(String.valueOf(i))) {
				continue;
			}
			View button = group.getChildAt(i);
			if (button instanceof RadioButton) {
				button.performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				Fragment shown = shownFragment(main);
				List<String> texts = new ArrayList<>();
				if (shown != null && shown.getView() != null) {
					collect(shown.getView(), texts);
				}
				System.out.println("== tab " + i + " (" + ((RadioButton) button).getText() + "): "
						+ (shown == null ? "none" : shown.getClass().getSimpleName()));
				System.out.println("   " + texts);
			}
		}
	}

	/** The fragment of MainActivity's pager that the user sees. */
	static Fragment shownFragment(Activity main) {
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f.isVisible() && f.getUserVisibleHint()) {
				return f;
			}
		}
		return null;
	}

	static void print(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== screen " + activity.getClass().getName() + " title=\"" + activity.getTitle() + "\"");
		System.out.println("   " + texts);
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static boolean clickText(View view, String... labels) {
		if (view instanceof TextView && view.isShown()) {
			for (String label : labels) {
				if (label.contentEquals(((TextView) view).getText())) {
					view.performClick();
					return true;
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), labels)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first view of that type in the tree, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
