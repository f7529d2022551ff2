/*
 * Lists the logged-in member's notifications in a paged vertical list. The list view calls back
 * through ListItemAdapter: initList loads the first page, appendList loads the next page from the
 * running offset, and hasNext compares the server total with the number of items received. Each
 * item becomes a follower/like row for F and L, or a comment row for R and RR. A date header comes
 * before an item whenever its day differs from the previous item's. The last item seen is kept in
 * a field, so headers stay correct across page boundaries.
 */
package com.skt.pdf.styletag.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.widget.ListItemAdapter;
import com.dalnodex.android.lib.widget.VerticalListView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.NotiListApi;
import com.skt.pdf.styletag.api.bean.NotiListBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.framework.DefaultListViewActivty;
import com.skt.pdf.styletag.view.NotiCommentView;
import com.skt.pdf.styletag.view.NotiLikeFollowerView;
import com.skt.pdf.styletag.view.NotiSubTitleView;

import java.text.ParseException;
import java.util.ArrayList;

public class NotificationActivity extends DefaultListViewActivty implements View.OnClickListener,ListItemAdapter {
	final String TAG = "NotificationActivity";
	
	private StyletagGlobalAppData appState=null;
	private Button back_Button=null;
	private VerticalListView result_VerticalListView=null;
	
	/**
	 * currCount is both the number of items received and the offset of the next page. pageCount is
	 * the page size, and totalCount is refreshed from each response.
	 */
	int currCount = 0;
	int pageCount = 10;
	int totalCount = 0;
	
	/**
	 * The last item passed to createNotiSubTitleView. It is kept across pages, so the first item
	 * of a new page is compared with the last item of the previous page.
	 */
	private NotiListBean.NotiInfoBean notiInfoBean=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appState = (StyletagGlobalAppData)getApplicationContext();
		
		setContentView(R.layout.notification_layout);
		
		seriesDownLoader = new SeriesDownLoader();
		// Started here, asked to fetch after each page of rows is built, and stopped with
		// setRun(false) in onDestroy.
		seriesDownLoader.start();
		
		back_Button = (Button)findViewById(R.id.back_Button);
		result_VerticalListView = (VerticalListView)findViewById(R.id.result_VerticalListView);
		
		back_Button.setOnClickListener(this);
		result_VerticalListView.setListItemAdapter(this);
		// The adapter must be set before initAppendView, since the list gets its rows through this
		// activity's callbacks.
		result_VerticalListView.initAppendView();
		
		CommonUtil.logd(TAG,"deviceID="+appState.deviceId);
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.back_Button:
				finish();
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		if(seriesDownLoader!=null) {
			seriesDownLoader.setRun(false);
		}
		
		super.onDestroy();
	}

	@Override
	public ArrayList<View> initList(View lastView) {
		// Type "A" from offset 0 with pageCount 10 gives at most the first ten notifications.
		NotiListBean notiListBean = NotiListApi.notiList(this,"A",appState.getLoginId(), 0, pageCount);
		
		totalCount = Integer.valueOf(notiListBean.total_cnt);
		ArrayList<View> listViews = createNotiViewList(notiListBean);
		// Advances by the number of items actually returned rather than by pageCount, so a short
		// page still leaves the next offset right.
		currCount += notiListBean.arrayList.size();
		
		seriesDownLoader.startGetData();
		
		return listViews;
	}

	@Override
	public ArrayList<View> appendList(View lastView) {
		// Continues from currCount. With a total of 23, the first page leaves currCount at 10, the
		// appends move it to 20 and then 23, and after that hasNext is false.
		NotiListBean notiListBean = NotiListApi.notiList(this,"A",appState.getLoginId(), currCount, pageCount);
		
		totalCount = Integer.valueOf(notiListBean.total_cnt);
		ArrayList<View> listViews = createNotiViewList(notiListBean);
		currCount += notiListBean.arrayList.size();
		
		seriesDownLoader.startGetData();
		
		return listViews;
	}

	@Override
	public boolean hasNext() {
		// True while the server total is larger than the number of items received so far.
		return totalCount>currCount;
	}

	private ArrayList<View> createNotiViewList(NotiListBean bean) {
		ArrayList<View> listViews = new ArrayList<View>();
		
		for(NotiListBean.NotiInfoBean item:bean.arrayList) {
			
			// A header, when there is one, is added before the item's own row, so each day's group
			// begins with its date.
			NotiSubTitleView notiSubTitleView = createNotiSubTitleView(item);
			if(notiSubTitleView!=null) {
				listViews.add(notiSubTitleView);
			}
			
			// F and L share one row view and R and RR share another. Items of any other type add
			// no row, but they have still updated the previous-item field in
			// createNotiSubTitleView.
			if("F".equals(item.noti_type)) {
				NotiLikeFollowerView notiLikeFollowerView = new NotiLikeFollowerView(this);
				notiLikeFollowerView.setBean(item);
				listViews.add(notiLikeFollowerView);
			} else if("L".equals(item.noti_type)) {
				NotiLikeFollowerView notiLikeFollowerView = new NotiLikeFollowerView(this);
				notiLikeFollowerView.setBean(item);
				listViews.add(notiLikeFollowerView);
			} else if("R".equals(item.noti_type)) {
				NotiCommentView notiCommentView = new NotiCommentView(this);
				notiCommentView.setBean(item);
				listViews.add(notiCommentView);
			} else if("RR".equals(item.noti_type)) {
				NotiCommentView notiCommentView = new NotiCommentView(this);
				notiCommentView.setBean(item);
				listViews.add(notiCommentView);
			}
		}
		
		return listViews;
	}
	
	// Returns a date header when the item's day differs from the previous item's, otherwise null
	private NotiSubTitleView createNotiSubTitleView(NotiListBean.NotiInfoBean item) {
		NotiSubTitleView notiSubTitleView = null;
		
		try {
			String afterDate = null;
			
			// With no previous item this is the first row of the list, so a header is always made
			// for it.
			if(notiInfoBean!=null) {
				String beforeDate = CommonUtil.format(notiInfoBean.reg_dt,"yyyy-MM-dd HH:mm:sss", "yyyy.MM.dd");
				afterDate = CommonUtil.format(item.reg_dt,"yyyy-MM-dd HH:mm:ss.s", "yyyy.MM.dd");
				
				// Two items on the same day format to equal strings and produce no header; a
				// change of day produces a header showing the new item's day.
				if(!beforeDate.equals(afterDate)) {
					notiSubTitleView = new NotiSubTitleView(this);
					notiSubTitleView.setBean(afterDate);
				}
			} else {
				afterDate = CommonUtil.format(item.reg_dt,"yyyy-MM-dd HH:mm:ss.s", "yyyy.MM.dd");
				
				notiSubTitleView = new NotiSubTitleView(this);
				notiSubTitleView.setBean(afterDate);
			}
			
		} catch (ParseException e) {
			// When parsing fails, no header is returned for this item.
			e.printStackTrace();
		}
		
		// Updated even when parsing failed, so the next item is compared with this one.
		notiInfoBean = item;
		
		return notiSubTitleView;
	}
}
