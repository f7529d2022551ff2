/*
 * Robolectric tests of UserProfileActivity opened for a given member. They cover the header title
 * and photo count, the follow toggle and its effect on the server, the login prompt when no one is
 * signed in, the friends button, and the blog button. profile replaces the host field with a new
 * AppHost on every call, so later host.follow calls act on the most recent profile. Follow state
 * is read back from getMemInfo's follow_yn through follows.
 */
package com.skt.pdf.styletag.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.SignInWebPage;
import com.skt.pdf.styletag.activity.LoginActivity;
import com.skt.pdf.styletag.activity.UserFollowActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

	private Context c;
	/**
	 * Replaced on every profile call, so any follow-up step must come after the profile it refers
	 * to.
	 */
	private AppHost host;

	/** Opens a member's profile as a hot tag or a member row does. */
	private Activity profile(String memNo) {
		host = new AppHost();
		return host.start(new Intent(c, UserProfileActivity.class).putExtra("mem_no", memNo));
	}

	private String follows(String memNo, String friend) {
		return (String) Servers.job(c, "getMemInfo", "mem_no", friend, "session_mem_no", memNo).get("follow_yn");
	}

	private void start() throws Exception {
		c = Servers.app();
	}

	@Test
	public void aMembersProfileFollowsAndUnfollows() throws Exception {
		start();
		String other = Servers.login(c, "upOther", "UpOlga");
		Servers.upload(c, other, "#upknit", "`UpCozy`UpSweater`UpUniqlo`0.5`0.5`10", "JP", "Tokyo", "Tokyo", 0x996633);
		Servers.upload(c, other, "#upknit again", "", "JP", "Tokyo", "Tokyo", 0x669933);
		String me = Servers.login(c, "upMe", "UpMax");
		Activity p = profile(other);
		assertEquals("UpOlga", ((TextView) p.findViewById(R.id.title_TextView)).getText().toString());
		// The count label inside the photo list section shows "(2)" for other's two uploads.
		assertEquals("(2)", ((TextView) p.findViewById(R.id.myStyle_UserInfoPhotoListView).findViewById(R.id.count_TextView)).getText().toString());
		ToggleButton follow = (ToggleButton) p.findViewById(R.id.follow_ToggleButton);
		assertFalse(follow.isChecked());
		// Each click flips the toggle and sends a follow or unfollow as the session member. That
		// member is me, the last one logged in, as follows(me, other) confirms.
		follow.performClick();
		AppHost.settle(300);
		assertTrue(follow.isChecked());
		assertEquals("Y", follows(me, other));
		follow.performClick();
		AppHost.settle(300);
		assertFalse(follow.isChecked());
		assertEquals("N", follows(me, other));

		p.findViewById(R.id.go_ImageButton).performClick();
		Intent friends = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertTrue(host.follow() instanceof UserFollowActivity);
		assertEquals(other, friends.getStringExtra("mem_no"));
	}

	@Test
	public void followAsksForLoginFirstThenGoesOn() throws Exception {
		start();
		String other = Servers.login(c, "upStar", "UpStar");
		String me = Servers.login(c, "upFan", "UpFan");
		((StyletagGlobalAppData) c).setLoginId(null);
		Activity p = profile(other);
		p.findViewById(R.id.follow_ToggleButton).performClick();
		AppHost.settle(300);
		// The negative button is the one that leads to LoginActivity, as the next assertion shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity login = host.follow();
		assertTrue(login instanceof LoginActivity);
		login.findViewById(R.id.login_Facebook_btn).performClick();
		SignInWebPage.approve(host.follow(), "upFan");
		// After the sign-in is approved, control returns to the same profile instance. The follow
		// that was asked for is then completed on the server and on the toggle.
		assertTrue(host.follow() == p);
		assertEquals("Y", follows(me, other));
		assertTrue(((ToggleButton) p.findViewById(R.id.follow_ToggleButton)).isChecked());
	}

	@Test
	public void aBlogLinkOpensTheBrowserAndNoBlogNoLink() throws Exception {
		start();
		String blogger = Servers.login(c, "upBlog", "UpBlogger");
		String quiet = Servers.login(c, "upQuiet", "UpQuiet");
		// The blog is stored through userInfoUpdate, and the blog button then starts ACTION_VIEW
		// with that address as its data.
		Servers.job(c, "userInfoUpdate", "mem_no", blogger, "blog", "http://localhost/upblogger");
		Activity p = profile(blogger);
		p.findViewById(R.id.blog_ImageButton).performClick();
		// Taken from the queue, unlike peek, so the next profile starts with nothing pending.
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost/upblogger", browser.getDataString());

		p = profile(quiet);
		// A member with no blog gets a disabled blog button.
		assertFalse(p.findViewById(R.id.blog_ImageButton).isEnabled());
	}
}
