/*
 * Row for a comment or reply notification. setBean fills in the poster's thumbnail, the unread
 * marker, the message and the elapsed time, and colours the action phrase in the message. A tap on
 * the thumbnail opens the poster's profile, and a tap anywhere else on the row follows the
 * notification through goToNoti. Both click paths read the bound bean, so setBean must run before
 * the row is clicked.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.android.lib.util.StringUtil;
import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.api.bean.NotiListBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class NotiCommentView extends DefaultCustomView implements View.OnClickListener{

	/**
	 * Last bound notification, read by both click paths.
	 */
	private NotiListBean.NotiInfoBean bean = null;
	
	private DietImageView thumnail_ImageView = null;
	private ImageView no_read_ImageView = null;
	private TextView comment_TextView = null;
	private TextView time_TextView = null;
	
	public NotiCommentView(Context context) {
		super(context, R.layout.noti_comment_view_layout);
		createUI(context);
	}

	/**
	 * resourecID is ignored here and in the three-argument constructor; the layout is fixed.
	 */
	public NotiCommentView(Context context, int resourecID) {
		super(context, R.layout.noti_comment_view_layout);
		createUI(context);
	}
	
	public NotiCommentView(Context context, AttributeSet attrs, int resourecID) {
		super(context, attrs, R.layout.noti_comment_view_layout);
		createUI(context);
	}
	
	@Override
	public void linkViewAndMember() {
		thumnail_ImageView = (DietImageView)findViewById(R.id.thumnail_ImageView);
		no_read_ImageView = (ImageView)findViewById(R.id.no_read_ImageView);
		comment_TextView = (TextView)findViewById(R.id.comment_TextView);
		time_TextView = (TextView)findViewById(R.id.time_TextView);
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
		// Only "Y" in send_yn hides the unread marker; INVISIBLE keeps its layout space. Null or
		// any other value shows it.
		if("Y".equals(bean.send_yn)){
			no_read_ImageView.setVisibility(View.INVISIBLE);
		}else{
			no_read_ImageView.setVisibility(View.VISIBLE);
		}
		SpannableStringBuilder span = null;
		// Opaque colour passed to StringUtil.changeStringColor for the matched phrase.
		int color = Color.argb(255, 150, 195, 240);
		String text = bean.msg;
		// put a line break after the nickname
		text = text.replace(bean.nick_name,bean.nick_name+"\r\n");
		// The search runs on the text after the nickname replacement: msg "kim commented on your
		// photo" with nick_name "kim" becomes "kim\r\ncommented on your photo", and index is 5.
		int index = text.indexOf("commented on");
		
		// If both phrases occur, the second span below replaces this one, so only "replied to" is
		// coloured. If neither occurs, span stays null and the text is shown uncoloured.
		if(index >=0)
			span = StringUtil.changeStringColor(text, "commented on", color);
		int index2 = text.indexOf("replied to");
		if(index2 >=0)
			span = StringUtil.changeStringColor(text, "replied to", color);
		comment_TextView.setText(span != null ? span : text);
		time_TextView.setText(bean.gap);
	}

	@Override
	public void onClick(View v) {
		// The thumbnail opens the poster's profile by mem_no; every other click, including one on
		// the row itself, goes to goToNoti.
		if(v.getId() == R.id.thumnail_ImageView){
			Intent userProfileIntent = new Intent(getContext(), UserProfileActivity.class);
			userProfileIntent.putExtra("mem_no", bean.mem_no);
			getContext().startActivity(userProfileIntent);
		}else{
			goToNoti();
		}
	}
	
	public void goToNoti(){
		// Type "F" opens the profile whose member number is key1; any other type treats key1 as a
		// photo number and opens the photo detail screen.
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
