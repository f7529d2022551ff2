/*
 * Logs a member in directly through Servers.login, opens the Settings tab and checks the logout
 * confirmation: cancel keeps the member logged in, while OK clears the login from the app and from
 * settings and brings the tabs back on the wall. It ends by tapping the My tab, which must then
 * ask for a login instead of switching tabs.
 */
package com.skt.pdf.styletag.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.common.SettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void logoutAsksThenSignsOut() throws Exception {
		Account a = new Account();
		String mem = Servers.login(a.context, Account.unique("lou"), Account.unique("Lou"));
		a.open("setting");
		// Gives the Settings tab's activity time to build its views before the logout button is
		// looked up.
		AppHost.settle(300);

		a.tab().findViewById(R.id.logout_Button).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Sign out?", ((TextView) popup.findViewById(R.id.popup_Content_TextView)).getText().toString());
		popup.findViewById(R.id.popup_cancel_Button).performClick();
		// Cancel leaves the login id as it was.
		assertEquals(mem, a.app.getLoginId());

		a.tab().findViewById(R.id.logout_Button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok_Button).performClick();
		// The tabs come forward again (CLEAR_TOP), on the wall.
		a.tabs = (MainTabActivity) a.host.follow();
		assertEquals("wall", a.tabs.getTabHost().getCurrentTabTag());
		assertFalse(a.app.isLogin());
		assertNull(SettingInfo.getLogin(a.context));

		// Logged out, the My tab asks for a login again.
		a.tabs.findViewById(R.drawable.fashionsns_navi04_sel).performClick();
		// The prompt is showing and the current tab is still wall: the tab does not switch while
		// no one is logged in.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("wall", a.tabs.getTabHost().getCurrentTabTag());
	}
}
