package com.skt.pdf.styletag.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.widget.PageListItemAdapter;
import com.dalnodex.android.lib.widget.VerticalPageListView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.bean.StyleFeedsBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.InitProcess;
import com.skt.pdf.styletag.framework.DefaultListViewActivty;
import com.skt.pdf.styletag.view.FeedsListBigItemView;
import com.skt.pdf.styletag.view.FeedsListThumbNailItemView;
import com.skt.pdf.styletag.view.StyleBestFeedItemView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * 스타일 피드 목록 ACTIVITY
 * Started with ACTION_VIEW and data "stylefeeds://syleListView?query". A query with search_text
 * (search_type=LOCATION, search_type=FEED with feed_no, or mem_no with a caption word) is sent as
 * given; otherwise brend_meta_name, style_meta_name and category_name are sent as a TAG search.
 */
public class StyleFeedsListActivity extends DefaultListViewActivty implements PageListItemAdapter,View.OnClickListener {

	final String TAG = StyleFeedsListActivity.class.getSimpleName(); 
	private StyletagGlobalAppData appState 				= null;
	
	private Button back_Button							= null;				// 뒤로가기 	
	private VerticalPageListView result_VerticalPageListView 	= null;
	private CheckBox feedThumbnail_CheckBox				= null;				// 이미지 사이즈 버튼 
	private TextView title_TextView						= null;
	private int totalCount = 0;
	
	/**
	 * The query pairs of the data URI, values as written (not decoded).
	 */
	private Hashtable<String, String> queryTable		= new Hashtable<String, String>();
	/**
	 * Copied into every item's bean; the item views read type, search_text and the tag names.
	 */
	private StyleFeedsBean queryBean					= new StyleFeedsBean();
	private String titleText							= "";
	
	final int SHOW_LIST_THUMBNAIL_FEED_CNT				= 10;
	final int SHOW_LIST_BIG_FEED_CNT					= 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		parseQuery(getIntent().getDataString());
		
		seriesDownLoader = new SeriesDownLoader();
		seriesDownLoader.start();
		
		// HTTP 관련 기본 설정값
		InitProcess.initHttpModule(this);
		
		setContentView(R.layout.style_feeds_listview_layout);
		appState = (StyletagGlobalAppData)getApplicationContext();

		back_Button = (Button)findViewById(R.id.back_Button);
		back_Button.setOnClickListener(this);
		feedThumbnail_CheckBox = (CheckBox)findViewById(R.id.feedThumbnail_CheckBox);
		feedThumbnail_CheckBox.setOnClickListener(this);
		title_TextView = (TextView)findViewById(R.id.title_TextView);

		result_VerticalPageListView = (VerticalPageListView)findViewById(R.id.result_VerticalPageListView);
		if(feedThumbnail_CheckBox.isChecked()) {
			result_VerticalPageListView.setIncrementCount(SHOW_LIST_THUMBNAIL_FEED_CNT);
		} else {
			result_VerticalPageListView.setIncrementCount(SHOW_LIST_BIG_FEED_CNT);
		}
		result_VerticalPageListView.setPageListItemAdapter(this);
		result_VerticalPageListView.initAppendView();
		
		setTitle("");
	}
	
	/**
	 * The query is split by hand: it may start with "&", and each value is URL-decoded after the
	 * split, so an encoded "&" stays in its value. E.g.
	 * "&style_meta_name=casual&category_name=&brend_meta_name=" gives three pairs.
	 */
	private void parseQuery(String data) {
		if(data != null && data.indexOf("?") > -1) {
			String[] pairs = data.substring(data.indexOf("?")+1).split("&");
			for(String pair : pairs) {
				int index = pair.indexOf("=");
				if(index > 0)
					queryTable.put(pair.substring(0, index), Uri.decode(pair.substring(index+1)));
			}
		}
		
		if(queryTable.containsKey("search_text")) {
			queryBean.type = queryBean.ONE_FEED_SHOW;
			queryBean.search_text = getQuery("search_text");
			queryBean.search_type = getQuery("search_type");
			queryBean.feed_no = getQuery("feed_no");
			titleText = "#" + queryBean.search_text;
		} else {
			queryBean.type = queryBean.FEEDS_SHOW;
			queryBean.search_type = "TAG";
			queryBean.brend_meta_name = getQuery("brend_meta_name");
			queryBean.style_meta_name = getQuery("style_meta_name");
			queryBean.category_name = getQuery("category_name");
			titleText = "#" + queryBean.style_meta_name + queryBean.category_name + queryBean.brend_meta_name;
		}
	}
	
	private String getQuery(String key) {
		String value = queryTable.get(key);
		return value == null ? "" : value;
	}
	
	private void setTitle(String count) {
		title_TextView.setText(titleText+count);
	}
	
	/**
	 * 
	 * 스타일 피드 사진 가져오기 
	 */
	private Hashtable<String, Object> netFeedsList(int start, int count, String size) {

		Bundle feedsListParams = new Bundle();
		
		if(queryBean.type == queryBean.ONE_FEED_SHOW) {
			for(Map.Entry<String, String> entry : queryTable.entrySet()) {
				feedsListParams.putString(entry.getKey(), entry.getValue());
			}
		} else {
			feedsListParams.putString("search_type", "TAG");
			feedsListParams.putString("brend_name", queryBean.brend_meta_name);
			feedsListParams.putString("style_name", queryBean.style_meta_name);
			feedsListParams.putString("category_name", queryBean.category_name);
		}
		feedsListParams.putString("languageset", appState.languageset);
		feedsListParams.putString("limit", start+","+count);
		feedsListParams.putString("size_type", size);
		
		return JobUtil.getJobData(this, "getFeedsList", feedsListParams, "com.skt.pdf.styletag");
	}
	
	
	@Override
	protected void onDestroy() {
		if(seriesDownLoader != null) {
			seriesDownLoader.setRun(false);
		}
		super.onDestroy();
	}

	@Override
	public ArrayList<View> initList(View view, int startCount, int incrementCount) {
		ArrayList<View> arrayList = appendLastList(view, startCount, incrementCount);
		
		// The title is updated through the handler, which was created with the activity on the
		// main thread. Only the first page does this.
		handler.sendEmptyMessage(0);

		return arrayList;
	}

	@Override
	public ArrayList<View> appendFirstList(View view, int startCount, int incrementCount) {
		return appendLastList(view, startCount, incrementCount);
	}

	/**
	 * In thumbnail mode each list item is a row of three photos, so row offsets and counts are
	 * scaled by 3: start 10 and increment 10 request "30,30".
	 */
	@Override
	public ArrayList<View> appendLastList(View view, int startCount, int incrementCount) {
		Hashtable<String,Object> ht = null;
		
		if(feedThumbnail_CheckBox.isChecked()) {
			ht = netFeedsList(startCount*3, incrementCount*3, "S");
		} else
			ht = netFeedsList(startCount, incrementCount, "L");
		
		ArrayList<View> arrayList = makeView(ht);
		seriesDownLoader.startGetData();
		
		try {
			totalCount = Integer.parseInt((String)ht.get("total_cnt"));
		} catch(Exception e) {
			totalCount = 0;
		}
		
		return arrayList;
	}

	@Override
	public boolean hasNext(int currentCount) {
		
		if(feedThumbnail_CheckBox.isChecked()) {			// 작은 사진에서는 조건이 다름.
			// Rows of three, a partly filled last row included: 32 photos give 11 rows.
			if(((totalCount+2)/3) > currentCount)
				return true;
		} else {
			if(totalCount > currentCount)
				return true;
		}
		
		CommonUtil.logd("totalCount="+totalCount+" currentCount="+currentCount );
		return false;
	}
	
	
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
				setTitle("("+totalCount+")");
		}
	};
	
	
	public ArrayList<View> makeView(Hashtable<String,Object> ht) {
		ArrayList<View> viewList = new ArrayList<View>();
		
		ArrayList<Map<String, Object>> htList = (ArrayList<Map<String, Object>>)ht.get("entries");
		// A response without "entries" yields no items.
		if(htList == null)
			return viewList;
		
		ArrayList<StyleFeedsBean> beanArrList = new ArrayList<StyleFeedsBean>();
		
		for(Map<String, Object> map : htList) { 
			StyleFeedsBean bean = new StyleFeedsBean(queryBean);
			bean.setDataMap(map);
			// The big item's thumbnail opens the author's profile.
			bean.mem_no = (String)map.get("mem_no");
			beanArrList.add(bean);
		}
		
		// Each list item is one style_feeds_thumbnail_layout row holding up to three photos; best
		// photos use the best item view.
		if(feedThumbnail_CheckBox.isChecked()) {
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout thumbnail_LinearLayout = null;
			
			for(StyleFeedsBean bean : beanArrList) {
				if(thumbnail_LinearLayout == null || thumbnail_LinearLayout.getChildCount() == 3) {
					View rowView = inflater.inflate(R.layout.style_feeds_thumbnail_layout, null);
					thumbnail_LinearLayout = (LinearLayout)rowView.findViewById(R.id.thumbnail_LinearLayout);
					viewList.add(rowView);
				}
				
				View itemView = null;
				if("Y".equals(bean.best_yn)) {
					StyleBestFeedItemView view = new StyleBestFeedItemView(this);
					view.photo_no = bean.photo_no;
					view.setBean(bean);
					itemView = view;
				} else {
					FeedsListThumbNailItemView view = new FeedsListThumbNailItemView(this);
					view.setBean(bean, bean.imageUrl, bean.photo_no);
					itemView = view;
				}
				thumbnail_LinearLayout.addView(itemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			
		} else {

			for(StyleFeedsBean bean : beanArrList) {
				FeedsListBigItemView view = new FeedsListBigItemView(this);
				view.setBean(bean);
				viewList.add(view);
			}
		}
		
		
		return viewList;
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			
			case R.id.back_Button:
				finish();
				break;
			case R.id.feedThumbnail_CheckBox:
				// Switching size reloads from the start, because offsets differ between the two
				// modes.
				result_VerticalPageListView.removeAllItem();
				if(feedThumbnail_CheckBox.isChecked()) {
					result_VerticalPageListView.setIncrementCount(SHOW_LIST_THUMBNAIL_FEED_CNT);
				} else {
					result_VerticalPageListView.setIncrementCount(SHOW_LIST_BIG_FEED_CNT);
				}
				result_VerticalPageListView.initAppendView();
				break;
		}
	}
	
}
