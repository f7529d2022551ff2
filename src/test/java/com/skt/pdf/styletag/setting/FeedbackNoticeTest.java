/*
 * Robolectric tests of two Settings rows. The feedback row starts a chooser wrapped around a
 * mailto SENDTO intent, and the notice row opens NoticeWebViewActivity. The feedback test checks
 * the mail body built from the package version, nickname, SDK level and device model. The notice
 * test writes files under stubs that the served notice is taken from, as the page change shows,
 * and reopens the board. It then fetches the URL the WebView loaded to check the page contents.
 * The finally block deletes those files so that later runs start with no notice.
 */
package com.skt.pdf.styletag.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.NoticeWebViewActivity;
import com.skt.pdf.styletag.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Jobs 37 and 38: feedback by e-mail (the mail app gets the version, nickname, API level and model) and the notice board page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackNoticeTest {

	@Test
	public void feedbackOpensTheMailApp() throws Exception {
		SettingTab tab = new SettingTab("s11feedback", "Feedback11");
		tab.setting.findViewById(R.id.sendFeedback_RelativeLayout).performClick();
		// Takes the chooser off the queue; the mail intent itself is carried in its EXTRA_INTENT.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("[Feedback]", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String version = tab.context.getPackageManager().getPackageInfo(tab.context.getPackageName(), 0).versionName;
		// Every body line ends in "\n", the last line included.
		assertEquals("appVersion: " + version + "\nname: Feedback11\nsystemName: Android OS\nsystemVersion: API Level " + Build.VERSION.SDK_INT
				+ "\nmodel: " + Build.MODEL + "\n", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Opens Notice from the Settings tab, goes back, and fetches the page its WebView loaded as a browser would. */
	private static String openNoticeBoard(SettingTab tab) throws Exception {
		tab.setting.findViewById(R.id.notice_RelativeLayout).performClick();
		// host.follow starts the activity that the notice row requested.
		Activity notice = tab.host.follow();
		assertTrue(notice instanceof NoticeWebViewActivity);
		String url = shadowOf((WebView) notice.findViewById(R.id.notice_WebView)).getLastLoadedUrl();
		assertEquals("https://www.notice-board.example/board.do", url);

		notice.findViewById(R.id.back_Button).performClick();
		tab.host.follow();
		// Back returns to the Settings activity inside the main tab's local activity manager and
		// finishes the notice screen.
		assertTrue(tab.main.getLocalActivityManager().getCurrentActivity() instanceof SettingActivity);
		assertTrue(notice.isFinishing());
		// The page is fetched directly because the WebView's content cannot be read here, only its
		// last URL.
		return Servers.get(url, false);
	}

	@Test
	public void noticeBoardPageShowsTheCurrentNotice() throws Exception {
		File notice = new File("stubs/notice.properties"), picture = new File("stubs/s11-notice.jpg");
		SettingTab tab = new SettingTab("s11notice", "Notice11");
		try {
			// Before any notice file exists, the page shows the default text.
			assertTrue(openNoticeBoard(tab).contains("There is no notice."));
			Files.write(picture.toPath(), Servers.jpeg(20, 30, 0x336699));
			Files.write(notice.toPath(), "board_no=s11-7\nimage=s11-notice.jpg\n".getBytes());
			String page = openNoticeBoard(tab), image = (String) tab.job("notice").get("image_url");
			// The image URL reported by the notice job must appear as the page's img src.
			assertTrue(page, page.contains("Notice s11-7") && page.contains("<img src=\"" + image + "\">"));
		} finally {
			notice.delete();
			picture.delete();
		}
	}
}
