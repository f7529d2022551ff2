package com.skt.pdf.styletag.profile;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder as these tests play it: every Geocoder the app makes answers with the
 * address set here, and the points asked are kept.
 */
@Implements(Geocoder.class)
public class Places {

	static Address answer;
	static final List<double[]> asked = new ArrayList<double[]>();

	static void answer(String country, String city, String subLocality) {
		Address a = new Address(Locale.ENGLISH);
		a.setCountryCode(country);
		a.setLocality(city);
		a.setSubLocality(subLocality);
		a.setAddressLine(0, subLocality + ", " + city + ", " + country);
		answer = a;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		asked.add(new double[] { latitude, longitude });
		List<Address> list = new ArrayList<Address>();
		if (answer != null)
			list.add(answer);
		return list;
	}

	static void reset() {
		answer = null;
		asked.clear();
	}
}
