/*
 * Tests for the photo wall search screen: a query lists matching member nicknames with follow
 * toggles and item, brand and style sections with counts. Following from a row reaches the server
 * and a tag row opens its feed. A one-letter query runs no search, filter toggles drop their
 * sections, and a list reload with a held-up `initList` refuses a second `initAppendView` until it
 * finishes.
 */
package com.skt.pdf.styletag.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalnodex.android.lib.widget.AbstractListView;
import com.dalnodex.android.lib.widget.ListItemAdapter;
import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.PhotoWallActivity;
import com.skt.pdf.styletag.activity.PhotoWallSearchActivity;
import com.skt.pdf.styletag.activity.StyleFeedsListActivity;
import com.skt.pdf.styletag.view.PhotoWallSearchNicnameItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallSearchTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Servers.app();
	}

	/**
	 * ToggleButton is itself a TextView, so the follow toggles are left out to keep only row
	 * texts.
	 */
	private static List<String> texts(View list) {
		List<String> out = new ArrayList<String>();
		for (TextView t : WallData.find(list, TextView.class))
			if (!(t instanceof ToggleButton))
				out.add(t.getText().toString());
		return out;
	}

	/**
	 * Sets the text, then acts as the keyboard's search key.
	 */
	private static void search(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.search_text_EditText)).setText(text);
		((EditText) screen.findViewById(R.id.search_text_EditText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void searchListsMembersAndTagsFollowsFromARowAndATagOpensItsFeed() throws Exception {
		// A prefix unique to this run, so both new nicknames and all three tags match it.
		String p = WallData.unique("s");
		String ann = Servers.login(app, p + "ann", p + "Ann");
		String ben = Servers.login(app, p + "ben", p + "Ben");
		// The tag fields follow the same order as in the tagging tests: style Boho, item Coat,
		// brand H&M, x, y, price.
		Servers.upload(app, ann, "new", "c`" + p + "Boho`" + p + "Coat`" + p + "H&M`0.5`0.5`10", "KR", "Seoul", "Seoul", Color.RED);
		String viewer = Servers.login(app, WallData.unique("searcher"), WallData.unique("V"));
		// The viewer follows Ann before opening the screen, so Ann's toggle starts checked.
		Servers.follow(app, viewer, ann);

		AppHost host = new AppHost();
		MainTabActivity main = (MainTabActivity) host.start(new Intent(app, MainTabActivity.class));
		PhotoWallActivity wall = (PhotoWallActivity) main.getLocalActivityManager().getCurrentActivity();
		WallData.waitFor(() -> wall.findViewById(R.id.search_text_TextView) != null, 10000);
		wall.findViewById(R.id.search_text_TextView).performClick();
		Activity screen = host.follow();
		assertTrue(screen instanceof PhotoWallSearchActivity);
		search(screen, p);
		View list = screen.findViewById(R.id.result_VerticalListView);
		// Both new members' nicknames start with p, giving exactly two nickname rows.
		assertTrue(WallData.waitFor(() -> WallData.find(list, PhotoWallSearchNicnameItemView.class).size() == 2, 10000));
		List<String> shown = texts(list);
		for (String s : new String[] { p + "Ann", p + "Ben", "Item(1)", "#" + p + "Coat", "Brand(1)", "#" + p + "H&M", "Style(1)", "#" + p + "Boho" })
			assertTrue(s + " in " + shown, shown.contains(s));

		for (PhotoWallSearchNicnameItemView row : WallData.find(list, PhotoWallSearchNicnameItemView.class))
			if (((TextView) row.findViewById(R.id.fillshot_nicname_TextView)).getText().toString().equals(p + "Ben")) {
				row.findViewById(R.id.fallow_ToggleButton).performClick();
				assertTrue(((ToggleButton) row.findViewById(R.id.fallow_ToggleButton)).isChecked());
			} else
				assertTrue(((ToggleButton) row.findViewById(R.id.fallow_ToggleButton)).isChecked()); // Ann, followed before
		// The server's FOLLOWING list for the viewer now includes Ben.
		assertTrue(Servers.job(app, "searchFriend", "mem_no", viewer, "search_type", "FOLLOWING", "limit", "0,10").toString().contains("mem_no=" + ben));

		// Clicks the brand row.
		for (TextView t : WallData.find(list, TextView.class))
			if (t.getText().toString().equals("#" + p + "H&M"))
				t.performClick();
		Activity feed = host.follow();
		assertTrue(feed instanceof StyleFeedsListActivity);
		// The "&" in the brand is encoded as %26 in the feed URI, and the style and category
		// parameters are empty.
		assertEquals("stylefeeds://syleListView?brend_meta_name=" + p + "H%26M&style_meta_name=&category_name=", feed.getIntent().getDataString());
		// The feed title is the tag plus its photo count.
		assertTrue(WallData.waitFor(() -> ((TextView) feed.findViewById(R.id.title_TextView)).getText().toString().equals("#" + p + "H&M(1)"), 10000));
	}

	@Test
	public void shortTextIsNotSearchedAndUncheckedFiltersLeaveOutTheirSections() throws Exception {
		String p = WallData.unique("Qz");
		Servers.login(app, p + "dee", p + "Dee");
		Servers.upload(app, Servers.login(app, p + "eve", p + "Eve"), "", "c`" + p + "Mod`" + p + "Cap`" + p + "Gap`0.5`0.5`10", "KR", "Seoul", "Seoul", Color.RED);
		Activity screen = new AppHost().start(new Intent(app, PhotoWallSearchActivity.class));
		View list = screen.findViewById(R.id.result_VerticalListView);

		// With a single letter the done button stays disabled and no nickname rows appear even
		// after a second.
		search(screen, "Q");
		AppHost.settle(1000);
		assertFalse(screen.findViewById(R.id.search_done_Button).isEnabled());
		assertTrue(WallData.find(list, PhotoWallSearchNicnameItemView.class).isEmpty());
		// Two letters are enough to search; other runs' members can also match, hence at least 2.
		search(screen, p.substring(0, 2));
		assertTrue(screen.findViewById(R.id.search_done_Button).isEnabled());
		assertTrue(WallData.waitFor(() -> WallData.find(list, PhotoWallSearchNicnameItemView.class).size() >= 2, 10000));
		((EditText) screen.findViewById(R.id.search_text_EditText)).setText("Q");
		screen.findViewById(R.id.filter_style_ToggleButton).performClick();
		AppHost.settle(1000);
		// With the one-letter text and the style filter toggled, the list shows the no-nickname,
		// no-item and no-brand notices with zero counts and no style section.
		assertEquals(List.of(app.getString(R.string.photo_wall_search_no_nicname), "Item(0)", app.getString(R.string.photo_wall_search_no_item),
				"Brand(0)", app.getString(R.string.photo_wall_search_no_brand)), texts(list).subList(1, 6));

		search(screen, p);
		assertTrue(screen.findViewById(R.id.search_done_Button).isEnabled());
		screen.findViewById(R.id.filter_nicname_ToggleButton).performClick();
		// Waits for the nickname filter's reload to end before toggling brand.
		WallData.waitFor(() -> !((AbstractListView) list).isAppending(), 10000);
		screen.findViewById(R.id.filter_brand_ToggleButton).performClick();
		assertTrue(WallData.waitFor(() -> texts(list).contains("#" + p + "Cap"), 10000));
		// With nickname, style and brand left out, only the item section remains: its count and
		// the single item.
		assertEquals(List.of("Item(1)", "#" + p + "Cap"), texts(list).subList(1, 3));
		assertEquals(3, texts(list).size());

		// A scroll asked for while the list reloads (its search held up by gate) leaves the load running.
		AbstractListView results = (AbstractListView) list;
		ListItemAdapter own = (ListItemAdapter) screen;
		CountDownLatch gate = new CountDownLatch(1);
		// The screen is itself the adapter; this wrapper delegates to it but blocks `initList` on
		// the gate.
		results.setListItemAdapter(new ListItemAdapter() {
			public ArrayList<View> initList(View view) {
				try {
					// An interrupt just ends the wait and the load goes on.
					gate.await();
				} catch (InterruptedException e) {
				}
				return own.initList(view);
			}

			public ArrayList<View> appendList(View view) {
				return own.appendList(view);
			}

			public boolean hasNext() {
				return own.hasNext();
			}
		});
		// Starts a reload, which stays blocked at the gate.
		results.initAppendView();
		results.moveTo(0, 0);
		ShadowLooper.idleMainLooper();
		assertTrue(results.isAppending());
		// A second reload is refused while the first is still appending.
		assertFalse(results.initAppendView());
		// Releasing the gate lets the held load finish and fill the list.
		gate.countDown();
		assertTrue(WallData.waitFor(() -> texts(list).contains("#" + p + "Cap"), 10000));
	}
}
