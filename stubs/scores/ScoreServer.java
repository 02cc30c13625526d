/*
 * Stand-in for the global score server that the game reaches at
 * http://scores.example/java/score.aspx. The real server cannot be had, so this small HTTP
 * server keeps the scores in memory; the game reaches it through the JVM's http.proxyHost and
 * http.proxyPort settings, so its URL stays as written.
 *
 * With name and score it stores the entry and answers "OK"; with top=10 it answers the stored
 * entries, highest first, at most 10, as name#score#name#score, or "Nodata" when it holds none.
 *
 * Run: java -cp target/classes scores.ScoreServer [port]   (default port 8089, loopback only)
 */
package scores;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer implements HttpHandler {
	private final List<String> names = new ArrayList<String>();
	private final List<Integer> scores = new ArrayList<Integer>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/java/score.aspx", new ScoreServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port);
		System.out.println("Score server on 127.0.0.1:" + port);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String reply;
		if ("10".equals(query.get("top"))) {
			reply = top(10);
		} else if (query.containsKey("name") && query.containsKey("score")) {
			reply = add(query.get("name"), query.get("score"));
		} else {
			reply = "-1";
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized String add(String name, String score) {
		int value;
		try {
			value = Integer.parseInt(score);
		} catch (NumberFormatException e) {
			return "-1";
		}
		names.add(name);
		scores.add(Integer.valueOf(value));
		return "OK";
	}

	// The stored entries, highest first
	private synchronized String top(int count) {
		if (names.isEmpty()) {
			return "Nodata";
		}
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < scores.size(); i++) {
			order.add(Integer.valueOf(i));
		}
		order.sort((a, b) -> scores.get(b.intValue()).compareTo(scores.get(a.intValue())));
		StringBuilder reply = new StringBuilder();
		for (int i = 0; i < order.size() && i < count; i++) {
			int entry = order.get(i).intValue();
			if (reply.length() > 0) {
				reply.append('#');
			}
			reply.append(names.get(entry)).append('#').append(scores.get(entry));
		}
		return reply.toString();
	}

	private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}
}
