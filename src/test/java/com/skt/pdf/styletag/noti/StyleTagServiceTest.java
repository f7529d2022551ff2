/*
 * Checks the notification service: which icon each notification type gets and where a tap on it
 * leads. It checks that nothing is shown without a saved login, and that a boot broadcast stops
 * and restarts the service. start must run first in each test to set the app and notification
 * manager fields. service then launches the app and builds the service from the intent the start
 * asked for. tick runs one timer pass by calling the service's notification method directly and
 * returns the newest notification shown. tap reads the intent behind a notification's content
 * intent.
 */
package com.skt.pdf.styletag.noti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.common.SettingInfo;
import com.skt.pdf.styletag.service.StyleTagService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Job 29: the notification service, started by the start and by the receiver. */
@RunWith(RobolectricTestRunner.class)
public class StyleTagServiceTest {

	/**
	 * Both fields are null until start runs.
	 */
	private Application app;
	private NotificationManager manager;

	private void start() throws Exception {
		app = Servers.app();
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Starts the app as the launcher does and creates the service the start asked for. */
	private StyleTagService service() {
		new AppHost().start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(StyleTagService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		// Robolectric builds and creates the service from the very intent the start sent, so it
		// sees that intent's extras.
		return Robolectric.buildService(StyleTagService.class, started).create().get();
	}

	/** One tick of the service's timer; returns the notification shown, or null. */
	private Notification tick(StyleTagService service) {
		service.notification();
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		// Returns the last notification the manager holds; several calls may leave only one, as
		// later ones replace earlier.
		return shown.isEmpty() ? null : shown.get(shown.size() - 1);
	}

	private Intent tap(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void eachTypeShowsItsIconAndTapOpensPhotoOrProfileThroughIntro() throws Exception {
		start();
		String fan = Servers.login(app, "n10fan", "N10Fan");
		String me = Servers.login(app, "n10me", "N10Me");
		String photo = Servers.upload(app, me, "look", "", "", "", "", 0xffffff);
		StyleTagService service = service();
		// A fresh service with no events behind it shows nothing.
		assertEquals(null, tick(service));

		Servers.like(app, fan, photo);
		Notification n = tick(service);
		assertEquals(R.drawable.fashionsns_noti_ic03, n.icon);
		assertEquals("N10Fan likes your photo.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Events.comment(app, me, photo, "my new look");
		Events.comment(app, fan, photo, "lovely");
		assertEquals(R.drawable.fashionsns_noti_ic01, tick(service).icon);
		// The first entry of the reply list is taken as the member's own comment; passing its
		// reply_no below turns the fan's text into a reply to it.
		String mine = (String) ((Map<?, ?>) ((List<?>) Servers.job(app, "getReplyList", "photo_no", photo, "limit", "0,10").get("entries")).get(0)).get("reply_no");
		Servers.job(app, "getPhotoInputReply", "mem_no", fan, "photo_no", photo, "reply_text", "agreed", "reply_no", mine);
		Notification reply = tick(service);
		assertEquals(R.drawable.fashionsns_noti_ic04, reply.icon);
		// Like, comment and reply each produced a notification, yet only one is held: each new one
		// replaced the last.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());

		AppHost host = new AppHost();
		Activity opened = host.start(tap(reply));
		// With no tabs running, the tap goes through IntroActivity before the photo opens, and
		// opening it clears the notification.
		assertEquals(Arrays.asList("IntroActivity", "PhotoDetailViewActivity"), host.chain);
		assertEquals(photo, opened.getIntent().getStringExtra("photo_no"));
		assertEquals(0, shadowOf(manager).getAllNotifications().size());

		Servers.follow(app, fan, me);
		Notification follow = tick(service);
		assertEquals(R.drawable.fashionsns_noti_ic02, follow.icon);
		host = new AppHost();
		opened = host.start(tap(follow));
		assertTrue(opened instanceof UserProfileActivity);
		assertEquals(fan, opened.getIntent().getStringExtra("mem_no"));
	}

	@Test
	public void withTheTabsInFrontTapGoesStraightToTheScreen() throws Exception {
		start();
		String fan = Servers.login(app, "n10front", "N10Front");
		String me = Servers.login(app, "n10host", "N10Host");
		String photo = Servers.upload(app, me, "look", "", "", "", "", 0xffffff);
		StyleTagService service = service();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, MainTabActivity.class);
		// A running task whose base activity is MainTabActivity makes the tap intents skip
		// IntroActivity and target the screen directly.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));

		Servers.follow(app, fan, me);
		Intent intent = tap(tick(service));
		assertEquals(UserProfileActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(fan, intent.getStringExtra("mem_no"));
		Servers.like(app, fan, photo);
		intent = tap(tick(service));
		assertEquals(PhotoDetailViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(photo, intent.getStringExtra("photo_no"));
		// The photo intent carries a NOTI extra.
		assertTrue(intent.hasExtra("NOTI"));
	}

	@Test
	public void aTypeWithoutAnIconShowsNothing() throws Exception {
		start();
		String fan = Servers.login(app, "n10odd", "N10Odd");
		String me = Servers.login(app, "n10plain", "N10Plain");
		StyleTagService service = service();
		Servers.follow(app, fan, me);
		// Type "X" has no icon, so the service shows nothing for it.
		Events.retype(me, "X");
		assertEquals(null, tick(service));
	}

	@Test
	public void nothingShownWithoutSavedLoginAndReceiverRestartsService() throws Exception {
		start();
		String fan = Servers.login(app, "n10other", "N10Other");
		String me = Servers.login(app, "n10away", "N10Away");
		StyleTagService service = service();
		Servers.follow(app, fan, me);
		// With the saved login cleared the service shows nothing and leaves the follow unread.
		SettingInfo.setLogin(app, null);
		assertEquals(null, tick(service));
		assertEquals(1, Events.unread(app, me));

		shadowOf(app).clearStartedServices();
		// Drains the stopped-service record so the check after the broadcast sees only stops
		// caused by it.
		while (shadowOf(app).getNextStoppedService() != null)
			;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.settle(200);
		// The boot broadcast stops the running service and starts StyleTagService again.
		assertNotNull(shadowOf(app).getNextStoppedService());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(StyleTagService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
	}
}
