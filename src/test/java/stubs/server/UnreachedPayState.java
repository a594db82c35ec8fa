package stubs.server;

/** Test glue for the unreached payment jobs: what the platform's own codes leave in the server stand-in's state. */
public final class UnreachedPayState {

	private UnreachedPayState() {
	}

	/** An order as 11033 opens it for the member: kind "in" (paytype 1, top-up) or "out" (paytype 2, redeem). */
	public static PayState.Order order(State state, String kind, String memberCode, long fen) {
		PayState.Order order = PayState.of(state).newOrder(state, kind, memberCode, fen);
		order.status = "0";
		return order;
	}

	/** A bank card as 10610 binds it to the member. */
	public static void bankCard(State state, State.Member member, String cardNo, String bankName) {
		java.util.Map<String, String> card = new java.util.LinkedHashMap<>();
		card.put("cardNo", cardNo);
		card.put("bankId", "");
		card.put("bankName", bankName);
		card.put("certNo", member.socialCode);
		card.put("mobile", member.mobile);
		card.put("userName", member.realName);
		PayState.of(state).bankCards.computeIfAbsent(member.memberCode, k -> new java.util.ArrayList<>()).add(card);
	}
}
