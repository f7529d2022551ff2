/*
 * Shows one week's best-member list: a date-range header and one FashionistaOfTheWeekItemView per
 * entry, or an empty-state view when there are none. onCreate starts a SeriesDownLoader and
 * registers the activity as the init listener. initListViewUI fetches through
 * FashionistaOfTheWeekApi and stores the result, and initListViewUIFinish builds views from that
 * stored result, so it must run after a fetch. Downloads begin only after the item views exist,
 * and onDestroy stops the loader.
 */
package com.skt.pdf.styletag.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.util.CommonUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.FashionistaOfTheWeekApi;
import com.skt.pdf.styletag.api.bean.SelectMemBestBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.framework.DefaultListViewActivty;
import com.skt.pdf.styletag.view.FashionistaOfTheWeekItemView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FashionistaOfTheWeekActivity  extends DefaultListViewActivty implements 
	DefaultListViewActivty.OnInitUILister, View.OnClickListener {
	
	final String TAG = "FashionistaOfTheWeekActivity";
	private StyletagGlobalAppData appState = null;
	private Button back_Button = null;
	private TextView term_TextView = null;
	private LinearLayout result_LinearLayout = null;
	
	private SelectMemBestBean selectMemBestBean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		seriesDownLoader = new SeriesDownLoader();
		seriesDownLoader.start();
		
		setContentView(R.layout.fashionista_of_the_week_layout);
		// The cast holds only when the application object is a StyletagGlobalAppData.
		appState = (StyletagGlobalAppData)getApplicationContext();
		
		setOnInitUILister(this);
		
		back_Button = (Button)findViewById(R.id.back_Button);
		term_TextView = (TextView)findViewById(R.id.term_TextView);
		result_LinearLayout = (LinearLayout)findViewById(R.id.result_LinearLayout);
		back_Button.setOnClickListener(this);
		
		CommonUtil.logd(TAG, "deviceID=" + appState.deviceId);
	}

	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.back_Button: {
				finish();
			} break;
		}
	}
	
	@Override
	protected void onDestroy() {
		if(seriesDownLoader != null) {
			seriesDownLoader.setRun(false);
		}
		
		super.onDestroy();
	}
	
	public boolean initListViewUI() {
	    selectMemBestBean = FashionistaOfTheWeekApi.selectMemBest(this);
		return true;
	}

	public void initListViewUIFinish() {
		result_LinearLayout.removeAllViews();

		SimpleDateFormat oriDateFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat convDateFormat = new SimpleDateFormat("MM/dd/yyyy");
		
		// Each value arrives as yyyyMMdd and is shown as MM/dd/yyyy. If the start date fails to
		// parse, both strings stay raw; if only the end fails, the start is already converted.
		String startDay = selectMemBestBean.startDay;
		String endDay = selectMemBestBean.endDay;
		try {
			startDay = convDateFormat.format(oriDateFormat.parse(startDay));
			endDay = convDateFormat.format(oriDateFormat.parse(endDay));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		term_TextView.setText(startDay + " - " + endDay);
		
		ArrayList<SelectMemBestBean.MemBestBean> memBestArray = selectMemBestBean.arrayList;
		// A null or empty list shows one empty-state message and does not start the downloader.
		if(memBestArray == null || memBestArray.size() <= 0) {
			result_LinearLayout.addView(createEmptyView(getString(R.string.fashionista_of_the_week_no_list)));
		} else {
			for(SelectMemBestBean.MemBestBean bean : memBestArray) {
				FashionistaOfTheWeekItemView view = new FashionistaOfTheWeekItemView(this);
				view.setBean(bean);
				
				result_LinearLayout.addView(view);
			}
			
			// Download starts only once every item view has been added.
			seriesDownLoader.startGetData();
		}
	}
	
	private View createEmptyView(String text) {
		LinearLayout contentLinearLayout = new LinearLayout(this);
		// Inflates into a fresh wrapper with attachToRoot true, so findViewById on the wrapper
		// reaches the inflated title view.
		LayoutInflater.from(this).inflate(R.layout.photo_wall_search_tag_empty_view, 
				contentLinearLayout, true);

		TextView textView = (TextView)contentLinearLayout.findViewById(R.id.tag_title_TextView);
		textView.setText(text);

		return contentLinearLayout;
	}
}
