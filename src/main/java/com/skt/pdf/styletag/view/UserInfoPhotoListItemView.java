/*
 * Shows one photo thumbnail with a marker that appears when best_yn is "Y", and opens the photo
 * detail screen when tapped. The photo strip builds each item and calls setBean, which must run
 * before any tap, because the click reads the photo number from the bound bean.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.api.bean.PhotoListBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class UserInfoPhotoListItemView extends DefaultCustomView implements View.OnClickListener{
	
	/**
	 * Photo last bound; its photo number is what the detail screen receives.
	 */
	private PhotoListBean.PhotoInfoBean bean = null;
	private DietImageView photo_ImageView = null;
	private ImageView best_ImageView = null;
	private ImageButton photo_ImageButton = null;

	public UserInfoPhotoListItemView(Context context, int attr) {
		super(context, R.layout.user_info_photo_list_item_view_layout);
		createUI(context);
	}

	public UserInfoPhotoListItemView(Context context) {
		super(context, R.layout.user_info_photo_list_item_view_layout);
		createUI(context);
	}

	public UserInfoPhotoListItemView(Context context, AttributeSet attr, int layout) {
		super(context, attr, R.layout.user_info_photo_list_item_view_layout);
		createUI(context);
	}
	
	@Override
	public void linkViewAndMember() {
		photo_ImageView = (DietImageView)findViewById(R.id.photo_ImageView);
		best_ImageView = (ImageView)findViewById(R.id.best_ImageView);
		photo_ImageButton = (ImageButton)findViewById(R.id.photo_ImageButton);
	}
	
	@Override
	public void setListener() {
		photo_ImageButton.setOnClickListener(this);
	}
	
	@Override
	public void initUI() {
	}
	
	public void setBean(PhotoListBean.PhotoInfoBean bean){

		this.bean = bean;
		photo_ImageView.setImageUri(bean.image_url);// req img url
		
		// Only "Y" shows the marker; any other value, null included, hides it while keeping its
		// space.
		if("Y".equals(bean.best_yn)) best_ImageView.setVisibility(View.VISIBLE);
		else best_ImageView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		goToPhotoDetailViewActivity();
	}
	
	public void goToPhotoDetailViewActivity() {
		// Type "WALL" and search type "O" are fixed, so every thumbnail from this strip opens the
		// detail screen the same way, differing only in photo_no.
		Intent intent = new Intent(getContext(), PhotoDetailViewActivity.class);
		intent.putExtra("type", "WALL");
		intent.putExtra("photo_no", bean.photo_no);
		intent.putExtra("search_type", "O");
		getContext().startActivity(intent);
		
	}
}
