/*
 * Stand-in for com.evteria's ad server, which cannot be had here: the routes under
 * http://ads.example/SmartphoneServer/. Form posts are answered in JSON (init, ad, push, update,
 * inquiry) or text (cost, install), and the pictures, APKs and pages that the answers name are
 * generated from their names. Ads are numbered as they are served; their click event runs through
 * 1 to 5 with the number. The times are short so that runs are quick: an ad shows for one second,
 * the first push comes a second after init and the next an hour later. Points are billing: the
 * balance is 0 and every spend is refused until a test sets a balance.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EvteriaRoutes {
	private static final String BASE = "/SmartphoneServer/";
	private static final String HOST = "http://ads.example" + BASE;
	private static final String LATEST_VERSION = "1.1";
	private static final Pattern PICTURE = Pattern.compile("pic/([\\w-]+)-(\\d+)x(\\d+)\\.png");
	private static final AtomicInteger served = new AtomicInteger();
	private static final AtomicInteger pushed = new AtomicInteger();
	private static int balance;
	/** The installs reported, each as "packageName source aid appAdId". */
	public static final List<String> installs = Collections.synchronizedList(new ArrayList<String>());

	/** Gives the device points, which spends then take from. Only tests call it. */
	public static synchronized void setBalance(int points) {
		balance = points;
	}

	static void register(HttpServer server) {
		for (String call : new String[] { "init.shtml", "ad.shtml", "push.shtml", "update.shtml",
				"inquiry.shtml", "cost.shtml", "install.shtml", "pic/", "apk/", "site/" }) {
			server.createContext(BASE + call, EvteriaRoutes::answer);
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(BASE.length());
		Map<String, String> params = AdServer.params(exchange);
		Matcher picture = PICTURE.matcher(path);
		if (picture.matches()) {
			AdServer.send(exchange, 200, "image/png", png(picture.group(1),
					Integer.parseInt(picture.group(2)), Integer.parseInt(picture.group(3))));
		} else if (path.startsWith("apk/")) {
			AdServer.send(exchange, 200, "application/vnd.android.package-archive",
					("stand-in APK " + path.substring(4)).getBytes("UTF-8"));
		} else if (path.startsWith("site/")) {
			AdServer.send(exchange, 200, "text/html; charset=utf-8",
					("<html><body><h1>" + path.substring(5) + "</h1></body></html>").getBytes("UTF-8"));
		} else if (path.equals("init.shtml")) {
			sendJson(exchange, json("state", "0", "type", 0, "firstPushTime", 1, "intervalPushTime", 3600));
		} else if (path.equals("ad.shtml")) {
			sendJson(exchange, ads(params.get("showType"), params.getOrDefault("keyword", "")));
		} else if (path.equals("push.shtml")) {
			String id = "push" + pushed.incrementAndGet();
			sendJson(exchange, json("sleepStr", "", "time", 0, "iconStr", HOST + "pic/" + id + "-48x48.png",
					"titleStr", "Push " + id, "contextStr", "Pushed to channel " + params.get("channel"),
					"type", 1, "webStr", HOST + "site/" + id + ".html", "stateStr", "0", "aid", id,
					"appAdId", "", "clickEvent", "1"));
		} else if (path.equals("update.shtml")) {
			String version = params.get("appVersion");
			sendJson(exchange, LATEST_VERSION.equals(version) ? json("type", 0)
					: json("type", 1, "title", "Version " + LATEST_VERSION, "des", "Replaces version " + version,
							"url", HOST + "apk/comics-" + LATEST_VERSION + ".apk"));
		} else if (path.equals("inquiry.shtml")) {
			sendJson(exchange, json("count", balance()));
		} else if (path.equals("cost.shtml")) {
			AdServer.sendText(exchange, spend(Integer.parseInt(params.get("value"))) ? "success" : "refused");
		} else if (path.equals("install.shtml")) {
			installs.add(params.get("packageName") + " " + params.get("source") + " " + params.get("aid") + " "
					+ params.get("appAdId"));
			AdServer.sendText(exchange, "success");
		} else {
			AdServer.send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static synchronized int balance() {
		return balance;
	}

	private static synchronized boolean spend(int points) {
		if (points <= 0 || points > balance) {
			return false;
		}
		balance -= points;
		return true;
	}

	/** One ad, a full-screen one, or three for the slide list. */
	private static String ads(String showType, String keyword) {
		if ("slide".equals(showType)) {
			return "{\"ads\":[" + ad("slide", "48x48", keyword) + "," + ad("slide", "48x48", keyword) + ","
					+ ad("slide", "48x48", keyword) + "]}";
		}
		return "fullScreen".equals(showType) ? ad("full", "320x480", keyword) : ad("banner", "48x48", keyword);
	}

	private static String ad(String kind, String size, String keyword) {
		int number = served.incrementAndGet();
		int event = (number - 1) % 5 + 1;
		String id = kind + number;
		boolean apk = event == 3 || event == 5;
		return json("adid", id, "appAdId", event == 3 ? "app" + number : "", "type", 1, "time", 1,
				"picurl", HOST + "pic/" + id + "-" + size + ".png",
				"website", HOST + (apk ? "apk/" + id + ".apk" : "site/" + id + ".html"), "clickEvent", event,
				"backgroundUrl", "", "title", "Ad " + id + (keyword.isEmpty() ? "" : " for " + keyword),
				"message", "Click event " + event, "message2", apk ? "APK" : "", "integral", "0");
	}

	/** A JSON object from names and values; the values here hold no quotes. */
	private static String json(Object... pairs) {
		StringBuilder text = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			text.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":")
					.append(value instanceof String ? "\"" + value + "\"" : value);
		}
		return text.append('}').toString();
	}

	private static void sendJson(HttpExchange exchange, String json) throws IOException {
		AdServer.send(exchange, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
	}

	/** A solid picture, its colour taken from its name. */
	private static byte[] png(String name, int width, int height) throws IOException {
		return AdServer.picture(width, height, name.hashCode() | 0xff000000, height, "png");
	}
}
