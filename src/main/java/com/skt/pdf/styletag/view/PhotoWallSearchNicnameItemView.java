/*
 * Shows one nickname search result: the member's thumbnail, colored nickname, user text, grade
 * badge and a follow toggle. After construction, setBean stores a SearchFriendBean and copies its
 * fields into the views bound by linkViewAndMember. Taps on the toggle and on the thumbnail both
 * arrive in onClick. The toggle calls follow or unfollow through FriendApi and keeps
 * bean.follow_yn in step with the call's result, and the thumbnail opens UserProfileActivity for
 * the member.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.api.FriendApi;
import com.skt.pdf.styletag.api.bean.SearchFriendBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class PhotoWallSearchNicnameItemView extends DefaultCustomView implements View.OnClickListener
{
	private SearchFriendBean bean = null;
	
	private DietImageView thumnail_ImageView = null;
	private ImageView badge_ImageView = null;
	private TextView nicname_TextView = null;
	private TextView reply_TextView = null;
	private ToggleButton fallow_ToggleButton = null;
	
	public PhotoWallSearchNicnameItemView(Context context) 
	{
		super(context,R.layout.photo_wall_search_nicname_item_view_layout);
		createUI(context);
	}

	public PhotoWallSearchNicnameItemView(Context context, int default_layout_id) 
	{
		super(context,R.layout.photo_wall_search_nicname_item_view_layout);
		createUI(context);
	}

	public PhotoWallSearchNicnameItemView(Context context, AttributeSet attrs) 
	{
		super(context,attrs,R.layout.photo_wall_search_nicname_item_view_layout);
		createUI(context);
	}

	public PhotoWallSearchNicnameItemView(Context context, AttributeSet attrs, int default_layout_id) 
	{
		super(context,attrs,R.layout.photo_wall_search_nicname_item_view_layout);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() 
	{
		thumnail_ImageView = (DietImageView)findViewById(R.id.fillshot_thumnail_ImageView);
		badge_ImageView = (ImageView)findViewById(R.id.badge_icon_image_view);
		nicname_TextView = (TextView)findViewById(R.id.fillshot_nicname_TextView);
		fallow_ToggleButton = (ToggleButton)findViewById(R.id.fallow_ToggleButton);
		reply_TextView = (TextView)findViewById(R.id.fillshot_reply_TextView);
	}

	@Override
	public void setListener() 
	{
		fallow_ToggleButton.setOnClickListener(this);
		thumnail_ImageView.setOnClickListener(this);
	}

	@Override
	public void initUI() 
	{
		
	}
	
	public void setBean(SearchFriendBean bean)
	{
		this.bean = bean;

		thumnail_ImageView.setImageUri(bean.mem_image_url);
		nicname_TextView.setText(bean.color_nick_name);
		reply_TextView.setText(bean.user_text);
		// Only "Y" checks the toggle; null or any other value leaves it unchecked.
		fallow_ToggleButton.setChecked("Y".equals(bean.follow_yn));
		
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
	}
	
	/**
	 * 팔로우 클릭했을시 발생하는 동작
	 */
	public void clickFollowButton()
	{
		// The login id comes from the application object, which must be a StyletagGlobalAppData,
		// or the cast throws ClassCastException.
		StyletagGlobalAppData appData = (StyletagGlobalAppData)getContext().getApplicationContext();

		// The choice uses bean.follow_yn rather than the toggle, because the ToggleButton has
		// already flipped itself before this click handler runs. follow_yn changes only when
		// FriendApi returns true, so a failed call keeps the old value.
		if("Y".equals(bean.follow_yn))
		{
			if(FriendApi.unfollow(getContext(),appData.getLoginId(),bean.mem_no))
			{
				bean.follow_yn = "N";
			}
		}
		else
		{
			if(FriendApi.follow(getContext(),appData.getLoginId(),bean.mem_no))
			{
				bean.follow_yn = "Y";
			}
		}
		// Setting the toggle from follow_yn undoes its automatic flip when the call failed; after
		// that, a hosting DefaultActivty is asked to run initActivity.
		fallow_ToggleButton.setChecked("Y".equals(bean.follow_yn));
		if(getContext() instanceof DefaultActivty)
		{
			((DefaultActivty)getContext()).initActivity();
		}
	}

	/**
	 * 아이템을 클릭하였을 때 발생하는 동작 - 팔로우버튼 또는 썸네일을 클릭하는 동작
	 * @param view	발생을 일으킨 뷰
	 */
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.fallow_ToggleButton:
				clickFollowButton();
			break;
			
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
