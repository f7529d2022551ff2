/*
 * Grid item that shows one photo wall entry's image and opens the photo detail screen when tapped.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.beans.PhotoWallBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class PhotoWallBestItemView extends DefaultCustomView{
	private PhotoWallBean bean = null;
	private DietImageView photoWall_ImageView = null;
	public PhotoWallBestItemView(Context context, int xml) {
		super(context, R.layout.photo_wall_best_item_view_layout);
		createUI(context);
	}
	
	public PhotoWallBestItemView(Context context) {
		super(context, R.layout.photo_wall_best_item_view_layout);
		createUI(context);
	}
	
	public PhotoWallBestItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, R.layout.photo_wall_best_item_view_layout);
		createUI(context);
	}
	
	@Override
	public void initUI() {
	}

	@Override
	public void linkViewAndMember() {
		photoWall_ImageView = (DietImageView) findViewById(R.id.photo_wall_item_image_view); 
		
	}

	@Override
	public void setListener() {
		
	}
	
	/**
	 * The click listener is attached only here, so a tap cannot reach goToPhotoDetailViewActivity
	 * before bean is set. photoWall_ImageView must already be assigned by linkViewAndMember, or
	 * this call throws.
	 */
	public void setBean(PhotoWallBean bean){
		this.bean = bean;
		
		photoWall_ImageView.setImageUri(bean.image_url);
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goToPhotoDetailViewActivity();
			}
		});
	}
	
	/**
	 * Starts the detail screen with the extras type set to WALL, photo_no and search_type taken
	 * from the current bean.
	 */
	public void goToPhotoDetailViewActivity(){
		Intent intent = new Intent(getContext(), PhotoDetailViewActivity.class);
		intent.putExtra("type", "WALL");
		intent.putExtra("photo_no", bean.photo_no);
		intent.putExtra("search_type", bean.searchType);
		getContext().startActivity(intent);
	}

}
