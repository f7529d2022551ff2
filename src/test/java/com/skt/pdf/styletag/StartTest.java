package com.skt.pdf.styletag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TabHost;

import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.PhotoWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void introGoesToTheWall() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppHost.mapDataDir(context);
		Servers.start(context);
		Servers.login(context, "starter", "Starter");
		AppHost host = new AppHost();
		Activity reached = host.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		assertEquals("IntroActivity", host.chain.get(0));
		assertTrue(reached instanceof MainTabActivity);
		TabHost tabs = ((MainTabActivity) reached).getTabHost();
		assertEquals("wall", tabs.getCurrentTabTag());
		assertTrue(((MainTabActivity) reached).getLocalActivityManager().getCurrentActivity() instanceof PhotoWallActivity);
	}
}
