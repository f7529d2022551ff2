/*
 * Exercises the "hot" tab and its image loader. The tab has five strips: brand, category, style,
 * people and location. The first tile of each strip matches the first getHotTags entry of type B,
 * C, S, N or L, and tapping a tile opens a feed, a profile or the location search. Further tests
 * check that a strip holds at most eight tiles, that the first back press only warns, and that
 * SeriesDownLoader holds queued loads while paused and runs them once resumed. items and collect
 * walk a strip's list depth-first in layout order, first reads the server's reply, and tap clicks
 * a tile and follows the screen it starts.
 */
package com.skt.pdf.styletag.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnodex.android.lib.seriesdown.ISeriesDown;
import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.HotTagLocationSearchActivity;
import com.skt.pdf.styletag.activity.StyleFeedsListActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.view.HotTagsItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HotTagsTest {

	/** The item views of a strip, in order. */
	private static List<HotTagsItemView> items(Activity hot, int strip) {
		List<HotTagsItemView> list = new ArrayList<HotTagsItemView>();
		// The search is scoped to one strip, so every strip can reuse the same list id.
		collect(hot.findViewById(strip).findViewById(R.id.hotTags_HorizontalListView), list);
		return list;
	}

	private static void collect(View v, List<HotTagsItemView> list) {
		// An item view is added without descending into it; other groups are searched child by
		// child.
		if (v instanceof HotTagsItemView)
			list.add((HotTagsItemView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), list);
	}

	private static String text(HotTagsItemView item) {
		return ((TextView) item.findViewById(R.id.hotTag_TextView)).getText().toString();
	}

	/** The first entry of a type in the server's getHotTags reply. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> first(Context c, String type) {
		// The screen's tiles are compared against this reply, with search_type "A" and size_type
		// "S".
		Hashtable<String, Object> ht = Servers.job(c, "getHotTags", "search_type", "A", "size_type", "S");
		// Returns the first entry whose type code matches, or null if the reply has none of that
		// type.
		for (Map<String, Object> e : (List<Map<String, Object>>) ht.get("entries"))
			if (type.equals(e.get("type")))
				return e;
		return null;
	}

	/** Taps a tile and returns the activity it opened, with the intent that opened it. */
	private static Intent tap(AppHost host, HotTagsItemView item) {
		item.findViewById(R.id.hotTagsItemView_RelativeLayout).performClick();
		// The intent is peeked before host.follow starts it, so the caller can still inspect it.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		host.follow();
		return started;
	}

	@Test
	public void stripsShowTheHotTagsAndOpenTheirFeedsOrProfiles() throws Exception {
		Context c = Servers.app();
		String a = Servers.login(c, "htA", "HtAlma");
		String b = Servers.login(c, "htB", "HtBruno");
		// htB likes htA's upload, and each upload brings its own tags and place into the hot
		// lists.
		Servers.like(c, b, Servers.upload(c, a, "#htdenim", "`HtCasual`HtJacket`HtLevis`0.5`0.5`10", "GB", "HtEngland", "London", 0x3366aa));
		Servers.upload(c, b, "#htstreet", "`HtStreet`HtCap`HtNike`0.5`0.5`10", "US", "HtNew York", "New York", 0xaa3333);
		AppHost host = new AppHost();
		Activity hot = Data.tab(host, c, "hot");

		Map<String, Object> brand = first(c, "B"), person = first(c, "N"), place = first(c, "L");
		assertEquals("#" + brand.get("keyword"), text(items(hot, R.id.brand_HotTagsPhotoListView).get(0)));
		assertEquals("#" + first(c, "C").get("keyword"), text(items(hot, R.id.category_HotTagsPhotoListView).get(0)));
		assertEquals("#" + first(c, "S").get("keyword"), text(items(hot, R.id.style_HotTagsPhotoListView).get(0)));
		// People tiles show the keyword with no '#'; the other four strips prefix it with '#'.
		assertEquals(person.get("keyword"), text(items(hot, R.id.people_HotTagsPhotoListView).get(0)));
		assertEquals("#" + place.get("keyword"), text(items(hot, R.id.location_HotTagsPhotoListView).get(0)));

		Intent feed = tap(host, items(hot, R.id.brand_HotTagsPhotoListView).get(0));
		// A brand tile links by brend_meta_name, with empty style and category names.
		assertEquals("stylefeeds://syleListView?brend_meta_name=" + brand.get("keyword") + "&style_meta_name=&category_name=", feed.getDataString());
		assertTrue(host.top() instanceof StyleFeedsListActivity);
		host.top().finish();
		host.follow();

		// A people tile opens the member's profile; the keyword is that member's name and becomes
		// the profile's title.
		Intent profile = tap(host, items(hot, R.id.people_HotTagsPhotoListView).get(0));
		assertTrue(host.top() instanceof UserProfileActivity);
		assertEquals(person.get("mem_no"), profile.getStringExtra("mem_no"));
		assertEquals(person.get("keyword"), ((TextView) host.top().findViewById(R.id.title_TextView)).getText().toString());
		host.top().finish();
		host.follow();

		Intent location = tap(host, items(hot, R.id.location_HotTagsPhotoListView).get(0));
		assertEquals("stylefeeds://syleListView?search_type=LOCATION&search_text=" + place.get("keyword"), location.getDataString());
		host.top().finish();
		host.follow();

		hot.findViewById(R.id.location_HotTagsPhotoListView).findViewById(R.id.hotTagsSearchLocation_Button).performClick();
		assertTrue(host.follow() instanceof HotTagLocationSearchActivity);
	}

	@Test
	public void aStripShowsAtMostEightTags() throws Exception {
		Context c = Servers.app();
		String a = Servers.login(c, "htMany", "HtMany");
		// Nine uploads give nine distinct tag sets, one more than a strip holds, so the brand
		// strip shows only eight.
		for (int i = 0; i < 9; i++)
			Servers.upload(c, a, "", "`HtS" + i + "`HtI" + i + "`HtB" + i + "`0.5`0.5`10", "KR", "Busan", "Busan", 0x101010 * (i + 1));
		Activity hot = Data.tab(new AppHost(), c, "hot");
		assertEquals(8, items(hot, R.id.brand_HotTagsPhotoListView).size());
	}

	@Test
	public void theFirstBackOnlyWarns() throws Exception {
		Context c = Servers.app();
		Activity hot = Data.tab(new AppHost(), c, "hot");
		// The first back press shows finish_msg and leaves the tab open; only the second finishes
		// it.
		hot.onBackPressed();
		assertEquals(c.getString(R.string.finish_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(hot.isFinishing());
		hot.onBackPressed();
		assertTrue(hot.isFinishing());
	}

	/** An image load as the screens queue them: notes its name as downloaded, then as applied. */
	private static ISeriesDown load(final String name, final List<String> done) {
		// The loader runs as its own thread (start, join and isAlive below), so done is a
		// synchronized list.
		return new ISeriesDown() {
			public void download() {
				done.add(name + " downloaded");
			}

			public void apply() {
				done.add(name + " applied");
			}
		};
	}

	@Test
	public void imagesQueuedWhileTheScreenIsPausedLoadWhenItResumesAndTheLoaderEndsWithIt() throws Exception {
		// The screen's loader as onPause, onResume and onDestroy drive it (the screen's own strips
		// would resume it at their own times). A pass of its worker while paused leaves the queue.
		SeriesDownLoader loader = new SeriesDownLoader();
		List<String> done = Collections.synchronizedList(new ArrayList<String>());
		// The loader is paused before the worker starts; the empty list after 300 ms shows that a
		// paused pass leaves both loads queued.
		loader.setPause(true);
		loader.addSeriesDown(load("a", done));
		loader.addSeriesDown(load("b", done));
		loader.start();
		AppHost.settle(300);
		assertTrue(done.isEmpty());
		// startGetData resumes the loader. The entries are sorted because the order across threads
		// is not fixed, so the check only confirms that each load was downloaded and applied once.
		loader.startGetData();
		AppHost.settle(500);
		assertEquals(List.of("a applied", "a downloaded", "b applied", "b downloaded"), done.stream().sorted().toList());
		// applyList is private and is read by reflection; it must be empty once every applied load
		// has left it.
		Field applyList = SeriesDownLoader.class.getDeclaredField("applyList");
		applyList.setAccessible(true);
		assertEquals(0, ((List<?>) applyList.get(loader)).size());

		// setRun(false) ends the worker's loop, and the thread must finish within the 5 s join.
		loader.setRun(false);
		loader.join(5000);
		assertFalse(loader.isAlive());
	}
}
