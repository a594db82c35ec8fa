package com.obrinor.sdk.ui.bill;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrinor.njcitizencard.AppStart;
import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.Members;
import com.obrinor.sdk.ui.home.HomeMember;
import com.obrinor.sdk.ui.home.YTHomeQueryActivity;
import com.obrinor.sdk.ui.mine.YTMineSettingActivity;
import com.obrinor.sdk.ui.recharge.YTRecordListActivity;
import com.obrinor.sdk.ui.recharge.YTRecordQueryActivity;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Payments;
import stubs.server.StandInServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;

/** An account's and a card's transactions by month, total assets, loss reports. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {

	/**
	 * card() finds the card by matching this against State.Card.aliasCardNo; setUp binds it to the
	 * member.
	 */
	static final String CARD = "3101000000000001";
	/**
	 * Both month strings are fixed once, when the class loads, in the yyyy-MM form that tv_date
	 * shows; setUp appends a day and a time to them to build bill timestamps.
	 */
	static final String THIS_MONTH = DateTime.now().toString("yyyy-MM");
	static final String LAST_MONTH = DateTime.now().minusMonths(1).toString("yyyy-MM");

	/**
	 * JUnit creates a new instance for each test method, so these fields are set again by setUp
	 * before every test.
	 */
	private StandInServer server;
	private State.Member member;
	private State.Account account;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		member = HomeMember.signIn(server);
		HomeMember.bind(server, member, CARD);
		// The first account in the server's state; tests change its balance directly to control
		// what the screens display.
		account = server.state.accounts.get(0);
		// Amounts are in cents, as the assertions show: 5000 is displayed as "+50.00" and -3000 as
		// "-30.00".
		Payments.bill(server.state, account, 5000, "账户转入", LAST_MONTH + "-15 10:00:00");
		Payments.bill(server.state, account, -3000, "充值预约", THIS_MONTH + "-01 09:30:00");
		Payments.cardRecord(server.state, CARD, 3000, "钱包充值", THIS_MONTH + "-01 09:40:00");
	}

	/** 查询 → 账户明细 → the 智汇 account: this month's bills. */
	private YTBillListActivity accountBills() throws Exception {
		YTHomeQueryActivity query = Jobs.open(YTHomeQueryActivity.class, null);
		query.findViewById(R.id.yt_home_list_zhmx).performClick();
		// Jobs.follow returns the activity that query started when the row was clicked.
		AccountBillActivity accounts = Jobs.follow(query);
		final RecyclerView list = accounts.findViewById(R.id.rv_account_bill);
		wait(() -> list.getChildCount() > 0);
		// The first row is the 智汇 account.
		list.getChildAt(0).performClick();
		YTBillListActivity bills = Jobs.follow(accounts);
		final ListView rows = bills.findViewById(R.id.yt_lv_bill);
		wait(() -> rows.getAdapter().getCount() > 0);
		return bills;
	}

	/**
	 * Builds the row view from the adapter with no convertView, so it reads row i's bound data
	 * even if the list has not laid that row out.
	 */
	private static String row(ListView rows, int i, int field) {
		return ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(field)).getText().toString();
	}

	@Test
	public void showsTheAccountsBillsOfThisMonth() throws Exception {
		YTBillListActivity bills = accountBills();
		ListView rows = bills.findViewById(R.id.yt_lv_bill);
		assertEquals(THIS_MONTH, ((TextView) bills.findViewById(R.id.tv_date)).getText().toString());
		// Last month's 5000 credit is left out, so only this month's 充值预约 bill remains.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("充值预约", row(rows, 0, R.id.tv_bill_type));
		assertEquals("-30.00", row(rows, 0, R.id.tv_bill_money));
	}

	/** The month picker offers the last six months; a month asks for its first to its last day. */
	@Test
	public void aPickedMonthShowsThatMonthsBillsOnly() throws Exception {
		YTBillListActivity bills = accountBills();
		// The label must use the picker's yyyy年MM月 form.
		bills.dialogDate(DateTime.now().minusMonths(1).toString("yyyy年MM月"));
		final ListView rows = bills.findViewById(R.id.yt_lv_bill);
		// Both checks are needed because the old list also has exactly one row (充值预约); a count
		// check alone could pass before the reload finishes.
		Jobs.until(() -> rows.getAdapter().getCount() == 1 && "账户转入".equals(row(rows, 0, R.id.tv_bill_type)));
		assertEquals("+50.00", row(rows, 0, R.id.tv_bill_money));
		assertEquals(LAST_MONTH, ((TextView) bills.findViewById(R.id.tv_date)).getText().toString());
		// timeList is private, so it is read by reflection; its six months run oldest first, which
		// puts five months back at index 0.
		java.util.List<?> months = org.robolectric.util.ReflectionHelpers.getField(bills, "timeList");
		assertEquals(6, months.size());
		assertEquals(DateTime.now().minusMonths(5).toString("yyyy年MM月"), months.get(0));

		// then a month without bills: the list empties
		bills.dialogDate(DateTime.now().minusMonths(2).toString("yyyy年MM月"));
		// setUp creates no bills two months back, so the app reports 无交易记录 and empties the list.
		Jobs.until(() -> "无交易记录".equals(Jobs.toast()));
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(DateTime.now().minusMonths(2).toString("yyyy-MM"), ((TextView) bills.findViewById(R.id.tv_date)).getText().toString());
	}

	@Test
	public void showsTheCardsTransactionsOfThisMonth() throws Exception {
		YTHomeQueryActivity query = Jobs.open(YTHomeQueryActivity.class, null);
		query.findViewById(R.id.yt_home_list_czjl).performClick();
		YTRecordListActivity cards = Jobs.follow(query);
		final ListView list = cards.findViewById(R.id.yt_lv_bill);
		// The adapter is null until the first load, so it is checked before its count is read.
		wait(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Clicks position 0 with the view the adapter builds for it, which opens that card's
		// records.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		YTRecordQueryActivity records = Jobs.follow(cards);
		final ListView rows = records.findViewById(R.id.yt_lv_bill);
		wait(() -> rows.getAdapter().getCount() > 0);
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void showsTotalAssetsAndAnAccountsBills() throws Exception {
		// 12345 cents is displayed as 123.45; the sumCapital extra of "0.00" is not what tv_amount
		// shows, so this asserts that the total comes from the loaded accounts.
		account.balance = 12345;
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.obrinor.sdk.ui.wisdom.AccOverviewActivity.class).putExtra("sumCapital", "0.00");
		com.obrinor.sdk.ui.wisdom.AccOverviewActivity overview = Jobs.open(com.obrinor.sdk.ui.wisdom.AccOverviewActivity.class, intent);
		final RecyclerView accounts = overview.findViewById(R.id.rv_acc_list);
		wait(() -> accounts.getChildCount() > 0);
		assertEquals("123.45", ((TextView) overview.findViewById(R.id.tv_amount)).getText().toString());
		assertEquals("123.45元", ((TextView) accounts.getChildAt(0).findViewById(R.id.tv_acc_overview_balance)).getText().toString());
		accounts.getChildAt(0).performClick();
		com.obrinor.sdk.ui.wisdom.AccDetailActivity detail = Jobs.follow(overview);
		final ListView rows = detail.findViewById(R.id.yt_lv_bill);
		wait(() -> rows.getAdapter().getCount() > 0);
		// The detail list holds this month's bills only, so there is one row.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("充值预约", row(rows, 0, R.id.tv_bill_type));
	}

	// Tab 0 (YTWisdomFragment2): after a logout, the next member's eye toggle must not show the last one's total
	@Test
	public void theNextMemberIsNotShownTheLastMembersTotal() throws Exception {
		account.balance = 12345;
		Activity main = AppStart.run("0");
		final TextView total = main.findViewById(R.id.tv_assets);
		// The first member's total must be on screen before logging out, so the test can later
		// check that it is not shown again.
		wait(() -> "123.45".equals(total.getText().toString()));
		Activity set = Jobs.open(YTMineSettingActivity.class, null);
		set.findViewById(R.id.rl_loginout).performClick();
		Jobs.until(() -> ShadowDialog.getLatestDialog() != null);
		// Confirms the logout dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.yt_dialog_exit_sure).performClick();
		// The cleared member code in prefs is the signal that logout has completed.
		Jobs.until(() -> "".equals(YTUserInfoPref.getInstance(main).getMemberCode()));
		// The second member is created on the server and logged in straight through prefs; their
		// new account has no balance set, so their total is expected to be 0.00.
		Members.loggedIn(main, Members.realNamed(Members.member(server, "li0002", "13800000002", "abc12345"), "李四", "320102199202021234", "123456"));

		// back on tab 0, the eye tapped to hide and to show the total before 80020 has answered
		RadioGroup tabs = AppStart.find(main.getWindow().getDecorView(), RadioGroup.class);
		// Switching to tab 3 and back shows tab 0 again, now for the new member.
		tabs.getChildAt(3).performClick();
		tabs.getChildAt(0).performClick();
		// Two taps hide and then show the total, and both happen before the looper runs, so the
		// 80020 reply has not yet arrived.
		main.findViewById(R.id.iv_is_show_assets).performClick();
		main.findViewById(R.id.iv_is_show_assets).performClick();
		// The second member must see 0.00, not the 123.45 left over from the first.
		assertEquals("0.00", total.getText().toString());
		// Waits for the loading dialog to close so the request does not carry over into another
		// test.
		Jobs.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // and 80020 answers within this test
	}

	/** 挂失: identity (agreement accepted) → the person's cards → a 正常 card → its records → 确认挂失. */
	@Test
	public void reportsACardLost() throws Exception {
		// The type parameter of lossCard is inferred from this assignment; a 正常 card opens
		// ReportCardDetailActivity.
		com.obrinor.sdk.ui.reportloss.ReportCardDetailActivity detail = lossCard("正常");
		detail.findViewById(R.id.bt_submit_report).performClick();
		com.obrinor.sdk.ui.reportloss.SubmitReportActivity submit = Jobs.follow(detail);
		assertEquals("确认挂失", ((TextView) submit.findViewById(R.id.bt_submit_report)).getText().toString());
		submitWithSms(submit);
		com.obrinor.sdk.ui.reportloss.ReportCardListActivity list = Jobs.follow(submit);
		assertEquals("挂失成功", Jobs.toast());
		// The server's copy of the card now holds lossStatus "1".
		assertEquals("1", card().lossStatus);
		final RecyclerView cards = list.findViewById(R.id.rv_card_list);
		wait(() -> cards.getChildCount() > 0);
		// The list reloads and shows the new status.
		assertEquals("已挂失", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_card_status)).getText().toString());
	}

	/** 解挂: the same way to a 已挂失 card → 解除挂失 → 确认解挂 → the result page. */
	@Test
	public void cancelsALossReport() throws Exception {
		// Set before navigating, so that the card list shows 已挂失 and the card opens the
		// loss-detail screen instead.
		card().lossStatus = "1";
		com.obrinor.sdk.ui.reportloss.LossCardDetailActivity detail = lossCard("已挂失");
		detail.findViewById(R.id.bt_relieve_loss).performClick();
		com.obrinor.sdk.ui.reportloss.SubmitReportActivity submit = Jobs.follow(detail);
		assertEquals("确认解挂", ((TextView) submit.findViewById(R.id.bt_submit_report)).getText().toString());
		submitWithSms(submit);
		android.app.Activity result = Jobs.follow(submit);
		assertEquals(com.obrinor.sdk.ui.reportloss.RelieveLossResultActivity.class, result.getClass());
		assertEquals("解挂成功", Jobs.toast());
		// Cancelling the loss report resets the server status to "0".
		assertEquals("0", card().lossStatus);
	}

	@Test
	public void theLossAgreementMustBeAcceptedAndTheSmsCodeTyped() throws Exception {
		com.obrinor.sdk.ui.reportloss.ReportUserInfoActivity info = Jobs.open(com.obrinor.sdk.ui.reportloss.ReportUserInfoActivity.class, null);
		final TextView name = info.findViewById(R.id.tv_name_value);
		wait(() -> name.getText().length() > 0);
		// iv_agree was not tapped, so the next button must refuse with a toast.
		info.findViewById(R.id.bt_report_next).performClick();
		assertEquals("请仔细查看挂失协议并同意", Jobs.toast());
		// A null result means no activity was started.
		org.junit.Assert.assertNull(Jobs.started(info));

		com.obrinor.sdk.ui.reportloss.ReportCardDetailActivity detail = lossCard("正常");
		detail.findViewById(R.id.bt_submit_report).performClick();
		com.obrinor.sdk.ui.reportloss.SubmitReportActivity submit = Jobs.follow(detail);
		// Submitting without an SMS code must be rejected, and the card's status stays "0".
		submit.findViewById(R.id.bt_submit_report).performClick();
		assertEquals("请填写验证码", Jobs.toast());
		assertEquals("0", card().lossStatus);
	}

	/**
	 * A linear search over the server's cards; an AssertionError fails the test if CARD was never
	 * bound.
	 */
	private State.Card card() {
		for (State.Card c : server.state.cards) {
			if (CARD.equals(c.aliasCardNo)) {
				return c;
			}
		}
		throw new AssertionError("no card " + CARD);
	}

	/** 卡片挂失: the member's identity, the agreement accepted, then the card (in the state given) of the card list. */
	@SuppressWarnings("unchecked")
	private <T extends android.app.Activity> T lossCard(String status) throws Exception {
		com.obrinor.sdk.ui.reportloss.ReportUserInfoActivity info = Jobs.open(com.obrinor.sdk.ui.reportloss.ReportUserInfoActivity.class, null);
		final TextView name = info.findViewById(R.id.tv_name_value);
		wait(() -> name.getText().length() > 0);
		// The identity screen shows the member's certificate number from HomeMember.CERT_ID.
		assertEquals(HomeMember.CERT_ID, ((TextView) info.findViewById(R.id.tv_certid_num)).getText().toString());
		// Accepting the agreement is required; without it the next button only shows a toast, as
		// the agreement test checks.
		info.findViewById(R.id.iv_agree).performClick();
		info.findViewById(R.id.bt_report_next).performClick();
		com.obrinor.sdk.ui.reportloss.ReportCardListActivity list = Jobs.follow(info);
		final RecyclerView cards = list.findViewById(R.id.rv_card_list);
		wait(() -> cards.getChildCount() > 0);
		assertEquals(status, ((TextView) cards.getChildAt(0).findViewById(R.id.tv_card_status)).getText().toString());
		// The click goes to rl_item_layout inside the row rather than to the row view itself.
		cards.getChildAt(0).findViewById(R.id.rl_item_layout).performClick();
		// The cast is unchecked: if the caller asks for the wrong activity type, a
		// ClassCastException is raised at the caller's assignment.
		return (T) Jobs.follow(list);
	}

	/** 获取验证码 (the picture code typed into its dialog), the SMS code typed, then the submit button. */
	private void submitWithSms(android.app.Activity submit) throws Exception {
		// The same captcha and SMS steps as Members.smsCode, using this screen's ids and
		// HomeMember.MOBILE.
		submit.findViewById(R.id.pass_register_message_get).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The server records a captcha for the phone once the dialog has requested its picture.
		Jobs.until(() -> server.state.captchas.containsKey(HomeMember.MOBILE));
		((android.widget.EditText) dialog.findViewById(R.id.et_message)).setText(server.state.captchas.get(HomeMember.MOBILE));
		dialog.findViewById(R.id.yt_confirm).performClick();
		Jobs.until(() -> "短信验证码已发送".equals(Jobs.toast()));
		((android.widget.EditText) submit.findViewById(R.id.et_msg)).setText(server.state.smsCodes.get(HomeMember.MOBILE));
		// The SMS code is taken from the server's record of the last code sent to the phone.
		submit.findViewById(R.id.bt_submit_report).performClick();
		// Waits until the submit reply replaces the SMS-sent toast with a toast of its own.
		Jobs.until(() -> !"短信验证码已发送".equals(Jobs.toast()));
	}

	/** Jobs.until, telling the last toast when the app does not get there. */
	private static void wait(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// the lists start loading from View.post, run once the window is laid out (a frame later)
		org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		// Jobs.until signals a timeout with an AssertionError; that error is replaced by one that
		// carries the last toast.
		try {
			Jobs.until(condition);
		} catch (AssertionError e) {
			throw new AssertionError("timed out; last toast: " + Jobs.toast());
		}
	}
}
