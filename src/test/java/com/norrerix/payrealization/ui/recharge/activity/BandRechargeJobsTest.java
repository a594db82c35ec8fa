package com.norrerix.payrealization.ui.recharge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norrerix.payrealization.BandMember;
import com.norrerix.payrealization.R;
import com.norrerix.payrealization.ui.home.activity.HomeActivity;
import com.obrinor.njcitizencard.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.card.NfcCards;
import stubs.server.StandInServer;
import stubs.wristband.SimulatedWristband;
import stubs.wristband.Wristband;

/** Recharging the wristband card from the 智汇 account; its rules and the harmless mistake of no amount. */
@RunWith(RobolectricTestRunner.class)
public class BandRechargeJobsTest {

	private StandInServer server;
	private Wristband band;
	private Activity host;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		NfcCards.reset();
		band = Wristband.load();
		SimulatedWristband.install(band);
		BandMember.create(server, 50000);
		BandMember.bound(server, band, null);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Home, connected and read, then 充值: the screen has checked the recharge environment. */
	private RechargeSelectActivity rechargeScreen() throws Exception {
		RechargeSelectActivity select = openRecharge();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "充值环境校验成功！".equals(Jobs.toast());
			}
		});
		return select;
	}

	private RechargeSelectActivity rechargeScreenAfterHung() throws Exception {
		return openRecharge();
	}

	private RechargeSelectActivity openRecharge() throws Exception {
		BandMember.enter(host);
		final HomeActivity home = BandMember.follow(host);
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return band.address.equals(text(home, R.id.tv_mac_address));
			}
		});
		home.findViewById(R.id.iv_ordinary_right).performClick();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "更新成功".equals(Jobs.toast());
			}
		});
		home.findViewById(R.id.ll_recharge).performClick();
		return BandMember.follow(home);
	}

	/** Harmless mistake: 其他金额 left empty and submitted only says the amount is wrong. */
	@Test
	public void noAmount_submitSaysAmountWrong() throws Exception {
		RechargeSelectActivity select = rechargeScreen();
		select.findViewById(R.id.tv_money_other).performClick();
		select.findViewById(R.id.tv_submit).performClick();
		assertEquals("您输入的金额不正确", Jobs.toast());
	}

	/** The recharge up to the host app's order screen: 50 yuan, validated, handed to the app's payment. */
	@Test
	public void recharge() throws Exception {
		final RechargeSelectActivity select = rechargeScreen();
		select.findViewById(R.id.tv_money_50).performClick();
		select.findViewById(R.id.tv_submit).performClick();
		final Intent[] next = new Intent[1];
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent intent = Jobs.started(select);
				if (intent != null && intent.getComponent() != null) {
					next[0] = intent;
				}
				return next[0] != null;
			}
		});
		assertEquals("com.obrinor.sdk.ui.valueinorout.YTValueToOtherActivity", next[0].getComponent().getClassName());
		assertEquals("50", next[0].getStringExtra("amount_of_money"));
		assertEquals("4", next[0].getStringExtra("transferType"));

		// the host app's booking screen: its account list loaded (80020), the pay password entered
		final com.obrinor.sdk.ui.valueinorout.YTValueToOtherActivity pay = Robolectric.buildActivity(
				com.obrinor.sdk.ui.valueinorout.YTValueToOtherActivity.class, next[0]).setup().get();
		final android.support.v7.widget.RecyclerView accounts = pay.findViewById(com.obrinor.njcitizencard.R.id.rv_account_list);
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				accounts.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
						android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
				accounts.layout(0, 0, 1080, 1920);
				return !android.text.TextUtils.isEmpty(((com.obrinor.sdk.ui.valueinorout.adapter.AccountListOtherOrMineAdapter) accounts
						.getAdapter()).getChooseAccount());
			}
		});
		Object callback = org.robolectric.util.ReflectionHelpers.getField(pay, "mOnClickToTransferCallback");
		((com.obrinor.sdk.widget.pop.InputZhPayPwdPopWindow.OnClickToTransferCallback) callback)
				.onClickToTransfer("123456");
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pay.isFinishing();
			}
		});
		assertEquals(1024, org.robolectric.Shadows.shadowOf(pay).getResultCode());
		org.robolectric.Shadows.shadowOf(select).receiveResult(next[0], 1024, org.robolectric.Shadows.shadowOf(pay).getResultIntent());

		// the result screen loads the booked amount onto the wristband card (MAC1 → MAC2 → write → acceptance)
		final RechargeResultActivity result = BandMember.follow(select);
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result.findViewById(R.id.ll_recharge_success).getVisibility() == android.view.View.VISIBLE;
			}
		});
		assertEquals(8650 + 5000, ((stubs.card.CpuCard) NfcCards.card(band.card)).balance());
		stubs.server.State.Account account = server.state.accounts.get(0);
		assertEquals(50000 - 5000, account.balance);
		stubs.server.PayState.Order booking = server.state.more("pay", new stubs.server.PayState()).orders.get(0);
		assertEquals("00", booking.status); // accepted: the load is done
		assertEquals(5000, booking.amount);
		assertEquals("50.00", ((TextView) result.findViewById(R.id.tv_success_result_amount)).getText().toString());
	}

	/** A booking of the wristband's card whose MAC2 was issued but not yet confirmed (the order shows as hung). */
	private stubs.server.PayState.Order hungBooking() {
		stubs.server.PayState pay = server.state.more("pay", new stubs.server.PayState());
		stubs.server.PayState.Order booking = new stubs.server.PayState.Order();
		booking.id = "202612010800001001";
		booking.kind = "booking";
		booking.status = "1";
		booking.memberCode = BandMember.MEMBER;
		booking.card = band.card;
		booking.payAcc = BandMember.ACCOUNT;
		booking.amount = 2000;
		booking.created = System.currentTimeMillis();
		booking.time = "20261201080000";
		pay.orders.add(booking);
		stubs.server.PayState.CardSession session = new stubs.server.PayState.CardSession();
		session.seq = "9001";
		session.kind = "band";
		session.card = band.card;
		session.orderId = booking.id;
		session.amount = 2000;
		pay.sessions.put(session.seq, session);
		return booking;
	}

	/** What RechargeModel.saveWriteCardStatus leaves after the card write: its TAC + 9000, or "n/a" when it failed. */
	private static void writeRecord(String orderId, String tac) {
		com.norrerix.payrealization.data.database.WriteCardDB db =
				com.norrerix.payrealization.data.database.DBUtil.createWriteCard(orderId);
		db.orderId = orderId;
		db.tac = tac;
		db.writeCard = tac == null ? "n/a" : tac + "9000";
		db.saveTime = System.currentTimeMillis();
		db.saveOrUpdate();
	}

	/** Reversal branch: a hung order whose card write failed is reversed when 充值 opens; the booking stays to load. */
	@Test
	public void hungOrder_failedWriteIsReversed() throws Exception {
		final stubs.server.PayState.Order booking = hungBooking();
		final stubs.server.PayState pay = server.state.more("pay", new stubs.server.PayState());
		writeRecord(booking.id, null);
		rechargeScreenAfterHung();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pay.sessions.isEmpty();
			}
		});
		assertEquals("1", booking.status);
		assertEquals(8650, ((stubs.card.CpuCard) NfcCards.card(band.card)).balance());
	}

	/** Acceptance branch: a hung order whose card write succeeded (TAC saved) is accepted: the booking is done. */
	@Test
	public void hungOrder_succeededWriteIsAccepted() throws Exception {
		final stubs.server.PayState.Order booking = hungBooking();
		writeRecord(booking.id, "1A2B3C4D");
		rechargeScreenAfterHung();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "00".equals(booking.status);
			}
		});
	}

	/**
	 * Amount conversions: the screen adds the card balance (yuan, read in fen) and the amount and drops the fraction
	 * before comparing with 1000 yuan; the server compares in fen. 86.50 + 915 is refused on the phone; 86.50 + 914 =
	 * 1000.50 passes the phone and is refused by the server (4004), with the same message.
	 */
	@Test
	public void amountOverPurseLimitIsRefused() throws Exception {
		RechargeSelectActivity select = rechargeScreen();
		select.findViewById(R.id.tv_money_other).performClick();
		((EditText) select.findViewById(R.id.et_recharge_amount)).setText("915");
		select.findViewById(R.id.tv_submit).performClick();
		assertEquals("超过手环钱包最大充值限额", Jobs.toast());

		org.robolectric.shadows.ShadowToast.reset();
		((EditText) select.findViewById(R.id.et_recharge_amount)).setText("914");
		select.findViewById(R.id.tv_submit).performClick();
		Jobs.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "超过手环钱包最大充值限额".equals(Jobs.toast());
			}
		});
		assertTrue(server.state.more("pay", new stubs.server.PayState()).orders.isEmpty());
	}
}
