/*
 * Drives the photo wall screen under Robolectric against the app's server, with members, photos,
 * follows and likes made through Servers so that each test's names are its own. openWall starts
 * the main tab screen and takes the wall as its current child activity. The tests then press tabs
 * and the grid/full shot toggle through click, scroll the lists with WallData, and check which
 * item views are visible and which intents a tap starts. The "all" tab button being enabled again
 * is the sign, used throughout, that a load has finished.
 */
package com.skt.pdf.styletag.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.activity.PhotoWallActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.view.PhotoWallFullshotItemView;
import com.skt.pdf.styletag.view.PhotoWallItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest {

	/**
	 * Set before each test from Servers.app(), and used both as the context for server calls and
	 * to read started intents and strings.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Servers.app();
	}

	private PhotoWallActivity openWall(AppHost host) {
		// The wall runs as the current activity of the tab host's LocalActivityManager, not as an
		// activity of its own, so it is reached through the main tab screen.
		MainTabActivity main = (MainTabActivity) host.start(new Intent(app, MainTabActivity.class));
		PhotoWallActivity wall = (PhotoWallActivity) main.getLocalActivityManager().getCurrentActivity();
		// The result is not asserted here: if the first load does not finish within 10 s, the wall
		// is returned anyway and the next check fails instead.
		WallData.waitFor(() -> wall.findViewById(R.id.photo_wall_all_tgbtn).isEnabled(), 10000);
		return wall;
	}

	/** Clicks a tab (or the mode toggle) and waits until the list has loaded (the buttons are enabled again). */
	private void click(PhotoWallActivity wall, int id) {
		wall.findViewById(id).performClick();
		assertTrue(WallData.waitFor(() -> wall.findViewById(R.id.photo_wall_all_tgbtn).isEnabled(), 10000));
	}

	@Test
	public void followingWallPagesInGridAndFullShotAndATileOpensThePhoto() throws Exception {
		String poster = Servers.login(app, WallData.unique("wallposter"), WallData.unique("Wp"));
		List<String> photos = new ArrayList<String>();
		// Twenty photos give one more page after the first, which the test expects to show 18
		// tiles.
		for (int i = 0; i < 20; i++)
			photos.add(Servers.upload(app, poster, "look" + i, "", "KR", "Seoul", "Seoul", Color.rgb(10 * i, 90, 160)));
		String viewer = Servers.login(app, WallData.unique("wallviewer"), WallData.unique("Wv"));
		// Only the viewer follows the poster, so the following tab shows these 20 photos and no
		// others.
		Servers.follow(app, viewer, poster);

		AppHost host = new AppHost();
		PhotoWallActivity wall = openWall(host);
		click(wall, R.id.photo_wall_following_tgbtn);
		AppHost.settle(300);
		assertEquals(18, WallData.find(wall.getWindow().getDecorView(), PhotoWallItemView.class).size());

		// The end of the list asks for the next page; past the last page nothing more is asked.
		WallData.scrollToEnd(wall.findViewById(R.id.photo_wall_VerticalListView));
		assertTrue(WallData.waitFor(() -> WallData.find(wall.getWindow().getDecorView(), PhotoWallItemView.class).size() == 20, 10000));
		// Lets the second page's load settle so that the scroll below starts from an idle list.
		WallData.waitFor(() -> wall.findViewById(R.id.photo_wall_all_tgbtn).isEnabled(), 5000);
		WallData.scrollToEnd(wall.findViewById(R.id.photo_wall_VerticalListView));
		// Because the buttons are disabled while a load runs, checking right after the scroll,
		// with no wait, proves that no third page was asked for.
		assertTrue(wall.findViewById(R.id.photo_wall_all_tgbtn).isEnabled());

		WallData.find(wall.getWindow().getDecorView(), PhotoWallItemView.class).get(0).performClick();
		// host.follow() is expected to return the activity that the tile's click started.
		Activity detail = host.follow();
		assertTrue(detail instanceof PhotoDetailViewActivity);
		assertTrue(photos.contains(detail.getIntent().getStringExtra("photo_no")));
		// The tapped photo's tab travels with it as search_type.
		assertEquals(PhotoWallActivity.TYPE_FOLLOWING, detail.getIntent().getStringExtra("search_type"));

		// Full shot pages by photos, not by the header views above them: all 20 load.
		click(wall, R.id.photo_wall_fullshot_n_photowall_btn);
		// Three scrolls to the end, each followed by a wait for the load, are enough for full shot
		// to reach all 20 photos.
		for (int i = 0; i < 3; i++) {
			WallData.scrollToEnd(wall.findViewById(R.id.photo_full_VerticalPageListView));
			WallData.waitFor(() -> wall.findViewById(R.id.photo_wall_all_tgbtn).isEnabled(), 5000);
		}
		assertEquals(20, WallData.find(wall.getWindow().getDecorView(), PhotoWallFullshotItemView.class).size());
	}

	@Test
	public void fullShotOfTheBestWallShowsThePosterAndOpensProfileOrPhoto() throws Exception {
		String nick = WallData.unique("Wf");
		String poster = Servers.login(app, WallData.unique("wallfull"), nick);
		String caption = WallData.unique("bestlook");
		String photo = Servers.upload(app, poster, caption, "", "KR", "Seoul", "Seoul", Color.MAGENTA);
		// Eight other members each like the photo, so its card is expected to show a like count of
		// "8".
		for (int i = 0; i < 8; i++)
			Servers.like(app, Servers.login(app, WallData.unique("wallfan" + i), WallData.unique("Wl")), photo);

		AppHost host = new AppHost();
		PhotoWallActivity wall = openWall(host);
		click(wall, R.id.photo_wall_fullshot_n_photowall_btn);
		PhotoWallFullshotItemView card = null;
		// The card is picked out by its caption, since other tests' photos may share the best
		// wall; if none matches, card stays null and the next line fails.
		for (PhotoWallFullshotItemView v : WallData.find(wall.getWindow().getDecorView(), PhotoWallFullshotItemView.class))
			if (caption.equals(((TextView) v.findViewById(R.id.fillshot_reply_TextView)).getText().toString()))
				card = v;
		assertEquals(nick, ((TextView) card.findViewById(R.id.fillshot_nicname_TextView)).getText().toString());
		assertEquals("8", ((TextView) card.findViewById(R.id.fullshot_like_count_TextView)).getText().toString());

		card.findViewById(R.id.fillshot_thumnail_ImageView).performClick();
		// getNextStartedActivity hands out started intents in order, so this one has to be read
		// before the card's own click starts another.
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(poster, profile.getStringExtra("mem_no"));
		// A click on the card outside the author's thumbnail opens the photo rather than the
		// profile.
		card.performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(PhotoDetailViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(photo, detail.getStringExtra("photo_no"));
		assertEquals(PhotoWallActivity.TYPE_BEST, detail.getStringExtra("search_type"));
	}

	@Test
	public void loggedOutFollowingWallIsEmptyAndBackMustBePressedTwice() throws Exception {
		AppHost host = new AppHost();
		PhotoWallActivity wall = openWall(host);
		// No one has signed in in this test, so the following tab is expected to have nothing to
		// list.
		click(wall, R.id.photo_wall_following_tgbtn);
		assertTrue(WallData.find(wall.getWindow().getDecorView(), PhotoWallItemView.class).isEmpty());
		assertTrue(wall.findViewById(R.id.fashionista_of_the_week_ImageButton).isShown());

		// The first back press only shows the finish_msg toast; the wall finishes on the second.
		wall.onBackPressed();
		assertFalse(wall.isFinishing());
		assertEquals(app.getString(R.string.finish_msg), ShadowToast.getTextOfLatestToast());
		wall.onBackPressed();
		assertTrue(wall.isFinishing());
	}
}
