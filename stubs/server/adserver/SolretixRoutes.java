/*
 * Stand-in for the ad service of com.solretix.android.ads at www.adhost.example, and a small
 * replacement for the retired location service at www.google.com/loc/json. Both are outside and
 * gone; these answer from the request and from the tables below.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The routes that com.solretix.android.ads calls, and the location service. */
public final class SolretixRoutes {
	static final String HOST = "http://www.adhost.example/adreq/";

	/** What the SDK asked for, one line a request, e.g. "stats kind=1 ids=3,". */
	public static final List<String> log = new Vector<String>();

	/** The ads, one for each click type 1..9: title, text, click content, colour. */
	static final String[][] ADS = {
			{ "漫画书城", "每周新卷上架，点此进入", HOST + "click?ad=1", "d32f2f" },
			{ "精美插画", "点击查看大图", HOST + "img/pic-2-240x160-7b1fa2.gif", "7b1fa2" },
			{ "星原游戏", "点击下载安装", HOST + "apk/game-3.apk", "1976d2" },
			{ "漫画阅读器", "新版阅读器，点击下载", HOST + "apk/reader-4.apk#com.example.reader", "00796b" },
			{ "七折优惠", "查看活动介绍", "本店所有漫画七折，活动到月底结束。", "f57c00" },
			{ "客服热线", "点击拨打 4008123456", "4008123456", "5d4037" },
			{ "短信订阅", "发短信订阅每日连载", "10658000", "455a64" },
			{ "关闭广告", "点击关闭本广告", "", "c2185b" },
			{ "精选推荐", "热门应用一网打尽", "", "388e3c" } };

	/** The host apps with a newer version on offer: package, version code, version name. */
	static final String[][] UPDATES = { { "com.dalmevan.comics", "2", "2.0" } };

	/** Known Wi-Fi access points and cells: key, latitude, longitude, region, city, street. */
	static final String[][] PLACES = {
			{ "wifi:00:1a:2b:3c:4d:5e", "39.9042", "116.4074", "北京市", "北京市", "东长安街" },
			{ "cell:460/0/4113/20321", "31.2304", "121.4737", "上海市", "上海市", "南京东路" } };

	static void register(HttpServer server) {
		server.createContext("/adreq/", SolretixRoutes::adHost);
		server.createContext("/loc/json", SolretixRoutes::location);
	}

	static void adHost(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/adreq/img/")) {
			picture(exchange, name);
		} else if (path.startsWith("/adreq/apk/")) {
			log.add("apk " + name);
			AdServer.send(exchange, 200, "application/vnd.android.package-archive", apk(name));
		} else if (name.equals("getAd.action")) {
			AdServer.send(exchange, 200, "application/json; charset=utf-8", ad(AdServer.body(exchange)).getBytes("UTF-8"));
		} else if (name.equals("updateApp.action")) {
			AdServer.sendText(exchange, update(AdServer.body(exchange)));
		} else if (name.equals("upinfo.action")) {
			String info = AdServer.body(exchange);
			log.add("upinfo package=" + field(info, "package_name") + " net=" + field(info, "net_type"));
			AdServer.sendText(exchange, "ok");
		} else if (name.equals("stats.action")) {
			Map<String, String> p = AdServer.params(exchange);
			log.add("stats kind=" + p.get("kind") + " ids=" + p.get("ids") + " imei=" + p.get("imei"));
			AdServer.sendText(exchange, "ok");
		} else if (name.equals("click")) {
			// A tracked click: logged, then sent on to the ad's landing page.
			String ad = AdServer.params(exchange).get("ad");
			log.add("click ad=" + ad + " user=" + exchange.getRequestHeaders().getFirst("X-SOLRETIX-ISU"));
			exchange.getResponseHeaders().set("Location", HOST + "landing?ad=" + ad);
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		} else if (name.equals("landing")) {
			String ad = AdServer.params(exchange).get("ad");
			html(exchange, "<h1>" + ADS[Integer.parseInt(ad) - 1][0] + "</h1><p>" + ADS[Integer.parseInt(ad) - 1][1]);
		} else if (name.equals("search.action")) {
			String keyword = AdServer.params(exchange).get("keyword");
			log.add("search " + keyword);
			StringBuilder found = new StringBuilder("<h1>" + keyword + "</h1><ul>");
			for (String[] ad : ADS) {
				if (keyword != null && (ad[0] + ad[1]).contains(keyword)) {
					found.append("<li>").append(ad[0]).append(": ").append(ad[1]);
				}
			}
			html(exchange, found + "</ul>");
		} else {
			AdServer.send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	/**
	 * The ad after the one the request names (aid), in the ADS order; a head of "error" when the
	 * publisher is not set or the check code does not match the request.
	 */
	static String ad(String req) {
		String appId = field(req, "app_id");
		String aid = field(req, "aid");
		String check = md5(appId + aid + field(req, "type") + field(req, "imei") + field(req, "imsi")
				+ field(req, "p_version") + field(req, "package_name"));
		if (appId.isEmpty() || appId.equals("null") || !check.equals(field(req, "checkcode"))) {
			log.add("ad error app_id=" + appId);
			return "{\"ad\":{\"head\":{\"appid\":\"error\"},\"body\":{}}}";
		}
		int n = aid.matches("[1-9]") ? Integer.parseInt(aid) % ADS.length + 1 : 1;
		String[] ad = ADS[n - 1];
		log.add("ad " + n + " aid=" + aid + " imei=" + field(req, "imei"));
		String icon = HOST + "img/icon-" + n + "-40x40-" + ad[3] + (n % 2 == 1 ? ".gif" : ".png");
		if (n == 2) {
			icon = HOST + "img/banner-2-320x50-" + ad[3] + ".png";
		}
		return "{\"ad\":{\"head\":{\"appid\":\"" + appId + "\"},\"body\":{\"id\":\"" + n + "\",\"styleTypeId\":\""
				+ (n == 2 ? 2 : 1) + "\",\"styleTitle\":\"" + ad[0] + "\",\"styleText\":\"" + ad[1]
				+ "\",\"stylePicUrl\":\"" + icon + "\",\"clickeffectTypePic\":\"" + HOST + "img/side-" + n
				+ "-65x50-ffd600.png\",\"clickeffectTypeId\":\"" + n + "\",\"clickeffectContent\":\"" + ad[2]
				+ "\",\"randomCode\":\"" + md5(n + field(req, "imei")).substring(0, 8) + "\"}}}";
	}

	/** "versionName|apkUrl" when the app's version is older than the one on offer. */
	static String update(String req) {
		String appId = field(req, "appId");
		String pkg = field(req, "package_name");
		String answer = "error";
		for (String[] app : UPDATES) {
			if (!appId.isEmpty() && !appId.equals("null") && app[0].equals(pkg)) {
				answer = Integer.parseInt(field(req, "version_code")) < Integer.parseInt(app[1])
						? app[2] + "|" + HOST + "apk/" + pkg + "-" + app[2] + ".apk" : "300000";
			}
		}
		log.add("update " + pkg + " " + field(req, "version_name") + " -> " + answer);
		return answer;
	}

	/** A solid picture from its name: kind-id-WxH-rrggbb.png or .gif. */
	static void picture(HttpExchange exchange, String name) throws IOException {
		Matcher m = Pattern.compile("[a-z]+-\\d+-(\\d+)x(\\d+)-([0-9a-f]{6})\\.(png|gif)").matcher(name);
		if (!m.matches()) {
			AdServer.send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		int height = Integer.parseInt(m.group(2));
		byte[] image = AdServer.picture(Integer.parseInt(m.group(1)), height,
				Integer.parseInt(m.group(3), 16) | 0xff000000, height, m.group(4));
		log.add("img " + name);
		AdServer.send(exchange, 200, "image/" + m.group(4), image);
	}

	/** A package file under the requested name: a zip that names itself. */
	static byte[] apk(String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("assets/name.txt"));
		zip.write(name.getBytes("UTF-8"));
		zip.close();
		return out.toByteArray();
	}

	/**
	 * The location of the first Wi-Fi access point or cell tower in the request that PLACES knows,
	 * as the old service gave it; "{}" (no location) when none is known.
	 */
	static void location(HttpExchange exchange) throws IOException {
		String req = AdServer.body(exchange);
		StringBuilder keys = new StringBuilder();
		for (Matcher m = Pattern.compile("\"mac_address\":\"([^\"]*)\"").matcher(req); m.find();) {
			keys.append("wifi:").append(m.group(1)).append(' ');
		}
		for (Matcher m = Pattern.compile("\\{[^{}]*\"cell_id\"[^{}]*\\}").matcher(req); m.find();) {
			String tower = m.group();
			keys.append("cell:").append(field(tower, "mobile_country_code")).append('/')
					.append(field(tower, "mobile_network_code")).append('/')
					.append(field(tower, "location_area_code")).append('/').append(field(tower, "cell_id")).append(' ');
		}
		String answer = "{}";
		for (String key : keys.toString().split(" ")) {
			for (String[] p : PLACES) {
				if (answer.equals("{}") && p[0].equals(key)) {
					answer = "{\"location\":{\"latitude\":" + p[1] + ",\"longitude\":" + p[2] + ",\"address\":{\"region\":\""
							+ p[3] + "\",\"city\":\"" + p[4] + "\",\"street\":\"" + p[5] + "\"}}}";
				}
			}
		}
		log.add("loc " + keys.toString().trim() + " -> " + answer);
		AdServer.send(exchange, 200, "application/json; charset=utf-8", answer.getBytes("UTF-8"));
	}

	/** A value of the flat JSON the SDK writes: "key":"value" or "key":number. */
	static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
		return m.find() ? m.group(1) : "";
	}

	static void html(HttpExchange exchange, String body) throws IOException {
		AdServer.send(exchange, 200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes("UTF-8"));
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
