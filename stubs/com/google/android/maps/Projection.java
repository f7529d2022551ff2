// Plain stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
// only the members the app calls, so its map screens run under Robolectric.
package com.google.android.maps;

import android.graphics.Point;

/**
 * A linear projection around the map's centre: 256 * 2^zoom pixels span 360 degrees, on both
 * axes, with north up. Pixels are relative to the MapView.
 */
public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double microDegreesPerPixel() {
		return 360E6 / (256.0 * (1 << mapView.getZoomLevel()));
	}

	public GeoPoint fromPixels(int x, int y) {
		double m = microDegreesPerPixel();
		GeoPoint c = mapView.getMapCenter();
		int lat = (int) Math.round(c.getLatitudeE6() - (y - mapView.getHeight() / 2) * m);
		int lon = (int) Math.round(c.getLongitudeE6() + (x - mapView.getWidth() / 2) * m);
		return new GeoPoint(lat, lon);
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double m = microDegreesPerPixel();
		GeoPoint c = mapView.getMapCenter();
		out.x = mapView.getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - c.getLongitudeE6()) / m);
		out.y = mapView.getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - c.getLatitudeE6()) / m);
		return out;
	}
}
