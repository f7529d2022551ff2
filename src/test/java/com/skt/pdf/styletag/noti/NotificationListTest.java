/*
 * Checks the notifications screen reached from the "my" tab, and how it builds its rows. It pages
 * the notifications ten at a time, loading the next page when the last row is drawn. It puts a
 * date header before each day's rows, and a tap opens the photo or the member's profile. The count
 * of unread notifications falls as each page is read. Rows are found by walking the view tree and
 * polling, since the list loads in the background.
 */
package com.skt.pdf.styletag.noti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.NotificationActivity;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.view.NotiCommentView;
import com.skt.pdf.styletag.view.NotiLikeFollowerView;
import com.skt.pdf.styletag.view.NotiSubTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Job 30: the notifications list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

	/**
	 * Stops at a row view without descending, so a header or item is counted once.
	 */
	private static void rows(View v, List<View> out) {
		if (v instanceof NotiSubTitleView || v instanceof NotiCommentView || v instanceof NotiLikeFollowerView)
			out.add(v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				rows(((ViewGroup) v).getChildAt(i), out);
	}

	/** The list's rows once it shows at least that many (it loads them in the background). */
	private static List<View> rows(Activity a, int atLeast) {
		List<View> out = new ArrayList<View>();
		// Polls up to ten seconds, rebuilding the list from scratch each pass with a 200 ms settle
		// between; on timeout it returns what it has, and the caller's size check then fails.
		for (long end = System.currentTimeMillis() + 10000; out.size() < atLeast && System.currentTimeMillis() < end; AppHost.settle(200)) {
			out.clear();
			rows(a.getWindow().getDecorView(), out);
		}
		return out;
	}

	private static ScrollView scroll(View v) {
		if (v instanceof ScrollView)
			return (ScrollView) v;
		// Returns the first ScrollView found depth-first; the matching child is searched a second
		// time to return its result.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (scroll(((ViewGroup) v).getChildAt(i)) != null)
				return scroll(((ViewGroup) v).getChildAt(i));
		return null;
	}

	private static String day(long time) {
		// Formats with the default time zone, as the header dates are compared in the same zone.
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
	}

	@Test
	public void myTabOpensListPagedByTenAndRowsOpenPhotoOrProfile() throws Exception {
		Application app = Servers.app();
		String fan = Servers.login(app, "n10lister", "N10Lister");
		String me = Servers.login(app, "n10listed", "N10Listed");
		String photo = Servers.upload(app, me, "look", "", "", "", "", 0xffffff);
		Servers.follow(app, fan, me);
		for (int i = 0; i < 10; i++)
			Events.comment(app, fan, photo, "look " + i);
		Servers.like(app, fan, photo);
		// One follow, ten comments and one like make 12 unread notifications.
		assertEquals(12, Events.unread(app, me));

		AppHost host = new AppHost();
		MainTabActivity main = (MainTabActivity) host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The tab is found by a drawable id, so it must be a view whose id was set to that value.
		main.findViewById(R.drawable.fashionsns_navi04_sel).performClick();
		View summary = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.noti_TextView);
		// The summary becomes tappable only once its data has loaded, so the test waits for a
		// click listener.
		for (long end = System.currentTimeMillis() + 10000; !summary.hasOnClickListeners() && System.currentTimeMillis() < end;)
			AppHost.settle(200);
		summary.performClick();
		Activity list = host.follow();
		assertTrue(list instanceof NotificationActivity);
		List<View> rows = rows(list, 11);
		// The first page of ten items plus one date header gives 11 rows.
		assertEquals(11, rows.size());
		assertEquals(day(System.currentTimeMillis()), ((TextView) rows.get(0).findViewById(R.id.title_TextView)).getText().toString());
		// Rows come newest first, so the like, made last, follows the header.
		assertEquals("N10Lister likes your photo.", ((TextView) rows.get(1).findViewById(R.id.comment_TextView)).getText().toString());
		// Reading the first page marks its ten as read, leaving 2 of the 12.
		assertEquals(2, Events.unread(app, me));

		scroll(list.findViewById(R.id.result_VerticalListView)).scrollTo(0, 100000);
		// the list asks for the next page when it draws its last item
		list.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		rows = rows(list, 13);
		assertEquals(13, rows.size());
		// The second page adds the last 2 items, giving 13 rows; the follow, made first, is the
		// oldest and comes last.
		assertTrue(rows.get(12) instanceof NotiLikeFollowerView);
		assertEquals(0, Events.unread(app, me));

		// Row 2 is a comment, so it opens the photo; the follow row at 12 opens the fan's profile
		// instead.
		rows.get(2).performClick();
		Activity opened = host.follow();
		assertTrue(opened instanceof PhotoDetailViewActivity);
		assertEquals(photo, opened.getIntent().getStringExtra("photo_no"));
		opened.onBackPressed();
		assertTrue(host.follow() instanceof NotificationActivity);
		rows.get(12).performClick();
		opened = host.follow();
		assertTrue(opened instanceof UserProfileActivity);
		assertEquals(fan, opened.getIntent().getStringExtra("mem_no"));
	}

	@Test
	public void aNewDayStartsANewHeader() throws Exception {
		Application app = Servers.app();
		String fan = Servers.login(app, "n10days", "N10Days");
		String me = Servers.login(app, "n10dated", "N10Dated");
		String photo = Servers.upload(app, me, "look", "", "", "", "", 0xffffff);
		for (int i = 0; i < 4; i++)
			Events.comment(app, fan, photo, "day " + i);
		// The four comments, oldest first, are moved back 2, 1, 1 and 0 days.
		Events.age(me, 2, 1, 1, 0);

		AppHost host = new AppHost();
		Activity list = host.start(new Intent(app, NotificationActivity.class));
		List<String> shown = new ArrayList<String>();
		for (View row : rows(list, 7))
			shown.add(row instanceof NotiSubTitleView ? ((TextView) row.findViewById(R.id.title_TextView)).getText().toString() : "row");
		long now = System.currentTimeMillis();
		// Three headers and four rows: today with the unmoved comment, yesterday with two, and two
		// days ago with the oldest.
		assertEquals(Arrays.asList(day(now), "row", day(now - 86400000L), "row", "row", day(now - 2 * 86400000L), "row"), shown);
	}
}
