/*
 * Stands in for the sign-in services of Facebook, Twitter, Tumblr, Google and Yahoo: their OAuth
 * endpoints (OAuth 1.0a request token, authorize, access token; Facebook's OAuth 2 dialog) served
 * over HTTPS on this machine, and what the app's server asks of them (whose token it is, the
 * account's name and friends) or sends them (posts, invitations). Runs and tests point the
 * providers' host names here with the JVM's hosts file (stubs/signin-hosts) and trust its
 * self-signed certificate (made by stubs/signin-setup.sh). Signatures are not checked. Its HTTPS
 * side also serves the notice board page (NoticeBoardPage).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SignInStandIn {

	private static final char[] PASSWORD = "changeit".toCharArray();

	private static final Map<String, String> HOSTS = Map.of("www.facebook.com", "FA", "api.twitter.com", "TW",
			"www.google.com", "GO", "api.login.yahoo.com", "YA", "www.tumblr.com", "TM");

	private static HttpsServer server;
	/** request token -> { access type, callback, verifier, account } */
	private static final Map<String, String[]> requests = new HashMap<String, String[]>();
	/** access type + " " + access token -> account */
	private static final Map<String, String> accounts = new HashMap<String, String>();
	/** account -> its friends at the providers, as the runs that approve sign-ins name them */
	private static final Map<String, Set<String>> friendships = new HashMap<String, Set<String>>();
	private static final List<String> records = new ArrayList<String>();

	/** Starts the HTTPS server once (port 443, or the system property signin.port). */
	public static synchronized void start() {
		if (server != null)
			return;
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("signin.keystore", "target/signin/keystore.p12"))) {
				keyStore.load(in, PASSWORD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, PASSWORD);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer s;
			try {
				s = HttpsServer.create(new InetSocketAddress("localhost", Integer.getInteger("signin.port", 443)), 0);
			} catch (java.net.BindException inUse) {
				return; // another run's stand-in serves this machine; the calls below reach it
			}
			s.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.createContext("/", SignInStandIn::handle);
			s.start();
			server = s;
		} catch (Exception e) {
			throw new RuntimeException("sign-in stand-in did not start: " + e, e);
		}
	}

	/** What the providers' own APIs tell the app's server, asked over HTTPS like theirs. */
	private static String ask(String what, String... args) {
		try {
			StringBuilder q = new StringBuilder("https://www.facebook.com/standin/" + what + "?");
			for (int i = 0; i < args.length; i += 2)
				q.append(args[i]).append('=').append(java.net.URLEncoder.encode(args[i + 1] == null ? "" : args[i + 1], "UTF-8")).append('&');
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(q.toString()).openConnection();
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new RuntimeException("sign-in stand-in: " + e, e);
		}
	}

	public static String accountOf(String accessType, String token) {
		String account = ask("account", "type", accessType, "token", token);
		return account.isEmpty() ? null : account;
	}

	public static String nameOf(String account) {
		return account == null || account.isEmpty() ? account : Character.toUpperCase(account.charAt(0)) + account.substring(1);
	}

	public static List<String> friendsOf(String account) {
		return lines(ask("friends", "account", account));
	}

	public static void record(String account, String kind, String text) {
		ask("record", "line", account + " " + kind + ": " + text);
	}

	public static List<String> records() {
		return lines(ask("records"));
	}

	private static List<String> lines(String text) {
		return text.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(text.split("\n")));
	}

	private static String friends(String account) {
		return String.join("\n", friendships.getOrDefault(account, new LinkedHashSet<String>()));
	}

	/** The page's approval may name the account's friends (friends=a,b); friendship goes both ways. */
	private static void befriend(String account, String names) {
		if (names == null || names.isEmpty())
			return;
		for (String friend : names.split(",")) {
			friendships.computeIfAbsent(account, k -> new LinkedHashSet<String>()).add(friend);
			friendships.computeIfAbsent(friend, k -> new LinkedHashSet<String>()).add(account);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String type = HOSTS.get(host);
		Map<String, String> p = params(ex);
		String account = p.getOrDefault("account", "user1");
		int status = 200;
		String body = "";
		String location = null, contentType = "application/x-www-form-urlencoded";
		if ("www.notice-board.example".equals(host) && "/board.do".equals(path)) {
			body = NoticeBoardPage.html();
			contentType = "text/html; charset=UTF-8";
		} else synchronized (SignInStandIn.class) { // the page asks the app's server: made outside this lock
			String[] r = requests.get(p.get("oauth_token"));
			switch (type == null ? "" : path) {
			case "/oauth/request_token":
			case "/oauth/v2/get_request_token":
			case "/accounts/OAuthGetRequestToken":
				String token = next("rt");
				requests.put(token, new String[] { type, p.get("oauth_callback"), null, null });
				body = "oauth_token=" + token + "&oauth_token_secret=" + next("rs") + "&oauth_callback_confirmed=true";
				break;
			case "/oauth/authorize":
			case "/oauth/v2/request_auth":
			case "/accounts/OAuthAuthorizeToken":
				// The page "approves" at once for the account the run names.
				if (r == null || r[1] == null) {
					status = 400;
					break;
				}
				r[2] = next("v");
				r[3] = account;
				befriend(account, p.get("friends"));
				status = 302;
				location = r[1] + (r[1].contains("?") ? "&" : "?") + "oauth_token=" + p.get("oauth_token") + "&oauth_verifier=" + r[2];
				break;
			case "/oauth/access_token":
			case "/oauth/v2/get_token":
			case "/accounts/OAuthGetAccessToken":
				if (r == null || r[2] == null || !r[2].equals(p.get("oauth_verifier"))) {
					status = 401;
					break;
				}
				requests.remove(p.get("oauth_token"));
				body = "oauth_token=" + issue(r[0], r[3]) + "&oauth_token_secret=" + next("as");
				break;
			case "/standin/account":
				body = String.valueOf(accounts.getOrDefault(p.get("type") + " " + p.get("token"), ""));
				break;
			case "/standin/friends":
				body = friends(account);
				break;
			case "/standin/record":
				records.add(p.get("line"));
				break;
			case "/standin/records":
				body = String.join("\n", records);
				break;
			case "/dialog/oauth":
				if (p.get("redirect_uri") == null) {
					status = 400;
					break;
				}
				status = 302;
				befriend(account, p.get("friends"));
				location = p.get("redirect_uri") + "#access_token=" + issue(type, account) + "&expires_in=5183999";
				break;
			default:
				status = 404;
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		if (location != null)
			ex.getResponseHeaders().set("Location", location);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private static String next(String kind) {
		return kind + UUID.randomUUID().toString().replace("-", "");
	}

	private static String issue(String type, String account) {
		String token = next("at");
		accounts.put(type + " " + token, account);
		return token;
	}

	/** The query, a form body and the OAuth Authorization header's fields, decoded. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		decode(p, ex.getRequestURI().getRawQuery(), "&");
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded"))
			decode(p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&");
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("OAuth "))
			decode(p, auth.substring(6).replace("\"", ""), ",");
		return p;
	}

	private static void decode(Map<String, String> p, String text, String separator) {
		if (text == null)
			return;
		for (String pair : text.split(separator)) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq).trim(), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1).trim(), StandardCharsets.UTF_8));
		}
	}
}
