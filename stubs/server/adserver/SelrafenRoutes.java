package adserver;

import com.sun.net.httpserver.HttpServer;

/** The routes that com.selrafen calls. */
final class SelrafenRoutes {

	static void register(HttpServer server) {
	}
}
