/*
 * Exercises the "my" tab's profile screen. The first test builds a member with followers, likes, a
 * reply and two uploads, then checks the header, the notification line, the count on each strip,
 * the photos of an opened saved feed, and the links to notifications and to the full photo list.
 * The second test shows an empty member's hints, and then the notification line naming a single
 * kind of notification. The third test checks that with no login the tab only raises the login
 * prompt. Each test opens the tab through Data.tab after the server state is set up.
 */
package com.skt.pdf.styletag.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.MyProfileActivity;
import com.skt.pdf.styletag.activity.NotificationActivity;
import com.skt.pdf.styletag.activity.ThumbNailImageListViewActivity;
import com.skt.pdf.styletag.common.SettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

	/**
	 * Looks up the strip first and then the id within it, because ids such as count_TextView
	 * repeat across strips.
	 */
	private static String text(View root, int strip, int id) {
		return ((TextView) root.findViewById(strip).findViewById(id)).getText().toString();
	}

	@Test
	public void myTabShowsHeaderNotificationsStripsAndSavedFeeds() throws Exception {
		Context c = Servers.app();
		String o1 = Servers.login(c, "mpO1", "MpOla");
		String o2 = Servers.login(c, "mpO2", "MpOtto");
		String me = Servers.login(c, "mpMe", "MpMia");
		String m1 = Servers.upload(c, me, "first day #mplinen", "`MpMinimal`MpShirt`MpCos`0.5`0.5`10", "FR", "Ile-de-France", "Paris", 0x8899aa);
		String m2 = Servers.upload(c, me, "rainy #mplinen", "", "GB", "England", "London", 0x445566);
		Servers.like(c, me, Servers.upload(c, o1, "#mpboho", "", "US", "California", "Los Angeles", 0xcc8844));
		Servers.upload(c, o2, "#mpsporty", "", "DE", "Berlin", "Berlin", 0x44cc88);
		Servers.follow(c, me, o1);
		Servers.follow(c, me, o2);
		Servers.follow(c, o1, me);
		Servers.like(c, o1, m1);
		Servers.job(c, "getPhotoInputReply", "photo_no", m2, "mem_no", o2, "reply_text", "nice");
		Servers.job(c, "userInfoUpdate", "mem_no", me, "user_text", "Paris and London");
		AppHost host = new AppHost();
		Activity my = Data.tab(host, c, "my");
		View root = my.getWindow().getDecorView();

		assertTrue(my instanceof MyProfileActivity);
		assertEquals("MpMia", text(root, R.id.userInfoView, R.id.nicname_TextView));
		assertEquals("Paris and London", text(root, R.id.userInfoView, R.id.intro_TextView));
		// Two people are followed by mpMe (o1 and o2), and one follows back (o1).
		assertEquals("2", text(root, R.id.userInfoView, R.id.follow_TextView));
		assertEquals("1", text(root, R.id.userInfoView, R.id.follower_TextView));
		// There are three notifications: o1's follow, o1's like of m1 and o2's reply on m2.
		assertEquals("3 new notifications", text(root, R.id.noti_LinearLayout, R.id.noti_TextView));
		// There are two own uploads, one liked photo and two people followed. The two saved feeds
		// are the #mplinen hashtag and m1's tags.
		assertEquals("(2)", text(root, R.id.myStyle_UserInfoPhotoListView, R.id.count_TextView));
		assertEquals("(1)", text(root, R.id.like_UserInfoPhotoListView, R.id.count_TextView));
		assertEquals("(2)", text(root, R.id.follow_UserInfoPhotoListView, R.id.count_TextView));
		assertEquals("(2)", text(root, R.id.feed_UserInfoFeedListView, R.id.count_TextView));

		// a saved feed opens its photos under the strip
		View feeds = root.findViewById(R.id.feed_UserInfoFeedListView);
		((View) Data.withText(feeds, "#mplinen")).performClick();
		AppHost.settle(500);
		// Both uploads carry #mplinen, so the feed's photo strip counts (2).
		assertEquals(View.VISIBLE, feeds.findViewById(R.id.feed_UserInfoPhotoListView).getVisibility());
		assertEquals("(2)", text(feeds, R.id.feed_UserInfoPhotoListView, R.id.count_TextView));

		root.findViewById(R.id.noti_TextView).performClick();
		assertTrue(host.follow() instanceof NotificationActivity);
		host.top().finish();
		host.follow();
		// The "more" button lists the member's own photos, sending mem_no and search type USER.
		root.findViewById(R.id.myStyle_UserInfoPhotoListView).findViewById(R.id.more_ImageButton).performClick();
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertTrue(host.follow() instanceof ThumbNailImageListViewActivity);
		assertEquals(me, more.getStringExtra("mem_no"));
		assertEquals("USER", more.getStringExtra("search_type"));
	}

	@Test
	public void aNewMemberSeesHintsAndOneKindOfNotificationIsNamed() throws Exception {
		Context c = Servers.app();
		String fan1 = Servers.login(c, "mpFan1", "MpFanA");
		String fan2 = Servers.login(c, "mpFan2", "MpFanB");
		String me = Servers.login(c, "mpNew", "MpNew");
		Activity my = Data.tab(new AppHost(), c, "my");
		View root = my.getWindow().getDecorView();
		// With nothing new, the icon is GONE and the line says "No new notifications".
		assertEquals(View.GONE, root.findViewById(R.id.noti_ImageView).getVisibility());
		assertEquals("No new notifications", text(root, R.id.noti_LinearLayout, R.id.noti_TextView));
		// "more" is INVISIBLE rather than GONE, and the empty-style hint stands in its place.
		assertEquals(View.INVISIBLE, root.findViewById(R.id.myStyle_UserInfoPhotoListView).findViewById(R.id.more_ImageButton).getVisibility());
		assertTrue(Data.withText(root.findViewById(R.id.myStyle_UserInfoPhotoListView), c.getString(R.string.my_profile_mystyle_empty_text)) != null);

		Servers.follow(c, fan1, me);
		Servers.follow(c, fan2, me);
		// The tab is opened again on a fresh host so the new follows are fetched. With only
		// follows pending, the line names them as "2 new followers" instead of "notifications".
		my = Data.tab(new AppHost(), c, "my");
		root = my.getWindow().getDecorView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.noti_ImageView).getVisibility());
		assertEquals("2 new followers", text(root, R.id.noti_LinearLayout, R.id.noti_TextView));
	}

	@Test
	public void theMyTabAsksForLoginFirst() throws Exception {
		Context c = Servers.app();
		// The login is cleared, so opening the "my" tab raises the login prompt and the tabs stay
		// on "wall".
		SettingInfo.setLogin(c, null);
		MainTabActivity main = (MainTabActivity) new AppHost().start(new Intent(c, MainTabActivity.class).putExtra("TAB", "my"));
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.getString(R.string.login_popupup_content), shadowOf(login).getMessage().toString());
		assertEquals("wall", main.getTabHost().getCurrentTabTag());
		// Even after the prompt's positive button is pressed, the current tab is still "wall".
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("wall", main.getTabHost().getCurrentTabTag());
	}
}
