/*
 * Shows the signed-in member's invite-friends list as a single page of row views. The rows come
 * from the "inviteFriend" job, which is called with the member number and language setting. The
 * reply's total_cnt decides what happens next: the no-data text is shown, or the background
 * SeriesDownLoader is told to start fetching. The downloader is started in onCreate and stopped in
 * onDestroy. The back button closes the screen.
 */
package com.skt.pdf.styletag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.widget.PageListItemAdapter;
import com.dalnodex.android.lib.widget.VerticalPageListView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.bean.SettingInviteFriendBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.framework.DefaultListViewActivty;
import com.skt.pdf.styletag.view.SettingInviteFriendsListItemView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Acts as the list's own PageListItemAdapter. The list therefore gets all of its rows from this
 * activity's initList.
 */
public class SettingInviteFriendsListActivity extends DefaultListViewActivty implements PageListItemAdapter, View.OnClickListener
{
	final	String								TAG										= "SettingInviteFriendsListActivity";	
	private StyletagGlobalAppData		appState = null;

	private VerticalPageListView			inviteFriends_ListView = null;
	private int									totalCnt = 0;
	private TextView							inviteFriendsNoData_TextView = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The downloader thread runs from creation on, but initList only asks it for data once the
		// count says there are rows.
		this.seriesDownLoader	= new SeriesDownLoader();
		this.seriesDownLoader.start();
		
		setContentView(R.layout.setting_invite_friends_layout);	
		
		appState = (StyletagGlobalAppData) getApplicationContext();

		((Button)findViewById(R.id.back_Button)).setOnClickListener(this);		
		
		inviteFriendsNoData_TextView = (TextView)findViewById(R.id.inviteFriendsNoData_TextView);
		
		inviteFriends_ListView = (VerticalPageListView)findViewById(R.id.inviteFriends_VerticalPageListView);
		// The adapter is set before initAppendView, so the list already has this activity as its
		// row source when it starts loading.
		inviteFriends_ListView.setPageListItemAdapter(this);
		inviteFriends_ListView.initAppendView();		
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.back_Button:
				finish();
				break;
		}
	}

	@Override
	public ArrayList<View> initList(View appendView, int startIndex, int rowMax) 
	{	
		ArrayList<Map<String, Object>> listItemViewArrayList = getListViewData();
		ArrayList<View> arrayList = makeView(listItemViewArrayList);
		
		// The check uses the server's total_cnt, not the number of rows built. A missing or
		// unparsable count is 0, which shows the no-data text and never starts the downloader.
		// initList runs on the list's loading thread, so the text is shown through the handler,
		// which was created with the activity on the main thread.
		if(totalCnt < 1)	handler.sendEmptyMessage(0);
		else					seriesDownLoader.startGetData();
		
		return arrayList;
	}

	/**
	 * Any message, whatever its what value, just makes the no-data text visible.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			inviteFriendsNoData_TextView.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * This and appendLastList return null and hasNext returns false, so the list never pages and
	 * initList is the only source of rows.
	 */
	@Override
	public ArrayList<View> appendFirstList(View appendView, int startIndex, int rowMax)
	{	
		return null;
	}

	@Override
	public ArrayList<View> appendLastList(View appendView, int startIndex, int rowMax) 
	{	
		return null;
	}

	@Override
	public boolean hasNext(int cnt)
	{					
		return false;
	}
	
	/**
	 * Calls the job and keeps total_cnt in the totalCnt field as a side effect; initList reads
	 * that field right after this returns.
	 */
	public ArrayList<Map<String, Object>> getListViewData()
	{
		Bundle 									bundle = null;
		Hashtable<Object, Object> 	ht = null;
		ArrayList<Map<String, Object>> resultht = null;
		
		bundle = new Bundle();
		bundle.putString("mem_no", appState.getLoginId());
		bundle.putString("languageset", appState.languageset);
		ht = JobUtil.getJobData(this, "inviteFriend", bundle, "com.skt.pdf.styletag");
		
		try 
		{
			// A null reply, a missing key or non-numeric text all throw and fall back to 0. For
			// example, "15" gives 15 and "abc" gives 0.
			totalCnt =Integer.parseInt((String)ht.get("total_cnt"));
		} catch (Exception e) {totalCnt = 0;}
		
		try 
		{
			// If entries is missing or is not a list, the result is null, which makeView turns
			// into an empty row list.
			resultht = (ArrayList<Map<String, Object>>)ht.get("entries");
		} catch (Exception e) {}

		return resultht;
	}
	
	/**
	 * Builds one SettingInviteFriendsListItemView per bean, in bean order, and gives each the
	 * login id and language. A null input gives an empty list, not null.
	 */
	public ArrayList<View> makeView(ArrayList<Map<String, Object>> htList)
	{
		ArrayList<View>			viewList = new ArrayList<View>();
		
		if(htList != null)
		{
			SettingInviteFriendBean		friendsBean = new SettingInviteFriendBean(htList);
			SettingInviteFriendsListItemView	view = null;
			
			for(SettingInviteFriendBean.InviteFriendBean bean : friendsBean.arrayList)
			{
				view = new SettingInviteFriendsListItemView(this);
				view.setBean(bean, appState.getLoginId(), appState.languageset);
				viewList.add(view);
			}
		}

		return viewList;
	}

	@Override
	protected void onDestroy() 
	{
		// Tells the downloader loop to stop before the activity is torn down.
		if(this.seriesDownLoader != null)	this.seriesDownLoader.setRun(false);
		super.onDestroy();
	}

}
