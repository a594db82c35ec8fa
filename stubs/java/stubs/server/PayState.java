// Part of the server stand-in (StandInServer): what the money families keep besides State's members, cards and
// accounts (state.more("pay")): orders (recharge bookings, top-up and withdrawal orders), account bills, card
// transactions, invoices, medical accounts, QR codes, signed agreements, bound bank cards, and the card-key
// server's open load/withdrawal sessions. Amounts are in fen; the wire shows yuan with two decimals.
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PayState {

	/** Booked card recharges stay collectable this long, then the money goes back (the recharge screen's hint: 24 hours). */
	static final long BOOKING_LIFETIME_MS = 24L * 60 * 60 * 1000;

	/** An order: a recharge booking (10644) or an order of 11033/80500 (paytype 1 top-up, 2 redeem, 3 wallet, 5 fee). */
	public static class Order {
		public String id, kind, memberCode, card, payAcc, payAccType, source;
		public long amount;
		public long created;
		public String time, completeTime;
		/** Bookings: 1 booked, 00 loaded onto the card, 4 cancelled. Others: 0 new, 1 failed, 2 done. */
		public String status;
		/** Bookings: 0 none, 1 issued, 2 downloaded. */
		public String invoiceStatus = "0";
		public String sourceCard, remark;
	}

	public static class Invoice {
		public String orderId, bizType, name, idNo, unit, taxNo, content, operator, time;
		public long amount;
	}

	/** The medical account (医疗一账通) of a card. */
	public static class Medical {
		public String card, pwd, memberCode;
		public long balance;
		public final List<Map<String, String>> records = new ArrayList<>();
	}

	/** A load or withdrawal the card-key server has answered and the card has not confirmed yet. */
	public static class CardSession {
		public String seq, kind, card, orderId, inAcc;
		public long amount;
		public byte[] sessionKey;
	}

	public final List<Order> orders = new ArrayList<>();
	public final Map<String, Invoice> invoices = new LinkedHashMap<>();
	/** accId → bills, oldest first. */
	public final Map<String, List<Map<String, String>>> bills = new LinkedHashMap<>();
	/** card number (no leading zeros) → transactions, oldest first. */
	public final Map<String, List<Map<String, String>>> cardRecords = new LinkedHashMap<>();
	public final Map<String, Medical> medical = new LinkedHashMap<>();
	/** receive-code text → memberCode; pay-code text → memberCode. */
	public final Map<String, String> receiveCodes = new LinkedHashMap<>();
	public final Map<String, String> payCodes = new LinkedHashMap<>();
	/** memberCode|elcType|elcVersion of each signed agreement. */
	public final Set<String> agreements = new LinkedHashSet<>();
	/** memberCode → bound bank cards (fields of the app's YTBindBank). */
	public final Map<String, List<Map<String, String>>> bankCards = new LinkedHashMap<>();
	public final Map<String, CardSession> sessions = new LinkedHashMap<>();

	static PayState of(State state) {
		return state.more("pay", new PayState());
	}

	// ---- amounts and times

	/** "12.3" → 1230; null when not an amount. */
	static Long fen(String yuan) {
		try {
			return new BigDecimal(yuan.trim()).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String yuan(long fen) {
		return (fen < 0 ? "-" : "") + Math.abs(fen) / 100 + "." + String.format("%02d", Math.abs(fen) % 100);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Card numbers compare without leading zeros; a reader may give a longer number that ends with the bound one. */
	static String cardKey(String number) {
		String digits = number == null ? "" : number.trim();
		int i = 0;
		while (i < digits.length() - 1 && digits.charAt(i) == '0') {
			i++;
		}
		return digits.substring(i);
	}

	static boolean sameCard(String a, String b) {
		String x = cardKey(a), y = cardKey(b);
		if (x.isEmpty() || y.isEmpty()) {
			return false;
		}
		if (x.equalsIgnoreCase(y)) {
			return true;
		}
		String shorter = x.length() < y.length() ? x : y, longer = x.length() < y.length() ? y : x;
		return shorter.length() >= 8 && longer.toUpperCase().endsWith(shorter.toUpperCase());
	}

	// ---- accounts

	static State.Account account(State state, String accId) {
		for (State.Account a : state.accounts) {
			if (a.accId != null && a.accId.equals(accId)) {
				return a;
			}
		}
		return null;
	}

	/** The member's 智汇 account (accType 8001). */
	static State.Account mainAccount(State state, String memberCode) {
		for (State.Account a : state.accounts) {
			if ("8001".equals(a.accType) && a.memberCode != null && a.memberCode.equals(memberCode)) {
				return a;
			}
		}
		return null;
	}

	static State.Card card(State state, String number) {
		for (State.Card c : state.cards) {
			if (sameCard(c.aliasCardNo, number)) {
				return c;
			}
		}
		return null;
	}

	/** Whether the platform knows the card number: bound to a member, or issued (PlatformCards' seed list). */
	static boolean known(State state, String number) {
		return card(state, number) != null || issued(number) != null;
	}

	/** The issued card of the number, also as a card's SE file gives it, zero-padded. */
	static PlatformCards.Issued issued(String number) {
		PlatformCards.Issued issued = PlatformCards.issued(number);
		return issued != null ? issued : PlatformCards.issued(number.replaceFirst("^0+", ""));
	}

	static State.Card mainCard(State state, String memberCode) {
		State.Card first = null;
		for (State.Card c : state.cards) {
			if (memberCode != null && memberCode.equals(c.memberCode)) {
				if (c.main) {
					return c;
				}
				if (first == null) {
					first = c;
				}
			}
		}
		return first;
	}

	static State.Member member(State state, String memberCode) {
		for (State.Member m : state.members.values()) {
			if (memberCode != null && memberCode.equals(m.memberCode)) {
				return m;
			}
		}
		return null;
	}

	/** Moves money in or out of an account and writes its bill. */
	void book(State.Account account, long signedFen, String name, String picType, String card) {
		long before = account.balance;
		account.balance += signedFen;
		Map<String, String> bill = new LinkedHashMap<>();
		String time = now("yyyy-MM-dd HH:mm:ss");
		bill.put("trans_seq", now("yyyyMMddHHmmssSSS"));
		bill.put("trans_name", name);
		bill.put("trans_time", time);
		bill.put("created_time", time);
		bill.put("trans_amt", yuan(Math.abs(signedFen)));
		bill.put("merge_trans_type", signedFen < 0 ? "-1" : "1");
		bill.put("before_trans_amt", yuan(before));
		bill.put("after_trans_amt", yuan(account.balance));
		bill.put("error_code", "0000");
		bill.put("trans_status_desc", "交易成功");
		bill.put("pic_type", picType);
		bill.put("alias_card_no", card == null ? "" : card);
		bills.computeIfAbsent(account.accId, k -> new ArrayList<>()).add(bill);
	}

	/** Writes a transaction of a card's purse (loads, withdrawals). */
	void cardRecord(String card, long signedFen, String name, String picType) {
		Map<String, String> record = new LinkedHashMap<>();
		String time = now("yyyy-MM-dd HH:mm:ss");
		record.put("trans_seq", now("yyyyMMddHHmmssSSS"));
		record.put("trans_name", name);
		record.put("trans_time", time);
		record.put("created_time", time);
		record.put("trans_amt", yuan(Math.abs(signedFen)));
		record.put("merge_trans_type", signedFen < 0 ? "-1" : "1");
		record.put("error_code", "0000");
		record.put("pic_type", picType);
		record.put("alias_card_no", card);
		cardRecords.computeIfAbsent(cardKey(card), k -> new ArrayList<>()).add(record);
	}

	// ---- orders

	Order order(String id) {
		for (Order o : orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	Order newOrder(State state, String kind, String memberCode, long amount) {
		Order o = new Order();
		o.id = now("yyyyMMddHHmmss") + state.next("");
		o.kind = kind;
		o.memberCode = memberCode;
		o.amount = amount;
		o.created = System.currentTimeMillis();
		o.time = now("yyyyMMddHHmmss");
		orders.add(o);
		return o;
	}

	/** Bookings not collected within their lifetime are cancelled and paid back to the account they came from. */
	void expireBookings(State state) {
		long now = System.currentTimeMillis();
		for (Order o : orders) {
			if ("booking".equals(o.kind) && "1".equals(o.status) && now - o.created > BOOKING_LIFETIME_MS
					&& !sessionOpen(o.id)) {
				o.status = "4";
				o.completeTime = now("yyyyMMddHHmmss");
				State.Account back = account(state, o.payAcc);
				if (back != null) {
					book(back, o.amount, "充值预约撤销退款", "3", o.card);
				}
			}
		}
	}

	boolean sessionOpen(String orderId) {
		for (CardSession s : sessions.values()) {
			if (orderId.equals(s.orderId)) {
				return true;
			}
		}
		return false;
	}

	/** The booked (not yet loaded) order of a card, if any. */
	Order bookedFor(String card) {
		for (Order o : orders) {
			if ("booking".equals(o.kind) && "1".equals(o.status) && sameCard(o.card, card)) {
				return o;
			}
		}
		return null;
	}

	/** A booking as the app's FastOrder reads it. */
	static Map<String, Object> fastOrder(State state, Order o) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("RECORDCODE", o.id);
		m.put("orderseq", o.id);
		m.put("NJCCORDERSEQ", o.id);
		m.put("transtime", o.time);
		m.put("transamt", yuan(o.amount));
		m.put("cdtalias", o.card);
		m.put("payalias", o.payAcc);
		m.put("orderstatus", o.status);
		m.put("completetime", o.completeTime == null ? "" : o.completeTime);
		m.put("invoiceStatus", o.invoiceStatus);
		State.Account acc = account(state, o.payAcc);
		m.put("ACCBALANCE", acc == null ? "0.00" : yuan(acc.balance));
		return m;
	}
}
