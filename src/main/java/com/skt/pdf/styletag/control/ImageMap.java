package com.skt.pdf.styletag.control;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The app's static in-memory image map. The screens that leave it clear it.
 */
public class ImageMap {

	private static HashMap<String, Bitmap> imageMap = new HashMap<String, Bitmap>();

	/**
	 * Recycles every bitmap in the map and empties it.
	 */
	public static synchronized void clearMap() {
		for (Bitmap bitmap : imageMap.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		imageMap.clear();
	}
}
