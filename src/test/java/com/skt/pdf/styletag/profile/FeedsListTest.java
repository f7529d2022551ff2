/*
 * Exercises the saved-feeds list screen against the server that Servers drives. The first test
 * opens a member's own list, opens a row's feed and a row's photo, deletes a row through edit mode
 * and its confirmation, and then presses Done, which reloads the list. The second test checks that
 * another member's list has no edit toggle. rows and row read the on-screen table, and
 * savedKeywords reads the server's copy through getUserFeedsList, so each deletion is checked in
 * both places.
 */
package com.skt.pdf.styletag.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.FeedsListActivity;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.activity.StyleFeedsListActivity;
import com.skt.pdf.styletag.view.FeedsListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedsListTest {

	/**
	 * Takes child 0 of each table row as that row's FeedsListItemView, so every child of
	 * feedsList_TableLayout must be a ViewGroup that holds one. Hidden rows are included, so a
	 * deleted row still counts until the list is fetched again.
	 */
	private static List<FeedsListItemView> rows(Activity a) {
		List<FeedsListItemView> list = new ArrayList<FeedsListItemView>();
		ViewGroup table = (ViewGroup) a.findViewById(R.id.feedsList_TableLayout);
		for (int i = 0; i < table.getChildCount(); i++)
			list.add((FeedsListItemView) ((ViewGroup) table.getChildAt(i)).getChildAt(0));
		return list;
	}

	/**
	 * Skips rows whose item layout is not shown, which is how a deleted row looks, and matches the
	 * name text exactly, trailing spaces included. Returns null when nothing matches.
	 */
	private static FeedsListItemView row(Activity a, String title) {
		for (FeedsListItemView row : rows(a))
			if (row.findViewById(R.id.feedItem_RelativeLayout).isShown()
					&& title.equals(((TextView) row.findViewById(R.id.feedsName_TextView)).getText().toString()))
				return row;
		return null;
	}

	/**
	 * Flattens each entry to "keyword/brand". A feed with no brand must come back as an empty
	 * string to give "fllinen/", because a null would concatenate as "null".
	 */
	@SuppressWarnings("unchecked")
	private static List<String> savedKeywords(Context c, String memNo) {
		List<String> words = new ArrayList<String>();
		for (Map<String, Object> e : (List<Map<String, Object>>) Servers.job(c, "getUserFeedsList", "mem_no", memNo).get("entries"))
			words.add(e.get("keyword") + "/" + e.get("brend_meta_name"));
		return words;
	}

	@Test
	public void savedFeedsShowOneAndDeleteOneInEditMode() throws Exception {
		Application app = Servers.app();
		Context c = app;
		String me = Servers.login(c, "flMe", "FlMia");
		// p1 is the only upload with a tag string; the three names in it make the second row's
		// title "#FlCos / #FlMinimal / #FlShirt ".
		String p1 = Servers.upload(c, me, "day one #fllinen", "`FlMinimal`FlShirt`FlCos`0.5`0.5`10", "FR", "Ile-de-France", "Paris", 0x8899aa);
		// Both uploads carry #fllinen, so the list holds two rows, the shared hashtag and p1's
		// tags, as asserted below.
		Servers.upload(c, me, "day two #fllinen", "", "FR", "Ile-de-France", "Paris", 0x99aa88);
		AppHost host = new AppHost();
		Activity feeds = host.start(new Intent(c, FeedsListActivity.class).putExtra("mem_no", me));
		AppHost.settle(500);
		assertEquals(2, rows(feeds).size());
		FeedsListItemView linen = row(feeds, "#fllinen");
		assertEquals(View.VISIBLE, linen.findViewById(R.id.feedImage2_DietImageView).getVisibility());
		FeedsListItemView tag = row(feeds, "#FlCos / #FlMinimal / #FlShirt ");

		// peekNextStartedActivity reads the intent without consuming it, so host.follow can still
		// start that screen. Only a prefix is compared because feed_no varies, and the keyword is
		// sent without its '#'.
		linen.findViewById(R.id.feedsShow_Button).performClick();
		Intent show = shadowOf(app).peekNextStartedActivity();
		assertTrue(host.follow() instanceof StyleFeedsListActivity);
		assertTrue(show.getDataString().startsWith("stylefeeds://syleListView?search_type=FEED&search_text=fllinen&feed_no="));
		host.top().finish();
		host.follow();

		// The photo tap sends p1 and "FlCos", the third name in p1's tag string, as brend_name.
		tag.findViewById(R.id.feedImage1_DietImageView).performClick();
		Intent detail = shadowOf(app).peekNextStartedActivity();
		assertTrue(host.follow() instanceof PhotoDetailViewActivity);
		assertEquals(p1, detail.getStringExtra("photo_no"));
		assertEquals("FlCos", detail.getStringExtra("brend_name"));
		host.top().finish();
		host.follow();

		// Edit shows the delete buttons; a cancelled confirmation deletes nothing.
		assertEquals("Edit", ((TextView) feeds.findViewById(R.id.edit_ToggleButton)).getText().toString());
		// The tag row is looked up again after the toggle, so the next checks run against the row
		// as shown in edit mode.
		feeds.findViewById(R.id.edit_ToggleButton).performClick();
		tag = row(feeds, "#FlCos / #FlMinimal / #FlShirt ");
		assertEquals(View.VISIBLE, tag.findViewById(R.id.feedsDel_Button).getVisibility());
		tag.findViewById(R.id.feedsDel_Button).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(c.getString(R.string.feeds_del_message), ((TextView) confirm.findViewById(R.id.popup_Content_TextView)).getText().toString());
		// Cancelling must leave both saved feeds on the server.
		confirm.findViewById(R.id.popup_cancel_Button).performClick();
		AppHost.settle(300);
		assertEquals(2, savedKeywords(c, me).size());
		// After OK, only the hashtag feed is left on the server, and the deleted row is hidden
		// (GONE) rather than taken out of the table.
		tag.findViewById(R.id.feedsDel_Button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok_Button).performClick();
		AppHost.settle(300);
		assertEquals(List.of("fllinen/"), savedKeywords(c, me));
		assertEquals(View.GONE, tag.findViewById(R.id.feedItem_RelativeLayout).getVisibility());

		// Done fetches the list again, off the UI thread behind the wait dialog.
		feeds.findViewById(R.id.edit_ToggleButton).performClick();
		// Right after Done, the wait dialog is up and the table still has both rows because the
		// fetch has not returned. The loop polls up to 20 × 200 ms, which is 4 s, for the reload
		// to leave one row.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, rows(feeds).size());
		for (int i = 0; i < 20 && rows(feeds).size() != 1; i++)
			AppHost.settle(200);
		assertEquals(1, rows(feeds).size());
		assertEquals(View.VISIBLE, rows(feeds).get(0).findViewById(R.id.feedsShow_Button).getVisibility());

		// Back from the list starts the main tabs on the "my" tab; getNextStartedActivity consumes
		// that intent.
		feeds.onBackPressed();
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("my", back.getStringExtra("TAB"));
	}

	@Test
	public void anotherMembersFeedsHaveNoEditToggle() throws Exception {
		Context c = Servers.app();
		String other = Servers.login(c, "flOther", "FlOther");
		Servers.upload(c, other, "#flother", "", "JP", "Tokyo", "Tokyo", 0x336699);
		// flViewer logs in after flOther's upload, so the list of flOther's feeds is viewed by a
		// different member, and the edit toggle is GONE.
		Servers.login(c, "flViewer", "FlViewer");
		Activity feeds = new AppHost().start(new Intent(c, FeedsListActivity.class).putExtra("mem_no", other));
		AppHost.settle(500);
		assertEquals(View.GONE, feeds.findViewById(R.id.edit_ToggleButton).getVisibility());
		assertEquals(1, rows(feeds).size());
	}
}
