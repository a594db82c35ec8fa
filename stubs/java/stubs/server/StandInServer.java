// Stand-in for the app's servers, which can't be had here: one program on this machine that answers every server
// family the jobs call (the card platform, the card-key server, the wallet's REST server, the wristband server, the
// information server), keeping real state in memory (State) and computing each answer from the request.
// Start it with the README's command; the tests start it in their own JVM (StandInServer.start()).
// The app reaches it through the setting -Dserver.host=127.0.0.1 (see com.obrinor.sdk.net.YTHttpUrl.at).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

	/** The ports that the code's fixed addresses name (paths stay as the code writes them). */
	public static final int[] PORTS = {7000, 17006, 20000, 9081, 7001, 27008, 17002, 8002};

	/** A route: the path prefix that the code calls, and what answers it. */
	public interface Route {
		void handle(Exchange exchange) throws IOException;
	}

	private static StandInServer running;

	public final State state = new State();
	private final Map<String, Route> routes = new LinkedHashMap<>();
	private final List<HttpServer> servers = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in servers listening on 127.0.0.1, ports " + java.util.Arrays.toString(PORTS));
	}

	/**
	 * Starts the servers and returns them; a second call in the same class loader returns the same ones. Each
	 * Robolectric sandbox loads this class anew, so the copy of another loader that holds the ports is stopped first
	 * (through a Runnable kept in the system properties) and the ports are taken over; when a sandbox comes back to its
	 * own copy after another took the ports, it listens again.
	 */
	public static synchronized StandInServer start() throws IOException {
		if (running == null || System.getProperties().get(STOPPER) != running.stopper) {
			Object previous = System.getProperties().get(STOPPER);
			if (previous instanceof Runnable) {
				((Runnable) previous).run();
			}
			if (running == null) {
				running = new StandInServer();
			}
			running.listen();
			System.getProperties().put(STOPPER, running.stopper);
		}
		return running;
	}

	private final Runnable stopper = new Runnable() {
		@Override
		public void run() {
			for (HttpServer http : servers) {
				http.stop(0);
			}
			servers.clear();
		}
	};

	private static final String STOPPER = "stubs.server.stopper";

	public void route(String pathPrefix, Route route) {
		routes.put(pathPrefix, route);
	}

	private StandInServer() {
		Platform.install(this);
		PlatformAccount.install(this);
		WalletServer.install(this);
		BandServer.install(this);
		CmsServer.install(this);
		PlatformPay.install(this);
		CardKeyServer.install(this);
		PlatformOld.install(this);
		WeatherServer.install(this);
	}

	private void listen() throws IOException {
		HttpHandler dispatcher = new HttpHandler() {
			@Override
			public void handle(HttpExchange http) throws IOException {
				Exchange exchange = new Exchange(http);
				try {
					String path = http.getRequestURI().getPath();
					Route best = null;
					int bestLength = -1;
					for (Map.Entry<String, Route> e : routes.entrySet()) {
						if (path.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
							best = e.getValue();
							bestLength = e.getKey().length();
						}
					}
					if (best == null) {
						exchange.send(404, "text/plain", "no stand-in for " + path);
					} else {
						synchronized (state) {
							best.handle(exchange);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					exchange.send(500, "text/plain", String.valueOf(e));
				}
			}
		};
		for (int port : PORTS) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", dispatcher);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			servers.add(server);
		}
	}

	/** One request and its answer. */
	public static class Exchange {
		public final HttpExchange http;
		private byte[] body;

		Exchange(HttpExchange http) {
			this.http = http;
		}

		public String path() {
			return http.getRequestURI().getPath();
		}

		public byte[] bodyBytes() throws IOException {
			if (body == null) {
				InputStream in = http.getRequestBody();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				body = out.toByteArray();
			}
			return body;
		}

		public String body() throws IOException {
			return new String(bodyBytes(), StandardCharsets.UTF_8);
		}

		/** The form fields of a urlencoded body, or of the query string. */
		public Map<String, String> form() throws IOException {
			Map<String, String> fields = new LinkedHashMap<>();
			parse(http.getRequestURI().getRawQuery(), fields);
			String type = http.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.contains("x-www-form-urlencoded")) {
				parse(body(), fields);
			}
			return fields;
		}

		private static void parse(String text, Map<String, String> into) throws IOException {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		public void header(String name, String value) {
			http.getResponseHeaders().set(name, value);
		}

		public void send(int status, String contentType, String text) throws IOException {
			send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
		}

		public void send(int status, String contentType, byte[] bytes) throws IOException {
			http.getResponseHeaders().set("Content-Type", contentType);
			http.sendResponseHeaders(status, bytes.length);
			OutputStream out = http.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}
}
