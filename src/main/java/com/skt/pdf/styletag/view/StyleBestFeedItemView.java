/*
 * Shows the image of one best style feed item and opens PhotoDetailViewActivity for it when that
 * image is tapped, with a slide animation. Every constructor inflates the same best-item layout.
 * linkViewAndMember binds the image view, setListener makes this class its click handler, and
 * setBean loads the picture. The extras sent to the detail screen depend on the bean's type and on
 * photo_no, which callers assign directly.
 */
package com.skt.pdf.styletag.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.api.bean.StyleFeedsBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

/**
 * <b>클래스명:</b> StyleBestFeedItemView<br>
 * <b>클래스설명:</b> 개인이 등록한 스타일 - 피드 Best 아이템 뷰 <br>
 * 
 */
public class StyleBestFeedItemView extends DefaultCustomView implements
		View.OnClickListener {

	/**
	 * Set only by setBean and null until then, so a tap before setBean fails when clickImaageView
	 * reads its fields.
	 */
	private StyleFeedsBean bean = null;

	private DietImageView best_ImageView = null;
	
	/**
	 * Sent as the "photo_no" extra. setBean never assigns it, so it stays empty unless the caller
	 * sets it.
	 */
	public String photo_no = "";

	public StyleBestFeedItemView(Context context) {
		super(context, R.layout.style_feeds_best_itemview);
		createUI(context);
	}

	public StyleBestFeedItemView(Context context, int layoutResID) {
		super(context, R.layout.style_feeds_best_itemview);
		createUI(context);
	}

	public StyleBestFeedItemView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.style_feeds_best_itemview);
		createUI(context);
	}

	public StyleBestFeedItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, R.layout.style_feeds_best_itemview);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() {
		best_ImageView = (DietImageView) findViewById(R.id.style_feed_best_item_DietImageView);
	}

	@Override
	public void setListener() {
		best_ImageView.setOnClickListener(this);
	}

	@Override
	public void initUI() {

	}

	/**
	 * Needs linkViewAndMember to have bound best_ImageView first. Keeps the bean so the later
	 * click can read it.
	 */
	public void setBean(StyleFeedsBean bean) {
		this.bean = bean;
		best_ImageView.setImageUri(bean.imageUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.style_feed_best_item_DietImageView: {
			clickImaageView();
			break;
		}

		default:
			break;
		}
	}
	
	private void clickImaageView() {
		Intent detailViewIntent = new Intent(getContext(),
				PhotoDetailViewActivity.class);
		// With CLEAR_TOP, a PhotoDetailViewActivity already in the task comes forward and the
		// activities above it are removed, instead of a new one being stacked on top.
		detailViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		detailViewIntent.putExtra("type", "FEED");
		
		// Type 1 opens a single feed searched by search_text. Any other type opens a tag search
		// built from the brand, style and category names.
		if ( bean.type == 1 ) {
			detailViewIntent.putExtra("type_sub", "ONE_FEED_SHOW");			
			detailViewIntent.putExtra("search_text", bean.search_text);
		}
		else {
			detailViewIntent.putExtra("type_sub", "FEEDS_SHOW");
			detailViewIntent.putExtra("search_type", "TAG");
			detailViewIntent.putExtra("brend_name", bean.brend_meta_name);
			detailViewIntent.putExtra("style_name", bean.style_meta_name);
			detailViewIntent.putExtra("category_name", bean.category_name);			
		}
		
		detailViewIntent.putExtra("photo_no", photo_no);
		// The cast below requires the view's context to be an Activity.
		getContext().startActivity(detailViewIntent);
		((Activity) getContext()).overridePendingTransition(
				R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
