// Device stand-in for the phone wallet's transit-card service (the Huawei Wallet app's service behind
// com.huawei.nfc.sdk.service.IHwTransitOpenService, bound by action com.huawei.nfc.action.TRANSIT_OPEN_SERVICE in
// package com.huawei.wallet), which this machine lacks. Written from its callers, the app's AirIssueService and
// AbsHuaweiAirIssueBinder: the phone's secure element (its CPLC) holding at most one virtual transit card, kept in
// memory. The card is opened by preIssueCard + issueCard and loaded by recharge, each naming the TSM order (orderNo,
// the orderID of the wallet server's TsmOrderResult); like the real wallet, which asks the issuer's platform what an
// order pays for, it reads the order from the wallet server stand-in (stubs.server.WalletServer, started if need be):
// an opening order (displayBizType 3) may issue the card, and the recharge writes the order's payAmount to the card
// once (the opening's top-up, or a recharge order of this card). The server keeps no paid state (its Alipay and
// WeChat stand-ins never pay), so the wallet does not check payment. Answers are JSON in the shape HuaweiResult and
// CplcData read: resultCd "0" for success, resultMsg, data {cardNo, validateDate, balance (yuan), transRecords
// [{transType ("02" loads), transAmount (yuan), transDate (yyyyMMddHHmmss)}]}; failures have codes of their own
// (2001 no such card, 2002 no such order, ...; not "1", which the app's screens take for a lost connection).
// The tests bind it for the wallet's intent (see src/test/java/stubs/wallet/HuaweiPhone).
package stubs.wallet;

import com.google.gson.Gson;
import com.huawei.nfc.sdk.service.IHwTransitOpenService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInServer;
import stubs.server.State;
import stubs.server.WalletServer;

public class HwTransitOpenService extends IHwTransitOpenService.Stub {

	public static final String ACTION = "com.huawei.nfc.action.TRANSIT_OPEN_SERVICE";
	public static final String PACKAGE = "com.huawei.wallet";
	/** The class name the wallet's service is taken to have, for the ComponentName of the binding. */
	public static final String SERVICE = "com.huawei.wallet.transit.TransitOpenService";

	/** The phone's secure element: CPLC (IC fabricator, type, OS, serial ...), made up for the stand-in. */
	static final String CPLC = "47905168479141570000FE0B00001E0C3F5C01234567890000000000000000000000000000000000000000";
	/** How long an opened card is valid. */
	static final int VALIDITY_YEARS = 5;
	/** 1009: the phone holds as many cards as it may (this one holds one). */
	static final int CARD_LIMIT = 1009;

	private static final Gson GSON = new Gson();

	/** The virtual card, while there is one. */
	static class Card {
		String issuerId, cardNo, validateDate;
		long balance;
		/** Newest first. */
		final List<Map<String, String>> records = new ArrayList<>();
	}

	private Card card;
	private String preIssuedOrder;
	/** Orders whose amount this wallet has written. */
	private final Set<String> loaded = new HashSet<>();

	/** The card as the issuer asks for it (dataType: which fields; this wallet gives them all). */
	@Override
	public synchronized String queryTrafficCardInfo(String issuerId, int dataType) {
		if (card == null || !card.issuerId.equals(issuerId)) {
			return fail("2001", "未开通该交通卡");
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("cardNo", card.cardNo);
		data.put("validateDate", card.validateDate);
		data.put("balance", yuan(card.balance));
		data.put("transRecords", card.records);
		return ok(data);
	}

	@Override
	public String queryCplc() {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("cplc", CPLC);
		return ok(data);
	}

	/** 0 when a card of the issuer may be opened on this phone. */
	@Override
	public synchronized int checkIssueCardConditions(String issuerId) {
		return card == null ? 0 : CARD_LIMIT;
	}

	@Override
	public synchronized String preIssueCard(Map params) {
		String orderNo = text(params, "orderNo");
		if (card != null) {
			return fail(String.valueOf(CARD_LIMIT), "当前设备已开卡");
		}
		WalletServer.Order order = order(orderNo);
		if (order == null) {
			return fail("2002", "订单不存在");
		}
		if (!"3".equals(order.displayBizType)) {
			return fail("2003", "该订单不是开卡订单");
		}
		preIssuedOrder = orderNo;
		return ok(null);
	}

	@Override
	public synchronized String issueCard(Map params) {
		String orderNo = text(params, "orderNo");
		if (card != null) {
			return fail(String.valueOf(CARD_LIMIT), "当前设备已开卡");
		}
		if (!orderNo.equals(preIssuedOrder)) {
			return fail("2004", "请先预开卡");
		}
		preIssuedOrder = null;
		Card c = new Card();
		c.issuerId = text(params, "issuerID");
		c.cardNo = "3104" + new SimpleDateFormat("yyMMddHHmmss").format(new java.util.Date());
		Calendar until = Calendar.getInstance();
		until.add(Calendar.YEAR, VALIDITY_YEARS);
		c.validateDate = new SimpleDateFormat("yyyyMMdd").format(until.getTime());
		card = c;
		return ok(null);
	}

	@Override
	public synchronized String recharge(Map params) {
		String orderNo = text(params, "orderNo");
		if (card == null || !card.issuerId.equals(text(params, "issuerID"))) {
			return fail("2001", "未开通该交通卡");
		}
		WalletServer.Order order = order(orderNo);
		if (order == null) {
			return fail("2002", "订单不存在");
		}
		if ("1".equals(order.displayBizType) && !card.cardNo.equals(order.cardNumber)) {
			return fail("2005", "订单不是本卡的充值订单");
		}
		if (!loaded.add(orderNo)) {
			return fail("2006", "该订单已充值");
		}
		card.balance += order.payAmount;
		Map<String, String> record = new LinkedHashMap<>();
		record.put("transType", "02");
		record.put("transAmount", yuan(order.payAmount));
		record.put("transDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
		card.records.add(0, record);
		return ok(null);
	}

	@Override
	public synchronized String deleteCard(Map params) {
		if (card == null || !card.issuerId.equals(text(params, "issuerID"))) {
			return fail("2001", "未开通该交通卡");
		}
		card = null;
		return ok(null);
	}

	/** The order with this TSM order id on the wallet server stand-in, or null. */
	static WalletServer.Order order(String tsmOrderId) {
		State state;
		try {
			state = StandInServer.start().state;
		} catch (IOException e) {
			return null;
		}
		synchronized (state) {
			for (WalletServer.Order o : state.more("wallet", new WalletServer.Wallet()).orders) {
				if (o.tsmOrderId.equals(tsmOrderId)) {
					return o;
				}
			}
		}
		return null;
	}

	private static String text(Map params, String name) {
		Object value = params == null ? null : params.get(name);
		return value == null ? "" : value.toString();
	}

	private static String yuan(long fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	private static String ok(Object data) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("resultCd", "0");
		reply.put("resultMsg", "成功");
		if (data != null) {
			reply.put("data", data);
		}
		return GSON.toJson(reply);
	}

	private static String fail(String code, String message) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("resultCd", code);
		reply.put("resultMsg", message);
		return GSON.toJson(reply);
	}
}
