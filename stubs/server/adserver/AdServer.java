/*
 * Stand-in for the ad services that the libraries call (ads.example, www.adhost.example, the AirAD
 * server) and for the retired location service at www.google.com/loc/json. None of them can be had
 * here. Tests and examples start it in their own JVM; stubs/hosts sends those host names to this
 * machine, and it listens on port 80 of the address that the hosts file gives them.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class AdServer {
	private static HttpServer server;

	/** Starts the stand-in once; later calls leave the running one as it is. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("ads.example"), 80), 0);
		SelrafenRoutes.register(server);
		AirAdRoutes.register(server);
		SolretixRoutes.register(server);
		EvteriaRoutes.register(server);
		server.start();
	}

	/** Stops it, so that a client sees no server. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The request's query and form body as one map of decoded parameters. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(read(exchange.getRequestBody()), "UTF-8");
		for (String text : new String[] { query, body }) {
			if (text == null || text.length() == 0) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static void sendText(HttpExchange exchange, String text) throws IOException {
		send(exchange, 200, "text/plain; charset=utf-8", text.getBytes("UTF-8"));
	}
}
