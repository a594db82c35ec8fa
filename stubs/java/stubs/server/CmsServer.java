// Part of the server stand-in (StandInServer): the information module's CMS server, which can't be had here. The
// module (com.weltemex.citizencard.network) POSTs `<command>.action` with the JSON {MessageHeader, MessageBody} that
// MessageBuilder builds; the address is ApiUrls.actionUrl, which -Dserver.host points at http://<host>:7000/cms/.
// Its columns and articles are data that no app job creates: they come from the seed file stubs/server-data/cms.json;
// the medical queries read the medical accounts that the card platform keeps (PayState.medical, opened by 10654). The reply is the JSON that the screens parse (bean.InfoAllType: respInfo
// {result_code "0"}, articleList; the medical calls: code "0000"), encrypted as util.CryptoUtil decrypts it (AES/CBC,
// Base64) when its key is set; with the blank key the code keeps, it goes as plain text, which CryptoUtil passes through.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltemex.citizencard.util.CryptoUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CmsServer {

	static final String SEED = "stubs/server-data/cms.json";
	private static final String PREFIX = "/cms/";

	private final JsonObject seed;

	private CmsServer(JsonObject seed) {
		this.seed = seed;
	}

	static void install(StandInServer server) {
		JsonObject seed;
		try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(SEED)), StandardCharsets.UTF_8)) {
			seed = new JsonParser().parse(in).getAsJsonObject();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(SEED + " (run from the project's folder)", e);
		}
		final CmsServer cms = new CmsServer(seed);
		server.route(PREFIX, new StandInServer.Route() {
			@Override
			public void handle(StandInServer.Exchange exchange) throws IOException {
				String path = exchange.path();
				String command = path.substring(PREFIX.length()).replaceFirst("\\.action$", "");
				JsonObject message = new JsonParser().parse(exchange.body()).getAsJsonObject();
				JsonObject body = message.getAsJsonObject("MessageBody");
				JsonObject reply = cms.answer(command, body, server.state);
				String text = reply == null ? null : reply.toString();
				if (text == null) {
					exchange.send(404, "text/plain", "no command " + command);
				} else {
					exchange.send(200, "text/plain; charset=utf-8", encrypt(text));
				}
			}
		});
	}

	JsonObject answer(String command, JsonObject body, State state) {
		switch (command) {
			case "queryArticleByCode":          // a column's articles, paged (info lists)
			case "queryCommonProblemById":      // a question category's questions, paged (fatherId)
				return page(articles(text(body, command.equals("queryCommonProblemById") ? "fatherId" : "columnCode")), body);
			case "queryArticleByCodeOrder":     // a column's articles, all of them in their order (insurance)
				return list(articles(text(body, "columnCode")));
			case "queryClassByFather":          // the sub-columns of a column (insurance menu)
				return list(classes(text(body, "columnCode")));
			case "selectAllCommonProblemByCode": // the question categories, paged
				return page(classes(text(body, "columnCode")), body);
			case "queryMedicalRechargeForApp":
				return medicalRecords(PayState.of(state), body);
			case "medicalVerifyForApp":
				return medicalBalance(PayState.of(state), body);
			default:
				return null;
		}
	}

	private List<JsonObject> articles(String column) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("articles")) {
			JsonObject article = e.getAsJsonObject();
			if (column.equals(text(article, "column"))) {
				JsonObject row = article.deepCopy();
				row.remove("column");
				rows.add(row);
			}
		}
		return rows;
	}

	private List<JsonObject> classes(String father) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("classes")) {
			JsonObject c = e.getAsJsonObject();
			if (father.equals(text(c, "father"))) {
				JsonObject row = c.deepCopy();
				row.remove("father");
				rows.add(row);
			}
		}
		return rows;
	}

	/** The page pageNum (from 1) of pageSize rows; a page with no rows answers "没有相关数据" (the screens' empty state). */
	private static JsonObject page(List<JsonObject> rows, JsonObject body) {
		int pageNum = number(body, "pageNum", 1);
		int pageSize = number(body, "pageSize", 10);
		int from = Math.max(0, (pageNum - 1) * pageSize);
		if (from >= rows.size()) {
			return result("1", "没有相关数据", null);
		}
		return result("0", "成功", rows.subList(from, Math.min(rows.size(), from + pageSize)));
	}

	private static JsonObject list(List<JsonObject> rows) {
		return rows.isEmpty() ? result("1", "没有相关数据", null) : result("0", "成功", rows);
	}

	private static JsonObject result(String code, String desc, List<JsonObject> rows) {
		JsonObject reply = new JsonObject();
		JsonObject respInfo = new JsonObject();
		respInfo.addProperty("result_code", code);
		respInfo.addProperty("result_desc", desc);
		reply.add("respInfo", respInfo);
		if (rows != null) {
			JsonArray list = new JsonArray();
			for (JsonObject row : rows) {
				list.add(row);
			}
			reply.add("articleList", list);
		}
		return reply;
	}

	/**
	 * The records of the card's medical account in the month `date` (yyyyMM), newest first, paged, as MedicalInfo reads
	 * them; the account's password must match. Recharge and expense tabs send the same request: all records come.
	 */
	private static JsonObject medicalRecords(PayState pay, JsonObject body) {
		PayState.Medical account = pay.medical.get(PayState.cardKey(text(body, "aliascode")));
		if (account == null || account.pwd == null || !account.pwd.equals(text(body, "password"))) {
			return result("1", account == null ? "该卡未开通医疗账户" : "医疗账户密码错误", null);
		}
		String month = text(body, "date");
		List<JsonObject> rows = new ArrayList<>();
		for (Map<String, String> record : account.records) {
			if (month.equals(record.get("month"))) {
				boolean in = !record.get("amt").startsWith("-");
				JsonObject row = new JsonObject();
				row.addProperty("TIME", record.get("time").replaceAll("\\D", ""));
				row.addProperty("CONSUMTYPE", record.get("name"));
				row.addProperty("AMT", in ? record.get("amt") : record.get("amt").substring(1));
				row.addProperty("COMPANYSTATION", "智汇");
				row.addProperty("AFTERBALANCE", record.get("after"));
				row.addProperty("CONSUMCATEGORY", in ? "充值" : "消费");
				rows.add(0, row);
			}
		}
		int pageNum = number(body, "pageNum", 1);
		int pageSize = number(body, "pageSize", 6);
		int from = Math.min(rows.size(), Math.max(0, (pageNum - 1) * pageSize));
		JsonArray list = new JsonArray();
		for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + pageSize))) {
			list.add(row);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "0000");
		reply.add("RESCONTENTLIST", list);
		return reply;
	}

	/** {aliascode, psgncode} → {code "0000", ACCBALANCE} of the card's medical account. */
	private static JsonObject medicalBalance(PayState pay, JsonObject body) {
		PayState.Medical account = pay.medical.get(PayState.cardKey(text(body, "aliascode")));
		if (account == null) {
			return result("1", "该卡未开通医疗账户", null);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "0000");
		reply.addProperty("ACCBALANCE", PayState.yuan(account.balance));
		return reply;
	}

	private static String text(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int number(JsonObject o, String name, int absent) {
		String value = text(o, name);
		return value.isEmpty() ? absent : Integer.parseInt(value);
	}

	/** As CryptoUtil.decrypt undoes it: AES/CBC/PKCS5Padding with its key and iv, Base64; plain while the key is blank. */
	static String encrypt(String text) {
		if (CryptoUtil.key == null || CryptoUtil.key.length() == 0) {
			return text;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CryptoUtil.key.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(CryptoUtil.iv.getBytes(StandardCharsets.UTF_8)));
			return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
