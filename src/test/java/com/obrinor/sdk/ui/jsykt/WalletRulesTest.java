package com.obrinor.sdk.ui.jsykt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.lib.config.ConfigManager;
import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.server.StandInServer;
import stubs.server.State;
import stubs.server.WalletServer;
import stubs.wallet.HwTransitOpenService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the wallet jobs rest on, on the wallet's screens: what a failed open-card check shows, which order states
 * lead to pay, open or recharge, the amount list's default; and the harmless mistakes the screens check.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

	private StandInServer server;
	private State.Member member;
	private HwTransitOpenService wallet;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		member = Wallets.loggedIn(server);
		wallet = Wallets.huaweiPhone();
		Wallets.started();
	}

	/** A session with the wallet server, as JsyktMainActivity's login leaves it. */
	private void walletSession() throws Exception {
		final JsyktMainActivity main = Jobs.open(JsyktMainActivity.class, null);
		Jobs.until(() -> main.isFinishing() || ((TextView) main.findViewById(R.id.show_card_no)).getText().length() > 0);
		// the screens it started (the intro when there is no card) are not this test's
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			continue;
		}
	}

	/** A phone that may not open a card (the wallet answers 1009): the intro shows the unsupported-phone dialog. */
	@Test
	public void failedOpenCardCheckShowsTheUnsupportedDialog() throws Exception {
		Wallets.card(server, wallet, member, 2000);
		walletSession();
		JsyktCardProductIntroduceActivity intro = Jobs.open(JsyktCardProductIntroduceActivity.class, null);
		intro.findViewById(R.id.jsykt_card_next_bt).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您的手机机型暂时\r\n不支持开通NFC钱包",
				((TextView) dialog.findViewById(R.id.jsykt_faq_dialog_content)).getText().toString());
		assertEquals(null, shadowOf(intro).getNextStartedActivity());
	}

	/**
	 * The order detail's action follows the order's state: 7 pay (an opening's pay screen with KEY_OPERATE 0; a
	 * recharge's with 1), 8 open, 20 recharge, 11 none.
	 */
	@Test
	public void orderStateChoosesPayOpenOrRecharge() throws Exception {
		walletSession();
		assertEquals("去付款 " + JsyktCardPayActivity.class.getName() + " 0",
				action(Wallets.order(server, member, "3", 10000, "7")));
		assertEquals("去开卡 " + JsyktOpeningActivity.class.getName() + " -1",
				action(Wallets.order(server, member, "3", 10000, "8")));
		assertEquals("去充值 " + JsyktRechargingActivity.class.getName() + " -1",
				action(Wallets.order(server, member, "1", 5000, "20")));
		assertEquals("交易成功", action(Wallets.order(server, member, "1", 5000, "11")));
	}

	/** The detail's status and the screen its button starts (with KEY_OPERATE), or only the status. */
	private String action(WalletServer.Order order) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsyktOrderDetailActivity.class);
		intent.putExtra("key_open_card_order_id", order.mainOrderId);
		final JsyktOrderDetailActivity detail = Jobs.open(JsyktOrderDetailActivity.class, intent);
		final TextView status = detail.findViewById(R.id.jsykt_order_detail_status);
		TextView button = detail.findViewById(R.id.jsykt_order_detail_pay_bt);
		Jobs.until(() -> ((TextView) detail.findViewById(R.id.jsykt_order_detail_order_no)).getText().toString()
				.equals(order.mainOrderId));
		if (!button.isShown()) {
			return status.getText().toString();
		}
		button.performClick();
		Intent next = Jobs.started(detail);
		return button.getText() + " " + next.getComponent().getClassName() + " " + next.getIntExtra("KEY_OPERATE", -1);
	}

	/**
	 * Paying an order that the server has already taken as paid (10001): the pay screen reads the order's state and,
	 * for an opening awaiting its card (8), says so and goes on to open the card.
	 */
	@Test
	public void payingAPaidOrderGoesOnToOpenTheCard() throws Exception {
		walletSession();
		WalletServer.Order order = Wallets.order(server, member, "3", 10000, "8");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsyktCardPayActivity.class);
		intent.putExtra("key_open_card_order_id", order.mainOrderId);
		intent.putExtra("key_open_card_real_pay_amount", "12000");
		intent.putExtra("KEY_OPERATE", 0);
		final JsyktCardPayActivity pay = Jobs.open(JsyktCardPayActivity.class, intent);
		Jobs.until(() -> pay.findViewById(R.id.jsykt_card_pay_confirm_bt).isShown());
		pay.findViewById(R.id.jsykt_card_pay_confirm_bt).performClick();
		final Intent[] next = new Intent[1];
		Jobs.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			next[0] = Jobs.started(pay);
			return next[0] != null;
		});
		assertEquals(JsyktOpeningActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("您已支付成功，无需再次支付！", Jobs.toast());
		assertEquals(order.tsmOrderId, next[0].getStringExtra("tsm_order_id"));
	}

	/**
	 * The amounts: the server's list with its default (100 元) chosen, the opening fee added for a first opening;
	 * when the server can't answer, the screen's own list with 100 元 chosen.
	 */
	@Test
	public void amountListDefault() throws Exception {
		walletSession();
		Intent first = new Intent(RuntimeEnvironment.getApplication(), JsyktCardRechargeActivity.class);
		first.putExtra("isFirstRecharge", true);
		JsyktCardRechargeActivity opening = Jobs.open(JsyktCardRechargeActivity.class, first);
		final TextView pay = opening.findViewById(R.id.jsykt_card_recharge_pay);
		Jobs.until(() -> pay.getText().toString().endsWith("元"));
		assertEquals("100.00元", ((TextView) opening.findViewById(R.id.jsykt_card_recharge_money)).getText().toString());
		assertEquals("20.00元", ((TextView) opening.findViewById(R.id.jsykt_card_recharge_service)).getText().toString());
		assertEquals("120.00元", pay.getText().toString());

		// a session the server doesn't know: it answers no list
		ConfigManager.getInstance().setSessionToken("JST-GONE");
		Intent recharge = new Intent(RuntimeEnvironment.getApplication(), JsyktCardRechargeActivity.class);
		recharge.putExtra("cardNumber", "3104000000000001");
		JsyktCardRechargeActivity own = Jobs.open(JsyktCardRechargeActivity.class, recharge);
		final TextView ownPay = own.findViewById(R.id.jsykt_card_recharge_pay);
		Jobs.until(() -> ownPay.getText().toString().endsWith("元"));
		assertEquals(4, ((GridView) own.findViewById(R.id.jsykt_card_recharge_gridview)).getAdapter().getCount());
		assertEquals("100.00元", ownPay.getText().toString());
		assertFalse(own.findViewById(R.id.jsykt_card_recharge_service_view).isShown());
	}

	/** Harmless mistake: the wallet on a phone that isn't a HUAWEI says the phone isn't supported. */
	@Test
	public void otherPhoneIsNotSupported() throws Exception {
		Wallets.otherPhone();
		JsyktMainActivity main = Jobs.open(JsyktMainActivity.class, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您的手机型号不支持开通",
				((TextView) dialog.findViewById(R.id.jsykt_phone_no_support_content)).getText().toString());
		assertTrue(Wallets.wallet(server).sessions.isEmpty());
	}

	/** Harmless mistake: 立即开通 with the agreement unticked. */
	@Test
	public void openWithoutAgreeing() throws Exception {
		walletSession();
		JsyktCardProductIntroduceActivity intro = Jobs.open(JsyktCardProductIntroduceActivity.class, null);
		intro.findViewById(R.id.iv_agree_introduce).performClick();
		intro.findViewById(R.id.jsykt_card_next_bt).performClick();
		assertEquals("请先同意协议", Jobs.toast());
		assertEquals(null, shadowOf(intro).getNextStartedActivity());
	}
}
