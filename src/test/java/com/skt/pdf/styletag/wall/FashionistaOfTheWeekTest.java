/*
 * Tests for the weekly fashionista screen: two members get photos liked 5 and 6 times, then the
 * screen is opened from the photo wall and must show a date range covering today, list the 6-like
 * member above the 5-like one, and open that member's profile from its thumbnail. With no network
 * the screen lists no members and shows its empty notice.
 */
package com.skt.pdf.styletag.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.FashionistaOfTheWeekActivity;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.PhotoWallActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.view.FashionistaOfTheWeekItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FashionistaOfTheWeekTest {

	/**
	 * Replaced before each test by `Servers.app()`.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Servers.app();
	}

	/** Uploads a photo for the member and has that many new members like it. */
	private void photoLikedBy(String memNo, int likes) throws Exception {
		String photo = Servers.upload(app, memNo, "week", "", "KR", "Seoul", "Seoul", Color.CYAN);
		// Each like comes from a newly logged-in member with a unique account.
		for (int i = 0; i < likes; i++)
			Servers.like(app, Servers.login(app, WallData.unique("fan" + i), WallData.unique("F")), photo);
	}

	@Test
	public void theWallButtonListsTheWeeksMembersMostLikedFirst() throws Exception {
		// "second" logs in first but gets fewer likes, so a list in sign-up order would put it on
		// top; ranking by likes puts "first" on top.
		String secondNick = WallData.unique("Fs"), firstNick = WallData.unique("Ff");
		String second = Servers.login(app, WallData.unique("second"), secondNick);
		photoLikedBy(second, 5);
		String first = Servers.login(app, WallData.unique("first"), firstNick);
		photoLikedBy(first, 6);

		AppHost host = new AppHost();
		MainTabActivity main = (MainTabActivity) host.start(new Intent(app, MainTabActivity.class));
		PhotoWallActivity wall = (PhotoWallActivity) main.getLocalActivityManager().getCurrentActivity();
		// Waits until the week button exists and the toggle is enabled again before clicking the
		// button.
		wall.findViewById(R.id.photo_wall_all_tgbtn).performClick();
		assertTrue(WallData.waitFor(() -> wall.findViewById(R.id.fashionista_of_the_week_ImageButton) != null
				&& wall.findViewById(R.id.photo_wall_all_tgbtn).isEnabled(), 10000));
		wall.findViewById(R.id.fashionista_of_the_week_ImageButton).performClick();
		Activity week = host.follow();
		assertTrue(week instanceof FashionistaOfTheWeekActivity);

		// The term reads "MM/dd/yyyy - MM/dd/yyyy".
		String[] term = ((TextView) week.findViewById(R.id.term_TextView)).getText().toString().split(" - ");
		SimpleDateFormat shown = new SimpleDateFormat("MM/dd/yyyy");
		Date today = new Date();
		// The end date parses to midnight starting that day, so one day (86,400,000 ms) is added
		// to cover the whole end day; the start must not be after now.
		assertTrue(!shown.parse(term[0]).after(today) && shown.parse(term[1]).getTime() + 86400000L > today.getTime());
		List<String> nicks = new ArrayList<String>();
		List<FashionistaOfTheWeekItemView> rows = WallData.find(week.getWindow().getDecorView(), FashionistaOfTheWeekItemView.class);
		for (FashionistaOfTheWeekItemView row : rows)
			nicks.add(((TextView) row.findViewById(R.id.fillshot_nicname_TextView)).getText().toString());
		// Members from other runs can appear too, so only presence and relative order are checked.
		assertTrue(nicks.contains(secondNick) && nicks.indexOf(firstNick) < nicks.indexOf(secondNick) && nicks.indexOf(firstNick) >= 0);

		rows.get(nicks.indexOf(firstNick)).findViewById(R.id.fillshot_thumnail_ImageView).performClick();
		// The thumbnail's click is read as the next activity started on the application.
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(first, profile.getStringExtra("mem_no"));
	}

	@Test
	public void withoutAConnectionTheWeekShowsItsEmptyNotice() throws Exception {
		// No active network before the screen starts.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity week = new AppHost().start(new Intent(app, FashionistaOfTheWeekActivity.class));
		// No member rows; the notice is in the tag title view.
		assertTrue(WallData.find(week.getWindow().getDecorView(), FashionistaOfTheWeekItemView.class).isEmpty());
		assertEquals(app.getString(R.string.fashionista_of_the_week_no_list),
				((TextView) week.findViewById(R.id.tag_title_TextView)).getText().toString());
	}
}
