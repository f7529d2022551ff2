/*
 * Walks from the photo wall into the detail screen and checks what the detail shows of one photo:
 * caption with hashtag links, place, poster, grade icon, tag markers and comment count. It then
 * flicks between neighbouring photos and checks each screen host.follow reaches. Other tests open
 * a photo directly to toggle the tag markers and to open the poster's profile. The static text
 * helper reads a view's text and is also used by the other detail tests.
 */
package com.skt.pdf.styletag.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.view.PhotoWallItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 10: a photo from the wall, its markers, caption, place, poster and grade; swiping to its neighbours. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

	@Test
	public void wallOpensThePhotoAndSwipesToItsNeighbours() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String poster = Detail.member(app, "d7wallposter");
		// Uploaded first, so it is the older of the two; the tag string holds two '|'-separated
		// records, one marker each, and the place arguments come in country, region, city order.
		String older = Servers.upload(app, poster, "red #d7coat day", "c`casual`coat`Zara`0.3`0.4`120|c`street`shoes`Nike`0.6`0.7`", "FR", "IDF", "Paris", 0x6688aa);
		Servers.upload(app, poster, "blue jeans", "", "", "", "", 0x6688aa);
		Detail.member(app, "d7wallviewer");
		AppHost host = new AppHost();
		Activity main = host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The launcher start lands on MainTabActivity, whose current tab activity is the wall.
		Activity wall = ((MainTabActivity) main).getLocalActivityManager().getCurrentActivity();
		wall.findViewById(R.id.photo_wall_all_tgbtn).performClick();
		AppHost.settle(1000);
		Intent opened = null;
		// Every wall item is clicked in turn; getNextStartedActivity hands back each click's
		// intent once, and only the one carrying the older photo's number is kept.
		for (View item : wallItems(wall.getWindow().getDecorView(), new ArrayList<View>())) {
			item.performClick();
			Intent started = shadowOf(app).getNextStartedActivity();
			if (older.equals(started.getStringExtra("photo_no")))
				opened = started;
		}
		Activity d = host.start(opened);

		// The caption ends in a space after the last word.
		assertEquals("red #d7coat day ", text(d, R.id.caption_TextView));
		// The span range 0 to 100 covers the whole short caption, so every link in it is found.
		URLSpan[] links = ((Spanned) ((TextView) d.findViewById(R.id.caption_TextView)).getText()).getSpans(0, 100, URLSpan.class);
		assertEquals(1, links.length);
		// The hashtag becomes a link whose search_text is the tag without its '#'.
		assertTrue(links[0].getURL().startsWith("stylefeeds://syleListView?mem_no=") && links[0].getURL().endsWith("&search_text=d7coat"));
		// The place is shown city first, the reverse of the upload order.
		assertEquals("Paris, IDF, FR", text(d, R.id.location_TextView));
		assertEquals("d7wallposter", text(d, R.id.photoNickname_TextView));
		assertEquals("d7wallposter", text(d, R.id.titleNickName_TextView));
		assertEquals(R.drawable.fashionsns_ic_bronze, shadowOf(((ImageView) d.findViewById(R.id.grade_ImageView)).getDrawable()).getCreatedFromResId());
		assertEquals(2, Detail.shown(d, R.id.tagItem_ImageView).size());
		assertEquals("Comments (0)", text(d, R.id.photoReplyListTap_CheckBox));

		// The newer photo comes before it on the wall: a flick to the left shows it.
		Detail.swipe(d, -120);
		Activity newer = host.follow();
		assertEquals("blue jeans ", text(newer, R.id.caption_TextView));
		// With no place given at upload the whole place row is hidden, and with no tags there are
		// no markers.
		assertFalse(newer.findViewById(R.id.locationTitle_LinearLayout).isShown());
		assertEquals(0, Detail.shown(newer, R.id.tagItem_ImageView).size());

		// Nothing is newer: the flick stays and says so.
		Detail.swipe(newer, -120);
		// A flick with no newer photo starts nothing, so host.follow still returns the same
		// screen.
		assertSame(newer, host.follow());
		assertEquals("No picture!", ShadowToast.getTextOfLatestToast());

		// A flick the other way leads back to the older photo.
		Detail.swipe(newer, 120);
		assertEquals("red #d7coat day ", text(host.follow(), R.id.caption_TextView));
	}

	@Test
	public void tagBoxHidesAndShowsTheMarkers() throws Exception {
		String poster = Detail.member(RuntimeEnvironment.getApplication(), "d7boxposter");
		String photo = Servers.upload(RuntimeEnvironment.getApplication(), poster, "two tags", "a`boho`skirt`Mango`0.2`0.2`|b`boho`hat`Gap`0.7`0.3`", "", "", "", 0x6688aa);
		Activity d = Detail.open(new AppHost(), photo, "");
		d.findViewById(R.id.photoTag_CheckBox).performClick();
		assertEquals(0, Detail.shown(d, R.id.tagItem_ImageView).size());
		d.findViewById(R.id.photoTag_CheckBox).performClick();
		assertEquals(2, Detail.shown(d, R.id.tagItem_ImageView).size());
	}

	@Test
	public void posterTapOpensTheProfile() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String poster = Detail.member(c, "d7profposter");
		String photo = Servers.upload(c, poster, "me", "", "", "", "", 0x6688aa);
		Detail.member(c, "d7profviewer");
		AppHost host = new AppHost();
		Activity d = Detail.open(host, photo, "");
		d.findViewById(R.id.photoNickname_TextView).performClick();
		Activity profile = host.follow();
		assertEquals("UserProfileActivity", profile.getClass().getSimpleName());
		assertEquals(poster, profile.getIntent().getStringExtra("mem_no"));
	}

	/**
	 * String.valueOf turns a null text into "null" rather than throwing.
	 */
	static String text(Activity a, int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	/**
	 * Depth-first search that also looks inside each wall item, filling and returning the given
	 * list in layout order.
	 */
	private static List<View> wallItems(View v, List<View> out) {
		if (v instanceof PhotoWallItemView)
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				wallItems(((ViewGroup) v).getChildAt(i), out);
		return out;
	}
}
