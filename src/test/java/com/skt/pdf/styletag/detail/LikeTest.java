/*
 * Drives the photo detail screen under Robolectric to check liking, unliking and the likes list.
 * It compares what the screen shows with what the server's getPhotoDetail and getMemInfo jobs
 * report afterwards. Each test uploads a photo, lets other members like it through Servers,
 * creates the viewing member last and then opens the photo with Detail.open and search type "R".
 * The helpers nicknames and detail read the visible list rows and the server's record of the photo
 * as seen by one member.
 */
package com.skt.pdf.styletag.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.LoginActivity;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 12 and 13: like / unlike, and the likes list with follow / unfollow on its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class LikeTest {

	@Test
	public void likeThenUnlikeUpdatesCountToggleAndServer() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String poster = Detail.member(c, "d7likeposter");
		String photo = Servers.upload(c, poster, "like me", "", "", "", "", 0x6688aa);
		Servers.like(c, Detail.member(c, "d7likefan"), photo);
		// The later checks ask the server for like_yn under this number, so the screen opened
		// below must act for this member, created after the fan's like.
		String viewer = Detail.member(c, "d7likeviewer");
		Activity d = Detail.open(new AppHost(), photo, "R");
		ToggleButton like = (ToggleButton) d.findViewById(R.id.photoLike_ToggleButton);
		// The count starts at 1 because the fan liked the photo before the screen opened.
		assertEquals("1", like.getText().toString());

		// One click checks the toggle, raises its text from 1 to 2 and relabels the likes tab to
		// match.
		like.performClick();
		assertTrue(like.isChecked());
		assertEquals("2", like.getText().toString());
		assertEquals("Likes (2)", PhotoViewTest.text(d, R.id.photoLikesListTap_CheckBox));
		// like_yn is per member: detail passes viewer as mem_no, so "Y" means the viewer's like
		// reached the server.
		assertEquals("Y", detail(photo, viewer).get("like_yn"));

		like.performClick();
		assertFalse(like.isChecked());
		assertEquals("1", like.getText().toString());
		assertEquals("N", detail(photo, viewer).get("like_yn"));
		// Only the fan's like is left, so the server count falls back from 2 to 1.
		assertEquals("1", detail(photo, viewer).get("like_cnt"));
	}

	@Test
	public void loggedOutLikeAsksForLoginFirst() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String photo = Servers.upload(c, Detail.member(c, "d7guestposter"), "guest", "", "", "", "", 0x6688aa);
		((StyletagGlobalAppData) c).setLoginId("");
		AppHost host = new AppHost();
		Activity d = Detail.open(host, photo, "R");
		d.findViewById(R.id.photoLike_ToggleButton).performClick();

		// The tap opens a sign-in question instead of liking; nothing is sent, so the toggle stays
		// off and the server count stays 0.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("You need to sign in to do this. Sign in now?", shadowOf(ask).getMessage().toString());
		assertFalse(((ToggleButton) d.findViewById(R.id.photoLike_ToggleButton)).isChecked());
		assertEquals("0", detail(photo, "").get("like_cnt"));
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// In this dialog the negative button is the one that leads on to LoginActivity.
		assertTrue(host.follow() instanceof LoginActivity);
	}

	@Test
	public void likesListFollowsAndUnfollowsALiker() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String photo = Servers.upload(c, Detail.member(c, "d7listposter"), "liked", "", "", "", "", 0x6688aa);
		String fan = Detail.member(c, "d7listfan");
		Servers.like(c, fan, photo);
		String viewer = Detail.member(c, "d7listviewer");
		Activity d = Detail.open(new AppHost(), photo, "R");
		d.findViewById(R.id.photoLikesListTap_CheckBox).performClick();
		// The likes list loads from the server in the background; the settle gives it time before
		// its rows are read.
		AppHost.settle(1200);
		assertEquals(List.of("d7listfan"), nicknames(d));

		Detail.shown(d, R.id.photoFollow_CheckBox).get(0).performClick();
		// follow_yn is asked with session_mem_no set to the viewer, so it shows whether the viewer
		// now follows the fan; the second click turns it back to "N".
		assertEquals("Y", Servers.job(c, "getMemInfo", "mem_no", fan, "session_mem_no", viewer).get("follow_yn"));
		Detail.shown(d, R.id.photoFollow_CheckBox).get(0).performClick();
		assertEquals("N", Servers.job(c, "getMemInfo", "mem_no", fan, "session_mem_no", viewer).get("follow_yn"));
	}

	@Test
	public void ownRowInTheLikesListWithdrawsTheLike() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String photo = Servers.upload(c, Detail.member(c, "d7ownposter"), "mine too", "", "", "", "", 0x6688aa);
		Servers.like(c, Detail.member(c, "d7ownfan"), photo);
		String viewer = Detail.member(c, "d7ownviewer");
		Servers.like(c, viewer, photo);
		Activity d = Detail.open(new AppHost(), photo, "R");
		d.findViewById(R.id.photoLikesListTap_CheckBox).performClick();
		AppHost.settle(1200);
		// The viewer's own like, made last, heads the list, before the fan's.
		assertEquals(List.of("d7ownviewer", "d7ownfan"), nicknames(d));

		// On the viewer's own row the first follow checkbox withdraws the like rather than
		// following: the row goes, the tab count falls from 2 to 1 and like_yn becomes "N".
		Detail.shown(d, R.id.photoFollow_CheckBox).get(0).performClick();
		AppHost.settle(300);
		assertEquals(List.of("d7ownfan"), nicknames(d));
		assertEquals("Likes (1)", PhotoViewTest.text(d, R.id.photoLikesListTap_CheckBox));
		assertEquals("N", detail(photo, viewer).get("like_yn"));
	}

	/**
	 * Collects the text of each visible nickname view in the order Detail.shown returns them, one
	 * entry per list row.
	 */
	static List<String> nicknames(Activity a) {
		List<String> names = new ArrayList<String>();
		for (View v : Detail.shown(a, R.id.nickname_TextView))
			names.add(((TextView) v).getText().toString());
		return names;
	}

	/**
	 * Servers.job returns an untyped map, hence the cast; only the first entry is returned, so an
	 * empty entries list throws.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> detail(String photo, String viewer) {
		return ((List<Map<String, Object>>) Servers.job(RuntimeEnvironment.getApplication(), "getPhotoDetail", "photo_no", photo, "mem_no", viewer, "search_type", "R").get("entries")).get(0);
	}
}
