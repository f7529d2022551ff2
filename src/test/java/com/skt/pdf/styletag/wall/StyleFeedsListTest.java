/*
 * Drives the style feed screen under Robolectric, opening it the way the app's links do: an
 * ACTION_VIEW intent on a stylefeeds URI whose query picks a brand, style, category, caption text,
 * location or saved feed. open resolves that intent through the manifest, starts it in an AppHost,
 * and waits until the title carries its count in parentheses. After that, the tests compare the
 * title and the number of visible thumbnails against photos that each test uploads under its own
 * unique prefix. One test also switches to the big photo pages and holds back a page load, to show
 * that a scroll asked for during the load leaves it running.
 */
package com.skt.pdf.styletag.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.widget.AbstractPageListView;
import com.dalnodex.android.lib.widget.PageListItemAdapter;
import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.activity.StyleFeedsListActivity;
import com.skt.pdf.styletag.view.FeedsListBigItemView;
import com.skt.pdf.styletag.view.FeedsListThumbNailItemView;
import com.skt.pdf.styletag.view.StyleBestFeedItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Native graphics mode gives bitmaps real pixels, which the colour check on the author's thumbnail
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleFeedsListTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Servers.app();
	}

	/** Opens the feed as the app's links do (ACTION_VIEW on a stylefeeds URI, resolved through the manifest) and waits for its first page. */
	private Activity open(AppHost host, String query) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("stylefeeds://syleListView?" + query));
		// Resolving the intent, not naming the class, checks that the manifest's intent filter
		// accepts this URI.
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		assertEquals(StyleFeedsListActivity.class.getName(), info.activityInfo.name);
		intent.setComponent(new ComponentName(app, info.activityInfo.name));
		Activity feed = host.start(intent);
		// The title only ends in ")" once the count has been added to it, e.g. "#kSun(3)", so this
		// marks the first page as loaded.
		WallData.waitFor(() -> ((TextView) feed.findViewById(R.id.title_TextView)).getText().toString().endsWith(")"), 10000);
		AppHost.settle(200);
		return feed;
	}

	/**
	 * Best feed items are counted along with plain thumbnails, so the total is compared with the
	 * photo count in the title.
	 */
	private static int thumbnails(Activity feed) {
		return WallData.find(feed.getWindow().getDecorView(), FeedsListThumbNailItemView.class).size()
				+ WallData.find(feed.getWindow().getDecorView(), StyleBestFeedItemView.class).size();
	}

	private static String title(Activity feed) {
		return ((TextView) feed.findViewById(R.id.title_TextView)).getText().toString();
	}

	@Test
	public void aTagFeedShowsThumbnailsThenPagesOfBigPhotosAndATapOpensThePhoto() throws Exception {
		String p = WallData.unique("t");
		String nick = WallData.unique("Sf");
		String poster = Servers.login(app, p + "poster", nick);
		Bundle picture = new Bundle();
		picture.putString("mem_no", poster);
		picture.putByteArray("fileData", Servers.jpeg(40, 40, Color.GREEN));
		// Gives the poster a green member picture, which the test later tells apart from the red
		// photos.
		JobUtil.getJobData(app, "userInfoPictureUpdate", picture, app.getPackageName());
		List<String> photos = new ArrayList<String>();
		for (int i = 0; i < 5; i++)
			photos.add(Servers.upload(app, poster, "look" + i, "c`casual`shirt`" + p + "Mango`0.5`0.5`10", "KR", "Seoul", "Seoul", Color.RED));
		// Tagged with a different brand, this photo has to be left out of the Mango count of 5.
		Servers.upload(app, poster, "other", "c`casual`shirt`" + p + "Other`0.5`0.5`10", "KR", "Seoul", "Seoul", Color.RED);

		AppHost host = new AppHost();
		Activity feed = open(host, "brend_meta_name=" + p + "Mango&style_meta_name=&category_name=");
		assertEquals("#" + p + "Mango(5)", title(feed));
		assertEquals(5, thumbnails(feed));

		feed.findViewById(R.id.feedThumbnail_CheckBox).performClick();
		// In big photo mode the first page is expected to hold 2 of the 5 photos.
		assertTrue(WallData.waitFor(() -> WallData.find(feed.getWindow().getDecorView(), FeedsListBigItemView.class).size() == 2, 10000));
		AbstractPageListView pages = feed.findViewById(R.id.result_VerticalPageListView);
		// The adapter is only swapped after the first page's load is done, so that load does not
		// pass through the gate.
		WallData.waitFor(() -> !pages.isAppending(), 5000);
		// The next page is held up by gate; a scroll asked for meanwhile leaves that load running.
		PageListItemAdapter own = (PageListItemAdapter) feed;
		CountDownLatch gate = new CountDownLatch(1);
		pages.setPageListItemAdapter(new PageListItemAdapter() {
			public ArrayList<View> initList(View view, int pageSize, int position) {
				return own.initList(view, pageSize, position);
			}

			public ArrayList<View> appendFirstList(View view, int pageSize, int position) {
				return own.appendFirstList(view, pageSize, position);
			}

			public ArrayList<View> appendLastList(View view, int pageSize, int position) {
				try {
					// Blocks the thread that runs the append until the test releases it; an
					// interrupt is ignored and the page loads anyway.
					gate.await();
				} catch (InterruptedException e) {
				}
				return own.appendLastList(view, pageSize, position);
			}

			public boolean hasNext(int pageSize) {
				return own.hasNext(pageSize);
			}
		});
		WallData.scrollToEnd(pages);
		// Scrolling back to the top while the append is still blocked is the scroll asked for
		// meanwhile.
		pages.moveTo(0, 0);
		ShadowLooper.idleMainLooper();
		// Still appending after the main looper has run shows that the scroll did not cancel the
		// blocked load.
		assertTrue(pages.isAppending());
		gate.countDown();
		// Once the gate opens, the second page adds two more big items, 4 in all.
		assertTrue(WallData.waitFor(() -> WallData.find(feed.getWindow().getDecorView(), FeedsListBigItemView.class).size() == 4, 10000));
		FeedsListBigItemView big = WallData.find(feed.getWindow().getDecorView(), FeedsListBigItemView.class).get(0);
		assertEquals(nick, ((TextView) big.findViewById(R.id.fillshot_nicname_TextView)).getText().toString());
		// look4, the last one uploaded, is expected to come first.
		assertEquals("look4", ((TextView) big.findViewById(R.id.fillshot_reply_TextView)).getText().toString());
		// The author's thumbnail shows the member's picture (green), not the photo (red).
		ImageView author = big.findViewById(R.id.fillshot_thumnail_ImageView);
		assertTrue(WallData.waitFor(() -> author.getDrawable() instanceof BitmapDrawable, 10000));
		Bitmap shown = ((BitmapDrawable) author.getDrawable()).getBitmap();
		int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		// Sampled at the centre: a high green channel with a low red one matches the green member
		// picture and rules out the red photo.
		assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 40);

		big.performClick();
		Activity detail = host.follow();
		assertTrue(detail instanceof PhotoDetailViewActivity);
		assertEquals("FEED", detail.getIntent().getStringExtra("type"));
		assertEquals(p + "Mango", detail.getIntent().getStringExtra("brend_name"));
		// The tapped item is the first one, look4, which is photos.get(4).
		assertEquals(photos.get(4), detail.getIntent().getStringExtra("photo_no"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void captionLocationSavedFeedAndTagQueriesFindTheirPhotos() throws Exception {
		String p = WallData.unique("k");
		String alice = Servers.login(app, p + "alice", WallData.unique("Ka"));
		String bob = Servers.login(app, p + "bob", WallData.unique("Kb"));
		Servers.upload(app, alice, "sun #" + p + "sun", "c`" + p + "Boho`cap`gap`0.5`0.5`10", "KR", p + "Jeju", p + "Jeju", Color.BLUE);
		Servers.upload(app, alice, "#" + p + "sun again", "c`" + p + "Boho`hat`gap`0.5`0.5`10", "KR", p + "Jeju", p + "Jeju", Color.BLUE);
		Servers.upload(app, bob, "#" + p + "sun", "c`mod`" + p + "Cap`nike`0.5`0.5`10", "KR", "Seoul", "Seoul", Color.BLUE);
		String feedNo = null;
		// Finds the saved feed entry of alice whose keyword is the sun tag; if there is none,
		// feedNo stays null and goes into the FEED query as "null".
		for (Map<String, Object> f : (List<Map<String, Object>>) Servers.job(app, "getUserFeedsList", "mem_no", alice).get("entries"))
			if ((p + "sun").equals(f.get("keyword")))
				feedNo = (String) f.get("feed_no");

		AppHost host = new AppHost();
		// Each pair is a feed query and the title it is expected to show: three captions carry the
		// sun tag, two photos are in Jeju, two are tagged Boho, one carries the Cap category, and
		// the unused location finds none.
		String[][] cases = {
				{ "mem_no=" + bob + "&search_text=" + p + "sun", "#" + p + "sun(3)" },
				{ "search_type=LOCATION&search_text=" + p + "Jeju", "#" + p + "Jeju(2)" },
				{ "search_type=FEED&search_text=" + p + "sun&feed_no=" + feedNo, "#" + p + "sun(3)" },
				{ "&style_meta_name=" + p + "Boho&category_name=&brend_meta_name=", "#" + p + "Boho(2)" },
				{ "brend_meta_name=&style_meta_name=&category_name=" + p + "Cap", "#" + p + "Cap(1)" },
				{ "search_type=LOCATION&search_text=" + p + "Nowhere", "#" + p + "Nowhere(0)" } };
		for (String[] c : cases) {
			Activity feed = open(host, c[0]);
			assertEquals(c[1], title(feed));
			// The regex takes the count out of the title, e.g. "#kSun(3)" gives 3, and the query
			// is used as the failure message so that a failing case can be told apart.
			assertEquals(c[0], Integer.parseInt(c[1].replaceAll(".*\\((\\d+)\\)", "$1")), thumbnails(feed));
		}
	}
}
