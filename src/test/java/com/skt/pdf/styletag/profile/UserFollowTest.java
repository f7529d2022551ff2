/*
 * Robolectric tests of UserFollowActivity, which lists a member's following or followers with a
 * follow toggle on each row. Members and follow links are created through Servers, the screen is
 * opened by friends with a mem_no extra, and rows are found by walking the view tree under the
 * friend list. After each toggle, follows reads follow_yn from the server's getMemInfo, so the
 * tests check the server state as well as the toggles and count labels. Each test calls start
 * first, because c is null until then and every helper using it needs it.
 */
package com.skt.pdf.styletag.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.UserFollowActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.view.PhotoWallSearchNicnameItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserFollowTest {

	private Context c;

	/**
	 * Rows come in depth-first child order, which the assertions treat as top-to-bottom display
	 * order.
	 */
	private static List<PhotoWallSearchNicnameItemView> rows(Activity a) {
		List<PhotoWallSearchNicnameItemView> list = new ArrayList<PhotoWallSearchNicnameItemView>();
		collect(a.findViewById(R.id.friend_VerticalListView), list);
		return list;
	}

	private static void collect(View v, List<PhotoWallSearchNicnameItemView> list) {
		if (v instanceof PhotoWallSearchNicnameItemView)
			list.add((PhotoWallSearchNicnameItemView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), list);
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.fillshot_nicname_TextView)).getText().toString();
	}

	private static ToggleButton toggle(View row) {
		return (ToggleButton) row.findViewById(R.id.fallow_ToggleButton);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Asks getMemInfo about friend with memNo as the session member; the tests read the returned
	 * follow_yn, "Y" or "N", as whether memNo follows friend.
	 */
	private String follows(String memNo, String friend) {
		return (String) Servers.job(c, "getMemInfo", "mem_no", friend, "session_mem_no", memNo).get("follow_yn");
	}

	/** Opens a member's friends as the profile header's button does. */
	private Activity friends(AppHost host, String memNo) throws Exception {
		Activity a = host.start(new Intent(c, UserFollowActivity.class).putExtra("mem_no", memNo));
		AppHost.settle(500);
		return a;
	}

	private void start() throws Exception {
		c = Servers.app();
	}

	@Test
	public void followingAndFollowersWithFollowToggles() throws Exception {
		start();
		String o1 = Servers.login(c, "ufO1", "UfOla");
		String o2 = Servers.login(c, "ufO2", "UfOtto");
		String me = Servers.login(c, "ufMe", "UfMia");
		// me follows o1 and o2, and only o1 follows me, so the following count is (2) and the
		// follower count is (1).
		Servers.follow(c, me, o1);
		Servers.follow(c, me, o2);
		Servers.follow(c, o1, me);
		AppHost host = new AppHost();
		Activity f = friends(host, me);
		assertEquals("UfMia" + c.getString(R.string.user_follow_title), text(f, R.id.title_TextView));
		assertEquals("(2)", text(f, R.id.follow_count_TextView));
		assertEquals("(1)", text(f, R.id.follower_count_TextView));
		List<PhotoWallSearchNicnameItemView> rows = rows(f);
		assertEquals(2, rows.size());
		// The most recently followed member comes first: o2 was followed after o1, so UfOtto comes
		// before UfOla.
		assertEquals("UfOtto", name(rows.get(0)));
		assertEquals("UfOla", name(rows.get(1)));
		// A toggle shows whether the viewer follows that row's member, and me follows o1.
		assertTrue(toggle(rows.get(1)).isChecked());

		// Switches the list to followers, which holds only o1.
		f.findViewById(R.id.follower_LinearLayout).performClick();
		AppHost.settle(500);
		rows = rows(f);
		assertEquals(1, rows.size());
		assertEquals("UfOla", name(rows.get(0)));
		// Unfollowing from the followers list still lowers the following count from (2) to (1) on
		// the same screen, and the second click restores it to (2).
		toggle(rows.get(0)).performClick();
		AppHost.settle(800);
		assertEquals("N", follows(me, o1));
		assertEquals("(1)", text(f, R.id.follow_count_TextView));
		assertFalse(toggle(rows(f).get(0)).isChecked());
		toggle(rows(f).get(0)).performClick();
		AppHost.settle(800);
		assertEquals("Y", follows(me, o1));
		assertEquals("(2)", text(f, R.id.follow_count_TextView));

		// Tapping a row's thumbnail opens that member's profile, whose title is the member's
		// nickname.
		rows(f).get(0).findViewById(R.id.fillshot_thumnail_ImageView).performClick();
		assertTrue(host.follow() instanceof UserProfileActivity);
		assertEquals("UfOla", text(host.top(), R.id.title_TextView));
	}

	/** The toggles of another member's list are the viewer's own follows, yourself included. */
	@Test
	public void anotherMembersListShowsAndTogglesTheViewersFollows() throws Exception {
		start();
		String owner = Servers.login(c, "ufOwner", "UfOwner");
		String two = Servers.login(c, "ufTwo", "UfTwo");
		String three = Servers.login(c, "ufThree", "UfThree");
		String me = Servers.login(c, "ufViewer", "UfViewer");
		// The owner follows me, three and two in that order, and the rows come back newest first:
		// UfTwo, UfThree, UfViewer. Only two is followed by the viewer, so only UfTwo's toggle is
		// checked.
		Servers.follow(c, owner, me);
		Servers.follow(c, owner, three);
		Servers.follow(c, owner, two);
		Servers.follow(c, me, two);
		Activity f = friends(new AppHost(), owner);
		List<String> shown = new ArrayList<String>();
		for (PhotoWallSearchNicnameItemView row : rows(f))
			shown.add(name(row) + " " + toggle(row).isChecked());
		assertEquals(List.of("UfTwo true", "UfThree false", "UfViewer false"), shown);

		// Clicks UfThree first and then UfViewer, with a wait after each so its follow request
		// finishes before the rows are searched again.
		for (String nick : new String[] { "UfThree", "UfViewer" }) {
			for (PhotoWallSearchNicnameItemView row : rows(f))
				if (nick.equals(name(row)))
					toggle(row).performClick();
			AppHost.settle(800);
		}
		assertEquals("Y", follows(me, three));
		// The viewer's own row toggles a follow of themselves, and the server then reports "Y" for
		// me following me.
		assertEquals("Y", follows(me, me));
		// The owner's follow of three does not change, because the toggles act only on the
		// viewer's follows.
		assertEquals("Y", follows(owner, three));
		for (PhotoWallSearchNicnameItemView row : rows(f))
			assertTrue(name(row), toggle(row).isChecked());
	}
}
