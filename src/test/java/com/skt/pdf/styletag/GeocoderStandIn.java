package com.skt.pdf.styletag;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays the device's geocoder under Robolectric ({@code @Config(shadows = GeocoderStandIn.class)}):
 * it knows the places a run gives it and answers a point with the nearest one within a degree, or
 * with nothing; the points asked are kept. Robolectric's own shadow answers only through the Geocoder instance, which the app
 * makes anew for each lookup.
 */
@Implements(Geocoder.class)
public class GeocoderStandIn {

	private static final List<Address> places = new ArrayList<Address>();
	public static final List<double[]> asked = new ArrayList<double[]>();

	/** A place the geocoder knows: its point, the address line, country code, city and district. */
	public static Address place(double lat, double lon, String line, String countryCode, String locality, String subLocality) {
		Address a = new Address(Locale.ENGLISH);
		a.setLatitude(lat);
		a.setLongitude(lon);
		a.setAddressLine(0, line);
		a.setCountryCode(countryCode);
		a.setLocality(locality);
		a.setSubLocality(subLocality);
		places.add(a);
		return a;
	}

	@Resetter
	public static void reset() {
		places.clear();
		asked.clear();
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		asked.add(new double[] { latitude, longitude });
		List<Address> found = new ArrayList<Address>();
		Address best = null;
		double bestDistance = 1;
		for (Address a : places) {
			double d = Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude);
			if (d < bestDistance) {
				best = a;
				bestDistance = d;
			}
		}
		if (best != null && maxResults > 0)
			found.add(best);
		return found;
	}
}
