/*
 * Checks the settings tab's profile picture under Robolectric with native graphics. A tap on the
 * picture row opens a dialog: its positive button starts the camera and its neutral button starts
 * the album. The result, handed back through SettingTab.result, must reach the server as a 200x200
 * picture. Each test builds its own SettingTab for a fresh account and reads mem_img_url back
 * through SettingTab.info. MediaStoreStandIn.install must run before the camera is chosen, since
 * it mounts the card and registers the provider whose fileOf maps the camera's EXTRA_OUTPUT Uri
 * back to a file.
 */
package com.skt.pdf.styletag.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.upload.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Job 31: the profile picture from the camera or the album, scaled to 200x200 and sent with userInfoPictureUpdate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePictureTest {

	/** Taps the picture row and the dialog's button; returns what the tab started. */
	private Intent choose(SettingTab tab, int button) {
		// The click shows an AlertDialog, and getLatestAlertDialog must be read right after it,
		// before any later dialog becomes the latest.
		tab.setting.findViewById(R.id.profilePicture_RelativeLayout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// started settles the looper, takes the intent the setting activity started for a result
		// and pauses the tabs; it returns null when nothing was started, as in the no-card test.
		return tab.started();
	}

	/**
	 * Writes a solid-colour JPEG at quality 90 and creates the parent folders first; JPEG is
	 * lossy, so colour checks on decoded pixels need the tolerance in assertColor.
	 */
	private static void jpeg(File file, int width, int height, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * Decodes the picture the server serves at a URL; decodeStream gives null for bytes that are
	 * not an image, and the size checks then throw.
	 */
	private static Bitmap served(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * Compares only red, green and blue, each within 8, to absorb JPEG rounding, and ignores
	 * alpha; a stored red of 250 still matches Color.RED's 255.
	 */
	private static void assertColor(int expected, int actual) {
		assertEquals(Color.red(expected), Color.red(actual), 8);
		assertEquals(Color.green(expected), Color.green(actual), 8);
		assertEquals(Color.blue(expected), Color.blue(actual), 8);
	}

	@Test
	public void cameraPictureIsScaledSentAndShown() throws Exception {
		// Mounts the card; without it the camera button starts nothing, as
		// noCameraWithoutAMountedCard shows.
		MediaStoreStandIn.install();
		SettingTab tab = new SettingTab("s11camera", "Camera11");
		Intent camera = choose(tab, AlertDialog.BUTTON_POSITIVE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The test writes a 640x480 red JPEG to the file behind EXTRA_OUTPUT itself, then hands
		// back RESULT_OK with no data intent, as a camera that writes to EXTRA_OUTPUT does.
		jpeg(MediaStoreStandIn.fileOf((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 640, 480, Color.RED);
		tab.result(Activity.RESULT_OK, null);

		Bitmap stored = served(tab.info("mem_img_url"));
		// A 640x480 source comes back as 200x200, so the stored picture does not keep the source's
		// aspect ratio.
		assertEquals(200, stored.getWidth());
		assertEquals(200, stored.getHeight());
		assertColor(Color.RED, stored.getPixel(100, 100));
		// The tab's ImageView must show the scaled bitmap as well as the server holding it.
		Bitmap shown = ((BitmapDrawable) ((ImageView) tab.setting.findViewById(R.id.profile_ImageView)).getDrawable()).getBitmap();
		assertEquals(200, shown.getWidth());
		assertColor(Color.RED, shown.getPixel(100, 100));
	}

	@Test
	public void albumPictureIsSentAndANonImageIsIgnored() throws Exception {
		MediaStoreStandIn.install();
		SettingTab tab = new SettingTab("s11album", "Album11");
		File tall = new File(Environment.getExternalStorageDirectory(), "DCIM/tall.jpg");
		// A tall 300x900 picture must also end up as a 200x200 square.
		jpeg(tall, 300, 900, Color.BLUE);
		assertEquals(Intent.ACTION_PICK, choose(tab, AlertDialog.BUTTON_NEUTRAL).getAction());
		// add returns a content Uri whose id is the path's 1-based position in the provider's
		// list, and query answers that path in the _data column.
		tab.result(Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add(tall)));
		String url = tab.info("mem_img_url");
		Bitmap stored = served(url);
		assertEquals(200, stored.getWidth());
		assertEquals(200, stored.getHeight());
		assertColor(Color.BLUE, stored.getPixel(100, 100));

		// The provider reports image/jpeg for every Uri, so only decoding can reject this text
		// file.
		File notes = new File(Environment.getExternalStorageDirectory(), "Download/notes.txt");
		notes.getParentFile().mkdirs();
		Files.write(notes.toPath(), "not a picture".getBytes("UTF-8"));
		choose(tab, AlertDialog.BUTTON_NEUTRAL);
		tab.result(Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add(notes)));
		// The url read before the text file must be unchanged, so the failed decode sent no
		// update.
		assertEquals(url, tab.info("mem_img_url"));

		// a cancelled album changes nothing either
		choose(tab, AlertDialog.BUTTON_NEUTRAL);
		tab.result(Activity.RESULT_CANCELED, null);
		assertEquals(url, tab.info("mem_img_url"));
	}

	@Test
	public void noCameraWithoutAMountedCard() throws Exception {
		SettingTab tab = new SettingTab("s11nocard", "NoCard11");
		// install is not called here, so the card is not mounted and the positive button starts
		// nothing.
		assertNotEquals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState());
		assertNull(choose(tab, AlertDialog.BUTTON_POSITIVE));
		assertEquals("SD Card unmounted", ShadowToast.getTextOfLatestToast());
		// A member who never set a picture gets an empty mem_img_url from the server.
		assertEquals("", tab.info("mem_img_url"));
	}
}
