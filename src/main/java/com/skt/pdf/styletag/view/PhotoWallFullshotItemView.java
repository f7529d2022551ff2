/*
 * Shows one photo-wall entry across the full screen width: the photo, the poster's thumbnail,
 * nickname, caption, counts, elapsed time, a best marker and a grade badge. Each constructor
 * inflates the same fixed layout through DefaultCustomView and calls createUI, and
 * linkViewAndMember fills the view fields that setBean and onClick read, so setBean must come
 * after construction. setBean stores the bean and installs a whole-item click that opens
 * PhotoDetailViewActivity, while the thumbnail's own listener, registered in setListener, opens
 * UserProfileActivity for the poster.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.beans.PhotoWallBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class PhotoWallFullshotItemView extends DefaultCustomView implements View.OnClickListener
{
	/**
	 * Bean last passed to setBean; both click paths read it, so they need setBean to have run
	 * first.
	 */
	private PhotoWallBean bean = null;

	private ImageView best_ImageView = null;
	private DietImageView photoWallItem_ImageView = null;	//이미지화면
	private DietImageView thumnail_ImageView = null;		//썸네일화면
	private ImageView badge_ImageView = null;				//뱃지화면
	private TextView nicname_TextView = null;				//닉네임
	private TextView reply_TextView = null;					//컬러태그
	private TextView likeCount_TextView = null;				//좋아요수 
	private TextView commentCount_TextView = null;			//코멘트수 
	private TextView time_TextView = null;
	
	public PhotoWallFullshotItemView(Context context) 
	{
		super(context,R.layout.photo_wall_full_shot_item_view_layout);
		createUI(context);
	}

	/**
	 * The layout id argument is ignored; every constructor uses
	 * photo_wall_full_shot_item_view_layout.
	 */
	public PhotoWallFullshotItemView(Context context, int default_layout_id) 
	{
		super(context,R.layout.photo_wall_full_shot_item_view_layout);
		createUI(context);
	}

	public PhotoWallFullshotItemView(Context context, AttributeSet attrs, int default_layout_id) 
	{
		super(context,attrs,R.layout.photo_wall_full_shot_item_view_layout);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() 
	{
		best_ImageView = (ImageView)findViewById(R.id.photo_wall_best_image_view);
		photoWallItem_ImageView =(DietImageView) findViewById(R.id.photo_wall_item_image_view);
		thumnail_ImageView = (DietImageView)findViewById(R.id.fillshot_thumnail_ImageView);
		badge_ImageView = (ImageView)findViewById(R.id.badge_icon_image_view);
		nicname_TextView = (TextView)findViewById(R.id.fillshot_nicname_TextView);
		reply_TextView = (TextView)findViewById(R.id.fillshot_reply_TextView);
		likeCount_TextView = (TextView)findViewById(R.id.fullshot_like_count_TextView);
		commentCount_TextView = (TextView)findViewById(R.id.fullshot_comment_count_TextView);
		time_TextView = (TextView)findViewById(R.id.fullshot_time_TextView);
	}

	@Override
	public void setListener() 
	{
		thumnail_ImageView.setOnClickListener(this);		
	}

	@Override
	public void initUI() 
	{
		
	}
	
	/**
	 * 포토월아이템에 데이터를 세팅한다.
	 * @param bean	포토월아이템빈
	 */
	public void setBean(PhotoWallBean bean)
	{
		this.bean = bean;
		
		if("Y".equals(bean.best_yn))
		{
			best_ImageView.setVisibility(View.VISIBLE);
		}
		else
		{
			best_ImageView.setVisibility(View.INVISIBLE);
		}
		
		// 화면너비에 맞추어 이미지높이를 계산
		float screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		// Scales the photo to the screen width: for a 1080 px screen and a 720x960 photo, rate is
		// 1.5 and the minimum height becomes 1440 px. The division is done in float, so a width of
		// 0 gives an infinite rate rather than an exception.
		float rate = screenWidth / bean.width;
		int imageHeight = (int)(bean.height * rate);

		photoWallItem_ImageView.setMinimumHeight(imageHeight);
		photoWallItem_ImageView.setImageUri(bean.image_url);
		thumnail_ImageView.setImageUri(bean.mem_img_url);
		nicname_TextView.setText(bean.nick_name);
		
		// Null and empty captions both hide the caption view with GONE so it takes no space;
		// otherwise it is made visible again, which matters when setBean is called more than once
		// on this view.
		if(bean.caption == null || "".equals(bean.caption))
		{
			reply_TextView.setVisibility(GONE);
		}
		else
		{
			reply_TextView.setText(bean.caption);
			reply_TextView.setVisibility(VISIBLE);
		}
		
		likeCount_TextView.setText(bean.like_cnt);
		commentCount_TextView.setText(bean.reply_cnt);
		time_TextView.setText(bean.gap);
		
		// 스타일계급설정
		badge_ImageView.setVisibility(View.VISIBLE);
		if("B".equals(bean.grade))
		{
			badge_ImageView.setImageResource(R.drawable.fashionsns_ic_bronze);
		}
		else if("S".equals(bean.grade))
		{
			badge_ImageView.setImageResource(R.drawable.fashionsns_ic_silver);
		}
		else if("G".equals(bean.grade))
		{
			badge_ImageView.setImageResource(R.drawable.fashionsns_ic_gold);
		}
		else if("C".equals(bean.grade))
		{
			badge_ImageView.setImageResource(R.drawable.fashionsns_ic_crown);
		}				
		else
		{
			badge_ImageView.setVisibility(View.GONE);
		}
		
		// Each setBean call replaces the earlier listener; it reads the bean field at click time.
		this.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				goToPhotoDetailViewActivity();
			}
		});
	}
	
	
	/**
	 * 선택한 사진상제화면으로 전이한다.
	 */
	public void goToPhotoDetailViewActivity()
	{
		Intent intent = new Intent(getContext(),PhotoDetailViewActivity.class);
		intent.putExtra("type", "WALL");
		intent.putExtra("photo_no", bean.photo_no);
		intent.putExtra("search_type",bean.searchType);
		getContext().startActivity(intent);
	}

	/**
	 * 클릭이벤트발생
	 * @param view  이벤트발생한 뷰
	 */
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			// Only the thumbnail is registered with this listener, so this is the sole case. A tap
			// on the thumbnail is consumed by it and does not reach the whole-item listener set in
			// setBean.
			case R.id.fillshot_thumnail_ImageView:
				// 사용자화면
				// 사용자정보 화면을 열기
				Intent intent = new Intent(getContext(),UserProfileActivity.class);
				intent.putExtra("mem_no", bean.mem_no);
				getContext().startActivity(intent);
			break;
		}
	}

}
