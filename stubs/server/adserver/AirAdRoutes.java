/*
 * Stand-in for the AirAD ad server (an ad service, which cannot be had here). ApiClient posts every
 * request of com.mt.airad under /airad/, the SDK's endpoint string as the last path segment; that
 * string is not read here. Each gets one JSON object with every key that the SDK's parsers read:
 * CF and the skin images follow the request's app id and skin version; the ad list and the CF of
 * an event's reply follow actions and nextEventCode, which tests set. The skin images and the banner and content pages that HN
 * names are served under the same prefix.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

/** The routes that com.mt.airad calls. */
public final class AirAdRoutes {
	/** App ids this server knows; the SDK's test id (setGlobalParameter(id, true)) is one. */
	public static final Set<String> apps = new CopyOnWriteArraySet<String>(Arrays.asList("123456789"));
	/** The action (AA) of each ad in the list, in order; the IDs are 101, 102, ... */
	public static volatile String[] actions = { "0", "1" };
	/** CF of the reply to the next event (a body with an ad ID); "1" again after it. */
	public static volatile String nextEventCode = "1";
	/** The bodies of the requests, in order. */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();

	static final String SKIN_VERSION = "1";
	/** Skin image name, width, height, colour (ARGB), height of the coloured part from the bottom. */
	static final Object[][] IMAGES = { { "close", 24, 24, 0xffd32f2f, 24 }, { "banner_bg", 320, 54, 0xff1a237e, 54 },
			{ "banner_fg", 320, 54, 0xffffc107, 4 }, { "ad_conner", 24, 24, 0xff43a047, 24 } };

	static void register(HttpServer server) {
		server.createContext("/airad/", AirAdRoutes::handle);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/airad/".length());
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/airad/";
		try {
			if (path.startsWith("img/")) {
				AdServer.send(exchange, 200, "image/png", image(path.substring(4).replace(".png", "")));
			} else if (path.startsWith("banner/") || path.startsWith("content/")) {
				String id = path.substring(path.indexOf('/') + 1).replace(".html", "");
				String html = "<html><body style=\"margin:0;background:#0d47a1;color:#fff\"><h3>AirAD ad " + id
						+ (path.startsWith("banner/") ? "" : ": the full page") + "</h3></body></html>";
				AdServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
			} else if ("POST".equals(exchange.getRequestMethod())) {
				String text = AdServer.body(exchange);
				requests.add(text);
				byte[] reply = reply(new JSONObject(text.isEmpty() ? "{}" : text), base).toString().getBytes("UTF-8");
				AdServer.send(exchange, 200, "application/json; charset=utf-8", reply);
			} else {
				AdServer.send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			AdServer.send(exchange, 400, "text/plain; charset=utf-8", e.toString().getBytes("UTF-8"));
		}
	}

	private static JSONObject reply(JSONObject body, String base) throws Exception {
		String cf = "1";
		String msg = "ok";
		if (body.has("AI") && !apps.contains(body.getString("AI"))) {
			cf = "0";
			msg = "unknown app id " + body.getString("AI");
		} else if (body.has("ID")) {
			cf = nextEventCode;
			nextEventCode = "1";
		}
		JSONObject images = new JSONObject();
		if (!SKIN_VERSION.equals(body.optString("FV"))) {
			for (Object[] image : IMAGES) {
				images.put((String) image[0], "img/" + image[0] + ".png");
			}
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < actions.length; i++) {
			String id = String.valueOf(101 + i);
			String aa = actions[i];
			String addr = aa.equals("0") ? "content/" + id + ".html" : aa.equals("1") || aa.equals("2") ? "5550" + id
					: aa.equals("3") ? "ads@ads.example" : base + "content/" + id + ".html";
			JSONObject au = new JSONObject().put("ADDR", addr).put("SUB", "AirAD ad " + id).put("BODY", "About ad " + id);
			list.put(new JSONObject().put("ID", id).put("AA", aa).put("BT", "0").put("BU", "banner/" + id + ".html")
					.put("AU", au));
		}
		return new JSONObject().put("STEP", String.valueOf(requests.size())).put("CF", cf).put("MSG", msg)
				.put("FV", SKIN_VERSION).put("HN", base).put("RL", images).put("NU", body.has("D") ? "0" : "1")
				.put("IDL", list);
	}

	/** A plain placeholder: one solid colour, over the whole image or a strip along its bottom. */
	private static byte[] image(String name) throws IOException {
		for (Object[] spec : IMAGES) {
			if (spec[0].equals(name)) {
				return AdServer.picture((Integer) spec[1], (Integer) spec[2], (Integer) spec[3], (Integer) spec[4], "png");
			}
		}
		throw new IOException("no image " + name);
	}
}
