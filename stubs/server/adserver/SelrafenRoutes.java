/*
 * Stand-in for the com.selrafen ad service at ads.example (an ad service: not rebuilt, only answered).
 * POST /AdShowService.asmx/GetAd2 answers the head of the next ad after lastAdPosition among the ads
 * of the request's adSpace and requestMode (1 banner, 2 full-screen), or adId=-2 with a message
 * for an unknown ad space. GET /selrafen/body/<adId> serves the body that the head's url names.
 * POST /selrafen/download takes a download report. Formats: see com.selrafen.AdParser.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The routes that com.selrafen calls. */
public final class SelrafenRoutes {
	/** Bodies served so far, so that a test sees a cached body ask for none. */
	public static final AtomicInteger bodyRequests = new AtomicInteger();
	/** The download reports received, as their form parameters. */
	public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** "adSpace/requestMode" to its ads; each ad: id, type, then its items "title|description|link". */
	private static final Map<String, String[][]> ADS = new HashMap<String, String[][]>();
	static {
		ADS.put("1/1", new String[][] {
				{ "101", "txt", "Comic Weekly|New chapters every Friday|http://ads.example/comics/weekly",
						"Free points|Read three pages a day|http://ads.example/comics/points" },
				{ "102", "txt", "Night Mode Reader||http://ads.example/apps/night" },
				{ "103", "def", "Ads by selrafen|Your text here|http://ads.example/advertise" } });
		ADS.put("1/2", new String[][] {
				{ "201", "txt", "Summer Festival|All volumes half price|http://ads.example/sale",
						"Top 10|This week's most read|http://ads.example/top",
						"New Series|Starts Monday|http://ads.example/new" } });
	}

	static void register(HttpServer server) {
		server.createContext("/AdShowService.asmx/GetAd2", SelrafenRoutes::head);
		server.createContext("/selrafen/body/", SelrafenRoutes::body);
		server.createContext("/selrafen/download", SelrafenRoutes::download);
	}

	private static void head(HttpExchange exchange) throws IOException {
		Map<String, String> params = AdServer.params(exchange);
		String[][] ads = ADS.get(params.get("adSpace") + "/" + params.get("requestMode"));
		if (ads == null) {
			AdServer.sendText(exchange, "adId=-2\nmessage=ad space " + params.get("adSpace") + " is not open\n");
			return;
		}
		int position = Math.floorMod(Integer.parseInt(params.get("lastAdPosition")) + 1, ads.length);
		String[] ad = ads[position];
		AdServer.sendText(exchange, "adId=" + ad[0] + "\ntype=" + ad[1] + "\nposition=" + position
				+ "\ncacheName=ad" + ad[0] + "_" + Integer.toHexString(text(ad).hashCode())
				+ "\nurl=http://" + exchange.getRequestHeaders().getFirst("Host") + "/selrafen/body/" + ad[0]
				+ "\nmessage=\n");
	}

	private static void body(HttpExchange exchange) throws IOException {
		AdServer.read(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		String id = path.substring(path.lastIndexOf('/') + 1);
		for (String[][] ads : ADS.values()) {
			for (String[] ad : ads) {
				if (ad[0].equals(id)) {
					bodyRequests.incrementAndGet();
					AdServer.sendText(exchange, text(ad));
					return;
				}
			}
		}
		AdServer.send(exchange, 404, "text/plain", new byte[0]);
	}

	private static void download(HttpExchange exchange) throws IOException {
		Map<String, String> params = AdServer.params(exchange);
		reports.add(params);
		if (params.containsKey("adid")) {
			AdServer.sendText(exchange, "reported " + params.get("adid") + "\n");
		} else {
			AdServer.send(exchange, 400, "text/plain", "no adid".getBytes("UTF-8"));
		}
	}

	private static String text(String[] ad) {
		StringBuilder text = new StringBuilder();
		for (int i = 2; i < ad.length; i++) {
			text.append(ad[i]).append('\n');
		}
		return text.toString();
	}
}
