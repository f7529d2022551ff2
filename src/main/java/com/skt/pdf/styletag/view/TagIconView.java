/*
 * Places a tag marker over a photo being tagged and records its position in the tag's bean.
 * initLocation turns fractions of the image size, plus the visible area's offset, into a base
 * point and stores the fractions in the bean as strings. moveTagLocation then maps that base
 * through the image matrix into this view's padding. Tapping the marker asks a TagInsertActivity
 * host to show the tag's info. Tapping cancel removes the view from the FrameLayout given to
 * setParent.
 */
package com.skt.pdf.styletag.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalnodex.android.lib.util.AndroidUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.TagInsertActivity;
import com.skt.pdf.styletag.api.bean.TagInfoBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class TagIconView extends DefaultCustomView implements
		android.view.View.OnClickListener {

	private FrameLayout parent = null;
	private ImageView tag_ImageView = null;
	private ImageButton cancel_ImageButton = null;

	/**
	 * Starts as an empty bean. initLocation writes into whichever bean is current, so setBean must
	 * come before initLocation or the position lands in the bean that gets replaced.
	 */
	private TagInfoBean bean = new TagInfoBean();

	/* tag 이미지 위치 처리를 위한 정보 */
	private Point imageInfo = new Point(); // <- 영역에 넣은 이미지 판별
	private PointF spaceLoaction = new PointF(); // <- 사용자가 보고 있는 영역 판별
	private PointF persentPoint = new PointF(); // <- 실제 이미지 상의 위치
	/**
	 * Base position in unscaled coordinates. moveTagLocation always maps from these two fields, so
	 * repeated calls with new matrices do not compound.
	 */
	private int currentPadding_x = 0;
	private int currentPadding_y = 0;

	/* 태그의 실제 크기 */
	private int tagHeight = 0;

	public TagIconView(Context context) {
		super(context, R.layout.tag_icon_layout);
		createUI(context);
	}

	public TagIconView(Context context, int layoutResID) {
		super(context, R.layout.tag_icon_layout);
		createUI(context);
	}

	public TagIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, R.layout.tag_icon_layout);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() {
		tag_ImageView = (ImageView) findViewById(R.id.tag_ImageView);
		cancel_ImageButton = (ImageButton) findViewById(R.id.cancel_ImageButton);
	}

	@Override
	public void setListener() {
		tag_ImageView.setOnClickListener(this);
		cancel_ImageButton.setOnClickListener(this);
	}

	@Override
	public void initUI() {
		// The cast below requires the context to be an Activity.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// 46.6dp in pixels, truncated, e.g. 93 at density 2.0.
		tagHeight = (int) (46.6 * metrics.density); // <- dp 값을 설정해 줌
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tag_ImageView:
			showTagInfoPopup();
			break;

		case R.id.cancel_ImageButton:
			// Without an earlier setParent call, the cancel tap does nothing.
			if (parent != null) {
				parent.removeView(this);
			}
			break;
		}
	}

	public void showTagInfoPopup() {
		// Under any other host context no popup appears. The anchor x is the icon's right edge:
		// left padding plus the tag image's width.
		if (getContext() instanceof TagInsertActivity) {
			TagInsertActivity tagInsertActivity = (TagInsertActivity) getContext();
			tagInsertActivity.showTagInfo(this, getPaddingLeft()
					+ tag_ImageView.getWidth(), getPaddingTop());
		}
	}

	public void setParent(FrameLayout parent) {
		this.parent = parent;
	}

	public TagInfoBean getBean() {
		return bean;
	}

	public void setBean(TagInfoBean bean) {
		this.bean = bean;
	}

	public void initLocation(Point imageInfo, PointF spaceLoaction,
			PointF persentPoint, Matrix imageMatrix) {
		this.imageInfo = imageInfo;
		this.spaceLoaction = spaceLoaction;
		this.persentPoint = persentPoint;

		// The fractions are stored as strings, e.g. 0.25 becomes "0.25".
		bean.positionX = "" + persentPoint.x;
		bean.positionY = "" + persentPoint.y;

		// Example: a 1000x800 image, fractions 0.25 and 0.5, and a space offset of (20, 40) give a
		// base of (270, 440).
		currentPadding_x = (int) (imageInfo.x * persentPoint.x + spaceLoaction.x);
		currentPadding_y = (int) (imageInfo.y * persentPoint.y + spaceLoaction.y);

		moveTagLocation(imageMatrix);
	}

	public void moveTagLocation(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		float[] desPoint = new float[2];
		float[] srcPoint = { currentPadding_x, currentPadding_y };
		// mapPoints applies the matrix's scale and translation to the base. The 40dp and 13.2dp
		// shifts are subtracted after mapping, so they stay the same size at any zoom.
		matrix.mapPoints(desPoint, srcPoint);
		setPadding(
				(int) desPoint[0]
						- AndroidUtil.convertDpToPixel(getContext(), 40.0f),
				(int) desPoint[1]
						- AndroidUtil.convertDpToPixel(getContext(), 13.2f), 0,
				0);
	}
}
