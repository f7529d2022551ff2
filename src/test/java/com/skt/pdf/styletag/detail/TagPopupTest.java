/*
 * Checks the popup a tag marker opens on the detail screen and where its "more feeds" button
 * leads. While the popup shows, the other markers and the like toggle are disabled; a touch on the
 * popup's overlay closes it and enables them again. The feed reached from the popup lists the
 * tagged photo, and tapping it opens the detail screen again with type "FEED".
 */
package com.skt.pdf.styletag.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.StyleFeedsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 11: a tag marker's details popup, and its "more feeds" style feed back to the photo. */
@RunWith(RobolectricTestRunner.class)
public class TagPopupTest {

	@Test
	public void markerPopupLeadsToTheTagsFeedAndBack() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String poster = Detail.member(c, "d7tagposter");
		// Both tags share one style; the first carries a price of 80 in its last field.
		String photo = Servers.upload(c, poster, "look", "c`d7preppy`blazer`Uniqlo`0.3`0.4`80|c`d7preppy`loafers`Bass`0.6`0.7`", "", "", "", 0x6688aa);
		Detail.member(c, "d7tagviewer");
		AppHost host = new AppHost();
		Activity d = Detail.open(host, photo, "R");
		List<View> markers = Detail.shown(d, R.id.tagItem_ImageView);
		markers.get(0).performClick();

		assertTrue(d.findViewById(R.id.tagInfoTop_RelativeLayout).isShown());
		// The popup text is the tag's style, category and brand as hashtags, then "for $" and the
		// price.
		assertEquals("#d7preppy #blazer #Uniqlo for $80", PhotoViewTest.text(d, R.id.tagInfo_TextView));
		assertFalse(markers.get(1).isEnabled());
		assertFalse(d.findViewById(R.id.photoLike_ToggleButton).isEnabled());

		d.findViewById(R.id.tagInfo_FeedsMore_Button).performClick();
		Activity feed = host.follow();
		assertTrue(feed instanceof StyleFeedsListActivity);
		// The feed's data URI carries the first tag's style, category and brand as its three query
		// values.
		assertEquals("stylefeeds://syleListView?&style_meta_name=d7preppy&category_name=blazer&brend_meta_name=Uniqlo", feed.getIntent().getDataString());
		List<View> items = Detail.shown(feed, R.id.style_feed_item_DietImageView);
		// The one matching photo may be drawn in the plain list or the best list, so both are
		// counted together.
		items.addAll(Detail.shown(feed, R.id.style_feed_best_item_DietImageView));
		assertEquals(1, items.size());
		items.get(0).performClick();
		Activity fromFeed = host.follow();
		assertEquals("FEED", fromFeed.getIntent().getStringExtra("type"));
		assertEquals("look ", PhotoViewTest.text(fromFeed, R.id.caption_TextView));
		assertEquals(2, Detail.shown(fromFeed, R.id.tagItem_ImageView).size());
	}

	@Test
	public void popupWithoutPriceClosesOnATap() throws Exception {
		String poster = Detail.member(RuntimeEnvironment.getApplication(), "d7popposter");
		// The first tag's price field is empty, so its popup shows no price.
		String photo = Servers.upload(RuntimeEnvironment.getApplication(), poster, "plain", "c`grunge`boots`Dr Martens`0.5`0.5`|c`grunge`shirt`Gap`0.2`0.2`9", "", "", "", 0x6688aa);
		Activity d = Detail.open(new AppHost(), photo, "");
		List<View> markers = Detail.shown(d, R.id.tagItem_ImageView);
		markers.get(0).performClick();
		// The trim drops whatever is left where the price part would go.
		assertEquals("#grunge #boots #Dr Martens", PhotoViewTest.text(d, R.id.tagInfo_TextView).trim());

		View overlay = d.findViewById(R.id.tagInfoTop_RelativeLayout);
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (10, 10) on the overlay is enough to close it; no ACTION_UP
		// follows.
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(overlay.isShown());
		assertTrue(markers.get(1).isEnabled());
		assertTrue(d.findViewById(R.id.photoLike_ToggleButton).isEnabled());
	}
}
