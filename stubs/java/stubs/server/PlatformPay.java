// Part of the server stand-in (StandInServer): the card platform's service codes of the money jobs (NFC
// cards, recharge, bills, pay, medical and the older screens of those areas): card info with booked recharges, recharge bookings paid
// from an account with the pay password, orders, invoices (with their PDF), bills and card records, loss reports,
// transfers, QR codes and agreements, bank cards, and the medical account. Members, cards and accounts are the
// account family's (PlatformAccount); this family reads them and moves balances. The pay password comes as the
// PassGuard cipher text (PayPassword). Wrong pay password: responseCode 41004029, as the callers test it.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.obrinor.util.codec.Md5Util;

import stubs.server.PayState.Invoice;
import stubs.server.PayState.Medical;
import stubs.server.PayState.Order;
import stubs.server.Platform.Reply;
import stubs.server.Platform.Request;

public class PlatformPay {

	static final int WRONG_PAY_PASSWORD = 41004029;
	/** 10644: the card already has a booked recharge (the callers offer to collect it). */
	static final int BOOKING_EXISTS = 5;
	/** A card purse holds at most 1000 yuan (the recharge screen's hint). */
	static final long PURSE_LIMIT = 100000;
	/** The agreement of the receive/pay codes (LicenseManager, elcType 0005) and its version. */
	static final String AGREEMENT_VERSION = "1.0";
	static final String AGREEMENT_TEXT = "<html><head><meta charset=\"utf-8\"/></head><body><h3>智汇收付款码服务协议</h3>"
			+ "<p>使用收款码、付款码即表示您同意：付款从您的智汇账户扣除，收款计入您的智汇账户；二维码仅限本人使用，请勿泄露。</p></body></html>";

	private static final SecureRandom RANDOM = new SecureRandom();

	static void install(StandInServer server) {
		serverState = server.state;
		// NFC / RCH: card info, bookings, orders, invoices
		Platform.on("80027", PlatformPay::cardWithOrders);
		Platform.on("80015", PlatformPay::cardCategory);
		Platform.on("50062", PlatformPay::bookedOrderOfCard);
		Platform.on("10644", PlatformPay::bookRecharge);
		Platform.on("80023", PlatformPay::myBookings);
		Platform.on("50029", PlatformPay::bookingStatus);
		Platform.on("78011", PlatformPay::issueInvoice);
		Platform.on("78012", PlatformPay::downloadInvoice);
		Platform.on("78013", PlatformPay::invoiceDetail);
		Platform.on("10640", PlatformPay::checkPayPassword);
		Platform.on("11033", PlatformPay::newOrder);
		Platform.on("80500", PlatformPay::newOrder);
		Platform.on("50050", PlatformPay::walletOrder);
		Platform.on("50051", PlatformPay::walletOrderResult);
		// BILL
		Platform.on("80021", PlatformPay::accountBills);
		Platform.on("80022", PlatformPay::cardRecords);
		Platform.on("80031", PlatformPay::cardsOfPerson);
		Platform.on("80505", (r, s) -> loss(r, s, "1"));
		Platform.on("80506", (r, s) -> loss(r, s, "0"));
		// PAY
		Platform.on("80501", PlatformPay::alipayKeys);
		Platform.on("80504", PlatformPay::wechatPayReq);
		Platform.on("80502", (r, s) -> transfer(r, s, true));
		Platform.on("80503", (r, s) -> transfer(r, s, false));
		Platform.on("10643", PlatformPay::smallTransfer);
		Platform.on("70004", PlatformPay::receiveCode);
		Platform.on("70005", PlatformPay::payCode);
		Platform.on("70012", PlatformPay::payeeOfCode);
		Platform.on("80024", PlatformPay::agreement);
		Platform.on("80025", PlatformPay::signAgreement);
		Platform.on("10612", PlatformPay::bankCards);
		Platform.on("10610", PlatformPay::bindBankCard);
		Platform.on("10613", PlatformPay::unbindBankCard);
		Platform.on("10620", PlatformPay::valueOut);
		Platform.on("12000", PlatformPay::bankPay);
		// MED
		Platform.on("10651", PlatformPay::medicalAccount);
		Platform.on("10653", PlatformPay::medicalBalance);
		Platform.on("10652", (r, s) -> medicalList(r, s, "all"));
		Platform.on("50042", (r, s) -> medicalList(r, s, "in"));
		Platform.on("50043", (r, s) -> medicalList(r, s, "out"));
		Platform.on("10654", PlatformPay::openMedical);
		Platform.on("10635", PlatformPay::cardInfo);
		Platform.on("10605", PlatformPay::medicalPassword);
		server.route(INVOICE_PATH, PlatformPay::invoicePdf);
	}

	// ------------------------------------------------------------------ NFC / RCH

	/** 80027 {memberCode, aliasCardNo}: the card (category, holder) and its booked recharges. */
	static Reply cardWithOrders(Request r, State s) {
		String number = r.get("aliasCardNo");
		if (number.trim().isEmpty()) {
			return Reply.fail(1, "卡号不能为空");
		}
		PayState ps = PayState.of(s);
		ps.expireBookings(s);
		State.Card card = PayState.card(s, number);
		PlatformCards.Issued issued = PayState.issued(number);
		if (card == null && issued == null) {
			return Reply.fail(1, "卡号不存在");
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("aliasCardNo", number);
		m.put("cardCategory", card != null ? card.cardCategory : issued.cardCategory);
		m.put("name", card != null ? nz(card.name) : issued.name);
		m.put("socialcode", card != null ? nz(card.certId) : issued.certId);
		List<Map<String, String>> orders = new ArrayList<>();
		Order booked = ps.bookedFor(number);
		if (booked != null) {
			Map<String, String> o = new LinkedHashMap<>();
			o.put("orderNo", booked.id);
			o.put("transAmt", PayState.yuan(booked.amount));
			o.put("accno", booked.payAcc);
			orders.add(o);
		}
		m.put("orderList", orders);
		return Reply.ok(m);
	}

	/** 80015 {memberCode, aliascardNo}: the card's category. */
	static Reply cardCategory(Request r, State s) {
		State.Card card = PayState.card(s, r.get("aliascardNo"));
		PlatformCards.Issued issued = PlatformCards.issued(r.get("aliascardNo"));
		if (card == null && issued == null) {
			return Reply.fail(1, "卡号不存在");
		}
		Map<String, String> m = new LinkedHashMap<>();
		m.put("cardcategory", card != null ? card.cardCategory : issued.cardCategory);
		return Reply.ok(m);
	}

	/** 50062 {aliascode}: the card's booked recharge (an empty order when there is none); no login needed. */
	static Reply bookedOrderOfCard(Request r, State s) {
		PayState ps = PayState.of(s);
		ps.expireBookings(s);
		Order booked = ps.bookedFor(r.get("aliascode"));
		return Reply.ok(booked == null ? new LinkedHashMap<String, Object>() : PayState.fastOrder(s, booked));
	}

	/**
	 * 10644 {loginName, password, orderID, payeeAliasCode, amount, memberCode, accNo, accType, sourcetype}: books a
	 * card recharge paid from the account now (the NFC load or a self-service machine collects it later).
	 */
	static Reply bookRecharge(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (!PayPassword.matches(r, "password", m)) {
			return Reply.fail(WRONG_PAY_PASSWORD, "支付密码错误");
		}
		String card = r.get("payeeAliasCode").trim();
		if (!PayState.known(s, card)) {
			return Reply.fail(1, "被充值卡号不存在");
		}
		Long amount = PayState.fen(r.get("amount"));
		if (amount == null || amount <= 0) {
			return Reply.fail(1, "充值金额不正确");
		}
		if (amount > PURSE_LIMIT) {
			return Reply.fail(1, "卡片电子钱包储值上限为1000元");
		}
		PayState ps = PayState.of(s);
		ps.expireBookings(s);
		Order booked = ps.bookedFor(card);
		if (booked != null) {
			Reply repeat = Reply.fail(BOOKING_EXISTS, "该卡已有未完成的充值预约");
			repeat.result = PayState.fastOrder(s, booked);
			return repeat;
		}
		State.Account acc = r.get("accNo").isEmpty() ? PayState.mainAccount(s, m.memberCode) : PayState.account(s, r.get("accNo"));
		if (acc == null || !m.memberCode.equals(acc.memberCode)) {
			return Reply.fail(1, "支付账户不存在");
		}
		if (acc.balance < amount) {
			return Reply.fail(1, "账户余额不足");
		}
		Order o = ps.newOrder(s, "booking", m.memberCode, amount);
		o.card = card;
		o.payAcc = acc.accId;
		o.payAccType = acc.accType;
		o.source = r.get("sourcetype");
		o.status = "1";
		ps.book(acc, -amount, "充值预约", "2", card);
		return Reply.ok(PayState.fastOrder(s, o));
	}

	/** 80023 {memberCode}: the member's recharge bookings. */
	static Reply myBookings(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		PayState ps = PayState.of(s);
		ps.expireBookings(s);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Order o : ps.orders) {
			if ("booking".equals(o.kind) && m.memberCode.equals(o.memberCode)) {
				list.add(PayState.fastOrder(s, o));
			}
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("orderList", list);
		return Reply.ok(result);
	}

	/** 50029 {orderseq, orderstatus}: the app's report of a load; only the card-key server's confirmation completes it. */
	static Reply bookingStatus(Request r, State s) {
		Order o = PayState.of(s).order(r.get("orderseq"));
		if (o == null) {
			return Reply.fail(1, "订单不存在");
		}
		Map<String, String> m = new LinkedHashMap<>();
		m.put("orderseq", o.id);
		m.put("orderstatus", o.status);
		return Reply.ok(m);
	}

	static final String INVOICE_PATH = "/njcc-openapi/invoice/";

	/** 78011: issues the e-invoice of a booking (bizType 1 a person: drawer, drawerIdno; 2 a company). */
	static Reply issueInvoice(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		PayState ps = PayState.of(s);
		Order o = ps.order(r.get("orderId"));
		if (o == null || !"booking".equals(o.kind) || !m.memberCode.equals(o.memberCode)) {
			return Reply.fail(1, "订单不存在");
		}
		if ("4".equals(o.status)) {
			return Reply.fail(1, "已撤销的订单不能开具发票");
		}
		if (!"0".equals(o.invoiceStatus)) {
			return Reply.fail(1, "该订单已开具发票");
		}
		Long amount = PayState.fen(r.get("invoiceAmount"));
		if (amount == null || amount != o.amount) {
			return Reply.fail(1, "发票金额与订单金额不符");
		}
		Invoice inv = new Invoice();
		inv.orderId = o.id;
		inv.bizType = r.get("bizType");
		if ("1".equals(inv.bizType)) {
			inv.name = r.get("drawer");
			inv.idNo = r.get("drawerIdno");
			if (inv.name.isEmpty() || inv.idNo.isEmpty()) {
				return Reply.fail(1, "请填写开票人姓名和身份证号码");
			}
		} else if ("2".equals(inv.bizType)) {
			inv.unit = r.get("companyName");
			inv.taxNo = r.get("invoiceNumber");
			if (inv.unit.isEmpty() || inv.taxNo.isEmpty()) {
				return Reply.fail(1, "请填写单位名称和发票税号");
			}
		} else {
			return Reply.fail(1, "发票类型不正确");
		}
		inv.amount = amount;
		inv.content = r.get("invoiceContent");
		inv.operator = r.get("operator");
		inv.time = PayState.now("yyyy-MM-dd HH:mm:ss");
		ps.invoices.put(o.id, inv);
		o.invoiceStatus = "1";
		return ok(new LinkedHashMap<String, String>(), "发票开具成功");
	}

	/** 78013 {orderId}: the invoice's details. */
	static Reply invoiceDetail(Request r, State s) {
		Invoice inv = memberInvoice(r, s);
		if (inv == null) {
			return r.member(s) == null ? Reply.loggedOut() : Reply.fail(1, "该订单未开具发票");
		}
		Map<String, String> m = new LinkedHashMap<>();
		m.put("bizType", inv.bizType);
		m.put("invoiceName", nz(inv.name));
		m.put("invoiceIdCardNo", nz(inv.idNo));
		m.put("invoiceUnit", nz(inv.unit));
		m.put("invoiceTaxNumber", nz(inv.taxNo));
		m.put("invoicePath", invoiceUrl(inv));
		m.put("pageurl", invoiceUrl(inv));
		m.put("invoiceMoney", PayState.yuan(inv.amount));
		return Reply.ok(m);
	}

	/** 78012 {orderId}: the invoice's download address; the order's invoice counts as downloaded. */
	static Reply downloadInvoice(Request r, State s) {
		Invoice inv = memberInvoice(r, s);
		if (inv == null) {
			return r.member(s) == null ? Reply.loggedOut() : Reply.fail(1, "该订单未开具发票");
		}
		PayState.of(s).order(inv.orderId).invoiceStatus = "2";
		Map<String, String> m = new LinkedHashMap<>();
		m.put("invoicepath", invoiceUrl(inv));
		m.put("pageurl", invoiceUrl(inv));
		return ok(m, "发票已发送");
	}

	private static Invoice memberInvoice(Request r, State s) {
		State.Member m = r.member(s);
		PayState ps = PayState.of(s);
		Order o = ps.order(r.get("orderId"));
		if (m == null || o == null || !m.memberCode.equals(o.memberCode)) {
			return null;
		}
		return ps.invoices.get(o.id);
	}

	/** Where the app downloads the PDF: this server, at the host of the setting server.host. */
	static String invoiceUrl(Invoice inv) {
		return "http://" + System.getProperty("server.host", "127.0.0.1") + ":7000" + INVOICE_PATH + inv.orderId + ".pdf";
	}

	/** GET /njcc-openapi/invoice/<orderId>.pdf: the invoice as a one-page PDF. */
	static void invoicePdf(StandInServer.Exchange exchange) throws IOException {
		String name = exchange.path().substring(INVOICE_PATH.length()).replace(".pdf", "");
		Invoice inv = PayState.of(serverState).invoices.get(name);
		if (inv == null) {
			exchange.send(404, "text/plain", "no invoice " + name);
			return;
		}
		List<String> lines = new ArrayList<>();
		lines.add("Electronic invoice (stand-in)");
		lines.add("Order: " + inv.orderId);
		lines.add("Amount: " + PayState.yuan(inv.amount) + " CNY");
		lines.add("Issued: " + inv.time);
		lines.add("1".equals(inv.bizType) ? "ID no.: " + inv.idNo : "Tax no.: " + inv.taxNo);
		exchange.send(200, "application/pdf", pdf(lines));
	}

	/** Set by StandInServer's constructor through install: the state the invoice route reads. */
	static State serverState;

	/** A minimal one-page PDF with lines of ASCII text. */
	static byte[] pdf(List<String> lines) {
		StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL\n");
		for (String line : lines) {
			text.append('(').append(line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(")
					.replace(")", "\\)")).append(") Tj T*\n");
		}
		text.append("ET");
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
				.append("\n%%EOF\n");
		byte[] bytes = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
		out.write(bytes, 0, bytes.length);
		return out.toByteArray();
	}

	/** 10640 {aliasCode, payPwd, type}: whether the pay password is right (isVerify 1/0). */
	static Reply checkPayPassword(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (m.payPwd == null) {
			return Reply.fail(1, "未设置支付密码");
		}
		Map<String, String> result = new LinkedHashMap<>();
		result.put("isVerify", PayPassword.matches(r, "payPwd", m) ? "1" : "0");
		return Reply.ok(result);
	}

	/**
	 * 11033 / 80500 {loginid, amount, paytype}: a new order — 1 a top-up of the 智汇 account (paid by Alipay,
	 * WeChat or a bank card), 2 a redemption to a bank card, 3 card wallet → account. Paytype 5 (the fee of the bank
	 * real name, which 12610 collects) is the account family's: null here.
	 */
	static Reply newOrder(Request r, State s) {
		if ("5".equals(r.get("paytype"))) {
			return null;
		}
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		Long amount = PayState.fen(r.get("amount"));
		if (amount == null || amount <= 0) {
			return Reply.fail(1, "金额不正确");
		}
		String kind;
		switch (r.get("paytype")) {
			case "1":
				kind = "in";
				break;
			case "2":
				kind = "out";
				break;
			case "3":
				kind = "wallet";
				break;
			default:
				return Reply.fail(1, "不支持的支付类型");
		}
		Order o = PayState.of(s).newOrder(s, kind, m.memberCode, amount);
		o.status = "0";
		Map<String, String> result = new LinkedHashMap<>();
		result.put("orderid", o.id);
		result.put("amount", PayState.yuan(amount));
		return Reply.ok(result);
	}

	/** 50050 {orderId, amount, aliascode, sourceCardNo}: the card whose wallet money goes to the account. */
	static Reply walletOrder(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		Order o = PayState.of(s).order(r.get("orderId"));
		if (o == null || !"wallet".equals(o.kind) || !m.memberCode.equals(o.memberCode)) {
			return Reply.fail(1, "订单不存在");
		}
		Long amount = PayState.fen(r.get("amount"));
		if (amount == null || amount != o.amount) {
			return Reply.fail(1, "金额与订单不符");
		}
		o.sourceCard = r.get("sourceCardNo");
		o.card = r.get("aliascode");
		Map<String, String> result = new LinkedHashMap<>();
		result.put("orderId", o.id);
		return Reply.ok(result);
	}

	/** 50051 {orderId, amount, status 2 done | 1 failed, remark}: the app's report of the card withdrawal. */
	static Reply walletOrderResult(Request r, State s) {
		Order o = PayState.of(s).order(r.get("orderId"));
		if (o == null || !"wallet".equals(o.kind)) {
			return Reply.fail(1, "订单不存在");
		}
		o.status = "2".equals(r.get("status")) ? "2" : "1";
		o.remark = r.get("remark");
		o.completeTime = PayState.now("yyyyMMddHHmmss");
		return Reply.ok(new LinkedHashMap<String, String>());
	}

	// ------------------------------------------------------------------ BILL

	/** 80021 {accType, accNo, beginAt, endAt, curPage, size}: an account's bills in the time range, newest first. */
	static Reply accountBills(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		State.Account acc = PayState.account(s, r.get("accNo"));
		if (acc == null || !m.memberCode.equals(acc.memberCode)) {
			return Reply.fail(1, "账户不存在");
		}
		return Reply.ok(Platform.rows(page(PayState.of(s).bills.get(acc.accId), r)));
	}

	/** 80022 {aliascardNo, passengerNo, beginAt, endAt, curPage, size}: a card's transactions, newest first. */
	static Reply cardRecords(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		String number = r.get("aliascardNo");
		State.Card card = PayState.card(s, number);
		if (card == null || !(m.memberCode.equals(card.memberCode) || same(card.certId, m.socialCode))) {
			return Reply.fail(1, "无权查询该卡");
		}
		return Reply.ok(Platform.rows(page(PayState.of(s).cardRecords.get(PayState.cardKey(card.aliasCardNo)), r)));
	}

	private static List<Map<String, String>> page(List<Map<String, String>> all, Request r) {
		List<Map<String, String>> inRange = new ArrayList<>();
		if (all != null) {
			String begin = r.get("beginAt"), end = r.get("endAt");
			for (Map<String, String> row : all) {
				String t = row.get("trans_time");
				if ((begin.isEmpty() || t.compareTo(begin) >= 0) && (end.isEmpty() || t.compareTo(end) <= 0)) {
					inRange.add(row);
				}
			}
		}
		Collections.reverse(inRange);
		int page = Math.max(1, intOr(r.get("curPage"), 1)), size = Math.max(1, intOr(r.get("size"), 10));
		int from = Math.min(inRange.size(), (page - 1) * size);
		return new ArrayList<>(inRange.subList(from, Math.min(inRange.size(), from + size)));
	}

	/** 80031 {socialCode, certType}: the cards of a person, with their loss state (正常 / 已挂失). */
	static Reply cardsOfPerson(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		String cert = r.get("socialCode");
		List<Map<String, String>> list = new ArrayList<>();
		for (State.Card c : s.cards) {
			State.Member holder = PayState.member(s, c.memberCode);
			if (same(c.certId, cert) || (holder != null && same(holder.socialCode, cert))) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("aliasCardNo", c.aliasCardNo);
				row.put("cardNo", c.aliasCardNo);
				row.put("lossStatus", c.lossStatus);
				row.put("cardStatus", "1".equals(c.lossStatus) ? "已挂失" : "正常");
				row.put("cardType", c.cardKind);
				row.put("cardClass", c.cardCategory);
				row.put("cardBalance", "");
				list.add(row);
			}
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("cardList", list);
		return Reply.ok(result);
	}

	/** 80505 / 80506 {mobile, checkCode, checkCodeId, aliasCardNo}: reports a card lost, or cancels the report. */
	static Reply loss(Request r, State s, String lossStatus) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (!PlatformAccount.checkSms(s, r.get("mobile"), r.get("checkCode"), r.get("checkCodeId"))) {
			return PlatformAccount.wrongSms();
		}
		return setLoss(s, m, r.get("aliasCardNo"), lossStatus);
	}

	private static Reply setLoss(State s, State.Member m, String number, String lossStatus) {
		State.Card card = PayState.card(s, number);
		if (card == null || !(m.memberCode.equals(card.memberCode) || same(card.certId, m.socialCode))) {
			return Reply.fail(1, "卡片不存在");
		}
		if (lossStatus.equals(card.lossStatus)) {
			return Reply.fail(1, "1".equals(lossStatus) ? "该卡已挂失" : "该卡未挂失");
		}
		card.lossStatus = lossStatus;
		return ok(new LinkedHashMap<String, String>(), "1".equals(lossStatus) ? "挂失成功" : "解挂成功");
	}

	// ------------------------------------------------------------------ PAY

	/** 80501 {orderId, amount, inAccNo, inAccType}: the Alipay order string of a top-up (the payment stays unpaid). */
	static Reply alipayKeys(Request r, State s) {
		Order o = topUpOrder(r, s);
		if (o == null) {
			return r.member(s) == null ? Reply.loggedOut() : Reply.fail(1, "订单不存在");
		}
		o.payAcc = r.get("inAccNo");
		Map<String, String> result = new LinkedHashMap<>();
		result.put("orderId", o.id);
		result.put("depositOrderId", o.id);
		result.put("depositProtocolId", "");
		// This order string holds only method, charset, out_trade_no, total_amount and subject.
		// Alipay's app-pay order string also carries app_id, the order fields inside biz_content,
		// timestamp, version, sign_type and an RSA sign over the sorted parameters, and it
		// URL-encodes the values. The Chinese subject here is left unencoded.
		result.put("invokeAliPayKeys", "method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.id
				+ "&total_amount=" + PayState.yuan(o.amount) + "&subject=" + "智汇账户转入");
		return Reply.ok(result);
	}

	/** 80504 {orderId, amount, inAccNo, inAccType, spbillCreateIp}: the WeChat PayReq of a top-up (stays unpaid). */
	static Reply wechatPayReq(Request r, State s) {
		Order o = topUpOrder(r, s);
		if (o == null) {
			return r.member(s) == null ? Reply.loggedOut() : Reply.fail(1, "订单不存在");
		}
		o.payAcc = r.get("inAccNo");
		Map<String, String> result = new LinkedHashMap<>();
		result.put("orderId", o.id);
		result.put("appId", "YOUR_WECHAT_APP_ID");
		result.put("partnerId", "1000000000");
		result.put("prepayId", "wx" + o.id);
		result.put("weChatPackage", "Sign=WXPay");
		result.put("nonceStr", Long.toHexString(RANDOM.nextLong()));
		result.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		// The signature here is the uppercase MD5 of the bare values appId, partnerId, prepayId,
		// nonceStr and timestamp joined with nothing between them, and it uses no merchant key.
		// WeChat Pay's APP signature is different: it sorts the key=value pairs, joins them with
		// &, appends &key= and the merchant's API key, then takes the uppercase MD5. A signature
		// made here therefore will not verify against that scheme.
		result.put("sign", Md5Util.md5(result.get("appId") + result.get("partnerId") + result.get("prepayId")
				+ result.get("nonceStr") + result.get("timestamp")).toUpperCase());
		return Reply.ok(result);
	}

	private static Order topUpOrder(Request r, State s) {
		State.Member m = r.member(s);
		Order o = PayState.of(s).order(r.get("orderId"));
		Long amount = PayState.fen(r.get("amount"));
		if (m == null || o == null || !"in".equals(o.kind) || !m.memberCode.equals(o.memberCode) || amount == null
				|| amount != o.amount) {
			return null;
		}
		return o;
	}

	/**
	 * 80502 {outMemberCode, outAccNo, outAccType, inMemberCode, inAccNo, inAccType, amount, remark, password} to
	 * another member; 80503 {memberCode, outAccNo, outAccType, inAccNo, inAccType, amount, password} between own
	 * accounts.
	 */
	static Reply transfer(Request r, State s, boolean toOther) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (!PayPassword.matches(r, "password", m)) {
			return Reply.fail(WRONG_PAY_PASSWORD, "支付密码错误");
		}
		State.Account out = PayState.account(s, r.get("outAccNo"));
		State.Account in = PayState.account(s, r.get("inAccNo"));
		if (out == null || !m.memberCode.equals(out.memberCode)) {
			return Reply.fail(1, "转出账户不存在");
		}
		if (in == null || (toOther ? !in.memberCode.equals(r.get("inMemberCode")) : !m.memberCode.equals(in.memberCode))) {
			return Reply.fail(1, "转入账户不存在");
		}
		if (in == out) {
			return Reply.fail(1, "转出和转入账户不能相同");
		}
		Long amount = PayState.fen(r.get("amount"));
		if (amount == null || amount <= 0) {
			return Reply.fail(1, "转账金额不正确");
		}
		if (out.balance < amount) {
			return Reply.fail(1, "账户余额不足");
		}
		PayState ps = PayState.of(s);
		ps.book(out, -amount, toOther ? "转账给他人" : "账户互转转出", "1", null);
		ps.book(in, amount, toOther ? "他人转入" : "账户互转转入", "1", null);
		Map<String, String> result = new LinkedHashMap<>();
		result.put("amount", PayState.yuan(amount));
		result.put("outAccBalance", PayState.yuan(out.balance));
		return ok(result, "转账成功");
	}

	/**
	 * 10643 {transType, loginName, amount, password, payeeAliasCode}: 00 智汇 account → another member's (payee by
	 * memberCode, mobile, login name or card); 01 智汇 account → the medical account of card payeeAliasCode; 10 the
	 * medical account of card loginName → the 智汇 account of the member whose card payeeAliasCode is.
	 */
	static Reply smallTransfer(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (!PayPassword.matches(r, "password", m)) {
			return Reply.fail(WRONG_PAY_PASSWORD, "支付密码错误");
		}
		Long amount = PayState.fen(r.get("amount"));
		if (amount == null || amount <= 0) {
			return Reply.fail(1, "金额不正确");
		}
		PayState ps = PayState.of(s);
		String type = r.get("transType");
		Map<String, String> result = new LinkedHashMap<>();
		result.put("orderamt", PayState.yuan(amount));
		result.put("ordertime", PayState.now("yyyyMMddHHmmss"));
		if ("00".equals(type) || "01".equals(type)) {
			State.Account out = PayState.mainAccount(s, m.memberCode);
			if (out == null) {
				return Reply.fail(1, "未开通智汇账户");
			}
			if (out.balance < amount) {
				return Reply.fail(1, "账户余额不足");
			}
			if ("00".equals(type)) {
				State.Member payee = payee(s, r.get("payeeAliasCode"));
				State.Account in = payee == null ? null : PayState.mainAccount(s, payee.memberCode);
				if (in == null || in == out) {
					return Reply.fail(1, "收款账户不存在");
				}
				ps.book(out, -amount, "转账给他人", "1", null);
				ps.book(in, amount, "他人转入", "1", null);
				result.put("inacccode", in.accId);
				result.put("inaccname", nz(payee.realName));
			} else {
				Medical med = ps.medical.get(PayState.cardKey(r.get("payeeAliasCode")));
				if (med == null) {
					return Reply.fail(1, "该卡未开通医疗账户");
				}
				ps.book(out, -amount, "医疗账户充值", "1", med.card);
				medicalMove(med, amount, "智汇账户转入");
				result.put("inacccode", med.card);
				result.put("inaccbalance", PayState.yuan(med.balance));
			}
			result.put("outacccode", out.accId);
			result.put("outaccbalance", PayState.yuan(out.balance));
			return ok(result, "转账成功");
		}
		if ("10".equals(type)) {
			Medical med = ps.medical.get(PayState.cardKey(r.get("loginName")));
			State.Card card = PayState.card(s, r.get("loginName"));
			if (med == null || card == null || !m.memberCode.equals(card.memberCode)) {
				return Reply.fail(1, "该卡未开通医疗账户");
			}
			State.Card target = PayState.card(s, r.get("payeeAliasCode"));
			State.Account in = PayState.mainAccount(s, target == null ? m.memberCode : target.memberCode);
			if (in == null) {
				return Reply.fail(1, "未开通智汇账户");
			}
			if (med.balance < amount) {
				return Reply.fail(1, "医疗账户余额不足");
			}
			medicalMove(med, -amount, "转入智汇账户");
			ps.book(in, amount, "医疗账户转入", "3", med.card);
			result.put("inacccode", in.accId);
			result.put("inaccbalance", PayState.yuan(in.balance));
			result.put("outacccode", med.card);
			result.put("outaccbalance", PayState.yuan(med.balance));
			return ok(result, "转账成功");
		}
		return Reply.fail(1, "不支持的转账类型");
	}

	private static State.Member payee(State s, String key) {
		State.Member payee = PayState.member(s, key);
		if (payee == null) {
			payee = s.memberByLogin(key);
		}
		if (payee == null) {
			State.Card card = PayState.card(s, key);
			payee = card == null ? null : PayState.member(s, card.memberCode);
		}
		return payee;
	}

	/** 70004 {memberCode}: the member's receive code (the same text each time). */
	static Reply receiveCode(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		PayState ps = PayState.of(s);
		String code = null;
		for (Map.Entry<String, String> e : ps.receiveCodes.entrySet()) {
			if (e.getValue().equals(m.memberCode)) {
				code = e.getKey();
			}
		}
		if (code == null) {
			code = "RC" + digits(18);
			ps.receiveCodes.put(code, m.memberCode);
		}
		Map<String, String> result = new LinkedHashMap<>();
		result.put("qrData", code);
		result.put("generateRes", "0");
		return Reply.ok(result);
	}

	/** 70005 {}: a new pay code of the member (a merchant scanning it would debit the 智汇 account). */
	static Reply payCode(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (PayState.mainAccount(s, m.memberCode) == null) {
			return Reply.fail(1, "未开通智汇账户");
		}
		String code = "28" + digits(16);
		PayState.of(s).payCodes.put(code, m.memberCode);
		Map<String, String> result = new LinkedHashMap<>();
		result.put("qrData", code);
		result.put("generateRes", "0");
		return Reply.ok(result);
	}

	/** 70012 {qrData}: the payee of a scanned receive code (its fields go to the transfer screen as extras). */
	static Reply payeeOfCode(Request r, State s) {
		if (r.member(s) == null) {
			return Reply.loggedOut();
		}
		String code = r.get("qrData");
		int split = code.indexOf("||");
		String memberCode = PayState.of(s).receiveCodes.get(split < 0 ? code : code.substring(0, split));
		State.Member payee = PayState.member(s, memberCode);
		if (payee == null) {
			return Reply.fail(1, "无效的收款码");
		}
		State.Account acc = PayState.mainAccount(s, payee.memberCode);
		Map<String, String> result = new LinkedHashMap<>();
		result.put("memberNo", payee.memberCode);
		result.put("memberCode", payee.memberCode);
		result.put("memberName", nz(payee.realName));
		result.put("mobile", nz(payee.mobile));
		result.put("nickName", nz(payee.loginName));
		result.put("accNo", acc == null ? "" : acc.accId);
		return ok(result, "识别成功");
	}

	/** 80024 {memberCode, elcType, certId}: whether the agreement is signed (elcflag 0 no, 1 yes), its version and text. */
	static Reply agreement(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		boolean signed = PayState.of(s).agreements.contains(m.memberCode + "|" + r.get("elcType") + "|" + AGREEMENT_VERSION);
		Map<String, String> result = new LinkedHashMap<>();
		result.put("elcflag", signed ? "1" : "0");
		result.put("elcVersion", AGREEMENT_VERSION);
		result.put("elcData", AGREEMENT_TEXT);
		return Reply.ok(result);
	}

	/** 80025 {elcType, memberCode, certId, elcVersion}: signs the agreement. */
	static Reply signAgreement(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (!AGREEMENT_VERSION.equals(r.get("elcVersion"))) {
			return Reply.fail(1, "协议版本已更新，请重新阅读");
		}
		PayState.of(s).agreements.add(m.memberCode + "|" + r.get("elcType") + "|" + AGREEMENT_VERSION);
		return Reply.ok(new LinkedHashMap<String, String>());
	}

	/** 10612 {loginName}: the member's bank cards. */
	static Reply bankCards(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		List<Map<String, String>> cards = PayState.of(s).bankCards.get(m.memberCode);
		Reply reply = Reply.list(Platform.rows(cards == null ? new ArrayList<Map<String, String>>() : cards));
		return reply;
	}

	/** 10610 {orderId, userName, cardNo, certNo, mobile, password, checkCode}: binds a bank card. */
	static Reply bindBankCard(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (!PayPassword.matches(r, "password", m)) {
			return Reply.fail(WRONG_PAY_PASSWORD, "支付密码错误");
		}
		if (!PlatformAccount.checkSms(s, r.get("mobile"), r.get("checkCode"), null)
				&& !PlatformAccount.checkSms(s, m.mobile, r.get("checkCode"), null)) {
			return PlatformAccount.wrongSms();
		}
		if (!r.get("cardNo").matches("\\d{12,19}")) {
			return Reply.fail(1, "银行卡号不正确");
		}
		List<Map<String, String>> cards = PayState.of(s).bankCards.computeIfAbsent(m.memberCode, k -> new ArrayList<>());
		for (Map<String, String> c : cards) {
			if (c.get("cardNo").equals(r.get("cardNo"))) {
				return Reply.fail(1, "该银行卡已绑定");
			}
		}
		Map<String, String> card = new LinkedHashMap<>();
		card.put("cardNo", r.get("cardNo"));
		card.put("bankId", "");
		card.put("bankName", "");
		card.put("certNo", r.get("certNo"));
		card.put("mobile", r.get("mobile"));
		card.put("userName", r.get("userName"));
		cards.add(card);
		return ok(new LinkedHashMap<String, String>(), "绑定成功");
	}

	/** 10613 {bankAcct, password}: unbinds a bank card. */
	static Reply unbindBankCard(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (!PayPassword.matches(r, "password", m)) {
			return Reply.fail(WRONG_PAY_PASSWORD, "支付密码错误");
		}
		Map<String, String> card = bankCard(s, m, r.get("bankAcct"));
		if (card == null) {
			return Reply.fail(1, "银行卡不存在");
		}
		PayState.of(s).bankCards.get(m.memberCode).remove(card);
		return ok(new LinkedHashMap<String, String>(), "解绑成功");
	}

	private static Map<String, String> bankCard(State s, State.Member m, String cardNo) {
		List<Map<String, String>> cards = PayState.of(s).bankCards.get(m.memberCode);
		if (cards != null) {
			for (Map<String, String> c : cards) {
				if (c.get("cardNo").equals(cardNo)) {
					return c;
				}
			}
		}
		return null;
	}

	/** 10620 {loginName, amount, bankAcct, password, aliascode, orderID, type}: redeems 智汇 money to a bank card. */
	static Reply valueOut(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (!PayPassword.matches(r, "password", m)) {
			return Reply.fail(WRONG_PAY_PASSWORD, "支付密码错误");
		}
		PayState ps = PayState.of(s);
		Order o = ps.order(r.get("orderID"));
		Long amount = PayState.fen(r.get("amount"));
		if (o == null || !"out".equals(o.kind) || !m.memberCode.equals(o.memberCode) || !"0".equals(o.status)
				|| amount == null || amount != o.amount) {
			return Reply.fail(1, "订单不存在");
		}
		if (bankCard(s, m, r.get("bankAcct")) == null) {
			return Reply.fail(1, "银行卡未绑定");
		}
		State.Account acc = PayState.mainAccount(s, m.memberCode);
		if (acc == null || acc.balance < amount) {
			return Reply.fail(1, "账户余额不足");
		}
		ps.book(acc, -amount, "赎回到银行卡", "1", null);
		o.status = "2";
		o.completeTime = PayState.now("yyyyMMddHHmmss");
		return ok(new LinkedHashMap<String, String>(), "赎回成功");
	}

	/**
	 * 12000 {orderId, userName, cardNo, certNo, mobile, password, amount, aliasCode, aliasCodeType}: pays a top-up
	 * order from a bound bank card into the 智汇 account (aliasCodeType 1) or the medical account of the card (2).
	 */
	static Reply bankPay(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (!PayPassword.matches(r, "password", m)) {
			return Reply.fail(WRONG_PAY_PASSWORD, "支付密码错误");
		}
		PayState ps = PayState.of(s);
		Order o = ps.order(r.get("orderId"));
		Long amount = PayState.fen(r.get("amount"));
		if (o == null || !"in".equals(o.kind) || !m.memberCode.equals(o.memberCode) || !"0".equals(o.status)
				|| amount == null || amount != o.amount) {
			return Reply.fail(1, "订单不存在");
		}
		if (bankCard(s, m, r.get("cardNo")) == null) {
			return Reply.fail(1, "银行卡未绑定");
		}
		if ("2".equals(r.get("aliasCodeType"))) {
			Medical med = ps.medical.get(PayState.cardKey(r.get("aliasCode")));
			if (med == null) {
				return Reply.fail(1, "该卡未开通医疗账户");
			}
			medicalMove(med, amount, "银行卡充值");
		} else {
			State.Account acc = PayState.mainAccount(s, m.memberCode);
			if (acc == null) {
				return Reply.fail(1, "未开通智汇账户");
			}
			ps.book(acc, amount, "银行卡转入", "3", null);
		}
		o.status = "2";
		o.completeTime = PayState.now("yyyyMMddHHmmss");
		return ok(new LinkedHashMap<String, String>(), "支付成功");
	}

	// ------------------------------------------------------------------ MED

	/** 10651 {aliasCode}: the card's medical account (an error when it is not opened). */
	static Reply medicalAccount(Request r, State s) {
		if (r.member(s) == null) {
			return Reply.loggedOut();
		}
		Medical med = PayState.of(s).medical.get(PayState.cardKey(r.get("aliasCode")));
		if (med == null) {
			return Reply.fail(1, "该卡未开通医疗账户");
		}
		return Reply.ok(medicalInfo(med));
	}

	/** 10653 {aliasCode, pwdflag, pwd}: the medical balance; pwdflag 1 checks the medical password. */
	static Reply medicalBalance(Request r, State s) {
		Medical med = PayState.of(s).medical.get(PayState.cardKey(r.get("aliasCode")));
		if (med == null) {
			return Reply.fail(1, "该卡未开通医疗账户");
		}
		if ("1".equals(r.get("pwdflag")) ? !r.get("pwd").equals(med.pwd) : r.member(s) == null) {
			return "1".equals(r.get("pwdflag")) ? Reply.fail(1, "医疗账户密码错误") : Reply.loggedOut();
		}
		Map<String, String> info = medicalInfo(med);
		info.put("resCode", "0000");
		info.put("resDesc", "成功");
		Reply reply = Reply.ok(info);
		reply.resultList = info;
		return reply;
	}

	/** 10652 / 50042 / 50043 {aliasCode, date yyyyMM, pageIndex, pageSize, pwdflag, pwd}: medical records of a month. */
	static Reply medicalList(Request r, State s, String which) {
		Medical med = PayState.of(s).medical.get(PayState.cardKey(r.get("aliasCode")));
		if (med == null) {
			return Reply.fail(1, "该卡未开通医疗账户");
		}
		if ("1".equals(r.get("pwdflag")) ? !r.get("pwd").equals(med.pwd) : r.member(s) == null) {
			return "1".equals(r.get("pwdflag")) ? Reply.fail(1, "医疗账户密码错误") : Reply.loggedOut();
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> rec : med.records) {
			boolean in = !rec.get("amt").startsWith("-");
			if (!rec.get("month").equals(r.get("date")) || ("in".equals(which) && !in) || ("out".equals(which) && in)) {
				continue;
			}
			Map<String, String> row = new LinkedHashMap<>();
			String amt = in ? rec.get("amt") : rec.get("amt").substring(1);
			if ("all".equals(which)) {
				row.put("type", in ? "充值" : "转出");
				row.put("amt", amt);
				row.put("style", in ? "1" : "-1");
				row.put("time", rec.get("time"));
				row.put("resource", rec.get("name"));
				row.put("afterAmt", rec.get("after"));
			} else if ("in".equals(which)) {
				row.put("amt", amt);
				row.put("rechargetype", rec.get("name"));
				row.put("bankcode", "");
				row.put("time", rec.get("time"));
				row.put("companystation", "智汇");
				row.put("afterbalance", rec.get("after"));
			} else {
				row.put("amt", amt);
				row.put("consumtype", rec.get("name"));
				row.put("time", rec.get("time"));
				row.put("companystation", "智汇");
				row.put("afterbalance", rec.get("after"));
				row.put("consumcategory", "");
			}
			rows.add(row);
		}
		Collections.reverse(rows);
		int page = Math.max(1, intOr(r.get("pageIndex"), 1)), size = Math.max(1, intOr(r.get("pageSize"), 5));
		int from = Math.min(rows.size(), (page - 1) * size);
		return Reply.list(Platform.rows(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)))));
	}

	/** 10654 {aliasCode, payPwd}: opens the medical account of one of the member's cards; its password starts as the pay password. */
	static Reply openMedical(Request r, State s) {
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		if (!PayPassword.matches(r, "payPwd", m)) {
			return Reply.fail(WRONG_PAY_PASSWORD, "支付密码错误");
		}
		State.Card card = PayState.card(s, r.get("aliasCode"));
		if (card == null || !m.memberCode.equals(card.memberCode)) {
			return Reply.fail(1, "卡片不存在");
		}
		PayState ps = PayState.of(s);
		if (ps.medical.containsKey(PayState.cardKey(card.aliasCardNo))) {
			return Reply.fail(1, "该卡已开通医疗账户");
		}
		Medical med = new Medical();
		med.card = card.aliasCardNo;
		med.memberCode = m.memberCode;
		med.pwd = m.payPwd;
		ps.medical.put(PayState.cardKey(card.aliasCardNo), med);
		return ok(medicalInfo(med), "开通成功");
	}

	/** 10635 {cardCode, loginName}: a card's information (YTCardInfo). */
	static Reply cardInfo(Request r, State s) {
		State.Card card = PayState.card(s, r.get("cardCode"));
		if (card == null) {
			return Reply.fail(1, "卡号不存在");
		}
		State.Member holder = PayState.member(s, card.memberCode);
		Medical med = PayState.of(s).medical.get(PayState.cardKey(card.aliasCardNo));
		Map<String, String> m = new LinkedHashMap<>();
		m.put("aliasCardNo", card.aliasCardNo);
		m.put("cardCategory", card.cardCategory);
		m.put("cardKind", card.cardKind);
		m.put("name", card.name != null ? card.name : holder == null ? "" : nz(holder.realName));
		m.put("socialCode", card.certId != null ? card.certId : holder == null ? "" : nz(holder.socialCode));
		m.put("lossstatus", card.lossStatus);
		m.put("setMain", card.main ? "1" : "0");
		m.put("accBalance", med == null ? "0.00" : PayState.yuan(med.balance));
		return Reply.ok(m);
	}

	/**
	 * 10605 type 3 {loginName = card number, oldPwd, password}: changes the medical account's password. The other
	 * types (login and pay passwords) are the account family's: null here.
	 */
	static Reply medicalPassword(Request r, State s) {
		if (!"3".equals(r.get("type"))) {
			return null;
		}
		State.Member m = r.member(s);
		if (m == null) {
			return Reply.loggedOut();
		}
		Medical med = PayState.of(s).medical.get(PayState.cardKey(r.get("loginName")));
		if (med == null || !m.memberCode.equals(med.memberCode)) {
			return Reply.fail(1, "该卡未开通医疗账户");
		}
		if (!r.get("oldPwd").equals(med.pwd)) {
			return Reply.fail(1, "原密码错误");
		}
		if (!r.get("password").matches("\\d{6}")) {
			return Reply.fail(1, "新密码须为6位数字");
		}
		med.pwd = r.get("password");
		return ok(new LinkedHashMap<String, String>(), "修改成功");
	}

	private static Map<String, String> medicalInfo(Medical med) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("aliasCode", med.card);
		m.put("accbalance", PayState.yuan(med.balance));
		m.put("accstatus", "0");
		m.put("psgncode", med.card);
		return m;
	}

	private static void medicalMove(Medical med, long signedFen, String name) {
		med.balance += signedFen;
		Map<String, String> rec = new LinkedHashMap<>();
		rec.put("month", PayState.now("yyyyMM"));
		rec.put("time", PayState.now("yyyy-MM-dd HH:mm:ss"));
		rec.put("amt", (signedFen < 0 ? "-" : "") + PayState.yuan(Math.abs(signedFen)));
		rec.put("name", name);
		rec.put("after", PayState.yuan(med.balance));
		med.records.add(rec);
	}

	// ------------------------------------------------------------------ helpers


	static Reply ok(Object result, String desc) {
		Reply reply = Reply.ok(result);
		reply.responseDesc = desc;
		return reply;
	}

	static String nz(String text) {
		return text == null ? "" : text;
	}

	static boolean same(String a, String b) {
		return a != null && !a.isEmpty() && a.equalsIgnoreCase(b);
	}

	static int intOr(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	static String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(RANDOM.nextInt(10));
		}
		return b.toString();
	}
}
