package com.skt.pdf.styletag.wall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.AppHost;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the wall, search and style feed tests share: photos uploaded through the server's own
 * registPhoto job, other jobs called as the app calls them, and the user's gestures on the lists.
 */
class WallData {

	/** A unique prefix per test, so that names found by searches are this test's own. */
	static String unique(String base) {
		return base + Long.toString(System.nanoTime() % 1000000000L, 36);
	}

	static byte[] jpeg(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Uploads a photo as the member; tags are registPhoto's `comment`style`item`brand`x`y`price. */
	@SuppressWarnings("unchecked")
	static String upload(Context context, String memNo, String caption, String tag, String province, int color) {
		Bundle b = new Bundle();
		b.putByteArray("fileData", jpeg(300, 400, color));
		b.putString("mem_no", memNo);
		b.putString("caption", caption);
		b.putString("country", "KR");
		b.putString("province", province);
		b.putString("cityName", province);
		b.putString("facebook_connect_yn", "N");
		b.putString("twitter_connect_yn", "N");
		b.putString("tumblr_connect_yn", "N");
		b.putString("tag_info", tag);
		Hashtable<String, Object> ht = JobUtil.getJobData(context, "registPhoto", b, context.getPackageName());
		return (String) ht.get("photo_no");
	}

	@SuppressWarnings("unchecked")
	static Hashtable<String, Object> job(Context context, String job, String... keyValues) {
		Bundle b = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2)
			b.putString(keyValues[i], keyValues[i + 1]);
		return JobUtil.getJobData(context, job, b, context.getPackageName());
	}

	/** Runs the main looper until the condition holds (or the time is up). */
	static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			AppHost.settle(100);
			if (condition.getAsBoolean())
				return true;
		}
		return false;
	}

	/** The visible views of a class under root. */
	static <T> List<T> find(View root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		find(root, type, out);
		return out;
	}

	private static <T> void find(View v, Class<T> type, List<T> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (type.isInstance(v))
			out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), type, out);
	}

	/** Scrolls a lib list view (VerticalListView / VerticalPageListView) to its end and lifts the finger. */
	static void scrollToEnd(View list) {
		FrameLayout scroll = (FrameLayout) ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(0);
		scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getBottom());
		long now = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
