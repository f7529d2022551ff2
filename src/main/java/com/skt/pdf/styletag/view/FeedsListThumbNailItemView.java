/*
 * Shows one feed photo as a tappable thumbnail that opens the photo detail screen. setBean takes
 * the image URL and photo number separately from the bean and stores the bean and number for
 * clickItemView. The image's click listener reaches clickItemView through onClick, and a tap
 * before setBean would find bean null.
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

public class FeedsListThumbNailItemView extends DefaultCustomView implements View.OnClickListener{
	private DietImageView style_feed_item_DietImageView = null;
	private StyleFeedsBean bean = null;
	private String photo_no="";
	
	public FeedsListThumbNailItemView(Context context) {
		super(context, R.layout.style_feeds_thumbnail_itemview);
		createUI(context);
	}

	public FeedsListThumbNailItemView(Context context, int resourceId) {
		super(context, R.layout.style_feeds_thumbnail_itemview);
		createUI(context);
	}

	public FeedsListThumbNailItemView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.style_feeds_thumbnail_itemview);
		createUI(context);
	}

	public FeedsListThumbNailItemView(Context context, AttributeSet attrs, int resourceId) {
		super(context, attrs, R.layout.style_feeds_thumbnail_itemview);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() {
		style_feed_item_DietImageView = (DietImageView)findViewById(R.id.style_feed_item_DietImageView);
	}

	@Override
	public void setListener() {
		style_feed_item_DietImageView.setOnClickListener(this);
	}

	@Override
	public void initUI() {
		
	}
	
	/**
	 * The displayed image comes from url, not from any field of the bean, and the photo_no given
	 * here is the one sent to the detail screen.
	 */
	public void setBean(StyleFeedsBean bean,String url,String photo_no){
	    this.bean = bean;
	    this.photo_no = photo_no;
		style_feed_item_DietImageView.setImageUri(url);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.style_feed_item_DietImageView:
			clickItemView();
			break;
		}
	}
	
	private void clickItemView(){
		// Uses the same routing as the large item view: a bean type of 1 opens a single feed by
		// search_text, and any other type opens the tag feed by brand, style and category.
		// CLEAR_TOP finishes activities above an existing detail screen, and the context must be
		// an Activity for the transition call.
		Intent detailViewIntent = new Intent(getContext(), PhotoDetailViewActivity.class);
		detailViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		detailViewIntent.putExtra("type", "FEED");				
		if( bean.type==1 ){
			detailViewIntent.putExtra("type_sub", "ONE_FEED_SHOW");				
			detailViewIntent.putExtra("search_text", bean.search_text);
		}else{
			detailViewIntent.putExtra("type_sub", "FEEDS_SHOW");				
			detailViewIntent.putExtra("search_type", "TAG");
			detailViewIntent.putExtra("brend_name", bean.brend_meta_name);
			detailViewIntent.putExtra("style_name", bean.style_meta_name);
			detailViewIntent.putExtra("category_name", bean.category_name);
		}
		detailViewIntent.putExtra("photo_no", photo_no);				
		getContext().startActivity(detailViewIntent);
		((Activity)getContext()).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
