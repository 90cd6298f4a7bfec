package adserver;

import com.sun.net.httpserver.HttpServer;

/** The routes that com.solretix.android.ads calls, and the location service. */
final class SolretixRoutes {

	static void register(HttpServer server) {
	}
}
