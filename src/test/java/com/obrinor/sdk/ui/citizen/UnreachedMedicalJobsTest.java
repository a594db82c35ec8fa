/*
 * Tests the medical one-account home and the screens its grid opens: query, top-up, transfer to
 * the main account, and opening an account. Before each test a member is signed in, CARD is bound,
 * and both the member's main account and the card's 8002 account get balance 10000. home() waits
 * for the main card in the prefs and opens the home with it under the "YTCardInfos" extra. tap()
 * clicks a grid item and follows the screen it starts. Tests that need an existing medical account
 * call medical() first, and the opening tests skip it so the card starts with none.
 */
package com.obrinor.sdk.ui.citizen;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.home.HomeMember;
import com.obrinor.sdk.ui.recharge.PaySteps;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import stubs.server.OldServerState;
import stubs.server.PayState;
import stubs.server.StandInServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Unreached: the medical one-account home opened as the card tabs open it (the member's A/B/C cards
 * as "YTCardInfos"), and the screens its grid starts with the extras it puts.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachedMedicalJobsTest {

	/**
	 * The same card as MedicalJobsTest.
	 */
	static final String CARD = MedicalJobsTest.CARD;

	private StandInServer server;
	private State.Member member;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		member = HomeMember.signIn(server);
		HomeMember.bind(server, member, CARD);
		// The main account's balance pays for top-ups and receives transfers.
		stubs.server.PlatformCards.zhAccount(server.state, member.memberCode).balance = 10000;
		// the card's own account (8002), whose balance the app shows as the main card's (YTCardInfo.accBalance)
		stubs.server.PlatformCards.account(server.state, member.memberCode, "8002", CARD).balance = 10000;
		PaySteps.cardsLoaded();
	}

	private PayState.Medical medical() {
		// Makes the card's medical record with password "111111" and balance 2000; the month
		// argument is the current month as yyyyMM, and the query test expects one row in the first
		// month shown and none in the month before.
		PayState.Medical medical = OldServerState.medical(server, CARD, "111111", 2000,
				new SimpleDateFormat("yyyyMM").format(new Date()));
		medical.memberCode = member.memberCode;
		return medical;
	}

	/** Whether the server holds a medical account of the card. */
	private boolean opened() {
		// Checks every medical record on the server, not only the ones that medical() made, so an
		// account the app opens is found too.
		for (PayState.Medical medical : stubs.server.Payments.of(server.state).medical.values()) {
			if (CARD.equals(medical.card)) {
				return true;
			}
		}
		return false;
	}

	/** As YTWisdomFragment2.startCitizenActivity: the member's cards of category 01, 02 and 05 (here its main card). */
	private YTMedicalAccountActivity home() throws Exception {
		// The main card comes into the prefs asynchronously, so this waits for it before building
		// the extra.
		Jobs.until(() -> YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).getMainCard() != null);
		ArrayList<YTCardInfo> cards = new ArrayList<>();
		cards.add(YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).getMainCard());
		// The main card here must be of category 01, one of the categories the home is given.
		assertEquals("01", cards.get(0).getCardCategory());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YTMedicalAccountActivity.class);
		intent.putExtra("YTCardInfos", cards);
		return Jobs.open(YTMedicalAccountActivity.class, intent);
	}

	/** Taps a grid item (0 查询, 1 充值, 2 转值, 3 开通) and opens the screen it starts. */
	private <T extends android.app.Activity> T tap(YTMedicalAccountActivity home, int item) throws Exception {
		GridView grid = home.findViewById(R.id.yt_medical_account_gridView);
		// No item view is passed; position and id are both the item index.
		grid.performItemClick(null, item, item);
		return Jobs.follow(home);
	}

	@Test
	public void showsTheCardAndTheGrid() throws Exception {
		YTMedicalAccountActivity home = home();
		GridView grid = home.findViewById(R.id.yt_medical_account_gridView);
		// The grid holds six items; only the first four are tapped in these tests.
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("查询", ((YTMedicalAccountActivity.YTItemMedical) grid.getAdapter().getItem(0)).getTitle());
		assertEquals("开通", ((YTMedicalAccountActivity.YTItemMedical) grid.getAdapter().getItem(3)).getTitle());
		// The card number is expected somewhere in the text.
		assertTrue(((TextView) home.findViewById(R.id.yt_medical_query_card)).getText().toString().contains(CARD));
	}

	@Test
	public void showsTheBalanceAndTheMonthsRecords() throws Exception {
		medical();
		final YTMedicalQueryActivity query = tap(home(), 0);
		final ListView list = query.findViewById(R.id.yt_lv_query_list);
		// Header and footer views are subtracted, so only data rows are counted; the wait ends at
		// exactly one row.
		Jobs.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		Object row = list.getAdapter().getItem(list.getHeaderViewsCount());
		// A balance of 2000 is shown as "20.00", in hundredths.
		assertEquals("20.00", ((YTMedicalQueryActivity.QueryTransaction) row).amt);
		assertEquals("充值", ((YTMedicalQueryActivity.QueryTransaction) row).type);
		// the month picker's last month, which has no records: its empty list, not this month's rows
		query.dialogDate(DateTime.now().minusMonths(1).toString("yyyy年MM月"));
		Jobs.until(() -> "没有更多啦~".equals(Jobs.toast()));
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void topsUpTheMedicalAccountFromTheMainAccount() throws Exception {
		PayState.Medical medical = medical();
		State.Account main = stubs.server.PlatformCards.zhAccount(server.state, member.memberCode);
		long before = main.balance;
		YTMedicalRechargeActivity screen = tap(home(), 1);
		assertEquals(CARD, ((EditText) screen.findViewById(R.id.yt_medical_recharge_card)).getText().toString());
		((EditText) screen.findViewById(R.id.yt_medical_recharge_amount)).setText("3");
		screen.findViewById(R.id.yt_medical_recharge_confirm).performClick();
		// The pay password dialog must be answered before the request goes out.
		PaySteps.dialogPassword(screen, member.payPwd);
		YTMedicalRechargeDoneActivity done = Jobs.follow(screen);
		assertEquals(1, done.getIntent().getIntExtra("tag", 0));
		// 2000 + 300 = 2300 on the medical account.
		assertEquals(2300, medical.balance);
		// The same 300 comes off the main account.
		assertEquals(before - 300, main.balance);
	}

	@Test
	public void anEmptyAmountIsRefused() throws Exception {
		medical();
		YTMedicalRechargeActivity screen = tap(home(), 1);
		screen.findViewById(R.id.yt_medical_recharge_confirm).performClick();
		assertEquals("请输入充值金额", Jobs.toast());
	}

	@Test
	public void movesMedicalMoneyToTheMainAccount() throws Exception {
		PayState.Medical medical = medical();
		State.Account main = stubs.server.PlatformCards.zhAccount(server.state, member.memberCode);
		long before = main.balance;
		MedicalRedemptionActivity screen = tap(home(), 2);
		// The amount available to transfer is the medical balance, 2000, shown as "20.00元".
		assertEquals("20.00元", ((TextView) screen.findViewById(R.id.medical_redemption_amount)).getText().toString());
		((EditText) screen.findViewById(R.id.medical_redemption_redemp)).setText("5");
		screen.findViewById(R.id.medical_redemption_btn).performClick();
		PaySteps.dialogPassword(screen, member.payPwd);
		MedicalRedemptionDoneActivity done = Jobs.follow(screen);
		assertEquals("5.00", done.getIntent().getStringExtra("transamt"));
		// 2000 - 500 = 1500.
		assertEquals(1500, medical.balance);
		// The 500 is added to the main account.
		assertEquals(before + 500, main.balance);
	}

	@Test
	public void anAmountAboveTheBalanceIsRefused() throws Exception {
		PayState.Medical medical = medical();
		MedicalRedemptionActivity screen = tap(home(), 2);
		((EditText) screen.findViewById(R.id.medical_redemption_redemp)).setText("30");
		screen.findViewById(R.id.medical_redemption_btn).performClick();
		assertEquals("转值金额已经超过可转值金额", Jobs.toast());
		// The balance is unchanged, so the refusal comes before any transfer.
		assertEquals(2000, medical.balance);
	}

	@Test
	public void opensTheMedicalAccount() throws Exception {
		// medical() is not called, so the card has no medical account yet.
		MedicalFuncOpenActivity open = tap(home(), 3);
		((EditText) open.findViewById(R.id.medical_func_open_paypwd)).setText(member.payPwd);
		open.findViewById(R.id.medical_func_open_btn).performClick();
		MedicalFuncOpenDoneActivity done = Jobs.follow(open);
		assertEquals(CARD, done.getIntent().getStringExtra("cardno"));
		// The record the app opened is now on the server.
		assertTrue(opened());
	}

	@Test
	public void anOpenAccountIsNotOpenedAgain() throws Exception {
		// The account exists already, so item 3 must not start the opening screen.
		medical();
		YTMedicalAccountActivity home = home();
		GridView grid = home.findViewById(R.id.yt_medical_account_gridView);
		// Clicked directly rather than through tap(), since no screen follows; only a toast is
		// waited for.
		grid.performItemClick(null, 3, 3);
		Jobs.until(() -> "该卡已经开通医疗一账通账户".equals(Jobs.toast()));
	}

	@Test
	public void aPayPasswordOfFewerThanSixDigitsIsRefused() throws Exception {
		MedicalFuncOpenActivity open = tap(home(), 3);
		((EditText) open.findViewById(R.id.medical_func_open_paypwd)).setText("1357");
		open.findViewById(R.id.medical_func_open_btn).performClick();
		assertEquals("支付密码为6位数字", Jobs.toast());
		// No account was opened on the server.
		assertFalse(opened());
	}
}
