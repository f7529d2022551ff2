/*
 * Checks the detail screen's share panel, which offers Facebook, Twitter, Tumblr and e-mail.
 * Twitter and Tumblr logins are stored for the sharing member through insertAuthInfo, and posts
 * are then read back from SignInStandIn.records. The second test shows which panel buttons stay
 * off when no such logins exist and mail sharing is switched off in SettingInfo.
 */
package com.skt.pdf.styletag.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.common.SettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.SignInStandIn;

/** Job 16: share to Facebook, Twitter and Tumblr (posted through the sign-in stand-in) and by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void sharesToConnectedServicesAndByMail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String photo = Servers.upload(app, Detail.member(app, "d7shareposter"), "share #d7this", "", "", "", "", 0x6688aa);
		String me = Detail.member(app, "d7sharer");
		// Each insertAuthInfo call stores a token for one service under access_type TW or TM; the
		// account named in the token is the one its post is later recorded under.
		Servers.job(app, "insertAuthInfo", "mem_no", me, "param1", Servers.oauthToken("api.twitter.com", "d7sharertw"), "param2", "s", "access_type", "TW");
		Servers.job(app, "insertAuthInfo", "mem_no", me, "param1", Servers.oauthToken("www.tumblr.com", "d7sharertm"), "param2", "s", "access_type", "TM");
		AppHost host = new AppHost();
		host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity d = Detail.open(host, photo, "R");
		d.findViewById(R.id.photoShare_ToggleButton).performClick();
		// The share toggle opens the connect panel holding the service buttons.
		assertTrue(d.findViewById(R.id.connect_RelativeLayout).isShown());

		for (int id : new int[] { R.id.connect_facebook_Button, R.id.connect_twitter_Button, R.id.connect_tumblr_Button }) {
			assertTrue(d.findViewById(id).isEnabled());
			d.findViewById(id).performClick();
			Dialog ok = null;
			// Dialogs dismissed in earlier passes are still listed but no longer showing, so this
			// finds the one this click opened.
			for (Dialog shown : ShadowDialog.getShownDialogs())
				if (shown.isShowing() && shown.findViewById(R.id.popup_Content_TextView) != null)
					ok = shown;
			assertEquals("Shared.", ((TextView) ok.findViewById(R.id.popup_Content_TextView)).getText().toString());
			ok.dismiss();
		}
		List<String> records = SignInStandIn.records();
		// The Facebook post is recorded under the member's nickname, the other two under the
		// accounts named in their tokens, each as the caption followed by a localhost link.
		for (String account : new String[] { "d7sharer", "d7sharertw", "d7sharertm" })
			assertTrue(records.stream().anyMatch(r -> r.startsWith(account + " post: share #d7this http://localhost:")));

		d.findViewById(R.id.connect_mail_Button).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// The mail button starts a chooser; the mail intent itself rides inside it as
		// EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mail goes to no address; only its text carries the caption.
		assertEquals("mailto:", mail.getDataString());
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("share #d7this"));
	}

	@Test
	public void unconnectedServicesAndMailSwitchedOffStayDisabled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String photo = Servers.upload(app, Detail.member(app, "d7noshareposter"), "quiet", "", "", "", "", 0x6688aa);
		Detail.member(app, "d7noshare");
		SettingInfo.setConnectEmail(app, false);
		AppHost host = new AppHost();
		host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity d = Detail.open(host, photo, "R");
		d.findViewById(R.id.photoShare_ToggleButton).performClick();
		// Facebook stays enabled with no login stored, while Twitter and Tumblr need their
		// insertAuthInfo rows and mail follows the setting switched off above.
		assertTrue(d.findViewById(R.id.connect_facebook_Button).isEnabled());
		assertFalse(d.findViewById(R.id.connect_twitter_Button).isEnabled());
		assertFalse(d.findViewById(R.id.connect_tumblr_Button).isEnabled());
		assertFalse(d.findViewById(R.id.connect_mail_Button).isEnabled());
	}
}
