/*
 * Runs the photo-info step that follows tagging, under Robolectric with native graphics. Two
 * shadows are used: MediaStoreStandIn.Images decodes pictures through the content resolver, and
 * the geocoder shadow answers the places a test registers. Each test prepares the device and a
 * member, starts TagInsertActivity through AppHost and opens the info dialog with tagAndOpenInfo.
 * It then sets caption and location and presses ok. The checks cover the photoList and
 * getPhotoDetail jobs, the uploaded image's frame level and the copies auto-save leaves in the
 * card's styletag folder. uploaded asserts exactly one photo for the member, so any second upload
 * fails a test.
 */
package com.skt.pdf.styletag.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalnodex.android.lib.common.CommonInstance;
import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.GeocoderStandIn;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.LocationSearchActivity;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.TagInsertActivity;
import com.skt.pdf.styletag.api.bean.PhotoInfoBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.SettingInfo;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.view.AddPhotoInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.SignInStandIn;

/** Job 20: caption, location, share toggles, then the upload; the My tab shows the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { MediaStoreStandIn.Images.class, GeocoderStandIn.class })
public class PhotoInfoTest {

	// The Robolectric application, used as the app context and for the server jobs.
	private final Context context = RuntimeEnvironment.getApplication();

	/** TagInsertActivity with one tagged marker, then its photo info dialog. */
	private Dialog tagAndOpenInfo(AppHost host, TagInsertActivity insert) {
		// Tapping the picture at 160,220 places a marker and opens the tagging screen that
		// host.follow returns.
		Upload.tap(insert.findViewById(R.id.photo_ImageView), 160, 220);
		Activity tagging = host.follow();
		// Category and brand are picked from their lists; the price is typed.
		Upload.pick(host, tagging, R.id.item_RelativeLayout, null, "#Dress");
		Upload.pick(host, tagging, R.id.brand_RelativeLayout, null, "#Gucci");
		((EditText) tagging.findViewById(R.id.select_price_EditText)).setText("300");
		// Saving returns to TagInsertActivity; done then shows the info dialog, which is read as
		// the latest dialog.
		tagging.findViewById(R.id.save_ImageButton).performClick();
		host.follow();
		insert.findViewById(R.id.done_ImageButton).performClick();
		return ShadowDialog.getLatestDialog();
	}

	// Text of one TextView in the dialog.
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	// Depth-first search of the view tree in child order; returns the first AddPhotoInfoDialog, or
	// null when the tree has none.
	private static AddPhotoInfoDialog infoView(View v) {
		if (v instanceof AddPhotoInfoDialog)
			return (AddPhotoInfoDialog) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AddPhotoInfoDialog found = infoView(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** The member's photos on the server, newest first; the first with its detail. */
	private Hashtable<?, ?> uploaded(String memNo) {
		// First a USER search of the member's photos, up to 10, of which exactly one is required.
		Bundle b = new Bundle();
		b.putString("search_type", "USER");
		b.putString("mem_no", memNo);
		b.putString("size_type", "A");
		b.putString("limit", "0,10");
		List<?> photos = (List<?>) JobUtil.getJobData(context, "photoList", b, context.getPackageName()).get("entries");
		assertEquals(1, photos.size());
		// Then the detail of that photo, asked with search_type O and its photo_no; the first
		// entry is returned.
		b = new Bundle();
		b.putString("photo_no", (String) ((Hashtable<?, ?>) photos.get(0)).get("photo_no"));
		b.putString("size_type", "A");
		b.putString("limit", "0,1");
		b.putString("search_type", "O");
		return (Hashtable<?, ?>) ((List<?>) JobUtil.getJobData(context, "getPhotoDetail", b, context.getPackageName()).get("entries")).get(0);
	}

	/** The blue of the uploaded picture's grey frame. */
	private static int frameGrey(Hashtable<?, ?> photo) throws Exception {
		// Reads the served image with ImageIO and keeps the blue byte of the pixel at 4,4, inside
		// the grey frame, as its level.
		BufferedImage image = ImageIO.read(new URL((String) photo.get("image_url")));
		return image.getRGB(4, 4) & 0xff;
	}

	// Copies named styletag_, digits, .jpg in the card's styletag folder; listFiles gives null
	// when the folder is missing, and the length checks then throw.
	private static File[] savedCopies() {
		return new File(Environment.getExternalStorageDirectory(), "styletag").listFiles((dir, name) -> name.matches("styletag_\\d+\\.jpg"));
	}

	@Test
	public void captionCityAndSharingAreUploadedAndTheMyTabShowsThePhoto() throws Exception {
		Upload.device(context);
		String memNo = Upload.member(context, "poster");
		String caption = "Sunday look #denim " + memNo;
		AppHost host = new AppHost();
		TagInsertActivity insert = (TagInsertActivity) host.start(Upload.tagInsert(context, true));
		// Called before the dialog opens; the checks below expect Facebook checked and enabled and
		// the other two accounts disabled.
		StyleTagUtil.netGetConnectInfo(insert, (StyletagGlobalAppData) context);
		Dialog info = tagAndOpenInfo(host, insert);
		assertTrue(info.isShowing());
		ToggleButton facebook = (ToggleButton) info.findViewById(R.id.facebook_ToggleButton);
		assertTrue(facebook.isChecked() && facebook.isEnabled());
		assertFalse(info.findViewById(R.id.twitter_ToggleButton).isEnabled());
		assertFalse(info.findViewById(R.id.tumblr_ToggleButton).isEnabled());
		((EditText) info.findViewById(R.id.comment_EditText)).setText(caption);

		// The city search needs three letters, finds cities by the start of their name.
		info.findViewById(R.id.location_search_ImageButton).performClick();
		Activity cities = host.follow();
		assertTrue(cities instanceof LocationSearchActivity);
		EditText search = (EditText) cities.findViewById(R.id.search_text_EditText);
		// Two letters give the prompt to type more, and an unknown start gives the no-result text.
		search.setText("Ne");
		assertEquals(Arrays.asList(context.getString(R.string.hottags_more_input_text)), Upload.rows(cities));
		search.setText("Xyz");
		assertEquals(Arrays.asList(context.getString(R.string.photo_wall_search_no_style)), Upload.rows(cities));
		// New matches both Newcastles and New York by the start of the name, listed as
		// city,province,country.
		search.setText("New");
		assertEquals(Arrays.asList("Newcastle upon Tyne,England,GB", "Newcastle,New South Wales,AU", "New York,New York,US"), Upload.rows(cities));
		Upload.clickRow(cities, "Newcastle,New South Wales,AU");
		assertEquals(insert, host.follow());
		// The dialog shows the chosen place reordered as province,city,country.
		assertEquals("New South Wales,Newcastle,AU", text(info, R.id.location_TextView));

		// Ok uploads and opens MainTabActivity on the my tab; the settle lets that tab's list load
		// so its count reads (1).
		info.findViewById(R.id.ok_ImageButton).performClick();
		Activity main = host.follow();
		assertTrue(main instanceof MainTabActivity);
		assertEquals("my", ((MainTabActivity) main).getTabHost().getCurrentTabTag());
		AppHost.settle(1000);
		Activity my = ((MainTabActivity) main).getLocalActivityManager().getCurrentActivity();
		assertEquals("(1)", ((TextView) my.findViewById(R.id.myStyle_UserInfoPhotoListView).findViewById(R.id.count_TextView)).getText().toString());

		Hashtable<?, ?> photo = uploaded(memNo);
		assertEquals(caption, photo.get("caption"));
		assertEquals(Arrays.asList("New South Wales", "Newcastle", "AU"), Arrays.asList(photo.get("province"), photo.get("cityName"), photo.get("country")));
		assertTrue("filtered frame " + frameGrey(photo), frameGrey(photo) > 212); // 200 through the filter is about 220
		Bundle b = new Bundle();
		b.putString("photo_no", (String) photo.get("photo_no"));
		b.putString("limit", "0,10");
		// The photo's first tag keeps the marker's category, brand and typed price.
		Hashtable<?, ?> tag = (Hashtable<?, ?>) ((List<?>) JobUtil.getJobData(context, "getPhotoTagList", b, context.getPackageName()).get("entries")).get(0);
		assertEquals(Arrays.asList("Dress", "Gucci", "300"), Arrays.asList(tag.get("category_name"), tag.get("brend_meta_name"), tag.get("price")));
		// The sign-in server's records must contain a post with the caption, so sharing to the
		// checked account went out.
		assertTrue(SignInStandIn.records().stream().anyMatch(r -> r.contains(" post: " + caption)));
		// Auto-save (on by default) moves the uploaded file into the SD card's folder.
		assertEquals(1, savedCopies().length);
		// The file behind getImageUri is gone after the move.
		assertFalse(new File(insert.getImageUri()).exists());
	}

	@Test
	public void aFailedUploadKeepsThePictureForARetry() throws Exception {
		Upload.device(context);
		String memNo = Upload.member(context, "retry");
		AppHost host = new AppHost();
		TagInsertActivity insert = (TagInsertActivity) host.start(Upload.tagInsert(context, true));
		Dialog info = tagAndOpenInfo(host, insert);

		// No connection: the failure is shown and the picture stays for the retry.
		Object url = CommonInstance.getJobInfo().get("server_url");
		// Port 1 on localhost makes the upload fail to connect; the old url is restored right
		// after the click so later jobs reach the server.
		CommonInstance.getJobInfo().put("server_url", "http://localhost:1");
		info.findViewById(R.id.ok_ImageButton).performClick();
		// A failed upload stays on TagInsertActivity.
		assertEquals(insert, host.follow());
		CommonInstance.getJobInfo().put("server_url", url);
		assertEquals("Uploading photo is failed", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(insert.getImageUri()).exists());
		// Nothing is copied to the card before an upload succeeds.
		assertEquals(0, savedCopies().length);

		// The retry, tapped twice, uploads the photo once.
		insert.findViewById(R.id.done_ImageButton).performClick();
		info = ShadowDialog.getLatestDialog();
		info.findViewById(R.id.ok_ImageButton).performClick();
		// The second tap must not upload again, since uploaded asserts exactly one photo.
		info.findViewById(R.id.ok_ImageButton).performClick();
		assertTrue(host.follow() instanceof MainTabActivity);
		// Called only for the single-photo assertion inside it.
		uploaded(memNo);
		assertEquals(1, savedCopies().length);
	}

	@Test
	public void locationByGpsOrALongPressOnTheMap() throws Exception {
		Upload.device(context);
		String memNo = Upload.member(context, "mapper");
		// Auto-save is off for this test; the last checks rely on it.
		SettingInfo.setSaveImage(context, false);
		GeocoderStandIn.place(37.5636, 126.9822, "Jung-gu, Seoul", "KR", null, null); // one address line, no city or district
		GeocoderStandIn.place(37.5666, 126.9822, "Jong-ro, Seoul, South Korea", "KR", "Seoul", "Jongno-gu");
		GeocoderStandIn.place(48.8566, 2.3522, "Rue de Rivoli, Paris, France", "FR", "Paris", "Le Marais");
		GeocoderStandIn.place(33.25, 126.56, "Seogwipo-si, Jeju-do, South Korea", "KR", null, null);
		AppHost host = new AppHost();
		TagInsertActivity insert = (TagInsertActivity) host.start(Upload.tagInsert(context, false));
		Dialog info = tagAndOpenInfo(host, insert);
		AddPhotoInfoDialog view = infoView(info.getWindow().getDecorView());
		// The GPS toggle; without a fix from the location manager it switches itself back off.
		ToggleButton gps = (ToggleButton) info.findViewById(R.id.location_gps_ToggleButton);

		// With no location fix the GPS toggle goes back off.
		gps.performClick();
		assertFalse(gps.isChecked());

		// A long press on the map shows the place under the finger; its popup picks it.
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A network fix at the Jung-gu point, set as the last known location before the map opens.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(37.5636);
		fix.setLongitude(126.9822);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		info.findViewById(R.id.location_search_ImageButton).performClick();
		Activity map = host.follow();
		// Refresh reads the last known location and shows its geocoded place.
		map.findViewById(R.id.refresh_Button).performClick();
		assertTrue(((TextView) map.findViewById(R.id.localInfo_TextView)).getText().toString().startsWith("Jung-gu,"));
		View mapView = map.findViewById(R.id.location_MapView);
		int[] at = new int[2];
		mapView.getLocationInWindow(at);
		// 0.003 degrees north is 140 pixels up at the map's zoom; the screen puts the map below a
		// 25.3 dp status bar and the 93.3 dp title, which the long press takes off the touch.
		float x = at[0] + mapView.getWidth() / 2, y = mapView.getHeight() / 2 - 140 + (25.3f + 93.3f) * mapView.getResources().getDisplayMetrics().density;
		// Touches go to the window's decor view: down, an 800 ms wait, then up at the same point
		// make a long press.
		View window = map.getWindow().getDecorView();
		Upload.touch(window, MotionEvent.ACTION_DOWN, x, y);
		AppHost.settle(800);
		Upload.touch(window, MotionEvent.ACTION_UP, x, y);
		// The press point is about 0.003 degrees north of the fix, at 37.5666, which the geocoder
		// answers with Jongno-gu, Seoul.
		assertEquals("Jongno-gu,Seoul,KR", ((TextView) map.findViewById(R.id.localInfo_TextView)).getText().toString());
		// Closing the map hands the picked place to the dialog.
		map.findViewById(R.id.close_img_button).performClick();
		host.follow();
		assertEquals("Jongno-gu,Seoul,KR", text(info, R.id.location_TextView));

		// GPS with a fix: the geocoder's answer becomes the photo's location and is shown. A Korean
		// address of one line with no city or district takes its district from that line.
		fix.setLatitude(33.25);
		fix.setLongitude(126.56);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		gps.performClick();
		// The bean is read once; the Paris check below expects this same object to hold the newer
		// fields.
		PhotoInfoBean bean = view.getPhotoInfoBean();
		// Jeju-do is taken from the address line, with no city.
		assertEquals(Arrays.asList("Jeju-do", null, "KR"), Arrays.asList(bean.province, bean.cityName, bean.country));
		// GPS goes off first so the next tap asks for a fix again.
		gps.performClick();
		// The fix is near, not equal to, the Paris point registered above, and Paris is still
		// expected.
		fix.setLatitude(48.857);
		fix.setLongitude(2.352);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		gps.performClick();
		assertTrue(gps.isChecked());
		assertEquals(Arrays.asList("Le Marais", "Paris", "FR"), Arrays.asList(bean.province, bean.cityName, bean.country));
		assertEquals("Le Marais,Paris,FR", text(info, R.id.location_TextView));

		info.findViewById(R.id.ok_ImageButton).performClick();
		host.follow();
		Hashtable<?, ?> photo = uploaded(memNo);
		assertEquals(Arrays.asList("Le Marais", "Paris", "FR"), Arrays.asList(photo.get("province"), photo.get("cityName"), photo.get("country")));
		// Without the filter the frame's blue stays within 5 of 200, unlike the first test's level
		// above 212.
		assertTrue("plain frame " + frameGrey(photo), Math.abs(frameGrey(photo) - 200) < 6);
		// Auto-save off leaves the file where it was and copies nothing.
		assertEquals(0, savedCopies().length);
		// The work file stays where it was.
		assertTrue(new File(insert.getImageUri()).exists());
	}
}
