/*
 * Taps a simulated citizen card on the app's NFC screens and checks the card's balance, the
 * server's account balance and what the screens show. Each test starts from setUp: a fresh server,
 * NFC hardware present and switched on, a signed-in member with `CARD` bound, 10000 in the first
 * account, and the cards loaded. The load tests share `payForTheTappedCard`, which goes from the
 * tap through payment. The writer screen then gets a second tap through `onNewIntent`, and that
 * tap writes the money to the card. Amounts are in fen: the card starts at 5000 (shown as
 * "50.00").
 */
package com.obrinor.sdk.ui.nfc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTSetPayPwdDialog;
import com.obrinor.sdk.ui.home.HomeMember;
import com.obrinor.sdk.ui.mine.YTCheckMsgAndFindPaypswActivity;
import com.obrinor.sdk.ui.mine.cardmaintain.YTMaintainActivtiy;
import com.obrinor.sdk.ui.mine.cardmaintain.YTMaintainDoneActivity;
import com.obrinor.sdk.ui.mine.cardmaintain.YTMaintainNfc;
import com.obrinor.sdk.ui.recharge.YTNfcCardQueryActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeInfoActivity;
import com.obrinor.sdk.ui.recharge.PaySteps;
import com.obrinor.sdk.ui.recharge.RechargeChooseAccActivity;
import com.obrinor.sdk.ui.recharge.WalletRechargeActivity;
import com.obrinor.sdk.ui.recharge.WalletTransferActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeDoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import stubs.card.CpuCard;
import stubs.card.NfcCards;
import stubs.card.ShadowCardIsoDep;
import stubs.server.StandInServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The simulated citizen card tapped on the NFC screens, with the card-key server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class NfcJobsTest {

	/**
	 * The card bound in setUp, holding 5000 fen before any load.
	 */
	static final String CARD = "3101000000000001";
	static final String EXPIRED = "3101000000000003"; // valid until 20200101 in card.json

	private StandInServer server;
	private State.Member member;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		NfcCards.reset();
		// NFC needs three separate settings: the hardware flag, the package-manager feature and
		// the enabled adapter.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
		// Granted before any screen opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		member = HomeMember.signIn(server);
		HomeMember.bind(server, member, CARD);
		// 10000 fen in the first account: 30 元 leaves 7000 and 19.99 元 leaves 8001.
		server.state.accounts.get(0).balance = 10000;
		PaySteps.cardsLoaded();
	}

	/** The card held to the phone: Android starts the screen that filters TECH_DISCOVERED with the tag. */
	static Intent tap(String number, Class<? extends Activity> screen) {
		// Retargets the tap intent from `NfcCards` at the given screen, so the test chooses which
		// screen receives it.
		return NfcCards.tap(NfcCards.card(number)).setClass(RuntimeEnvironment.getApplication(), screen);
	}

	@Test
	public void readsTheCardNumberBalanceAndRecords() throws Exception {
		server.state.cards.clear(); // a card the member has not bound: 80027 finds it by the zero-padded number it gives
		YTNfcScanActivity scan = Jobs.open(YTNfcScanActivity.class, tap(CARD, YTNfcScanActivity.class));
		YTRechargeInfoActivity info = Jobs.follow(scan);
		Jobs.until(() -> ((TextView) info.findViewById(R.id.yt_name)).getText().length() > 0);
		// The card's starting 5000 fen are shown as 50.00.
		assertEquals("50.00", ((TextView) info.findViewById(R.id.yt_balance)).getText().toString());
		assertEquals("*三", ((TextView) info.findViewById(R.id.yt_name)).getText().toString());
		info.findViewById(R.id.yt_query).performClick();
		YTNfcCardQueryActivity query = Jobs.follow(info);
		ListView list = query.findViewById(R.id.list);
		// The query screen lists four records for this card.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void loadsMoneyOntoTheCardPaidFromTheAccount() throws Exception {
		State.Account account = server.state.accounts.get(0);
		RechargeChooseAccActivity choose = payThirtyForTheTappedCard();
		YTNfcScanActivity writer = Jobs.follow(choose);
		// The account is debited at the pay-password step, before the card is tapped: 10000 − 3000
		// = 7000.
		assertEquals(7000, account.balance);
		// The tap reaches the screen that is already open through `onNewIntent`, and that is when
		// the money is written.
		writer.onNewIntent(NfcCards.tap(NfcCards.card(CARD)));
		YTRechargeDoneActivity done = Jobs.follow(writer);
		assertEquals("充值成功", ((TextView) done.findViewById(R.id.yt_recharge_done_status)).getText().toString());
		assertEquals("80.00", ((TextView) done.findViewById(R.id.yt_card_balance_value)).getText().toString());
		// 5000 + 3000 = 8000 on the card, matching the "80.00" shown.
		assertEquals(8000, ((CpuCard) NfcCards.card(CARD)).balance());
	}

	/** Loading with 分 in the amount: 19.99 元 loads 1999 分 (19.99 × 100 is 1998.99… as a double). */
	@Test
	public void loadsAnAmountWithCentsWhole() throws Exception {
		RechargeChooseAccActivity choose = payForTheTappedCard("19.99");
		YTNfcScanActivity writer = Jobs.follow(choose);
		// 10000 − 1999 = 8001. A value of 8002 would mean the cents had been truncated to 1998.
		assertEquals(8001, server.state.accounts.get(0).balance);
		writer.onNewIntent(NfcCards.tap(NfcCards.card(CARD)));
		Activity end = Jobs.follow(writer);
		// 5000 + 1999 = 6999 on the card.
		assertEquals(6999, ((CpuCard) NfcCards.card(CARD)).balance());
		assertEquals(YTRechargeDoneActivity.class, end.getClass());
		assertEquals("69.99", ((TextView) end.findViewById(R.id.yt_card_balance_value)).getText().toString());
	}

	/** A member without a pay password is asked to set one first; the question stays when the phone is turned. */
	@Test
	public void askedToSetAPayPasswordFirst() throws Exception {
		// "0" as the set-pay state makes the flow ask for a pay password first.
		YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).putSetpayState("0");
		YTNfcScanActivity scan = Jobs.open(YTNfcScanActivity.class, tap(CARD, YTNfcScanActivity.class));
		final Intent[] next = new Intent[1];
		// Assigning inside the lambda keeps the started intent. The info screen is then built with
		// a controller so that it can be recreated.
		Jobs.until(() -> (next[0] = Jobs.started(scan)) != null);
		ActivityController<YTRechargeInfoActivity> info = Robolectric.buildActivity(YTRechargeInfoActivity.class, next[0]).setup();
		Jobs.until(() -> ((TextView) info.get().findViewById(R.id.yt_name)).getText().length() > 0);
		info.get().findViewById(R.id.yt_to_account).performClick();
		Jobs.until(() -> info.get().getSupportFragmentManager().findFragmentByTag("paypwd") != null);
		// `recreate` stands in for turning the phone; the dialog must come back under the same
		// "paypwd" tag.
		info.recreate();
		assertTrue(info.get().getSupportFragmentManager().findFragmentByTag("paypwd") instanceof YTSetPayPwdDialog);
	}

	@Test
	public void movesCardMoneyIntoTheAccount() throws Exception {
		State.Account account = server.state.accounts.get(0);
		YTNfcScanActivity scan = Jobs.open(YTNfcScanActivity.class, tap(CARD, YTNfcScanActivity.class));
		YTRechargeInfoActivity info = Jobs.follow(scan);
		Jobs.until(() -> ((TextView) info.findViewById(R.id.yt_name)).getText().length() > 0);
		info.findViewById(R.id.yt_to_account).performClick();
		WalletTransferActivity transfer = Jobs.follow(info);
		((EditText) transfer.findViewById(R.id.yt_check_value)).setText("10");
		transfer.findViewById(R.id.yt_recharge_btn_r).performClick();
		// 忘记密码？ in the password dialog opens the pay-password reset
		PaySteps.inputDialog(transfer).findViewById(R.id.yt_forget).performClick();
		assertEquals(YTCheckMsgAndFindPaypswActivity.class.getName(), Jobs.started(transfer).getComponent().getClassName());
		PaySteps.dialogPassword(transfer, member.payPwd);
		YTNfcScanActivity writer = Jobs.follow(transfer);
		writer.onNewIntent(NfcCards.tap(NfcCards.card(CARD)));
		YTRechargeDoneActivity done = Jobs.follow(writer);
		assertEquals("钱包余额转账户成功", ((TextView) done.findViewById(R.id.yt_recharge_done_status)).getText().toString());
		assertEquals("40.00", ((TextView) done.findViewById(R.id.yt_card_balance_value)).getText().toString());
		// 5000 − 1000 = 4000 on the card and 10000 + 1000 = 11000 in the account.
		assertEquals(4000, ((CpuCard) NfcCards.card(CARD)).balance());
		assertEquals(11000, account.balance);
	}

	@Test
	public void repairsAnExpiredCardByTappingIt() throws Exception {
		YTMaintainActivtiy maintain = Jobs.open(YTMaintainActivtiy.class, null);
		ListView items = maintain.findViewById(R.id.yt_my_list);
		// Clicks the first maintenance item. The intent it starts is then run through a controller
		// so the tap can be delivered with `newIntent`.
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		Intent start = Jobs.started(maintain);
		org.robolectric.android.controller.ActivityController<YTMaintainNfc> controller =
				Robolectric.buildActivity(YTMaintainNfc.class, start).setup();
		controller.newIntent(NfcCards.tap(NfcCards.card(EXPIRED)));
		YTMaintainNfc nfc = controller.get();
		// the screen holds the result 5 s after the check began
		Jobs.until(() -> {
			// Each poll moves the main looper on by one second, so the five-second hold passes
			// within about five polls.
			org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			return nfc.isFinishing();
		});
		YTMaintainDoneActivity done = Jobs.follow(nfc);
		assertEquals("修复成功", ((TextView) done.findViewById(R.id.yt_recharge_done_status)).getText().toString());
		// The expired card holds 1200 fen.
		assertEquals("12.00", ((TextView) done.findViewById(R.id.yt_card_balance_value)).getText().toString());
		String validity = ((TextView) done.findViewById(R.id.yt_youxiaoqi)).getText().toString().replace("-", "");
		// Removing the dashes leaves fixed-width yyyyMMdd text, so comparing the strings compares
		// dates. The repaired validity must be after today.
		assertTrue(validity, validity.compareTo(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())) > 0);
	}

	@Test
	public void fillsInTheCardNumberFromATap() throws Exception {
		YTNfcReadCardActivity read = Robolectric.buildActivity(YTNfcReadCardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), YTNfcReadCardActivity.class)).setup().get();
		read.onNewIntent(NfcCards.tap(NfcCards.card(CARD)));
		Jobs.until(read::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(read).getResultCode());
		// `endsWith` is used rather than `equals` because the returned number may carry a prefix
		// before `CARD`.
		assertTrue(shadowOf(read).getResultIntent().getStringExtra(YTNfcReadCardActivity.EXTRA_NUMBER).endsWith(CARD));
	}

	@Test
	public void aCardThatIsNotACitizenCardIsNotRead() throws Exception {
		// A mock ISO-DEP tag whose id belongs to no simulated card, so nothing on it answers as a
		// citizen card.
		Intent tap = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
				.setClass(RuntimeEnvironment.getApplication(), YTNfcScanActivity.class)
				.putExtra(NfcAdapter.EXTRA_TAG, android.nfc.Tag.createMockTag(new byte[]{1, 2, 3, 4},
						new int[]{android.nfc.tech.TagTechnology.ISO_DEP}, new android.os.Bundle[]{new android.os.Bundle()}, 0L));
		YTNfcScanActivity scan = Jobs.open(YTNfcScanActivity.class, tap);
		Jobs.until(() -> "读取失败,请重新获取!".equals(Jobs.toast()));
		// After the failure toast, no next screen is started.
		assertTrue(Jobs.started(scan) == null);
	}

	/** The load's steps up to the pay password: the tapped card's 充值到卡 of 30 元, paid from the 智汇 account. */
	private RechargeChooseAccActivity payThirtyForTheTappedCard() throws Exception {
		return payForTheTappedCard("30");
	}

	/** The load's steps up to the pay password, with the amount typed in 元. */
	private RechargeChooseAccActivity payForTheTappedCard(String amount) throws Exception {
		YTNfcScanActivity scan = Jobs.open(YTNfcScanActivity.class, tap(CARD, YTNfcScanActivity.class));
		YTRechargeInfoActivity info = Jobs.follow(scan);
		Jobs.until(() -> ((TextView) info.findViewById(R.id.yt_name)).getText().length() > 0);
		info.findViewById(R.id.yt_to_card).performClick();
		WalletRechargeActivity wallet = Jobs.follow(info);
		((EditText) wallet.findViewById(R.id.yt_check_value)).setText(amount);
		wallet.findViewById(R.id.yt_recharge_btn_r).performClick();
		RechargeChooseAccActivity choose = Jobs.follow(wallet);
		// Pays from the first account; the pay password entered next is the member's own.
		PaySteps.payFromFirstAccount(choose);
		PaySteps.password(member.payPwd);
		return choose;
	}

	/** The card-key server refuses to load an order twice: the second tap ends on the fail page, the card unchanged. */
	@Test
	public void aUsedUpBookingIsNotLoadedAgain() throws Exception {
		RechargeChooseAccActivity choose = payThirtyForTheTappedCard();
		final Intent[] started = new Intent[1];
		// Keeps the writer intent that `choose` starts, so the same booking can be opened twice.
		Jobs.until(() -> (started[0] = Jobs.started(choose)) != null);
		Intent load = started[0];
		// The first tap uses up the booking. The second screen opened from the same intent gets
		// the refusal.
		YTNfcScanActivity first = Jobs.open(YTNfcScanActivity.class, load);
		first.onNewIntent(NfcCards.tap(NfcCards.card(CARD)));
		Jobs.follow(first);
		YTNfcScanActivity again = Jobs.open(YTNfcScanActivity.class, load);
		again.onNewIntent(NfcCards.tap(NfcCards.card(CARD)));
		Activity fail = Jobs.follow(again);
		assertEquals(com.obrinor.sdk.ui.recharge.YTRechargeFailActivity.class, fail.getClass());
		// Only the first load reached the card: 5000 + 3000 = 8000.
		assertEquals(8000, ((CpuCard) NfcCards.card(CARD)).balance());
	}
}
