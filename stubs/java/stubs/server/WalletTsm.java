// Part of the server stand-in (StandInServer): the NFC wallet REST server's TSM relay (WalletServer's /TSM/ paths),
// which can't be had here. The server drives the card: /TSM/enrollCard {orderID} (an opening order, paid: 待开卡 "8")
// and /TSM/recharge {cardNumber, orderID} (a recharge order of that card, paid: 待充值 "20") answer responseCode "8888"
// with command APDUs for the card (the city's CPU card application, as the simulated card stubs.card.CpuCard has it):
// SELECT, READ BINARY of file 15 (the card number) and INITIALIZE FOR LOAD of the order's amount. /TSM/apduResult takes
// the card's answers: it checks the card number (an opening binds the card to its order), checks MAC1 with the load
// key of stubs.card.CardKeys and answers "8888" with CREDIT FOR LOAD carrying MAC2; the card's answer to that ends the
// relay with "0000" and the order written (开卡成功 "14" / 写卡成功 "10"); anything else ends it with an error code.
// /TSM/queryCardInfo {cardNumber} answers the balance the relays last saw on that card.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.card.CardKeys;

public class WalletTsm {

	static final String AID = "A000000632010105";
	/** The wallet server's terminal number in the loads it makes. */
	static final String TERMINAL = "320100009081";

	/** One relay between the server and a card, from enrollCard/recharge to its end. */
	public static class Relay {
		public String ytTransNum, memberCode, kind, cardNumber;
		public WalletServer.Order order;
		/** 1: select, read, initialize sent; 2: credit sent; 3: ended. */
		public int step;
		long oldBalance;
		byte[] sessionKey;
		String dateTime;
	}

	/** A card as the relays last saw it: its balance (fen) and when. */
	public static class Card {
		public long balance;
		public String time;
	}

	public static class Tsm {
		public final Map<String, Relay> relays = new LinkedHashMap<>();
		public final Map<String, Card> cards = new LinkedHashMap<>();
	}

	public static Tsm tsm(State state) {
		return state.more("walletTsm", new Tsm());
	}

	static Map<String, Object> answer(State state, WalletServer.Wallet wallet, String memberCode, String path,
			JsonObject param) {
		Tsm tsm = tsm(state);
		if (path.equals("/TSM/enrollCard") || path.equals("/TSM/recharge")) {
			boolean enroll = path.equals("/TSM/enrollCard");
			WalletServer.Order order = null;
			for (WalletServer.Order o : wallet.orders) {
				if (o.tsmOrderId.equals(text(param, "orderID")) && o.memberCode.equals(memberCode)) {
					order = o;
				}
			}
			if (order == null) {
				return WalletServer.reply("1001", "订单不存在", null);
			}
			if (!(enroll ? "8" : "20").equals(order.status)) {
				return WalletServer.reply("3001", enroll ? "订单不是待开卡状态" : "订单不是待充值状态", null);
			}
			if (!enroll && !text(param, "cardNumber").equals(order.cardNumber)) {
				return WalletServer.reply("3002", "卡号与订单不符", null);
			}
			Relay relay = new Relay();
			relay.ytTransNum = state.next("YT");
			relay.memberCode = memberCode;
			relay.kind = enroll ? "enroll" : "recharge";
			relay.order = order;
			relay.cardNumber = order.cardNumber;
			relay.step = 1;
			tsm.relays.put(relay.ytTransNum, relay);
			return relay(relay, "8888", Arrays.asList("00A4040008" + AID, "00B0950000",
					"805000020B01" + hex4(order.payAmount) + TERMINAL + "10"));
		} else if (path.equals("/TSM/apduResult")) {
			Relay relay = tsm.relays.get(text(param, "ytTransNum"));
			if (relay == null || relay.step > 2 || !relay.memberCode.equals(memberCode)) {
				return WalletServer.reply("3003", "交易不存在", null);
			}
			List<String> answers = new ArrayList<>();
			JsonArray list = param.has("apduResultList") ? param.getAsJsonArray("apduResultList") : new JsonArray();
			for (JsonElement e : list) {
				answers.add(text(e.getAsJsonObject(), "responseData"));
			}
			return relay.step == 1 ? load(relay, answers, text(param, "result")) : written(tsm, relay, answers,
					text(param, "result"));
		} else if (path.equals("/TSM/queryCardInfo")) {
			Card card = tsm.cards.get(text(param, "cardNumber"));
			if (card == null) {
				return WalletServer.reply("3005", "卡片信息不存在", null);
			}
			Map<String, String> data = new LinkedHashMap<>();
			data.put("cardNo", text(param, "cardNumber"));
			data.put("acctBalance", "0");
			data.put("cardBalance", String.valueOf(card.balance));
			data.put("cardBalanceTime", card.time);
			data.put("acctType", "0");
			return WalletServer.reply("0000", "成功", data);
		}
		return WalletServer.reply("1000", "不支持的请求 " + path, null);
	}

	/** The card's answers to select, read and initialize: its number checked, MAC1 checked, CREDIT FOR LOAD sent. */
	private static Map<String, Object> load(Relay relay, List<String> answers, String result) {
		relay.step = 3;
		if (!"SUCCESS".equals(result) || answers.size() != 3) {
			return relay(relay, "3004", null);
		}
		String file = answers.get(1);
		String number = file.length() < 40 ? "" : file.substring(20, 40).replaceFirst("^0+", "");
		if ("enroll".equals(relay.kind)) {
			relay.cardNumber = number;
		} else if (!number.equals(relay.cardNumber)) {
			return relay(relay, "3002", null);
		}
		byte[] init = CardKeys.hex(answers.get(2));
		if (init.length != 18) {
			return relay(relay, "3004", null);
		}
		byte[] oldBalance = Arrays.copyOfRange(init, 0, 4);
		relay.sessionKey = CardKeys.loadSessionKey(CardKeys.CPU_LOAD_KEY, Arrays.copyOfRange(init, 8, 12),
				Arrays.copyOfRange(init, 4, 6));
		byte[] amount = CardKeys.hex(hex4(relay.order.payAmount));
		byte[] terminal = CardKeys.hex(TERMINAL);
		byte[] mac1 = CardKeys.mac(relay.sessionKey, new byte[8], CardKeys.concat(oldBalance, amount,
				new byte[]{CardKeys.CPU_LOAD_TYPE}, terminal));
		if (!Arrays.equals(mac1, Arrays.copyOfRange(init, 12, 16))) {
			return relay(relay, "3004", null);
		}
		relay.oldBalance = Long.parseLong(answers.get(2).substring(0, 8), 16);
		relay.dateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		byte[] mac2 = CardKeys.mac(relay.sessionKey, new byte[8], CardKeys.concat(amount,
				new byte[]{CardKeys.CPU_LOAD_TYPE}, terminal, CardKeys.hex(relay.dateTime)));
		relay.step = 2;
		return relay(relay, "8888", Arrays.asList("805200000B" + relay.dateTime + CardKeys.toHex(mac2) + "04"));
	}

	/** The card's answer to CREDIT FOR LOAD: the order written and the card's new balance kept. */
	private static Map<String, Object> written(Tsm tsm, Relay relay, List<String> answers, String result) {
		relay.step = 3;
		if (!"SUCCESS".equals(result) || answers.size() != 1 || !answers.get(0).endsWith("9000")) {
			return relay(relay, "3004", null);
		}
		WalletServer.Order order = relay.order;
		order.cardNumber = relay.cardNumber;
		order.status = "enroll".equals(relay.kind) ? "14" : "10";
		Card card = new Card();
		card.balance = relay.oldBalance + order.payAmount;
		card.time = relay.dateTime;
		tsm.cards.put(relay.cardNumber, card);
		return relay(relay, "0000", null);
	}

	/** TsmRechargeResult{tsmOrderId, tsmApduResult{apduModelList, ytTransNum, spTransNum, spTransTime, orderID, ...}}. */
	private static Map<String, Object> relay(Relay relay, String code, List<String> apdus) {
		List<Map<String, String>> models = new ArrayList<>();
		if (apdus != null) {
			for (String apdu : apdus) {
				Map<String, String> model = new LinkedHashMap<>();
				model.put("apdu", apdu);
				model.put("expStatusRegEx", "9000");
				models.add(model);
			}
		}
		Map<String, Object> apduResult = new LinkedHashMap<>();
		apduResult.put("apduModelList", models);
		apduResult.put("ytTransNum", relay.ytTransNum);
		apduResult.put("spTransNum", relay.order.mainOrderId);
		apduResult.put("spTransTime", relay.order.created);
		apduResult.put("orderID", relay.order.tsmOrderId);
		apduResult.put("responseCode", code);
		apduResult.put("resultCode", code);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("tsmOrderId", relay.order.tsmOrderId);
		data.put("tsmApduResult", apduResult);
		return WalletServer.reply(code, "0000".equals(code) || "8888".equals(code) ? "成功" : "写卡失败", data);
	}

	private static String hex4(long value) {
		return String.format("%08X", value);
	}

	static String text(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
