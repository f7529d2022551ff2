/*
 * Covers comments on a photo's detail screen: writing a comment or a reply through the input
 * screen, the count on the Comments tab label, paging the reply list ten at a time, and deleting
 * only your own entries. Each test uploads a photo through Detail.member and Servers.upload;
 * Detail.member starts the servers and logs a member in. The member logged in last is the one
 * acting on the screen. Server-side checks go through replies, which reads up to 100 rows of
 * getReplyList.
 */
package com.skt.pdf.styletag.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnodex.android.lib.list.BlueListView;
import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.PhotoDetailCommentInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 14 and 15: comment and reply through PhotoDetailCommentInputActivity, the paged list, deleting your own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CommentTest {

	@Test
	public void commentsThenReplyAreCountedAndShowInTheList() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String photo = Servers.upload(c, Detail.member(c, "d7talkposter"), "talk", "", "", "", "", 0x6688aa);
		// The poster uploads, then a second member logs in, so the comments come from someone
		// other than the owner.
		Detail.member(c, "d7talker");
		AppHost host = new AppHost();
		Activity d = Detail.open(host, photo, "R");
		// Written with the Likes tab open, each comment is counted on the Comments tab's label.
		d.findViewById(R.id.photoLikesListTap_CheckBox).performClick();
		AppHost.settle(300);
		d.findViewById(R.id.photoComment_Button).performClick();
		Activity input = host.follow();
		assertTrue(input instanceof PhotoDetailCommentInputActivity);
		// Confirm is disabled while the input is empty.
		assertFalse(input.findViewById(R.id.commentInput_Button).isEnabled());
		((EditText) input.findViewById(R.id.commentInputInput_EditText)).setText("Great colours");
		// The counter shows the typed length out of 140: "Great colours" is 5 + 1 + 7 = 13
		// characters.
		assertEquals("13/140", PhotoViewTest.text(input, R.id.commentInputInput_count_TextView));
		input.findViewById(R.id.commentInput_Button).performClick();
		// Posting finishes the input screen and returns to the same detail activity instance.
		assertTrue(host.follow() == d);
		// The comment is counted on the Comments label even though the Likes tab is showing.
		assertEquals("Comments (1)", PhotoViewTest.text(d, R.id.photoReplyListTap_CheckBox));
		d.findViewById(R.id.photoComment_Button).performClick();
		input = host.follow();
		((EditText) input.findViewById(R.id.commentInputInput_EditText)).setText("Love the coat");
		input.findViewById(R.id.commentInput_Button).performClick();
		host.follow();
		assertEquals("Comments (2)", PhotoViewTest.text(d, R.id.photoReplyListTap_CheckBox));
		d.findViewById(R.id.photoReplyListTap_CheckBox).performClick();
		// Polls up to 50 times, 100 ms apart, until both comments are on screen, because the list
		// loads after the tab switch.
		for (int i = 0; i < 50 && texts(d, R.id.photoRelpyContent_TextView).size() < 2; i++)
			AppHost.settle(100);
		assertEquals(List.of("Great colours", "Love the coat"), texts(d, R.id.photoRelpyContent_TextView));

		// The first visible reply button belongs to the first comment, Great colours.
		Detail.shown(d, R.id.photo_replySubComment_Button).get(0).performClick();
		input = host.follow();
		// The input screen shows the comment being replied to.
		assertEquals("Great colours", PhotoViewTest.text(input, R.id.photoRelpyContent_TextView));
		((EditText) input.findViewById(R.id.commentInputInput_EditText)).setText("Thanks!");
		input.findViewById(R.id.commentInput_Button).performClick();
		host.follow();
		assertEquals(List.of("Thanks!"), texts(d, R.id.photoSubRelpyContent_TextView));
		// A reply is counted too: two comments plus one reply make 3.
		assertEquals("Comments (3)", PhotoViewTest.text(d, R.id.photoReplyListTap_CheckBox));
		List<Map<String, Object>> rows = replies(photo);
		// At the server the comment has depth 1 and the reply depth 2, and the reply carries its
		// parent's reply_no.
		assertEquals("1", rows.get(0).get("reply_depth"));
		assertEquals("2", rows.get(1).get("reply_depth"));
		assertEquals(rows.get(0).get("reply_no"), rows.get(1).get("reply_no"));
	}

	@Test
	public void blankCommentIsRefusedAndTheScreenStays() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String photo = Servers.upload(c, Detail.member(c, "d7blankposter"), "blank", "", "", "", "", 0x6688aa);
		AppHost host = new AppHost();
		Detail.open(host, photo, "R").findViewById(R.id.photoComment_Button).performClick();
		Activity input = host.follow();
		((EditText) input.findViewById(R.id.commentInputInput_EditText)).setText("   ");
		input.findViewById(R.id.commentInput_Button).performClick();
		assertFalse(input.isFinishing());
		// The server holds no reply for the photo: total_cnt stays 0.
		assertEquals("0", Servers.job(c, "getReplyList", "photo_no", photo, "limit", "0,10").get("total_cnt"));
	}

	@Test
	public void replyListPagesByTenAtTheEnd() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String poster = Detail.member(c, "d7pageposter");
		String photo = Servers.upload(c, poster, "many", "", "", "", "", 0x6688aa);
		// Twelve comments are written at the server directly, two more than a page.
		for (int i = 1; i <= 12; i++)
			Servers.job(c, "getPhotoInputReply", "photo_no", photo, "mem_no", poster, "reply_text", "note " + i);
		Activity d = Detail.open(new AppHost(), photo, "R");
		d.findViewById(R.id.photoReplyListTap_CheckBox).performClick();
		AppHost.settle(500);
		BlueListView list = (BlueListView) d.findViewById(R.id.custom_ListView);
		// Header and footer views count in the adapter, so they are subtracted to leave the
		// comment rows.
		int frame = list.getHeaderViewsCount() + list.getFooterViewsCount();
		assertEquals(10, list.getAdapter().getCount() - frame);

		// Selecting the last position and then reporting the scroll as idle asks for the next
		// page; the longer settle lets that load finish.
		list.setSelection(list.getAdapter().getCount() - 1);
		AppHost.settle(200);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.settle(1200);
		// The second page adds the last 2 rows, making 12.
		assertEquals(12, list.getAdapter().getCount() - frame);
		// The label counts all 12, not only the 10 shown at first.
		assertEquals("Comments (12)", PhotoViewTest.text(d, R.id.photoReplyListTap_CheckBox));
	}

	@Test
	public void deletesOwnReplyThenOwnCommentOnly() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String photo = Servers.upload(c, Detail.member(c, "d7delposter"), "delete", "", "", "", "", 0x6688aa);
		String other = Detail.member(c, "d7delother");
		Servers.job(c, "getPhotoInputReply", "photo_no", photo, "mem_no", other, "reply_text", "not yours");
		String me = Detail.member(c, "d7delme");
		Servers.job(c, "getPhotoInputReply", "photo_no", photo, "mem_no", me, "reply_text", "mine");
		// Row 1 is this member's comment, the second one written; its reply_no is the parent for
		// the reply below.
		String mine = (String) replies(photo).get(1).get("reply_no");
		// Passing reply_no makes this a reply to that comment.
		Servers.job(c, "getPhotoInputReply", "photo_no", photo, "mem_no", me, "reply_text", "my reply", "reply_no", mine);
		Activity d = Detail.open(new AppHost(), photo, "R");
		d.findViewById(R.id.photoReplyListTap_CheckBox).performClick();
		AppHost.settle(500);
		assertEquals(List.of("not yours", "mine"), texts(d, R.id.photoRelpyContent_TextView));
		// Only one comment delete button shows: the one on this member's own comment, none on the
		// other member's.
		assertEquals(1, Detail.shown(d, R.id.photo_replyDelete_Button).size());

		Detail.shown(d, R.id.photo_SubReplyDelete_Button).get(0).performClick();
		AppHost.settle(200);
		assertEquals(List.of(), texts(d, R.id.photoSubRelpyContent_TextView));
		// Deleting the reply removes it from the list; the server keeps 2 rows, the two comments.
		assertEquals(2, replies(photo).size());

		// Next the member's own comment: only the other member's remains, and the label drops to
		// 1.
		Detail.shown(d, R.id.photo_replyDelete_Button).get(0).performClick();
		AppHost.settle(200);
		assertEquals(List.of("not yours"), texts(d, R.id.photoRelpyContent_TextView));
		assertEquals("Comments (1)", PhotoViewTest.text(d, R.id.photoReplyListTap_CheckBox));
		assertEquals("not yours", replies(photo).get(0).get("reply_text"));
		assertEquals(1, replies(photo).size());
	}

	/**
	 * Texts of the visible views with this id, in tree order as Detail.shown finds them.
	 */
	static List<String> texts(Activity a, int id) {
		List<String> out = new ArrayList<String>();
		for (View v : Detail.shown(a, id))
			out.add(((TextView) v).getText().toString());
		return out;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> replies(String photo) {
		// Rows 0 to 100 of the photo's replies at the server; an empty list when the answer has no
		// entries.
		List<Map<String, Object>> rows = (List<Map<String, Object>>) Servers.job(RuntimeEnvironment.getApplication(), "getReplyList", "photo_no", photo, "limit", "0,100").get("entries");
		return rows == null ? new ArrayList<Map<String, Object>>() : rows;
	}
}
