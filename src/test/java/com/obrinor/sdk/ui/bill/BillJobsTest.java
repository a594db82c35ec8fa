package com.obrinor.sdk.ui.bill;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.home.HomeMember;
import com.obrinor.sdk.ui.home.YTHomeQueryActivity;
import com.obrinor.sdk.ui.recharge.YTRecordListActivity;
import com.obrinor.sdk.ui.recharge.YTRecordQueryActivity;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Payments;
import stubs.server.StandInServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;

/** BILL-01..06: an account's and a card's transactions by month. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {

	static final String CARD = "3101000000000001";
	static final String THIS_MONTH = DateTime.now().toString("yyyy-MM");
	static final String LAST_MONTH = DateTime.now().minusMonths(1).toString("yyyy-MM");

	private StandInServer server;
	private State.Member member;
	private State.Account account;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		member = HomeMember.signIn(server);
		HomeMember.bind(server, member, CARD);
		account = server.state.accounts.get(0);
		Payments.bill(server.state, account, 5000, "账户转入", LAST_MONTH + "-15 10:00:00");
		Payments.bill(server.state, account, -3000, "充值预约", THIS_MONTH + "-01 09:30:00");
		Payments.cardRecord(server.state, CARD, 3000, "钱包充值", THIS_MONTH + "-01 09:40:00");
	}

	/** 查询 → 账户明细 → the 智汇 account: this month's bills. */
	private YTBillListActivity accountBills() throws Exception {
		YTHomeQueryActivity query = Jobs.open(YTHomeQueryActivity.class, null);
		query.findViewById(R.id.yt_home_list_zhmx).performClick();
		AccountBillActivity accounts = Jobs.follow(query);
		final RecyclerView list = accounts.findViewById(R.id.rv_account_bill);
		wait(() -> list.getChildCount() > 0);
		list.getChildAt(0).performClick();
		YTBillListActivity bills = Jobs.follow(accounts);
		final ListView rows = bills.findViewById(R.id.yt_lv_bill);
		pullToRefresh(bills);
		wait(() -> rows.getAdapter().getCount() > 0);
		return bills;
	}

	private static String row(ListView rows, int i, int field) {
		return ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(field)).getText().toString();
	}

	@Test
	public void bill01ShowsTheAccountsBillsOfThisMonth() throws Exception {
		YTBillListActivity bills = accountBills();
		ListView rows = bills.findViewById(R.id.yt_lv_bill);
		assertEquals(THIS_MONTH, ((TextView) bills.findViewById(R.id.tv_date)).getText().toString());
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("充值预约", row(rows, 0, R.id.tv_bill_type));
		assertEquals("-30.00", row(rows, 0, R.id.tv_bill_money));
	}

	/** The month picker offers the last six months; a month asks for its first to its last day. */
	@Test
	public void aPickedMonthShowsThatMonthsBillsOnly() throws Exception {
		YTBillListActivity bills = accountBills();
		bills.dialogDate(DateTime.now().minusMonths(1).toString("yyyy年MM月"));
		final ListView rows = bills.findViewById(R.id.yt_lv_bill);
		Jobs.until(() -> rows.getAdapter().getCount() == 1 && "账户转入".equals(row(rows, 0, R.id.tv_bill_type)));
		assertEquals("+50.00", row(rows, 0, R.id.tv_bill_money));
		assertEquals(LAST_MONTH, ((TextView) bills.findViewById(R.id.tv_date)).getText().toString());
		java.util.List<?> months = org.robolectric.util.ReflectionHelpers.getField(bills, "timeList");
		assertEquals(6, months.size());
		assertEquals(DateTime.now().minusMonths(5).toString("yyyy年MM月"), months.get(0));
	}

	@Test
	public void bill02ShowsTheCardsTransactionsOfThisMonth() throws Exception {
		YTHomeQueryActivity query = Jobs.open(YTHomeQueryActivity.class, null);
		query.findViewById(R.id.yt_home_list_czjl).performClick();
		YTRecordListActivity cards = Jobs.follow(query);
		final ListView list = cards.findViewById(R.id.yt_lv_bill);
		wait(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		YTRecordQueryActivity records = Jobs.follow(cards);
		pullToRefresh(records);
		final ListView rows = records.findViewById(R.id.yt_lv_bill);
		wait(() -> rows.getAdapter().getCount() > 0);
		assertEquals(1, rows.getAdapter().getCount());
	}

	/** Jobs.until, telling the last toast when the app does not get there. */
	private static void wait(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// the lists start loading from View.post, run once the window is laid out (a frame later)
		org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		try {
			Jobs.until(condition);
		} catch (AssertionError e) {
			throw new AssertionError("timed out; last toast: " + Jobs.toast());
		}
	}

	/**
	 * The user pulls the list down (PullToRefreshLayout's refresh). The screens' own first load (autoRefresh from
	 * setUpDatas) does not arrive under Robolectric: see the report of issue 14.
	 */
	private static void pullToRefresh(android.app.Activity screen) {
		com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout layout = screen.findViewById(R.id.yt_refresh_bill_view);
		com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout.OnRefreshListener listener =
				org.robolectric.util.ReflectionHelpers.getField(layout, "listener");
		listener.onRefresh(layout);
	}
}
