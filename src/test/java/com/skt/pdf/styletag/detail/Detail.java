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
}
