// Part of the server stand-in (StandInServer): the card-key server behind the citizen-card reader SDK
// (com.zenritec.njcard.sdk.HttpHelper posts a ReqInfo JSON to Config.serverUrl, http://<host>:7001/). The business
// number "type" in "business" chooses the step (see NanJingCardReader and AppJsonUtil): 1 DESFire recharge key,
// 2 CPU load MAC2, 3 load/withdrawal result, 4 reversal, 5 card status, 6 DESFire debit key, 7 CPU withdrawal MAC1,
// 8 DESFire withdrawal key, 9 card info, 10 DESFire key for a repair, 11/12 DESFire/CPU repair check, 13 MAC of a
// CPU file update. The reply is {"business":{"operationResult":"10000","operationDes":..,..}}; sensitive fields
// go both ways as the hex of AES over GBK text (CardKeys.sensitive). The keys are the simulated cards' ones
// (stubs.card.CardKeys). Loads collect the recharge bookings of 10644 (PayState orders); withdrawals credit the
// account the reader names (inAccCode, the 智汇 account of 10615's zhAcctCode).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.card.CardKeys;
import stubs.server.PayState.CardSession;
import stubs.server.PayState.Order;

import static stubs.card.CardKeys.concat;
import static stubs.card.CardKeys.hex;
import static stubs.card.CardKeys.int4;
import static stubs.card.CardKeys.toHex;

public class CardKeyServer {

	static final int PORT = 7001;
	static final String OK = "10000";
	static final String REFUSED = "10001";
	/** A repaired card's new validity: this many years from today. */
	static final int VALIDITY_YEARS = 5;

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Gson GSON = new Gson();

	static void install(final StandInServer server) {
		server.route("/", exchange -> {
			if (exchange.http.getLocalAddress().getPort() != PORT) {
				exchange.send(404, "text/plain", "no stand-in for " + exchange.path());
				return;
			}
			JsonObject request = JsonParser.parseString(exchange.body()).getAsJsonObject();
			Map<String, Object> business = answer(request, server.state);
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("business", business);
			exchange.send(200, "application/json; charset=utf-8", GSON.toJson(reply));
		});
	}

	static Map<String, Object> answer(JsonObject request, State state) {
		JsonObject b = request.getAsJsonObject("business");
		String card = text(request, "aliasCode");
		switch (b.get("type").getAsInt()) {
			case 1:
				return desfireRecharge(state, card, b);
			case 2:
				return cpuLoadMac2(state, card, b);
			case 3:
				return result(state, b);
			case 4:
				PayState.of(state).sessions.remove(text(b, "rechargeSeq"));
				return ok("冲正成功");
			case 5:
			case 9:
				return status(state, card);
			case 6:
				return desfireKey(CardKeys.DESFIRE_KEY_DEBIT, text(b, "eRndB"));
			case 7:
				return cpuWithdrawMac1(state, card, b);
			case 8:
				return desfireWithdraw(state, card, b);
			case 10:
				return desfireKey("0".equals(text(b, "keyType")) ? CardKeys.DESFIRE_KEY_CREDIT : CardKeys.DESFIRE_KEY_DEBIT,
						text(b, "eRndB"));
			case 11:
				return desfireCheck(state, card, CardKeys.sensitiveText(text(b, "sensitiveData")));
			case 12:
				return cpuCheck(CardKeys.sensitiveText(text(b, "sensitiveData")));
			case 13: {
				byte[] mac = CardKeys.mac(hex(CardKeys.CPU_MAINTAIN_KEY), concat(hex(text(b, "challenge")), new byte[4]),
						hex(CardKeys.sensitiveText(text(b, "sensitiveData"))));
				Map<String, Object> m = ok("成功");
				m.put("sensitiveData", CardKeys.sensitive(toHex(mac)));
				return m;
			}
			default:
				return refused("未知的业务类型");
		}
	}

	/** 1: secretData = seq|time|amount|purse balance|validity|last load code|order|sequence → token|session key|load code. */
	static Map<String, Object> desfireRecharge(State state, String card, JsonObject b) {
		String[] f = CardKeys.sensitiveText(text(b, "sensitiveData")).split("\\|", -1);
		Map<String, Object> refusal = checkLoad(state, card, f[6], f[2], f[3], f[4]);
		if (refusal != null) {
			return refusal;
		}
		Map<String, Object> m = desfireKey(CardKeys.DESFIRE_KEY_CREDIT, text(b, "eRndB"), "|" + PlatformPay.digits(14));
		open(state, f[0], "load", card, f[6], Long.parseLong(f[2]), null, null);
		return m;
	}

	/** 2: old balance|online counter|random|MAC1|amount|terminal|validity|..|order → MAC2 once MAC1 is the card's. */
	static Map<String, Object> cpuLoadMac2(State state, String card, JsonObject b) {
		String[] f = CardKeys.sensitiveText(text(b, "sensitiveData")).split("\\|", -1);
		Map<String, Object> refusal = checkLoad(state, card, f[8], f[4], f[0], f[6]);
		if (refusal != null) {
			return refusal;
		}
		byte[] sk = CardKeys.loadSessionKey(CardKeys.CPU_LOAD_KEY, hex(f[2]), hex(f[1]));
		byte[] terminal = hex(f[5]);
		byte[] amount = int4(Long.parseLong(f[4]));
		byte[] mac1 = CardKeys.mac(sk, new byte[8], concat(int4(Long.parseLong(f[0])), amount,
				new byte[]{CardKeys.CPU_LOAD_TYPE}, terminal));
		if (!toHex(mac1).equalsIgnoreCase(f[3])) {
			return refused("MAC1校验失败");
		}
		byte[] mac2 = CardKeys.mac(sk, new byte[8], concat(amount, new byte[]{CardKeys.CPU_LOAD_TYPE}, terminal,
				hex(text(b, "rechargeTime"))));
		open(state, text(b, "rechargeSeq"), "load", card, f[8], Long.parseLong(f[4]), null, null);
		Map<String, Object> m = ok("成功");
		m.put("mac2", CardKeys.sensitive(toHex(mac2)));
		return m;
	}

	/** Whether a booking may be loaded now: booked, same amount, this card, not lost, not expired, purse limit. */
	private static Map<String, Object> checkLoad(State state, String card, String orderId, String amount, String balance,
			String validity) {
		PayState ps = PayState.of(state);
		Order o = ps.order(orderId);
		if (o == null || !"booking".equals(o.kind) || !"1".equals(o.status)) {
			return refused("充值订单不存在或已完成");
		}
		if (ps.sessionOpen(o.id)) {
			return refused("充值订单正在处理");
		}
		if (o.amount != Long.parseLong(amount)) {
			return refused("充值金额与订单不符");
		}
		if (!card.isEmpty() && !PayState.sameCard(card, o.card)) {
			return refused("卡号与订单不符");
		}
		State.Card known = PayState.card(state, o.card);
		if (known != null && "1".equals(known.lossStatus)) {
			return refused("挂失卡不能充值");
		}
		if (!validity.isEmpty() && validity.matches("\\d{8}") && validity.compareTo(PayState.now("yyyyMMdd")) < 0) {
			return refused("卡片已过有效期");
		}
		if (!balance.isEmpty() && Long.parseLong(balance) + o.amount > PlatformPay.PURSE_LIMIT) {
			return refused("卡片电子钱包储值上限为1000元");
		}
		return null;
	}

	/** 7: old balance|offline counter|random|amount|terminal sequence low 2 bytes|terminal → MAC1 of the debit. */
	static Map<String, Object> cpuWithdrawMac1(State state, String card, JsonObject b) {
		String[] f = CardKeys.sensitiveText(text(b, "sensitiveData")).split("\\|", -1);
		Map<String, Object> refusal = checkWithdraw(state, card, text(b, "inAccCode"), f[3], f[0]);
		if (refusal != null) {
			return refusal;
		}
		byte[] sk = CardKeys.purchaseSessionKey(CardKeys.CPU_PURCHASE_KEY, hex(f[2]), hex(f[1]), hex(f[4]));
		byte[] mac1 = CardKeys.mac(sk, new byte[8], concat(int4(Long.parseLong(f[3])),
				new byte[]{CardKeys.CPU_PURCHASE_TYPE}, hex(f[5]), hex(text(b, "transTime"))));
		open(state, text(b, "tradeSeq"), "withdraw", card, null, Long.parseLong(f[3]), text(b, "inAccCode"), sk);
		Map<String, Object> m = ok("成功");
		m.put("mac1", CardKeys.sensitive(toHex(mac1)));
		return m;
	}

	/** 8: amount|old balance|validity|sequence → token|session key of the debit key. */
	static Map<String, Object> desfireWithdraw(State state, String card, JsonObject b) {
		String[] f = CardKeys.sensitiveText(text(b, "sensitiveData")).split("\\|", -1);
		Map<String, Object> refusal = checkWithdraw(state, card, text(b, "inAccCode"), f[0], f[1]);
		if (refusal != null) {
			return refusal;
		}
		Map<String, Object> m = desfireKey(CardKeys.DESFIRE_KEY_DEBIT, text(b, "eRndB"));
		open(state, text(b, "tradeSeq"), "withdraw", card, null, Long.parseLong(f[0]), text(b, "inAccCode"), null);
		return m;
	}

	private static Map<String, Object> checkWithdraw(State state, String card, String inAcc, String amount, String balance) {
		if (PayState.account(state, inAcc) == null) {
			return refused("转入账户不存在");
		}
		State.Card known = PayState.card(state, card);
		if (known != null && "1".equals(known.lossStatus)) {
			return refused("挂失卡不能转出");
		}
		long fen = Long.parseLong(amount);
		if (fen <= 0 || (!balance.isEmpty() && fen > Long.parseLong(balance))) {
			return refused("电子钱包余额不足");
		}
		return null;
	}

	/** 3: seq|TAC|MAC2 — the card did it: a load completes its booking, a withdrawal credits the account. */
	static Map<String, Object> result(State state, JsonObject b) {
		String[] f = CardKeys.sensitiveText(text(b, "sensitiveData")).split("\\|", -1);
		PayState ps = PayState.of(state);
		CardSession s = ps.sessions.remove(f[0]);
		if (s == null) {
			return refused("无此交易");
		}
		if ("load".equals(s.kind)) {
			if (!"0".equals(text(b, "flag"))) {
				return ok("灰记录，订单保留");
			}
			Order o = ps.order(s.orderId);
			o.status = "00";
			o.completeTime = PayState.now("yyyyMMddHHmmss");
			ps.cardRecord(o.card, o.amount, "充值", "3");
			return ok("充值成功");
		}
		String mac2 = f.length > 2 ? f[2] : "";
		if (s.sessionKey != null && !mac2.isEmpty()
				&& !toHex(CardKeys.mac(s.sessionKey, new byte[8], int4(s.amount))).equalsIgnoreCase(mac2)) {
			return refused("MAC2校验失败");
		}
		State.Account acc = PayState.account(state, s.inAcc);
		ps.book(acc, s.amount, "电子钱包转入", "3", s.card);
		ps.cardRecord(s.card, -s.amount, "转入智汇账户", "1");
		return ok("转账成功");
	}

	/** 5 / 9: the card's status and loss status as the platform knows them (0 normal, 1 lost). */
	static Map<String, Object> status(State state, String card) {
		State.Card known = PayState.card(state, card);
		Map<String, Object> m = ok("成功");
		m.put("cardStatus", "1");
		m.put("lossStatus", known == null ? "0" : known.lossStatus);
		return m;
	}

	/** 11: LOSS_CT|PURSE_STS|CITY|ID NO.|validity|BLK_VER|BLM — renews an expired validity, sets the blacklist flag. */
	static Map<String, Object> desfireCheck(State state, String card, String text) {
		String[] f = text.split("\\|", -1);
		String validity = renewed(f[4]);
		String blm = "NULL";
		if (!"NULL".equals(f[0])) {
			State.Card known = PayState.card(state, card);
			boolean lost = known != null && "1".equals(known.lossStatus);
			if (lost && !"04".equals(f[6])) {
				blm = "04";
			} else if (!lost && "04".equals(f[6])) {
				blm = "00";
			}
		}
		return check(!"NULL".equals(validity) || !"NULL".equals(blm),
				"NULL|NULL|NULL|NULL|" + validity + "|0001|" + blm);
	}

	/** 12: ICTYPE|BCNUM|BCSEQ|CARDNO|validity|C4|C5|C6|CNTXNSEQ — renews an expired validity (file 15). */
	static Map<String, Object> cpuCheck(String text) {
		String validity = renewed(text.split("\\|", -1)[4]);
		return check(!"NULL".equals(validity), "NULL|NULL|NULL|NULL|" + validity + "|NULL|NULL|NULL|NULL");
	}

	private static Map<String, Object> check(boolean repair, String fields) {
		Map<String, Object> m = ok("成功");
		m.put("resumeType", repair ? "1" : "2");
		if (repair) {
			m.put("sensitiveData", CardKeys.sensitive(fields));
		}
		return m;
	}

	/** A validity date (yyyyMMdd) that has passed becomes today plus VALIDITY_YEARS; "NULL" when it holds. */
	private static String renewed(String validity) {
		String today = PayState.now("yyyyMMdd");
		if (!validity.matches("\\d{8}") || validity.compareTo(today) >= 0) {
			return "NULL";
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, VALIDITY_YEARS);
		return new java.text.SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** DESFire authentication with a key: token E(RndA ‖ rotl RndB) | session key (+ tail), both in hex. */
	static Map<String, Object> desfireKey(String key, String encRndB) {
		return desfireKey(key, encRndB, "");
	}

	private static Map<String, Object> desfireKey(String key, String encRndB, String tail) {
		byte[] rndB = CardKeys.desfireRndB(key, hex(encRndB.substring(0, 16)));
		byte[] rndA = new byte[8];
		RANDOM.nextBytes(rndA);
		Map<String, Object> m = ok("成功");
		m.put("sensitiveData", CardKeys.sensitive(toHex(CardKeys.desfireToken(key, rndA, rndB)) + "|"
				+ toHex(CardKeys.desfireSessionKey(rndA, rndB)) + tail));
		return m;
	}

	private static void open(State state, String seq, String kind, String card, String orderId, long amount, String inAcc,
			byte[] sessionKey) {
		CardSession s = new CardSession();
		s.seq = seq;
		s.kind = kind;
		s.card = card;
		s.orderId = orderId;
		s.amount = amount;
		s.inAcc = inAcc;
		s.sessionKey = sessionKey;
		PayState.of(state).sessions.put(seq, s);
	}

	private static String text(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static Map<String, Object> ok(String des) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("operationResult", OK);
		m.put("operationDes", des);
		return m;
	}

	private static Map<String, Object> refused(String des) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("operationResult", REFUSED);
		m.put("operationDes", des);
		return m;
	}
}
