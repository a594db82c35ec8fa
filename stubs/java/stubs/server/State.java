// Part of the server stand-in (StandInServer): the servers' state, kept in memory for as long as the program runs.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

	public static class Member {
		public String memberCode, loginName, mobile, loginPwd, payPwd, token;
		public String realName, socialCode, email, sex, address;
		/** "1" once the real name is verified. */
		public String certificationState = "0";
	}

	public static class Card {
		public String aliasCardNo, memberCode, certId, cardKind = "01", cardCategory = "01", name;
		public boolean main;
		public String lossStatus = "0";
	}

	public static class Account {
		public String accId, memberCode, accType, accTypeName;
		/** Balance in fen. */
		public long balance;
	}

	public final Map<String, Member> members = new LinkedHashMap<>();
	public final List<Card> cards = new ArrayList<>();
	public final List<Account> accounts = new ArrayList<>();
	/** mobile → the last SMS code sent to it. */
	public final Map<String, String> smsCodes = new LinkedHashMap<>();
	/** captcha key → the text its image shows. */
	public final Map<String, String> captchas = new LinkedHashMap<>();
	/** Each family keeps what else it needs here, under its own name. */
	public final Map<String, Object> more = new LinkedHashMap<>();
	private long sequence = 1000;

	public synchronized String next(String prefix) {
		return prefix + (++sequence);
	}

	public Member memberByToken(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		for (Member m : members.values()) {
			if (token.equals(m.token)) {
				return m;
			}
		}
		return null;
	}

	public Member memberByLogin(String nameOrMobile) {
		for (Member m : members.values()) {
			if (nameOrMobile != null && (nameOrMobile.equals(m.loginName) || nameOrMobile.equals(m.mobile))) {
				return m;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T> T more(String name, T initial) {
		Object value = more.get(name);
		if (value == null) {
			more.put(name, initial);
			value = initial;
		}
		return (T) value;
	}

	/** Forgets everything (each test starts from an empty server). */
	public synchronized void reset() {
		members.clear();
		cards.clear();
		accounts.clear();
		smsCodes.clear();
		captchas.clear();
		more.clear();
	}
}
