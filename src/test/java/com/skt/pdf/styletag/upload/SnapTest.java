/*
 * Drives SnapActivity from the main tabs through the camera or album chooser and CropImage, then
 * on to TagInsertActivity. It runs under Robolectric with native graphics, and
 * MediaStoreStandIn.Images decodes pictures. Device apps are never run. The test peeks the intent
 * the application started, writes or registers the picture itself and lets host.follow move past
 * that activity. The result then goes to SnapActivity through receiveResult. Crops are checked by
 * the pixel size of the one work file that camera and album crops both overwrite, and the preview
 * by pixels drawn from the window.
 */
package com.skt.pdf.styletag.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.SnapActivity;
import com.skt.pdf.styletag.activity.TagInsertActivity;
import com.skt.pdf.styletag.cropimage.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Job 18: take or choose a photo, crop it, preview it with the filter toggle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaStoreStandIn.Images.class)
public class SnapTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The app's launch intent, so MainTabActivity starts as it would from the launcher.
	 */
	private Intent launcher() {
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/** Clicks a button of the camera/album chooser that SnapActivity shows. */
	private void choose(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Lets the click's posted work run before the next intent is peeked.
		AppHost.settle(100);
	}

	/**
	 * Reads the file's pixel size with ImageIO, apart from Android's decoding.
	 */
	private static int[] size(File f) throws Exception {
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(f);
		return new int[] { image.getWidth(), image.getHeight() };
	}

	/**
	 * Draws the whole decor view into an ARGB bitmap and returns one pixel's blue byte as its grey
	 * level.
	 */
	private static int grey(Activity a, int x, int y) {
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b.getPixel(x, y) & 0xff;
	}

	@Test
	public void cameraAndAlbumPhotosAreCroppedPreviewedAndPassedOn() throws Exception {
		Upload.device(context);
		Upload.member(context, "snap");
		Application app = (Application) context;
		AppHost host = new AppHost();
		Activity main = host.start(launcher());
		// The view whose id is this drawable resource id opens SnapActivity, as the next lines
		// check.
		main.findViewById(R.drawable.fashionsns_navi03_sel).performClick();
		Activity snap = host.follow();
		assertTrue(snap instanceof SnapActivity);

		// The camera writes its JPEG where EXTRA_OUTPUT points; the crop box starts at the middle 80%.
		choose(DialogInterface.BUTTON_POSITIVE);
		// Peeked, so it stays queued; its EXTRA_OUTPUT names the work file.
		Intent camera = shadowOf(app).peekNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File work = MediaStoreStandIn.fileOf((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The test writes a 1200x900 JPEG itself in place of the camera.
		Upload.jpeg(work, 1200, 900);
		host.follow();
		// The result goes straight to SnapActivity, with the camera intent as the request.
		shadowOf(snap).receiveResult(camera, Activity.RESULT_OK, null);
		Activity crop = host.follow();
		assertTrue(crop instanceof CropImage);
		crop.findViewById(R.id.save).performClick();
		assertEquals(snap, host.follow());
		assertEquals(480, size(work)[0]); // decoded at 600x450 (longer side at most 1024), 80% kept
		assertEquals(360, size(work)[1]);
		assertEquals(View.VISIBLE, snap.findViewById(R.id.next_ImageButton).getVisibility());
		ToggleButton filter = (ToggleButton) snap.findViewById(R.id.filter_Button);
		assertEquals(View.VISIBLE, filter.getVisibility());
		// Pixel 20,200 of the preview before and after the filter; filtering must raise its level
		// by more than 8.
		int plain = grey(snap, 20, 200);
		filter.performClick();
		int filtered = grey(snap, 20, 200);
		assertTrue(plain + " -> " + filtered, filtered > plain + 8);

		// The album's picture is cropped into the same work file, here with the box's right edge
		// dragged 60 pixels to the left; the album's own file stays as it was.
		File album = Upload.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/look.jpg"), 800, 1000);
		// The length is kept to show the crop writes only to the work file, never to the album's
		// file.
		long albumLength = album.length();
		snap.findViewById(R.id.retake_ImageButton).performClick();
		choose(DialogInterface.BUTTON_NEUTRAL);
		Intent pick = shadowOf(app).peekNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		host.follow();
		shadowOf(snap).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add(album)));
		crop = host.follow();
		ImageView box = (ImageView) crop.findViewById(R.id.image);
		float[] m = new float[9];
		box.getImageMatrix().getValues(m);
		// From the image matrix: the default box spans 10% to 90% of the 800-pixel width, so its
		// right edge on screen is the x translation plus 720 times the x scale; the middle is row
		// 500, scaled.
		float right = m[Matrix.MTRANS_X] + 0.9f * 800 * m[Matrix.MSCALE_X], middle = m[Matrix.MTRANS_Y] + 500 * m[Matrix.MSCALE_Y];
		Upload.touch(box, MotionEvent.ACTION_DOWN, right, middle);
		Upload.touch(box, MotionEvent.ACTION_MOVE, right - 60, middle);
		Upload.touch(box, MotionEvent.ACTION_UP, right - 60, middle);
		crop.findViewById(R.id.save).performClick();
		host.follow();
		// The box is 640 picture pixels wide, and the 60 screen pixels dragged, divided by the
		// scale, come off it; the height stays at 80% of 1000, which is 800.
		assertEquals(Math.round(640 - 60 / m[Matrix.MSCALE_X]), size(work)[0]);
		assertEquals(800, size(work)[1]);
		assertEquals(albumLength, album.length());

		snap.findViewById(R.id.next_ImageButton).performClick();
		Activity tagInsert = host.follow();
		assertTrue(tagInsert instanceof TagInsertActivity);
		// TagInsertActivity gets the work file's path, and the filter left on earlier arrives as
		// uploadImageFilter true.
		assertEquals(work.getPath(), ((TagInsertActivity) tagInsert).getImageUri());
		assertTrue(tagInsert.getIntent().getBooleanExtra("uploadImageFilter", false));
	}

	@Test
	public void cancelsLeaveThePreviewEmptyAndTheChooserReturnsToTheTab() throws Exception {
		Upload.device(context);
		Application app = (Application) context;
		AppHost host = new AppHost();
		MainTabActivity main = (MainTabActivity) host.start(launcher());

		// Logged out, the snap tab asks to sign in first and opens nothing.
		main.findViewById(R.drawable.fashionsns_navi03_sel).performClick();
		// Logged out, the tap shows the login dialog and follow stays on main.
		assertEquals(context.getString(R.string.login_popupup_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(main, host.follow());

		Upload.member(context, "cancel");
		main.findViewById(R.drawable.fashionsns_navi03_sel).performClick();
		Activity snap = host.follow();

		// A cancelled camera, a camera that wrote nothing (the crop cannot read it) and a
		// discarded crop of an album picture change nothing.
		choose(DialogInterface.BUTTON_POSITIVE);
		Intent camera = shadowOf(app).peekNextStartedActivity();
		host.follow();
		shadowOf(snap).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// After the cancel nothing else is started, so no crop opens.
		assertNull(shadowOf(app).peekNextStartedActivity());
		snap.findViewById(R.id.retake_ImageButton).performClick();
		choose(DialogInterface.BUTTON_POSITIVE);
		camera = shadowOf(app).peekNextStartedActivity();
		host.follow();
		// RESULT_OK with no file written: follow ends back on snap, yet the chain AppHost recorded
		// must list CropImage.
		shadowOf(snap).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(snap, host.follow());
		assertTrue(host.chain.contains("CropImage"));
		File album = Upload.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/skip.jpg"), 300, 300);
		snap.findViewById(R.id.retake_ImageButton).performClick();
		choose(DialogInterface.BUTTON_NEUTRAL);
		Intent pick = shadowOf(app).peekNextStartedActivity();
		host.follow();
		shadowOf(snap).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add(album)));
		// The crop is discarded.
		host.follow().findViewById(R.id.discard).performClick();
		assertEquals(snap, host.follow());
		// No temporary file is left in the card's styletag folder.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "styletag/styletag_temp.style").exists());
		assertEquals(View.INVISIBLE, snap.findViewById(R.id.next_ImageButton).getVisibility());
		assertEquals(View.INVISIBLE, snap.findViewById(R.id.filter_Button).getVisibility());

		// Cancel in the chooser goes back to the main tabs, on the tab the snap was started from.
		snap.findViewById(R.id.retake_ImageButton).performClick();
		// The negative button restarts MainTabActivity with TAB wall, the tab the snap was started
		// from.
		choose(DialogInterface.BUTTON_NEGATIVE);
		Intent back = shadowOf(app).peekNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("wall", back.getStringExtra("TAB"));
	}
}
