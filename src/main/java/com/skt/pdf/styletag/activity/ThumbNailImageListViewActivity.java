/*
 * Shows a paged list of one member's feeds, filtered by search type, either as single large items
 * or as rows of three thumbnails. The paging list view calls initList, appendFirstList and
 * appendLastList. Each of these requests one page from the "getFeedsList" job, turns the returned
 * entries into views with makeView, starts the series downloader and stores total_cnt for hasNext.
 * The check box sets the mode for all of these methods: when checked, counts are tripled, small
 * images are requested and items are grouped into table rows. Toggling it clears the list, sets
 * the page size and reloads.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.widget.PageListItemAdapter;
import com.dalnodex.android.lib.widget.VerticalPageListView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.bean.StyleFeedsBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.beans.PhotoWallBean;
import com.skt.pdf.styletag.common.InitProcess;
import com.skt.pdf.styletag.framework.DefaultListViewActivty;
import com.skt.pdf.styletag.view.ThumbNailImageListViewBigItemView;
import com.skt.pdf.styletag.view.ThumbNailImageListViewItemView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * 나의 SNAPHOT 관련 ACTIVITY 
 */
public class ThumbNailImageListViewActivity extends DefaultListViewActivty implements PageListItemAdapter,View.OnClickListener {

	final String TAG = ThumbNailImageListViewActivity.class.getSimpleName(); 
	private StyletagGlobalAppData appState 				= null;
	
	private Button back_Button							= null;				// 뒤로가기 	
	private VerticalPageListView result_VerticalPageListView 	= null;
	/**
	 * Replaced by the "mem_no" extra when the launching intent has one; otherwise this default is
	 * what gets sent.
	 */
	private String mem_no 								= "26";
	private String search_type 							= "USER";
	
	private CheckBox feedThumbnail_CheckBox				= null;				// 이미지 사이즈 버튼 
	private TextView title_TextView						= null;
	private int totalCount = 0;
	
	final int SHOW_LIST_THUMBNAIL_FEED_CNT				= 10;
	final int SHOW_LIST_BIG_FEED_CNT					= 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		Intent revIntent = getIntent();
		if(revIntent.hasExtra("mem_no"))
			mem_no = revIntent.getStringExtra("mem_no");
		
		if(revIntent.hasExtra("search_type"))
			search_type = revIntent.getStringExtra("search_type");
		
		// Stopped in onDestroy with setRun(false); every list load calls startGetData on it after
		// building its item views.
		seriesDownLoader = new SeriesDownLoader();
		seriesDownLoader.start();
		
		// HTTP 관련 기본 설정값
		InitProcess.initHttpModule(this);
		
		setContentView(R.layout.thumbnail_image_listview_layout);
		appState = (StyletagGlobalAppData)getApplicationContext();

		back_Button = (Button)findViewById(R.id.back_Button);
		back_Button.setOnClickListener(this);
		feedThumbnail_CheckBox = (CheckBox)findViewById(R.id.feedThumbnail_CheckBox);
		feedThumbnail_CheckBox.setOnClickListener(this);
		title_TextView = (TextView)findViewById(R.id.title_TextView);

		result_VerticalPageListView = (VerticalPageListView)findViewById(R.id.result_VerticalPageListView);
		result_VerticalPageListView.setIncrementCount(SHOW_LIST_THUMBNAIL_FEED_CNT);
		result_VerticalPageListView.setPageListItemAdapter(this);
		// Starts loading with the page size set just above; the check box handler repeats this
		// sequence after a mode change.
		result_VerticalPageListView.initAppendView();
		
		// Shows the title with no count until initList posts the total through the handler.
		setTitle("");
	}
	
	/**
	 * Appends the count to the title string chosen by search_type; any other search_type leaves
	 * the title text unchanged.
	 */
	private void setTitle(String count) {
		if("USER".equals(search_type)) {
			title_TextView.setText(getString(R.string.mystyle_title)+count);			
		} else if("LIKE".equals(search_type)) {
			title_TextView.setText(getString(R.string.like_title)+count);			
		} else if("FOLLOW".equals(search_type)) {
			title_TextView.setText(getString(R.string.follow_title)+count);			
		}
	}
	
	
	
	
	/**
	 * 
	 * 나의 STYLE 정보 가져오기 
	 */
	private Hashtable<String, Object> netPhotoList(int start, int count, String size) {

		Bundle photoListParams = new Bundle();
		
		photoListParams.putString("mem_no", mem_no);			//상대방 회원번호 
		photoListParams.putString("search_type", search_type);
		photoListParams.putString("languageset", appState.languageset);
		// Sent as "start,count"; for example, thumbnail mode with startCount 2 and incrementCount
		// 10 sends "6,30".
		photoListParams.putString("limit", start+","+count);
		photoListParams.putString("size_type", size);
		
		return JobUtil.getJobData(this, "getFeedsList", photoListParams, "com.skt.pdf.styletag");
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
		Hashtable<String,Object> ht = null;
		
		// The list view counts thumbnail rows of three, so offset and count are tripled to fetch
		// whole rows with size "S"; large mode passes them through with size "L".
		if(feedThumbnail_CheckBox.isChecked()) {
			ht = netPhotoList(startCount*3, incrementCount*3, "S");
		} else
			ht = netPhotoList(startCount, incrementCount, "L");
		
		ArrayList<View> arrayList = makeView(ht);
		seriesDownLoader.startGetData();
		
		
		// A missing or non-numeric total_cnt sets the total to 0, so hasNext then reports no
		// further pages.
		try {
			totalCount = Integer.parseInt((String)ht.get("total_cnt"));
		} catch(Exception e) {
			totalCount = 0;
		}
		
		// Only initList posts the title update; the two append methods refresh totalCount but
		// leave the title unchanged.
		handler.sendEmptyMessage(0);

		return arrayList;
	}

	/**
	 * Same request, view building and total update as initList, without the title refresh.
	 */
	@Override
	public ArrayList<View> appendFirstList(View view, int startCount, int incrementCount) {
		Hashtable<String,Object> ht = null;
		
		if(feedThumbnail_CheckBox.isChecked()) {
			ht = netPhotoList(startCount*3, incrementCount*3, "S");
		} else
			ht = netPhotoList(startCount, incrementCount, "L");
		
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
	public ArrayList<View> appendLastList(View view, int startCount, int incrementCount) {
		Hashtable<String,Object> ht = null;
		
		if(feedThumbnail_CheckBox.isChecked()) {
			ht = netPhotoList(startCount*3, incrementCount*3, "S");
		} else
			ht = netPhotoList(startCount, incrementCount, "L");
		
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
			// Counts are compared in rows of three, the last partial row included, e.g. 31 feeds
			// give 11 rows.
			if(((totalCount+2)/3) > currentCount)
				return true;
		} else {
			// Large mode compares feed counts directly, one list item per feed.
			if(totalCount > currentCount)
				return true;
		}
		
		CommonUtil.logd("totalCount="+totalCount+" currentCount="+currentCount );
		return false;
	}
	
	
	/**
	 * Ignores the message contents and shows the latest totalCount in the title.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
				setTitle("("+totalCount+")");
		}
	};
	
	
	/**
	 * Returns an empty list when the result has no "entries".
	 */
	public ArrayList<View> makeView(Hashtable<String,Object> ht) {
		ArrayList<View> viewList = new ArrayList<View>();
		
		ArrayList<Map<String, Object>> htList = (ArrayList<Map<String, Object>>)ht.get("entries");
		if(htList == null)
			return viewList;
		
		ArrayList<PhotoWallBean> beanList = new ArrayList<PhotoWallBean>();
		
		for(Map<String, Object> map : htList) {
			PhotoWallBean bean = new PhotoWallBean(map,"R");
			beanList.add(bean);
		}
		
		ArrayList<StyleFeedsBean> beanArrList = new ArrayList<StyleFeedsBean>();
		
		// Each entry becomes a StyleFeedsBean carrying this screen's search_type and mem_no.
		for(Map<String, Object> map : htList) { 
			StyleFeedsBean bean = new StyleFeedsBean();
			bean.search_type = search_type;
			bean.mem_no = mem_no;
			bean.setDataMap(map);
			beanArrList.add(bean);
		}
		
		if(feedThumbnail_CheckBox.isChecked()) {
			CommonUtil.logd("small image !!!");
			TableRow tbRow = new TableRow(this);
			TableLayout tableView = new TableLayout(this);
			int row = 0;
			
			for(StyleFeedsBean bean : beanArrList) {
				row++;

				ThumbNailImageListViewItemView view = new ThumbNailImageListViewItemView(this);
				view.setBean(bean);
				tbRow.addView(view);
				
				// Every third thumbnail closes the row, and each row is wrapped in its own
				// TableLayout as one list item.
				if(row == 3) {
					tableView.addView(tbRow);
					viewList.add(tableView);
					
					tbRow = new TableRow(this);
					tableView = new TableLayout(this);
					row = 0;
				}
			}
			
			// Adds the trailing partial row; for example, 7 entries give rows of 3, 3 and 1.
			if(row > 0) {
				tableView.addView(tbRow);
				viewList.add(tableView);
			}
			
		} else {

			CommonUtil.logd("BIG image URL!!");

			for(StyleFeedsBean bean : beanArrList) {
				ThumbNailImageListViewBigItemView view = new ThumbNailImageListViewBigItemView(this);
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
				// Clears and reloads in the new mode: checked loads 10 rows, up to 30 thumbnails,
				// per page; unchecked loads 2 large items.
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
