/*
 * Stands in for the app's server: a small working replacement (JDK only) that answers the jobs of
 * API.md by POST at /styletag/<jobName>.do and serves the images it stores by GET under
 * /styletag/image/<id>/<size>/<id>_<size>.jpg. This class does the HTTP, the parsing of form and
 * multipart requests and the XML replies; StubJobs holds the in-memory state and the jobs.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	public static final int PORT = 18080;

	private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");

	private final HttpServer server;
	private final ExecutorService pool;
	private final StubJobs jobs;

	/** A request's form fields (p) and the raw bytes of its multipart parts (f). */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> f = new HashMap<String, byte[]>();

		String get(String key) {
			String v = p.get(key);
			return v == null ? "" : v.trim();
		}
	}

	/** A reply: flag, top-level values, an optional error and an optional list. */
	static class Reply {
		String flag = "Y";
		String errorCode;
		String errorDesc;
		final Map<String, String> values = new LinkedHashMap<String, String>();
		List<Map<String, String>> entries;

		Reply put(String key, Object value) {
			values.put(key, String.valueOf(value));
			return this;
		}
	}

	/** An application error: the reply gets flag Y and an error element. */
	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	/** Starts the server on port (0 = any free port) and returns it running. */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	private StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		jobs = new StubJobs("http://localhost:" + server.getAddress().getPort());
		NoticeBoardPage.jobs = jobs;
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/styletag/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		start(PORT);
		SignInStandIn.start();
		System.out.println("stub server on http://localhost:" + PORT + "/styletag/");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/styletag/image/")) {
				String[] s = path.substring(16).split("/");
				byte[] image = s.length == 3 ? jobs.image(s[0], s[1]) : null;
				send(ex, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
				return;
			}
			Reply reply = path.endsWith(".do") ? jobs.run(path.substring(10, path.length() - 3), parse(ex)) : null;
			if (reply == null)
				send(ex, 404, "text/plain", new byte[0]);
			else
				send(ex, 200, "text/xml; charset=UTF-8", xml(reply).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	static Req parse(HttpExchange ex) throws IOException {
		Req q = new Req();
		form(ex.getRequestURI().getRawQuery(), q);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (type != null && type.toLowerCase().startsWith("multipart/") && b > 0)
			multipart(body, type.substring(b + 9).split(";")[0].replace("\"", "").trim(), q);
		else
			form(new String(body, StandardCharsets.UTF_8), q);
		return q;
	}

	private static void form(String text, Req q) {
		if (text == null)
			return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			q.p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** Every part goes to f as bytes; parts without a filename also go to p as UTF-8 text. */
	private static void multipart(byte[] body, String boundary, Req q) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int end = next >= 2 && body[next - 2] == '\r' ? next - 2 : next;
			int head = indexOf(body, headEnd, start);
			if (head >= 0 && head < end) {
				String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
				Matcher m = NAME.matcher(headers);
				if (m.find()) {
					byte[] data = Arrays.copyOfRange(body, head + 4, end);
					q.f.put(m.group(1), data);
					if (!headers.contains("filename="))
						q.p.put(m.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** DESIGN.md "Server protocol": root response, flag, values, error, entries (an empty list keeps a line break). */
	static String xml(Reply r) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n");
		element(sb, "flag", r.flag);
		for (Map.Entry<String, String> e : r.values.entrySet())
			element(sb, e.getKey(), e.getValue());
		if (r.errorDesc != null) {
			sb.append("<error>\n");
			element(sb, "error_code", r.errorCode);
			element(sb, "error_desc", r.errorDesc);
			sb.append("</error>\n");
		}
		if (r.entries != null) {
			sb.append("<entries>\n");
			for (Map<String, String> entry : r.entries) {
				sb.append("<entry>\n");
				for (Map.Entry<String, String> e : entry.entrySet())
					element(sb, e.getKey(), e.getValue());
				sb.append("</entry>\n");
			}
			sb.append("</entries>\n");
		}
		return sb.append("</response>\n").toString();
	}

	private static void element(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append(">\n");
	}

	static String escape(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;").replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "");
	}
}
