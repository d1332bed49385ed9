// Stand-in for the Pnote push server: an HTTP server on a free loopback port that answers each
// request with 200 "OK", prints it and keeps it in `received`. It sends no pushes.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PnoteServer {
	public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private final HttpServer server;

	public PnoteServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
						+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				System.out.println("Pnote stand-in received: " + request);
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("OK".getBytes("UTF-8"));
				exchange.close();
				received.add(request);
			}
		});
		server.start();
	}

	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
}
