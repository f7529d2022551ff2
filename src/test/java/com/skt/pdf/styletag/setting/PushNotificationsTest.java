/*
 * Drives SettingPushNotificationsActivity both from the setting tab and on its own. set opens the
 * screen from the tab, clicks toggles, presses back and hands the result to the tab through
 * SettingTab.back; the tab then sends the codes to the server. The first test reads the codes back
 * with info, then checks which likes, comments and follows become unread notifications. The second
 * test builds the screen from an intent carrying the three codes. It checks how the toggles pair
 * and what result intent onBackPressed leaves.
 */
package com.skt.pdf.styletag.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.SettingPushNotificationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Job 34: who may notify the member of comments and likes (everyone / people I follow / nobody)
 * and of new followers, set in SettingPushNotificationsActivity, sent with userInfoUpdate and
 * honoured by the server's notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

	/**
	 * Clicks are applied in the order given on the screen opened from the tab; back then settles
	 * and delivers the screen's result code and intent to the tab, which resumes the tabs.
	 */
	private static void set(SettingTab tab, int... toggles) {
		SettingPushNotificationsActivity screen = tab.open(R.id.pushNotification_RelativeLayout, SettingPushNotificationsActivity.class);
		for (int id : toggles)
			screen.findViewById(id).performClick();
		// The back button must finish the screen and set its result before tab.back reads
		// getResultCode and getResultIntent.
		screen.findViewById(R.id.back_Button).performClick();
		tab.back(screen);
	}

	private static String photo(SettingTab tab, String owner) throws Exception {
		// Uploads a photo owned by the given member, with caption look, empty text fields and a
		// colour as the last argument.
		return Servers.upload(tab.context, owner, "look", "", "", "", "", 0xff808080);
	}

	/** The member's unread notifications, as "type nickname". */
	@SuppressWarnings("unchecked")
	private static List<String> unread(SettingTab tab) {
		// Reads up to 100 unread (send_yn N) notifications as type and nickname, in the server's
		// order.
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> n : (List<Map<String, Object>>) tab.job("notiList", "mem_no", tab.mem, "send_yn", "N", "limit", "0,100").get("entries"))
			out.add(n.get("noti_type") + " " + n.get("nick_name"));
		// A second read with send_yn A, whose result is dropped; later calls list only newer
		// notifications, as the second block's expected list leaves out the first block's like.
		tab.job("notiList", "mem_no", tab.mem, "send_yn", "A", "limit", "0,100");
		return out;
	}

	@Test
	public void preferencesAreSentAndHonoured() throws Exception {
		SettingTab tab = new SettingTab("s11push", "Push11");
		// member logs others in at the server only and puts tab.mem back as the device's login.
		String followed = tab.member("s11pushfollowed", "Followed11");
		String other = tab.member("s11pushother", "Other11");
		// The member follows followed, so the F likes setting below accepts only followed's like.
		tab.job("addFriendFollow", "mem_no", tab.mem, "friend_mem_no", followed);
		// Called only to empty the unread list before the checks.
		unread(tab);

		// likes from people I follow, no comments, no new followers
		set(tab, R.id.likeFollow_ToggleButton, R.id.reply_ToggleButton, R.id.follow_ToggleButton);
		assertEquals("F", tab.info("noti_like_cd"));
		assertEquals("N", tab.info("noti_reply_cd"));
		assertEquals("N", tab.info("follow_yn"));
		String p1 = photo(tab, tab.mem);
		tab.job("setPhotoLikes", "photo_no", p1, "mem_no", followed, "action_type", "L");
		tab.job("setPhotoLikes", "photo_no", p1, "mem_no", other, "action_type", "L");
		tab.job("getPhotoInputReply", "photo_no", p1, "mem_no", followed, "reply_text", "nice");
		tab.job("addFriendFollow", "mem_no", other, "friend_mem_no", tab.mem);
		// Of the four actions only followed's like notifies; other's like is from someone not
		// followed, and comments and new followers are off.
		assertEquals(List.of("L Followed11"), unread(tab));

		// no likes, comments from everyone, new followers
		set(tab, R.id.like_ToggleButton, R.id.reply_ToggleButton, R.id.follow_ToggleButton);
		// Now likes are off, comments are A for everyone and new followers are Y.
		assertEquals("N", tab.info("noti_like_cd"));
		assertEquals("A", tab.info("noti_reply_cd"));
		assertEquals("Y", tab.info("follow_yn"));
		String p2 = photo(tab, tab.mem);
		tab.job("setPhotoLikes", "photo_no", p2, "mem_no", followed, "action_type", "L");
		tab.job("getPhotoInputReply", "photo_no", p2, "mem_no", other, "reply_text", "cool");
		String fan = tab.member("s11pushfan", "Fan11");
		tab.job("addFriendFollow", "mem_no", fan, "friend_mem_no", tab.mem);
		// The follower notice comes first in the server's order, then other's comment; followed's
		// like is dropped because likes are off.
		assertEquals(List.of("F Fan11", "R Other11"), unread(tab));
	}

	@Test
	public void everyoneAndFollowedActAsAPairAndOffHidesThem() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingPushNotificationsActivity.class)
				.putExtra("noti_reply_cd", "A").putExtra("noti_like_cd", "N").putExtra("follow_yn", "Y");
		// Built straight from an intent outside the tab, so only the screen's own result intent is
		// checked.
		SettingPushNotificationsActivity screen = Robolectric.buildActivity(SettingPushNotificationsActivity.class, intent).setup().get();
		ToggleButton everyone = (ToggleButton) screen.findViewById(R.id.replyAllUser_ToggleButton);
		ToggleButton followed = (ToggleButton) screen.findViewById(R.id.replyFollow_ToggleButton);
		// With noti_like_cd N the like switch is off and its everyone choice is INVISIBLE.
		assertFalse(((ToggleButton) screen.findViewById(R.id.like_ToggleButton)).isChecked());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.likeAllUser_ToggleButton).getVisibility());

		// tapping the chosen "everyone" picks "people I follow" instead of leaving neither
		everyone.performClick();
		assertFalse(everyone.isChecked());
		assertTrue(followed.isChecked());
		// off hides both; on again restores the choice
		screen.findViewById(R.id.reply_ToggleButton).performClick();
		assertEquals(View.GONE, followed.getVisibility());
		screen.findViewById(R.id.reply_ToggleButton).performClick();
		assertEquals(View.VISIBLE, followed.getVisibility());
		// likes on from off starts at "everyone"
		screen.findViewById(R.id.like_ToggleButton).performClick();

		// Back finishes with the edited codes: the everyone tap moved replies from A to F, the off
		// and on cycle kept F, and likes went from N to A when switched on.
		screen.onBackPressed();
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("F", result.getStringExtra("noti_reply_cd"));
		assertEquals("A", result.getStringExtra("noti_like_cd"));
		assertEquals("Y", result.getStringExtra("follow_yn"));
	}
}
