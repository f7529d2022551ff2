/*
 * Robolectric tests of the account settings for auto-login and for auto-saving uploaded images.
 * toggle opens SettingAccountManagerActivity from a SettingTab, clicks the given toggles and
 * presses back. The effect is then checked either by launching the app again with
 * loginAfterNextStart, or by running upload and listing the styletag folder. Native graphics mode
 * makes Bitmap.createBitmap and the JPEG compression produce a real image file. The settings must
 * persist after leaving the screen for the later checks to see them.
 */
package com.skt.pdf.styletag.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.SettingAccountManagerActivity;
import com.skt.pdf.styletag.activity.TagInsertActivity;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.upload.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 35: auto-login and auto-save of uploaded images, kept in SettingInfo and honoured at the next start and upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountManagerTest {

	/** Opens the account screen from the tab, taps the given toggles, goes back. */
	private static SettingAccountManagerActivity toggle(SettingTab tab, int... toggles) {
		// Returns the screen after it is left, so the caller can still read the toggle state as
		// the clicks left it.
		SettingAccountManagerActivity screen = tab.open(R.id.accountManager_RelativeLayout, SettingAccountManagerActivity.class);
		for (int id : toggles)
			screen.findViewById(id).performClick();
		screen.findViewById(R.id.back_Button).performClick();
		tab.back(screen);
		return screen;
	}

	private static String loginAfterNextStart(SettingTab tab) {
		// Starts the package's own launch intent as a fresh app start; the login id read
		// afterwards shows whether auto-login restored the member.
		new AppHost().start(tab.context.getPackageManager().getLaunchIntentForPackage(tab.context.getPackageName()));
		return ((StyletagGlobalAppData) tab.context).getLoginId();
	}

	@Test
	public void autoLoginIsHonouredAtTheNextStart() throws Exception {
		SettingTab tab = new SettingTab("s11autologin", "AutoLogin11");
		SettingAccountManagerActivity screen = toggle(tab, R.id.autoLogin_ToggleButton);
		// Auto-login starts on for a new member, so one click turns it off, and the next start
		// leaves no login id.
		assertFalse(((ToggleButton) screen.findViewById(R.id.autoLogin_ToggleButton)).isChecked());
		assertNull(loginAfterNextStart(tab));

		// the setting tab now asks to sign in
		MainTabActivity main = (MainTabActivity) new AppHost().start(new Intent(tab.context, MainTabActivity.class).putExtra("TAB", "wall"));
		main.findViewById(R.drawable.fashionsns_navi05_sel).performClick();
		assertEquals("wall", main.getTabHost().getCurrentTabTag());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		((StyletagGlobalAppData) tab.context).setLoginId(tab.mem);
		screen = toggle(tab, R.id.autoLogin_ToggleButton);
		assertTrue(((ToggleButton) screen.findViewById(R.id.autoLogin_ToggleButton)).isChecked());
		assertEquals(tab.mem, loginAfterNextStart(tab));
	}

	/** Uploads the picture SnapActivity leaves at styletag_temp.style; returns the app's styletag_ files after it. */
	private static String[] upload(SettingTab tab, String caption) throws Exception {
		// Writes a 320 by 320 JPEG at quality 90 to styletag_temp.style in the styletag folder of
		// external storage, the path TagInsertActivity is given.
		File folder = new File(Environment.getExternalStorageDirectory(), "styletag");
		folder.mkdirs();
		File snap = new File(folder, "styletag_temp.style");
		try (FileOutputStream out = new FileOutputStream(snap)) {
			Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		AppHost host = new AppHost();
		TagInsertActivity tagInsert = (TagInsertActivity) host.start(new Intent(tab.context, TagInsertActivity.class)
				.putExtra("uploadImagePath", snap.getAbsolutePath()).putExtra("uploadImageFilter", false));
		// Closes the dialog that TagInsertActivity shows on start, before the info dialog is
		// opened.
		ShadowDialog.getLatestDialog().dismiss();
		// what the done button opens once a tag is placed (job 19)
		tagInsert.showPhotoInfoInsertDialog();
		Dialog info = ShadowDialog.getLatestDialog();
		((EditText) info.findViewById(R.id.comment_EditText)).setText(caption);
		info.findViewById(R.id.ok_ImageButton).performClick();
		// The ok button sends the upload, and host.follow starts whatever screen the upload opens
		// next.
		host.follow();
		// The filter keeps only names that start with styletag_, which include the temp file
		// itself.
		return folder.list((dir, name) -> name.startsWith("styletag_"));
	}

	@Test
	public void autoSaveKeepsTheUploadedImage() throws Exception {
		MediaStoreStandIn.install();
		SettingTab tab = new SettingTab("s11autosave", "AutoSave11");
		String[] files = upload(tab, "kept");
		// With auto-save on by default, one styletag_ entry remains and it is a numbered .jpg, so
		// the temp file is gone after the upload.
		assertEquals(1, files.length);
		assertTrue(files[0], files[0].matches("styletag_\\d+\\.jpg"));

		toggle(tab, R.id.autoSaveImage_ToggleButton);
		// Deletes the saved copy so the next listing shows only what the second upload leaves.
		new File(new File(Environment.getExternalStorageDirectory(), "styletag"), files[0]).delete();
		files = upload(tab, "not kept");
		assertEquals(1, files.length);
		// With auto-save off, no copy is kept and the temp file stays.
		assertEquals("styletag_temp.style", files[0]);
		// Both uploads still reach the server whatever the setting, so the member's total_cnt is
		// "2".
		assertEquals("2", tab.job("photoList", "search_type", "USER", "mem_no", tab.mem, "size_type", "S", "limit", "0,10").get("total_cnt"));
	}
}
