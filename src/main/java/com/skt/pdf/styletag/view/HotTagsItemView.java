/*
 * Shows one hot tag as an image and label and routes a tap by the tag's type letter. setBean
 * stores the tag bean and sets the label, adding a # for types B, S, C and L. A click on the whole
 * row reaches clickItemView through onClick, which rereads the type from the stored bean. B, S and
 * C open the style feed list filtered by brand, style or category, N opens a member profile, and
 * every other type runs a location search on the keyword.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.StyleFeedsListActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.api.bean.HotTagsBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class HotTagsItemView extends DefaultCustomView implements View.OnClickListener {
	private DietImageView hottag_ImageView = null;
	private RelativeLayout hotTagsItemView_RelativeLayout = null;
	private TextView hotTag_TextView = null;
	private String type = "";
	private HotTagsBean.HotTagsInfoBean hotTagsInfoBean = null;

	public HotTagsItemView(Context context) {
		super(context, R.layout.hottags_itemview);
		createUI(context);
	}

	public HotTagsItemView(Context context, int resourceId) {
		super(context, R.layout.hottags_itemview);
		createUI(context);
	}

	public HotTagsItemView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.hottags_itemview);
		createUI(context);
	}

	public HotTagsItemView(Context context, AttributeSet attrs, int resourceId) {
		super(context, attrs, R.layout.hottags_itemview);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() {
		hottag_ImageView = (DietImageView)   findViewById(R.id.hotTag_DietImageView);
		hotTagsItemView_RelativeLayout = (RelativeLayout)   findViewById(R.id.hotTagsItemView_RelativeLayout);
		hotTag_TextView = (TextView) findViewById(R.id.hotTag_TextView);
	}

	@Override
	public void setListener() {
		hotTagsItemView_RelativeLayout.setOnClickListener(this);
	}

	@Override
	public void initUI() {
		
	}
	
	public void setBean(HotTagsBean.HotTagsInfoBean bean){
		hotTagsInfoBean = bean;

		type = bean.type;
		hottag_ImageView.setImageUri(bean.image_url);
		// Type L gets the # prefix here, but on click it falls to the location search branch like
		// untyped keywords.
		if( "B".equals(type) || "S".equals(type) || "C".equals(type) || "L".equals(type))
			hotTag_TextView.setText("#"+bean.keyword);
		else
			hotTag_TextView.setText(bean.keyword);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.hotTagsItemView_RelativeLayout:
			clickItemView();
			break;
		}
	}

	private void clickItemView() {
		
		type = hotTagsInfoBean.type;
		// The keyword fills exactly one of the three parameters, and the other two stay present
		// but empty: type S with keyword casual gives
		// brend_meta_name=&style_meta_name=casual&category_name=.
		if( ("B".equals(type) || "S".equals(type) || "C".equals(type)) ) {
			//brend_meta_name=신상브랜드&style_meta_name=신상스타일
			String url = "brend_meta_name=" + ("B".equals(type)? Uri.encode(hotTagsInfoBean.keyword):"");
			url += "&style_meta_name=" + ("S".equals(type)? Uri.encode(hotTagsInfoBean.keyword):"");
			url += "&category_name=" + ("C".equals(type)? Uri.encode(hotTagsInfoBean.keyword):"");

			Intent feedsIntent = new Intent(getContext(), StyleFeedsListActivity.class);
			Uri linkUri = Uri.parse("stylefeeds://syleListView?" + url);
			feedsIntent.setData(linkUri);
			feedsIntent.setAction(Intent.ACTION_VIEW);
			getContext().startActivity(feedsIntent);
		}else{
			if( "N".equals(type) ){	//유저프로필
				Intent intent = new Intent(getContext(), UserProfileActivity.class);
				intent.putExtra("mem_no", hotTagsInfoBean.mem_no);
				getContext().startActivity(intent);
			}else {	//일반 키워드 검색값.
				// Every type other than B, S, C and N, including L and null, runs a LOCATION
				// search with the URL-encoded keyword.
				Intent feedsIntent = new Intent(getContext(), StyleFeedsListActivity.class);
				Uri linkUri = Uri.parse("stylefeeds://syleListView?search_type=LOCATION&search_text="+Uri.encode(hotTagsInfoBean.keyword));
				feedsIntent.setData(linkUri);
				feedsIntent.setAction(Intent.ACTION_VIEW);
				getContext().startActivity(feedsIntent);
			}
		}
	}
}
