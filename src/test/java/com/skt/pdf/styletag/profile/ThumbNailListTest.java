/*
 * Robolectric tests of the member photo list screen, run against members and uploads created
 * through Servers. Each test logs a member in and uploads photos, then opens
 * ThumbNailImageListViewActivity through open with a member number and list type. It then counts
 * item views by walking the view tree under the paged list view. dragAtTheEnd imitates a finger
 * pulling up at the bottom of the list, which loads the next page, and the tests check that the
 * counts grow page by page. The AppHost.settle calls after each start, click and drag give the
 * loads time to finish before the tree is counted.
 */
package com.skt.pdf.styletag.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnodex.android.lib.widget.VerticalPageListView;
import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.activity.ThumbNailImageListViewActivity;
import com.skt.pdf.styletag.view.ThumbNailImageListViewBigItemView;
import com.skt.pdf.styletag.view.ThumbNailImageListViewItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThumbNailListTest {

	/**
	 * Gathers every view under the result list that is an instance of type, in depth-first child
	 * order; the tests use that order as the on-screen order, with index 0 as the top row.
	 */
	private static List<View> items(Activity a, Class<?> type) {
		List<View> list = new ArrayList<View>();
		collect(a.findViewById(R.id.result_VerticalPageListView), type, list);
		return list;
	}

	private static void collect(View v, Class<?> type, List<View> list) {
		// A matching view is added without searching its children, so a matching view nested
		// inside another match is never counted.
		if (type.isInstance(v))
			list.add(v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), type, list);
	}

	/** Drags the list up at its end, as a finger does. */
	private static void dragAtTheEnd(Activity a) {
		ScrollView sv = (ScrollView) ((VerticalPageListView) a.findViewById(R.id.result_VerticalPageListView)).getScrollView();
		// Aligns the bottom of the scroll content with the bottom of the view. For example,
		// content 2000 high in an 800 high view scrolls to 1600. The list must already be at its
		// end for the upward drag to count as pulling past it.
		sv.scrollTo(0, sv.getChildAt(0).getBottom() - sv.getHeight());
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t and move from y 300 to y 100 over 40 ms, an
		// upward drag of 200 pixels.
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
		// The wait lets the next page's request and layout finish before the caller counts rows.
		AppHost.settle(1000);
	}

	private static Activity open(AppHost host, Context c, String memNo, String type) {
		// mem_no chooses whose list is loaded and search_type chooses the kind of list; these
		// tests pass "USER" or "LIKE".
		Activity a = host.start(new Intent(c, ThumbNailImageListViewActivity.class).putExtra("mem_no", memNo).putExtra("search_type", type));
		AppHost.settle(500);
		return a;
	}

	@Test
	public void aStripsFullListInThumbnailsOrBigPhotosPaged() throws Exception {
		Context c = Servers.app();
		String me = Servers.login(c, "tnMe", "TnMia");
		List<String> photos = new ArrayList<String>();
		for (int i = 0; i < 5; i++)
			photos.add(Servers.upload(c, me, "tn look " + i, "", "KR", "Busan", "Busan", 0x224466 + 0x101010 * i));
		AppHost host = new AppHost();
		Activity list = open(host, c, me, "USER");
		// The title carries the total in parentheses: five uploads give "(5)".
		assertEquals(c.getString(R.string.mystyle_title) + "(5)", ((TextView) list.findViewById(R.id.title_TextView)).getText().toString());
		assertEquals(5, items(list, ThumbNailImageListViewItemView.class).size());

		// The checkbox switches to big photos, which load two per page: 2 after the switch, 4
		// after one drag, and 5 after the second drag, which brings the last single photo.
		list.findViewById(R.id.feedThumbnail_CheckBox).performClick();
		AppHost.settle(800);
		List<View> big = items(list, ThumbNailImageListViewBigItemView.class);
		assertEquals(2, big.size());
		assertEquals("tn look 4", ((TextView) big.get(0).findViewById(R.id.fillshot_reply_TextView)).getText().toString());
		dragAtTheEnd(list);
		assertEquals(4, items(list, ThumbNailImageListViewBigItemView.class).size());
		dragAtTheEnd(list);
		big = items(list, ThumbNailImageListViewBigItemView.class);
		assertEquals(5, big.size());
		assertEquals("tn look 0", ((TextView) big.get(4).findViewById(R.id.fillshot_reply_TextView)).getText().toString());

		big.get(4).performClick();
		// Peeked rather than taken, so the intent stays queued for host.follow while its extras
		// can still be read.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertTrue(host.follow() instanceof PhotoDetailViewActivity);
		// Index 4 is the oldest upload, "tn look 0", whose id is photos.get(0).
		assertEquals(photos.get(0), detail.getStringExtra("photo_no"));
	}

	@Test
	public void aThumbnailPagePastThirtyLoadsItsLastPartialRow() throws Exception {
		Context c = Servers.app();
		String me = Servers.login(c, "tnMany", "TnMany");
		// With 31 uploads the first thumbnail page holds 30, and one drag brings the 31st, a
		// partial last row.
		for (int i = 0; i < 31; i++)
			Servers.upload(c, me, "", "", "KR", "Busan", "Busan", 0x203040 + i);
		Activity list = open(new AppHost(), c, me, "USER");
		assertEquals(30, items(list, ThumbNailImageListViewItemView.class).size());
		dragAtTheEnd(list);
		assertEquals(31, items(list, ThumbNailImageListViewItemView.class).size());
	}

	@Test
	public void anEmptyListShowsNoPhotos() throws Exception {
		Context c = Servers.app();
		String me = Servers.login(c, "tnNone", "TnNone");
		// A new member with nothing in the "LIKE" list gets "(0)" in the title and no item views.
		Activity list = open(new AppHost(), c, me, "LIKE");
		assertEquals(c.getString(R.string.like_title) + "(0)", ((TextView) list.findViewById(R.id.title_TextView)).getText().toString());
		assertEquals(0, items(list, ThumbNailImageListViewItemView.class).size());
	}
}
