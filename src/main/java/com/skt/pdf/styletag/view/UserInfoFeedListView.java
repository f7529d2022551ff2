/*
 * Shows a titled horizontal strip of a user's feeds with their total count, and below it a photo
 * strip for whichever feed is tapped. initFeedList makes the HorizontalListView call back into
 * initList. initList pulls data from the FeedListViewAdapter the caller set, posts the total to
 * the handler, and builds at most showMaxCount item views that point back here as their parent. A
 * tapped item calls setFeedItemSelected and then initFeedPhotoListView, which points the nested
 * UserInfoPhotoListView at that feed and loads it. The adapter must be set before initFeedList, or
 * the strip loads empty.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnodex.android.lib.widget.HorizontalListView;
import com.dalnodex.android.lib.widget.ListItemAdapter;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.StyleFeedsListActivity;
import com.skt.pdf.styletag.api.PhotoListApi;
import com.skt.pdf.styletag.api.bean.FeedListBean;
import com.skt.pdf.styletag.api.bean.PhotoListBean;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.framework.DefaultCustomView;

import java.util.ArrayList;

public class UserInfoFeedListView extends DefaultCustomView implements ListItemAdapter {
	
	private static final int UPDATE_COUNT = 0;
	private Context me = null;
	
	private ImageButton more_ImageButton = null;
	private TextView title_TextView = null;
	private TextView count_TextView = null;
	private HorizontalListView feed_HorizontalListView = null;
	
	private UserInfoPhotoListView feed_UserInfoPhotoListView = null;
	
	private FeedListViewAdapter feedListViewAdapter = null;
	/**
	 * Item views currently shown; setFeedItemSelected walks this list, so it must match what
	 * initList last built.
	 */
	private ArrayList<UserInfoFeedListItemView> feedArrayList = new ArrayList<UserInfoFeedListItemView>();
	/**
	 * Cap on item views built, while the count label still shows the full total. Example: 25 feeds
	 * show "(25)" but only 10 buttons.
	 */
	private int showMaxCount = 10;
	
	/**
	 * Feed number of the last tapped item. The photo adapter reads this field when it loads, not
	 * the value it had when the adapter was created.
	 */
	private String feed_no = "";
	
	/**
	 * Built with no looper argument, so it runs on the looper of the thread that created this
	 * view; initList posts the count here instead of touching views directly. A total of zero or
	 * less hides the more button.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message message) {
			switch(message.what){

				case UPDATE_COUNT :
					count_TextView.setText("("  +  message.arg1 + ")");	
					if(message.arg1 <= 0) more_ImageButton.setVisibility(View.INVISIBLE);
					else more_ImageButton.setVisibility(View.VISIBLE);
					break;
			}
			
		}
	};
	
	public interface FeedListViewAdapter{
		public FeedListBean initData();
	}
	
	public UserInfoFeedListView(Context context, int attr) {
		super(context, R.layout.user_info_feed_list_view_layout);
		createUI(context);
	}

	public UserInfoFeedListView(Context context) {
		super(context, R.layout.user_info_feed_list_view_layout);
		createUI(context);
	}

	public UserInfoFeedListView(Context context, AttributeSet attr) {
		super(context, attr, R.layout.user_info_feed_list_view_layout);
		createUI(context);
	}
	
	public UserInfoFeedListView(Context context, AttributeSet attr, int layout) {
		super(context, attr, R.layout.user_info_feed_list_view_layout);
		createUI(context);
	}
	
	@Override
	public void linkViewAndMember() {
		more_ImageButton = (ImageButton)findViewById(R.id.more_ImageButton);
		title_TextView = (TextView)findViewById(R.id.title_TextView);
		count_TextView = (TextView)findViewById(R.id.count_TextView);
		feed_HorizontalListView = (HorizontalListView)findViewById(R.id.feed_HorizontalListView);
		feed_UserInfoPhotoListView = (UserInfoPhotoListView)findViewById(R.id.feed_UserInfoPhotoListView);
		
		// Context kept for the photo search call made by the adapter in initFeedPhotoListView.
		me = this.getContext();
	}
	
	@Override
	public void setListener() {
		feed_HorizontalListView.setListItemAdapter(this);
	}
	
	@Override
	public void initUI() {
		// The photo strip stays hidden until the first feed is tapped.
		feed_UserInfoPhotoListView.setVisibility(View.GONE);
	}
	
	public void setTitle(String title){
		title_TextView.setText(title);
	}
	
	public void setMoreButtonOnClickListener(View.OnClickListener onClickListener){
		more_ImageButton.setOnClickListener(onClickListener);
	}
	
	public void setFeedListViewAdapter(FeedListViewAdapter adapter){
		feedListViewAdapter = adapter;
	}

	public void initFeedList(){
		feed_HorizontalListView.initAppendView();
	}
	
	public void useHint(String label){
		feed_HorizontalListView.setHint(label);
	}
	
	
	@Override
	public ArrayList<View> initList(View view) {
		
		ArrayList<View> arrayList = new ArrayList<View>();
		
		// Cleared even when no adapter is set, so selection changes never reach items from an
		// earlier load.
		feedArrayList.clear();
		
		if(feedListViewAdapter!=null){
			// feed 전체 갯수 가져와서 버튼 업데이트
			FeedListBean bean = feedListViewAdapter.initData();
			
			Message message = new Message();
			message.what = UPDATE_COUNT;
			message.arg1 = bean.arrayList.size();
			
			
			handler.sendMessage(message);
			int i = 0;
			for(i = 0; i < showMaxCount && i < bean.arrayList.size(); i ++){
				FeedListBean.FeedInfoBean feedInfoBean = bean.arrayList.get(i);
				UserInfoFeedListItemView feedListItemView = new UserInfoFeedListItemView(getContext());
				feedListItemView.setBean(feedInfoBean);
				feedListItemView.setParent(UserInfoFeedListView.this);
				
				arrayList.add(feedListItemView);
				
				feedArrayList.add(feedListItemView);
			}
			
			// Only when hosted in a DefaultActivty does this start that activity's series
			// downloader, after the item views exist.
			if(this.getContext() instanceof DefaultActivty){
				DefaultActivty activty = (DefaultActivty)getContext();
				activty.getSeriesDownLoader().startGetData();
			}
		}
		
		return arrayList;
	}
	
	/**
	 * No paging: appendList yields null and hasNext always reports false.
	 */
	@Override
	public ArrayList<View> appendList(View view) {
		
		return null;
	}
	
	@Override
	public boolean hasNext() {
		return false;
	}

	/**
	 * Applies one state to every live item; items call it with false just before selecting
	 * themselves.
	 */
	public void setFeedItemSelected(boolean selected){
		for(UserInfoFeedListItemView feedListItemView : feedArrayList){
			feedListItemView.setButtonSelected(selected);
		}

	}
	
	public void initFeedPhotoListView(FeedListBean.FeedInfoBean bean) {
	// Builds the deep link for the full feed list. Values are URI-encoded except feed_no, which is
	// appended as is. Type "T" links by style, category and brand names; others link by keyword
	// and feed number.
	String linkTextString = "stylefeeds://syleListView?";
		
		feed_no = bean.feed_no;
		
		if("T".equals(bean.insert_type)){
			linkTextString += "style_meta_name=" + Uri.encode(bean.style_meta_name) + "&category_name=" + Uri.encode(bean.category_meta_name) + "&brend_meta_name=" + Uri.encode(bean.brend_meta_name);
			
		}else{
			linkTextString += "search_type=FEED&search_text=" + Uri.encode(bean.keyword) +"&feed_no=" + bean.feed_no;
		}
		
		final Uri linkUri = Uri.parse(linkTextString);
		
		// Reveals the photo strip; the empty title makes it hide its title and count and tint its
		// header.
		feed_UserInfoPhotoListView.setVisibility(View.VISIBLE);
		feed_UserInfoPhotoListView.setTitle("");
		feed_UserInfoPhotoListView.setMoreButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// 피드 목록보기로 가기
				Intent intent = new Intent(UserInfoFeedListView.this.getContext(), StyleFeedsListActivity.class);
				intent.setData(linkUri);
				intent.setAction(Intent.ACTION_VIEW);
				UserInfoFeedListView.this.getContext().startActivity(intent);
			}
		});
		
		feed_UserInfoPhotoListView.setPhotoListViewAdapter(new UserInfoPhotoListView.PhotoListViewAdapter() {
			
			@Override
			public PhotoListBean initData() {
				// Passes 0 and Integer.MAX_VALUE to the search together with feed_no as read at
				// load time; the strip still builds at most its own cap of items.
				return PhotoListApi.searchFeed(me, feed_no, 0, Integer.MAX_VALUE);
			}
		});
		
		// Triggers the photo strip's initList, which calls the adapter set just above.
		feed_UserInfoPhotoListView.initPhotoList();	
	}
}
