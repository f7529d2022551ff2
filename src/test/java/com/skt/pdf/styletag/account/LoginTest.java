/*
 * Drives each login path end to end through the Account helper: tap a tab that needs a login,
 * approve a provider's sign-in page, choose a nickname, then check where the app lands and what
 * the stub server stored. Each test builds its own Account, which starts the stub servers, and
 * opens the tabs on the wall first, so every login here begins from the same tab. Account.unique
 * makes the names, so members left by earlier tests never clash with new ones.
 */
package com.skt.pdf.styletag.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.LoginActivity;
import com.skt.pdf.styletag.activity.LoginNicknameInputActivity;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.MyProfileActivity;
import com.skt.pdf.styletag.activity.SnapActivity;
import com.skt.pdf.styletag.common.SettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void facebookFirstLoginChoosesANicknameAndOpensMyTab() throws Exception {
		Account a = new Account();
		a.open("wall");
		// The view with id R.drawable.fashionsns_navi04_sel is the My tab's button; ask takes the
		// prompt's negative button, which leads to the login screen.
		Activity login = a.ask(R.drawable.fashionsns_navi04_sel);
		assertTrue(login instanceof LoginActivity);
		a.signIn(login, R.id.login_Facebook_btn, Account.unique("ann"));
		// A first sign-in with a new account goes on to the nickname screen rather than straight
		// back to the tabs.
		Activity nick = a.host.follow();
		assertTrue(nick instanceof LoginNicknameInputActivity);
		String name = Account.unique("Ann");
		a.nickname(nick, name);
		assertTrue(a.host.follow() instanceof MainTabActivity);
		assertEquals("my", a.tabs.getTabHost().getCurrentTabTag());
		// Waits for the My tab's profile to load before its nickname view is read.
		AppHost.settle(500);
		assertTrue(a.tab() instanceof MyProfileActivity);
		assertEquals(name, Account.text(a.tab(), R.id.nicname_TextView));
		// The login id in the app's global data and the one saved in settings must match.
		assertEquals(a.app.getLoginId(), SettingInfo.getLogin(a.context));
		assertEquals(name, a.info(a.app.getLoginId(), "nick_name"));
		// The server records the provider the member joined with as facebook_connect_yn = Y.
		assertEquals("Y", a.info(a.app.getLoginId(), "facebook_connect_yn"));
	}

	@Test
	public void aReturningYahooMemberSkipsTheNicknameAndTheSnapGoesOn() throws Exception {
		Account a = new Account();
		a.open("wall");
		String account = Account.unique("yu");
		a.signIn(a.ask(R.drawable.fashionsns_navi04_sel), R.id.login_Yahoo_btn, account);
		a.nickname(a.host.follow(), Account.unique("Yu"));
		a.host.follow();
		String mem = a.app.getLoginId();
		// Clearing the login id leaves the app logged out while the server still knows the
		// account, so the second sign-in below is a returning member.
		a.app.setLoginId(null);

		// The second login starts from another tab button; once it is approved, the app goes on to
		// the snap screen that tab asked for, with no nickname screen.
		a.signIn(a.ask(R.drawable.fashionsns_navi03_sel), R.id.login_Yahoo_btn, account);
		Activity reached = a.host.follow();
		assertTrue(reached instanceof SnapActivity);
		// The snap screen is told which tab was current before it; the first login left the tabs
		// on my.
		assertEquals("my", reached.getIntent().getStringExtra("beforeTab"));
		// host.chain holds the screens started so far; the nickname screen appears once, from the
		// first login only.
		assertEquals(1, a.host.chain.stream().filter("LoginNicknameInputActivity"::equals).count());
		assertEquals(mem, a.app.getLoginId());
	}

	@Test
	public void backingOutOfTheSignInLeavesTheUserLoggedOut() throws Exception {
		Account a = new Account();
		a.open("wall");
		Activity login = a.ask(R.drawable.fashionsns_navi04_sel);
		// Tapping this button opens its sign-in page; backing out without approving returns to the
		// login screen.
		login.findViewById(R.id.login_Twitter_btn).performClick();
		a.host.follow().onBackPressed();
		assertTrue(a.host.follow() instanceof LoginActivity);
		// Backing out of the login screen as well returns to the tabs on wall, the tab that was
		// current, not the My tab that was asked for.
		login.onBackPressed();
		assertTrue(a.host.follow() instanceof MainTabActivity);
		assertEquals("wall", a.tabs.getTabHost().getCurrentTabTag());
		assertFalse(a.app.isLogin());
	}

	@Test
	public void aSignInTheServerCannotConfirmIsRefused() throws Exception {
		Account a = new Account();
		a.open("wall");
		Activity login = a.ask(R.drawable.fashionsns_navi04_sel);
		// The page answers with an error, then with a token that no sign-in service gave out.
		for (String answer : new String[] { "?error=access_denied", "#access_token=forged" + Account.unique("t") }) {
			login.findViewById(R.id.login_Facebook_btn).performClick();
			Activity page = a.host.follow();
			WebView web = (WebView) page.findViewById(R.id.webview);
			((ShadowWebView) Shadow.extract(web)).getWebViewClient().onPageStarted(web, "http://www.app.example/callback/callbackAn.jsp" + answer, null);
			// A refused answer closes the page and returns to the login screen, so the next round
			// starts from the same screen.
			assertTrue(a.host.follow() instanceof LoginActivity);
		}
		// Checks the toast left by the last round, the forged token.
		assertEquals("The sign-in could not be confirmed.", ShadowToast.getTextOfLatestToast());
		assertFalse(a.app.isLogin());
		// Nothing was saved as the login in settings either.
		assertNull(SettingInfo.getLogin(a.context));
	}
}
