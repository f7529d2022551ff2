/*
 * Checks the start-up notice screen that appears between IntroActivity and the main tabs. The
 * notice is written to a properties file before each start: a board number and an image file name.
 * The test closes the notice once, then ticks "don't show again", and checks that the next start
 * skips the notice. A new board number makes the notice show again.
 */
package com.skt.pdf.styletag.noti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.NoticeIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Job 2: the start-up notice. The server reads its notice from stubs/notice.properties, so each
 * test writes it (and the picture it names) for the time it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeIntroTest {

	/**
	 * Both paths are relative to the working directory the tests run in; they are deleted when the
	 * test ends.
	 */
	private final File notice = new File("stubs/notice.properties");
	private final File picture = new File("stubs/n10-notice.png");

	private Activity launch(Application app, AppHost host) {
		return host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private void notice(String board, String image) throws Exception {
		// Overwrites the whole file each call, so the latest board number and image are the only
		// ones read.
		Files.write(notice.toPath(), ("# stands in for the server's notice board (written by NoticeIntroTest)\nboard_no=" + board + "\nimage=" + image + "\n").getBytes());
	}

	@Test
	public void noticeShowsUntilDontShowAgain() throws Exception {
		Application app = Servers.app();
		try {
			// A 200 by 300 picture lets the test tell from the bitmap height that the named image
			// was loaded.
			ImageIO.write(new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
			notice("n10-1", picture.getName());
			AppHost host = new AppHost();
			Activity shown = launch(app, host);
			assertTrue(shown instanceof NoticeIntroActivity);
			ImageView image = shown.findViewById(R.id.notice_ImageView);
			assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
			// Closing without the checkbox leaves the notice due on the next start.
			shown.findViewById(R.id.close_Button).performClick();
			assertTrue(host.follow() instanceof MainTabActivity);

			host = new AppHost();
			shown = launch(app, host);
			assertTrue(shown instanceof NoticeIntroActivity);
			((CheckBox) shown.findViewById(R.id.doNotSee_CheckBox)).setChecked(true);
			// Checking the box alone moves on to the main tabs.
			assertTrue(host.follow() instanceof MainTabActivity);

			host = new AppHost();
			launch(app, host);
			// The chain has no NoticeIntroActivity: the notice already marked as not to show again
			// is skipped.
			assertEquals(Arrays.asList("IntroActivity", "MainTabActivity"), host.chain);

			// a new notice shows again
			notice("n10-2", "none");
			host = new AppHost();
			assertTrue(launch(app, host) instanceof NoticeIntroActivity);
		} finally {
			notice.delete();
			picture.delete();
		}
	}
}
