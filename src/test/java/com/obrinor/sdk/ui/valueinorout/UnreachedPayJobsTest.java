/*
 * Tests the bank-card payment paths for a member who has a card bound, a 智汇 account set to 10000
 * and the cards loaded. Orders are put straight into the server state through
 * UnreachedPayState.order, with a direction ("out" or "in") and an amount in hundredths. Each
 * screen is opened with its "orderid" and "price" extras, waits until the bound card's tail is
 * shown, takes a tap on next and the pay password in the "inputDialog" dialog. The tests then
 * check the result screen's extras, the order status and the balance.
 */
package com.obrinor.sdk.ui.valueinorout;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.home.HomeMember;
import com.obrinor.sdk.ui.recharge.PaySteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PayState;
import stubs.server.PlatformCards;
import stubs.server.StandInServer;
import stubs.server.State;
import stubs.server.UnreachedPayState;

import static org.junit.Assert.assertEquals;

/**
 * Unreached: redeeming 智汇 money to a bound bank card (the redeem screen opened as YTValueInOrOutActivity
 * starts it after 11033, with its "orderid" and "price" extras), paying a top-up order by bank card (the same extras),
 * and the 我的银行卡 screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachedPayJobsTest {

	private StandInServer server;
	private State.Member member;
	private State.Account main;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		member = HomeMember.signIn(server);
		HomeMember.bind(server, member, "3101000000000001");
		// The account is found by member code, not by its place in the list.
		main = PlatformCards.zhAccount(server.state, member.memberCode);
		main.balance = 10000;
		PaySteps.cardsLoaded();
	}

	private YTValueOutActivity redeem(PayState.Order order) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YTValueOutActivity.class);
		intent.putExtra("orderid", order.id);
		// The price extra is a separate string, kept equal to the order's 2000 hundredths by hand.
		intent.putExtra("price", "20");
		return Jobs.open(YTValueOutActivity.class, intent);
	}

	@Test
	public void redeemsToTheBoundBankCard() throws Exception {
		UnreachedPayState.bankCard(server.state, member, "6222000011112222", "工商银行");
		PayState.Order order = UnreachedPayState.order(server.state, "out", member.memberCode, 2000);
		final YTValueOutActivity screen = redeem(order);
		final TextView card = screen.findViewById(R.id.yt_card_num);
		// 2222 are the last four digits of 6222000011112222; once they show, the bound card has
		// loaded.
		Jobs.until(() -> "(尾号2222)".equals(card.getText().toString()));
		screen.findViewById(R.id.yt_value_next).performClick();
		PaySteps.dialogPassword(screen, member.payPwd);
		YTValueInOrOutResultActivity result = Jobs.follow(screen);
		// In these tests type 2 marks a redeem and type 1 a top-up.
		assertEquals(2, result.getIntent().getIntExtra("type", 0));
		assertEquals("20.00", result.getIntent().getStringExtra("value"));
		// The status becomes "2" once paid; an order left unpaid stays "0", as in
		// withoutABoundBankCardIsRefused.
		assertEquals("2", order.status);
		// 10000 − 2000 = 8000.
		assertEquals(8000, main.balance);
	}

	/** The redeem screen shows the 智汇 account's balance and orders an amount within it. */
	@Test
	public void redeemScreenOrdersWithinTheBalance() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YTValueInOrOutActivity.class);
		intent.putExtra("type", YTValueInOrOutActivity.OUT);
		YTValueInOrOutActivity screen = Jobs.open(YTValueInOrOutActivity.class, intent);
		// The balance of 10000 hundredths is shown as "100".
		assertEquals("100", ((TextView) screen.findViewById(R.id.yt_balance)).getText().toString());
		((EditText) screen.findViewById(R.id.yt_value_money)).setText("20");
		((CheckBox) screen.findViewById(R.id.yt_value_redbag_agreement_checkbox)).setChecked(true);
		screen.findViewById(R.id.yt_value_next).performClick();
		YTValueOutActivity next = Jobs.follow(screen);
		// The amount is passed on as the string that was typed, not reformatted.
		assertEquals("20", next.getIntent().getStringExtra("price"));
	}

	@Test
	public void withoutABoundBankCardIsRefused() throws Exception {
		PayState.Order order = UnreachedPayState.order(server.state, "out", member.memberCode, 2000);
		final YTValueOutActivity screen = redeem(order);
		// With no bank card the screen already refuses while loading; tapping next refuses again
		// and changes neither the order nor the balance.
		Jobs.until(() -> "没有绑定银行卡".equals(Jobs.toast()));
		screen.findViewById(R.id.yt_value_next).performClick();
		assertEquals("没有绑定银行卡", Jobs.toast());
		assertEquals("0", order.status);
		assertEquals(10000, main.balance);
	}

	@Test
	public void paysATopUpOrderByBankCard() throws Exception {
		UnreachedPayState.bankCard(server.state, member, "6222000011112222", "工商银行");
		PayState.Order order = UnreachedPayState.order(server.state, "in", member.memberCode, 3000);
		// as YTValueInOrOutActivity hands a new order on: its "orderid" and "price"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YTChooseBankCardActivity.class);
		intent.putExtra("orderid", order.id);
		intent.putExtra("price", "30");
		final YTChooseBankCardActivity screen = Jobs.open(YTChooseBankCardActivity.class, intent);
		final TextView card = screen.findViewById(R.id.yt_card_num);
		Jobs.until(() -> "(尾号2222)".equals(card.getText().toString()));
		screen.findViewById(R.id.yt_next).performClick();
		PaySteps.dialogPassword(screen, member.payPwd);
		YTValueInOrOutResultActivity result = Jobs.follow(screen);
		assertEquals(1, result.getIntent().getIntExtra("type", 0));
		assertEquals("30.00", result.getIntent().getStringExtra("value"));
		assertEquals("2", order.status);
		// A top-up adds: 10000 + 3000 = 13000.
		assertEquals(13000, main.balance);
	}

	@Test
	public void myBankCardsShowsTheUpgradeNotice() throws Exception {
		UnreachedPayState.bankCard(server.state, member, "6222000011112222", "工商银行");
		com.obrinor.sdk.ui.mine.YTMineBankCardsActivity screen = Jobs.open(com.obrinor.sdk.ui.mine.YTMineBankCardsActivity.class, null);
		assertEquals("该功能正在升级，暂时无法使用", Jobs.toast());
		Jobs.until(() -> true);
		android.widget.ListView list = screen.findViewById(R.id.yt_mine_bankcard);
		// Footer views are subtracted, so 0 means no card rows are shown although the server holds
		// one card.
		assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
		screen.findViewById(R.id.yt_id_add_card).performClick();
		assertEquals("该功能正在升级，暂时无法使用", Jobs.toast());
		// The card is still on the server; only the screen leaves it out.
		assertEquals(1, stubs.server.Payments.of(server.state).bankCards.get(member.memberCode).size());
	}
}
