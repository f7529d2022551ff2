package com.dalnodex.android.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.skt.pdf.styletag.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * JobUtil against a local HttpServer that echoes each form field back as an entry.
 */
@RunWith(RobolectricTestRunner.class)
public class JobUtilTest {

	private static final String PKG = "com.skt.pdf.styletag";

	private Context context;
	private HttpServer server;
	private Object savedUrl;
	private volatile String path;
	private volatile String contentType;
	private volatile byte[] body;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			path = exchange.getRequestURI().getPath();
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			body = readAll(exchange.getRequestBody());
			StringBuilder xml = new StringBuilder("<response><flag>Y</flag>");
			xml.append("<error><error_code>E1</error_code><error_desc>bad nick</error_desc></error><entries>");
			if (contentType.startsWith("application/x-www-form-urlencoded")) {
				for (String pair : new String(body, "UTF-8").split("&")) {
					String[] kv = pair.split("=", 2);
					xml.append("<entry><key>").append(esc(URLDecoder.decode(kv[0], "UTF-8")))
						.append("</key><value>").append(esc(URLDecoder.decode(kv[1], "UTF-8"))).append("</value></entry>");
				}
			}
			xml.append("\n</entries></response>");
			byte[] reply = xml.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		CommonInstance.setJobInitData(context.getResources(), PKG);
		savedUrl = CommonInstance.getJobInfo().get("server_url");
		CommonInstance.getJobInfo().put("server_url", "http://localhost:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		CommonInstance.getJobInfo().put("server_url", savedUrl);
		server.stop(0);
	}

	@Test
	public void failureGivesFlagYAndErrorDesc() throws Exception {
		ServerSocket unused = new ServerSocket(0);
		CommonInstance.getJobInfo().put("server_url", "http://localhost:" + unused.getLocalPort());
		unused.close();
		Hashtable<String, Object> ht = JobUtil.getJobData(context, "memberAuth", new Bundle(), PKG);
		assertEquals("Y", ht.get("flag"));
		Map<?, ?> error = (Map<?, ?>) ht.get("error");
		assertEquals(context.getString(R.string.net_error_communication), error.get("error_desc"));

		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ht = JobUtil.getJobData(context, "memberAuth", new Bundle(), PKG);
		error = (Map<?, ?>) ht.get("error");
		assertEquals(context.getString(R.string.net_error_no_connection), error.get("error_desc"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void formFieldsSentAndReplyParsed() {
		Bundle bundle = new Bundle();
		bundle.putString("nick_name", "스타일 a&b=c");
		Hashtable<String, Object> ht = JobUtil.getJobData(context, "nicknameUpdate", bundle, PKG);
		assertEquals("/styletag/nicknameUpdate.do", path);
		assertEquals("Y", ht.get("flag"));
		assertEquals("bad nick", ((Map<String, Object>) ht.get("error")).get("error_desc"));
		List<Map<String, Object>> entries = (List<Map<String, Object>>) ht.get(CommonConstants.XML_LIST_ELEMENT_KEY_NAME);
		assertEquals(1, entries.size());
		assertEquals("nick_name", entries.get(0).get("key"));
		assertEquals("스타일 a&b=c", entries.get(0).get("value"));
	}

	@Test
	public void byteArrayGoesMultipart() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("mem_no", "7");
		bundle.putByteArray("fileData", new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2});
		Hashtable<?, ?> ht = JobUtil.getJobData(context, "userInfoPictureUpdate", bundle, PKG);
		assertEquals("Y", ht.get("flag"));
		assertTrue(contentType.startsWith("multipart/form-data; boundary="));
		String text = new String(body, "ISO-8859-1");
		String boundary = contentType.substring(contentType.indexOf('=') + 1);
		assertTrue(text.contains("name=\"mem_no\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n7\r\n"));
		assertTrue(text.contains("name=\"fileData\"; filename=\"fileData.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n\u00FF\u00D8\u0001\u0002\r\n"));
		assertTrue(text.endsWith("--" + boundary + "--\r\n"));
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;");
	}
}
