/*
 * Draws one tag marker on a photo at a position given as fractions of the image size. The
 * constructor stores the image size, the visible-area offset and the fractions, inflates
 * tag_layout into this frame and converts 46.6dp to pixels. initLocation turns these values into a
 * base padding, and moveTagLocation re-projects that base through a zoom or pan matrix.
 * getTagInfoPopupheight uses the same base to choose where an info popup goes.
 */
package com.skt.pdf.styletag.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.skt.pdf.styletag.R;

/**
 * 
 * <b>클래스명:</b> TagItemView<br>
 * <b>클래스설명:</b> 사진 상세 페이지에서 태그들을 보여주기 위한 class <br>
 */
public class TagItemView extends FrameLayout {

	protected View itemView = null;

	private float percentage_x = 0;
	private float percentage_y = 0;

	private int currentPadding_x = 0;
	private int currentPadding_y = 0;

	private Point imageInfo = new Point();
	private PointF spaceLoaction = new PointF();
	private int tagHeight = 0;

	public String style_meta_name = "";
	public String category_name = "";
	public String brend_meta_name = "";
	
	private ImageView tagImageView = null;
	
	public TagItemView(Context context, Point image, PointF space,
			float x_percent, float y_percent) {
		super(context);

		percentage_x = x_percent;
		percentage_y = y_percent;

		imageInfo = image;
		spaceLoaction = space;

		itemView = LayoutInflater.from(context).inflate(R.layout.tag_layout,
				this, true);
		
		tagImageView = (ImageView)itemView.findViewById(R.id.tagItem_ImageView);

		// The cast below requires the context to be an Activity.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		tagHeight = (int) (46.6 * metrics.density); // <- dp 값을 설정해 줌
	}

	public void initLocation() {
		// Example: a 1080x1440 image, fractions 0.5 and 0.25, space (0, 100) and tagHeight 93 give
		// (447, 460). The x value is pulled left by one tagHeight.
		currentPadding_x = (int) (imageInfo.x * percentage_x + spaceLoaction.x - tagHeight);
		currentPadding_y = (int) (imageInfo.y * percentage_y + spaceLoaction.y);
		setPadding(currentPadding_x, currentPadding_y, 0, 0);
	}

	/**
	 * Maps the stored base rather than the current padding. initLocation must therefore run first,
	 * and repeated calls do not compound.
	 */
	public void moveTagLocation(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);

		float[] desPoint = new float[2];
		float[] srcPoint = { currentPadding_x, currentPadding_y };
		matrix.mapPoints(desPoint, srcPoint);
		setPadding((int) desPoint[0], (int) desPoint[1], 0, 0);
	}

	public int getTagInfoPopupheight() {
		// A tag in the lower half (fraction 0.5 or more) gets a y one tagHeight above the base;
		// any other tag gets one below. The unmapped base is used.
		return ((percentage_y >= 0.5) ? currentPadding_y - tagHeight
				: currentPadding_y + tagHeight);
	}
	
	public void setDisable() {
		tagImageView.setEnabled(false);
		// An alpha of 127 out of 255 draws the icon at about half opacity.
		tagImageView.setAlpha(127);
	}
	
	public void setEnable() {
		tagImageView.setEnabled(true);
		tagImageView.setAlpha(255);
	}
}
