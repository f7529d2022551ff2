// Plain stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
// only the members the app calls, so its map screens run under Robolectric.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn on a MapView. The MapView draws each overlay (shadow false) and offers it each
 * tap, from the top overlay down, until one handles it.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
