package com.skt.pdf.styletag;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dalnodex.android.lib.common.CommonInstance;
import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.SettingInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

import stubserver.SignInStandIn;
import stubserver.StubServer;

/**
 * The replacement servers from stubs/ for tests: the app's server in-process on a free port (the
 * job table pointed at it), and the sign-in stand-in; input made through the server's own jobs.
 */
public class Servers {

	private static StubServer server;

	/** The app as each test begins: its data folder mapped and the servers started. */
	public static Application app() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppHost.mapDataDir(app);
		start(app);
		return app;
	}

	/** Starts the app's server once per class loader and points the app at it. */
	public static synchronized void start(Context context) throws Exception {
		if (server == null)
			server = StubServer.start(0);
		CommonInstance.setJobInitData(context.getResources(), context.getPackageName());
		CommonInstance.getJobInfo().put("server_url", "http://localhost:" + server.getPort());
	}

	/** A Facebook access token for the account, as the stand-in's dialog hands it out; the page may name its friends. */
	public static String facebookToken(String account, String... friends) throws Exception {
		SignInStandIn.start();
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.facebook.com/dialog/oauth?client_id=t&redirect_uri="
				+ "http%3A%2F%2Flocalhost%2Fcb&response_type=token&account=" + account + "&friends=" + String.join(",", friends)).openConnection();
		c.setInstanceFollowRedirects(false);
		String location = c.getHeaderField("Location");
		c.disconnect();
		return location.replaceAll(".*access_token=([^&]*).*", "$1");
	}

	/** An OAuth 1.0a access token from the sign-in stand-in at host, approved as account. */
	public static String oauthToken(String host, String account) throws IOException {
		SignInStandIn.start();
		String token = get("https://" + host + "/oauth/request_token?oauth_callback=http%3A%2F%2Flocalhost%2Fcb", false).replaceAll(".*oauth_token=([^&]*).*", "$1");
		String verifier = get("https://" + host + "/oauth/authorize?oauth_token=" + token + "&account=" + account, true).replaceAll(".*oauth_verifier=([^&]*).*", "$1");
		return get("https://" + host + "/oauth/access_token?oauth_token=" + token + "&oauth_verifier=" + verifier, false).replaceAll(".*oauth_token=([^&]*).*", "$1");
	}

	/** A page as a browser fetches it from url (through the hosts file and trust store); with location, the redirect it answers. */
	public static String get(String url, boolean location) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		if (location)
			return c.getHeaderField("Location");
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Logs the account in as LoginActivity does after a Facebook sign-in; returns the mem_no. */
	@SuppressWarnings("unchecked")
	public static String login(Context context, String account, String nickname) throws Exception {
		StyletagGlobalAppData app = (StyletagGlobalAppData) context.getApplicationContext();
		Bundle b = new Bundle();
		b.putString("device_id", app.deviceId);
		b.putString("param1", facebookToken(account));
		b.putString("param2", "");
		b.putString("access_type", "FA");
		b.putString("last_access_type", "AN");
		Hashtable<String, Object> ht = JobUtil.getJobData(context, "memberAuth", b, context.getPackageName());
		String memNo = (String) ht.get("mem_no");
		app.setLoginId(memNo);
		SettingInfo.setLogin(context, memNo);
		if (nickname != null && "Y".equals(ht.get("firstYn"))) {
			b = new Bundle();
			b.putString("mem_no", memNo);
			b.putString("nick_name", nickname);
			JobUtil.getJobData(context, "nicknameUpdate", b, context.getPackageName());
		}
		return memNo;
	}

	/** Runs a job with the given key/value pairs and returns its reply. */
	@SuppressWarnings("unchecked")
	public static Hashtable<String, Object> job(Context context, String name, String... keyValues) {
		Bundle b = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2)
			b.putString(keyValues[i], keyValues[i + 1]);
		return JobUtil.getJobData(context, name, b, context.getPackageName());
	}

	/** A JPEG of one colour (0xRRGGBB). */
	public static byte[] jpeg(int width, int height, int color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(color));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** Uploads a 300x400 photo as registPhoto does; tagInfo is registPhoto's tag_info. Returns the photo_no. */
	@SuppressWarnings("unchecked")
	public static String upload(Context context, String memNo, String caption, String tagInfo, String country, String province, String cityName,
			int color) throws IOException {
		Bundle b = new Bundle();
		b.putByteArray("fileData", jpeg(300, 400, color));
		b.putString("mem_no", memNo);
		b.putString("caption", caption);
		b.putString("country", country);
		b.putString("province", province);
		b.putString("cityName", cityName);
		b.putString("tag_info", tagInfo);
		Hashtable<String, Object> ht = JobUtil.getJobData(context, "registPhoto", b, context.getPackageName());
		if (!"Y".equals(ht.get("flag")))
			throw new IllegalStateException("upload failed: " + ht);
		return (String) ht.get("photo_no");
	}

	public static void like(Context context, String memNo, String photoNo) {
		job(context, "setPhotoLikes", "mem_no", memNo, "photo_no", photoNo, "action_type", "L");
	}

	public static void follow(Context context, String memNo, String friendNo) {
		job(context, "addFriendFollow", "mem_no", memNo, "friend_mem_no", friendNo);
	}
}
