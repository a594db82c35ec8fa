// Part of the server stand-in (StandInServer): the codes that only the screens of other versions call (nothing in
// the app reaches them), written from those screens: 50022 who has this account name or phone (the old forgotten-password
// steps), 50027 check the SMS code sent to a phone (the old forgotten login and pay password steps), 50044 whether a
// card has its medical account (YTCitizenCardFragment.checkCard); the bus ride QR code: 70009 open it
// (TakeBusCodeActivity), 70008 whether it is open and 70010 a new code as a picture (ShowBusCodeActivity, the picture
// at /buscode/<code>.png), 70011 the rides (TakeBusRecordActivity; a bus's reader scanning the code is ride());
// the finance channel: 40001 its banners or news and 40002 its recommended products (YTBankingActivity), from what the
// operator published (Finance, in the state), 40004 the member's trades of partner products (YTMineBankingActivity, as
// the partner reported them) and 40008 the sign-in to a partner product (YTAccreditActivity); red packets: 12001 the
// kinds of a type (RedPacketHomeAtivity), also as published (redPackets), 50065 send one (the amount leaves the
// sender's 智汇 account), 50066 open one (it enters the receiver's), 60007 the next one not opened, 60008 the sent or
// received ones, 50067 the people one exchanged packets with, 50068 the last one received, for sharing (sdk/redpacket);
// the first wristband module (NJWristbandBackService and NJWristbandBackServiceImpl): 50060 the wristbands bound to an
// account, 50057 bind one, 50058 unbind, 50059 make one the current (first) one, 10647 the booked recharge of a
// wristband's card and 10648 the recharges of a month.
package stubs.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlatformOld {

	/** The finance channel's content: rows as the app's beans read them (YTBankingBanner, YTBankingMsgBean, BankingRecBean). */
	public static class Finance {
		public final List<Map<String, Object>> banners = new ArrayList<>();
		public final List<Map<String, Object>> news = new ArrayList<>();
		public final List<Map<String, Object>> products = new ArrayList<>();
		/** memberCode → the member's trades of partner products, as YTBankingRecord reads them. */
		public final Map<String, List<Map<String, Object>>> trades = new LinkedHashMap<>();
		/** The members who consented to the partner sign-in, and the sign-in tickets given (→ memberCode|productcode). */
		public final Set<String> accredited = new LinkedHashSet<>();
		public final Map<String, String> tickets = new LinkedHashMap<>();
	}

	public static Finance finance(State state) {
		return state.more("finance", new Finance());
	}

	/** The red-packet kinds the operator published, as the app's Redpacket reads them. */
	public static List<Map<String, Object>> redPackets(State state) {
		return state.more("redPackets", new ArrayList<Map<String, Object>>());
	}

	/** memberCode → the wristbands bound to the account, as NJCitizenWristbandInfo reads them. */
	public static List<Map<String, Object>> wristbands(State state, String memberCode) {
		Map<String, List<Map<String, Object>>> all = state.more("oldWristbands", new java.util.LinkedHashMap<String, List<Map<String, Object>>>());
		return all.computeIfAbsent(memberCode, k -> new ArrayList<>());
	}

	/** The member's wristband of that MAC address, or null. */
	private static Map<String, Object> wristband(State state, String memberCode, String mac) {
		for (Map<String, Object> band : wristbands(state, memberCode)) {
			if (mac.equalsIgnoreCase(String.valueOf(band.get("deviceMac")))) {
				return band;
			}
		}
		return null;
	}

	/** A red packet sent: its amount left the sender's 智汇 account; opened, it is in the receiver's. */
	public static class RedPacket {
		public String id, sender, receiver, name, blessing, sendDate, receiveDate = "";
		public long amount, sent;
		/** 1 not opened, 2 opened, 3 returned to the sender (not opened within 24 hours, as the screens say). */
		public String status = "1";
	}

	public static List<RedPacket> sentPackets(State state) {
		List<RedPacket> packets = state.more("sentRedPackets", new ArrayList<RedPacket>());
		PayState pay = PayState.of(state);
		for (RedPacket p : packets) {
			if ("1".equals(p.status) && System.currentTimeMillis() - p.sent > 24L * 60 * 60 * 1000) {
				p.status = "3";
				pay.book(PayState.mainAccount(state, p.sender), p.amount, "红包退回", "3", null);
			}
		}
		return packets;
	}

	private static String nameOf(State state, String memberCode) {
		State.Member m = PayState.member(state, memberCode);
		return m == null || m.realName == null ? "" : m.realName;
	}

	/** memberCode → the member's current bus ride code; memberCode → the rides, oldest first. */
	public static Map<String, String> rideCodes(State state) {
		return state.more("rideCodes", new LinkedHashMap<String, String>());
	}

	public static List<Map<String, Object>> rides(State state, String memberCode) {
		Map<String, List<Map<String, Object>>> all = state.more("rides", new LinkedHashMap<String, List<Map<String, Object>>>());
		return all.computeIfAbsent(memberCode, k -> new ArrayList<>());
	}

	/**
	 * A bus's reader scans a ride code (the platform's side of the scan): the code must be a member's current one; the
	 * fare leaves the member's 智汇 account, the ride is written (as BusRecordBean reads it) and the code is used up.
	 * Null when the code is no member's or the account cannot pay.
	 */
	public static Map<String, Object> ride(State state, String code, long fareFen) {
		for (Map.Entry<String, String> e : rideCodes(state).entrySet()) {
			State.Account account = PayState.mainAccount(state, e.getKey());
			if (e.getValue().equals(code) && account != null && account.balance >= fareFen) {
				PayState.of(state).book(account, -fareFen, "乘车", "1", null);
				Map<String, Object> ride = new LinkedHashMap<>();
				ride.put("transseqNo", PayState.now("yyyyMMdd") + state.next(""));
				ride.put("transAmt", PayState.yuan(fareFen));
				ride.put("lgorc", "0");
				ride.put("transTime", PayState.now("yyyyMMddHHmmss"));
				rides(state, e.getKey()).add(ride);
				rideCodes(state).remove(e.getKey());
				return ride;
			}
		}
		return null;
	}

	/** The member has not opened the ride code: the failure 70008 and 70010 answer (retCode -2018), else null. */
	private static Platform.Reply notOpened(State state, State.Member member) {
		if (busCodes(state).contains(member.memberCode)) {
			return null;
		}
		Platform.Reply reply = Platform.Reply.fail(1, "未开通乘车码");
		reply.result = PlatformAccount.map("retCode", "-2018");
		return reply;
	}

	private static int number(String value, int absent) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return absent;
		}
	}

	/** One page (pageNumber from 1) of the rows. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, int pageNumber, int pageSize) {
		int from = Math.min(rows.size(), Math.max(0, (pageNumber - 1) * pageSize));
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Math.max(0, pageSize))));
	}

	static void install(StandInServer server) {
		// 50022 {mobile | loginName} → UserInfo of the member (YTFindPwdOneActivity, YTFindPwdTwoActivity)
		Platform.on("50022", (request, state) -> {
			State.Member m = PlatformAccount.lookup(request, state);
			if (m == null) {
				return Platform.Reply.fail(1, "该账户不存在");
			}
			return Platform.Reply.ok(PlatformAccount.userInfo(state, m));
		});

		// 50027 {mobile, checkcode}: the code is the last one sent to that phone (used up)
		Platform.on("50027", (request, state) -> {
			if (!PlatformAccount.checkSms(state, request.get("mobile"), request.get("checkcode"), null)) {
				return PlatformAccount.wrongSms();
			}
			return PlatformAccount.ok("验证成功", PlatformAccount.map());
		});

		// 70009 {memberCode}: the logged-in member opens the bus ride code, paid from the 智汇 account
		Platform.on("70009", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			if (PayState.mainAccount(state, member.memberCode) == null) {
				return Platform.Reply.fail(1, "未开通智汇账户");
			}
			busCodes(state).add(member.memberCode);
			return PlatformAccount.ok("开通成功", PlatformAccount.map("memberCode", member.memberCode));
		});

		// 40001 {type 0 banners | 1 news, plate, pageNumber, pageSize} → result {rows}
		Platform.on("40001", (request, state) -> {
			Finance finance = finance(state);
			List<Map<String, Object>> rows = "1".equals(request.get("type")) ? finance.news : finance.banners;
			return Platform.Reply.ok(Platform.rows(page(rows, number(request.get("pageNumber"), 1),
					number(request.get("pageSize"), rows.size()))));
		});

		// 12001 {redPacketType} → resultList {rows}: the published kinds of that type
		Platform.on("12001", (request, state) -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> kind : redPackets(state)) {
				if (request.get("redPacketType").equals(kind.get("redPacketType"))) {
					rows.add(kind);
				}
			}
			return Platform.Reply.list(Platform.rows(rows));
		});

		// 50060 {loginId, pageNumber, pageSize} → resultList {rows}: the account's wristbands, one page
		Platform.on("50060", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			State.Member owner = state.memberByLogin(request.get("loginId"));
			if (owner == null) {
				return Platform.Reply.fail(1, "该账户不存在");
			}
			List<Map<String, Object>> rows = wristbands(state, owner.memberCode);
			return Platform.Reply.list(Platform.rows(page(rows, number(request.get("pageNumber"), 1),
					number(request.get("pageSize"), rows.size()))));
		});

		// 40002 {type, count} → result {rows}: the first `count` products as recommended
		Platform.on("40002", (request, state) -> {
			List<Map<String, Object>> products = finance(state).products;
			return Platform.Reply.ok(Platform.rows(page(products, 1, number(request.get("count"), products.size()))));
		});

		// 50044 {aliasCode}: succeeds when the card has its medical account (as 10651, whose body it shares)
		Platform.on("50044", PlatformPay::medicalAccount);

		// 40004 {loginName, pageNumber, pageSize, status ("" all)} → resultList {rows}: the account's trades, one page
		Platform.on("40004", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			State.Member owner = state.memberByLogin(request.get("loginName"));
			if (owner == null) {
				return Platform.Reply.fail(1, "该账户不存在");
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> trade : finance(state).trades.getOrDefault(owner.memberCode, Collections.emptyList())) {
				if (request.get("status").isEmpty() || request.get("status").equals(trade.get("status"))) {
					rows.add(trade);
				}
			}
			return Platform.Reply.list(Platform.rows(page(rows, number(request.get("pageNumber"), 1),
					number(request.get("pageSize"), rows.size()))));
		});

		// 40008 {username, insituation ("111" from the consent screen), productcode, source} → result {aesEncrypt}: the
		// ticket that the partner's forward page takes for the signed-in member; 30001 while the member has not consented
		Platform.on("40008", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			Finance finance = finance(state);
			boolean product = false;
			for (Map<String, Object> p : finance.products) {
				product |= request.get("productcode").equals(p.get("recCode"));
			}
			if (!product) {
				return Platform.Reply.fail(1, "产品不存在");
			}
			if ("111".equals(request.get("insituation"))) {
				finance.accredited.add(member.memberCode);
			}
			if (!finance.accredited.contains(member.memberCode)) {
				return Platform.Reply.fail(30001, "请先授权登录");
			}
			String ticket = PlatformAccount.newToken();
			finance.tickets.put(ticket, member.memberCode + "|" + request.get("productcode"));
			return Platform.Reply.ok(PlatformAccount.map("aesEncrypt", ticket));
		});

		// 70008 {memberCode}: whether the member opened the ride code; not opened: retCode -2018 in the result
		Platform.on("70008", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			Platform.Reply refused = notOpened(state, member);
			return refused != null ? refused : Platform.Reply.ok(PlatformAccount.map());
		});

		// 70010 {memberCode, aliasCode, cardType} → result {imgUrl}: a new ride code (the last one no longer rides)
		Platform.on("70010", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			Platform.Reply refused = notOpened(state, member);
			if (refused != null) {
				return refused;
			}
			String code = "BUS" + PlatformPay.digits(18);
			rideCodes(state).put(member.memberCode, code);
			return Platform.Reply.ok(PlatformAccount.map("imgUrl", PlatformHome.BASE + "/buscode/" + code + ".png"));
		});

		// /buscode/<code>.png: the QR code of a member's current ride code
		server.route("/buscode/", exchange -> {
			String code = exchange.path().substring("/buscode/".length()).replace(".png", "");
			if (!rideCodes(server.state).containsValue(code)) {
				exchange.send(404, "text/plain", "no ride code " + code);
				return;
			}
			try {
				BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
				BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < 300; x++) {
					for (int y = 0; y < 300; y++) {
						image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
					}
				}
				exchange.send(200, "image/png", PlatformHome.png(image));
			} catch (WriterException e) {
				exchange.send(500, "text/plain", String.valueOf(e));
			}
		});

		// 70011 {memberCode, pageIndex} → result {rows}: the member's rides, newest first, 10 a page
		Platform.on("70011", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			List<Map<String, Object>> rows = new ArrayList<>(rides(state, member.memberCode));
			Collections.reverse(rows);
			return Platform.Reply.ok(Platform.rows(page(rows, number(request.get("pageIndex"), 1), 10)));
		});

		// 50065 {outaliasno, inaliasno (the payee's main card), transamt, transtime, payPwd, redPacketName, slogan, img,
		// blessing, receiveName} → result {outaccbalance}: the amount leaves the sender's 智汇 account
		Platform.on("50065", (request, state) -> {
			State.Member sender = request.member(state);
			if (sender == null) {
				return PlatformAccount.noMember(request);
			}
			if (!PayPassword.matches(request, "payPwd", sender)) {
				return Platform.Reply.fail(PlatformPay.WRONG_PAY_PASSWORD, "支付密码错误");
			}
			State.Card from = PayState.card(state, request.get("outaliasno")), to = PayState.card(state, request.get("inaliasno"));
			State.Account out = PayState.mainAccount(state, sender.memberCode);
			if (from == null || !sender.memberCode.equals(from.memberCode) || out == null) {
				return Platform.Reply.fail(1, "未开通智汇账户");
			}
			if (to == null || PayState.mainAccount(state, to.memberCode) == null || to.memberCode.equals(sender.memberCode)) {
				return Platform.Reply.fail(1, "收款账户不存在");
			}
			Long amount = PayState.fen(request.get("transamt"));
			if (amount == null || amount <= 0) {
				return Platform.Reply.fail(1, "红包金额不正确");
			}
			if (out.balance < amount) {
				return Platform.Reply.fail(1, "账户余额不足");
			}
			RedPacket packet = new RedPacket();
			packet.id = PayState.now("yyyyMMddHHmmss") + state.next("");
			packet.sender = sender.memberCode;
			packet.receiver = to.memberCode;
			packet.name = request.get("redPacketName");
			packet.blessing = request.get("blessing");
			packet.amount = amount;
			packet.sent = System.currentTimeMillis();
			packet.sendDate = PayState.now("yyyy-MM-dd HH:mm:ss");
			sentPackets(state).add(packet);
			PayState.of(state).book(out, -amount, "发红包", "1", null);
			return Platform.Reply.ok(PlatformAccount.map("outaccbalance", PayState.yuan(out.balance)));
		});

		// 50066 {redPacketOrderId} → result {transamt, sendName, redPacketName, remainNo (the member's packets still
		// not opened)}: the receiver opens it, the amount enters the receiver's 智汇 account
		Platform.on("50066", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			RedPacket packet = null;
			int remain = 0;
			for (RedPacket p : sentPackets(state)) {
				if (p.receiver.equals(member.memberCode) && p.id.equals(request.get("redPacketOrderId"))) {
					packet = p;
				} else if (p.receiver.equals(member.memberCode) && "1".equals(p.status)) {
					remain++;
				}
			}
			if (packet == null || !"1".equals(packet.status)) {
				return Platform.Reply.fail(1, packet == null ? "红包不存在" : "2".equals(packet.status) ? "红包已领取" : "红包已退回");
			}
			packet.status = "2";
			packet.receiveDate = PayState.now("yyyy-MM-dd HH:mm:ss");
			PayState.of(state).book(PayState.mainAccount(state, member.memberCode), packet.amount, "收红包", "1", null);
			return Platform.Reply.ok(PlatformAccount.map("transamt", PayState.yuan(packet.amount), "sendName",
					nameOf(state, packet.sender), "redPacketName", packet.name, "remainNo", String.valueOf(remain)));
		});

		// 60007 {} → result {id, sendName}: the member's oldest packet not opened (an empty result when there is none)
		Platform.on("60007", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			for (RedPacket p : sentPackets(state)) {
				if (p.receiver.equals(member.memberCode) && "1".equals(p.status)) {
					return Platform.Reply.ok(PlatformAccount.map("id", p.id, "sendName", nameOf(state, p.sender)));
				}
			}
			return Platform.Reply.ok(PlatformAccount.map());
		});

		// 60008 {year, queryType 1 sent | 2 received, pageNumber, pageSize} → resultList {totalcount, totalamount, rows}:
		// the packets since that year (the app asks from 2017, its first year), newest first, as MineRedpacket reads them
		Platform.on("60008", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			boolean sent = "1".equals(request.get("queryType"));
			List<Map<String, Object>> rows = new ArrayList<>();
			long total = 0;
			for (RedPacket p : sentPackets(state)) {
				if ((sent ? p.sender.equals(member.memberCode) : p.receiver.equals(member.memberCode) && "2".equals(p.status))
						&& p.sendDate.compareTo(request.get("year")) >= 0) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("redPacketName", p.name);
					row.put("amount", PayState.yuan(p.amount));
					row.put("sendDate", p.sendDate);
					row.put("receiveDate", p.receiveDate);
					row.put("sendName", nameOf(state, p.sender));
					row.put("receiveName", nameOf(state, p.receiver));
					row.put("blessing", p.blessing);
					row.put("status", p.status);
					rows.add(0, row);
					total += p.amount;
				}
			}
			Map<String, Object> result = Platform.rows(page(rows, number(request.get("pageNumber"), 1),
					number(request.get("pageSize"), rows.size())));
			result.put("totalcount", String.valueOf(rows.size()));
			result.put("totalamount", PayState.yuan(total));
			return Platform.Reply.list(result);
		});

		// 50067 {aliascode (the member's main card), name (a search, else ""), pageNumber, pageSize} → resultList
		// {rows}: the people the card's holder sent packets to or received them from, latest first, as RedFamiliar
		Platform.on("50067", (request, state) -> {
			State.Card card = PayState.card(state, request.get("aliascode"));
			if (request.member(state) == null || card == null) {
				return request.member(state) == null ? PlatformAccount.noMember(request) : Platform.Reply.fail(1, "卡号不存在");
			}
			Set<String> others = new LinkedHashSet<>();
			List<RedPacket> packets = new ArrayList<>(sentPackets(state));
			Collections.reverse(packets);
			for (RedPacket p : packets) {
				if (p.sender.equals(card.memberCode) || p.receiver.equals(card.memberCode)) {
					others.add(p.sender.equals(card.memberCode) ? p.receiver : p.sender);
				}
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (String other : others) {
				State.Member m = PayState.member(state, other);
				if (nameOf(state, other).contains(request.get("name")) || m.mobile.contains(request.get("name"))) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("name", nameOf(state, other));
					row.put("mobile", m.mobile);
					rows.add(row);
				}
			}
			return Platform.Reply.list(Platform.rows(page(rows, number(request.get("pageNumber"), 1),
					number(request.get("pageSize"), rows.size()))));
		});

		// 50068 {loginName} → result {sendName, redPacketName, transamt}: the last packet that member opened
		Platform.on("50068", (request, state) -> {
			State.Member member = state.memberByLogin(request.get("loginName"));
			if (request.member(state) == null || member == null) {
				return request.member(state) == null ? PlatformAccount.noMember(request) : Platform.Reply.fail(1, "该账户不存在");
			}
			RedPacket last = null;
			for (RedPacket p : sentPackets(state)) {
				if (p.receiver.equals(member.memberCode) && "2".equals(p.status)
						&& (last == null || p.receiveDate.compareTo(last.receiveDate) >= 0)) {
					last = p;
				}
			}
			if (last == null) {
				return Platform.Reply.fail(1, "没有可分享的红包");
			}
			return Platform.Reply.ok(PlatformAccount.map("sendName", nameOf(state, last.sender), "redPacketName", last.name,
					"transamt", PayState.yuan(last.amount)));
		});

		// 50057 {deviceId, deviceName, deviceMac, deviceModel, aliascode, aliascodeCardcategory, aimaliascode (the card
		// in the wristband), belong, defaultCard, loginId ""}: binds it to the logged-in member as the current wristband;
		// the paying card (aliascode, which the app sends empty) is the member's main card
		Platform.on("50057", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			for (State.Member m : state.members.values()) {
				if (wristband(state, m.memberCode, request.get("deviceMac")) != null) {
					return Platform.Reply.fail(1, "该手环已被绑定");
				}
			}
			if (!PayState.known(state, request.get("aimaliascode"))) {
				return Platform.Reply.fail(1, "手环卡号不存在");
			}
			Map<String, Object> band = new LinkedHashMap<>();
			for (String field : new String[]{"deviceId", "deviceName", "deviceMac", "deviceModel", "aliascode",
					"aliascodeCardcategory", "aimaliascode", "belong", "defaultCard"}) {
				band.put(field, request.get(field));
			}
			State.Card main = PayState.mainCard(state, member.memberCode);
			if (request.get("aliascode").isEmpty() && main != null) {
				band.put("aliascode", main.aliasCardNo);
				band.put("aliascodeCardcategory", main.cardCategory);
			}
			wristbands(state, member.memberCode).add(0, band);
			return PlatformAccount.ok("绑定成功", PlatformAccount.map());
		});

		// 50058 {deviceMac, loginId ""}: unbinds the member's wristband; 50059 {deviceMac, loginId ""}: makes it the
		// current one (the first of 50060's list)
		Platform.on("50058", (request, state) -> wristbandMove(request, state, false));
		Platform.on("50059", (request, state) -> wristbandMove(request, state, true));

		// 10647 {aliasCode (the wristband's card)} → result {orderseq, cdtalias, transamt, payalias}: its booked
		// recharge (10644), an empty result when there is none
		Platform.on("10647", (request, state) -> {
			PayState pay = PayState.of(state);
			pay.expireBookings(state);
			PayState.Order booked = pay.bookedFor(request.get("aliasCode"));
			return Platform.Reply.ok(booked == null ? PlatformAccount.map() : PlatformAccount.map("orderseq", booked.id,
					"cdtalias", booked.card, "transamt", PayState.yuan(booked.amount), "payalias", booked.payAcc));
		});

		// 10648 {aliasCode (the paying card), date yyyyMM} → resultList {rows}: the recharges its holder booked in the
		// month, as RechargeRecord reads them (orderstatus 3 booked, 0 loaded, 4 cancelled)
		Platform.on("10648", (request, state) -> {
			State.Member member = request.member(state);
			State.Card card = PayState.card(state, request.get("aliasCode"));
			if (member == null || card == null || !member.memberCode.equals(card.memberCode)) {
				return member == null ? PlatformAccount.noMember(request) : Platform.Reply.fail(1, "无权查询该卡");
			}
			PayState pay = PayState.of(state);
			pay.expireBookings(state);
			List<Map<String, String>> rows = new ArrayList<>();
			for (PayState.Order o : pay.orders) {
				if ("booking".equals(o.kind) && member.memberCode.equals(o.memberCode) && o.time.startsWith(request.get("date"))) {
					rows.add(PlatformAccount.map("cdtalias", o.card, "transtime", o.time, "transamt", PayState.yuan(o.amount),
							"orderstatus", "1".equals(o.status) ? "3" : "00".equals(o.status) ? "0" : o.status));
				}
			}
			return Platform.Reply.list(Platform.rows(rows));
		});
	}

	private static Platform.Reply wristbandMove(Platform.Request request, State state, boolean toFront) {
		State.Member member = request.member(state);
		if (member == null) {
			return PlatformAccount.noMember(request);
		}
		Map<String, Object> band = wristband(state, member.memberCode, request.get("deviceMac"));
		if (band == null) {
			return Platform.Reply.fail(1, "该手环未绑定");
		}
		wristbands(state, member.memberCode).remove(band);
		if (toFront) {
			wristbands(state, member.memberCode).add(0, band);
		}
		return PlatformAccount.ok(toFront ? "设置成功" : "解绑成功", PlatformAccount.map());
	}

	/** The members who opened the bus ride code. */
	public static Set<String> busCodes(State state) {
		return state.more("busCodes", new LinkedHashSet<String>());
	}
}
