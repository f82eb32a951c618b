/*
 * Replacement for the app's backend, which cannot be had: written from the app's callers (the
 * request proxies and the screens that read their replies), not from the real service. It serves
 * POST /webapp/rest/index.php?c=..&a=.. with urlencoded or multipart forms and answers JSONP
 * "callback({result, message, data, page})"; uploaded files come back by GET under the image URL.
 * JDK HTTP server on 127.0.0.1, state in memory, administrator data from /seed.json.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final HttpServer http;
	private final Store store = new Store();
	private final Api api;

	private BackendServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		api = new Api(store, "http://127.0.0.1:" + http.getAddress().getPort());
		api.add(new AccountApi(store, api));
		api.add(new CircleApi(store, api));
		api.add(new EventApi(store, api));
		api.add(new FoundApi(store, api));
		api.add(new CentreApi(store, api));
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} finally {
					ex.close();
				}
			}
		});
	}

	public static BackendServer start() {
		try {
			BackendServer server = new BackendServer();
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getApiUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public String getImageUrl() {
		return getApiUrl();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent to a phone (what the phone would receive), or null. */
	public String smsCode(String phone) {
		synchronized (store) {
			return store.codes.get(phone);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (!path.equals("/webapp/rest/index.php")) {
			byte[] file;
			synchronized (store) {
				file = store.files.get(path);
			}
			// the administrator's pictures and the sign-in stand-in's avatar ship in public/
			InputStream shipped = file == null ? BackendServer.class.getResourceAsStream("/public" + path) : null;
			if (shipped != null) file = Store.readAll(shipped);
			String type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
			send(ex, file == null ? 404 : 200, type, file == null ? new byte[0] : file);
			return;
		}
		Request r = new Request();
		parseForm(ex.getRequestURI().getRawQuery(), r.params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = Store.readAll(ex.getRequestBody());
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), r.params);
		}
		r.action = r.get("c") + "/" + r.get("a");
		r.token = r.get("token");
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (r.token.isEmpty() && cookies != null) {
			for (String cookie : cookies) {
				for (String c : cookie.split(";")) {
					if (c.trim().startsWith("PHPSESSID=")) r.token = c.trim().substring("PHPSESSID=".length());
				}
			}
		}
		JSONObject reply;
		synchronized (store) {
			reply = api.call(r);
		}
		System.out.println("[BackendServer] " + r.action + " -> " + reply.getString("result") + " " + reply.getString("message"));
		send(ex, 200, "text/javascript; charset=UTF-8", ("callback(" + JSON.toJSONString(reply) + ")").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			Matcher name = NAME.matcher(head);
			Matcher filename = FILENAME.matcher(head);
			if (name.find()) {
				if (filename.find()) r.files.put(name.group(1), new Store.Upload(filename.group(1), content));
				else r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	/** One API request: c/a, form fields, file parts and the session token. */
	static class Request {
		String action;
		String token;
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Store.Upload> files = new HashMap<String, Store.Upload>();

		String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		boolean has(String key) {
			return params.containsKey(key);
		}
	}
}
