package com.obrinor.sdk.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.umeng.message.PushAgent;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.Members;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.mine.setting.ShoushiPassowrdActivity;
import com.obrinor.sdk.ui.recharge.PaySteps;
import com.obrinor.sdk.utils.YTMD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.PlatformCards;
import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Jobs of a logged-in, real-named member with a pay password, most from Set (YTMineSettingActivity): change the login
 * password (EX 10605), the bound phone (both rows), personal info, set the gesture password,
 * push messages, log out; reset a forgotten pay password, set it from Set and
 * change it with the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	private StandInServer server;
	private Context app;
	/**
	 * The server's record of the logged-in member. Assertions read its fields after each job, so
	 * they rely on the server updating this same record.
	 */
	private State.Member member;
	private YTMineSettingActivity set;

	@Before
	public void loggedInOnSet() throws Exception {
		// The server is fresh per test, so no member, card or SMS code carries over from an
		// earlier test.
		server = Jobs.fresh();
		// Umeng's PushAgent keeps the prefs of the first test's Application (Jobs.fresh does not forget it)
		ReflectionHelpers.setStaticField(PushAgent.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		// The login password "abc12345" and the pay password "123456" set here are the old values
		// that later tests type in. The ID number given here is typed again in
		// `changeTheAccountPhone`.
		member = Members.loggedIn(app, Members.realNamed(Members.member(server, "zhang01", "13800000001", "abc12345"),
				"张三", "320102199001011234", "123456"));
		// Every test starts on the settings screen. The screens they open are followed from this
		// activity.
		set = Jobs.open(YTMineSettingActivity.class, null);
	}

	/**
	 * This fills the old, new and confirm fields and clicks submit without waiting. Each caller
	 * does its own waiting or checks the toast at once.
	 */
	private Activity changeLoginPwd(String oldPwd, String newPwd, String again) throws Exception {
		set.findViewById(R.id.yt_setting_login_pwd).performClick();
		Activity screen = Jobs.follow(set);
		((EditText) screen.findViewById(R.id.yt_setting_change_oldpwd)).setText(oldPwd);
		((EditText) screen.findViewById(R.id.yt_setting_change_newpwd)).setText(newPwd);
		((EditText) screen.findViewById(R.id.yt_setting_change_comfpwd)).setText(again);
		screen.findViewById(R.id.yt_setting_change_pwd_btn).performClick();
		return screen;
	}

	@Test
	public void changeTheLoginPassword() throws Exception {
		// The old password matches the one set in setUp, so only the new password's rules decide
		// the outcome.
		changeLoginPwd("abc12345", "xyz67890", "xyz67890");
		Jobs.until(() -> "修改成功".equals(Jobs.toast()));

		assertEquals("xyz67890", member.loginPwd);
		// The pref holds the MD5 of the new password, not the plain text.
		assertEquals(YTMD5Util.getMd5("xyz67890"), YTUserInfoPref.getInstance(app).getPassword());
	}

	@Test
	public void newLoginPasswordOfDigitsOnlyIsRefused() throws Exception {
		// The new password is all digits; the confirmation matches, so only the digits-only rule
		// is being tested.
		changeLoginPwd("abc12345", "12345678", "12345678");

		// The toast is checked straight after the click with no wait, so the refusal happens on
		// the screen itself. The member's password stays unchanged on the server.
		assertEquals("密码必须是8-20位数字与字母组合", Jobs.toast());
		assertEquals("abc12345", member.loginPwd);
	}

	/**
	 * Both gesture tests open the pad from Set. The pad must arrive with operation 0, the mode it
	 * is started in from that row.
	 */
	private ShoushiPassowrdActivity gesturePad() throws Exception {
		set.findViewById(R.id.yt_setting_ss_pwd).performClick();
		ShoushiPassowrdActivity pad = Jobs.follow(set);
		assertEquals(0, pad.getIntent().getIntExtra("operation", -1));
		return pad;
	}

	@Test
	public void setTheGesturePassword() throws Exception {
		ShoushiPassowrdActivity pad = gesturePad();

		// The same path is drawn twice: the first draw enters it and the second confirms it.
		Members.draw(pad.getWindow().getDecorView(), "1235789");
		Members.draw(pad.getWindow().getDecorView(), "1235789");

		assertEquals("手势设置成功", Jobs.toast());
		assertTrue(pad.isFinishing());
		// The pref keeps the drawn cell sequence exactly as drawn.
		assertEquals("1235789", YTUserInfoPref.getInstance(app).getShoushiPassword());
	}

	@Test
	public void gestureConfirmedDifferentlyIsRefused() throws Exception {
		ShoushiPassowrdActivity pad = gesturePad();

		Members.draw(pad.getWindow().getDecorView(), "1235789");
		// The confirming path differs from the first one, so nothing is stored and the pref stays
		// null.
		Members.draw(pad.getWindow().getDecorView(), "14789");

		assertEquals("两次输入的手势密码不一致", Jobs.toast());
		assertEquals(null, YTUserInfoPref.getInstance(app).getShoushiPassword());
	}

	@Test
	public void logOut() throws Exception {
		set.findViewById(R.id.rl_loginout).performClick();
		// The exit dialog is not there at once after the click, so the test waits for it before
		// looking up its buttons.
		Jobs.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog exit = ShadowDialog.getLatestDialog();

		exit.findViewById(R.id.yt_dialog_exit_sure).performClick();

		YTUserInfoPref pref = YTUserInfoPref.getInstance(app);
		// Logging out leaves the member code and token as empty strings, not null.
		assertEquals("", pref.getMemberCode());
		assertEquals("", pref.getMemberToken());
		Intent login = Jobs.started(set);
		assertEquals(YTLoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is told it was opened from the MINE area.
		assertEquals("MINE", login.getStringExtra("LOGIN_FROM"));
	}

	private Activity personalInfo() throws Exception {
		// The sex is set on the server before the screen loads it. `editPersonalInfo` expects it
		// shown as 男 and still "0" after the save.
		member.sex = "0";
		set.findViewById(R.id.yt_setting_person_info).performClick();
		final Activity info = Jobs.follow(set);
		// Waits until the real name from setUp is shown, which means the profile has loaded. The
		// `yt_left_text` click after it comes before any field is edited. The caller's next click
		// on the same view is the one that saves.
		Jobs.until(() -> "张三".equals(((TextView) info.findViewById(R.id.yt_setting_personal_name)).getText().toString()));
		info.findViewById(R.id.yt_left_text).performClick();
		return info;
	}

	// The profile from 10615, edited and saved by 10650
	@Test
	public void editPersonalInfo() throws Exception {
		Activity info = personalInfo();
		assertEquals("zhang01", ((TextView) info.findViewById(R.id.yt_setting_personal_username)).getText().toString());
		assertEquals("男", ((TextView) info.findViewById(R.id.yt_setting_personal_sex)).getText().toString());
		((EditText) info.findViewById(R.id.yt_setting_personal_email)).setText("zhang@example.com");
		((EditText) info.findViewById(R.id.yt_setting_personal_address)).setText("南京市玄武区");

		// This second click on `yt_left_text` sends the edited profile; the success toast follows.
		info.findViewById(R.id.yt_left_text).performClick();
		Jobs.until(() -> "修改成功".equals(Jobs.toast()));

		assertEquals("zhang@example.com", member.email);
		assertEquals("南京市玄武区", member.address);
		// Fields that were not edited go back unchanged: the sex stays "0".
		assertEquals("0", member.sex);

		// again, with a dot in the name part of the address
		Jobs.until(info::isFinishing);
		// Waiting for the first screen to finish lets the second round open a new info screen from
		// `set`. `personalInfo` sets the sex again.
		Activity again = personalInfo();
		((EditText) again.findViewById(R.id.yt_setting_personal_email)).setText("zhang.san@example.com");
		// Clearing toasts makes the wait below see only the new toast, not the "修改成功" left from
		// the first save.
		ShadowToast.reset();
		again.findViewById(R.id.yt_left_text).performClick();
		Jobs.until(() -> Jobs.toast() != null);

		assertEquals("修改成功", Jobs.toast());
		assertEquals("zhang.san@example.com", member.email);
	}

	@Test
	public void personalInfoWithABadEmail() throws Exception {
		Activity info = personalInfo();
		((EditText) info.findViewById(R.id.yt_setting_personal_email)).setText("zhang.example.com");
		((EditText) info.findViewById(R.id.yt_setting_personal_address)).setText("南京市玄武区");

		// The email has no @, so the toast is checked straight away. The member's email was never
		// set in setUp, so it is still null.
		info.findViewById(R.id.yt_left_text).performClick();

		assertEquals("邮箱格式不正确", Jobs.toast());
		assertEquals(null, member.email);
	}

	// Push messages off and on again (Umeng PushAgent.disable / enable)
	@Test
	public void turnPushMessagesOffAndOn() {
		CheckBox push = (CheckBox) set.findViewById(R.id.yt_setting_person_checkbox);
		// Push messages start switched on for a logged-in member.
		assertTrue(push.isChecked());

		push.performClick();
		assertFalse(YTUserInfoPref.getInstance(app).getMessageOnOff());
		assertFalse(app.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE).getBoolean("enabled", true));

		push.performClick();
		assertTrue(YTUserInfoPref.getInstance(app).getMessageOnOff());
		assertTrue(app.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE).getBoolean("enabled", false));
	}

	// 手机绑定更换: an SMS code to the new phone (50001), then 50007 moves the account to it
	@Test
	public void changeTheBoundPhone() throws Exception {
		// The card is bound and made main both on the server and in the local prefs. The
		// bound-phone screen is opened only after both are set.
		State.Card card = PlatformCards.bind(server.state, member, PlatformCards.issued("3101000000000001"));
		PlatformCards.setMain(server.state, card);
		YTCardInfo main = new YTCardInfo();
		main.setAliasCode(card.aliasCardNo);
		main.setSetMain("1");
		YTUserInfoPref.getInstance(app).putMainCard(main);
		set.findViewById(R.id.yt_setting_sj_change).performClick();
		final Activity screen = Jobs.follow(set);

		((EditText) screen.findViewById(R.id.yt_setting_mobile_tel)).setText("13900000009");
		screen.findViewById(R.id.yt_setting_mobile_get).performClick();
		Jobs.until(() -> "请输入短信中的验证码".equals(Jobs.toast()));
		((EditText) screen.findViewById(R.id.yt_setting_mobile_vail)).setText(server.state.smsCodes.get("13900000009"));
		screen.findViewById(R.id.yt_setting_change_mobile_btn).performClick();
		Jobs.until(screen::isFinishing);

		assertEquals("修改成功", Jobs.toast());
		assertEquals("13900000009", member.mobile);
		// The login name in the prefs follows the new phone number.
		assertEquals("13900000009", YTUserInfoPref.getInstance(app).getLoginName());
	}

	// 忘记 in the pay-password dialog opens the reset screen; SMS (10606) to the bound phone, then 10618 type 2
	@Test
	public void resetAForgottenPayPassword() throws Exception {
		// This screen is opened directly rather than through the pay-password dialog. It shows the
		// phone number bound in setUp.
		final YTCheckMsgAndFindPaypswActivity screen = Jobs.open(YTCheckMsgAndFindPaypswActivity.class, null);
		assertEquals("13800000001", ((TextView) screen.findViewById(R.id.yt_mobile)).getText().toString());
		String code = Members.smsCode(server, screen, R.id.yt_mobile, R.id.pass_find_message_get, "13800000001");
		((EditText) screen.findViewById(R.id.yt_message)).setText(code);
		((EditText) screen.findViewById(R.id.yt_passguardedit1)).setText("654321");
		((EditText) screen.findViewById(R.id.yt_passguardedit2)).setText("654321");

		screen.findViewById(R.id.yt_next).performClick();
		Jobs.until(screen::isFinishing);

		assertEquals("密码重置成功", Jobs.toast());
		// The server now holds the new pay password; the old "123456" is replaced.
		assertEquals("654321", member.payPwd);
	}

	// Set → 支付密码: the pay-password screen, for the main card that the card service loaded, sets it (10637)
	@Test
	public void setThePayPasswordFromSet() throws Exception {
		// Binds a card, then runs `PaySteps.cardsLoaded` before clicking the pay-password row.
		// This gives the screen a main card to set the password for.
		PlatformCards.bind(server.state, member, PlatformCards.issued("3101000000000001"));
		PaySteps.cardsLoaded();
		set.findViewById(R.id.yt_setting_pay_pwd).performClick();
		Members.setPayPwd(Jobs.follow(set), "654321");
		assertEquals("654321", member.payPwd);
	}

	// U: YTMinePaypswActivity, which nothing opens, started as its own intent would → 修改支付密码 (10605 type 2)
	@Test
	public void changeThePayPasswordWithTheOldOne() throws Exception {
		// Opened directly with no intent extras; its menu leads to the change screen.
		YTMinePaypswActivity menu = Jobs.open(YTMinePaypswActivity.class, null);
		menu.findViewById(R.id.yt_update_psw).performClick();
		final Activity screen = Jobs.follow(menu);
		((EditText) screen.findViewById(R.id.yt_setting_change_oldpaypwd)).setText("123456");
		((EditText) screen.findViewById(R.id.yt_setting_change_newpaypwd)).setText("654321");
		((EditText) screen.findViewById(R.id.yt_setting_change_confpaypwd)).setText("654321");

		screen.findViewById(R.id.yt_setting_change_pwd_btn).performClick();
		Jobs.until(screen::isFinishing);

		assertEquals("修改成功", Jobs.toast());
		// The old value "123456" typed on the screen is the pay password from setUp.
		assertEquals("654321", member.payPwd);
	}

	// 更换绑定手机号: SMS (10614) to the new phone, ID number and pay password, 10656; the member logs in again
	@Test
	public void changeTheAccountPhone() throws Exception {
		set.findViewById(R.id.yt_setting_change_mobile).performClick();
		final Activity screen = Jobs.follow(set);
		((EditText) screen.findViewById(R.id.yt_id)).setText("320102199001011234");
		String code = Members.smsCode(server, screen, R.id.yt_mobile_new, R.id.pass_find_message_get, "13900000008");
		((EditText) screen.findViewById(R.id.yt_message)).setText(code);
		((EditText) screen.findViewById(R.id.yt_passguardedit1)).setText("123456");

		screen.findViewById(R.id.yt_next).performClick();
		Jobs.until(screen::isFinishing);

		assertEquals("13900000008", member.mobile);
		// The member is logged out after the change: the server token is null and the local member
		// code is empty.
		assertEquals(null, member.token);
		assertEquals("", YTUserInfoPref.getInstance(app).getMemberCode());
		Intent done = Jobs.started(screen);
		// The done screen is matched by its class name string and gets the new number as the
		// `newMobile` extra.
		assertEquals("com.obrinor.sdk.ui.mine.setting.ChangeAccountMobileDoneActivity", done.getComponent().getClassName());
		assertEquals("13900000008", done.getStringExtra("newMobile"));
	}
}
