// Part of the server stand-in (StandInServer): the third-party weather service that the info module asks
// (GET http://apis.baidu.com/heweather/weather/free?cityid=<weather id>, header apikey), which can't be had here.
// YTHttpUrl.at maps that address to http://<server.host>:7000 when -Dserver.host is set. The cities and their weather
// come from the seed file stubs/server-data/weather.json (keyed by the weather ids of the app's city_table); the
// answer is the service's JSON, {"HeWeather data service 3.0": [{basic, now, status}]}, with status "unknown city"
// for an id not in the seed, and the time of the request as the update time. Nothing in the app parses it: the
// module hands the raw text to its caller's StringCallback.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherServer {

	static void install(StandInServer server) {
		final JsonObject seed;
		try (Reader in = new InputStreamReader(Files.newInputStream(PlatformCards.data("weather.json")), StandardCharsets.UTF_8)) {
			seed = new JsonParser().parse(in).getAsJsonObject();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException("seed file weather.json (run from the project's folder)", e);
		}
		server.route("/heweather/weather/free", new StandInServer.Route() {
			@Override
			public void handle(StandInServer.Exchange exchange) throws IOException {
				String id = exchange.form().get("cityid");
				JsonObject city = id == null ? null : seed.getAsJsonObject(id);
				JsonObject one = new JsonObject();
				if (city == null) {
					one.addProperty("status", "unknown city");
				} else {
					JsonObject basic = new JsonObject();
					basic.addProperty("city", city.get("city").getAsString());
					basic.addProperty("cnty", "中国");
					basic.addProperty("prov", city.get("prov").getAsString());
					basic.addProperty("id", id);
					basic.addProperty("lat", city.get("lat").getAsString());
					basic.addProperty("lon", city.get("lon").getAsString());
					JsonObject update = new JsonObject();
					update.addProperty("loc", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
					basic.add("update", update);
					JsonObject now = new JsonObject();
					JsonObject cond = new JsonObject();
					cond.addProperty("txt", city.get("cond").getAsString());
					now.add("cond", cond);
					now.addProperty("tmp", city.get("tmp").getAsString());
					now.addProperty("hum", city.get("hum").getAsString());
					JsonObject wind = new JsonObject();
					wind.addProperty("dir", city.get("wind").getAsString());
					now.add("wind", wind);
					one.add("basic", basic);
					one.add("now", now);
					one.addProperty("status", "ok");
				}
				JsonArray all = new JsonArray();
				all.add(one);
				JsonObject reply = new JsonObject();
				reply.add("HeWeather data service 3.0", all);
				exchange.send(200, "application/json; charset=utf-8", reply.toString());
			}
		});
	}
}
