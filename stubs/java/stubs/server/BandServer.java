// Part of the server stand-in (StandInServer): the wristband module's server (payrealization HttpUrl.BASE_URL,
// http://<host>:20000/zhapp-band2), which can't be had here. The module's HttpRequest POSTs forms through OkGo with
// the card platform's member token and memberCode (BraceletEntrance.accountReq), and /health/uploadDataByDate a JSON
// body with the token; the reply is BaseResp {returnCode "0", msg, result}; "9998" when the token names no
// logged-in member (the module then asks for a login).
// Devices are bound per 智汇 account (zhAliasCode) with one current device; health data is kept per device.
// Recharge: the module pays through the host app's 10644 (a booking in PayState, the money family's), then asks
// here for the booked order of the card, for MAC2 (the load session key and MAC scheme of stubs.card.CardKeys: MAC1
// checked, MAC2 made over amount ‖ 02 ‖ terminal ‖ date time), and reports the load as accepted or reversed. An
// issued, unconfirmed MAC2 is an open PayState.CardSession (kind "band"): the order shows as hung until then.
// The same server under /zhapp-band answers the wristband vendor's SDK (etuble-core's ZhihuiBleBizProxy,
// BleHttpConfig.BASE_URL): forms with the token that ZhihuiBleBizProxy.setToken made global and no memberCode; replies
// {returnCode, msg, result} with numbers where the SDK reads them (see sdk).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsadex.ble.util.MacUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.card.CardKeys;

public class BandServer {

	static final String PREFIX = "/zhapp-band2";
	static final String SDK_PREFIX = "/zhapp-band";
	/** The makers whose drivers the BLE layer has (com.melsadex.ble.maker.*). */
	static final List<String> MAKERS = Arrays.asList("NJLH", "BJFT", "SZXT", "NJML");
	/** The most a wristband purse may hold after a recharge, in fen. */
	static final long PURSE_LIMIT = 100000;

	public static class Device {
		public int id;
		public String zhAliasCode, memberCode, name, code, maker, model, psgnCode, aliasCode, firmwareVersion, remark,
				updateTime;
		public boolean crtFlag;
	}

	public static class Band {
		public final List<Device> devices = new ArrayList<>();
		/** memberCode|deviceCode → statDate (yyyy-MM-dd) → the uploaded record. */
		public final Map<String, Map<String, JsonObject>> sport = new LinkedHashMap<>();
		public final Map<String, Map<String, JsonObject>> sleep = new LinkedHashMap<>();
		int nextId = 1;
	}

	/** A BaseResp. */
	static class Resp {
		String returnCode, msg;
		Object result;

		Resp(String returnCode, String msg, Object result) {
			this.returnCode = returnCode;
			this.msg = msg;
			this.result = result;
		}
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	static Band band(State state) {
		return state.more("band", new Band());
	}

	static void install(final StandInServer server) {
		server.route(PREFIX + "/", new StandInServer.Route() {
			@Override
			public void handle(StandInServer.Exchange exchange) throws IOException {
				String path = exchange.path().substring(PREFIX.length());
				Resp resp;
				if (path.equals("/health/uploadDataByDate")) {
					JsonObject json = new JsonParser().parse(exchange.body()).getAsJsonObject();
					State.Member member = server.state.memberByToken(text(json, "token"));
					resp = member == null ? relogin() : upload(band(server.state), member, json);
				} else {
					Map<String, String> form = exchange.form();
					State.Member member = server.state.memberByToken(form.get("token"));
					if (member == null || !member.memberCode.equals(form.get("memberCode"))) {
						resp = relogin();
					} else {
						resp = answer(path, form, member, server.state);
					}
				}
				exchange.send(200, "application/json; charset=utf-8", GSON.toJson(resp));
			}
		});
		server.route(SDK_PREFIX + "/", new StandInServer.Route() {
			@Override
			public void handle(StandInServer.Exchange exchange) throws IOException {
				Map<String, String> form = exchange.form();
				State.Member member = server.state.memberByToken(form.get("token"));
				Resp resp = member == null ? relogin()
						: sdk(exchange.path().substring(SDK_PREFIX.length()), form, member, server.state);
				exchange.send(200, "application/json; charset=utf-8", GSON.toJson(resp));
			}
		});
	}

	static Resp ok(Object result) {
		return new Resp("0", "成功", result);
	}

	static Resp fail(String code, String msg) {
		return new Resp(code, msg, null);
	}

	static Resp relogin() {
		return fail("9998", "登录已失效，请重新登录");
	}

	static Resp answer(String path, Map<String, String> form, State.Member member, State state) {
		Band band = band(state);
		switch (path) {
			case "/updateToken":
				return ok(null);
			case "/device/getBindDevices":
				return devices(band, member, get(form, "zhAliasCode"));
			case "/device/bind":
				return bind(band, member, form);
			case "/device/unbind":
				return unbind(band, member, form);
			case "/device/update":
				return update(band, member, form);
			case "/device/switch":
				return switchTo(band, member, form);
			case "/merchant/getAllMerchants":
				return merchants();
			case "/merchant/checkIsOccupy":
				return checkIsOccupy(band, member, get(form, "aliasCode"));
			case "/fr/unfinishedOrder":
				return unfinishedOrder(state, get(form, "inAliasCode"));
			case "/fr/validateRecharge":
				return validateRecharge(state, member, form);
			case "/fr/reserve":
				return reserve(state, member, form);
			case "/load/mac2":
				return mac2(state, form);
			case "/load/acceptanceBill":
				return acceptance(state, form);
			case "/load/reversalBill":
				return reversal(state, form);
			case "/health/getDaysOfUnuploadData":
				return unuploadedDays(band, member, get(form, "deviceCode"));
			case "/health/getSportRecordsByStartDate":
				return sportRecords(band, member, form);
			default:
				return fail("1000", "不支持的请求 " + path);
		}
	}

	// ---- devices

	private static List<Device> mine(Band band, State.Member member, String zhAliasCode) {
		List<Device> list = new ArrayList<>();
		for (Device d : band.devices) {
			if (d.memberCode.equals(member.memberCode) && d.zhAliasCode.equals(zhAliasCode)) {
				list.add(d);
			}
		}
		return list;
	}

	private static Device device(Band band, State.Member member, String id) {
		for (Device d : band.devices) {
			if (d.memberCode.equals(member.memberCode) && String.valueOf(d.id).equals(id)) {
				return d;
			}
		}
		return null;
	}

	/** DeviceListBean{devices}, the current device first. */
	static Resp devices(Band band, State.Member member, String zhAliasCode) {
		List<Device> list = new ArrayList<>();
		for (Device d : mine(band, member, zhAliasCode)) {
			if (d.crtFlag) {
				list.add(0, d);
			} else {
				list.add(d);
			}
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("devices", list);
		return ok(result);
	}

	/** {zhAliasCode, maker, model, name, code = MAC} → BindResp{deviceId}; the new device becomes the current one. */
	static Resp bind(Band band, State.Member member, Map<String, String> form) {
		String mac = get(form, "code");
		if (mac.isEmpty() || get(form, "zhAliasCode").isEmpty()) {
			return fail("1001", "绑定参数不完整");
		}
		for (Device d : band.devices) {
			if (d.code.equalsIgnoreCase(mac)) {
				return fail("1002", d.memberCode.equals(member.memberCode) ? "该手环已绑定" : "该手环已被其他用户绑定");
			}
		}
		Device device = new Device();
		device.id = band.nextId++;
		device.memberCode = member.memberCode;
		device.zhAliasCode = get(form, "zhAliasCode");
		device.maker = get(form, "maker");
		device.model = get(form, "model");
		device.name = get(form, "name");
		device.code = mac;
		device.updateTime = PayState.now("yyyy-MM-dd HH:mm:ss");
		for (Device d : mine(band, member, device.zhAliasCode)) {
			d.crtFlag = false;
		}
		device.crtFlag = true;
		band.devices.add(device);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("deviceId", String.valueOf(device.id));
		return ok(result);
	}

	/** {zhAliasCode, deviceId} → the current device after the unbinding (a remaining one if it was current), or null. */
	static Resp unbind(Band band, State.Member member, Map<String, String> form) {
		Device device = device(band, member, get(form, "deviceId"));
		if (device == null) {
			return fail("1003", "设备不存在");
		}
		band.devices.remove(device);
		List<Device> rest = mine(band, member, device.zhAliasCode);
		Device current = null;
		for (Device d : rest) {
			if (d.crtFlag) {
				current = d;
			}
		}
		if (current == null && !rest.isEmpty()) {
			current = rest.get(0);
			current.crtFlag = true;
		}
		return ok(current);
	}

	/** {id, [psgnCode], [aliasCode], [firmwareVersion], [remark]} → UpdateResp{rows}. */
	static Resp update(Band band, State.Member member, Map<String, String> form) {
		Device device = device(band, member, get(form, "id"));
		if (device != null) {
			if (form.containsKey("psgnCode")) {
				device.psgnCode = form.get("psgnCode");
			}
			if (form.containsKey("aliasCode")) {
				device.aliasCode = form.get("aliasCode");
			}
			if (form.containsKey("firmwareVersion")) {
				device.firmwareVersion = form.get("firmwareVersion");
			}
			if (form.containsKey("remark")) {
				device.remark = form.get("remark");
			}
			device.updateTime = PayState.now("yyyy-MM-dd HH:mm:ss");
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("rows", device == null ? 0 : 1);
		return ok(result);
	}

	static Resp switchTo(Band band, State.Member member, Map<String, String> form) {
		Device device = device(band, member, get(form, "deviceId"));
		if (device == null || !device.zhAliasCode.equals(get(form, "zhAliasCode"))) {
			return fail("1003", "设备不存在");
		}
		for (Device d : mine(band, member, device.zhAliasCode)) {
			d.crtFlag = d == device;
		}
		return ok(null);
	}

	/** AllMerchantsBean{manufactor: [{name, code}]}. */
	static Resp merchants() {
		List<Map<String, String>> list = new ArrayList<>();
		for (String maker : MAKERS) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("name", maker);
			m.put("code", maker);
			list.add(m);
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("manufactor", list);
		return ok(result);
	}

	/** CheckIsOccupyBean{isRechargeAble}: 1 when the card is in one of the member's bound wristbands. */
	static Resp checkIsOccupy(Band band, State.Member member, String aliasCode) {
		int able = 0;
		for (Device d : band.devices) {
			if (d.memberCode.equals(member.memberCode) && PayState.sameCard(d.aliasCode, aliasCode)) {
				able = 1;
			}
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("isRechargeAble", able);
		return ok(result);
	}

	// ---- recharge

	/** The open MAC2 session of a booking, if any. */
	private static PayState.CardSession session(PayState pay, String bookingId) {
		for (PayState.CardSession s : pay.sessions.values()) {
			if ("band".equals(s.kind) && bookingId.equals(s.orderId)) {
				return s;
			}
		}
		return null;
	}

	/** {inAliasCode} → FrOrderBean of the card's booked, not yet loaded order, or null. */
	static Resp unfinishedOrder(State state, String card) {
		PayState pay = PayState.of(state);
		pay.expireBookings(state);
		PayState.Order booking = pay.bookedFor(card);
		if (booking == null) {
			return ok(null);
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("amount", new BigDecimal(PayState.yuan(booking.amount)));
		result.put("smkFrOrderNo", booking.id);
		result.put("transTime", booking.time);
		result.put("outAliasCode", booking.payAcc);
		result.put("inAliasCode", booking.card);
		result.put("hung", session(pay, booking.id) != null);
		return ok(result);
	}

	/**
	 * {outAliasCode = the paying account, inAliasCode = card, edBalance = card balance (hex fen), amount (yuan)}:
	 * 4004 over the purse limit, 4005 no pay password to pay with, 4006 not enough in the account.
	 */
	static Resp validateRecharge(State state, State.Member member, Map<String, String> form) {
		Long amount = PayState.fen(get(form, "amount"));
		if (amount == null || amount <= 0) {
			return fail("4000", "充值金额不正确");
		}
		long balance = form.containsKey("edBalance") ? Long.parseLong(form.get("edBalance"), 16) : 0;
		if (balance + amount > PURSE_LIMIT) {
			return fail("4004", "超过手环钱包最大充值限额");
		}
		if (member.payPwd == null || member.payPwd.isEmpty()) {
			return fail("4005", "未设置支付密码");
		}
		State.Account account = PayState.account(state, get(form, "outAliasCode"));
		if (account == null || !member.memberCode.equals(account.memberCode)) {
			return fail("4000", "账户不存在");
		}
		if (account.balance < amount) {
			return fail("4006", "账户余额不足");
		}
		return ok(null);
	}

	/**
	 * {loginName, outAliasCode = the paying account, inPsgnCode, inAliasCode = card, rechargeDealSeq,
	 * consumptionDealSeq, edBalance = card balance (hex fen), amount (yuan), payPwd}: books the card's recharge paid
	 * from the account now, as the host's 10644 does (a PayState booking that /fr/unfinishedOrder and /load/mac2 then
	 * serve) → ReserveBean{orderNo, orderId, amount, outAliasCode, inAliasCode, transTime, accBalance}.
	 * 4002 bad amount, card or account, 4004 over the purse limit, 4005 pay password wrong or none, 4006 not enough
	 * in the account, 4001 the card already has a booked order.
	 */
	static Resp reserve(State state, State.Member member, Map<String, String> form) {
		Long amount = PayState.fen(get(form, "amount"));
		String card = get(form, "inAliasCode");
		if (amount == null || amount <= 0 || card.isEmpty() || !PayState.known(state, card)) {
			return fail("4002", "充值参数不正确");
		}
		long balance = form.containsKey("edBalance") ? Long.parseLong(form.get("edBalance"), 16) : 0;
		if (balance + amount > PURSE_LIMIT) {
			return fail("4004", "超过手环钱包最大充值限额");
		}
		if (member.payPwd == null || !member.payPwd.equals(PayPassword.plain(get(form, "payPwd"), get(form, "token")))) {
			return fail("4005", "支付密码错误");
		}
		State.Account account = PayState.account(state, get(form, "outAliasCode"));
		if (account == null || !member.memberCode.equals(account.memberCode)) {
			return fail("4002", "账户不存在");
		}
		if (account.balance < amount) {
			return fail("4006", "账户余额不足");
		}
		PayState pay = PayState.of(state);
		pay.expireBookings(state);
		if (pay.bookedFor(card) != null) {
			return fail("4001", "该卡已有未完成的充值订单");
		}
		PayState.Order booking = pay.newOrder(state, "booking", member.memberCode, amount);
		booking.card = card;
		booking.payAcc = account.accId;
		booking.payAccType = account.accType;
		booking.source = "band";
		booking.status = "1";
		pay.book(account, -amount, "充值预约", "2", card);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("orderNo", booking.id);
		result.put("orderId", Integer.parseInt(booking.id.substring(14)));
		result.put("amount", new BigDecimal(PayState.yuan(amount)));
		result.put("outAliasCode", account.accId);
		result.put("inAliasCode", card);
		result.put("transTime", booking.time);
		result.put("accBalance", new BigDecimal(PayState.yuan(account.balance)));
		return ok(result);
	}

	/**
	 * The load's MAC2 for the card's booked order {smkFrOrderNo, inAliasCode, amount, edBalance, rechargeDealSeq,
	 * pseudoRandomNo, mac1, terminalCode, ...} → Mac2Bean{mac2, orderId, transTime}. The terminal in MAC1 is the one
	 * the card was given in INITIALIZE FOR LOAD: the request's terminalCode when it is one (12 hex digits), or this
	 * machine's (MacUtils, as the app's BLE layer sends it: the phone and this program share the machine here).
	 */
	static Resp mac2(State state, Map<String, String> form) {
		PayState pay = PayState.of(state);
		PayState.Order booking = pay.order(get(form, "smkFrOrderNo"));
		Long amount = PayState.fen(get(form, "amount"));
		if (booking == null || !"booking".equals(booking.kind) || !"1".equals(booking.status)
				|| !PayState.sameCard(booking.card, get(form, "inAliasCode")) || amount == null || amount != booking.amount) {
			return fail("4001", "订单异常");
		}
		byte[] random = CardKeys.hex(get(form, "pseudoRandomNo"));
		byte[] counter = CardKeys.hex(get(form, "rechargeDealSeq"));
		byte[] sessionKey = CardKeys.loadSessionKey(CardKeys.CPU_LOAD_KEY, random, counter);
		byte[] amountBytes = CardKeys.hex(String.format("%08X", amount));
		byte[] oldBalance = CardKeys.hex(get(form, "edBalance"));
		byte[] terminal = null;
		for (String candidate : new String[]{get(form, "terminalCode"), MacUtils.getTerminalId()}) {
			if (candidate.matches("[0-9A-Fa-f]{12}")) {
				byte[] t = CardKeys.hex(candidate);
				byte[] mac1 = CardKeys.mac(sessionKey, new byte[8],
						CardKeys.concat(oldBalance, amountBytes, new byte[]{CardKeys.CPU_LOAD_TYPE}, t));
				if (CardKeys.toHex(mac1).equalsIgnoreCase(get(form, "mac1"))) {
					terminal = t;
					break;
				}
			}
		}
		if (terminal == null) {
			return fail("4000", "MAC1校验失败");
		}
		String transTime = PayState.now("yyyyMMddHHmmss");
		byte[] mac2 = CardKeys.mac(sessionKey, new byte[8], CardKeys.concat(amountBytes,
				new byte[]{CardKeys.CPU_LOAD_TYPE}, terminal, CardKeys.hex(transTime)));
		PayState.CardSession open = session(pay, booking.id);
		if (open != null) {
			pay.sessions.remove(open.seq);
		}
		PayState.CardSession s = new PayState.CardSession();
		s.seq = state.next("").replaceAll("\\D", "");
		s.kind = "band";
		s.card = booking.card;
		s.orderId = booking.id;
		s.amount = amount;
		s.sessionKey = sessionKey;
		pay.sessions.put(s.seq, s);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("mac2", CardKeys.toHex(mac2));
		result.put("orderId", Integer.parseInt(s.seq));
		result.put("transTime", transTime);
		return ok(result);
	}

	/** The booking that an accept/reverse names: by smkFrOrderNo, or by the orderId of its MAC2 (Mac2Bean.orderId). */
	private static PayState.Order bookingOf(PayState pay, Map<String, String> form) {
		PayState.Order booking = pay.order(get(form, "smkFrOrderNo"));
		if (booking == null) {
			booking = pay.order(get(form, "orderId"));
		}
		if (booking == null && pay.sessions.containsKey(get(form, "orderId"))) {
			booking = pay.order(pay.sessions.get(get(form, "orderId")).orderId);
		}
		return booking;
	}

	/** {orderId, smkFrOrderNo, tac}: the card took the load; the booking is done. */
	static Resp acceptance(State state, Map<String, String> form) {
		PayState pay = PayState.of(state);
		PayState.Order booking = bookingOf(pay, form);
		if (booking != null && "00".equals(booking.status)) {
			return ok(null);
		}
		PayState.CardSession open = booking == null ? null : session(pay, booking.id);
		if (open == null || get(form, "tac").isEmpty()) {
			return fail("4001", "订单异常");
		}
		pay.sessions.remove(open.seq);
		booking.status = "00";
		booking.completeTime = PayState.now("yyyyMMddHHmmss");
		return ok(null);
	}

	/** {orderId, smkFrOrderNo}: the card did not take the load; the booking stays to be loaded. 4001: none open. */
	static Resp reversal(State state, Map<String, String> form) {
		PayState pay = PayState.of(state);
		PayState.Order booking = bookingOf(pay, form);
		PayState.CardSession open = booking == null ? null : session(pay, booking.id);
		if (open == null) {
			return fail("4001", "无待冲正的订单");
		}
		pay.sessions.remove(open.seq);
		return ok(null);
	}

	// ---- the vendor SDK's paths

	/**
	 * Where the SDK's calls differ from the module's: /device/bind answers deviceId as a number; /fr/getFrOrder is
	 * /fr/unfinishedOrder with orderNo, and, when hung, the orderId of the open MAC2; MAC2 is asked for by the
	 * booking's orderId (ReserveBean.orderId) or orderNo, the amount (and with the orderId the card) being the
	 * booking's. The other paths answer as the module's.
	 */
	@SuppressWarnings("unchecked")
	static Resp sdk(String path, Map<String, String> form, State.Member member, State state) {
		PayState pay = PayState.of(state);
		switch (path) {
			case "/device/bind": {
				Resp resp = bind(band(state), member, form);
				if (resp.result != null) {
					Map<String, Object> result = (Map<String, Object>) resp.result;
					result.put("deviceId", Integer.valueOf((String) result.get("deviceId")));
				}
				return resp;
			}
			case "/fr/getFrOrder": {
				Resp resp = unfinishedOrder(state, get(form, "inAliasCode"));
				if (resp.result != null) {
					Map<String, Object> result = (Map<String, Object>) resp.result;
					String orderNo = (String) result.remove("smkFrOrderNo");
					result.put("orderNo", orderNo);
					PayState.CardSession open = session(pay, orderNo);
					if (open != null) {
						result.put("orderId", Integer.parseInt(open.seq));
					}
				}
				return resp;
			}
			case "/load/getMac2ByOrderId":
			case "/load/getMac2ByOrderNo": {
				PayState.Order booking = null;
				for (PayState.Order o : pay.orders) {
					if ("booking".equals(o.kind) && (o.id.equals(get(form, "orderNo"))
							|| o.id.length() > 14 && o.id.substring(14).equals(get(form, "orderId")))) {
						booking = o;
					}
				}
				if (booking == null) {
					return fail("4001", "订单异常");
				}
				Map<String, String> load = new LinkedHashMap<>(form);
				load.put("smkFrOrderNo", booking.id);
				load.putIfAbsent("inAliasCode", booking.card);
				load.put("amount", PayState.yuan(booking.amount));
				return mac2(state, load);
			}
			default:
				return answer(path, form, member, state);
		}
	}

	// ---- health

	private static String key(State.Member member, String deviceCode) {
		return member.memberCode + "|" + deviceCode;
	}

	/** {token, deviceMaker, deviceCode, sportRecords, sleepRecords} (JSON) → UpdateResp{rows stored}. */
	static Resp upload(Band band, State.Member member, JsonObject json) {
		String deviceCode = text(json, "deviceCode");
		int rows = store(band.sport, key(member, deviceCode), json.getAsJsonArray("sportRecords"), json, deviceCode)
				+ store(band.sleep, key(member, deviceCode), json.getAsJsonArray("sleepRecords"), json, deviceCode);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("rows", rows);
		return ok(result);
	}

	private static int store(Map<String, Map<String, JsonObject>> into, String key, JsonArray records, JsonObject json,
			String deviceCode) {
		int rows = 0;
		if (records != null) {
			for (JsonElement e : records) {
				JsonObject record = e.getAsJsonObject().deepCopy();
				if (text(record, "statDate").isEmpty()) {
					continue;
				}
				record.addProperty("deviceCode", deviceCode);
				record.addProperty("deviceMaker", text(json, "deviceMaker"));
				into.computeIfAbsent(key, k -> new TreeMap<>()).put(text(record, "statDate"), record);
				rows++;
			}
		}
		return rows;
	}

	/**
	 * UnUploadDaysBean: for sport and sleep, the days from today back to the last day before today that has data,
	 * at most 7 (today counts always, its data still growing).
	 */
	static Resp unuploadedDays(Band band, State.Member member, String deviceCode) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("sportDays", missingDays(band.sport.get(key(member, deviceCode))));
		result.put("sleepDays", missingDays(band.sleep.get(key(member, deviceCode))));
		return ok(result);
	}

	private static int missingDays(Map<String, JsonObject> days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		for (int n = 1; n < 7; n++) {
			day.add(Calendar.DATE, -1);
			if (days != null && days.containsKey(format.format(day.getTime()))) {
				return n;
			}
		}
		return 7;
	}

	/** {deviceCode, startDate yyyy-MM-dd, days} → [SportDataReqBean] of the days that have data. */
	static Resp sportRecords(Band band, State.Member member, Map<String, String> form) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date start;
		try {
			start = format.parse(get(form, "startDate"));
		} catch (ParseException e) {
			return fail("1004", "日期格式不正确");
		}
		Map<String, JsonObject> days = band.sport.get(key(member, get(form, "deviceCode")));
		List<JsonObject> list = new ArrayList<>();
		Calendar day = Calendar.getInstance();
		day.setTime(start);
		int count = get(form, "days").isEmpty() ? 7 : Integer.parseInt(get(form, "days"));
		for (int n = 0; n < count; n++) {
			JsonObject record = days == null ? null : days.get(format.format(day.getTime()));
			if (record != null) {
				list.add(record);
			}
			day.add(Calendar.DATE, 1);
		}
		return ok(list);
	}

	private static String get(Map<String, String> form, String name) {
		String value = form.get(name);
		return value == null ? "" : value;
	}

	private static String text(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
