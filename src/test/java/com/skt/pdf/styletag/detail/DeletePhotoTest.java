/*
 * Checks deleting a photo from its detail screen. The owner sees a delete button instead of a
 * profile button; cancelling the confirmation keeps the photo. Confirming removes the photo at the
 * server and returns to the tabs on the My tab with the profile activity. A second test shows the
 * reverse for a member looking at someone else's photo.
 */
package com.skt.pdf.styletag.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.MyProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 17: deleting your own photo after a confirmation, then the My tab. */
@RunWith(RobolectricTestRunner.class)
public class DeletePhotoTest {

	@Test
	public void ownerDeletesAfterConfirmingAndLandsOnMyTab() throws Exception {
		String me = Detail.member(RuntimeEnvironment.getApplication(), "d7dropper");
		// The member who uploads is the one logged in when the screen opens, so the photo is the
		// viewer's own.
		String photo = Servers.upload(RuntimeEnvironment.getApplication(), me, "going away", "c`retro`coat`Zara`0.5`0.5`", "", "", "", 0x6688aa);
		AppHost host = new AppHost();
		Activity d = Detail.open(host, photo, "");
		assertFalse(d.findViewById(R.id.profile_Button).isShown());
		d.findViewById(R.id.photoDelete_Button).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Delete this photo?", ((TextView) confirm.findViewById(R.id.popup_Content_TextView)).getText().toString());
		confirm.findViewById(R.id.popup_cancel_Button).performClick();
		// getPhotoDetail answers without an error key while the photo exists; after the delete its
		// answer must carry one.
		assertFalse(Servers.job(RuntimeEnvironment.getApplication(), "getPhotoDetail", "photo_no", photo, "search_type", "O").containsKey("error"));

		d.findViewById(R.id.photoDelete_Button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok_Button).performClick();
		// Confirming leaves the detail screen for the main tabs.
		Activity main = host.follow();
		assertTrue(main instanceof MainTabActivity);
		assertEquals("my", ((MainTabActivity) main).getTabHost().getCurrentTabTag());
		assertTrue(((MainTabActivity) main).getLocalActivityManager().getCurrentActivity() instanceof MyProfileActivity);
		assertTrue(Servers.job(RuntimeEnvironment.getApplication(), "getPhotoDetail", "photo_no", photo, "search_type", "O").containsKey("error"));
	}

	@Test
	public void othersSeeTheProfileButtonInstead() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String photo = Servers.upload(c, Detail.member(c, "d7keeper"), "stays", "", "", "", "", 0x6688aa);
		// A second member logs in after the upload, so the viewer is not the owner.
		Detail.member(c, "d7looker");
		Activity d = Detail.open(new AppHost(), photo, "");
		assertTrue(d.findViewById(R.id.profile_Button).isShown());
		assertFalse(d.findViewById(R.id.photoDelete_Button).isShown());
	}
}
