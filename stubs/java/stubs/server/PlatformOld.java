// Part of the server stand-in (StandInServer): the codes that only the screens of other versions call (the OLD lines
// of JOBS.md), written from those screens: 50022 who has this account name or phone (the old forgotten-password
// steps), 50027 check the SMS code sent to a phone (the old forgotten login and pay password steps), 70009 open the
// bus ride QR code (TakeBusCodeActivity).
package stubs.server;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlatformOld {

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
	}

	/** The members who opened the bus ride code. */
	public static Set<String> busCodes(State state) {
		return state.more("busCodes", new LinkedHashSet<String>());
	}
}
