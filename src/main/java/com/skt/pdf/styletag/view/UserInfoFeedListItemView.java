/*
 * Shows one feed entry as a tappable button labeled with hashtags, next to a count badge. The
 * owning list view builds each item, then calls setBean and setParent. A tap goes back through the
 * parent: it clears the selection on every sibling, selects this button, and asks the parent to
 * open the photo strip for this item's feed. setParent must run before any tap, because onClick
 * dereferences the parent.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.bean.FeedListBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class UserInfoFeedListItemView extends DefaultCustomView implements View.OnClickListener {

	/**
	 * Feed bound by setBean, handed back to the parent on a tap so it knows which feed to load.
	 */
	private FeedListBean.FeedInfoBean bean = null;
	
	private UserInfoFeedListView parent = null;

	private Button feed_Buttton = null;
	private TextView new_TextView = null;

	public UserInfoFeedListItemView(Context context, int attr) {
		super(context, R.layout.user_info_feed_list_item_view_layout);
		createUI(context);
	}

	public UserInfoFeedListItemView(Context context) {
		super(context, R.layout.user_info_feed_list_item_view_layout);
		createUI(context);
	}

	public UserInfoFeedListItemView(Context context, AttributeSet attr, int layout) {
		super(context, attr, R.layout.user_info_feed_list_item_view_layout);
		createUI(context);
	}
	
	@Override
	public void linkViewAndMember() {
		feed_Buttton = (Button)findViewById(R.id.feed_Buttton);
		new_TextView = (TextView)findViewById(R.id.new_TextView);
	}
	
	@Override
	public void setListener() {
		feed_Buttton.setOnClickListener(this);
	}
	
	@Override
	public void initUI() {
	}
	
	public void setBean(FeedListBean.FeedInfoBean bean){
		
		this.bean = bean;
		String feedName = "";
		
		// Type "T" builds up to three lines from the category, brand and style names, skipping any
		// that equal the empty string; any other type uses the keyword alone. Example: category
		// "coat", brand "" and style "casual" give "#coat\n#casual".
		if("T".equals(bean.insert_type)){
			if(!"".equals(bean.category_meta_name)) feedName += "#" + bean.category_meta_name + "\n";
			
			if(!"".equals(bean.brend_meta_name)) feedName += "#" + bean.brend_meta_name + "\n";
			
			if(!"".equals(bean.style_meta_name)) feedName += "#" + bean.style_meta_name;
			
		}else{
			feedName += "#" + bean.keyword;
		}
		
		feed_Buttton.setText(feedName);
		// A count of one character gets the alternate badge background; longer counts keep the
		// layout's default.
		if(bean.photo_cnt.length() < 2) new_TextView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.fashionsns_newcontents_bg01));
		
		new_TextView.setText(bean.photo_cnt);
		
		// A count of exactly "0" hides the badge with INVISIBLE, so it still holds its space in
		// the row.
		if("0".equals(bean.photo_cnt)) new_TextView.setVisibility(View.INVISIBLE);
		
	}
	
	public void setButtonSelected(boolean selected){
		feed_Buttton.setSelected(selected);
	}
	
	public void setParent(UserInfoFeedListView parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(View view) {
		// Clearing all siblings before selecting this one leaves exactly this button selected
		// among the parent's live items.
		parent.setFeedItemSelected(false);
		feed_Buttton.setSelected(true);
		parent.initFeedPhotoListView(bean);
	}
	
}
