// Part of the server stand-in (StandInServer): the codes that only the screens of other versions call (the OLD lines
// of JOBS.md), written from those screens: 50022 who has this account name or phone (the old forgotten-password
// steps), 50027 check the SMS code sent to a phone (the old forgotten login and pay password steps), 70009 open the
// bus ride QR code (TakeBusCodeActivity), 40001 the finance channel's banners or news and 40002 its recommended
// products (YTBankingActivity), from what the operator published (Finance, in the state); 12001 the red-packet kinds
// of a type (RedPacketHomeAtivity), also as published (redPackets); 50060 the wristbands bound to an account (the
// first wristband module's NJWristbandBackService.queryWristbandList).
package stubs.server;

import java.util.ArrayList;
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
	}

	/** The members who opened the bus ride code. */
	public static Set<String> busCodes(State state) {
		return state.more("busCodes", new LinkedHashSet<String>());
	}
}
