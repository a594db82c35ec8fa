// Part of the server stand-in (StandInServer): the NFC wallet REST server's member, message, traffic-card, bank and
// device calls (com.obrinor.jsykt.justgo.lib.api.ApiService), which can't be had here. Most of their request objects
// carry no fields, so each answer comes from what is sent: the session token (→ the member, WalletServer's sessions),
// the deviceInfo header, the path's values, and what the member did before (codes sent, cards bound).
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletMember {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final int PAGE_SIZE = 10;

	/** A traffic card bound to a member (/trafficCard/banding). */
	public static class TrafficCard {
		public String cardID, memberCode, cardNo;
	}

	/** A check code sent (/message/checkCode): its id, the mobile and type it was sent for, the code. */
	public static class CheckCode {
		public String checkCodeID, mobile, type, code;
		public boolean verified;
	}

	public static class Members {
		public final List<CheckCode> checkCodes = new ArrayList<>();
		public final List<TrafficCard> trafficCards = new ArrayList<>();
		/** member code → bank card numbers bound (/bank/bindCardCallBack). */
		public final Map<String, List<String>> bankCards = new LinkedHashMap<>();
		/** member code → the deviceInfo its app last sent with /app/updateDeviceToken. */
		public final Map<String, JsonObject> devices = new LinkedHashMap<>();
	}

	public static Members members(State state) {
		return state.more("walletMembers", new Members());
	}

	static Map<String, Object> answer(StandInServer.Exchange exchange, State state, WalletServer.Wallet wallet,
			String memberCode, String path, JsonObject param) {
		Members all = members(state);
		State.Member member = state.members.get(memberCode);
		String token = exchange.http.getRequestHeaders().getFirst("token");
		if (path.equals("/member/logout")) {
			wallet.sessions.remove(token);
			return WalletServer.reply("0000", "成功", null);
		} else if (path.equals("/member/login") || path.equals("/member/info")) {
			return WalletServer.reply("0000", "成功", member(member, token));
		} else if (path.equals("/kstore/member/queryCustomerInfo")) {
			return WalletServer.reply("0000", "成功", member(member, null));
		} else if (path.startsWith("/message/checkCode/")) {
			String[] parts = path.substring("/message/checkCode/".length()).split("/");
			if (parts.length != 2 || !parts[0].matches("1\\d{10}") || !parts[1].matches("000[1-6]")) {
				return WalletServer.reply("4001", "手机号或验证码类型不正确", null);
			}
			CheckCode code = new CheckCode();
			code.checkCodeID = state.next("CC");
			code.mobile = parts[0];
			code.type = parts[1];
			code.code = String.format("%06d", RANDOM.nextInt(1000000));
			all.checkCodes.add(code);
			state.smsCodes.put(code.mobile, code.code);
			Map<String, String> data = new LinkedHashMap<>();
			data.put("checkCodeID", code.checkCodeID);
			return WalletServer.reply("0000", "成功", data);
		} else if (path.equals("/message/verifyCheckCode")) {
			// a code sent to the member's own mobile and not yet used, named as ResetPswParam names it (checkCodeID,
			// checkCode); a request without them is refused
			for (int i = all.checkCodes.size() - 1; i >= 0; i--) {
				CheckCode code = all.checkCodes.get(i);
				if (code.mobile.equals(member.mobile) && !code.verified
						&& code.checkCodeID.equals(WalletServer.text(param, "checkCodeID"))
						&& code.code.equals(WalletServer.text(param, "checkCode"))) {
					code.verified = true;
					return WalletServer.reply("0000", "成功", null);
				}
			}
			return WalletServer.reply("4002", "验证码不正确", null);
		} else if (path.equals("/trafficCard/banding")) {
			// the member's wallet cards (those its orders were written to) not bound yet
			int bound = 0;
			for (WalletServer.Order order : wallet.orders) {
				if (order.memberCode.equals(memberCode) && order.cardNumber != null && !order.cardNumber.isEmpty()
						&& trafficCard(all, memberCode, order.cardNumber) == null) {
					TrafficCard card = new TrafficCard();
					card.cardID = state.next("TC");
					card.memberCode = memberCode;
					card.cardNo = order.cardNumber;
					all.trafficCards.add(card);
					bound++;
				}
			}
			return bound == 0 ? WalletServer.reply("4003", "没有可绑定的交通卡", null) : WalletServer.reply("0000", "成功", null);
		} else if (path.startsWith("/trafficCard/list/")) {
			List<Map<String, String>> mine = new ArrayList<>();
			for (TrafficCard card : all.trafficCards) {
				if (card.memberCode.equals(memberCode)) {
					Map<String, String> row = new LinkedHashMap<>();
					row.put("cardID", card.cardID);
					row.put("cardNo", card.cardNo);
					mine.add(row);
				}
			}
			int page = Math.max(1, number(path.substring("/trafficCard/list/".length())));
			int from = Math.min(mine.size(), (page - 1) * PAGE_SIZE);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("total", mine.size());
			data.put("rows", new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE))));
			return WalletServer.reply("0000", "成功", data);
		} else if (path.startsWith("/trafficCard/unBanding/")) {
			String cardID = path.substring("/trafficCard/unBanding/".length());
			for (TrafficCard card : all.trafficCards) {
				if (card.cardID.equals(cardID) && card.memberCode.equals(memberCode)) {
					all.trafficCards.remove(card);
					return WalletServer.reply("0000", "成功", null);
				}
			}
			return WalletServer.reply("4004", "交通卡未绑定", null);
		} else if (path.startsWith("/bank/bindCardCallBack/")) {
			// the bank's callback names the card it bound
			String cardNo = path.substring("/bank/bindCardCallBack/".length());
			if (!cardNo.matches("\\d{16,19}")) {
				return WalletServer.reply("4005", "绑卡信息有误", null);
			}
			List<String> cards = all.bankCards.get(memberCode);
			if (cards == null) {
				cards = new ArrayList<>();
				all.bankCards.put(memberCode, cards);
			}
			if (!cards.contains(cardNo)) {
				cards.add(cardNo);
			}
			Map<String, String> data = new LinkedHashMap<>();
			data.put("bankCardNo", "**** " + cardNo.substring(cardNo.length() - 4));
			data.put("bindStatus", "1");
			return WalletServer.reply("0000", "成功", data);
		} else if (path.equals("/app/updateDeviceToken")) {
			String deviceInfo = exchange.http.getRequestHeaders().getFirst("deviceInfo");
			if (deviceInfo == null || deviceInfo.isEmpty()) {
				return WalletServer.reply("4006", "缺少设备信息", null);
			}
			all.devices.put(memberCode, new JsonParser().parse(deviceInfo).getAsJsonObject());
			return WalletServer.reply("0000", "成功", null);
		}
		return WalletServer.reply("1000", "不支持的请求 " + path, null);
	}

	/** MemberResult of the session's member (token: the session, for login). */
	private static Map<String, Object> member(State.Member member, String token) {
		Map<String, Object> data = new LinkedHashMap<>();
		if (token != null) {
			data.put("token", token);
		}
		data.put("name", member.realName);
		data.put("loginName", member.loginName);
		data.put("mobile", member.mobile);
		data.put("hasPayPWD", member.payPwd == null || member.payPwd.isEmpty() ? "0" : "1");
		data.put("isAuth", member.certificationState);
		data.put("realName", member.realName);
		data.put("certificateNO", member.socialCode);
		data.put("paperNo", member.socialCode);
		return data;
	}

	private static TrafficCard trafficCard(Members all, String memberCode, String cardNo) {
		for (TrafficCard card : all.trafficCards) {
			if (card.memberCode.equals(memberCode) && card.cardNo.equals(cardNo)) {
				return card;
			}
		}
		return null;
	}

	private static int number(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
