/*
 * Row for like and follower notifications. setBean fills in the poster's thumbnail, the unread
 * marker, the message text and an icon chosen by noti_type. A tap on the thumbnail opens the
 * poster's profile, and any other tap goes through goToNoti to a profile or a photo, chosen by
 * noti_type and keyed by key1.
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
import com.skt.pdf.styletag.api.bean.NotiListBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class NotiLikeFollowerView extends DefaultCustomView implements View.OnClickListener{

	private NotiListBean.NotiInfoBean bean = null;
	
	private DietImageView thumnail_ImageView = null;
	private ImageView no_read_ImageView = null;
	private TextView comment_TextView = null;
	private ImageView icon_ImageView = null;
	
	public NotiLikeFollowerView(Context context) {
		super(context, R.layout.noti_like_follower_view_layout);
		createUI(context);
	}
	
	/**
	 * resourecID is ignored here and in the three-argument constructor; the layout is fixed.
	 */
	public NotiLikeFollowerView(Context context, int resourecID) {
		super(context, R.layout.noti_like_follower_view_layout);
		createUI(context);
	}
	
	public NotiLikeFollowerView(Context context, AttributeSet attrs, int resourecID) {
		super(context, attrs, R.layout.noti_like_follower_view_layout);
		createUI(context);
	}
	
	@Override
	public void linkViewAndMember() {
		thumnail_ImageView = (DietImageView)findViewById(R.id.thumnail_ImageView);
		no_read_ImageView = (ImageView)findViewById(R.id.no_read_ImageView);
		comment_TextView = (TextView)findViewById(R.id.comment_TextView);
		icon_ImageView = (ImageView)findViewById(R.id.icon_ImageView);
	}

	@Override
	public void setListener() {
		thumnail_ImageView.setOnClickListener(this);
		this.setOnClickListener(this);
	}

	@Override
	public void initUI() {
		
	}
	
	public void setBean(NotiListBean.NotiInfoBean bean){
		this.bean = bean;
		thumnail_ImageView.setImageUri(bean.mem_image_url);
		// Only "Y" in send_yn hides the unread marker; INVISIBLE keeps its space, and any other
		// value shows it.
		if("Y".equals(bean.send_yn)){
			no_read_ImageView.setVisibility(View.INVISIBLE);
		}else{
			no_read_ImageView.setVisibility(View.VISIBLE);
		}
		// The message is shown unchanged, without the nickname line break or phrase colouring used
		// in NotiCommentView.
		comment_TextView.setText(bean.msg);
		// Only "L" and "F" set an icon; any other noti_type leaves whatever image the icon view
		// already held.
		if("L".equals(bean.noti_type)){
			icon_ImageView.setImageResource(R.drawable.fashionsns_noti_ic_like);
		}else if("F".equals(bean.noti_type)){
			icon_ImageView.setImageResource(R.drawable.fashionsns_ic_follower);			
		}
	}

	@Override
	public void onClick(View v) {
		// The thumbnail opens the poster's profile by mem_no; every other click, including one on
		// the row, goes to goToNoti.
		if(v.getId() == R.id.thumnail_ImageView){
			Intent userProfileIntent = new Intent(getContext(), UserProfileActivity.class);
			userProfileIntent.putExtra("mem_no", bean.mem_no);
			getContext().startActivity(userProfileIntent);
		}else{
			goToNoti();
		}
	}
	
	public void goToNoti(){
		// Type "F" opens the profile of member key1; "L" and every other type open the photo
		// detail screen with key1 as photo_no.
		if("F".equals(bean.noti_type)){
			Intent userFollowIntent = new Intent(getContext(), UserProfileActivity.class);
			userFollowIntent.putExtra("mem_no", bean.key1);
			getContext().startActivity(userFollowIntent);
		}else{			
			Intent photoDetailViewIntent = new Intent(getContext(), PhotoDetailViewActivity.class);
			photoDetailViewIntent.putExtra("photo_no", bean.key1);
			getContext().startActivity(photoDetailViewIntent);
		}
	}

}
