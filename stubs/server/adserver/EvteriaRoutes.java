package adserver;

import com.sun.net.httpserver.HttpServer;

/** The routes that com.evteria calls. */
final class EvteriaRoutes {

	static void register(HttpServer server) {
	}
}
