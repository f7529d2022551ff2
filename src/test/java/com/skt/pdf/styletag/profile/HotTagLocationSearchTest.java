/*
 * Exercises the location search screen under the GeocoderStandIn shadow. Each test registers
 * places with place and reads, from asked in call order, the coordinates the screen looked up.
 * Typing a city name lists matching cities. The refresh button looks up either the last known fix
 * or, with none, a default map point, and shows the place in a pop-up. A long press on the map
 * looks up the pressed point, and a tap hides the pop-up. Each city row and pop-up opens a
 * LOCATION style feed. open must run first in every test, because it sets c and host and resets
 * GeocoderStandIn so that asked starts empty.
 */
package com.skt.pdf.styletag.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.GeocoderStandIn;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.HotTagLocationSearchActivity;
import com.skt.pdf.styletag.activity.StyleFeedsListActivity;
import com.skt.pdf.styletag.common.InitProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderStandIn.class)
public class HotTagLocationSearchTest {

	/**
	 * Both fields are set by open; helpers that need them depend on it running first.
	 */
	private Context c;
	private AppHost host;

	private Activity open() throws Exception {
		c = Servers.app();
		GeocoderStandIn.reset();
		host = new AppHost();
		return host.start(new Intent(c, HotTagLocationSearchActivity.class));
	}

	/**
	 * The pop-up text is district, city and country joined by commas with no spaces, for example
	 * "Jung-gu,Seoul,KR".
	 */
	private static String popUp(Activity search) {
		return ((TextView) search.findViewById(R.id.localInfo_TextView)).getText().toString();
	}

	/** Taps the pop-up's button and returns the style feed link it opened. */
	private String openPopUp(Activity search) {
		// The intent is peeked before host.follow starts it, so its link can be returned after the
		// feed screen is up.
		search.findViewById(R.id.close_img_button).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertTrue(host.follow() instanceof StyleFeedsListActivity);
		return started.getDataString();
	}

	@Test
	public void aCityNameOfThreeLettersListsCitiesThatOpenTheirFeed() throws Exception {
		Activity search = open();
		// The local database is set up before any text is typed, so it exists when the first
		// search runs.
		InitProcess.initDataBase(c);
		String a = Servers.login(c, "hlA", "HlAda");
		Servers.upload(c, a, "#hlnyc", "`HlStreet`HlCap`HlNike`0.5`0.5`10", "US", "New York", "New York", 0xaa2266);
		EditText text = (EditText) search.findViewById(R.id.search_text_EditText);
		LinearLayout result = (LinearLayout) search.findViewById(R.id.result_LinearLayout);
		// Two letters give a single row that asks for more input. "Nex" has three letters but no
		// match, so its single row shows the no-style text.
		text.setText("Ne");
		assertEquals(1, result.getChildCount());
		assertEquals(c.getString(R.string.hottags_more_input_text), ((TextView) result.getChildAt(0).findViewById(R.id.tag_title_TextView)).getText().toString());
		text.setText("Nex");
		assertEquals(c.getString(R.string.photo_wall_search_no_style), ((TextView) result.getChildAt(0).findViewById(R.id.tag_title_TextView)).getText().toString());
		// Lower-case "new" still lists three cities, so the match ignores case.
		text.setText("new");
		assertEquals(3, result.getChildCount());
		// withText finds the row's label, "city,region,country". Its parent is the row that takes
		// the click, which finishes the search screen.
		View newYork = Data.withText(result, "New York,New York,US");
		((View) newYork.getParent()).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertTrue(search.isFinishing());
		Activity feed = host.follow();
		// The link searches only the city name, with the space encoded as %20.
		assertEquals("stylefeeds://syleListView?search_type=LOCATION&search_text=New%20York", started.getDataString());
		assertTrue(((TextView) feed.findViewById(R.id.title_TextView)).getText().toString().startsWith("#New York"));
	}

	@Test
	public void withoutAFixTheMapsDefaultPointThenMyLocationShowsItsPlaceAndOpensItsFeed() throws Exception {
		Activity search = open();
		// a Korean place takes its district from its one address line
		GeocoderStandIn.place(37.0, 126.0, "Gangnam-gu, Seoul", "KR", "Seoul", null);
		// With no fix, the lookup goes to 37.0, 126.0, the default map point, and the pop-up reads
		// "Gangnam-gu,Seoul,KR".
		search.findViewById(R.id.refresh_Button).performClick();
		assertEquals(37.0, GeocoderStandIn.asked.get(0)[0], 1e-6);
		assertEquals(126.0, GeocoderStandIn.asked.get(0)[1], 1e-6);
		assertEquals("Gangnam-gu,Seoul,KR", popUp(search));

		LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(37.5665);
		fix.setLongitude(127.0276);
		fix.setTime(System.currentTimeMillis());
		// Both providers are enabled with the same fix, so the screen finds 37.5665, 127.0276
		// whichever provider it reads.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			shadowOf(lm).setProviderEnabled(provider, true);
			shadowOf(lm).setLastKnownLocation(provider, fix);
		}
		// Here the district is given, so the pop-up uses "Jung-gu", and the feed link searches
		// only the district.
		GeocoderStandIn.place(37.5665, 127.0276, "Jung-gu, Seoul, KR", "KR", "Seoul", "Jung-gu");
		search.findViewById(R.id.refresh_Button).performClick();
		assertEquals(37.5665, GeocoderStandIn.asked.get(1)[0], 1e-6);
		assertEquals(127.0276, GeocoderStandIn.asked.get(1)[1], 1e-6);
		assertEquals("Jung-gu,Seoul,KR", popUp(search));
		assertEquals("stylefeeds://syleListView?search_type=LOCATION&search_text=Jung-gu", openPopUp(search));
	}

	@Test
	public void aLongPressOnTheMapDropsTheMarkerThereAndATapHidesIt() throws Exception {
		Activity search = open();
		GeocoderStandIn.place(37.0, 126.0, "Manhattan, New York, US", "US", "New York", "Manhattan");
		// Refresh makes the first lookup, so the long press below is the second entry in asked.
		search.findViewById(R.id.refresh_Button).performClick();
		long t = SystemClock.uptimeMillis();
		search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 400, 0));
		// Holding for 800 ms is longer than Android's default long-press timeout of 500 ms, so the
		// up event ends a long press, not a tap.
		AppHost.settle(800);
		search.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 60, 400, 0));
		assertEquals(2, GeocoderStandIn.asked.size());
		// The pressed point must differ from the refresh point in both latitude and longitude.
		assertNotEquals(GeocoderStandIn.asked.get(0)[0], GeocoderStandIn.asked.get(1)[0], 1e-6);
		assertNotEquals(GeocoderStandIn.asked.get(0)[1], GeocoderStandIn.asked.get(1)[1], 1e-6);
		View popUp = search.findViewById(R.id.location_popup_inner_layout);
		assertTrue(popUp.isShown());
		t = SystemClock.uptimeMillis();
		search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 400, 0));
		// A 50 ms press and release is a tap, and a tap hides the pop-up.
		search.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 60, 400, 0));
		assertTrue(!popUp.isShown());
		// A second long press brings the pop-up back, now showing the Manhattan place, and its
		// button opens that district's feed.
		search.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 60, 400, 0));
		AppHost.settle(800);
		search.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 60, 400, 0));
		assertEquals("Manhattan,New York,US", popUp(search));
		assertEquals("stylefeeds://syleListView?search_type=LOCATION&search_text=Manhattan", openPopUp(search));
	}
}
