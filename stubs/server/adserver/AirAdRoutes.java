package adserver;

import com.sun.net.httpserver.HttpServer;

/** The routes that com.mt.airad calls. */
final class AirAdRoutes {

	static void register(HttpServer server) {
	}
}
