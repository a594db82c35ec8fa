package stubs.server;

/** Test glue for the OLD screens: puts into the server stand-in's state what the platform's own codes would have left. */
public final class OldServerState {

	private OldServerState() {
	}

	/** A card's medical account as 10654 opens it, with one record in the month (yyyyMM). */
	public static PayState.Medical medical(StandInServer server, String card, String pwd, long balanceFen, String month) {
		PayState.Medical account = new PayState.Medical();
		account.card = card;
		account.pwd = pwd;
		account.balance = balanceFen;
		java.util.Map<String, String> record = new java.util.LinkedHashMap<>();
		record.put("month", month);
		record.put("time", month + "01 10:00:00");
		record.put("name", "充值");
		record.put("amt", PayState.yuan(balanceFen));
		record.put("after", PayState.yuan(balanceFen));
		account.records.add(record);
		PayState.of(server.state).medical.put(PayState.cardKey(card), account);
		return account;
	}
}
