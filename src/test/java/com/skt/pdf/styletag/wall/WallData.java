package com.skt.pdf.styletag.wall;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.skt.pdf.styletag.AppHost;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the wall, search and style feed tests share: unique names and the user's gestures on the lists. */
class WallData {

	/** A unique prefix per test, so that names found by searches are this test's own. */
	static String unique(String base) {
		return base + Long.toString(System.nanoTime() % 1000000000L, 36);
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
