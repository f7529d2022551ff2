/*
 * Robolectric tests of tagging a picture before upload: tapping the insert screen's photo places a
 * marker and opens a tagging screen, whose item, brand and style fields each open a search screen
 * whose picked row is written back. Saving returns to the insert screen, which keeps one
 * TagInfoBean per saved marker, while back or a marker's own x removes it. `uploaded` registers a
 * photo through the `registPhoto` job first, so the server's searches know its item and brand.
 * Names end in a per-run suffix so only this run's server entries match the queries.
 */
package com.skt.pdf.styletag.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.TagInsertActivity;
import com.skt.pdf.styletag.activity.TaggingActivity;
import com.skt.pdf.styletag.api.bean.TagInfoBean;
import com.skt.pdf.styletag.view.PhotoDetailImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 19: place markers on the photo and tag each with item, brand, style and price. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaStoreStandIn.Images.class)
public class TaggingTest {

	/**
	 * The Robolectric application, used for resources, the local database, jobs and system
	 * services.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Throws if the id is absent or not a TextView, which fails the test.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A photo someone uploaded earlier: it makes its item (category) and brand known to the server's searches. */
	private void uploaded(String memNo, String item, String brand) throws Exception {
		// Fields the `registPhoto` job reads; its result map must carry flag "Y".
		Bundle b = new Bundle();
		// A fresh 60x80 JPEG is written to the cache folder and sent as raw bytes.
		b.putByteArray("fileData", java.nio.file.Files.readAllBytes(Upload.jpeg(new java.io.File(context.getCacheDir(), "up.jpg"), 60, 80).toPath()));
		b.putString("mem_no", memNo);
		b.putString("caption", "");
		// Backquote-separated like the beans checked at the end of the first test: style, item,
		// brand, x, y, then an empty price.
		b.putString("tag_info", "`Casual`" + item + "`" + brand + "`0.5`0.5`");
		assertEquals("Y", JobUtil.getJobData(context, "registPhoto", b, context.getPackageName()).get("flag"));
	}

	@Test
	public void markersAreTaggedFromTheLocalListsTheServerOrANewNameAndOneIsDeleted() throws Exception {
		Upload.device(context);
		String memNo = Upload.member(context, "tagger");
		// The nanoTime remainder in base 36, so at most four characters since 36^4 exceeds
		// 1,000,000; for example 123456 gives "2n9c".
		String u = Long.toString(System.nanoTime() % 1000000L, 36);
		uploaded(memNo, "Cardigan" + u, "Maison" + u);
		AppHost host = new AppHost();
		// The intent points at a new 480x640 JPEG in the SD card work file, with the filter flag
		// off.
		TagInsertActivity insert = (TagInsertActivity) host.start(Upload.tagInsert(context, false));
		View photo = insert.findViewById(R.id.photo_ImageView);

		// First marker: item from the local list, brand from the server's search, a new style, a price.
		Upload.tap(photo, 100, 150);
		Activity tagging = host.follow();
		assertTrue(tagging instanceof TaggingActivity);
		// With a null query the row is picked from the list shown before any search.
		Upload.pick(host, tagging, R.id.item_RelativeLayout, null, "#Coat");
		tagging.findViewById(R.id.brand_RelativeLayout).performClick();
		Activity search = host.follow();
		// Before any search only the first three rows are checked.
		assertEquals(Arrays.asList("#Adidas", "#Chanel", "#Converse"), Upload.waitRows(search).subList(0, 3));
		((EditText) search.findViewById(R.id.search_text_EditText)).setText("son" + u);
		search.findViewById(R.id.search_done_Button).performClick();
		AppHost.settle(600);
		// "son"+u matches the server's "Maison"+u inside the name, and the typed text is also
		// offered as a new brand in the first row.
		assertEquals(Arrays.asList("Add new brand #son" + u, "#Maison" + u), Upload.waitRows(search));
		Upload.clickRow(search, "#Maison" + u);
		host.follow();
		// "Boho"+u matches nothing, so the only row to pick is the offer to add it.
		Upload.pick(host, tagging, R.id.style_RelativeLayout, "Boho" + u, "Add new style #Boho" + u);
		((EditText) tagging.findViewById(R.id.select_price_EditText)).setText("85");
		assertEquals("#Coat #Maison" + u + " #Boho" + u, text(tagging, R.id.select_item_TextView) + " "
				+ text(tagging, R.id.select_brand_TextView) + " " + text(tagging, R.id.select_style_TextView));
		tagging.findViewById(R.id.save_ImageButton).performClick();
		// Saving finishes the tagging screen and hands control back to the same insert activity.
		assertEquals(insert, host.follow());

		// Second marker: the item the server knows, a local style. Third: a local item only.
		Upload.tap(photo, 200, 300);
		tagging = host.follow();
		// "digan"+u matches only the item registered by `uploaded` earlier in this test.
		Upload.pick(host, tagging, R.id.item_RelativeLayout, "digan" + u, "#Cardigan" + u);
		Upload.pick(host, tagging, R.id.style_RelativeLayout, null, "#Street");
		tagging.findViewById(R.id.save_ImageButton).performClick();
		host.follow();
		Upload.tap(photo, 150, 380);
		tagging = host.follow();
		Upload.pick(host, tagging, R.id.item_RelativeLayout, null, "#Jeans");
		tagging.findViewById(R.id.save_ImageButton).performClick();
		host.follow();
		// One bean per saved marker, in the order they were placed.
		assertEquals(3, insert.getTagInfoBean().size());

		// The third marker's popup tells its tags; delete removes the marker.
		FrameLayout frame = (FrameLayout) insert.findViewById(R.id.tag_FrameLayout);
		// The frame's first child is not a marker (with no markers it holds just one child), so
		// index 3 is the third marker.
		frame.getChildAt(3).findViewById(R.id.tag_ImageView).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("#Jeans", text(popup.findViewById(R.id.teginfo_TextView)));
		popup.findViewById(R.id.delete_ImageView).performClick();
		// Delete both dismisses the popup and removes the third marker, leaving two beans.
		assertFalse(popup.isShowing());

		List<String> tags = new ArrayList<String>();
		for (TagInfoBean bean : insert.getTagInfoBean())
			tags.add(bean.toString());
		// Positions are fractions of the picture, which is shown letterboxed at imageInfo's size.
		PhotoDetailImageView view = (PhotoDetailImageView) photo;
		// A bean's position is (tap minus letterbox offset) divided by the shown size; for example
		// with a left offset of 10 and a shown width of 300, a tap at x 100 gives 90/300 = 0.3.
		float w = view.imageInfo.x, h = view.imageInfo.y, left = view.spacePoint.x, top = view.spacePoint.y;
		// The second marker picked no brand and no price, so those fields are empty.
		assertEquals(Arrays.asList("`Boho" + u + "`Coat`Maison" + u + "`" + (100 - left) / w + "`" + (150 - top) / h + "`85",
				"`Street`Cardigan" + u + "``" + (200 - left) / w + "`" + (300 - top) / h + "`"), tags);
	}

	@Test
	public void saveNeedsANameDoneNeedsATagAndTheLocalBrandListPages() throws Exception {
		Upload.device(context);
		Upload.member(context, "rules");
		// 60 more brands in the local list make more than one page of 50.
		SQLiteDatabase db = context.openOrCreateDatabase("styletag", Context.MODE_PRIVATE, null);
		for (int i = 0; i < 60; i++) {
			ContentValues row = new ContentValues();
			row.put("brend_id", 100 + i);
			row.put("brend_name", "Local" + (10 + i));
			db.insert("tb_brend", null, row);
		}
		db.close();
		AppHost host = new AppHost();
		TagInsertActivity insert = (TagInsertActivity) host.start(Upload.tagInsert(context, false));

		// Done with no tag is refused.
		Dialog shown = ShadowDialog.getLatestDialog();
		insert.findViewById(R.id.done_ImageButton).performClick();
		assertEquals(context.getString(R.string.tag_need_more_tag), ShadowToast.getTextOfLatestToast());
		// No dialog opens: the latest dialog is still the one shown before the click.
		assertEquals(shown, ShadowDialog.getLatestDialog());

		// Save with nothing picked is refused, also after a picked item is cleared again.
		Upload.tap(insert.findViewById(R.id.photo_ImageView), 120, 200);
		Activity tagging = host.follow();
		tagging.findViewById(R.id.save_ImageButton).performClick();
		assertEquals(context.getString(R.string.tagging_comment), ShadowToast.getTextOfLatestToast());
		// The refused save keeps the tagging screen open.
		assertFalse(tagging.isFinishing());
		Upload.pick(host, tagging, R.id.item_RelativeLayout, null, "#Top");
		assertEquals(View.VISIBLE, tagging.findViewById(R.id.select_item_TextView).getVisibility());
		tagging.findViewById(R.id.item_cancel_ImageButton).performClick();
		// The cancel button clears the item, so the following save is refused again.
		assertEquals(View.INVISIBLE, tagging.findViewById(R.id.select_item_TextView).getVisibility());
		// Without the reset the check below could pass on the earlier toast.
		ShadowToast.reset();
		tagging.findViewById(R.id.save_ImageButton).performClick();
		assertEquals(context.getString(R.string.tagging_comment), ShadowToast.getTextOfLatestToast());
		assertFalse(tagging.isFinishing());

		// The local brand list shows 50 rows; a one-letter query keeps it; the end of the list
		// loads the rest.
		tagging.findViewById(R.id.brand_RelativeLayout).performClick();
		Activity search = host.follow();
		// The first page holds 50 rows.
		assertEquals(50, Upload.waitRows(search).size());
		((EditText) search.findViewById(R.id.search_text_EditText)).setText("L");
		search.findViewById(R.id.search_done_Button).performClick();
		AppHost.settle(300);
		// A one-letter query leaves the list as it was.
		assertEquals(50, Upload.rows(search).size());
		ScrollView scroll = scrollOf(search.findViewById(R.id.result_VerticalListView));
		// Scrolls to the very end: content bottom minus viewport height.
		scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
		// Drawing at the end triggers the next page; up to 10 draws with 300 ms waits give the
		// load time to finish.
		for (int i = 0; i < 10 && Upload.rows(search).size() == 50; i++) {
			Upload.draw(search);
			AppHost.settle(300);
		}
		List<String> rows = Upload.rows(search);
		assertEquals(71, rows.size());
		// The last row is the last inserted brand.
		assertEquals("#Local69", rows.get(70));
		// With no network the server's search fails; the typed name is still offered.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) search.findViewById(R.id.search_text_EditText)).setText("Lo");
		// The search button is pressed with no active network.
		search.findViewById(R.id.search_done_Button).performClick();
		AppHost.settle(600);
		assertEquals(Arrays.asList("Add new brand #Lo"), Upload.waitRows(search));
		// Back from the search screen returns to the tagging screen.
		search.findViewById(R.id.back_Button).performClick();
		host.follow();

		// Leaving the tagging screen takes the new marker away; a marker's own x removes it too.
		tagging.findViewById(R.id.back_Button).performClick();
		// Back from tagging drops the unsaved marker: no beans and only the frame's non-marker
		// child remain.
		assertEquals(insert, host.follow());
		assertEquals(0, insert.getTagInfoBean().size());
		assertEquals(1, ((ViewGroup) insert.findViewById(R.id.tag_FrameLayout)).getChildCount());
		Upload.tap(insert.findViewById(R.id.photo_ImageView), 120, 200);
		tagging = host.follow();
		Upload.pick(host, tagging, R.id.item_RelativeLayout, null, "#Hat");
		tagging.findViewById(R.id.save_ImageButton).performClick();
		host.follow();
		assertEquals(1, insert.getTagInfoBean().size());
		((ViewGroup) insert.findViewById(R.id.tag_FrameLayout)).getChildAt(1).findViewById(R.id.cancel_ImageButton).performClick();
		// The saved marker's x removes its bean as well.
		assertEquals(0, insert.getTagInfoBean().size());
	}

	/**
	 * Depth-first: returns v itself if it is a ScrollView, else the first one among its
	 * descendants, or null if none.
	 */
	private static ScrollView scrollOf(View v) {
		if (v instanceof ScrollView)
			return (ScrollView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ScrollView s = scrollOf(((ViewGroup) v).getChildAt(i));
				if (s != null)
					return s;
			}
		return null;
	}

	/**
	 * Overload for views found outside an activity, such as the popup's.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
