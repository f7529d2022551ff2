/*
 * Shows a single photo-wall thumbnail and opens PhotoDetailViewActivity when tapped. The
 * constructors inflate photo_wall_item_view_layout whatever layout id is passed and call createUI,
 * and linkViewAndMember binds the image view that setBean later fills; setBean stores the bean and
 * installs the click listener that reads it.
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

public class PhotoWallItemView extends DefaultCustomView 
{
	private PhotoWallBean bean = null;
	private DietImageView photoWall_ImageView = null;
	
	public PhotoWallItemView(Context context) 
	{
		super(context,R.layout.photo_wall_item_view_layout);
		createUI(context);
	}

	public PhotoWallItemView(Context context, int default_layout_id) 
	{
		super(context,R.layout.photo_wall_item_view_layout);
		createUI(context);
	}

	public PhotoWallItemView(Context context, AttributeSet attrs, int default_layout_id) 
	{
		super(context,attrs,R.layout.photo_wall_item_view_layout);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() 
	{
		photoWall_ImageView = (DietImageView)findViewById(R.id.photo_wall_item_image_view);
	}

	@Override
	public void setListener() 
	{
		
	}

	@Override
	public void initUI() 
	{
		
	}
	
	public void setBean(PhotoWallBean bean)
	{
		this.bean = bean;
		// Only the image URL is set here; the view's size comes from the layout parameters
		// PhotoWallView assigns when it places this view.
		photoWall_ImageView.setImageUri(bean.image_url);

		this.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				goToPhotoDetailViewActivity();
			}
		});
	}
	
	public void goToPhotoDetailViewActivity()
	{
		// Needs setBean to have run, since it reads photo_no and searchType from the stored bean.
		Intent intent = new Intent(getContext(),PhotoDetailViewActivity.class);
		intent.putExtra("type", "WALL");
		intent.putExtra("photo_no", bean.photo_no);
		intent.putExtra("search_type",bean.searchType);
		getContext().startActivity(intent);
	}

}
