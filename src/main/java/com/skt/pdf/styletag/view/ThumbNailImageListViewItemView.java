/*
 * Binds one feed photo into a grid thumbnail with a best mark, and opens PhotoDetailViewActivity
 * when the thumbnail image is tapped. linkViewAndMember binds the two views, and setListener makes
 * this class the thumbnail's click handler. setBean stores the bean and loads its image. The click
 * reads the stored bean, so setBean must run before any tap.
 */
package com.skt.pdf.styletag.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.api.bean.StyleFeedsBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

/**
 * <b>클래스명:</b> ThumbNailImageListViewItemView<br>
 * <b>클래스설명:</b> 썸네일 이미지 그리드뷰 기본형 <br>
 * 
 */
public class ThumbNailImageListViewItemView extends DefaultCustomView implements
		View.OnClickListener {

	private DietImageView thumbnail_DietImageView = null;
	private ImageView best_ImageView = null;
	/**
	 * Null until setBean runs, and clickItemView reads its fields.
	 */
	private StyleFeedsBean bean = null;

	private String photo_no = "";

	public ThumbNailImageListViewItemView(Context context) {
		super(context, R.layout.thumbnail_image_listview_itemview);
		createUI(context);
	}

	public ThumbNailImageListViewItemView(Context context, int layoutResID) {
		super(context, R.layout.thumbnail_image_listview_itemview);
		createUI(context);
	}

	public ThumbNailImageListViewItemView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.thumbnail_image_listview_itemview);
		createUI(context);
	}

	public ThumbNailImageListViewItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, R.layout.thumbnail_image_listview_itemview);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() {
		thumbnail_DietImageView = (DietImageView) findViewById(R.id.thumbnail_DietImageView);
		best_ImageView = (ImageView) findViewById(R.id.best_ImageView);
	}

	@Override
	public void setListener() {
		thumbnail_DietImageView.setOnClickListener(this);
	}

	@Override
	public void initUI() {

	}

	public void setBean(StyleFeedsBean bean) {
		this.bean = bean;
		this.photo_no = photo_no;

		// The best badge shows only for a best photo.
		if ("Y".equals(bean.best_yn)) {
			best_ImageView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the mark's space in the layout. A null best_yn counts as not best.
			best_ImageView.setVisibility(View.INVISIBLE);
		}

		thumbnail_DietImageView.setImageUri(bean.imageUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only taps on the thumbnail image arrive here; any other id falls to default and is
		// ignored.
		case R.id.thumbnail_DietImageView: {
			clickItemView();
			break;
		}

		default:
			break;
		}
	}

	private void clickItemView() {
		Intent detailViewIntent = new Intent(getContext(),
				PhotoDetailViewActivity.class);
		// The member number, search type and photo number are read from the bean at tap time. The
		// context must be an Activity for the transition cast below.
		detailViewIntent.putExtra("mem_no", bean.mem_no);
		detailViewIntent.putExtra("search_type", bean.search_type);
		detailViewIntent.putExtra("photo_no", bean.photo_no);
		getContext().startActivity(detailViewIntent);
		((Activity) getContext()).overridePendingTransition(
				R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
