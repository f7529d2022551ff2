/*
 * Runs the app's launcher start and checks what IntroActivity does on its way to the main tabs.
 * The first start copies the two databases, starts StyleTagService, restores the saved login and
 * lands on the wall tab. A later start keeps the copies and, with auto-login off, restores no
 * login. When the notice request fails, the start still reaches the tabs and shows a network error
 * toast.
 */
package com.skt.pdf.styletag.noti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalnodex.android.lib.common.CommonInstance;
import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.SettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Job 1: the start as IntroActivity does it. */
@RunWith(RobolectricTestRunner.class)
public class IntroStartTest {

	/**
	 * Starts the app from its launcher intent through the host, which records the chain of
	 * activities started; the last one is returned.
	 */
	private Activity launch(Application app, AppHost host) {
		return host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@Test
	public void firstStartCopiesDatabasesStartsServiceRestoresLoginAndOpensWall() throws Exception {
		Application app = Servers.app();
		File databases = new File("/data/data/" + app.getPackageName() + "/databases");
		// The test needs the databases directory to exist and be empty, so the copies made below
		// come from this start.
		assertEquals(0, databases.list().length);
		// Servers.login returns the member number; the login id is cleared right after, so a
		// matching id later can only come from the start restoring it.
		String memNo = Servers.login(app, "n10start", "N10Start");
		((StyletagGlobalAppData) app).setLoginId(null);

		AppHost host = new AppHost();
		Activity reached = launch(app, host);
		assertEquals(Arrays.asList("IntroActivity", "MainTabActivity"), host.chain);
		assertEquals("wall", ((MainTabActivity) reached).getTabHost().getCurrentTabTag());
		assertTrue(new File(databases, "styletag").length() > 0);
		assertTrue(new File(databases, "cityinfo.db").length() > 0);
		Intent service = shadowOf(app).getNextStartedService();
		// The started intent is resolved through the package manager to check which service class
		// it reaches.
		assertEquals("com.skt.pdf.styletag.service.StyleTagService", app.getPackageManager().resolveService(service, 0).serviceInfo.name);
		assertEquals(memNo, ((StyletagGlobalAppData) app).getLoginId());
		assertTrue(((StyletagGlobalAppData) app).getConnectFaceBook());

		// a later start keeps the databases; without auto-login the saved login is not restored
		long copied = new File(databases, "styletag").lastModified();
		// The one-second pause lets a rewrite of the file show up as a later modification time.
		Thread.sleep(1000);
		SettingInfo.setAutoLogin(app, false);
		host = new AppHost();
		assertTrue(launch(app, host) instanceof MainTabActivity);
		assertEquals(copied, new File(databases, "styletag").lastModified());
		assertNull(((StyletagGlobalAppData) app).getLoginId());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedNoticeToastsAndGoesToWall() throws Exception {
		Application app = Servers.app();
		Object url = CommonInstance.getJobInfo().get("server_url");
		// Port 1 on localhost makes every job request fail to connect.
		CommonInstance.getJobInfo().put("server_url", "http://localhost:1");
		try {
			AppHost host = new AppHost();
			Activity reached = launch(app, host);
			assertEquals(Arrays.asList("IntroActivity", "MainTabActivity"), host.chain);
			assertFalse(reached.isFinishing());
			assertEquals(app.getString(R.string.net_error_communication), ShadowToast.getTextOfLatestToast());
		} finally {
			// The original URL goes back even if an assertion fails, so later tests reach the
			// server again.
			CommonInstance.getJobInfo().put("server_url", url);
		}
	}
}
