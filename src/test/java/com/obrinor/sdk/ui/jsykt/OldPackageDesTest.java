package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import stubs.server.State;
import stubs.server.WalletServer;
import stubs.wallet.HwTransitOpenService;

import static org.junit.Assert.assertEquals;

/**
 * The wallet's package agreement (JsyktPackageDesActivity), which nothing starts; opened with the
 * extras it reads (a recharge of the wallet card already on the phone), after NFC钱包 has logged in to the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPackageDesTest {

	private StandInServer server;
	private String cardNumber;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		State.Member member = Wallets.loggedIn(server);
		HwTransitOpenService wallet = Wallets.huaweiPhone();
		Wallets.started();
		Wallets.card(server, wallet, member, 2000);
		JsyktMainActivity main = Jobs.open(JsyktMainActivity.class, null);
		final TextView cardNo = main.findViewById(R.id.show_card_no);
		Jobs.until(() -> cardNo.getText().length() > 0);
		cardNumber = cardNo.getText().toString();
	}

	private JsyktPackageDesActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsyktPackageDesActivity.class);
		intent.putExtra("isFirstRecharge", false);
		intent.putExtra("cardNumber", cardNumber);
		intent.putExtra("payAmount", 5000);
		return Jobs.open(JsyktPackageDesActivity.class, intent);
	}

	/** Agreed, 去支付 places the card's recharge order (binder createOrder) and opens its payment. */
	@Test
	public void agreedPackagePlacesTheOrderAndOpensItsPayment() throws Exception {
		JsyktPackageDesActivity agreement = open();
		agreement.findViewById(R.id.iv_agree).performClick();
		agreement.findViewById(R.id.bt_goto_pay).performClick();
		JsyktCardPayActivity pay = Jobs.follow(agreement);
		WalletServer.Order order = Wallets.wallet(server).orders.get(1);
		assertEquals(order.mainOrderId, pay.getIntent().getStringExtra("key_open_card_order_id"));
		assertEquals(1, pay.getIntent().getIntExtra("KEY_OPERATE", -1));
		assertEquals("1", order.displayBizType);
		assertEquals(cardNumber, order.cardNumber);
		assertEquals(5000, order.payAmount);
	}

	/** Not agreed: 去支付 asks for the agreement and places no order. */
	@Test
	public void notAgreedAsksForTheAgreement() throws Exception {
		JsyktPackageDesActivity agreement = open();
		agreement.findViewById(R.id.bt_goto_pay).performClick();
		assertEquals("请同意协议", Jobs.toast());
		assertEquals(1, Wallets.wallet(server).orders.size());
	}
}
