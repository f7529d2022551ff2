/*
 * Binds each row of a photo-likes list from a Map held in the inherited adapterList, and inflates
 * the row layout only when no recycled view is passed in. getView looks up the row's map and hands
 * it, with the row view and position, to setLikesItemUI. That method fills the profile image,
 * grade badge, nickname and follow checkbox. Clicks on the profile image and on the checkbox are
 * not handled here; they are forwarded, with the row map and position, to the one listener stored
 * by setOnBlueItemCilickLister, so that listener must be set before any row can be clicked.
 */
package com.skt.pdf.styletag.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.android.lib.list.BlueListAdapter;
import com.dalnodex.android.lib.util.ImageUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.control.RoundedImageView;

import java.util.Map;

public class PhotoLikesListAdapter extends BlueListAdapter{
	/**
	 * Receives every click forwarded from the rows; it stays null until setOnBlueItemCilickLister
	 * is called.
	 */
	protected OnBluePhotoLikesItemCilickLister onBluePhotoLikesItemCilickLister;
	/**
	 * Application object, cast once in the constructor and read only for the login id that marks
	 * the user's own row.
	 */
	protected StyletagGlobalAppData appState = null;
	
	/**
	 * Callbacks a host implements: one for the follow checkbox, which carries its checked state
	 * after the click, and one for the profile image.
	 */
	public interface OnBluePhotoLikesItemCilickLister {
		public void setOnFollowCilickLister(View v, boolean checked, Map<String, Object> map,int position);
		public void setOnProfileCilickLister(View v, Map<String, Object> map,int position);
	}
	
	public PhotoLikesListAdapter(Context context) {
		super(context);
		appState =(StyletagGlobalAppData) mContext.getApplicationContext();
	}
	
	
    public void setOnBlueItemCilickLister(OnBluePhotoLikesItemCilickLister l) {
    	onBluePhotoLikesItemCilickLister = l;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final View v;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listview_photo_like_itemview, null);
        }else{
            v = convertView;
        }

        // A null entry skips binding entirely, so the view keeps whatever it showed before.
        Map<String, Object> map = (Map<String, Object>) adapterList.get(position);
		if (map != null) {
			setLikesItemUI(v, map,position);
		} 
        
        return v;
        
   }
	
	
	private void setLikesItemUI(View view,final Map<String,Object> map,final int position){
		final CheckBox followCheckBox;
		final String follow_YN;
		
		RoundedImageView photoProfileImageView = (RoundedImageView)view.findViewById(R.id.photoLikes_ImageView);
		if(photoProfileImageView != null){
			photoProfileImageView.setImageDrawable(ImageUtil.getImageDrawable((String) map.get("mem_image_url"),mContext.getResources().getDrawable(R.drawable.fashionsns_profile_noimage)));
			photoProfileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBluePhotoLikesItemCilickLister.setOnProfileCilickLister(v,map,position);
				}
			});
		}
		
		String grade = null;
		//등급이미지
		try{
		grade = (String)map.get("grade");
		}catch(Exception e){}
		
		// Only a non-empty grade touches the badge: B, S, G and C pick the bronze, silver, gold
		// and crown images, and any other value hides the badge. A null or empty grade leaves the
		// badge's visibility unchanged.
		if(grade != null && !"".equals(grade)){
			ImageView grade_ImageView = (ImageView)view.findViewById(R.id.grade_ImageView);
			grade_ImageView.setVisibility(View.VISIBLE);
			if("B".equals(grade)){
				grade_ImageView.setImageResource(R.drawable.fashionsns_ic_bronze);
			}else if("S".equals(grade)){
				grade_ImageView.setImageResource(R.drawable.fashionsns_ic_silver);
			}else if("G".equals(grade)){
				grade_ImageView.setImageResource(R.drawable.fashionsns_ic_gold);
			}else if("C".equals(grade)){
				grade_ImageView.setImageResource(R.drawable.fashionsns_ic_crown);
			}else{
				grade_ImageView.setVisibility(View.GONE);
			}
		}
		
		TextView nickNameTextView = (TextView)view.findViewById(R.id.nickname_TextView);
		if(nickNameTextView != null){
			nickNameTextView.setText((String)map.get("nick_name"));
		}
		
		followCheckBox = (CheckBox)view.findViewById(R.id.photoFollow_CheckBox);
		if(followCheckBox != null){
			String mem_no = (String)map.get("mem_no");
			
			// 팔로우 여부 표시(자신은 좋아요 체크 표시)
			if(mem_no.equals(appState.getLoginId())) {
				followCheckBox.setButtonDrawable(R.drawable.btn_like_sel);
				followCheckBox.setChecked(true);
			} else {
				followCheckBox.setButtonDrawable(R.drawable.btn_follow_sel);
				follow_YN = (String)map.get("follow_yn");
				if("Y".equals(follow_YN)){
					followCheckBox.setChecked(true);
				}else{
					followCheckBox.setChecked(false);
				}
			}
			
			// isChecked is read inside the click handler, so the listener gets the state the
			// CheckBox has already toggled to. The map and position are captured at each bind, and
			// rebinding a recycled view replaces this listener.
			followCheckBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBluePhotoLikesItemCilickLister.setOnFollowCilickLister(v,followCheckBox.isChecked(),map,position);
				}
			});
		}
		
		
	}

	

}
