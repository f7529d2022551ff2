/*
 * Lists a member's feeds as one table row per FeedsListItemView, with an edit toggle only when
 * that member is the logged-in user. initListViewUI loads the feed list and then each feed's image
 * items through synchronous JobUtil requests, filling feedsBeanArrayList; initListViewUIFinish
 * rebuilds the table out of edit mode. The toggle either refetches or redraws the cached list in
 * edit mode. SeriesDownLoader is started in onCreate, stopped in onDestroy, and begins downloads
 * after each rebuild that has rows.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.bean.FeedsListItemBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.view.FeedsListItemView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class FeedsListActivity extends DefaultActivty implements
		View.OnClickListener, DefaultActivty.InitUIDataAdpater {
	final String TAG = "FeedsListActivity";

	private StyletagGlobalAppData appState = null;

	private TableLayout feedsList_TableLayout = null;
	private ToggleButton edit_ToggleButton = null;

	private String mem_no = "";

	ArrayList<FeedsListItemBean> feedsBeanArrayList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry a "mem_no" string extra; every ownership check calls
		// equals on it.
		mem_no = getIntent().getStringExtra("mem_no");
		appState = (StyletagGlobalAppData) getApplicationContext();

		seriesDownLoader = new SeriesDownLoader();
		seriesDownLoader.start();

		setContentView(R.layout.feeds_list_layout);
		initControl();
		setOnInitUILister(this);
	}

	@Override
	protected void onDestroy() {
		if (seriesDownLoader != null) {
			seriesDownLoader.setRun(false);
		}

		super.onDestroy();
	}

	private void initControl() {
		feedsBeanArrayList = new ArrayList<FeedsListItemBean>();

		((Button) findViewById(R.id.back_Button)).setOnClickListener(this);

		feedsList_TableLayout = (TableLayout) findViewById(R.id.feedsList_TableLayout);
		edit_ToggleButton = (ToggleButton) findViewById(R.id.edit_ToggleButton);
		// The toggle is wired only for the logged-in member's own feeds and hidden for anyone
		// else.
		if (mem_no.equals(appState.getLoginId())) {
			edit_ToggleButton.setOnClickListener(this);
		} else {
			edit_ToggleButton.setVisibility(View.GONE);
		}
	}

	public boolean initListViewUI() {
		return netGetFeedsList();
	}

	public void initListViewUIFinish() {
		showListView(false);
	}

	private void showListView(boolean editView) {
		if (mem_no.equals(appState.getLoginId())) {
			edit_ToggleButton.setVisibility(View.VISIBLE);
		}

		// Rebuilt from scratch each time, one row per feed; editView is passed through to every
		// item view.
		feedsList_TableLayout.removeAllViews();
		if (feedsBeanArrayList.size() > 0) {
			for (FeedsListItemBean bean : feedsBeanArrayList) {
				TableRow feedsListTr = new TableRow(this);

				FeedsListItemView v = new FeedsListItemView(this);
				v.setBean(bean, editView, appState.getLoginId(),
						appState.languageset);

				feedsListTr.addView(v);

				feedsList_TableLayout.addView(feedsListTr);
			}

			seriesDownLoader.startGetData();
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_Button:
			onBackPressed();
			break;
		case R.id.edit_ToggleButton:
			// Leaving edit mode refetches on a worker thread behind the wait dialog, and
			// initListViewUIFinish shows the list out of edit mode. Entering edit mode only redraws
			// the cached list.
			if (edit_ToggleButton.isChecked()) {
				initActivity();
			} else {
				showListView(true);
			}
			break;
		}
	}

	// load the user's feeds, each with its image items
	private boolean netGetFeedsList() {

		Bundle feedsListParams = new Bundle();
		feedsListParams.putString("mem_no", mem_no);
		feedsListParams.putString("languageset", appState.languageset);

		Hashtable<String, Object> ht = JobUtil.getJobData(this,
				"getUserFeedsList", feedsListParams, "com.skt.pdf.styletag");
		// The code treats a false getNetResult as success; on failure the list is left as it was
		// and false is returned.
		if (!StyleTagUtil.getNetResult(ht)) {
			ArrayList<Map<String, Object>> feedListArrayListHt = (ArrayList<Map<String, Object>>) ht
					.get("entries");

			// Cleared only after a successful response, then refilled in response order.
			feedsBeanArrayList.clear();

			for (Map<String, Object> map : feedListArrayListHt) {

				String feed_no = (String) map.get("feed_no");

				FeedsListItemBean item = new FeedsListItemBean(map);

				// One more request per feed, so a list of N feeds costs N+1 round trips before
				// this returns.
				netGetFeedItemList(item, feed_no);

				feedsBeanArrayList.add(item);
			}

			return true;
		}

		return false;

	}
	
	// get feed image item list
	private ArrayList<Map<String, Object>> netGetFeedItemList(FeedsListItemBean item, String feed_no) {
		
		ArrayList<Map<String, Object>> feedListItemArrayList = null;

		Bundle feedsParams = new Bundle();
		feedsParams.putString("search_type", "FEED");
		feedsParams.putString("feed_no", feed_no);
		feedsParams.putString("languageset", appState.languageset);
 		// Sends the string "0,4" as the limit and "S" as the size type.
 		feedsParams.putString("limit", "0,"+ 4);  
 		feedsParams.putString("size_type", "S"); 

		Hashtable<String, Object> ht = JobUtil.getJobData(this, "getFeedsList",
				feedsParams, "com.skt.pdf.styletag");

		// On failure the item gets no images and null is returned.
		if (!StyleTagUtil.getNetResult(ht)) {

			feedListItemArrayList = (ArrayList<Map<String, Object>>) ht
					.get("entries");

			item.addImageListItemBean(feedListItemArrayList);
		} 
		
		return feedListItemArrayList;
	}




	@Override
	public void onBackPressed() {
		// For the user's own feeds, brings up the main tab activity on its "my" tab with CLEAR_TOP
		// before this activity finishes.
		if (mem_no.equals(appState.getLoginId())) {
			startActivity(new Intent(this, MainTabActivity.class).setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.putExtra("TAB", "my"));
		}

		super.onBackPressed();
	}
}
