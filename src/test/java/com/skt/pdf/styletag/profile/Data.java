package com.skt.pdf.styletag.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.activity.MainTabActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/**
 * Input these tests make through the server's own jobs: uploads (real JPEG bytes), likes, follows.
 */
class Data {

	/** Runs a job with the given key/value pairs and returns its reply. */
	@SuppressWarnings("unchecked")
	static Hashtable<String, Object> job(Context context, String name, String... keyValues) {
		Bundle b = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2)
			b.putString(keyValues[i], keyValues[i + 1]);
		return JobUtil.getJobData(context, name, b, context.getPackageName());
	}

	static byte[] jpeg(int rgb) throws Exception {
		BufferedImage image = new BufferedImage(320, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 320, 400);
		g.setColor(Color.WHITE);
		g.fillOval(100, 120, 120, 160);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/**
	 * Uploads a photo as registPhoto does; tag is "style`item`brand" (or "" for none), place is
	 * "country/province/cityName". Returns the photo_no.
	 */
	static String upload(Context context, String memNo, String caption, String tag, String place, int rgb) throws Exception {
		String[] p = place.split("/", -1);
		Bundle b = new Bundle();
		b.putByteArray("fileData", jpeg(rgb));
		b.putString("mem_no", memNo);
		b.putString("caption", caption);
		b.putString("country", p[0]);
		b.putString("province", p[1]);
		b.putString("cityName", p[2]);
		b.putString("facebook_connect_yn", "N");
		b.putString("twitter_connect_yn", "N");
		b.putString("tumblr_connect_yn", "N");
		b.putString("tag_info", tag.isEmpty() ? "" : "`" + tag + "`0.5`0.5`10");
		Hashtable<?, ?> ht = JobUtil.getJobData(context, "registPhoto", b, context.getPackageName());
		if (!"Y".equals(ht.get("flag")))
			throw new IllegalStateException("upload failed: " + ht);
		return (String) ht.get("photo_no");
	}

	static void like(Context context, String photoNo, String memNo) {
		job(context, "setPhotoLikes", "photo_no", photoNo, "mem_no", memNo, "action_type", "L");
	}

	static void follow(Context context, String memNo, String friendNo) {
		job(context, "addFriendFollow", "mem_no", memNo, "friend_mem_no", friendNo);
	}

	/** Starts the main tabs on a tab, as the app's own intents do, and returns that tab's activity. */
	static Activity tab(AppHost host, Context context, String tab) {
		MainTabActivity main = (MainTabActivity) host.start(new Intent(context, MainTabActivity.class).putExtra("TAB", tab));
		AppHost.settle(1000);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The first visible view under root whose text is text (or, for a TextView's parent, contains it). */
	static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}
}
