/*
 * Clips its image drawing to a rectangle covering the view's full bounds, with corners of radius 4
 * canvas units.
 */
package com.skt.pdf.styletag.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
	private final float RADIUS = 4;

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		Path clipPath = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        clipPath.addRoundRect(new RectF(0, 0, w, h), RADIUS, RADIUS, Path.Direction.CW);
        // The clip must be set before super.onDraw so that the image itself is cut to the rounded
        // shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
	}
}
