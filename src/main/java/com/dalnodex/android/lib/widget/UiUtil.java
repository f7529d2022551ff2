package com.dalnodex.android.lib.widget;

import android.view.View;
import android.view.ViewGroup;

public class UiUtil {

	/**
	 * Walks view and all its descendants and recycles the image of every DietImageView.
	 */
	public static void recycleDietImageView(View view) {
		if (view instanceof DietImageView) {
			((DietImageView) view).recycleImage();
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recycleDietImageView(group.getChildAt(i));
			}
		}
	}
}
