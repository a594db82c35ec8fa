package com.obrinor.sdk.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.home.HomeMember;
import com.obrinor.sdk.ui.recharge.PaySteps;
import com.obrinor.sdk.ui.recharge.YTRechargeActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeDoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PayState;
import stubs.server.StandInServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;

/**
 * The one-screen recharge (YTRechargeActivity), started as the old home tab's 充值预约 channel
 * starts it (a plain intent, so its "from" is 2: a recharge booking paid from the 智汇 account).
 */
@RunWith(RobolectricTestRunner.class)
public class OldRechargeScreenTest {

	private static final String CARD = "3101000000000001";

	private StandInServer server;
	private State.Member member;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		member = HomeMember.signIn(server);
		HomeMember.bind(server, member, CARD);
		// 100 yuan in the 智汇 account (8001), which 10644 pays from; 50 in the card's account, which 80011 gives as
		// the main card's accBalance (what this screen checks the amount against)
		for (State.Account account : server.state.accounts) {
			account.balance = "8001".equals(account.accType) ? 10000 : 5000;
		}
		PaySteps.cardsLoaded();
		Jobs.until(() -> {
			YTCardInfo main = YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).getMainCard();
			return main != null && "50.00".equals(main.getAccBalance());
		});
	}

	private State.Account zh() {
		for (State.Account account : server.state.accounts) {
			if ("8001".equals(account.accType)) {
				return account;
			}
		}
		return null;
	}

	private static YTRechargeActivity open() {
		return Jobs.open(YTRechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), YTRechargeActivity.class));
	}

	/** 充值预约 of 30 yuan onto the member's card, paid with the pay password: 10644 books it. */
	@Test
	public void booksARechargeOfTheCardFromTheAccount() throws Exception {
		YTRechargeActivity screen = open();
		assertEquals(CARD, ((EditText) screen.findViewById(R.id.yt_tv_recharge_num)).getText().toString());
		((EditText) screen.findViewById(R.id.yt_check_value)).setText("30");
		screen.findViewById(R.id.yt_recharge_btn_r).performClick();
		PaySteps.dialogPassword(screen, member.payPwd);
		YTRechargeDoneActivity done = Jobs.follow(screen);
		assertEquals("预约成功", Jobs.toast());
		assertEquals(1, done.getIntent().getIntExtra("REDONE", 0));
		assertEquals(7000, zh().balance);
		PayState.Order booked = server.state.more("pay", new PayState()).orders.get(0);
		assertEquals("booking", booked.kind);
		assertEquals(CARD, booked.card);
		assertEquals(3000, booked.amount);
	}

	/** No amount: the screen says so and asks nothing of the server. */
	@Test
	public void emptyAmountIsRefused() throws Exception {
		YTRechargeActivity screen = open();
		((EditText) screen.findViewById(R.id.yt_check_value)).setText("");
		screen.findViewById(R.id.yt_recharge_btn_r).performClick();
		assertEquals("金额不能为空", Jobs.toast());
	}

	/** More than the account holds: the screen offers 账户转入 instead. */
	@Test
	public void moreThanTheAccountHoldsOffersATopUp() throws Exception {
		YTRechargeActivity screen = open();
		((EditText) screen.findViewById(R.id.yt_check_value)).setText("80");
		assertEquals("智汇账户余额不足", Jobs.toast());
		screen.findViewById(R.id.yt_recharge_btn_r).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("很抱歉，智汇账户余额不足，请先进行转入", ((TextView) dialog.findViewById(R.id.yt_text)).getText().toString());
		assertEquals(0, server.state.more("pay", new PayState()).orders.size());
	}
}
