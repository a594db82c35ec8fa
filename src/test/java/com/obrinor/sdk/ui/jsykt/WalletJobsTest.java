package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.lib.service.ServiceBinderHolder;
import com.obrinor.jsykt.justgo.lib.service.airIssue.AirIssueService;
import com.obrinor.jsykt.justgo.lib.service.jstissue.JstIssueService;
import com.obrinor.jsykt.justgo.storage.UserConfig;
import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandInServer;
import stubs.server.State;
import stubs.server.WalletServer;
import stubs.wallet.HwTransitOpenService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The NFC wallet's jobs on a HUAWEI phone with the wallet stand-in, against the wallet server. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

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

	/** NFC钱包 logs in to the wallet (78001) and shows the card's balance and number. */
	@Test
	public void logsInAndShowsTheCard() throws Exception {
		Wallets.card(server, wallet, member, 5000);
		final JsyktMainActivity main = Jobs.open(JsyktMainActivity.class, null);
		final TextView balance = main.findViewById(R.id.jsykt_card_wallet_balance);
		Jobs.until(() -> balance.getText().length() > 0);

		assertEquals("50.00元", balance.getText().toString());
		String cardNo = ((TextView) main.findViewById(R.id.show_card_no)).getText().toString();
		assertTrue(cardNo, cardNo.startsWith("3104"));
		String token = UserConfig.getInstance(main).getToken();
		assertEquals(member.memberCode, Wallets.wallet(server).sessions.get(token));
	}

	/**
	 * The app's start (AppStart) binds its air-issue service, which binds the phone wallet and reads its
	 * CPLC; the wallet's screen then opens (no card yet: the intro).
	 */
	@Test
	public void startBindsTheWalletService() throws Exception {
		HwTransitOpenService phone = Wallets.huaweiPhone(); // nothing bound yet
		com.obrinor.njcitizencard.AppStart.run("1");
		Jobs.until(() -> true);

		Object binder = ServiceBinderHolder.getInstance().getBinderFor(RuntimeEnvironment.getApplication());
		assertTrue(String.valueOf(binder), binder instanceof JstIssueService);
		AirIssueService service = ReflectionHelpers.getField(binder, "issueService");
		String cplc = service.getCplc2();
		assertTrue(cplc, cplc.length() > 0 && phone.queryCplc().contains("\"" + cplc + "\""));
		assertEquals(android.os.Build.MODEL, service.getDeviceInfo().getDeviceType());
		assertTrue(Jobs.follow(Jobs.open(JsyktMainActivity.class, null)) instanceof JsyktCardProductIntroduceActivity);
	}

	/**
	 * Without a card the wallet leads to the intro; 立即开通 checks the phone, the amount screen places an
	 * opening order (fee + default top-up), the pay screen pays it with Alipay, whose stand-in cancels: "取消支付" and
	 * the order stays 待支付. Once the server has it paid, paying again finds it paid and the opening screen issues the
	 * card in the wallet and loads the top-up.
	 */
	@Test
	public void opensACardAndPaysItsFee() throws Exception {
		JsyktMainActivity main = Jobs.open(JsyktMainActivity.class, null);
		JsyktCardProductIntroduceActivity intro = Jobs.follow(main);
		intro.findViewById(R.id.jsykt_card_next_bt).performClick();
		JsyktCardRechargeActivity amounts = Jobs.follow(intro);
		assertTrue(amounts.getIntent().getBooleanExtra("isFirstRecharge", false));
		final TextView pay = amounts.findViewById(R.id.jsykt_card_recharge_pay);
		Jobs.until(() -> pay.getText().toString().endsWith("元"));
		assertEquals("120.00元", pay.getText().toString());

		amounts.findViewById(R.id.jsykt_card_recharge_bt).performClick();
		final JsyktCardPayActivity payScreen = Jobs.follow(amounts);
		Jobs.until(() -> payScreen.findViewById(R.id.jsykt_card_pay_confirm_bt).isShown());
		assertEquals("¥120.00", ((TextView) payScreen.findViewById(R.id.jsykt_card_pay_money)).getText().toString());
		payScreen.findViewById(R.id.jsykt_card_pay_confirm_bt).performClick();
		Jobs.until(() -> "取消支付".equals(Jobs.toast()));

		WalletServer.Order order = Wallets.wallet(server).orders.get(0);
		assertEquals("3", order.displayBizType);
		assertEquals(10000, order.payAmount);
		assertEquals(2000, order.openAmount);
		assertEquals("7", order.status);
		assertEquals("支付宝", order.paymentName);

		order.status = "8"; // paid (待开卡)
		JsyktOpenCardResultActivity result = Jobs.follow(Jobs.<JsyktOpeningActivity>follow(paidAgain(payScreen)));
		assertEquals("开卡成功", ((TextView) result.findViewById(R.id.tv_show_result)).getText().toString());
		String card = wallet.queryTrafficCardInfo("t_yt_js_nj", 15);
		assertTrue(card, card.contains("\"balance\":\"100.00\""));
	}

	/**
	 * 充值 offers the amounts in yuan and places a recharge order of that card, paid with Alipay (cancelled,
	 * stays 待支付); once paid, paying again finds it paid and the recharging screen loads it and shows 充值成功.
	 */
	@Test
	public void rechargesTheCard() throws Exception {
		Wallets.card(server, wallet, member, 2000);
		// the member has seen the wallet's one-time upgrade notice before (which hides 充值 until upgraded)
		com.obrinor.sdk.pref.YTUserInfoPref.getInstance(RuntimeEnvironment.getApplication()).setHasShowDialogFlag();
		final JsyktMainActivity main = Jobs.open(JsyktMainActivity.class, null);
		final TextView cardNo = main.findViewById(R.id.show_card_no);
		Jobs.until(() -> cardNo.getText().length() > 0);
		main.findViewById(R.id.jsykt_card_wallet_recharge_layout).performClick();
		JsyktCardRechargeActivity amounts = Jobs.follow(main);
		final TextView pay = amounts.findViewById(R.id.jsykt_card_recharge_pay);
		Jobs.until(() -> pay.getText().toString().endsWith("元"));
		assertEquals("100.00元", pay.getText().toString());
		android.widget.GridView grid = amounts.findViewById(R.id.jsykt_card_recharge_gridview);
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			cells.append(texts(grid.getAdapter().getView(i, null, grid)));
		}
		assertEquals("20.00元|50.00元|100.00元|200.00元|", cells.toString());
		grid.performItemClick(null, 1, 1);
		assertEquals("50.00元", pay.getText().toString());

		amounts.findViewById(R.id.jsykt_card_recharge_bt).performClick();
		final JsyktCardPayActivity payScreen = Jobs.follow(amounts);
		Jobs.until(() -> payScreen.findViewById(R.id.jsykt_card_pay_confirm_bt).isShown());
		payScreen.findViewById(R.id.jsykt_card_pay_confirm_bt).performClick();
		Jobs.until(() -> "取消支付".equals(Jobs.toast()));
		WalletServer.Order order = Wallets.wallet(server).orders.get(1);
		assertEquals("1", order.displayBizType);
		assertEquals(cardNo.getText().toString(), order.cardNumber);
		assertEquals(5000, order.payAmount);
		assertEquals("7", order.status);

		order.status = "20"; // paid (待充值)
		JsyktOpenCardResultActivity result = Jobs.follow(Jobs.<JsyktRechargingActivity>follow(paidAgain(payScreen)));
		assertEquals("充值成功", ((TextView) result.findViewById(R.id.tv_show_result)).getText().toString());
		String card = wallet.queryTrafficCardInfo("t_yt_js_nj", 15);
		assertTrue(card, card.contains("\"balance\":\"70.00\""));
	}

	/** 订单 lists this month's orders; an unpaid opening order's detail offers 去付款, which resumes paying it. */
	@Test
	public void listsOrdersByMonthAndResumesOne() throws Exception {
		Wallets.card(server, wallet, member, 2000);
		WalletServer.Order unpaid = Wallets.order(server, member, "1", 5000, "7");
		final JsyktMainActivity main = Jobs.open(JsyktMainActivity.class, null);
		final TextView cardNo = main.findViewById(R.id.show_card_no);
		Jobs.until(() -> cardNo.getText().length() > 0);
		unpaid.cardNumber = cardNo.getText().toString();
		main.findViewById(R.id.jsykt_card_wallet_order_layout).performClick();
		final JsyktOrderListActivity list = Jobs.follow(main);
		final ListView rows = list.findViewById(R.id.jsykt_order_listview);
		Jobs.until(() -> rows.getAdapter().getCount() == 2);
		String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		assertEquals(month, ((TextView) list.findViewById(R.id.jsykt_order_list_date_textview)).getText().toString());

		rows.performItemClick(null, 0, 0);
		final JsyktOrderDetailActivity detail = Jobs.follow(list);
		final TextView action = detail.findViewById(R.id.jsykt_order_detail_pay_bt);
		Jobs.until(() -> action.isShown());
		assertEquals(unpaid.mainOrderId, ((TextView) detail.findViewById(R.id.jsykt_order_detail_order_no)).getText().toString());
		assertEquals("待支付", ((TextView) detail.findViewById(R.id.jsykt_order_detail_status)).getText().toString());
		assertEquals("去付款", action.getText().toString());
		action.performClick();
		Intent pay = Jobs.started(detail);
		assertEquals(JsyktCardPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid.mainOrderId, pay.getStringExtra("key_open_card_order_id"));
		assertEquals(1, pay.getIntExtra("KEY_OPERATE", -1));
	}

	/** 交易明细 lists the card's records as the wallet keeps them. */
	@Test
	public void showsTripRecords() throws Exception {
		Wallets.card(server, wallet, member, 2000);
		final JsyktMainActivity main = Jobs.open(JsyktMainActivity.class, null);
		final TextView cardNo = main.findViewById(R.id.show_card_no);
		Jobs.until(() -> cardNo.getText().length() > 0);
		main.findViewById(R.id.jsykt_card_wallet_record_layout).performClick();
		JsyktTradeListActivity trades = Jobs.follow(main);
		ListView rows = trades.findViewById(R.id.jsykt_trade_listview);
		assertEquals(1, rows.getAdapter().getCount());
		android.view.View row = rows.getAdapter().getView(0, null, rows);
		assertTrue(texts(row), texts(row).contains("20.00"));
	}

	/** No entry in the app: the air-issue binder's deleteCard, as a host would call it, removes the card. */
	@Test
	public void deletesTheCard() throws Exception {
		Wallets.card(server, wallet, member, 2000);
		com.obrinor.jsykt.justgo.lib.service.card.AbsHuaweiAirIssueBinder binder =
				(com.obrinor.jsykt.justgo.lib.service.card.AbsHuaweiAirIssueBinder) ServiceBinderHolder.getInstance().getBinder();
		final StringBuilder out = new StringBuilder();
		binder.deleteCard(new com.obrinor.jsykt.justgo.nfc.service.ResultCallback<Object>() {
			@Override
			public void onSuccess(Object result) {
				out.append("ok");
			}

			@Override
			public void onFail(String code, String message) {
				out.append(code).append(' ').append(message);
			}
		});
		Jobs.until(() -> out.length() > 0);
		assertEquals("ok", out.toString());
		assertTrue(wallet.queryTrafficCardInfo("t_yt_js_nj", 15).contains("\"resultCd\":\"2001\""));
	}

	/** 确认支付 again on an order the server has paid: the pay screen is told so (10001), reads it paid and goes on. */
	private static JsyktCardPayActivity paidAgain(final JsyktCardPayActivity payScreen) throws Exception {
		payScreen.findViewById(R.id.jsykt_card_pay_confirm_bt).performClick();
		Jobs.until(() -> {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return payScreen.isFinishing();
		});
		assertEquals("您已支付成功，无需再次支付！", Jobs.toast());
		return payScreen;
	}

	static String texts(android.view.View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				all.append(texts(group.getChildAt(i))).append('|');
			}
		}
		return all.toString();
	}
}
