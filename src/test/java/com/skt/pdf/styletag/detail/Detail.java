package com.skt.pdf.styletag.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Members for the photo detail tests, and the gestures a user makes there. */
class Detail {

	static Context context;

	/** Starts the servers and logs in a new member whose nickname is the account name. */
	static String member(Context c, String account) throws Exception {
		context = c;
		AppHost.mapDataDir(c);
		Servers.start(c);
		return Servers.login(c, account, account);
	}

	/** Opens the photo with the extras the wall's item views put. */
	static Activity open(AppHost host, String photoNo, String searchType) {
		return host.start(new Intent(context, PhotoDetailViewActivity.class).putExtra("type", "WALL").putExtra("photo_no", photoNo)
				.putExtra("search_type", searchType));
	}

	/** A one-finger flick across the photo, dx pixels to the right (negative: to the left). */
	static void swipe(Activity a, float dx) {
		View v = a.findViewById(R.id.photo_ImageView);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150 + dx, 150, 0));
	}

	/** The views with this id that are on screen, in tree order. */
	static List<View> shown(Activity a, int id) {
		List<View> out = new ArrayList<View>();
		collect(a.getWindow().getDecorView(), id, out);
		return out;
	}

	private static void collect(View v, int id, List<View> out) {
		if (v.getId() == id && v.isShown())
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), id, out);
	}

	/** An OAuth 1.0a access token from the sign-in stand-in at host, approved as account. */
	static String oauthToken(String host, String account) throws Exception {
		String token = get("https://" + host + "/oauth/request_token?oauth_callback=http%3A%2F%2Flocalhost%2Fcb", false).replaceAll(".*oauth_token=([^&]*).*", "$1");
		String verifier = get("https://" + host + "/oauth/authorize?oauth_token=" + token + "&account=" + account, true).replaceAll(".*oauth_verifier=([^&]*).*", "$1");
		return get("https://" + host + "/oauth/access_token?oauth_token=" + token + "&oauth_verifier=" + verifier, false).replaceAll(".*oauth_token=([^&]*).*", "$1");
	}

	private static String get(String url, boolean location) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		if (location)
			return c.getHeaderField("Location");
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
