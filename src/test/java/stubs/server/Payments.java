package stubs.server;

/** For the payment job tests: the server stand-in's payment state (orders, invoices, medical accounts) of a state. */
public final class Payments {

	private Payments() {
	}

	public static PayState of(State state) {
		return PayState.of(state);
	}

	/** A past transaction of the account, as the server books one, dated at the given time (yyyy-MM-dd HH:mm:ss). */
	public static void bill(State state, State.Account account, long signedFen, String name, String time) {
		PayState ps = PayState.of(state);
		ps.book(account, signedFen, name, "1", "");
		java.util.List<java.util.Map<String, String>> bills = ps.bills.get(account.accId);
		bills.get(bills.size() - 1).put("trans_time", time);
	}

	/** A past transaction of a card's purse, dated at the given time. */
	public static void cardRecord(State state, String card, long signedFen, String name, String time) {
		PayState ps = PayState.of(state);
		ps.cardRecord(card, signedFen, name, "1");
		java.util.List<java.util.Map<String, String>> records = ps.cardRecords.get(PayState.cardKey(card));
		records.get(records.size() - 1).put("trans_time", time);
	}
}
