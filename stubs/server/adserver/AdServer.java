/*
 * Stand-in for the ad services that the libraries call (ads.example, www.adhost.example, the AirAD
 * server) and for the retired location service at www.google.com/loc/json. None of them can be had
 * here. Tests and examples start it in their own JVM; stubs/hosts sends those host names to this
 * machine, and it listens on port 80 of the address that the hosts file gives them.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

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

	static String body(HttpExchange exchange) throws IOException {
		return new String(read(exchange.getRequestBody()), "UTF-8");
	}

	/** The request's query and form body as one map of decoded parameters. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = body(exchange);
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

	/** A plain placeholder picture: its bottom colouredRows rows in one ARGB colour, the rest clear. */
	static byte[] picture(int width, int height, int argb, int colouredRows, String format) throws IOException {
		BufferedImage image = new BufferedImage(width, height,
				"png".equals(format) ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		for (int y = height - colouredRows; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, argb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	static void sendText(HttpExchange exchange, String text) throws IOException {
		send(exchange, 200, "text/plain; charset=utf-8", text.getBytes("UTF-8"));
	}
}
