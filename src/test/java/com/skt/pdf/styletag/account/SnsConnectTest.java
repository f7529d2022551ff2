/*
 * Checks connecting sign-in services from the Settings tab: first a login started there, then each
 * toggle opening a provider's page. The Settings activity receives each approval as a child result
 * through ChildResults. A connection must show on its toggle, at the server and in the app's
 * global flags. A cancelled connection turns its toggle back off and leaves N at the server.
 */
package com.skt.pdf.styletag.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.widget.ToggleButton;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChildResults.class)
public class SnsConnectTest {

	/** The device's id, as the phone reports it when the app starts. */
	private static void device(Account a) {
		shadowOf(a.context.getSystemService(TelephonyManager.class)).setDeviceId(Account.unique("device"));
		// onCreate is run again by hand because the application already exists before the id is
		// set.
		a.app.onCreate();
	}

	private static boolean on(Activity setting, int toggle) {
		return ((ToggleButton) setting.findViewById(toggle)).isChecked();
	}

	@Test
	public void googleLoginFromSettingsThenConnectFacebookTwitterAndTumblr() throws Exception {
		Account a = new Account();
		device(a);
		a.open("setting");
		// The login starts from the Settings tab's button, so after the nickname the tabs come
		// back on setting.
		a.signIn(a.ask(R.drawable.fashionsns_navi05_sel), R.id.login_Google_btn, Account.unique("gil"));
		a.nickname(a.host.follow(), Account.unique("Gil"));
		a.host.follow();
		AppHost.settle(300);
		assertEquals("setting", a.tabs.getTabHost().getCurrentTabTag());
		Activity setting = a.tab();
		assertTrue(setting instanceof SettingActivity);
		String mem = a.app.getLoginId();
		// toggles and keys are parallel: index i is the same service in both.
		int[] toggles = { R.id.facebook_ToggleButton, R.id.twitter_ToggleButton, R.id.tumblr_ToggleButton };
		String[] keys = { "facebook_connect_yn", "twitter_connect_yn", "tumblr_connect_yn" };
		for (int i = 0; i < toggles.length; i++) {
			assertFalse(on(setting, toggles[i]));
			// signIn returns the approved page, and deliver hands its result to the Settings
			// activity before the tabs resume.
			ChildResults.deliver(a.tabs, a.signIn(setting, toggles[i], Account.unique("gil")));
			a.host.follow();
			AppHost.settle(300);
			assertTrue(keys[i], on(setting, toggles[i]));
			assertEquals(keys[i], "Y", a.info(mem, keys[i]));
		}
		assertTrue(a.app.getConnectFaceBook() && a.app.getConnectTwitter() && a.app.getConnectTumblr());
	}

	@Test
	public void aCancelledConnectionTurnsTheToggleBackOff() throws Exception {
		Account a = new Account();
		String mem = Servers.login(a.context, Account.unique("cy"), Account.unique("Cy"));
		a.open("setting");
		AppHost.settle(300);
		Activity setting = a.tab();
		// Facebook is expected on from the start, while Tumblr stays off until it is tapped.
		assertTrue(on(setting, R.id.facebook_ToggleButton));
		setting.findViewById(R.id.tumblr_ToggleButton).performClick();
		// The toggle turns on at the tap, before the page has answered.
		assertTrue(on(setting, R.id.tumblr_ToggleButton));
		Activity page = a.host.follow();
		page.onBackPressed();
		// Backing out finishes the page with a result that still has to go to Settings, which then
		// turns the toggle off and stores N.
		ChildResults.deliver(a.tabs, page);
		a.host.follow();
		assertFalse(on(setting, R.id.tumblr_ToggleButton));
		assertEquals("N", a.info(mem, "tumblr_connect_yn"));
	}
}
