/*
 * Opens screens directly and walks them against the local test server. Each test begins with
 * Jobs.fresh(), which returns the server it uses, and then seeds members, cards, accounts and
 * server-side lists. It opens activities by class or adds tab fragments to a newly opened
 * MainActivity. Assertions read both the screens' views and the server State, whose balances are
 * in hundredths (10000 is 100.00). Several screens are driven through reflection on private fields
 * and methods, and asynchronous replies are awaited by polling conditions with Jobs.until.
 */
package com.obrinor.sdk.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.ui.MainActivity;
import com.obrinor.sdk.entity.BankingRecBean;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.redpacket.detail.RedpacketDetailConfirmActivity;
import com.obrinor.sdk.redpacket.detail.RedpacketFamiliarActivity;
import com.obrinor.sdk.redpacket.detail.RedpacketSelectReceiverActivity;
import com.obrinor.sdk.redpacket.detail.RedpacketSendResultActivity;
import com.obrinor.sdk.redpacket.entity.RedFamiliar;
import com.obrinor.sdk.redpacket.entity.RedReceive;
import com.obrinor.sdk.redpacket.entity.Redpacket;
import com.obrinor.sdk.redpacket.entity.RedpacketInfo;
import com.obrinor.sdk.redpacket.home.RedPacketHomeAtivity;
import com.obrinor.sdk.redpacket.mine.RedpacketMineActivity;
import com.obrinor.sdk.redpacket.utils.RequestHandler;
import com.obrinor.sdk.redpacket.widget.RedpacketOpenDialog;
import com.obrinor.sdk.service.CardService;
import com.obrinor.sdk.ui.account.Members;
import com.obrinor.sdk.ui.account.YTFindPwdOneActivity;
import com.obrinor.sdk.ui.account.YTFindPwdThreeActivity;
import com.obrinor.sdk.ui.account.YTFindPwdTwoActivity;
import com.obrinor.sdk.ui.app.YTLiveAppFragment;
import com.obrinor.sdk.ui.banking.YTAccreditActivity;
import com.obrinor.sdk.ui.banking.YTBankingActivity;
import com.obrinor.sdk.ui.banking.YTForwardActivity;
import com.obrinor.sdk.ui.citizen.YTCitizenCardFragment;
import com.obrinor.sdk.ui.citizen.YTMedicalAccountActivity;
import com.obrinor.sdk.ui.home.YTHomeFragment;
import com.obrinor.sdk.ui.mine.YTFindPaypswOneActivity;
import com.obrinor.sdk.ui.mine.YTFindPaypswTwoActivity;
import com.obrinor.sdk.ui.mine.YTMineBankingActivity;
import com.obrinor.sdk.ui.mine.YTMineWisdomCardsActivity;
import com.obrinor.sdk.ui.pay.YTPayPswCheckActivity;
import com.obrinor.sdk.ui.recharge.PaySteps;
import com.obrinor.sdk.ui.recharge.YTRechargeDoneActivity;
import com.obrinor.sdk.ui.takebus.ShowBusCodeActivity;
import com.obrinor.sdk.ui.takebus.TakeBusCodeActivity;
import com.obrinor.sdk.ui.takebus.TakeBusRecordActivity;
import com.obrinor.sdk.ui.wisdom.AccountTansferDoneActivity;
import com.obrinor.sdk.ui.wisdom.AccountTansferNextActivity;
import com.obrinor.sdk.ui.wisdom.YTMycardActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.widget.AllListView;
import com.obrinor.sdk.widget.YTSafeKeyboard;
import com.obrinor.wristband.service.WristbandConnectService;
import com.obrinor.wristband.util.WristbandEngine;
import com.obrinor.wristband.views.devices.YTWristbandDevicesActivity;
import com.obrinor.wristband.views.home.YTWristbandHomeActivity;
import com.obrinor.wristband.views.query.ConsumeQueryActivity;
import com.obrinor.wristband.views.recharge.YTRechargeHomeActivity;
import com.obrinor.wristband.wrapper.DriverManager;
import com.obrinor.wristband.wrapper.njcitizen.NJCitizenWristbandInfo;
import com.quanolia.blesevice.DeviceInfo;
import com.weltemex.citizencard.ui.publicActivity.InformationActivity;
import com.zenritec.njcard.sdk.NanJingCardOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.passguard.PassGuardEdit;

import stubs.server.OldServerState;
import stubs.server.PlatformAccount;
import stubs.server.PlatformCards;
import stubs.server.PlatformOld;
import stubs.server.StandInServer;
import stubs.server.State;
import stubs.wristband.SimulatedWristband;
import stubs.wristband.Wristband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens of other versions that nothing reaches, each started as the code's own intents
 * would: activities by their class, the old tabs as fragments of the app's MainActivity (their host, which also sets
 * the information adapter they call).
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

	/**
	 * Resolves the id from the resource name through YTFindIdUtils at run time, for screens whose
	 * views are looked up by name.
	 */
	private static View byName(Activity screen, String name) {
		return screen.findViewById(YTFindIdUtils.findWidgetById(screen, name));
	}

	/** The member's main card on the server and in the prefs, as the app keeps it after its card list (80011). */
	private static void mainCard(StandInServer server, State.Member member, String number) {
		State.Card card = new State.Card();
		card.aliasCardNo = number;
		card.memberCode = member.memberCode;
		card.name = member.realName;
		card.main = true;
		server.state.cards.add(card);
		prefMainCard(number);
	}

	/**
	 * Fills only the alias code and category "01", and replaces the prefs main card. On its own it
	 * switches the main card when the logged-in member changes, as in the red-packet test.
	 */
	private static void prefMainCard(String number) {
		YTCardInfo main = new YTCardInfo();
		main.setAliasCode(number);
		main.setCardCategory("01");
		YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).putMainCard(main);
	}

	/** The app's MainActivity, with the card service it binds. */
	private static MainActivity main() {
		// the prefs as the Application made them before Jobs.fresh() forgot them (MainActivity reads them first)
		YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication());
		// the host's part of bindService: MainActivity's CardService runs in this process
		Application app = RuntimeEnvironment.getApplication();
		// Registers the binder of a CardService created in this process, so MainActivity's
		// bindService to that component connects to it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CardService.class),
				Robolectric.buildService(CardService.class).create().get().onBind(new Intent(app, CardService.class)));
		return Jobs.open(MainActivity.class, null);
	}

	/** The old tab fragment shown in the app's MainActivity in place of the tabs. */
	private static <T extends Fragment> T tab(T fragment) {
		// Each call opens a new MainActivity. commitNow adds the fragment synchronously, so its
		// view exists when the fragment is returned.
		main().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}

	/** The old home tab keeps 50028's banners and opens the info module's help tab (openInfo(7)). */
	@Test
	public void oldHomeTabLoadsBannersAndOpensServiceHelp() throws Exception {
		Jobs.fresh();
		final YTHomeFragment home = tab(new YTHomeFragment());
		// Waits until the banner list the tab fetches is stored in the prefs as a JSON array of
		// objects.
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String banners = YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).getHomeBannerImages();
				return banners != null && banners.startsWith("[{");
			}
		});
		assertEquals("首页", ((TextView) home.getView().findViewById(YTFindIdUtils.findWidgetById(home.getActivity(), "yt_title_text"))).getText().toString());
		// The helper button's click is expected to start InformationActivity with InfoNum 2.
		home.getView().findViewById(com.obrinor.njcitizencard.R.id.yt_home_fw_zhushou).performClick();
		Intent info = Jobs.started(home.getActivity());
		assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(2, info.getIntExtra("InfoNum", -1));
	}

	/** The old "my cards" hub lists the member's cards from 80011. */
	@Test
	public void oldMyCardsHubListsTheMembersCards() throws Exception {
		StandInServer server = Jobs.fresh();
		State.Member member = Members.loggedIn(RuntimeEnvironment.getApplication(),
				Members.realNamed(Members.member(server, "olduser", "13900000002", "abc123"), "王五", "320102199001011234", null));
		// Two cards for the member on the server; the count text below must reach "2张".
		for (String number : new String[]{"3201000000001001", "3201000000001002"}) {
			State.Card card = new State.Card();
			card.aliasCardNo = number;
			card.memberCode = member.memberCode;
			card.name = "王五";
			server.state.cards.add(card);
		}
		YTMycardActivity hub = Jobs.open(YTMycardActivity.class, null);
		ListView items = (ListView) hub.findViewById(com.obrinor.njcitizencard.R.id.yt_my_list);
		// Performs an item click with a freshly built row view for position 0, which acts as a tap
		// on the hub's first row.
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		final YTMineWisdomCardsActivity cards = Jobs.follow(hub);
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "2张".equals(((TextView) byName(cards, "yt_mine_wisdomcard_num")).getText().toString());
			}
		});
		// The server list is unchanged, so the cards screen only read it.
		assertEquals(2, server.state.cards.size());
	}

	/**
	 * The old card-application tab shows the member's first card from 80011 with the masked ID number; its
	 * medical check (checkCard, which nothing calls in this version) finds the card's medical account (50044).
	 */
	@Test
	public void oldCardTabShowsTheMembersCardAndItsMedicalAccount() throws Exception {
		StandInServer server = Jobs.fresh();
		State.Member member = Members.loggedIn(RuntimeEnvironment.getApplication(),
				Members.realNamed(Members.member(server, "cardtab", "13900000003", "abc12345"), "孙七", "320102199001013333", null));
		State.Card card = new State.Card();
		card.aliasCardNo = "3201000000003001";
		card.memberCode = member.memberCode;
		card.name = member.realName;
		server.state.cards.add(card);
		// what the login keeps from GW 80030 (GetMemberInfo)
		YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).putSocialCode(member.socialCode);
		final YTCitizenCardFragment tab = tab(new YTCitizenCardFragment());
		// Waits for the card number that the tab loads to appear in its view.
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "3201000000003001".equals(((TextView) tab.getView().findViewById(com.obrinor.njcitizencard.R.id.yt_citizen_cardno)).getText().toString());
			}
		});
		assertEquals("孙七", ((TextView) tab.getView().findViewById(com.obrinor.njcitizencard.R.id.yt_citizen_name)).getText().toString());
		// The expected text keeps the first two and the last three digits of the 18-digit number,
		// with twelve asterisks between them, 17 characters in all.
		assertEquals("32************333", ((TextView) tab.getView().findViewById(com.obrinor.njcitizencard.R.id.yt_citizen_sid)).getText().toString());
		// The medical account is seeded only after the tab has loaded. The private checkCard is
		// then invoked with the tab's own datas list, passed with ArrayList as the parameter type.
		OldServerState.medical(server, card.aliasCardNo, "123456", 1000, "202601");
		ReflectionHelpers.callInstanceMethod(tab, "checkCard",
				ReflectionHelpers.ClassParameter.from(ArrayList.class, ReflectionHelpers.getField(tab, "datas")));
		Intent[] next = new Intent[1];
		// Polls for a started intent that names a component, keeping it in next[0] for the
		// asserts.
		Jobs.until(() -> (next[0] = Jobs.started(tab.getActivity())) != null && next[0].getComponent() != null);
		assertEquals(YTMedicalAccountActivity.class.getName(), next[0].getComponent().getClassName());
		// The card list travels as a Serializable extra; its first entry must be the seeded card.
		assertEquals(card.aliasCardNo, ((List<YTCardInfo>) next[0].getSerializableExtra("YTCardInfos")).get(0).getAliasCode());
	}

	/** The old life tab shows the merchant map and switches to the merchant search. */
	@Test
	public void oldLifeTabSwitchesBetweenMapAndSearch() throws Exception {
		Jobs.fresh();
		YTLiveAppFragment life = tab(new YTLiveAppFragment());
		// The view found by "yt_left_text" switches its label from merchant search to nearby
		// merchants on one click.
		TextView right = (TextView) life.getView().findViewById(YTFindIdUtils.findWidgetById(life.getActivity(), "yt_left_text"));
		assertEquals("搜索商户", right.getText().toString());
		right.performClick();
		assertEquals("周边商户", right.getText().toString());
	}

	/** The older three steps for a forgotten login password: account + picture code, phone + SMS code, new password. */
	@Test
	public void olderForgottenLoginPasswordInThreeSteps() throws Exception {
		StandInServer server = Jobs.fresh();
		State.Member member = Members.member(server, "forgetful", "13900000006", "old12345");
		YTFindPwdOneActivity one = Jobs.open(YTFindPwdOneActivity.class, null);
		((EditText) byName(one, "yt_forget_user_name")).setText("forgetful");
		// the code that the CheckView draws
		((EditText) byName(one, "yt_forget_validate_code")).setText((String) ReflectionHelpers.getField(one, "checkText"));
		// The picture code typed above is read from the activity's private checkText field, so it
		// matches what the screen expects.
		byName(one, "yt_btn_forget_next").performClick();
		YTFindPwdTwoActivity two = Jobs.follow(one);
		((EditText) byName(two, "yt_et_two_user_num")).setText(member.mobile);
		// The SMS code is issued on the server State directly for this mobile and service "10602",
		// then typed as a user would type it.
		String sms = PlatformAccount.sendSms(server.state, member.mobile, "10602").code;
		((EditText) byName(two, "yt_et_two_validate_code")).setText(sms);
		byName(two, "yt_btn_two_next").performClick();
		final YTFindPwdThreeActivity three = Jobs.follow(two);
		// Step two passes the verified phone to step three as the "phone" extra.
		assertEquals(member.mobile, three.getIntent().getStringExtra("phone"));
		((EditText) byName(three, "yt_three_new_pwd")).setText("new12345");
		((EditText) byName(three, "yt_three_repeat_pwd")).setText("new12345");
		byName(three, "yt_btn_three_submit").performClick();
		// The last step finishes itself once the reset reply arrives, so polling isFinishing waits
		// for that reply.
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return three.isFinishing();
			}
		});
		assertEquals("密码重置成功", Jobs.toast());
		// The server member's login password now holds the new value.
		assertEquals("new12345", member.loginPwd);
	}

	/** The older forgotten pay password: SMS code to the saved phone, then the new 6 digits twice. */
	@Test
	public void olderForgottenPayPasswordBySms() throws Exception {
		StandInServer server = Jobs.fresh();
		State.Member member = Members.loggedIn(RuntimeEnvironment.getApplication(),
				Members.realNamed(Members.member(server, "payforget", "13900000007", "abc12345"), "赵六", "320102199001017777", "111111"));
		YTFindPaypswOneActivity one = Jobs.open(YTFindPaypswOneActivity.class, null);
		// The saved mobile is prefilled in the first step.
		assertEquals(member.mobile, ((EditText) one.findViewById(com.obrinor.njcitizencard.R.id.yt_mobile)).getText().toString());
		one.findViewById(com.obrinor.njcitizencard.R.id.yt_next).performClick();
		// Next with no code entered is refused locally, before any SMS exists.
		assertEquals("请填写验证码", Jobs.toast());
		// The code is issued for service "10603", the one for a pay password reset.
		String sms = PlatformAccount.sendSms(server.state, member.mobile, "10603").code;
		((EditText) one.findViewById(com.obrinor.njcitizencard.R.id.yt_message)).setText(sms);
		one.findViewById(com.obrinor.njcitizencard.R.id.yt_next).performClick();
		final YTFindPaypswTwoActivity two = Jobs.follow(one);
		((EditText) byName(two, "yt_passguardedit1")).setText("246810");
		((EditText) byName(two, "yt_passguardedit2")).setText("246810");
		// Both PassGuard fields hold the same six digits, set as plain text.
		byName(two, "yt_btn_pay_next").performClick();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return two.isFinishing();
			}
		});
		assertEquals("密码重置成功", Jobs.toast());
		assertEquals("246810", member.payPwd);
	}

	/**
	 * The finance channel shows the published news (40001) and the first three products as recommended (40002);
	 * my investments list the member's trade (40004), which signs in to its product (40008) after the consent screen.
	 */
	@Test
	public void financeChannelShowsNewsProductsAndMyInvestments() throws Exception {
		StandInServer server = Jobs.fresh();
		State.Member member = Members.loggedIn(RuntimeEnvironment.getApplication(), Members.member(server, "investor", "13900000008", "abc12345"));
		PlatformOld.Finance finance = PlatformOld.finance(server.state);
		// Four products, P001 to P004, with rates 3.6 to 3.9 and terms 90 to 360. The channel must
		// recommend only the first three.
		for (int i = 1; i <= 4; i++) {
			Map<String, Object> product = new LinkedHashMap<>();
			product.put("recCode", "P00" + i);
			product.put("name", "稳健理财" + i + "号");
			product.put("interestrate", 3.5 + i / 10.0);
			product.put("deadline", 90 * i);
			product.put("deadlineType", "天");
			product.put("amount", 1000);
			finance.products.add(product);
		}
		for (int i = 1; i <= 2; i++) {
			Map<String, Object> news = new LinkedHashMap<>();
			news.put("id", "N" + i);
			news.put("title", "理财资讯" + i);
			news.put("content", "内容" + i);
			news.put("author", "智汇");
			news.put("releasetime", "2026-01-0" + i);
			finance.news.add(news);
		}
		final YTBankingActivity channel = Jobs.open(YTBankingActivity.class, null);
		// Waits for the recommended list to hold exactly 3 rows.
		Jobs.until(() -> {
			ListView products = (ListView) byName(channel, "yt_banking_rec_list");
			return products.getAdapter() != null && products.getAdapter().getCount() == 3;
		});
		ListView products = (ListView) byName(channel, "yt_banking_rec_list");
		assertEquals("稳健理财1号", ((BankingRecBean) products.getAdapter().getItem(0)).getName());
		// The news items are read from the private field msgs; both seeded items must be there.
		List<?> news = ReflectionHelpers.getField(channel, "msgs");
		assertEquals(2, news.size());

		Map<String, Object> trade = new LinkedHashMap<>();
		trade.put("productcode", "P002");
		trade.put("productname", "稳健理财2号");
		trade.put("requestmoney", 5000);
		trade.put("requestdate", "2026-01-05");
		trade.put("status", "1");
		// One trade for P002 is listed under the logged-in member.
		finance.trades.put(member.memberCode, new ArrayList<>(Collections.singletonList(trade)));
		YTMineBankingActivity mine = Jobs.open(YTMineBankingActivity.class, null);
		// The trades list is the private field listJqy.
		ListView trades = ReflectionHelpers.getField(mine, "listJqy");
		Jobs.until(() -> trades.getAdapter() != null && trades.getAdapter().getCount() == 1);
		// Tapping the only trade leads to the consent screen.
		trades.performItemClick(trades.getAdapter().getView(0, null, trades), 0, 0);
		YTAccreditActivity consent = Jobs.follow(mine);
		byName(consent, "yt_accredit_login").performClick();
		Intent[] page = new Intent[1];
		// Polls until the consent screen starts the next page.
		Jobs.until(() -> (page[0] = Jobs.started(consent)) != null);
		String url = page[0].getStringExtra("url");
		assertEquals(YTForwardActivity.class.getName(), page[0].getComponent().getClassName());
		// The ticket is the url text after "?data=" (six characters long). The server maps it to
		// the member code and product code joined by "|".
		assertEquals(member.memberCode + "|P002", finance.tickets.get(url.substring(url.indexOf("?data=") + 6)));
	}

	/**
	 * The ride code screen finds the code not opened (70008) and leads to its agreement; ticked, the code opens
	 * (70009) and shows (70010); a bus's reader takes the fare by it, and the ride is listed (70011).
	 */
	@Test
	public void busRideCodeOpensShowsAndRides() throws Exception {
		StandInServer server = Jobs.fresh();
		Application app = RuntimeEnvironment.getApplication();
		State.Member member = Members.loggedIn(app,
				Members.realNamed(Members.member(server, "busrider", "13900000009", "abc12345"), "郑十", "320102199001019999", "111111"));
		YTCardInfo main = new YTCardInfo();
		main.setAliasCode("3201000000009001");
		main.setCardCategory("01");
		// The prefs main card shows 80.00, the same amount as the 8000 hundredths put into the
		// first server account.
		main.setAccBalance("80.00");
		YTUserInfoPref.getInstance(app).putMainCard(main);
		State.Account account = server.state.accounts.get(0);
		account.balance = 8000;
		// Opening the show screen leads on to the opening screen, because the ride code is not
		// opened yet.
		TakeBusCodeActivity open = Jobs.follow(Jobs.open(ShowBusCodeActivity.class, null));
		open.findViewById(com.obrinor.njcitizencard.R.id.btnAgreeAgreement).performClick();
		// Without the agreement checkbox ticked, the click is refused with a toast.
		assertEquals("未同意智汇乘车二维码协议", Jobs.toast());
		((CheckBox) open.findViewById(com.obrinor.njcitizencard.R.id.cbAgreedAgreement)).setChecked(true);
		open.findViewById(com.obrinor.njcitizencard.R.id.btnAgreeAgreement).performClick();
		Intent[] next = new Intent[1];
		Jobs.until(() -> (next[0] = Jobs.started(open)) != null);
		assertEquals(ShowBusCodeActivity.class.getName(), next[0].getComponent().getClassName());
		// Opening the code records a per-card flag in the prefs.
		assertTrue(YTUserInfoPref.getInstance(app).getTransCard("3201000000009001"));
		// The show screen is built from the intent that the opening screen started, so it carries
		// that intent's extras.
		ShowBusCodeActivity show = Robolectric.buildActivity(ShowBusCodeActivity.class, next[0]).setup().get();
		ImageView code = (ImageView) show.findViewById(com.obrinor.njcitizencard.R.id.ivBusCodeImage);
		Jobs.until(() -> code.getDrawable() != null);
		// A reader ride with fare 200 on the member's ride code: 8000 - 200 = 7800, listed as
		// "¥-2.00".
		assertTrue(PlatformOld.ride(server.state, PlatformOld.rideCodes(server.state).get(member.memberCode), 200) != null);
		assertEquals(7800, account.balance);
		TakeBusRecordActivity records = Jobs.open(TakeBusRecordActivity.class, null);
		ListView rides = (ListView) records.findViewById(com.obrinor.njcitizencard.R.id.lvBusCodeRecord);
		Jobs.until(() -> rides.getAdapter().getCount() == 1);
		assertEquals("¥-2.00", ((TextView) rides.getAdapter().getView(0, null, rides).findViewById(com.obrinor.njcitizencard.R.id.tvOrderAmount)).getText().toString());
		// the session has ended meanwhile: the ride code's open check (70008) answers 6 with no result; the app logs out
		YTUserInfoPref.getInstance(app).putTransCard("3201000000009001", false);
		member.token = "ended";
		Jobs.open(ShowBusCodeActivity.class, null);
		Jobs.until(() -> YTUserInfoPref.getInstance(app).getMemberToken().isEmpty());
	}

	/**
	 * The red-packet home shows the published kinds (12001); a normal packet to a friend's phone is sent from the
	 * sender's account (50065); the friend, as the app's home would, finds it (60007) and opens it into the own account
	 * (50066), then sees it among the received ones (60008) and the sender among the people known (50067).
	 */
	@Test
	public void redPacketSentToAFriendIsOpenedIntoTheFriendsAccount() throws Exception {
		StandInServer server = Jobs.fresh();
		Application app = RuntimeEnvironment.getApplication();
		// The friend exists on the server but is not logged in yet.
		State.Member friend = Members.realNamed(Members.member(server, "friend10", "13900000011", "abc12345"), "李二", "320102199001011111", "222222");
		mainCard(server, friend, "3201000000010002");
		State.Member sender = Members.loggedIn(app, Members.realNamed(Members.member(server, "sender10", "13900000010", "abc12345"), "钱一", "320102199001011010", "111111"));
		mainCard(server, sender, "3201000000010001");
		// The sender starts with 10000 hundredths, that is 100.00.
		PlatformCards.zhAccount(server.state, sender.memberCode).balance = 10000;
		// Each row is id, name, operate flag and slogan. The home must show both names in their
		// own slots.
		String[][] kinds = {{"RP1", "公交红包", "1", "坐公交用"}, {"RP2", "普通红包", "0", "恭喜发财"}};
		for (String[] k : kinds) {
			Map<String, Object> kind = new LinkedHashMap<>();
			kind.put("id", k[0]);
			kind.put("redPacketType", "001");
			kind.put("redPacketName", k[1]);
			kind.put("operate", k[2]);
			kind.put("slogan", k[3]);
			PlatformOld.redPackets(server.state).add(kind);
		}
		final RedPacketHomeAtivity home = Jobs.open(RedPacketHomeAtivity.class, null);
		Jobs.until(() -> "普通红包".equals(((TextView) home.findViewById(com.obrinor.njcitizencard.R.id.tv_normal_title)).getText().toString()));
		assertEquals("公交红包", ((TextView) home.findViewById(com.obrinor.njcitizencard.R.id.tv_bus_title)).getText().toString());
		home.findViewById(com.obrinor.njcitizencard.R.id.layout_normal).performClick();
		final RedpacketSelectReceiverActivity select = Jobs.follow(home);
		select.findViewById(com.obrinor.njcitizencard.R.id.yt_btn_account_tansfer_next).performClick();
		// Next with no receiver entered is refused locally.
		assertEquals("请输入对方账户", Jobs.toast());
		((EditText) select.findViewById(com.obrinor.njcitizencard.R.id.redpacket_tranfer_account)).setText(friend.mobile);
		select.findViewById(com.obrinor.njcitizencard.R.id.yt_btn_account_tansfer_next).performClick();
		Intent[] next = new Intent[1];
		// The intent to the confirm screen is captured so that screen can be built with its
		// extras.
		Jobs.until(() -> (next[0] = Jobs.started(select)) != null);
		assertEquals(RedpacketDetailConfirmActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("普通红包", ((Redpacket) next[0].getSerializableExtra("redpacket")).redPacketName);
		RedpacketDetailConfirmActivity confirm = Robolectric.buildActivity(RedpacketDetailConfirmActivity.class, next[0]).setup().get();
		((EditText) confirm.findViewById(com.obrinor.njcitizencard.R.id.et_redpacket_custom_money)).setText("8.88");
		((EditText) confirm.findViewById(com.obrinor.njcitizencard.R.id.et_redpacket_bless)).setText("新年快乐");
		confirm.findViewById(com.obrinor.njcitizencard.R.id.btn_redpacket_send).performClick();
		// The pay password dialog appears as a DialogFragment tagged "dialog", and its PassGuard
		// field gets the plain pay password.
		Jobs.until(() -> confirm.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		((EditText) ((DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
				.findViewById(com.obrinor.njcitizencard.R.id.yt_passguardedit)).setText(sender.payPwd);
		RedpacketSendResultActivity sent = Jobs.follow(confirm);
		// 10000 - 888 = 9112 hundredths, shown as 91.12.
		assertEquals("您的账户余额为¥91.12", ((TextView) sent.findViewById(com.obrinor.njcitizencard.R.id.tv_result_text_yue)).getText().toString());

		// The login switches to the friend and the prefs main card to the friend's card. main()
		// then provides the host that the query and the open dialog need.
		Members.loggedIn(app, friend);
		prefMainCard("3201000000010002");
		MainActivity host = main();
		RedpacketOpenDialog open = new RedpacketOpenDialog(host);
		RedReceive[] received = new RedReceive[1];
		open.setOnRedpacketOpenSuccessListener(r -> received[0] = r);
		// The success callback shows the open dialog with the packet id and the sender name. fail
		// is empty, so a failed query leaves the dialog unshown and the wait below unmet.
		RequestHandler.queryUnReceiveRedpacket(host, false, new RequestHandler.RequestCallback<RedpacketInfo>() {
			@Override
			public void success(RedpacketInfo info) {
				open.show(info.id, info.sendName);
			}

			@Override
			public void fail(String msg) {
			}
		});
		Jobs.until(open::isShowing);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("来自  钱一", ((TextView) shown.findViewById(com.obrinor.njcitizencard.R.id.tv_redpacket_from_name)).getText().toString());
		shown.findViewById(com.obrinor.njcitizencard.R.id.btn_redpacket_open).performClick();
		Jobs.until(() -> received[0] != null);
		assertEquals("8.88", received[0].transamt);
		// The friend's account is credited with 888 hundredths, the 8.88 sent.
		assertEquals(888, PlatformCards.zhAccount(server.state, friend.memberCode).balance);
		RedpacketMineActivity mine = Jobs.open(RedpacketMineActivity.class, null);
		// The received count must show "1" once the list loads.
		Jobs.until(() -> "1".equals(((TextView) mine.findViewById(com.obrinor.njcitizencard.R.id.tv_redpacket_num)).getText().toString()));
		assertEquals("8.88", ((TextView) mine.findViewById(com.obrinor.njcitizencard.R.id.tv_redpacket_yue)).getText().toString());
		RedpacketFamiliarActivity known = Jobs.open(RedpacketFamiliarActivity.class, null);
		ListView people = (ListView) known.findViewById(com.obrinor.njcitizencard.R.id.yt_lv_redpacket);
		// Exactly one known person, the sender, matched by mobile.
		Jobs.until(() -> people.getAdapter().getCount() == 1);
		assertEquals(sender.mobile, ((RedFamiliar) people.getAdapter().getItem(0)).mobile);
	}

	/**
	 * The first wristband module: two bands bound as its search screen binds one once it has read the band's
	 * card (50057; its scan finds none here); the home shows the current one (50060); the devices screen makes the
	 * other current (50059) and unbinds it (50058); a recharge booked on the recharge screen (10644, after the band's
	 * balance read) shows there as pending (10647) and among the month's records (10648).
	 */
	@Test
	public void firstWristbandModuleBindsSwitchesAndRecharges() throws Exception {
		StandInServer server = Jobs.fresh();
		Application app = RuntimeEnvironment.getApplication();
		State.Member member = Members.loggedIn(app,
				Members.realNamed(Members.member(server, "bander11", "13900000011", "abc12345"), "冯三", "320102199001011111", "111111"));
		mainCard(server, member, "3201000000011001");
		State.Account account = PlatformCards.zhAccount(server.state, member.memberCode);
		account.balance = 10000;
		// The wristband service is created and started before its binder is registered, so screens
		// binding to it connect to this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WristbandConnectService.class),
				Robolectric.buildService(WristbandConnectService.class).create().startCommand(0, 1).get().onBind(new Intent(app, WristbandConnectService.class)));
		// The band list is static, so bands left from earlier tests are cleared.
		WristbandEngine.getWristbandInfos().clear();
		// This screen serves only as the context for the back service that binds the bands.
		YTWristbandDevicesActivity none = Jobs.open(YTWristbandDevicesActivity.class, null);
		for (String card : new String[]{"3101000000000006", "3101000000000002"}) {
			NJCitizenWristbandInfo band = new NJCitizenWristbandInfo();
			band.setDeviceId(card);
			band.setDeviceName("智汇手环");
			// The last digit of the MAC is the card number's last character, so the two bands get
			// ...:06 and ...:02.
			band.setDeviceMac("C8:0F:10:00:00:0" + card.charAt(15));
			band.setDeviceModel("TEST-V1.0");
			band.setBelong("1");
			band.setAimaliascode(card);
			DriverManager.getInstance().getDriver().getWristbandBackService(none).bindWristband(band, null);
			// Waits until the server lists the band just bound first, before the next band is
			// bound.
			Jobs.until(() -> PlatformOld.wristbands(server.state, member.memberCode).toString().startsWith("[{deviceId=" + card));
		}
		YTWristbandHomeActivity home = Jobs.open(YTWristbandHomeActivity.class, null);
		final AllListView devices = (AllListView) home.findViewById(com.obrinor.wristband.R.id.yt_wristband_mydevices_list);
		Jobs.until(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 1);
		// The band bound last, ...:02, is the current one.
		assertEquals("C8:0F:10:00:00:02", WristbandEngine.getWristbandInfos().get(0).getDeviceMac());

		YTWristbandDevicesActivity screen = Jobs.open(YTWristbandDevicesActivity.class, null);
		ListView others = (ListView) screen.findViewById(com.obrinor.wristband.R.id.yt_activity_wristband_devices_list);
		TextView current = (TextView) screen.findViewById(com.obrinor.wristband.R.id.yt_wristband_item_devices_num);
		// The first row of the other-bands list is the ...:06 band; confirming the dialog makes it
		// current.
		others.getAdapter().getView(0, null, others).findViewById(com.obrinor.wristband.R.id.yt_wristband_item_devices_btn_change).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.obrinor.wristband.R.id.yt_view_dialog_ok).performClick();
		Jobs.until(() -> "C8:0F:10:00:00:06".equals(current.getText().toString()));
		// Unbinding the current ...:06 band makes ...:02 current again and leaves one band on the
		// server.
		screen.findViewById(com.obrinor.wristband.R.id.yt_wristband_item_devices_btn_unbinding).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.obrinor.wristband.R.id.yt_view_dialog_ok).performClick();
		Jobs.until(() -> "C8:0F:10:00:00:02".equals(current.getText().toString()));
		assertEquals(1, PlatformOld.wristbands(server.state, member.memberCode).size());

		// the band's link as the card SDK makes it (the module's own scan finds none), for the balance read
		Wristband wristband = Wristband.load();
		SimulatedWristband.install(wristband);
		int[] linked = {-1};
		// The connect runs on a separate thread so this thread can keep polling. linked stays -1
		// until the call returns, and the wait expects 0.
		new Thread(() -> linked[0] = NanJingCardOperator.getInstance().connectBluetoothDevice(new DeviceInfo(null, wristband.name, wristband.address, null))).start();
		Jobs.until(() -> linked[0] == 0);
		YTRechargeHomeActivity shown = Jobs.open(YTRechargeHomeActivity.class, null);
		shown.findViewById(com.obrinor.wristband.R.id.yt_btn_recharge).performClick();
		// The first click opens the input dialog, whose amount text reads ¥50.00. The screen is
		// then closed and reopened for the booking itself.
		assertEquals("¥50.00", ((TextView) PaySteps.inputDialog(shown).findViewById(com.obrinor.njcitizencard.R.id.yt_id_account_tansfer_amount)).getText().toString());
		shown.finish();
		YTRechargeHomeActivity recharge = Jobs.open(YTRechargeHomeActivity.class, null);
		GridView grid = (GridView) recharge.findViewById(com.obrinor.wristband.R.id.yt_recharge_grid);
		int other = grid.getAdapter().getCount() - 1; // 其它金额, the last cell
		((CheckBox) grid.getAdapter().getView(other, null, grid).findViewWithTag(other)).setChecked(true);
		// A pasted "12.5." (a lone "." is cleared as typed) is refused with a toast, not a crash
		((EditText) recharge.findViewById(com.obrinor.wristband.R.id.yt_et_recharge_amount)).setText("12.5.");
		recharge.findViewById(com.obrinor.wristband.R.id.yt_btn_recharge).performClick();
		assertEquals("金额格式错误", Jobs.toast());
		// The refused amount keeps the screen open.
		assertFalse(recharge.isFinishing());
		((EditText) recharge.findViewById(com.obrinor.wristband.R.id.yt_et_recharge_amount)).setText("30");
		recharge.findViewById(com.obrinor.wristband.R.id.yt_btn_recharge).performClick();
		PaySteps.dialogPassword(recharge, member.payPwd);
		// After the pay password the screen starts its next activity: 10000 - 3000 = 7000
		// hundredths left.
		Jobs.until(() -> Jobs.started(recharge) != null);
		assertEquals(7000, account.balance);
		// Reopening the recharge screen shows the pending booking in a dialog, whose content view
		// holds the text in its first child.
		Jobs.open(YTRechargeHomeActivity.class, null);
		String[] pending = new String[1];
		Jobs.until(() -> {
			ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.obrinor.wristband.R.id.yt_view_dialog_content);
			return content != null && (pending[0] = ((TextView) content.getChildAt(0)).getText().toString()).startsWith("您的手环");
		});
		assertEquals("您的手环（3101000000000002）有30.00元的预约充值订单，请尽快完成充值。", pending[0]);
		// The record query gets TYPE 2 and both card codes of the current band.
		NJCitizenWristbandInfo band = NJCitizenWristbandInfo.create(WristbandEngine.getWristbandInfos().get(0));
		ConsumeQueryActivity records = Jobs.open(ConsumeQueryActivity.class, new Intent(app, ConsumeQueryActivity.class)
				.putExtra("TYPE", 2).putExtra("aimaliascode", band.getAimaliascode()).putExtra("aliascode", band.getAliascode()));
		ListView rows = ReflectionHelpers.getField(records, "mListView");
		Jobs.until(() -> rows.getAdapter().getCount() == 1);
		// The one record in the list must show the booked status.
		assertEquals("预约成功", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(com.obrinor.wristband.R.id.yt_item_query_status)).getText().toString());
	}

	/** The older transfer (accountTansfer, which nothing calls) pays by 10643 "00" and shows its done page. */
	@Test
	public void olderTransferShowsItsDonePage() throws Exception {
		StandInServer server = Jobs.fresh();
		Application app = RuntimeEnvironment.getApplication();
		State.Member payer = Members.loggedIn(app,
				Members.realNamed(Members.member(server, "payer17", "13900000017", "abc12345"), "周八", "320102199001011717", "111111"));
		State.Member payee = Members.realNamed(Members.member(server, "payee17", "13900000018", "abc12345"), "吴九", "320102199001011818", null);
		State.Account from = null, to = null;
		// Each member's account is picked by memberCode; if a member had several accounts, the
		// last one found is kept.
		for (State.Account a : server.state.accounts) {
			if (a.memberCode.equals(payer.memberCode)) {
				from = a;
			} else if (a.memberCode.equals(payee.memberCode)) {
				to = a;
			}
		}
		from.balance = 10000;
		mainCard(server, payer, "3201000000017001");
		// the card service that MainActivity runs, which the done step asks for the new balance
		Robolectric.buildService(CardService.class).create();

		// as AccountTansferActivity starts it, with 80016's answer for the payee
		Intent intent = new Intent(app, AccountTansferNextActivity.class);
		intent.putExtra("memberName", payee.realName);
		intent.putExtra("memberCode", payee.memberCode);
		intent.putExtra("mobile", payee.mobile);
		intent.putExtra("certId", payee.socialCode);
		intent.putExtra("nickName", payee.loginName);
		AccountTansferNextActivity next = Jobs.open(AccountTansferNextActivity.class, intent);
		PassGuardEdit field = new PassGuardEdit(next, null);
		// The field is keyed with the payer's token before the password is typed, which sets the
		// key its ciphertext is built with.
		field.setCipherKey(payer.token);
		field.setText("111111");
		// The private accountTansfer is called by reflection with the ciphertext and an amount of
		// 12.50.
		ReflectionHelpers.callInstanceMethod(next, "accountTansfer",
				ReflectionHelpers.ClassParameter.from(String.class, field.getAESCiphertext()),
				ReflectionHelpers.ClassParameter.from(String.class, "12.50"));
		AccountTansferDoneActivity done = Jobs.follow(next);
		assertEquals(to.accId, ((TextView) byName(done, "yt_account_tansfer_done_account")).getText().toString());
		assertEquals("12.50元", ((TextView) byName(done, "yt_account_tansfer_done_amount")).getText().toString());
		// 10000 - 1250 = 8750 hundredths, shown as 87.50元; the payee receives 1250.
		assertEquals("87.50元", ((TextView) byName(done, "yt_account_tansfer_done_yue")).getText().toString());
		assertEquals(8750, from.balance);
		assertEquals(1250, to.balance);
	}

	/** The local keypad takes six digits before it goes on to the recharge's done page. */
	@Test
	public void payPasswordKeypadNeedsSixDigitsThenGoesOn() throws Exception {
		Jobs.fresh();
		YTPayPswCheckActivity screen = Jobs.open(YTPayPswCheckActivity.class, null);
		View confirm = byName(screen, "pay_psw_confirm");
		// Pressed with no digits entered, confirm is refused with a toast.
		confirm.performClick();
		assertEquals("请输入完整6位密码", Jobs.toast());

		YTSafeKeyboard keyboard = (YTSafeKeyboard) byName(screen, "keyboard");
		GridView keys = null;
		// The keypad's keys are its GridView child; if there were several, the loop would keep the
		// last one.
		for (int i = 0; i < keyboard.getChildCount(); i++) {
			if (keyboard.getChildAt(i) instanceof GridView) {
				keys = (GridView) keyboard.getChildAt(i);
			}
		}
		// Taps the first six cells of the grid, one digit each, whatever keys they hold.
		for (int n = 0; n < 6; n++) {
			keys.performItemClick(keys.getAdapter().getView(n, null, keys), n, n);
		}
		// The sixth dot becomes visible once six digits are in.
		assertEquals(View.VISIBLE, byName(screen, "pay_psw6").getVisibility());
		confirm.performClick();
		// With six digits in, confirm starts the recharge's done page.
		Intent next = Jobs.started(screen);
		assertEquals(YTRechargeDoneActivity.class.getName(), next.getComponent().getClassName());
	}
}
