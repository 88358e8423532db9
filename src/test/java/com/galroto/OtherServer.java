package com.galroto;

import com.galroto.util.Common4Server;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A server whose data is not the seeded one, for replies that the seeded stand-in never gives:
 * api/strPath answers replies[n - 1] for page n ("page" in the query, 1 when absent). The app
 * is pointed at it until the next test.
 */
public final class OtherServer {
	private static final Pattern PATTERN_PAGE = Pattern.compile("[?&]page=(\\d+)");

	public static void serve(String strPath, final String... replies) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/" + strPath, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Matcher m = PATTERN_PAGE.matcher("?" + ex.getRequestURI().getRawQuery());
				byte[] body = replies[m.find() ? Integer.parseInt(m.group(1)) - 1 : 0].getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		Common4Server.setHostRoot("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
