/*
 * Shows a member's profile header: picture, follow and follower counts, nickname, intro text, a
 * grade badge and a blog button. setBean fills every field and must run before any click, because
 * the click handler reads the bound bean. The follow button opens UserFollowActivity with the
 * member number. The blog button sends a view intent for the blog address, which opens it in
 * whatever app handles that intent.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.UserFollowActivity;
import com.skt.pdf.styletag.api.bean.MemInfoBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class UserInfoView extends DefaultCustomView implements View.OnClickListener {
	
	private MemInfoBean bean = null;
	private DietImageView thumnail_ImageView = null;
	private ImageButton thumnail_ImageButton = null;
	
	private TextView follow_TextView = null;
	private TextView follower_TextView = null;
	private ImageButton go_ImageButton = null;
	private ImageButton blog_ImageButton = null;
	private ImageView badge_ImageView = null;
	private TextView nicname_TextView = null;
	private TextView intro_TextView = null;
	
	public UserInfoView(Context context, int attr) {
		super(context, R.layout.user_info_view_layout);
		createUI(context);
	}

	public UserInfoView(Context context) {
		super(context, R.layout.user_info_view_layout);
		createUI(context);
	}

	public UserInfoView(Context context, AttributeSet attr) {
		super(context, attr, R.layout.user_info_view_layout);
		createUI(context);
	}
	
	public UserInfoView(Context context, AttributeSet attr, int layout) {
		super(context, attr, R.layout.user_info_view_layout);
		createUI(context);
	}
	
	@Override
	public void linkViewAndMember() {
		thumnail_ImageView = (DietImageView)findViewById(R.id.thumnail_ImageView);
		thumnail_ImageButton = (ImageButton)findViewById(R.id.thumnail_ImageButton);
		
		follow_TextView = (TextView)findViewById(R.id.follow_TextView);
		follower_TextView = (TextView)findViewById(R.id.follower_TextView);
		go_ImageButton = (ImageButton)findViewById(R.id.go_ImageButton);
		blog_ImageButton = (ImageButton)findViewById(R.id.blog_ImageButton);
		badge_ImageView = (ImageView)findViewById(R.id.badge_ImageView);
		nicname_TextView = (TextView)findViewById(R.id.nicname_TextView);
		intro_TextView = (TextView)findViewById(R.id.intro_TextView);
	}
	
	@Override
	public void setListener() {
		thumnail_ImageButton.setOnClickListener(this);
		go_ImageButton.setOnClickListener(this);
		blog_ImageButton.setOnClickListener(this);
	}
	
	@Override
	public void initUI() {
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.go_ImageButton :
				Intent intent = new Intent(UserInfoView.this.getContext(), UserFollowActivity.class);
				intent.putExtra("mem_no", bean.mem_no);
				getContext().startActivity(intent);
				break;
			case R.id.blog_ImageButton :
				// setBean disables this button when the blog address is null or empty, so a click
				// here only happens with a non-empty address.
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.blog)));
				break;
		}
	}
	
	public void setBean(MemInfoBean bean){
		
		this.bean = bean;

		thumnail_ImageView.setImageUri(bean.mem_img_url);
		follow_TextView.setText(bean.follow_cnt);
		follower_TextView.setText(bean.follower_cnt);
		nicname_TextView.setText(bean.nick_name);
		intro_TextView.setText(bean.user_text);

		// Null and empty are both treated as having no blog, and the button is disabled.
		if(bean.blog!=null&&!"".equals(bean.blog)){
			blog_ImageButton.setEnabled(true);
		}else{
			blog_ImageButton.setEnabled(false);
		}
		
		// Shown first so that a known grade brings the badge back even after an earlier bean left
		// it GONE.
		badge_ImageView.setVisibility(View.VISIBLE);
		// Grade codes B, S, G and C map to four badge drawables; any other code, null included,
		// removes the badge from the layout with GONE.
		if("B".equals(bean.grade)) badge_ImageView.setImageResource(R.drawable.fashionsns_ic_bronze);
		else if("S".equals(bean.grade)) badge_ImageView.setImageResource(R.drawable.fashionsns_ic_silver);
		else if("G".equals(bean.grade)) badge_ImageView.setImageResource(R.drawable.fashionsns_ic_gold);
		else if("C".equals(bean.grade)) badge_ImageView.setImageResource(R.drawable.fashionsns_ic_crown);
		else badge_ImageView.setVisibility(View.GONE);
	}
}
