// Part of the server stand-in (StandInServer): the card platform's request envelope. Every call of the app's
// request layer (YTBaseRequest.getBasicRequest: a form POST with serviceCode, token and the body's fields; see the
// README's "Request envelope") comes here; the answer {responseCode, responseDesc, result, resultList} goes back
// DES-encrypted (the app's own DESUtil) with the MD5 sign header, as YTRequestCallBack and YTApiRequestContorler
// check it. Each service code is answered by a family class that registers itself in install().
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obrinor.sdk.net.YTHttpUrl;
import com.obrinor.sdk.utils.DESUtil;
import com.obrinor.util.codec.Md5Util;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Platform {

	/** A service code's answer, computed from the request and the state. */
	public interface Service {
		Reply answer(Request request, State state);
	}

	/** What the app sent. */
	public static class Request {
		public final String path, serviceCode;
		public final Map<String, String> fields;

		Request(String path, String serviceCode, Map<String, String> fields) {
			this.path = path;
			this.serviceCode = serviceCode;
			this.fields = fields;
		}

		public String get(String name) {
			String value = fields.get(name);
			return value == null ? "" : value;
		}

		/** The logged-in member that the request's token names, or null. */
		public State.Member member(State state) {
			return state.memberByToken(fields.get("token"));
		}
	}

	/** The answer's envelope. */
	public static class Reply {
		public int responseCode;
		public String responseDesc;
		public Object result;
		public Object resultList;
		public String code;

		public static Reply ok(Object result) {
			Reply reply = new Reply();
			reply.responseCode = 0;
			reply.responseDesc = "成功";
			reply.result = result;
			return reply;
		}

		public static Reply list(Object resultList) {
			Reply reply = ok(null);
			reply.resultList = resultList;
			return reply;
		}

		public static Reply fail(int code, String desc) {
			Reply reply = new Reply();
			reply.responseCode = code;
			reply.responseDesc = desc;
			return reply;
		}

		/** The session is gone (the app logs out on 6). */
		public static Reply loggedOut() {
			return fail(6, "登录已失效，请重新登录");
		}
	}

	/** {"rows":[...]} as the list replies carry it. */
	public static Map<String, Object> rows(Object rows) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("rows", rows);
		return map;
	}

	/** The paths of the card platform, and the DES key each decrypts with. */
	static final Map<String, String> PATHS = new LinkedHashMap<>();

	static {
		PATHS.put("/njcc-openapi/api/njcc.html", YTHttpUrl.DES_KEY);
		PATHS.put("/openapi/api/gateway.html", YTHttpUrl.DES_KEY);
		PATHS.put("/openapi/api/service.html", YTHttpUrl.DES_KEY);
		PATHS.put("/card-openapi/api/card.html", YTHttpUrl.DES_KEY);
		PATHS.put("/cardapp-openapi/api/cardapp.html", YTHttpUrl.DES_KEY);
		PATHS.put("/example-openapi/api/example.html", "DES_KEY_PLACEHOLDER");
	}

	static final Map<String, Service> SERVICES = new LinkedHashMap<>();
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	/**
	 * Registers the answer of a service code (the same code may come to several of the paths). A code that two
	 * families share is registered by both: the later answer is asked first, and answers null when the request
	 * is the other family's variant (e.g. another type or path), which then answers it.
	 */
	public static void on(String serviceCode, final Service service) {
		final Service earlier = SERVICES.get(serviceCode);
		SERVICES.put(serviceCode, earlier == null ? service : new Service() {
			@Override
			public Reply answer(Request request, State state) {
				Reply reply = service.answer(request, state);
				return reply != null ? reply : earlier.answer(request, state);
			}
		});
	}

	static void install(final StandInServer server) {
		for (final Map.Entry<String, String> path : PATHS.entrySet()) {
			server.route(path.getKey(), new StandInServer.Route() {
				@Override
				public void handle(StandInServer.Exchange exchange) throws IOException {
					Map<String, String> fields = exchange.form();
					String code = fields.get("serviceCode");
					Service service = SERVICES.get(code);
					Reply reply = service == null ? null : service.answer(new Request(exchange.path(), code, fields), server.state);
					if (reply == null) {
						reply = Reply.fail(1, "未知的服务 " + code);
					}
					send(exchange, reply, path.getValue());
				}
			});
		}
	}

	static void send(StandInServer.Exchange exchange, Object reply, String key) throws IOException {
		String json = GSON.toJson(reply);
		exchange.header("sign", Md5Util.md5(json).toLowerCase());
		exchange.send(200, "text/plain; charset=utf-8", DESUtil.encode(json, key));
	}
}
