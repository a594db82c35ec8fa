// Part of the server stand-in (StandInServer): the NFC wallet's REST server (com.obrinor.jsykt, base
// JustgoEnvConfig's http://<server.host>:9081), which can't be had here, and the card platform's service 78001 that
// opens a wallet session for a logged-in member (JsyktMainActivity.doLogin).
// The app's request layer (ApiRequest over OkHttpRequestClient) sends JSON bodies (GET: none) with the headers token
// (the session of 78001), appID 4, deviceInfo and signMsg; signMsg is not checked here (its key is a placeholder).
// Replies are the BaseResult envelope {responseCode "0000", responseDesc, data}. A token that names no session
// answers responseCode "", the one code on which ApiRequest clears the stored wallet session (UserConfig), so that
// the wallet's main screen logs in again.
// Orders keep their state: placed (待支付 "7"), paid through Alipay or WeChat, which stay unpaid here (their SDK
// stand-ins cancel), listed by month, and read back for the detail screen to resume. The wallet screens offer no
// other payment (JsyktCardPayActivity shows only ali_pay_1688 and weixin_pay), so /pay/payWay offers these two.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrinor.jsykt.justgo.lib.util.AppConstants;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletServer {

	/** The card-opening fee and the recharge amounts on offer, in fen (the wallet screen's own defaults). */
	static final int OPEN_FEE = 2000;
	static final List<Integer> AMOUNTS = Arrays.asList(2000, 5000, 10000, 20000);
	static final int DEFAULT_AMOUNT = 10000;

	/** 待支付: the status of an order that is placed and not paid. */
	static final String UNPAID = "7";

	public static class Order {
		public String mainOrderId, tsmOrderId, memberCode, displayBizType, cardNumber, created;
		/** In fen: the amount written to the card, the opening fee, and their sum. */
		public int payAmount, openAmount;
		public String status = UNPAID, paymentName;

		int total() {
			return payAmount + openAmount;
		}
	}

	/** The wallet's sessions (token → member code) and orders. */
	public static class Wallet {
		public final Map<String, String> sessions = new LinkedHashMap<>();
		public final List<Order> orders = new ArrayList<>();
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	static Wallet wallet(State state) {
		return state.more("wallet", new Wallet());
	}

	static void install(final StandInServer server) {
		// JsyktMainActivity: SVC 78001 {memberCode, loginId, deviceInfo, appId 4} → result.data = MemberResult with token.
		Platform.on("78001", new Platform.Service() {
			@Override
			public Platform.Reply answer(Platform.Request request, State state) {
				State.Member member = request.member(state);
				if (member == null) {
					return Platform.Reply.loggedOut();
				}
				if (!member.memberCode.equals(request.get("memberCode"))) {
					return Platform.Reply.fail(1, "会员信息不符");
				}
				String token = state.next("JST");
				wallet(state).sessions.put(token, member.memberCode);
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("token", token);
				data.put("name", member.realName);
				data.put("loginName", member.loginName);
				data.put("mobile", member.mobile);
				data.put("hasPayPWD", member.payPwd == null || member.payPwd.isEmpty() ? "0" : "1");
				data.put("isAuth", member.certificationState);
				data.put("realName", member.realName);
				data.put("certificateNO", member.socialCode);
				data.put("paperNo", member.socialCode);
				Map<String, Object> result = new LinkedHashMap<>();
				result.put("data", data);
				return Platform.Reply.ok(result);
			}
		});
		StandInServer.Route route = new StandInServer.Route() {
			@Override
			public void handle(StandInServer.Exchange exchange) throws IOException {
				Map<String, Object> reply = answer(exchange, server.state);
				exchange.send(200, "application/json; charset=utf-8", GSON.toJson(reply));
			}
		};
		server.route("/order/", route);
		server.route("/pay/payWay", route);
		for (String prefix : new String[]{"/TSM/", "/member/", "/kstore/member/", "/message/", "/trafficCard/", "/bank/",
				"/app/updateDeviceToken"}) {
			server.route(prefix, route);
		}
	}

	static Map<String, Object> answer(StandInServer.Exchange exchange, State state) throws IOException {
		Wallet wallet = wallet(state);
		String memberCode = wallet.sessions.get(exchange.http.getRequestHeaders().getFirst("token"));
		if (memberCode == null) {
			return reply("", "登录已失效，请重新登录", null);
		}
		String body = exchange.body();
		JsonObject param = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
		String path = exchange.path();
		if (path.equals("/pay/payWay")) {
			return reply("0000", "成功", payWays());
		} else if (path.equals("/order/queryRechargeAndOpenAmount")) {
			return reply("0000", "成功", amounts());
		} else if (path.equals("/order/orderPlace")) {
			return place(wallet, memberCode, param);
		} else if (path.equals("/order/orderPay")) {
			return pay(wallet, memberCode, param);
		} else if (path.startsWith("/order/queryOrderInfo/")) {
			Order order = order(wallet, memberCode, path.substring("/order/queryOrderInfo/".length()));
			return order == null ? reply("1001", "订单不存在", null) : reply("0000", "成功", info(order));
		} else if (path.equals("/order/queryOrderList")) {
			return reply("0000", "成功", list(wallet, memberCode, param));
		} else if (path.startsWith("/TSM/")) {
			return WalletTsm.answer(state, wallet, memberCode, path, param);
		} else if (!path.startsWith("/order/") && !path.startsWith("/pay/")) {
			return WalletMember.answer(exchange, state, wallet, memberCode, path, param);
		}
		return reply("1000", "不支持的请求 " + path, null);
	}

	static Map<String, Object> reply(String code, String desc, Object data) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("responseCode", code);
		reply.put("responseDesc", desc);
		reply.put("data", data);
		return reply;
	}

	/** PayStyleResult{payWayList: [PayStyle{paymentType, paymentId, paymentName}]}. */
	static Map<String, Object> payWays() {
		List<Map<String, String>> ways = new ArrayList<>();
		ways.add(way("ali_pay_1688", "1", "支付宝"));
		ways.add(way("weixin_pay", "2", "微信支付"));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("payWayList", ways);
		return data;
	}

	private static Map<String, String> way(String type, String id, String name) {
		Map<String, String> way = new LinkedHashMap<>();
		way.put("paymentType", type);
		way.put("paymentId", id);
		way.put("paymentName", name);
		return way;
	}

	/** QueryRechargeAmountResult{openAmount, rechargeAmountList: [{fen, yuan, isDefault}]}. */
	static Map<String, Object> amounts() {
		List<Map<String, String>> list = new ArrayList<>();
		for (int fen : AMOUNTS) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("fen", String.valueOf(fen));
			item.put("yuan", String.valueOf(fen / 100));
			item.put("isDefault", fen == DEFAULT_AMOUNT ? "1" : "0");
			list.add(item);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("openAmount", OPEN_FEE);
		data.put("rechargeAmountList", list);
		return data;
	}

	/** TsmCreateOrderParam: an opening (displayBizType 3, with the fee) or a recharge of cardNumber (1). */
	static Map<String, Object> place(Wallet wallet, String memberCode, JsonObject param) {
		int payAmount = number(text(param, "payAmount"));
		if (!AMOUNTS.contains(payAmount)) {
			return reply("2001", "充值金额不正确", null);
		}
		Order order = new Order();
		order.displayBizType = text(param, "displayBizType");
		if ("3".equals(order.displayBizType)) {
			if (number(text(param, "openAmount")) != OPEN_FEE) {
				return reply("2002", "开卡服务费不正确", null);
			}
			order.openAmount = OPEN_FEE;
		} else if ("1".equals(order.displayBizType)) {
			if (text(param, "cardNumber").isEmpty()) {
				return reply("2003", "缺少卡号", null);
			}
			order.cardNumber = text(param, "cardNumber");
		} else {
			return reply("2004", "不支持的业务类型", null);
		}
		order.payAmount = payAmount;
		order.memberCode = memberCode;
		order.created = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		order.mainOrderId = order.created + String.format("%04d", wallet.orders.size() + 1);
		order.tsmOrderId = "T" + order.mainOrderId;
		wallet.orders.add(order);
		return reply("0000", "成功", orderResult(order));
	}

	/** TsmPayOrderParam{mainOrderId, paymentType, paymentID, paymentName, password, goodsInfo, couponListJson}. */
	static Map<String, Object> pay(Wallet wallet, String memberCode, JsonObject param) {
		Order order = order(wallet, memberCode, text(param, "mainOrderId"));
		if (order == null) {
			return reply("1001", "订单不存在", null);
		}
		if (!UNPAID.equals(order.status)) {
			// JsyktCardPayActivity reads 10001 as "already paid" and checks the order again.
			return reply("10001", "订单已支付", null);
		}
		Map<String, Object> result = orderResult(order);
		String type = text(param, "paymentType");
		if ("ali_pay_1688".equals(type)) {
			// The order string that the Alipay SDK takes; its stand-in cancels, so the order stays unpaid.
			result.put("invokeAliPayKeys", "out_trade_no=" + order.mainOrderId + "&total_amount="
					+ PayState.yuan(order.total()) + "&subject=NFC钱包");
		} else if ("weixin_pay".equals(type)) {
			// The PayReq fields that WeixinPayment hands to WeChat; its stand-in pays nothing.
			Map<String, String> weiXin = new LinkedHashMap<>();
			weiXin.put("appid", AppConstants.WX_APP_ID);
			weiXin.put("nonce_str", Long.toHexString(System.nanoTime()));
			weiXin.put("mch_id", "");
			weiXin.put("packageValue", "Sign=WXPay");
			weiXin.put("prepay_id", "wx" + order.mainOrderId);
			weiXin.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			weiXin.put("wxsign", "");
			result.put("weiXinInfo", weiXin);
		} else {
			return reply("2005", "不支持的支付方式", null);
		}
		order.paymentName = text(param, "paymentName");
		return reply("0000", "成功", result);
	}

	/** TsmOrderResult. */
	static Map<String, Object> orderResult(Order order) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("mainOrderId", order.mainOrderId);
		result.put("mainOrderTatalAmount", String.valueOf(order.total()));
		result.put("orderID", order.tsmOrderId);
		result.put("processingTime", order.created);
		return result;
	}

	/** OrderInfoResult; row productCode "1" is a recharge's amount, "3" the top-up that comes with an opening. */
	static Map<String, Object> info(Order order) {
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("mainOrderId", order.mainOrderId);
		info.put("mainOrderStatus", order.status);
		// appStatus in the codes JsyktCardPayActivity reads: "1" paid (an opening or a recharge), 待支付 "7" not paid
		info.put("appStatus", UNPAID.equals(order.status) ? order.status : "1");
		info.put("displayBizType", order.displayBizType);
		info.put("cardNumber", order.cardNumber == null ? "" : order.cardNumber);
		info.put("created", order.created);
		info.put("totalAmount", String.valueOf(order.total()));
		info.put("writeAmount", String.valueOf(order.payAmount));
		info.put("openCardFee", order.openAmount == 0 ? "" : String.valueOf(order.openAmount));
		info.put("paymentName", order.paymentName);
		info.put("tsmOrderId", order.tsmOrderId);
		Map<String, String> row = new LinkedHashMap<>();
		row.put("productCode", "3".equals(order.displayBizType) ? "3" : "1");
		row.put("productOrderAmount", String.valueOf(order.payAmount));
		row.put("couponCode", "");
		List<Map<String, String>> rows = new ArrayList<>();
		rows.add(row);
		info.put("rows", rows);
		return info;
	}

	/** QueryOrderParam{month yyyyMM, pageNum, pageSize} → OrderResult{rows: [MyOrder]}, newest first. */
	static Map<String, Object> list(Wallet wallet, String memberCode, JsonObject param) {
		String month = text(param, "month");
		List<Map<String, String>> mine = new ArrayList<>();
		for (int i = wallet.orders.size() - 1; i >= 0; i--) {
			Order order = wallet.orders.get(i);
			if (order.memberCode.equals(memberCode) && order.created.startsWith(month)) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("mainOrderId", order.mainOrderId);
				row.put("displayBizType", order.displayBizType);
				row.put("processingTime", order.created);
				row.put("status", order.status);
				row.put("totalAmount", String.valueOf(order.total()));
				mine.add(row);
			}
		}
		int pageNum = Math.max(1, number(text(param, "pageNum")));
		int pageSize = Math.max(1, number(text(param, "pageSize")));
		int from = Math.min(mine.size(), (pageNum - 1) * pageSize);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("rows", new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + pageSize))));
		return data;
	}

	static Order order(Wallet wallet, String memberCode, String mainOrderId) {
		for (Order order : wallet.orders) {
			if (order.mainOrderId.equals(mainOrderId) && order.memberCode.equals(memberCode)) {
				return order;
			}
		}
		return null;
	}

	static String text(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int number(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
