/*
 * Robolectric tests of SettingInviteFriendsListActivity. openList taps the invite row and follows
 * into the list, row searches the view tree depth-first for the item with a given nickname, and
 * follows checks the member's FOLLOWING list on the server to confirm what the follow box did. The
 * first test ties two accounts to the inviter through Servers.facebookToken, one of them a member
 * here, so the list holds one member row and one invite row. The second test signs in through
 * memberAuth with an account that has no friends and checks the no-data text.
 */
package com.skt.pdf.styletag.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.SettingInviteFriendsListActivity;
import com.skt.pdf.styletag.view.SettingInviteFriendsListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.SignInStandIn;

/**
 * Job 36: the member's SNS friends (the other accounts of the same provider at the sign-in
 * stand-in) from inviteFriend; members get a follow box, the others an invite button (sendInvite,
 * then the "sent" popup).
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

	private static Activity openList(SettingTab tab) {
		tab.setting.findViewById(R.id.invite_RelativeLayout).performClick();
		Activity list = tab.host.follow();
		assertTrue(list instanceof SettingInviteFriendsListActivity);
		return list;
	}

	/**
	 * Returns the first matching row in depth-first order, or null when no row has that nickname.
	 */
	private static SettingInviteFriendsListItemView row(View v, String nickname) {
		if (v instanceof SettingInviteFriendsListItemView
				&& nickname.equals(((TextView) v.findViewById(R.id.nickname_TextView)).getText().toString()))
			return (SettingInviteFriendsListItemView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				SettingInviteFriendsListItemView found = row(((ViewGroup) v).getChildAt(i), nickname);
				if (found != null)
					return found;
			}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static boolean follows(SettingTab tab, String memNo) {
		// Only the first 100 entries are checked, which covers a freshly made member's follows.
		for (Map<String, Object> m : (List<Map<String, Object>>) tab.job("searchFriend", "mem_no", tab.mem, "search_type", "FOLLOWING", "limit", "0,100").get("entries"))
			if (memNo.equals(m.get("mem_no")))
				return true;
		return false;
	}

	@Test
	public void membersAreFollowedOthersInvited() throws Exception {
		SettingTab tab = new SettingTab("s11inviter", "Inviter11");
		String friend = tab.member("s11invfriend", "InvFriend11");
		Servers.facebookToken("s11invguest", "s11inviter");
		// Only s11invfriend also exists as a member, made by tab.member, so it gets a follow box
		// while s11invguest gets the invite button.
		Servers.facebookToken("s11invfriend", "s11inviter");
		Activity list = openList(tab);
		View root = list.getWindow().getDecorView();
		assertEquals(View.GONE, list.findViewById(R.id.inviteFriendsNoData_TextView).getVisibility());

		SettingInviteFriendsListItemView member = row(root, "InvFriend11");
		CheckBox follow = (CheckBox) member.findViewById(R.id.follow_CheckBox);
		assertEquals(View.GONE, member.findViewById(R.id.invite_Button).getVisibility());
		assertFalse(follow.isChecked());
		// The server is read right after each click with no wait; the first click follows and the
		// second unfollows.
		follow.performClick();
		assertTrue(follows(tab, friend));
		follow.performClick();
		assertFalse(follows(tab, friend));

		// This account is not a member, and its row shows the account name with a capital first
		// letter.
		SettingInviteFriendsListItemView guest = row(root, "S11invguest");
		assertEquals(View.GONE, guest.findViewById(R.id.follow_CheckBox).getVisibility());
		guest.findViewById(R.id.invite_Button).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("The invitation was sent.", ((TextView) popup.findViewById(R.id.popup_Content_TextView)).getText().toString());
		// The recorded invite carries the inviter's nickname in its message.
		assertTrue(SignInStandIn.records().contains("s11inviter invite: to s11invguest: Inviter11 invites you to share styles."));
	}

	@Test
	public void noFriendsShowsTheNoDataText() throws Exception {
		// Sets up the app before the direct memberAuth call.
		Servers.app();
		// a Google sign-in (OAuth 1.0a at the stand-in) of an account with no friends there
		Bundle b = new Bundle();
		b.putString("device_id", "s11lonerdevice");
		b.putString("param1", Servers.oauthToken("www.google.com", "s11loner"));
		b.putString("param2", "");
		b.putString("access_type", "GO");
		b.putString("last_access_type", "AN");
		// memberAuth returns the new member's number, which must exist for the list to open for
		// that member.
		String memNo = (String) JobUtil.getJobData(RuntimeEnvironment.getApplication(), "memberAuth", b, "com.skt.pdf.styletag").get("mem_no");
		assertNotNull(memNo);

		Activity list = openList(new SettingTab(memNo));
		TextView noData = (TextView) list.findViewById(R.id.inviteFriendsNoData_TextView);
		assertEquals(View.VISIBLE, noData.getVisibility());
		// A height above zero shows the text was laid out, not only marked visible.
		assertTrue("laid out on screen", noData.getHeight() > 0);
		assertEquals("No friends to invite.", noData.getText().toString());
	}
}
