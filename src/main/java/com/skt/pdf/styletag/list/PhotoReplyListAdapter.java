/*
 * Binds a photo's reply list, in which each row's map uses reply_depth to mark it as a top-level
 * reply ("1") or a reply to a reply ("2"). One inflated layout holds both forms. getView shows the
 * matching section, hides the other, and fills it through setMainRelpy or setSubReply, so a
 * recycled view can switch form from one row to the next. Both binders fill the avatar, grade
 * badge, nickname, reply text and gap time. They show a delete button only on rows whose mem_no
 * equals the logged-in id. Clicks go to the one listener stored by setOnBlueItemCilickLister, with
 * a boolean that separates the reply button (true) from the delete buttons (false).
 */
package com.skt.pdf.styletag.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.android.lib.list.BlueListAdapter;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.util.ImageUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.control.RoundedImageView;

import java.util.Map;

public class PhotoReplyListAdapter extends BlueListAdapter {
	/**
	 * Receives profile, reply and delete clicks from every row; it is null until
	 * setOnBlueItemCilickLister is called.
	 */
	protected OnBlueItemCilickLister onBlueItemCilickLister;
	/**
	 * Log tag used for the reply and delete click traces.
	 */
	final String TAG = "PhotoReplyListAdapter";
	/**
	 * Application object, cast once in the constructor and read only for the login id that decides
	 * whether a delete button is shown.
	 */
	private StyletagGlobalAppData appState = null;
	
	public interface OnBlueItemCilickLister {
		/**
		 * checked is true for the reply-to-reply button and false for either delete button; the
		 * View argument also shows which button was pressed.
		 */
		public void setOnBlueItemCilickLister(View v, boolean checked, Map<String, Object> map,int position);
		public void setOnProfileCilickLister(View v, Map<String, Object> map,int position);
	}
	
	public PhotoReplyListAdapter(Context context) {
		super(context);
		appState =(StyletagGlobalAppData) mContext.getApplicationContext();
	}
    public void setOnBlueItemCilickLister(OnBlueItemCilickLister l) {
    	onBlueItemCilickLister = l;
	}
	
	@Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final View v;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listview_photo_replyitemview, null);
        }else{
            v = convertView;
        }

       	Map<String, Object> map = (Map<String, Object>) adapterList.get(position);
		if (map != null) {
			View mainReply = v.findViewById(R.id.mainReply_Layout);
			View subReply = v.findViewById(R.id.subRelpy_Layout);
			// Every row map must carry reply_depth. A value other than "1" or "2" leaves both
			// sections at the visibility set for the view's previous row and binds nothing.
			String deapth = (String)map.get("reply_depth");
			if(deapth.equals("1")){
				mainReply.setVisibility(View.VISIBLE);
				subReply.setVisibility(View.GONE);
				setMainRelpy(mainReply,map,position);
			}else if(deapth.equals("2")){
				mainReply.setVisibility(View.GONE);
				subReply.setVisibility(View.VISIBLE);
				setSubReply(subReply,map,position);
			}
		} 
        
        return v;
   }
	
	/**
	 * Fills the top-level reply section. The profile, reply and delete handlers each capture this
	 * row's map and position at bind time, so rebinding a recycled view replaces them.
	 */
	private void setMainRelpy(View view,final Map<String,Object> map,final int position){
		String grade = null;
		String writeMem_no = null;
		
		RoundedImageView photoMemberImageView = (RoundedImageView)view.findViewById(R.id.photoReply_ImageView);
		if(photoMemberImageView != null){
			photoMemberImageView.setImageDrawable(ImageUtil.getImageDrawable((String) map.get("mem_image_url"),mContext.getResources().getDrawable(R.drawable.fashionsns_profile_noimage)));
			photoMemberImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBlueItemCilickLister.setOnProfileCilickLister(v,map,position);
				}
			});
		}
		
		//등급이미지
		try{
		grade = (String)map.get("grade");
		}catch(Exception e){}
		
		// Only a non-empty grade touches the badge: B, S, G and C pick the bronze, silver, gold
		// and crown images, and any other value hides it. A null or empty grade leaves the badge's
		// visibility unchanged.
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
		
        //닉네임
        TextView nickNameTextView = (TextView)view.findViewById(R.id.photoRelpyNickname_TextView);
        if(nickNameTextView != null){
        	nickNameTextView.setText((String)map.get("nick_name"));
        }

        //내용
        TextView replyTextView = (TextView)view.findViewById(R.id.photoRelpyContent_TextView);
        if(replyTextView != null){
        	replyTextView.setText((String)map.get("reply_text"));
        }

        //시간
        TextView replyInputTimeTextView = (TextView)view.findViewById(R.id.photoRelpyTime_TextView);
        if(replyInputTimeTextView != null){
        	// gap is shown exactly as the server sends it; no time arithmetic is done here.
        	replyInputTimeTextView.setText((String)map.get("gap"));
        }	
        
        //대댓글
        Button replySubComment_Button = (Button)view.findViewById(R.id.photo_replySubComment_Button);
        // The reply button exists only in the top-level section, so only top-level replies can be
        // answered, and it always reports true to the listener.
        if(replySubComment_Button != null){
        	replySubComment_Button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CommonUtil.logd(TAG,"대댓글"+position);
					onBlueItemCilickLister.setOnBlueItemCilickLister(v,true,map,position);
				}
        	});
        }
        
        //삭제
        writeMem_no = (String)map.get("mem_no");
		// The delete button is set to VISIBLE or GONE on every bind, in both branches, because the
		// view may be recycled from a row written by another member. mem_no must be present in the
		// map.
		if(writeMem_no.equals(appState.getLoginId())){
			Button replyDelete_Button = (Button)view.findViewById(R.id.photo_replyDelete_Button);
	        if(replyDelete_Button != null){
	        	replyDelete_Button.setVisibility(View.VISIBLE);
	        	replyDelete_Button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						CommonUtil.logd(TAG,"삭제"+position);
						onBlueItemCilickLister.setOnBlueItemCilickLister(v,false,map,position);
					}
	        	});
	        }	
		}else{
			// 재사용된 뷰에서 다른 사람 댓글의 삭제 버튼 숨김
			Button replyDelete_Button = (Button)view.findViewById(R.id.photo_replyDelete_Button);
			if(replyDelete_Button != null){
				replyDelete_Button.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Does the same for the nested section, using that section's own view ids, but has no reply
	 * button, so a nested reply offers only profile and delete clicks.
	 */
	private void setSubReply(View view,final Map<String,Object> map,final int position){
		String grade = null;
		String writeMem_no = null;
		//이미지
		RoundedImageView photoSubMemberImageView = (RoundedImageView)view.findViewById(R.id.photoSubReply_ImageView);
		if(photoSubMemberImageView != null){
			photoSubMemberImageView.setImageDrawable(ImageUtil.getImageDrawable((String) map.get("mem_image_url"),mContext.getResources().getDrawable(R.drawable.fashionsns_profile_noimage)));
			photoSubMemberImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBlueItemCilickLister.setOnProfileCilickLister(v,map,position);
				}
			});
		}
		
		//등급이미지
		try{
		grade = (String)map.get("grade");
		}catch(Exception e){}
		
		// Same badge rule as the top-level section: B, S, G and C choose an image, any other
		// non-empty value hides the badge, and null or empty leaves it as it was.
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
        
		 /**
         * 닉네임	
         */
		TextView nickNameTextView = (TextView)view.findViewById(R.id.photoSubRelpyNickname_TextView);
        if(nickNameTextView != null){
        	nickNameTextView.setText((String)map.get("nick_name"));
        }

        //내용
        TextView replyTextView = (TextView)view.findViewById(R.id.photoSubRelpyContent_TextView);
        if(nickNameTextView != null){
        	replyTextView.setText((String)map.get("reply_text"));
        }

        //시간
        TextView replyInputTimeTextView = (TextView)view.findViewById(R.id.photoReplyTime_TextView);
        if(replyInputTimeTextView != null){
        	replyInputTimeTextView.setText((String)map.get("gap"));
        }
    	//삭제
        writeMem_no = (String)map.get("mem_no");
		// Same own-row test as the top-level section. Its delete click also reports false, so the
		// host can tell the two delete buttons apart only by the View or by the row's map.
		if(writeMem_no.equals(appState.getLoginId())){
			Button replyDelete_Button = (Button)view.findViewById(R.id.photo_SubReplyDelete_Button);
	        if(replyDelete_Button != null){
	        	replyDelete_Button.setVisibility(View.VISIBLE);
	        	replyDelete_Button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						CommonUtil.logd(TAG,"대댓글삭제"+position);
						onBlueItemCilickLister.setOnBlueItemCilickLister(v,false,map,position);
					}
	        	});
	        }	
		}else{
			// 재사용된 뷰에서 다른 사람 대댓글의 삭제 버튼 숨김
			Button replyDelete_Button = (Button)view.findViewById(R.id.photo_SubReplyDelete_Button);
			if(replyDelete_Button != null){
				replyDelete_Button.setVisibility(View.GONE);
			}
		}
		
	}

	

}
