// Part of the server stand-in (StandInServer): the card platform's card and account codes,
// written from the screens that send them: 80011 / 10636 the member's cards (NewYTCardServiceFragment, CardService,
// YTWisdomFragment2, NewYTHomeFragment, ReportlossCardsActivity … read resultList.rows as YTCardInfo), 80019 bind a
// card (YTWisdomCardAdd3Activity), 10634 unbind (YTMineWisdomCardDetailActivity), 80020 the member's accounts
// (CardService, YTWisdomFragment2, AccOverviewActivity, AccountTansferNextActivity … read result.accLists as
// AccResult.AccListsBean; accType 8001 is the 智汇 account, 8002 a card's account whose accId is the card number).
// The platform's issued cards (the cards a member may bind or real-name with) are a seed list,
// stubs/server-data/platform-cards.json, since no job of the app issues cards.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformCards {

	/** A card that the platform issued (seed list). */
	public static class Issued {
		public String aliasCardNo, name, certId, cardCategory;
	}

	/** The seed files' folder: -Dserver.data, else stubs/server-data under the working directory. */
	static Path data(String file) {
		return Paths.get(System.getProperty("server.data", "stubs/server-data"), file);
	}

	static <T> T read(String file, TypeToken<T> type) {
		try (Reader in = new InputStreamReader(Files.newInputStream(data(file)), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, type.getType());
		} catch (IOException e) {
			throw new IllegalStateException("seed file " + data(file) + ": " + e, e);
		}
	}

	private static List<Issued> issued;

	/** The issued card with this number, or null. */
	public static synchronized Issued issued(String aliasCardNo) {
		if (issued == null) {
			issued = read("platform-cards.json", new TypeToken<List<Issued>>() {
			});
		}
		for (Issued card : issued) {
			if (card.aliasCardNo.equals(aliasCardNo)) {
				return card;
			}
		}
		return null;
	}

	public static List<State.Card> cards(State state, String memberCode) {
		List<State.Card> list = new ArrayList<>();
		for (State.Card card : state.cards) {
			if (card.memberCode.equals(memberCode)) {
				list.add(card);
			}
		}
		return list;
	}

	public static State.Card card(State state, String memberCode, String aliasCardNo) {
		for (State.Card card : cards(state, memberCode)) {
			if (card.aliasCardNo.equals(aliasCardNo)) {
				return card;
			}
		}
		return null;
	}

	public static State.Card mainCard(State state, String memberCode) {
		for (State.Card card : cards(state, memberCode)) {
			if (card.main) {
				return card;
			}
		}
		return null;
	}

	public static void setMain(State state, State.Card main) {
		for (State.Card card : cards(state, main.memberCode)) {
			card.main = card == main;
		}
	}

	/** Binds an issued card to the member (the first card is the main card) and opens the card's account (8002). */
	public static State.Card bind(State state, State.Member member, Issued issued) {
		State.Card card = new State.Card();
		card.aliasCardNo = issued.aliasCardNo;
		card.memberCode = member.memberCode;
		card.certId = issued.certId;
		card.name = issued.name;
		card.cardKind = issued.cardCategory;
		card.cardCategory = issued.cardCategory;
		card.main = mainCard(state, member.memberCode) == null;
		state.cards.add(card);
		if (account(state, member.memberCode, "8002", card.aliasCardNo) == null) {
			State.Account account = new State.Account();
			account.accId = card.aliasCardNo;
			account.memberCode = member.memberCode;
			account.accType = "8002";
			account.accTypeName = "市民卡账户";
			state.accounts.add(account);
		}
		return card;
	}

	/** The member's main card, or, when there is none, a new 智汇电子记名卡 (category 00) as main card. */
	public static State.Card mainOrVirtualCard(State state, State.Member member) {
		State.Card card = mainCard(state, member.memberCode);
		if (card == null) {
			card = new State.Card();
			card.aliasCardNo = state.next("30100000");
			card.memberCode = member.memberCode;
			card.certId = member.socialCode;
			card.name = member.realName;
			card.cardKind = "00";
			card.cardCategory = "00";
			card.main = true;
			state.cards.add(card);
		}
		return card;
	}

	/** The member's account of this type (and card number for 8002), or null. */
	public static State.Account account(State state, String memberCode, String accType, String accId) {
		for (State.Account account : state.accounts) {
			if (account.memberCode.equals(memberCode) && account.accType.equals(accType)
					&& (accId == null || accId.equals(account.accId))) {
				return account;
			}
		}
		return null;
	}

	/** The member's 智汇 account (accType 8001), made at registration. */
	public static State.Account zhAccount(State state, String memberCode) {
		return account(state, memberCode, "8001", null);
	}

	public static State.Account openZhAccount(State state, String memberCode) {
		State.Account account = new State.Account();
		account.accId = state.next("8001");
		account.memberCode = memberCode;
		account.accType = "8001";
		account.accTypeName = "智汇账户";
		state.accounts.add(account);
		return account;
	}

	/** Fen as the app shows money: yuan with two decimals. */
	public static String yuan(long fen) {
		return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
	}

	/** A card as YTCardInfo reads it. */
	static Map<String, String> row(State state, State.Member member, State.Card card) {
		State.Account account = "00".equals(card.cardCategory) ? zhAccount(state, member.memberCode)
				: account(state, member.memberCode, "8002", card.aliasCardNo);
		Map<String, String> row = new LinkedHashMap<>();
		row.put("aliasCardNo", card.aliasCardNo);
		row.put("cardKind", card.cardKind);
		row.put("cardCategory", card.cardCategory);
		row.put("name", card.name);
		row.put("socialCode", card.certId);
		row.put("setMain", card.main ? "1" : "0");
		row.put("lossstatus", card.lossStatus);
		row.put("accId", account == null ? "" : account.accId);
		row.put("accBalance", yuan(account == null ? 0 : account.balance));
		row.put("setPwd", member.payPwd == null ? "0" : "1");
		return row;
	}

	/** An account as AccResult.AccListsBean reads it. */
	static Map<String, String> accountRow(State.Account account, String aliasCode) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("accId", account.accId);
		row.put("accType", account.accType);
		row.put("accTypeName", account.accTypeName);
		row.put("subAccBalance", yuan(account.balance));
		row.put("accBalance", yuan(account.balance));
		row.put("aliasCode", aliasCode);
		return row;
	}

	static void install(StandInServer server) {
		Platform.Service cardList = (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			List<Map<String, String>> rows = new ArrayList<>();
			for (State.Card card : cards(state, member.memberCode)) {
				rows.add(row(state, member, card));
			}
			return Platform.Reply.list(Platform.rows(rows));
		};
		Platform.on("80011", cardList);
		// 10636 comes with {memberCode} from every caller in the tree and is read as the card list
		Platform.on("10636", cardList);

		Platform.on("80019", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			if (!"1".equals(member.certificationState)) {
				return Platform.Reply.fail(1, "请先完成实名认证");
			}
			Issued issued = issued(request.get("aliasCardNo"));
			if (issued == null) {
				return Platform.Reply.fail(1, "卡号不存在");
			}
			if (!issued.certId.equalsIgnoreCase(request.get("certId"))) {
				return Platform.Reply.fail(1, "证件号码与卡片不符");
			}
			if (card(state, member.memberCode, issued.aliasCardNo) != null) {
				return Platform.Reply.fail(1, "该卡已绑定");
			}
			bind(state, member, issued);
			Platform.Reply reply = Platform.Reply.ok(new LinkedHashMap<String, String>());
			reply.responseDesc = "绑定成功";
			return reply;
		});

		Platform.on("10634", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			State.Card card = card(state, member.memberCode, request.get("aliasCode"));
			if (card == null) {
				return Platform.Reply.fail(1, "该卡未绑定");
			}
			state.cards.remove(card);
			List<State.Card> left = cards(state, member.memberCode);
			if (card.main && !left.isEmpty()) {
				setMain(state, left.get(0));
			}
			return Platform.Reply.ok(new LinkedHashMap<String, String>());
		});

		// 80020 {memberCode, accFlage}: the accounts of the member named (the payee's for a transfer), whatever accFlage
		Platform.on("80020", (request, state) -> {
			State.Member member = request.member(state);
			if (member == null) {
				return PlatformAccount.noMember(request);
			}
			State.Member owner = request.get("memberCode").isEmpty() ? member : state.members.get(request.get("memberCode"));
			if (owner == null) {
				return Platform.Reply.fail(1, "会员不存在");
			}
			State.Card main = mainCard(state, owner.memberCode);
			List<Map<String, String>> rows = new ArrayList<>();
			for (State.Account account : state.accounts) {
				if (!account.memberCode.equals(owner.memberCode)) {
					continue;
				}
				if ("8001".equals(account.accType)) {
					rows.add(accountRow(account, main == null ? "" : main.aliasCardNo));
				} else if (card(state, owner.memberCode, account.accId) != null) {
					rows.add(accountRow(account, account.accId));
				}
			}
			Map<String, Object> result = new LinkedHashMap<>();
			result.put("accLists", rows);
			return Platform.Reply.ok(result);
		});
	}
}
