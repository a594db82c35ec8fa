package com.obrinor.njcitizencard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.Members;
import com.obrinor.sdk.ui.mine.YTMineSettingActivity;
import com.obrinor.sdk.ui.mine.setting.ShoushiPassowrdActivity;
import com.obrinor.sdk.utils.umeng.ObrinorPushIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * What the start does whose result AppStartTest does not assert: the splash's silent refresh of the saved user and
 * the session-expired code 6 that it may meet, the version check from Set, the gesture lock when
 * the app comes back from the background, the forced logout by a push message.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	private StandInServer server;
	private Context app;

	@Before
	public void fresh() throws Exception {
		server = Jobs.fresh();
		app = RuntimeEnvironment.getApplication();
	}

	// The saved user's state is refreshed from 80012 (the pay password was set since the last start)
	@Test
	public void splashRefreshesTheSavedUser() throws Exception {
		State.Member member = Members.loggedIn(app, Members.realNamed(Members.member(server, "zhang01", "13800000001",
				"abc12345"), "张三", "320102199001011234", null));
		member.payPwd = "123456";
		final YTUserInfoPref pref = YTUserInfoPref.getInstance(app);

		Jobs.open(LauncherActivity.class, null);
		Jobs.until(pref::checkSetpayState);

		assertTrue(pref.checkCertificationState());
		assertEquals("zhang01", pref.getLoginId());
		assertEquals("13800000001", pref.getLoginName());
	}

	// The session-expired code 6: the account logged in elsewhere, so the saved token names no member any
	// more; the reply clears the saved user and restarts MainActivity
	@Test
	public void expiredSessionLogsTheUserOut() throws Exception {
		State.Member member = Members.loggedIn(app, Members.member(server, "li0002", "13800000002", "abc12345"));
		member.token = "a-newer-login";
		final YTUserInfoPref pref = YTUserInfoPref.getInstance(app);

		Activity launcher = Jobs.open(LauncherActivity.class, null);
		Jobs.until(() -> pref.getMemberCode().isEmpty());

		Intent main = Jobs.started(launcher);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("", pref.getMemberToken());
		assertEquals("a-newer-login", server.state.members.get(member.memberCode).token);
	}

	// A push message (Umeng): the user is cleared, the screen on top shows the message, 确认 → MainActivity
	@Test
	public void pushMessageLogsTheUserOut() throws Exception {
		State.Member member = Members.loggedIn(app, Members.member(server, "li0002", "13800000002", "abc12345"));
		YTMineSettingActivity set = Jobs.open(YTMineSettingActivity.class, null);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, YTMineSettingActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		ObrinorPushIntentService push = Robolectric.buildService(ObrinorPushIntentService.class).create().get();

		push.onMessage(app, new Intent().putExtra("body",
				"{\"body\":{\"ticker\":\"下线通知\",\"text\":\"您的账号已在其他设备登录\"}}"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("", YTUserInfoPref.getInstance(app).getMemberCode());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("您的账号已在其他设备登录", ((TextView) notice.findViewById(R.id.yt_text)).getText().toString());
		notice.findViewById(R.id.yt_confirm).performClick();
		assertEquals(MainActivity.class.getName(), Jobs.started(set).getComponent().getClassName());

		// No running task known to the ActivityManager: the member is still logged out
		Members.loggedIn(app, member);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		push.onMessage(app, new Intent().putExtra("body", "{\"body\":{\"ticker\":\"下线通知\",\"text\":\"再次下线\"}}"));
		assertEquals("", YTUserInfoPref.getInstance(app).getMemberCode());
	}

	// Set → 检查更新, the released version (50054) is the app's own
	@Test
	public void checkForUpdateFindsTheLatestVersion() throws Exception {
		YTMineSettingActivity set = Jobs.open(YTMineSettingActivity.class, null);

		set.findViewById(R.id.yt_check_version).performClick();
		Jobs.until(() -> "此版本为最新版本！".equals(Jobs.toast()));

		assertEquals("1.0", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
	}

	/** A logged-in user with gesture "1235789" on, a screen that goes to the background and comes back. */
	private ShoushiPassowrdActivity comeBackFromBackground() throws Exception {
		Members.loggedIn(app, Members.realNamed(Members.member(server, "zhang01", "13800000001", "abc12345"),
				"张三", "320102199001011234", "123456"));
		YTUserInfoPref.getInstance(app).putShoushiPassword("1235789");
		YTUserInfoPref.getInstance(app).setShoushiOnOff(true);
		ActivityController<YTMineSettingActivity> set = Robolectric.buildActivity(YTMineSettingActivity.class).setup();

		// the home key: no process of the app is in the foreground any more
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
		set.pause().stop();
		set.restart().resume();

		Intent lock = Jobs.started(set.get());
		assertEquals(ShoushiPassowrdActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals(2, lock.getIntExtra("operation", 0));
		return Robolectric.buildActivity(ShoushiPassowrdActivity.class, lock).setup().get();
	}

	@Test
	public void gestureLockOnReturnFromBackground() throws Exception {
		ShoushiPassowrdActivity lock = comeBackFromBackground();

		Members.draw(lock.getWindow().getDecorView(), "1235789");

		assertEquals("手势密码验证成功", Jobs.toast());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void gestureLockRefusesAWrongGesture() throws Exception {
		ShoushiPassowrdActivity lock = comeBackFromBackground();

		Members.draw(lock.getWindow().getDecorView(), "1478");

		assertEquals("手势密码验证错误", Jobs.toast());
		assertTrue(!lock.isFinishing());
	}

	@Test
	public void gestureLockRefusesTooShortAGesture() throws Exception {
		ShoushiPassowrdActivity lock = comeBackFromBackground();

		Members.draw(lock.getWindow().getDecorView(), "123");

		assertEquals("无效的手势密码", Jobs.toast());
		assertTrue(!lock.isFinishing());
	}
}
