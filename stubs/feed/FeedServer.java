// Stand-in for the "more apps" feed behind Settings_Activity.link, which can't be had here: a small
// server on 127.0.0.1 that answers each request (the app POSTs the form field packagename) with the
// JSON of the file it is given.
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {
	private final HttpServer server;

	public FeedServer(final File json) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = Files.readAllBytes(json.toPath());
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	/** The address to give Settings_Activity.link. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/frontpagelink.php";
	}

	public void stop() {
		server.stop(0);
	}
}
