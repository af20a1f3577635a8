/*
 * Stand-in for the update server that UpdateCheckTask asks; the real one can't be had here.
 * It answers GET /adMediation.php from the current version it holds for each app:
 *   java stubs/UpdateServer.java <port> [appName=currentVersion ...]
 * The app reaches it through the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {
	/** How often, in hours, the app is told to ask again. */
	static final int POLL_INTERVAL = 24;

	public static void main(String[] args) throws IOException {
		Map<String, Integer> versions = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			versions.put(pair[0], Integer.parseInt(pair[1]));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/adMediation.php", exchange -> answer(exchange, versions));
		server.start();
		System.out.println("Update server on 127.0.0.1:" + args[0] + " knows " + versions);
	}

	static void answer(HttpExchange exchange, Map<String, Integer> versions) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String app = query.get("appName");
		String code = query.get("versionCode");
		int status = 200;
		String body;
		if (app == null || code == null || !code.matches("\\d+")) {
			status = 400;
			body = "appName and versionCode expected\n";
		} else if (versions.getOrDefault(app, 0) > Integer.parseInt(code)) {
			body = "pollInterval=" + POLL_INTERVAL + ";currentVersion=" + versions.get(app) + ";\n";
		} else {
			body = "1=2;\n";
		}
		System.out.println(exchange.getRequestURI() + " -> " + status + " " + body.trim());
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
