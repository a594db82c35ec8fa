// Part of the server stand-in (StandInServer): the card platform's home and map codes and the
// pictures they name. 50028 (NewYTHomeFragment: type 2 → resultList.channelRows [{"0": [YTChannelItem…]}] and
// greetRows [YTBannerImage]; the older YTHomeFragment: no type → resultList.rows of YTBannerImage) and 50034
// (WangdianShanghuComm / WangdianShanghuMapComm: messageType 1 types, 6 districts, 2 search, 3 nearby → resultList
// store_typeList / districtAppList / storeAppList) answer from seed lists, stubs/server-data/platform-home.json and
// platform-stores.json, since no job of the app makes channels, adverts, outlets or merchants. Their pictures
// (/images/…) are drawn here with java.awt, as is the captcha of PlatformAccount; a store's "summary" page is
// /store/summary/<id>.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class PlatformHome {

	/** The address StandInServer listens on, for the picture addresses that the replies carry. */
	static final String BASE = "http://127.0.0.1:8002";

	/** An outlet (status 1) or merchant (status 2) of the seed list. */
	public static class Store {
		public String id, status, type, districtId, name, address, phone, latitude, longitude, traffic, hours, summary;
	}

	public static class Stores {
		public Map<String, List<Map<String, String>>> types;
		public List<Map<String, String>> districts;
		public List<Store> stores;
	}

	private static JsonObject home;
	private static Stores stores;

	static synchronized JsonObject home() {
		if (home == null) {
			home = PlatformCards.read("platform-home.json", new TypeToken<JsonObject>() {
			});
		}
		return home;
	}

	static synchronized Stores stores() {
		if (stores == null) {
			stores = PlatformCards.read("platform-stores.json", new TypeToken<Stores>() {
			});
		}
		return stores;
	}

	/** A copy of the seed rows, at most limit of them, with the picture field made a full address. */
	static JsonArray rows(String name, String picture, int limit) {
		JsonArray rows = new JsonArray();
		for (JsonElement element : home().getAsJsonArray(name)) {
			if (rows.size() >= limit) {
				break;
			}
			JsonObject row = element.getAsJsonObject().deepCopy();
			row.addProperty(picture, BASE + row.get(picture).getAsString());
			rows.add(row);
		}
		return rows;
	}

	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** A store as the list, map and detail screens read it (every value a string). */
	static Map<String, String> row(Store store) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("id", store.id);
		row.put("name", store.name);
		row.put("address", store.address);
		row.put("phone", store.phone);
		row.put("type", store.type);
		row.put("districtId", store.districtId);
		row.put("latitude", store.latitude);
		row.put("longitude", store.longitude);
		row.put("traffic", store.traffic);
		// the detail screen shows imageS as the opening hours
		row.put("imageS", store.hours);
		row.put("imageL", BASE + "/images/store/" + store.id + ".png");
		row.put("imageDetail1", BASE + "/images/store/" + store.id + "-detail.png");
		row.put("summary", BASE + "/store/summary/" + store.id);
		return row;
	}

	/** Metres between two points (haversine). */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static {
		System.setProperty("java.awt.headless", "true");
	}

	static byte[] png(BufferedImage image) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The captcha: the text in dark letters, each a little turned, over a few lines. */
	static byte[] captcha(String text) {
		Random random = new Random();
		BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(0xF2F4F7));
		g.fillRect(0, 0, 120, 48);
		g.setStroke(new BasicStroke(1.5f));
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
			g.drawLine(random.nextInt(120), random.nextInt(48), random.nextInt(120), random.nextInt(48));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
		for (int i = 0; i < text.length(); i++) {
			g.setColor(new Color(random.nextInt(90), random.nextInt(90), 60 + random.nextInt(120)));
			Graphics2D letter = (Graphics2D) g.create();
			letter.translate(10 + i * 27, 36);
			letter.rotate((random.nextDouble() - 0.5) * 0.5);
			letter.drawString(String.valueOf(text.charAt(i)), 0, 0);
			letter.dispose();
		}
		g.dispose();
		return png(image);
	}

	/** A placeholder picture for a name: a plain field in a colour of its own with the name's last part on it. */
	static byte[] picture(String name, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.getHSBColor((name.hashCode() & 0xFFFF) / 65536f, 0.55f, 0.85f));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, Math.min(width, height) / 5)));
		String label = name.length() > 8 ? name.substring(name.length() - 8) : name;
		int w = g.getFontMetrics().stringWidth(label);
		g.drawString(label, Math.max(2, (width - w) / 2), height / 2 + g.getFontMetrics().getAscent() / 3);
		g.dispose();
		return png(image);
	}

	static void install(StandInServer server) {
		// /images/<kind>/<name>.png: channel icons, the launcher advert, banners, store pictures
		server.route("/images/", exchange -> {
			String path = exchange.path();
			String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.(png|jpg)$", "");
			int width = 144, height = 144;
			if (path.startsWith("/images/launcher/")) {
				width = 360;
				height = 640;
			} else if (path.startsWith("/images/banner/") || path.startsWith("/images/store/")) {
				width = 480;
				height = 240;
			}
			exchange.send(200, "image/png", picture(name, width, height));
		});

		server.route("/store/summary/", exchange -> {
			String id = exchange.path().substring("/store/summary/".length());
			for (Store store : stores().stores) {
				if (store.id.equals(id)) {
					exchange.send(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body><h3>"
							+ store.name + "</h3><p>" + store.summary + "</p></body></html>");
					return;
				}
			}
			exchange.send(404, "text/plain", "no store " + id);
		});

		// the tourism page's photo upload (CouponHeadImageWrapper.commitPhoto): form {imgBase64, imgNum,
		// projectName}; the photo is kept and the reply is "0&<its address>" (the app hands on what follows '&')
		server.route("/lyk-openapi/api/image/uploadYZ.html", exchange -> {
			Map<String, String> form = exchange.form();
			List<byte[]> photos = server.state.more("tourismPhotos", new ArrayList<byte[]>());
			photos.add(java.util.Base64.getMimeDecoder().decode(form.get("imgBase64")));
			exchange.send(200, "text/plain; charset=utf-8", "0&http://127.0.0.1:27008/lyk-openapi/image/"
					+ form.get("projectName") + "-" + photos.size() + ".jpg");
		});
		server.route("/lyk-openapi/image/", exchange -> {
			String name = exchange.path().substring(exchange.path().lastIndexOf('-') + 1).replace(".jpg", "");
			List<byte[]> photos = server.state.more("tourismPhotos", new ArrayList<byte[]>());
			int n = number(name, 0);
			if (n < 1 || n > photos.size()) {
				exchange.send(404, "text/plain", "no photo " + name);
				return;
			}
			exchange.send(200, "image/jpeg", photos.get(n - 1));
		});

		// 50028 {pageNumber, pageSize, type, mobileSystem}
		Platform.on("50028", (request, state) -> {
			int size = number(request.get("pageSize"), 20);
			JsonObject result = new JsonObject();
			if ("2".equals(request.get("type"))) {
				JsonObject group = new JsonObject();
				group.add("0", rows("channels", "channelImg", size));
				JsonArray channelRows = new JsonArray();
				channelRows.add(group);
				result.add("channelRows", channelRows);
				result.add("greetRows", rows("greetRows", "pic", Integer.MAX_VALUE));
			} else {
				result.add("rows", rows("banners", "pic", size));
			}
			return Platform.Reply.list(result);
		});

		// 50034 {messageType, status (1 outlets, else merchants), …}
		Platform.on("50034", (request, state) -> {
			String status = "1".equals(request.get("status")) ? "1" : "2";
			Map<String, Object> result = new LinkedHashMap<>();
			switch (request.get("messageType")) {
				case "1":
					result.put("store_typeList", stores().types.get(status));
					break;
				case "6":
					result.put("districtAppList", stores().districts);
					break;
				case "2": {
					List<Map<String, String>> found = new ArrayList<>();
					for (Store store : stores().stores) {
						if (store.status.equals(status) && store.name.contains(request.get("name"))
								&& (request.get("districtId").isEmpty() || store.districtId.equals(request.get("districtId")))
								&& (request.get("type").isEmpty() || store.type.equals(request.get("type")))) {
							found.add(row(store));
						}
					}
					int size = Math.max(1, number(request.get("pageSize"), 15));
					int from = Math.max(0, (number(request.get("pageNum"), 1) - 1) * size);
					result.put("storeAppList", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
					break;
				}
				case "3": {
					final double lat = Double.parseDouble(request.get("lat1")), lng = Double.parseDouble(request.get("lng1"));
					double radius = number(request.get("juli"), 2000);
					List<Store> near = new ArrayList<>();
					for (Store store : stores().stores) {
						if (store.status.equals(status) && metres(lat, lng, Double.parseDouble(store.latitude),
								Double.parseDouble(store.longitude)) <= radius) {
							near.add(store);
						}
					}
					near.sort(Comparator.comparingDouble(s -> metres(lat, lng, Double.parseDouble(s.latitude),
							Double.parseDouble(s.longitude))));
					List<Map<String, String>> rows = new ArrayList<>();
					for (Store store : near) {
						rows.add(row(store));
					}
					result.put("storeAppList", rows);
					break;
				}
				default:
					return Platform.Reply.fail(1, "不支持的查询类型");
			}
			return Platform.Reply.list(result);
		});
	}
}
