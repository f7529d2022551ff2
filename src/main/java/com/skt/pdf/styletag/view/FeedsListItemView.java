/*
 * Shows one saved feed as a title line and up to four preview images, with either a show button or
 * a delete button. setBean stores the feed bean, member number and language setting, then builds
 * the title and fills the image slots. Every click path reads those stored values, so setBean must
 * come before any tap. The show button opens the feed list through a stylefeeds deep link, and an
 * image tap opens the photo detail screen at that image. The delete button asks for confirmation
 * before sending a delFeeds job and collapsing the item.
 */
package com.skt.pdf.styletag.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.activity.StyleFeedsListActivity;
import com.skt.pdf.styletag.api.bean.FeedsListItemBean;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.framework.DefaultCustomView;

import java.util.Hashtable;

public class FeedsListItemView extends DefaultCustomView implements View.OnClickListener {
	private DietImageView feedImage1_DietImageView = null;
	private DietImageView feedImage2_DietImageView = null;
	private DietImageView feedImage3_DietImageView = null;
	private DietImageView feedImage4_DietImageView = null;
	private Button feedsShow_Button = null;
	private Button feedsDel_Button = null;

	private LinearLayout feedItemImage_LinearLayout = null;
	private RelativeLayout feedItem_RelativeLayout  = null;
	private TextView feedsName_TextView = null;
	private String type = "";
	/**
	 * mem_no and languageset are kept only to be sent with the delete request in netDeleteFeeds.
	 */
	private String mem_no = "";
	private String languageset = "";
	private FeedsListItemBean feedsdataBean = null;
	
	public FeedsListItemView(Context context) {
		super(context, R.layout.feeds_list_itemview);
		createUI(context);
	}

	public FeedsListItemView(Context context, int resourceId) {
		super(context, R.layout.feeds_list_itemview);
		createUI(context);
	}

	public FeedsListItemView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.feeds_list_itemview);
		createUI(context);
	}

	public FeedsListItemView(Context context, AttributeSet attrs, int resourceId) {
		super(context, attrs, R.layout.feeds_list_itemview);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() {
		feedItemImage_LinearLayout = (LinearLayout)   findViewById(R.id.feedItemImage_LinearLayout);
		feedItem_RelativeLayout = (RelativeLayout)   findViewById(R.id.feedItem_RelativeLayout);
		feedsName_TextView = (TextView) findViewById(R.id.feedsName_TextView);
		feedImage1_DietImageView = (DietImageView)   findViewById(R.id.feedImage1_DietImageView);
		feedImage2_DietImageView = (DietImageView)   findViewById(R.id.feedImage2_DietImageView);
		feedImage3_DietImageView = (DietImageView)   findViewById(R.id.feedImage3_DietImageView);
		feedImage4_DietImageView = (DietImageView)   findViewById(R.id.feedImage4_DietImageView);
		feedsShow_Button = (Button)   findViewById(R.id.feedsShow_Button);
		feedsDel_Button = (Button)   findViewById(R.id.feedsDel_Button);
	}

	@Override
	public void setListener() {
		feedImage1_DietImageView.setOnClickListener(this);
		feedImage2_DietImageView.setOnClickListener(this);
		feedImage3_DietImageView.setOnClickListener(this);
		feedImage4_DietImageView.setOnClickListener(this);
		feedsShow_Button.setOnClickListener(this);
		feedsDel_Button.setOnClickListener(this);
	}

	@Override
	public void initUI() {
		
	}
	
	public void setBean(FeedsListItemBean dataBean, boolean useDelButton, String mem_no, String languageset){
		this.feedsdataBean = dataBean;
		this.mem_no = mem_no;
		this.languageset = languageset;
		
		String title = "";
		// Tag feeds (insert_type T) join the non-empty brand, style and category names as hashtags
		// separated by slashes. The null test runs after the equals call but still skips null
		// values, because equals returns false for null. Other feeds use the keyword, so a null
		// keyword shows as #null.
		if( "T".equals(feedsdataBean.insert_type)) {
			if( !"".equals(feedsdataBean.brend_meta_name) && (feedsdataBean.brend_meta_name != null) )
				title += "#"+feedsdataBean.brend_meta_name + " / ";
			if( !"".equals(feedsdataBean.style_meta_name) && (feedsdataBean.style_meta_name != null) )
				title += "#"+feedsdataBean.style_meta_name + " / ";
			if( !"".equals(feedsdataBean.category_meta_name) && (feedsdataBean.category_meta_name != null) )
				title += "#"+feedsdataBean.category_meta_name + " / ";
			// Each appended part ends with a slash, so the last slash is always the trailing
			// separator. With brand A, no style and category C the text is '#A / #C / ', the slash
			// sits at index 8, and the result is '#A / #C ' with its trailing space kept. With
			// nothing appended the index is -1 and the title stays empty.
			int index = title.lastIndexOf("/");
			if( index>0 )
				title = title.substring(0, index);
		}else {
			title = "#"+feedsdataBean.keyword;
		}
		
		feedsName_TextView.setText(title);
		int i = 0;
		// Only the first four images are shown, in list order, so slot n matches imageList index n
		// as clickItemView expects. Further images are ignored, and slots past the list size keep
		// whatever visibility they already had.
		for( FeedsListItemBean.PhotoInfo info : dataBean.imageList ){
			if( i==0 ){
				feedImage1_DietImageView.setVisibility(View.VISIBLE);
				feedImage1_DietImageView.setImageUri(info.imgUrl);
			}else if( i==1 ){
				feedImage2_DietImageView.setVisibility(View.VISIBLE);
				feedImage2_DietImageView.setImageUri(info.imgUrl);
			}
			else if( i==2 ){
				feedImage3_DietImageView.setVisibility(View.VISIBLE);
				feedImage3_DietImageView.setImageUri(info.imgUrl);
			}else if( i==3 ){
				feedImage4_DietImageView.setVisibility(View.VISIBLE);
				feedImage4_DietImageView.setImageUri(info.imgUrl);
			}
			i++;
		}
		
		// When false, neither button's visibility is touched here, so whatever state the layout or
		// an earlier call left stays.
		if( useDelButton ){
			feedsShow_Button.setVisibility(View.GONE);
			feedsDel_Button.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// The image slots pass their fixed index, 0 to 3, to clickItemView.
		switch(v.getId()) {
		case R.id.feedsShow_Button:
			showFeedsList();
			break;
		case R.id.feedsDel_Button:
			delFeedsList();
			break;
		case R.id.feedImage1_DietImageView:
			clickItemView(0);
			break;
		case R.id.feedImage2_DietImageView:
			clickItemView(1);
			break;
		case R.id.feedImage3_DietImageView:
			clickItemView(2);
			break;
		case R.id.feedImage4_DietImageView:
			clickItemView(3);
			break;
		}
	}

	/**
	 * Builds the query for the feed list deep link. Values are appended URL-encoded, and null fields
	 * appear as the text null. Note that category_meta_name is sent under the key category_name.
	 */
	private void showFeedsList() {
		String url = "";
		if( "T".equals(feedsdataBean.insert_type) ) {
			url += "brend_meta_name=" + Uri.encode(feedsdataBean.brend_meta_name);
			url += "&style_meta_name=" + Uri.encode(feedsdataBean.style_meta_name);
			url += "&category_name=" + Uri.encode(feedsdataBean.category_meta_name);
		}else
		{
			url += "search_type=FEED";
			url += "&search_text=" + Uri.encode(feedsdataBean.keyword);	// one feedimage text
			// Unlike the other values, feed_no is concatenated without Uri.encode.
			url += "&feed_no=" + feedsdataBean.feed_no;	// one feed_no
		}

		// The intent names StyleFeedsListActivity explicitly, and the stylefeeds URI carries the
		// built query string as the intent data.
		Intent feedsIntent = new Intent(getContext(), StyleFeedsListActivity.class);
		Uri linkUri = Uri.parse("stylefeeds://syleListView?" + url);
		feedsIntent.setData(linkUri);
		feedsIntent.setAction(Intent.ACTION_VIEW);
		getContext().startActivity(feedsIntent);
	}


	private void delFeedsList() {
		// A confirmation dialog: OK runs doFeedDel and then dismisses, while Cancel only
		// dismisses. The transparent window background leaves only the popup layout's own drawing
		// visible.
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_ok_cancel_layout);
		TextView content = (TextView)dialog.findViewById(R.id.popup_Content_TextView);
		content.setText(R.string.feeds_del_message);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		Button ok_Button = (Button)dialog.findViewById(R.id.popup_ok_Button);
		ok_Button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFeedDel();
				dialog.dismiss();
			}
		});
		Button cancel_Button = (Button)dialog.findViewById(R.id.popup_cancel_Button);
		cancel_Button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void doFeedDel(){
		// new Handler() binds to the calling thread's looper, here the UI thread handling the
		// click. netDeleteFeeds therefore runs later on that thread, after the OK handler has
		// already dismissed the dialog.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				netDeleteFeeds();
			}
		});
	}
	private void netDeleteFeeds(){
		Bundle delParams = new Bundle();
		delParams.putString("mem_no", mem_no);
		delParams.putString("feed_no", feedsdataBean.feed_no);
		delParams.putString("languageset",languageset);
		// The request carries mem_no, feed_no and languageset under the job name delFeeds. When
		// StyleTagUtil.getNetResult returns false for the response, the image row and the title
		// layout are both set GONE, collapsing this item in place; otherwise nothing changes.
		Hashtable<String, Object> ht = JobUtil.getJobData(getContext(), "delFeeds", delParams, "com.skt.pdf.styletag");
		if( !StyleTagUtil.getNetResult(ht) ){
			feedItemImage_LinearLayout.setVisibility(GONE);
			feedItem_RelativeLayout.setVisibility(GONE);
		}

	}
	
	private void clickItemView(int position){
		Intent detailViewIntent = new Intent(getContext(), PhotoDetailViewActivity.class);
		// Always opens the tag-based feed view, whatever insert_type is, with the photo number of
		// the tapped slot. The Activity cast throws ClassCastException if the context is not an
		// Activity.
		detailViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		detailViewIntent.putExtra("type", "FEED");				
		detailViewIntent.putExtra("type_sub", "FEEDS_SHOW");				
				
		detailViewIntent.putExtra("search_type", "TAG");
		detailViewIntent.putExtra("brend_name", feedsdataBean.brend_meta_name);
		detailViewIntent.putExtra("style_name", feedsdataBean.style_meta_name);
		detailViewIntent.putExtra("category_name", feedsdataBean.category_meta_name);
		detailViewIntent.putExtra("photo_no", feedsdataBean.imageList.get(position).photoNo);				
		getContext().startActivity(detailViewIntent);
		((Activity)getContext()).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
