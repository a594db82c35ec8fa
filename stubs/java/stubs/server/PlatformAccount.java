// Part of the server stand-in (StandInServer): the card platform's start and account codes and
// the captcha image, written from the screens that send them (LauncherActivity, YTAppUtil,
// ImageCheckCodeDialog, YTLoginActivity, YTRegisterActivity, GetMemberInfo, YTRegisterStep3/Bank/AlipayActivity,
// ChooseAccActivity, YTSetPayPwdActivity, YTCheckMsgAndFindLoginPwdActivity, YTCheckIdentityActivity,
// YTCheckMsgAndFindPaypswActivity, ChangeLoginPwd/ChangePayPwd/ChangeMobile/ChangeAccountMobile/PersonalInfoActivity,
// the set-main-card screens). install() also installs PlatformCards and PlatformHome.
//
// Member fields as the app names them: State.Member.loginName is the account name chosen at registration (80002
// loginId; UserInfo.loginId), State.Member.mobile the phone (UserInfo.loginName, which the app keeps as its
// "loginName" and sends back under that name). The login password arrives as typed; pay passwords arrive as the
// PassGuard cipher keyed with the member's token (payPassword) and are kept as the 6 digits. State.members is keyed
// by memberCode. SMS codes: sendSms / checkSms (also used by the other families).
// Codes shared with the money family (PlatformPay, asked first): 11033 (ours: paytype 5), 10605 (ours: types 1, 2).
// responseCode: 0 ok, 5 no token where a member is needed, 6 a token that names no member (session gone),
// 3001083 a wrong SMS code (the screens test it), 1 any other refusal (its responseDesc is shown).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.net.YTHttpUrl;
import com.obrinor.sdk.utils.DESUtil;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PlatformAccount {

	/** An SMS code as sent (80006, 50001): to which phone, for which business, under which checkCodeId. */
	public static class Sms {
		public String checkCodeId, mobile, code, busType;
	}

	/** The fee order of the bank real name (11033 paytype 5), which 12610 uses up; status "0" open, "1" used. */
	public static class Order {
		public String orderid, memberCode, paytype, amount, reqBizType;
		public String status = "0";
	}

	/** The released app version that 50054 reports (seed stubs/server-data/platform-release.json). */
	public static class Release {
		public String versionName, ismust, downloadUrl, versiondes;
	}

	/** What this family keeps besides State's members, cards and accounts. */
	public static class Book {
		public final Map<String, Sms> checkCodes = new LinkedHashMap<>();
		public final Map<String, Order> orders = new LinkedHashMap<>();
		/** memberCode → the bank card verified by the bank real-name (12610), which 10641 names again. */
		public final Map<String, String> bankCards = new LinkedHashMap<>();
		public Release release = PlatformCards.read("platform-release.json", new TypeToken<Release>() {
		});
	}

	public static Book book(State state) {
		Book book = (Book) state.more.get("platformAccount");
		return book != null ? book : state.more("platformAccount", new Book());
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	/** The reply when a member is needed and the token names none. */
	static Platform.Reply noMember(Platform.Request request) {
		return request.get("token").isEmpty() ? Platform.Reply.fail(5, "请先登录") : Platform.Reply.loggedOut();
	}

	/**
	 * The 6 digits of a pay-password field: the PassGuard cipher (AES/ECB/PKCS5Padding, key = the token's UTF-8 bytes
	 * cut or 0-padded to 16, Base64; see stubs/java/cn/passguard/PassGuardEdit.java) decrypted with the token it was
	 * made with, or null when it is not one.
	 */
	public static String payPassword(String cipher, String token) {
		try {
			byte[] key = Arrays.copyOf((token == null ? "" : token).getBytes(StandardCharsets.UTF_8), 16);
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			String digits = new String(aes.doFinal(Base64.getDecoder().decode(cipher)), StandardCharsets.UTF_8);
			return digits.matches("\\d{6}") ? digits : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** Makes, remembers and "sends" (prints) an SMS code. */
	public static Sms sendSms(State state, String mobile, String busType) {
		Sms sms = new Sms();
		sms.checkCodeId = state.next("CK");
		sms.mobile = mobile;
		sms.busType = busType;
		sms.code = String.format("%06d", RANDOM.nextInt(1000000));
		state.smsCodes.put(mobile, sms.code);
		book(state).checkCodes.put(sms.checkCodeId, sms);
		System.out.println("[SMS] to " + mobile + ": 验证码 " + sms.code + " (busType " + busType + ", checkCodeId "
				+ sms.checkCodeId + ")");
		return sms;
	}

	/**
	 * Whether checkCode is the last code sent to mobile (or, with a checkCodeId, the code sent under it, to mobile if
	 * given). A matching code is used up.
	 */
	public static boolean checkSms(State state, String mobile, String checkCode, String checkCodeId) {
		if (checkCode == null || checkCode.isEmpty()) {
			return false;
		}
		if (checkCodeId != null && !checkCodeId.isEmpty()) {
			Sms sms = book(state).checkCodes.get(checkCodeId);
			if (sms == null || !sms.code.equals(checkCode) || (mobile != null && !mobile.isEmpty() && !mobile.equals(sms.mobile))) {
				return false;
			}
			book(state).checkCodes.remove(checkCodeId);
			state.smsCodes.remove(sms.mobile, sms.code);
			return true;
		}
		if (!checkCode.equals(state.smsCodes.get(mobile))) {
			return false;
		}
		state.smsCodes.remove(mobile);
		return true;
	}

	static Platform.Reply wrongSms() {
		return Platform.Reply.fail(3001083, "短信验证码错误");
	}

	static Platform.Reply ok(String desc, Object result) {
		Platform.Reply reply = Platform.Reply.ok(result);
		reply.responseDesc = desc;
		return reply;
	}

	static Map<String, String> map(String... keysAndValues) {
		Map<String, String> map = new LinkedHashMap<>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	static String text(String value) {
		return value == null ? "" : value;
	}

	static boolean certified(State.Member member) {
		return "1".equals(member.certificationState);
	}

	/** The member as UserInfo reads it (80002, 80003, 10637). */
	static Map<String, String> userInfo(State state, State.Member member) {
		State.Card main = PlatformCards.mainCard(state, member.memberCode);
		return map("memberCode", member.memberCode, "memberName", text(member.realName), "loginName", member.mobile,
				"loginId", member.loginName, "token", member.token, "certificationState", member.certificationState,
				"setPwd", member.payPwd == null ? "0" : "1", "socialCode", text(member.socialCode),
				"lossStauts", main == null ? "0" : main.lossStatus, "cardType", main == null ? "" : main.cardCategory);
	}

	/** The member found by the non-empty one of mobile / loginName (YTAccountDataMsg.getQueryAcount). */
	static State.Member lookup(Platform.Request request, State state) {
		String key = request.get("mobile").isEmpty() ? request.get("loginName") : request.get("mobile");
		return key.isEmpty() ? null : state.memberByLogin(key);
	}

	static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void install(StandInServer server) {
		PlatformCards.install(server);
		PlatformHome.install(server);

		// the captcha image of ImageCheckCodeDialog: …/pic/check/<DES hex of the key (the phone)>?<time>
		server.route("/njcc-openapi/pic/check/", exchange -> {
			String hex = exchange.path().substring("/njcc-openapi/pic/check/".length());
			// the dialog's des_key has the text of YTHttpUrl.DES_KEY
			String key = hex.isEmpty() ? null : DESUtil.decode(hex, YTHttpUrl.DES_KEY);
			if (key == null) {
				exchange.send(400, "text/plain; charset=utf-8", "no captcha key in " + exchange.path());
				return;
			}
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				text.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
			}
			server.state.captchas.put(key, text.toString());
			System.out.println("[captcha] for " + key + ": " + text);
			exchange.send(200, "image/png", PlatformHome.captcha(text.toString()));
		});

		// the older gateway (net.BaseRequestContorler) of YTAuthNameActivity and YTFindPayPwdActivity: plain JSON in
		// and out; its business text `code` is AES with keys the code leaves as placeholders, so it comes empty
		StandInServer.Route smk = exchange -> {
			JsonObject request = new Gson().fromJson(exchange.body(), JsonObject.class);
			boolean hasCode = request != null && request.has("code") && !request.get("code").isJsonNull()
					&& !request.get("code").getAsString().isEmpty();
			Map<String, String> reply = map("resultCode", "1111", "resultDesc",
					hasCode ? "报文无法解密" : "报文缺少业务数据", "code", null);
			exchange.send(200, "application/json; charset=utf-8", new Gson().toJson(reply));
		};
		server.route("/openapi/api/gateway.html/hpService/smkYing.action", smk);
		server.route("/openapi/api/service.html/hpService/smkYing.action", smk);

		// 50054 {clientType, versionType}: the released version; the app offers an update when it is newer than its own
		Platform.on("50054", (request, state) -> {
			Release release = book(state).release;
			return Platform.Reply.ok(map("versionName", release.versionName, "ismust", release.ismust,
					"downloadUrl", release.downloadUrl, "versiondes", release.versiondes));
		});

		// 80006 {mobile, key = the captcha text typed, busType} → checkCodeId; the captcha is used up either way
		Platform.on("80006", (request, state) -> {
			String shown = state.captchas.remove(request.get("mobile"));
			if (shown == null || !shown.equalsIgnoreCase(request.get("key"))) {
				return Platform.Reply.fail(1, "图片验证码错误");
			}
			Sms sms = sendSms(state, request.get("mobile"), request.get("busType"));
			return ok("短信验证码已发送", map("checkCodeId", sms.checkCodeId));
		});

		// 50001 {mobile, sendtype, sendsms}: an SMS code without captcha (ChangeMobileActivity, YTFindPwdTwoActivity)
		Platform.on("50001", (request, state) -> {
			if (request.get("mobile").isEmpty()) {
				return Platform.Reply.fail(1, "请输入手机号码");
			}
			Sms sms = sendSms(state, request.get("mobile"), request.get("sendtype"));
			return ok("短信验证码已发送", map("checkCodeId", sms.checkCodeId));
		});

		// 80002 register {loginId, mobile, loginPwd, referee, memberSource, checkCode, checkCodeId} → UserInfo
		Platform.on("80002", (request, state) -> {
			String loginId = request.get("loginId"), mobile = request.get("mobile");
			if (state.memberByLogin(loginId) != null) {
				return Platform.Reply.fail(1, "该用户名已被注册");
			}
			if (state.memberByLogin(mobile) != null) {
				return Platform.Reply.fail(1, "该手机号已被注册");
			}
			if (!checkSms(state, mobile, request.get("checkCode"), request.get("checkCodeId"))) {
				return wrongSms();
			}
			State.Member member = new State.Member();
			member.memberCode = state.next("3201");
			member.loginName = loginId;
			member.mobile = mobile;
			member.loginPwd = request.get("loginPwd");
			member.token = newToken();
			state.members.put(member.memberCode, member);
			PlatformCards.openZhAccount(state, member.memberCode);
			return ok("注册成功", userInfo(state, member));
		});

		// 80003 login {loginName (account name or phone), loginPwd, phoneModel, msgdevId} → UserInfo with a new token
		Platform.on("80003", (request, state) -> {
			State.Member member = state.memberByLogin(request.get("loginName"));
			if (member == null || !member.loginPwd.equals(request.get("loginPwd"))) {
				return Platform.Reply.fail(1, "用户名或密码错误");
			}
			member.token = newToken();
			return ok("登录成功", userInfo(state, member));
		});

		// 80012 {memberCode}: the saved user's state at start
		Platform.on("80012", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			return Platform.Reply.ok(map("isSetPayPwd", member.payPwd == null ? "0" : "1", "loginName", member.loginName,
					"mobile", member.mobile, "status", certified(member) ? "1" : "2"));
		});

		// 80030 {}: the logged-in member's real name
		Platform.on("80030", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			return Platform.Reply.ok(map("socialCode", text(member.socialCode), "realName", text(member.realName),
					"mobile", member.mobile));
		});

		// 80010 real name with a citizen card {userName, certType, certId, aliasCardNo, cardKind, memberCode, mobile, …}:
		// the card must be one the platform issued to that name and ID; it becomes the member's card
		Platform.on("80010", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			PlatformCards.Issued issued = PlatformCards.issued(request.get("aliasCardNo"));
			if (issued == null || !issued.name.equals(request.get("userName"))
					|| !issued.certId.equalsIgnoreCase(request.get("certId"))) {
				return Platform.Reply.fail(1, "卡号与姓名、身份证号不符");
			}
			if (certified(member) && !issued.certId.equalsIgnoreCase(member.socialCode)) {
				return Platform.Reply.fail(1, "该账户已实名认证");
			}
			member.realName = issued.name;
			member.socialCode = issued.certId;
			member.certificationState = "1";
			if (PlatformCards.card(state, member.memberCode, issued.aliasCardNo) == null) {
				PlatformCards.bind(state, member, issued);
			}
			return ok("实名认证成功", map());
		});

		// 80004 real name checked by Alipay {realName, mobile, socialCode, userID, verifyFlag}
		Platform.on("80004", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			if (certified(member) && !request.get("socialCode").equalsIgnoreCase(member.socialCode)) {
				return Platform.Reply.fail(1, "该账户已实名认证");
			}
			member.realName = request.get("realName");
			member.socialCode = request.get("socialCode");
			member.certificationState = "1";
			return ok("实名认证成功", map());
		});

		// 80028 {realName, socialCode} → memberList: the accounts real-named to this person
		Platform.on("80028", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			List<Map<String, String>> list = new ArrayList<>();
			for (State.Member m : state.members.values()) {
				if (certified(m) && request.get("socialCode").equalsIgnoreCase(m.socialCode)
						&& request.get("realName").equals(m.realName)) {
					list.add(map("loginName", m.loginName, "memberCode", m.memberCode, "mobile", m.mobile));
				}
			}
			Map<String, Object> result = new LinkedHashMap<>();
			result.put("memberList", list);
			return Platform.Reply.ok(result);
		});

		// 80029 {memberCode}: the member goes on as this person's account; it takes the pay password the person set
		// on their other account (ChooseAccActivity then counts the pay password as set)
		Platform.on("80029", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			for (State.Member m : state.members.values()) {
				if (m != member && certified(m) && m.payPwd != null && m.socialCode.equalsIgnoreCase(member.socialCode)) {
					member.payPwd = m.payPwd;
					return ok("确认成功", map());
				}
			}
			return Platform.Reply.fail(1, "请先设置支付密码");
		});

		// 10637 open the account / set the main card {aliasCode, payPwd, isCheck, orderId, checkCode}: the card becomes
		// the main card and the pay password is set (isCheck 1: with the SMS code sent to the member's phone)
		Platform.on("10637", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			String pwd = payPassword(request.get("payPwd"), member.token);
			if (pwd == null) {
				return Platform.Reply.fail(1, "支付密码须为6位数字");
			}
			State.Card card = null;
			if (!request.get("aliasCode").isEmpty()) {
				card = PlatformCards.card(state, member.memberCode, request.get("aliasCode"));
				if (card == null) {
					return Platform.Reply.fail(1, "该卡未绑定");
				}
			}
			if ("1".equals(request.get("isCheck")) && !checkSms(state, member.mobile, request.get("checkCode"), null)) {
				return wrongSms();
			}
			if (card != null) {
				PlatformCards.setMain(state, card);
			}
			member.payPwd = pwd;
			return ok("设置成功", userInfo(state, member));
		});

		// 10641 open the account after the bank real name {bankAcctId, socialCode, payPwd, memberName} → loginName: the
		// number of the main card (a new 智汇电子记名卡 when the member has none)
		Platform.on("10641", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			if (!certified(member) || !request.get("socialCode").equalsIgnoreCase(member.socialCode)
					|| !request.get("bankAcctId").equals(book(state).bankCards.get(member.memberCode))) {
				return Platform.Reply.fail(1, "银行卡与实名信息不符");
			}
			String pwd = payPassword(request.get("payPwd"), member.token);
			if (pwd == null) {
				return Platform.Reply.fail(1, "支付密码须为6位数字");
			}
			member.payPwd = pwd;
			State.Card card = PlatformCards.mainOrVirtualCard(state, member);
			return ok("开户成功", map("loginName", card.aliasCardNo));
		});

		// 10642 open the account after the Alipay real name {realName, socialNo, aLiMainAliasCode, payPwd} →
		// aLiMainAliasCode: the main card (the one named if it is the member's, else a new 智汇电子记名卡 if none)
		Platform.on("10642", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			if (!certified(member) || !request.get("socialNo").equalsIgnoreCase(member.socialCode)
					|| !request.get("realName").equals(member.realName)) {
				return Platform.Reply.fail(1, "实名信息不符");
			}
			String pwd = payPassword(request.get("payPwd"), member.token);
			if (pwd == null) {
				return Platform.Reply.fail(1, "支付密码须为6位数字");
			}
			member.payPwd = pwd;
			State.Card named = PlatformCards.card(state, member.memberCode, request.get("aLiMainAliasCode"));
			if (named != null) {
				PlatformCards.setMain(state, named);
			}
			State.Card card = PlatformCards.mainOrVirtualCard(state, member);
			return ok("开户成功", map("aLiMainAliasCode", card.aliasCardNo));
		});

		// 11033 {loginid, paytype 5, amount "", reqBizType} → orderid: the fee order of the bank real name (the other
		// paytypes are the money family's, PlatformPay)
		Platform.on("11033", (request, state) -> {
			if (!"5".equals(request.get("paytype"))) {
				return null;
			}
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			Order order = new Order();
			order.orderid = state.next("ORD");
			order.memberCode = member.memberCode;
			order.paytype = "5";
			order.amount = "0.01";
			order.reqBizType = request.get("reqBizType");
			book(state).orders.put(order.orderid, order);
			return Platform.Reply.ok(map("orderid", order.orderid));
		});

		// 12610 bank real name {orderId, userName, cardNo, certNo, mobile, checkCode}: the fee order of 11033 and the SMS
		// code sent to the bank's phone
		Platform.on("12610", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			Order order = book(state).orders.get(request.get("orderId"));
			if (order == null || !order.memberCode.equals(member.memberCode) || !"0".equals(order.status)) {
				return Platform.Reply.fail(1, "认证订单无效，请重试");
			}
			if (certified(member) && !request.get("certNo").equalsIgnoreCase(member.socialCode)) {
				return Platform.Reply.fail(1, "该账户已实名认证");
			}
			if (!checkSms(state, request.get("mobile"), request.get("checkCode"), null)) {
				return wrongSms();
			}
			order.status = "1";
			member.realName = request.get("userName");
			member.socialCode = request.get("certNo");
			member.certificationState = "1";
			book(state).bankCards.put(member.memberCode, request.get("cardNo"));
			return ok("认证成功", map());
		});

		// 80016 {mobile | loginName}: who has this phone or account name
		Platform.on("80016", (request, state) -> {
			State.Member m = lookup(request, state);
			if (m == null) {
				return Platform.Reply.fail(1, "该账户不存在");
			}
			State.Card main = PlatformCards.mainCard(state, m.memberCode);
			State.Account zh = PlatformCards.zhAccount(state, m.memberCode);
			return Platform.Reply.ok(map("memberCode", m.memberCode, "loginName", m.mobile, "loginId", m.loginName,
					"mobile", m.mobile, "name", text(m.realName), "nickName", m.loginName, "certId", text(m.socialCode),
					"status", certified(m) ? "1" : "2", "mainAliasCode", main == null ? "" : main.aliasCardNo,
					"zhAcctCode", zh == null ? "" : zh.accId));
		});

		// 80007 reset the login password {resetMode 21 (SMS) | 22 (SMS + realName, certId), memberCode, loginName, newPwd,
		// checkCode, checkCodeId}; a real-named member must give 22
		Platform.on("80007", (request, state) -> {
			State.Member member = state.members.get(request.get("memberCode"));
			if (member == null) {
				return Platform.Reply.fail(1, "该账户不存在");
			}
			if ("22".equals(request.get("resetMode"))) {
				if (!request.get("realName").equals(member.realName) || !request.get("certId").equalsIgnoreCase(member.socialCode)) {
					return Platform.Reply.fail(1, "姓名或身份证号不正确");
				}
			} else if (certified(member)) {
				return Platform.Reply.fail(1, "请验证身份信息");
			}
			if (!checkSms(state, member.mobile, request.get("checkCode"), request.get("checkCodeId"))) {
				return wrongSms();
			}
			member.loginPwd = request.get("newPwd");
			return ok("密码重置成功", map());
		});

		// 10618 reset a forgotten password {loginName, mobile, type 1 login | 2 pay, password, checkCode, orderId, token}
		Platform.on("10618", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null && "2".equals(request.get("type"))) {
				return noMember(request);
			}
			if (member == null) {
				member = state.memberByLogin(request.get("loginName"));
				if (member == null) {
					return Platform.Reply.fail(1, "该账户不存在");
				}
			}
			String pwd = request.get("password");
			if ("2".equals(request.get("type"))) {
				pwd = payPassword(pwd, member.token);
				if (pwd == null) {
					return Platform.Reply.fail(1, "支付密码须为6位数字");
				}
			}
			// the older screens checked their code before and send none
			if (request.fields.containsKey("checkCode") && !checkSms(state,
					request.get("mobile").isEmpty() ? member.mobile : request.get("mobile"), request.get("checkCode"), null)) {
				return wrongSms();
			}
			if ("2".equals(request.get("type"))) {
				member.payPwd = pwd;
			} else {
				member.loginPwd = pwd;
			}
			return ok("密码重置成功", map());
		});

		// 10605 change a password {loginName, type 1 login (as typed) | 2 pay (PassGuard), oldPwd, password}
		Platform.on("10605", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			if ("2".equals(request.get("type"))) {
				String old = payPassword(request.get("oldPwd"), member.token);
				String pwd = payPassword(request.get("password"), member.token);
				if (old == null || !old.equals(member.payPwd)) {
					return Platform.Reply.fail(1, "原支付密码错误");
				}
				if (pwd == null) {
					return Platform.Reply.fail(1, "支付密码须为6位数字");
				}
				member.payPwd = pwd;
			} else {
				if (!member.loginPwd.equals(request.get("oldPwd"))) {
					return Platform.Reply.fail(1, "原密码错误");
				}
				member.loginPwd = request.get("password");
			}
			return ok("修改成功", map());
		});

		// 50007 change the phone {custuuid, aliascode, mobile, newmobile, checkcode (sent to the new phone by 50001)}
		Platform.on("50007", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			String newMobile = request.get("newmobile");
			if (state.memberByLogin(newMobile) != null) {
				return Platform.Reply.fail(1, "该手机号已被注册");
			}
			if (!checkSms(state, newMobile, request.get("checkcode"), null)) {
				return wrongSms();
			}
			member.mobile = newMobile;
			return ok("修改成功", map());
		});

		// 10656 change the phone {orderId, checkCode (sent to the new phone), oldMobile, newMobile, socialCode, payPwd};
		// the member logs in again afterwards (the token ends)
		Platform.on("10656", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			String newMobile = request.get("newMobile");
			if (!request.get("socialCode").equalsIgnoreCase(member.socialCode)) {
				return Platform.Reply.fail(1, "身份证号不正确");
			}
			if (member.payPwd == null || !member.payPwd.equals(payPassword(request.get("payPwd"), member.token))) {
				return Platform.Reply.fail(1, "支付密码错误");
			}
			if (state.memberByLogin(newMobile) != null) {
				return Platform.Reply.fail(1, "该手机号已被注册");
			}
			if (!checkSms(state, newMobile, request.get("checkCode"), null)) {
				return wrongSms();
			}
			member.mobile = newMobile;
			member.token = null;
			return ok("更换成功", map());
		});

		// 10657 report a card lost (the older ReportLossActivity) {orderId, checkCode (sent to the member's phone),
		// memberCode, aliasCode, socialCode}
		Platform.on("10657", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			State.Card card = PlatformCards.card(state, member.memberCode, request.get("aliasCode"));
			if (card == null) {
				return Platform.Reply.fail(1, "该卡未绑定");
			}
			if (!request.get("socialCode").equalsIgnoreCase(card.certId)) {
				return Platform.Reply.fail(1, "身份证号不正确");
			}
			if ("1".equals(card.lossStatus)) {
				return Platform.Reply.fail(1, "该卡已挂失");
			}
			if (!checkSms(state, member.mobile, request.get("checkCode"), null)) {
				return wrongSms();
			}
			card.lossStatus = "1";
			return ok("挂失成功", map());
		});

		// 10615 {mobile | loginName}: a member's profile (PersonalInfoActivity) and 智汇 account (the card-wallet transfer,
		// the old recharge screen, red packets: an empty mainAliasCode means the account is not opened yet)
		Platform.on("10615", (request, state) -> {
			if (request.member(state) == null) {
				return noMember(request);
			}
			State.Member m = lookup(request, state);
			if (m == null) {
				return Platform.Reply.fail(1, "该账户不存在");
			}
			State.Card main = PlatformCards.mainCard(state, m.memberCode);
			State.Account zh = PlatformCards.zhAccount(state, m.memberCode);
			boolean opened = m.payPwd != null && main != null;
			String social = text(m.socialCode);
			return Platform.Reply.ok(map("memberCode", m.memberCode, "loginId", m.loginName, "loginName", m.mobile,
					"memberName", text(m.realName), "name", text(m.realName), "mobile", m.mobile, "email", text(m.email),
					"sex", text(m.sex), "address", text(m.address),
					"birthdate", social.length() == 18 ? social.substring(6, 14) : "",
					"mainAliasCode", opened ? main.aliasCardNo : "", "zhAcctCode", opened && zh != null ? zh.accId : ""));
		});

		// 10650 {email, sex 男|女, address}: the logged-in member's profile (sex kept as 0 male / 1 female)
		Platform.on("10650", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return noMember(request);
			}
			member.email = request.get("email");
			member.sex = "女".equals(request.get("sex")) ? "1" : "男".equals(request.get("sex")) ? "0" : "";
			member.address = request.get("address");
			return ok("修改成功", map());
		});
	}
}
