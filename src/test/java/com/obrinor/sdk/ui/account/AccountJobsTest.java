/*
 * Drives the app's account screens end to end under Robolectric. Each test starts from a new
 * server state from Jobs.fresh and seeds members and cards through Members and PlatformCards. It
 * then opens a screen with Jobs.open, types into its fields, clicks, and waits with Jobs.until.
 * After that it checks the toast, the next started activity, the member record in server.state and
 * YTUserInfoPref. The private helpers chain screens so tests reuse one another's paths: login()
 * feeds register(), and realNameWithCard and setPayPwd fill the screens that a login gate leads
 * to.
 */
package com.obrinor.sdk.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ui.MainActivity;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.mine.YTMineSettingActivity;
import com.obrinor.sdk.ui.mine.YTMineFragment;
import com.obrinor.sdk.ui.recharge.PaySteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.PlatformAccount;
import stubs.server.PlatformCards;
import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Log in and register, through YTLoginActivity and YTRegisterActivity as tab 4 opens them, against the
 * account codes of the server stand-in (80003, captcha + 80006, 80002); the login gates (where a login leads by the
 * real-name and pay-password state) and the rules of register (password, phone, SMS code).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Set anew before every test by fresh(). Tests seed members, cards and captchas into
	 * server.state and read the same objects back, so a flow that writes to the server shows up as
	 * changed fields on the seeded member.
	 */
	private StandInServer server;

	@Before
	public void fresh() throws Exception {
		// Runs before each test. Checks such as server.state.members.isEmpty() in the rule tests
		// hold only because every test starts from this reset, not from what an earlier test
		// registered.
		server = Jobs.fresh();
	}

	/** The login screen as tab 4 opens it (LOGIN_FROM MINE). */
	private static YTLoginActivity login() {
		// The LOGIN_FROM extra set to YTMineFragment.MINE gives the login screen the same entry
		// that tab 4 uses. Jobs.open then builds and shows the activity from this intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YTLoginActivity.class);
		intent.putExtra("LOGIN_FROM", YTMineFragment.MINE);
		return Jobs.open(YTLoginActivity.class, intent);
	}

	private static void logIn(final YTLoginActivity screen, String name, String pwd) throws Exception {
		((EditText) screen.findViewById(R.id.yt_et_user_name)).setText(name);
		((EditText) screen.findViewById(R.id.yt_et_user_pwd)).setText(pwd);
		// Counts toasts before the click, so the wait below reacts only to a toast raised by this
		// login and not to one left over from an earlier step in the same test.
		final int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.yt_btn_login).performClick();
		// Waits for whichever outcome comes first: a new toast (refusal or success), the screen
		// finishing, or a next activity queued. The caller then asserts which of these happened.
		Jobs.until(() -> ShadowToast.shownToastCount() > toasts || screen.isFinishing()
				|| shadowOf(screen).peekNextStartedActivity() != null);
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		// The member gets a pay password here as well as a real name, so no gate stops the login
		// and the screen should simply finish.
		State.Member member = Members.realNamed(Members.member(server, "zhang01", "13800000001", "abc12345"),
				"张三", "320102199001011234", "123456");
		YTLoginActivity screen = login();

		logIn(screen, "13800000001", "abc12345");

		assertEquals("登录成功", Jobs.toast());
		assertTrue(screen.isFinishing());
		YTUserInfoPref pref = YTUserInfoPref.getInstance(screen);
		// Checked on its own first, because if both tokens were null the equality below would
		// still pass.
		assertNotNull(member.token);
		assertEquals(member.token, pref.getMemberToken());
		assertEquals(member.memberCode, pref.getMemberCode());
		assertEquals("13800000001", pref.getLoginName());
	}

	// the login gates: not real-named → choose the real-name method; real-named without pay password → set it, for
	// the main card that the card service loads after the login (none yet: the real-name choice again)
	@Test
	public void loginLeadsOnByRealNameAndPayPassword() throws Exception {
		// This member has no real name, so the login should lead to the choice of real-name
		// method.
		Members.member(server, "li0002", "13800000002", "abc12345");
		// The card service must be running because the gates depend on the main card it loads
		// after the login.
		Members.cardServiceRunning(RuntimeEnvironment.getApplication());
		YTLoginActivity screen = login();
		logIn(screen, "li0002", "abc12345");
		assertEquals(YTRegisterStep2Activity.class.getName(), Jobs.started(screen).getComponent().getClassName());

		// real-named by bank card but left before the pay password that brings the e-card: no main card yet
		Members.realNamed(Members.member(server, "wang03", "13800000003", "abc12345"), "王五", "320102199001013456", null);
		screen = login();
		logIn(screen, "wang03", "abc12345");
		assertEquals(YTRegisterStep2Activity.class.getName(), Jobs.started(screen).getComponent().getClassName());

		State.Member member = Members.realNamed(Members.member(server, "zhang01", "13800000001", "abc12345"),
				"张三", "320102199001011234", null);
		// With an issued card bound, the login finishes the screen. Jobs.follow picks up the
		// pay-password screen it started, and Members.setPayPwd completes it, which shows on the
		// server member.
		PlatformCards.bind(server.state, member, PlatformCards.issued("3101000000000001"));
		screen = login();
		logIn(screen, "zhang01", "abc12345");
		assertTrue(screen.isFinishing());
		Members.setPayPwd(Jobs.follow(screen), "123456");
		assertEquals("123456", member.payPwd);
	}

	@Test
	public void loginWithAWrongPasswordIsRefused() throws Exception {
		Members.member(server, "zhao04", "13800000004", "abc12345");
		YTLoginActivity screen = login();

		// The right name with the password "abc99999" instead of "abc12345".
		logIn(screen, "zhao04", "abc99999");

		assertEquals("用户名或密码错误", Jobs.toast());
		// An empty member code in the preferences shows that the refused login stored nothing.
		assertEquals("", YTUserInfoPref.getInstance(screen).getMemberCode());
	}

	@Test
	public void loginWithoutUserName() throws Exception {
		YTLoginActivity screen = login();
		((EditText) screen.findViewById(R.id.yt_et_user_pwd)).setText("abc12345");
		screen.findViewById(R.id.yt_btn_login).performClick();
		// Asserted straight after the click with no Jobs.until, so the empty-name check must raise
		// its toast before any request is sent.
		assertEquals("用户名不能为空", Jobs.toast());
	}

	/** The register screen as the login screen opens it (注册). */
	private static YTRegisterActivity register() throws Exception {
		YTLoginActivity screen = login();
		// The register button on the login screen starts YTRegisterActivity, and Jobs.follow
		// returns that started screen.
		screen.findViewById(R.id.yt_btn_register).performClick();
		return Jobs.follow(screen);
	}

	/**
	 * Writes every field each time and always ticks the agreement box. A test that wants the box
	 * unticked has to clear it after calling fill.
	 */
	private static void fill(YTRegisterActivity screen, String name, String pwd, String repeat, String phone, String code) {
		((EditText) screen.findViewById(R.id.yt_register_ed_name)).setText(name);
		((EditText) screen.findViewById(R.id.yt_register_ed_pwd)).setText(pwd);
		((EditText) screen.findViewById(R.id.yt_register_ed_repeat_pwd)).setText(repeat);
		((EditText) screen.findViewById(R.id.yt_register_ed_phone)).setText(phone);
		((EditText) screen.findViewById(R.id.yt_register_ed_validate)).setText(code);
		((CheckBox) screen.findViewById(R.id.yt_cb_register_server)).setChecked(true);
	}

	private String smsCode(YTRegisterActivity screen, String phone) throws Exception {
		// Passes the register screen's phone field and SMS button ids. The same Members.smsCode
		// serves the reset and bank screens with their own ids.
		return Members.smsCode(server, screen, R.id.yt_register_ed_phone, R.id.pass_register_message_get, phone);
	}

	@Test
	public void registerAnAccount() throws Exception {
		YTRegisterActivity screen = register();
		// The code comes from a real SMS request for this phone, so the final click passes the
		// code check.
		String code = smsCode(screen, "13900000001");
		fill(screen, "sun05", "abc12345", "abc12345", "13900000001", code);

		screen.findViewById(R.id.yt_btn_register_next).performClick();
		// Register finishes the screen once the server has created the account; only then are the
		// member and the preferences checked.
		Jobs.until(screen::isFinishing);

		State.Member member = server.state.memberByLogin("sun05");
		assertNotNull(member);
		assertEquals("13900000001", member.mobile);
		assertEquals("abc12345", member.loginPwd);
		YTUserInfoPref pref = YTUserInfoPref.getInstance(screen);
		assertEquals(member.memberCode, pref.getMemberCode());
		assertEquals(member.token, pref.getMemberToken());
		// A fresh account has no real name, so after register the app goes on to the real-name
		// choice.
		assertEquals(YTRegisterStep2Activity.class.getName(), Jobs.started(screen).getComponent().getClassName());
	}

	/**
	 * Uses the fixed code "123456" and never requests an SMS. Only checks that run before the code
	 * is verified can give the toast returned here. Reusing one screen is fine because fill
	 * overwrites all fields on each call.
	 */
	private static String tryRegister(YTRegisterActivity screen, String name, String pwd, String repeat, String phone) {
		fill(screen, name, pwd, repeat, phone, "123456");
		screen.findViewById(R.id.yt_btn_register_next).performClick();
		return Jobs.toast();
	}

	// the account-name rule of register: 3-20 characters, digits and letters both
	@Test
	public void registerAccountNameRule() throws Exception {
		YTRegisterActivity screen = register();
		// "a1" has 2 characters, under the minimum of 3; "abcdef" has no digit; "ab_12" contains
		// an underscore.
		assertEquals("账户名长度不足，请使用3-20位数字、字母的组合！", tryRegister(screen, "a1", "abc12345", "abc12345", "13900000002"));
		assertEquals("账户名请使用3-20位数字、字母的组合！", tryRegister(screen, "abcdef", "abc12345", "abc12345", "13900000002"));
		assertEquals("账户名请使用3-20位数字、字母的组合！", tryRegister(screen, "ab_12", "abc12345", "abc12345", "13900000002"));
		// No attempt reached the server, so no member was created.
		assertTrue(server.state.members.isEmpty());
	}

	// the password rule of register: 8-20 characters, typed twice alike
	@Test
	public void registerPasswordRule() throws Exception {
		YTRegisterActivity screen = register();
		assertEquals("请填写密码", tryRegister(screen, "sun05", "", "", "13900000002"));
		// "abc1234" has 7 characters, one short of 8. The next value has 22 characters, two over
		// 20.
		assertEquals("密码长度不足，请输入8-20位数字或英文", tryRegister(screen, "sun05", "abc1234", "abc1234", "13900000002"));
		assertEquals("密码长度过长，请输入8-20位数字或英文",
				tryRegister(screen, "sun05", "abc1234567890123456789", "abc1234567890123456789", "13900000002"));
		// Both entries have the right length and differ only in the last character, so only the
		// repeat check can fail.
		assertEquals("密码不一致", tryRegister(screen, "sun05", "abc12345", "abc12346", "13900000002"));
		assertTrue(server.state.members.isEmpty());
	}

	// the phone-number rule of register (and of its SMS button): 11 digits
	@Test
	public void registerPhoneRule() throws Exception {
		YTRegisterActivity screen = register();
		assertEquals("请填写手机号码", tryRegister(screen, "sun05", "abc12345", "abc12345", ""));
		// "1390000000" has 10 digits, one short of 11.
		assertEquals("手机号格式不正确", tryRegister(screen, "sun05", "abc12345", "abc12345", "1390000000"));
		((EditText) screen.findViewById(R.id.yt_register_ed_phone)).setText("139000000021");
		// The SMS button applies the same check: "139000000021" has 12 digits, so it is refused.
		screen.findViewById(R.id.pass_register_message_get).performClick();
		assertEquals("手机号格式不正确", Jobs.toast());
		// No captcha was stored, so the refused SMS button sent nothing to the server.
		assertTrue(server.state.captchas.isEmpty());
	}

	@Test
	public void registerWithoutTheAgreement() throws Exception {
		YTRegisterActivity screen = register();
		fill(screen, "sun05", "abc12345", "abc12345", "13900000002", "123456");
		((CheckBox) screen.findViewById(R.id.yt_cb_register_server)).setChecked(false);
		screen.findViewById(R.id.yt_btn_register_next).performClick();
		assertEquals("请先阅读并勾选协议", Jobs.toast());
	}

	@Test
	public void registerWithAWrongSmsCode() throws Exception {
		final YTRegisterActivity screen = register();
		String code = smsCode(screen, "13900000003");
		// Picks a code certain to differ from the real one: "000000" normally, or "111111" when
		// the server happened to send "000000".
		String wrong = code.equals("000000") ? "111111" : "000000";
		fill(screen, "sun06", "abc12345", "abc12345", "13900000003", wrong);

		screen.findViewById(R.id.yt_btn_register_next).performClick();
		// The check happens on the server, so the test waits for the toast rather than reading it
		// right after the click.
		Jobs.until(() -> "短信验证码错误".equals(Jobs.toast()));

		// The screen clears the code field after a wrong code, and the account is not created.
		assertEquals("", ((TextView) screen.findViewById(R.id.yt_register_ed_validate)).getText().toString());
		assertNull(server.state.memberByLogin("sun06"));
	}

	/** Real name with a citizen card of type A, from the choice of method that a login without real name opens. */
	private YTRegisterStep3Activity realNameWithCard(String name, String certId, String cardNo) throws Exception {
		// Opened with no intent, as the real-name choice screen, standing for where a login
		// without real name leads.
		YTRegisterStep2Activity step2 = Jobs.open(YTRegisterStep2Activity.class, null);
		step2.findViewById(R.id.yt_registor_a_card).performClick();
		YTRegisterStep3Activity step3 = Jobs.follow(step2);
		((EditText) step3.findViewById(R.id.yt_register_step3_cardname)).setText(name);
		((EditText) step3.findViewById(R.id.yt_register_step3_zjno)).setText(certId);
		((EditText) step3.findViewById(R.id.yt_register_step3_cardno)).setText(cardNo);
		// Submits without waiting. Each caller waits for its own outcome: a finish, a toast or the
		// account choice.
		step3.findViewById(R.id.yt_btn_register_tijiao).performClick();
		return step3;
	}

	@Test
	public void realNameWithACitizenCard() throws Exception {
		State.Member member = Members.loggedIn(RuntimeEnvironment.getApplication(),
				Members.member(server, "zhang01", "13800000001", "abc12345"));
		Members.cardServiceRunning(RuntimeEnvironment.getApplication());

		// The card number matches PlatformCards.issued in other tests; here it is typed in for
		// real name.
		final YTRegisterStep3Activity step3 = realNameWithCard("张三", "320102199001011234", "3101000000000001");
		Jobs.until(step3::isFinishing);

		Intent next = Jobs.started(step3);
		assertEquals(YTSetPayPwdActivity.class.getName(), next.getComponent().getClassName());
		// Type 12 marks the citizen-card path; the bank card uses 11 and the alipay path 13.
		assertEquals(12, next.getIntExtra("EXTRA_TYPE", 0));
		assertEquals("3101000000000001", next.getStringExtra("EXTRA_MAIN_CARD"));
		// "1" is the value the server member holds once real-named, and the preferences agree
		// through checkCertificationState.
		assertEquals("1", member.certificationState);
		assertEquals("张三", member.realName);
		assertTrue(YTUserInfoPref.getInstance(step3).checkCertificationState());
	}

	@Test
	public void realNameWithAShortIdNumber() throws Exception {
		Members.loggedIn(RuntimeEnvironment.getApplication(), Members.member(server, "zhang01", "13800000001", "abc12345"));
		// "3201021990" has 10 characters, against the 18-character ID numbers used in the other
		// tests.
		realNameWithCard("张三", "3201021990", "3101000000000001");
		assertEquals("身份证长度不正确", Jobs.toast());
	}

	// 忘记密码 on the login screen, for an account without real name (reset by SMS, 80016 + 80007 mode 21)
	@Test
	public void resetAForgottenLoginPassword() throws Exception {
		State.Member member = Members.member(server, "li0002", "13800000002", "abc12345");
		YTLoginActivity login = login();
		// The forgot-password link opens YTCheckMsgAndFindLoginPwdActivity, which takes the code
		// and the new password on one screen.
		login.findViewById(R.id.yt_tv_forget).performClick();
		final YTCheckMsgAndFindLoginPwdActivity screen = Jobs.follow(login);
		String code = Members.smsCode(server, screen, R.id.yt_et_two_user_num, R.id.pass_find_message_get, "13800000002");
		((EditText) screen.findViewById(R.id.yt_et_two_validate_code)).setText(code);
		((EditText) screen.findViewById(R.id.yt_three_new_pwd)).setText("new12345");
		((EditText) screen.findViewById(R.id.yt_three_repeat_pwd)).setText("new12345");

		screen.findViewById(R.id.yt_btn_two_next).performClick();
		// The screen finishes only after the reset succeeds, and then the server member's login
		// password has changed.
		Jobs.until(screen::isFinishing);

		assertEquals("密码重置成功", Jobs.toast());
		assertEquals("new12345", member.loginPwd);
	}

	/** The pay-password screen as it opens after the real name with a citizen card. */
	private YTSetPayPwdActivity setPayPwd(String pwd, String again) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YTSetPayPwdActivity.class);
		// These extras mirror the intent realNameWithACitizenCard checks: the citizen type, the
		// main card and the ID number. "isFirst" marks the first setting.
		intent.putExtra(YTSetPayPwdActivity.EXTRA_TYPE, YTSetPayPwdActivity.CITIZEN);
		intent.putExtra(YTSetPayPwdActivity.EXTRA_MAIN_CARD, "3101000000000001");
		intent.putExtra(YTSetPayPwdActivity.EXTRA_SOCIAL_CODE, "320102199001011234");
		intent.putExtra("isFirst", true);
		YTSetPayPwdActivity screen = Jobs.open(YTSetPayPwdActivity.class, intent);
		((EditText) screen.findViewById(R.id.yt_passguardedit1)).setText(pwd);
		((EditText) screen.findViewById(R.id.yt_passguardedit2)).setText(again);
		// Returns without waiting, so callers decide whether to wait for a finish or read a toast.
		screen.findViewById(R.id.yt_btn_pay_next).performClick();
		return screen;
	}

	/** A logged-in member real-named with the citizen card 3101000000000001 (as 80010 leaves it). */
	private State.Member realNamedWithCard() {
		State.Member member = Members.realNamed(Members.member(server, "zhang01", "13800000001", "abc12345"),
				"张三", "320102199001011234", null);
		// Binding an issued card gives the member the card that the pay-password screen names as
		// main.
		PlatformCards.bind(server.state, member, PlatformCards.issued("3101000000000001"));
		// Members.loggedIn puts the member into the app's stored login and returns the same
		// member.
		return Members.loggedIn(RuntimeEnvironment.getApplication(), member);
	}

	// Open the account by setting the pay password (10637), then the done page with the main card
	@Test
	public void openTheAccountWithAPayPassword() throws Exception {
		State.Member member = realNamedWithCard();
		Members.cardServiceRunning(RuntimeEnvironment.getApplication());

		final YTSetPayPwdActivity screen = setPayPwd("123456", "123456");
		// The screen finishes after the pay password is set. Then the server member, the card's
		// main flag and the preferences all reflect the opened account.
		Jobs.until(screen::isFinishing);

		assertEquals("123456", member.payPwd);
		// The bound card was not main before; setting the pay password marks it main on the
		// server.
		assertTrue(PlatformCards.card(server.state, member.memberCode, "3101000000000001").main);
		assertTrue(YTUserInfoPref.getInstance(screen).checkSetpayState());
		assertEquals(YTAuthNameDoneActivity.class.getName(), Jobs.started(screen).getComponent().getClassName());
	}

	@Test
	public void payPasswordsThatDiffer() throws Exception {
		State.Member member = realNamedWithCard();
		// The two entries differ only in the last digit.
		setPayPwd("123456", "123457");
		assertEquals("两次输入密码不一致", Jobs.toast());
		// The mismatch stops the flow before any request, so the server member still has no pay
		// password.
		assertNull(member.payPwd);
	}

	// A gated item (Set → 个人信息) for a member without real name: the dialog leads to the real-name methods
	@Test
	public void gatedItemLeadsToTheRealName() throws Exception {
		Members.loggedIn(RuntimeEnvironment.getApplication(), Members.member(server, "li0002", "13800000002", "abc12345"));
		YTMineSettingActivity set = Jobs.open(YTMineSettingActivity.class, null);

		set.findViewById(R.id.yt_setting_person_info).performClick();
		// The gated item shows a dialog instead of opening the person info screen, because the
		// member has no real name.
		Dialog lead = ShadowDialog.getLatestDialog();
		assertTrue(lead.isShowing());
		lead.findViewById(R.id.yt_confirm).performClick();

		Intent next = Jobs.started(set);
		assertEquals(YTRegisterStep2Activity.class.getName(), next.getComponent().getClassName());
		// The real-name choice receives a Register extra holding the logged-in member's mobile.
		assertEquals("13800000002", ((Register) next.getSerializableExtra("register")).getMobile());
	}

	// Set → 支付密码 for a member without one: 立即设置 in the dialog leads to setting it for the main card
	@Test
	public void gatedItemLeadsToThePayPassword() throws Exception {
		State.Member member = realNamedWithCard();
		// Marks the cards as loaded, so the settings screen knows the main card without waiting
		// for the card service.
		PaySteps.cardsLoaded();
		YTMineSettingActivity set = Jobs.open(YTMineSettingActivity.class, null);

		set.findViewById(R.id.yt_setting_pay_pwd).performClick();
		Jobs.until(() -> true);
		((DialogFragment) set.getSupportFragmentManager().findFragmentByTag("SetPayPwdDialogFrag")).getDialog()
				.findViewById(R.id.setpwd_tv_set).performClick();
		Members.setPayPwd(Jobs.follow(set), "123456");

		assertEquals("123456", member.payPwd);
	}

	// The person already has an account with a pay password; after the real name the new account is chosen
	// to go on (80028 lists both, 80029) and takes that pay password
	@Test
	public void chooseBetweenAccountsOfTheSamePerson() throws Exception {
		// An older account with the same ID number already has a card and the pay password
		// "112233".
		State.Member older = Members.realNamed(Members.member(server, "zhang00", "13800000000", "abc12345"),
				"张三", "320102199001011234", "112233");
		PlatformCards.bind(server.state, older, PlatformCards.issued("3101000000000002"));
		State.Member member = Members.loggedIn(RuntimeEnvironment.getApplication(),
				Members.member(server, "zhang01", "13800000001", "abc12345"));
		Members.cardServiceRunning(RuntimeEnvironment.getApplication());
		YTRegisterStep3Activity step3 = realNameWithCard("张三", "320102199001011234", "3101000000000001");
		// Because another account shares the ID number, real name leads to ChooseAccActivity
		// instead of the pay-password screen.
		final ChooseAccActivity choose = Jobs.follow(step3);

		// Members.click finds the button by its text in the view tree and returns whether it found
		// and clicked one.
		assertTrue(Members.click(choose.getWindow().getDecorView(), "下一步"));
		Jobs.until(choose::isFinishing);

		// The chosen account takes the older account's pay password, so no new pay password is
		// asked for and the app goes to MainActivity.
		assertEquals("112233", member.payPwd);
		assertTrue(YTUserInfoPref.getInstance(choose).checkSetpayState());
		assertEquals(MainActivity.class.getName(), Jobs.started(choose).getComponent().getClassName());
	}

	// Real name with a bank card: the fee order (11033 paytype 5) on opening, SMS (10605) to the bank's phone,
	// the fee notice, 12610, then the pay password of type 11
	@Test
	public void realNameWithABankCard() throws Exception {
		final State.Member member = Members.loggedIn(RuntimeEnvironment.getApplication(),
				Members.member(server, "li0002", "13800000002", "abc12345"));
		YTRegisterStep2Activity step2 = Jobs.open(YTRegisterStep2Activity.class, null);
		step2.findViewById(R.id.yt_registor_bank_card).performClick();
		final YTRegisterBankActivity bank = Jobs.follow(step2);
		// The screen requests a fee order when it opens. Typing and the SMS request are held back
		// until its private orderid field is set.
		Jobs.until(() -> ReflectionHelpers.getField(bank, "orderid") != null); // the fee order the screen holds
		((EditText) bank.findViewById(R.id.yt_name)).setText("李四");
		((EditText) bank.findViewById(R.id.yt_id)).setText("320104198506062345");
		((EditText) bank.findViewById(R.id.yt_card_no)).setText("6222020000000000001");
		// The SMS goes to the phone typed on the bank screen, which differs from the member's own
		// mobile.
		String code = Members.smsCode(server, bank, R.id.yt_phone, R.id.yt_send, "13700000001");
		((EditText) bank.findViewById(R.id.yt_yanzheng)).setText(code);

		bank.findViewById(R.id.yt_next).performClick();
		// Going on from the fee notice dialog by the text of its button is what submits the real
		// name.
		assertTrue(Members.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续认证"));
		Jobs.until(bank::isFinishing);

		assertEquals("1", member.certificationState);
		assertEquals("李四", member.realName);
		// The server's account book records the bank card number under the member's code.
		assertEquals("6222020000000000001", PlatformAccount.book(server.state).bankCards.get(member.memberCode));
		Intent next = Jobs.started(bank);
		assertEquals(YTSetPayPwdActivity.class.getName(), next.getComponent().getClassName());
		// Type 11 marks the bank-card path on the pay-password screen.
		assertEquals(11, next.getIntExtra("EXTRA_TYPE", 0));
	}

	// Real name with Alipay. Without an account on the phone the identity SDK's stand-in answers "cancelled";
	// with the identity set (-Dalipay.*) it leads to the real-name screen (80004, 80028), then the pay password of
	// type 13 opens the account (10642)
	@Test
	public void realNameWithAlipay() throws Exception {
		State.Member member = Members.loggedIn(RuntimeEnvironment.getApplication(),
				Members.member(server, "li0002", "13800000002", "abc12345"));
		Members.cardServiceRunning(RuntimeEnvironment.getApplication());
		YTRegisterStep2Activity step2 = Jobs.open(YTRegisterStep2Activity.class, null);
		step2.findViewById(R.id.yt_registor_alipay).performClick();
		// With no alipay.* properties set, the first attempt ends in the toast 用户取消 and opens
		// nothing.
		Jobs.until(() -> "用户取消".equals(Jobs.toast()));

		System.setProperty("alipay.user_name", "李四");
		System.setProperty("alipay.cert_type", "IDENTITY_CARD");
		System.setProperty("alipay.cert_no", "320104198506062345");
		System.setProperty("alipay.user_id", "2088000000000001");
		// With the identity set, the same button now opens YTRegisterAlipayActivity.
		step2.findViewById(R.id.yt_registor_alipay).performClick();
		final YTRegisterAlipayActivity alipay = Jobs.follow(step2);
		System.clearProperty("alipay.user_id"); // no Alipay account on the phone again
		// The real-name screen has already been opened, so clearing alipay.user_id before this
		// click does not stop the submit.
		alipay.findViewById(R.id.btn_auth_activity).performClick();
		Jobs.until(alipay::isFinishing);
		assertEquals("1", member.certificationState);
		assertEquals("320104198506062345", member.socialCode);
		YTSetPayPwdActivity pay = Jobs.follow(alipay);
		// Type 13 marks the alipay path. Setting the pay password there gives both the server
		// member and the preferences a pay password.
		assertEquals(13, pay.getIntent().getIntExtra("EXTRA_TYPE", 0));
		Members.setPayPwd(pay, "123456");

		assertEquals("123456", member.payPwd);
		assertTrue(YTUserInfoPref.getInstance(pay).checkSetpayState());
	}
}
