/*
 * Drives recharge bookings through the real screens against the server state that Jobs.fresh()
 * returns. Every test starts with a signed-in member who has CARD bound, a first account holding
 * 10000 and the member's cards loaded into the prefs. book() opens the booking screen, types an
 * amount, follows on to account choice and confirms, which leaves the password sheet open for the
 * caller. orders() finishes a booking and opens the order list. Assertions check both the screen
 * texts and the server state (balance, invoices).
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.home.HomeMember;
import com.obrinor.sdk.ui.mine.YTMineChongzhiOrderActivity;
import com.obrinor.sdk.ui.mine.invoice.YTInvoiceDetailActivity;
import com.obrinor.sdk.ui.mine.invoice.YTMakeInvoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PayState;
import stubs.server.Payments;
import stubs.server.StandInServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Recharge bookings paid from the 智汇 account, the order list and its e-invoices. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

	static final String CARD = "3101000000000001";

	private StandInServer server;
	private State.Member member;
	private State.Account account;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		member = HomeMember.signIn(server);
		HomeMember.bind(server, member, CARD);
		// The tests read this object's balance after paying, so it must be the account that the
		// first row of the account list pays from.
		account = server.state.accounts.get(0);
		// Balances are in hundredths: 10000 is 100.00, so a booking of 30 takes away 3000.
		account.balance = 10000;
		// This must run after bind, or the prefs may still hold the lists from the login round,
		// from before the card was bound.
		PaySteps.cardsLoaded();
	}

	/** 充值预约 as the home channel sy1 opens it, with the amount typed and 充值预约 tapped. */
	private RechargeChooseAccActivity book(String amount) throws Exception {
		OrderRechargeActivity order = Jobs.open(OrderRechargeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderRechargeActivity.class));
		// Typing and tapping wait until the screen's load has filled yt_tv_recharge_num, so the
		// test does not race that load.
		Jobs.until(() -> ((EditText) order.findViewById(R.id.yt_tv_recharge_num)).getText().length() > 0);
		((EditText) order.findViewById(R.id.yt_check_value)).setText(amount);
		order.findViewById(R.id.yt_recharge_btn_r).performClick();
		RechargeChooseAccActivity choose = Jobs.follow(order);
		// Returns with the password sheet open; each caller types the right or the wrong password
		// itself.
		PaySteps.payFromFirstAccount(choose);
		return choose;
	}

	@Test
	public void booksARechargePaidFromTheAccount() throws Exception {
		RechargeChooseAccActivity choose = book("30");
		PaySteps.password(member.payPwd);
		YTRechargeDoneActivity done = Jobs.follow(choose);
		assertEquals("预约成功", ((TextView) done.findViewById(R.id.yt_recharge_done_status)).getText().toString());
		assertEquals("30.00", ((TextView) done.findViewById(R.id.yt_recharge_done_money)).getText().toString());
		// 10000 − 30.00 × 100 = 7000.
		assertEquals(7000, account.balance);
	}

	@Test
	public void aWrongPayPasswordIsRefused() throws Exception {
		book("30");
		PaySteps.password("000000");
		Jobs.until(() -> "支付密码错误".equals(Jobs.toast()));
		// The refused password leaves the balance at the 10000 set in setUp.
		assertEquals(10000, account.balance);
	}

	@Test
	public void anEmptyAmountIsRefused() throws Exception {
		OrderRechargeActivity order = Jobs.open(OrderRechargeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderRechargeActivity.class));
		Jobs.until(() -> ((EditText) order.findViewById(R.id.yt_tv_recharge_num)).getText().length() > 0);
		((EditText) order.findViewById(R.id.yt_check_value)).setText("");
		order.findViewById(R.id.yt_recharge_btn_r).performClick();
		assertEquals("金额不能为空", Jobs.toast());
		// started() returning null means no next screen was launched.
		assertNull(Jobs.started(order));
	}

	/** 其他金额 with only "." typed: refused as a malformed amount, the screen stays (it crashed). */
	@Test
	public void aLoneDecimalPointIsRefused() throws Exception {
		OrderRechargeActivity order = Jobs.open(OrderRechargeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderRechargeActivity.class));
		Jobs.until(() -> ((EditText) order.findViewById(R.id.yt_tv_recharge_num)).getText().length() > 0);
		GridView grid = order.findViewById(R.id.yt_grid);
		grid.getAdapter().getView(5, null, grid).findViewById(R.id.yt_check).performClick(); // 其他金额
		final EditText value = order.findViewById(R.id.yt_check_value);
		Jobs.until(() -> value.getKeyListener() != null); // the field now takes typing
		value.setText(".");
		order.findViewById(R.id.yt_recharge_btn_r).performClick();
		assertEquals("金额格式不正确", Jobs.toast());
		assertNull(Jobs.started(order));
	}

	/** 我的充值预约订单 (tab 4) with the booking made, once its list has come. */
	private YTMineChongzhiOrderActivity orders() throws Exception {
		RechargeChooseAccActivity choose = book("30");
		PaySteps.password(member.payPwd);
		// Waits only until the next screen has started, which is after the booking answer, so the
		// order list that opens next has a booking to load.
		Jobs.until(() -> Jobs.started(choose) != null); // the booked page
		YTMineChongzhiOrderActivity orders = Jobs.open(YTMineChongzhiOrderActivity.class, null);
		final ListView list = orders.findViewById(R.id.yt_mine_order_list);
		Jobs.until(() -> list.getAdapter().getCount() > 0);
		return orders;
	}

	/** The order's row as the list shows it. */
	private static View row(YTMineChongzhiOrderActivity orders) {
		ListView list = orders.findViewById(R.id.yt_mine_order_list);
		// Builds the row for position 0 straight from the adapter, so the check does not depend on
		// the list's layout.
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void listsMyBookingsWithTheirInvoiceState() throws Exception {
		View row = row(orders());
		// With no invoice issued yet, the row offers 开具电子发票; after one is issued it shows 下载电子发票.
		assertEquals("开具电子发票", ((TextView) row.findViewById(R.id.yt_mine_chongzhi_order_invoice_status)).getText().toString());
	}

	@Test
	public void issuesAnInvoiceForABooking() throws Exception {
		YTMineChongzhiOrderActivity orders = orders();
		row(orders).findViewById(R.id.yt_mine_chongzhi_order_invoice_status).performClick();
		YTMakeInvoiceActivity make = Jobs.follow(orders);
		// The name is filled in beforehand from the member that HomeMember.signIn set up.
		assertEquals("张三", ((TextView) make.findViewById(R.id.invoice_name_value)).getText().toString());
		make.findViewById(R.id.btn_make_invoice).performClick();
		YTInvoiceDetailActivity detail = Jobs.follow(make);
		Jobs.until(() -> ((TextView) detail.findViewById(R.id.invoice_money_value)).getText().length() > 0);
		assertEquals("张三", ((TextView) detail.findViewById(R.id.invoice_name_value)).getText().toString());
		PayState ps = Payments.of(server.state);
		assertEquals(1, ps.invoices.size());
		// The server holds exactly one invoice, made out to the member's certificate id.
		assertEquals(HomeMember.CERT_ID, ps.invoices.values().iterator().next().idNo);
	}

	@Test
	public void showsAnIssuedInvoice() throws Exception {
		YTMineChongzhiOrderActivity orders = orders();
		row(orders).findViewById(R.id.yt_mine_chongzhi_order_invoice_status).performClick();
		YTMakeInvoiceActivity make = Jobs.follow(orders);
		make.findViewById(R.id.btn_make_invoice).performClick();
		// Waits on the server state rather than on the detail screen, because this test does not
		// follow into that screen.
		Jobs.until(() -> Payments.of(server.state).invoices.size() == 1);
		// back on the list, the order now offers its invoice
		YTMineChongzhiOrderActivity again = Jobs.open(YTMineChongzhiOrderActivity.class, null);
		ListView list = again.findViewById(R.id.yt_mine_order_list);
		Jobs.until(() -> list.getAdapter().getCount() > 0);
		View row = row(again);
		assertEquals("下载电子发票", ((TextView) row.findViewById(R.id.yt_mine_chongzhi_order_invoice_status)).getText().toString());
		row.findViewById(R.id.yt_mine_chongzhi_order_invoice_status).performClick();
		YTInvoiceDetailActivity detail = Jobs.follow(again);
		Jobs.until(() -> ((TextView) detail.findViewById(R.id.invoice_money_value)).getText().length() > 0);
		assertEquals("身份证号码：", ((TextView) detail.findViewById(R.id.invoice_id_key)).getText().toString());
		assertEquals(HomeMember.CERT_ID, ((TextView) detail.findViewById(R.id.invoice_id_value)).getText().toString());
		// The 30 that was booked is shown with two decimals and the unit.
		assertEquals("30.00 元", ((TextView) detail.findViewById(R.id.invoice_money_value)).getText().toString());
	}
}
