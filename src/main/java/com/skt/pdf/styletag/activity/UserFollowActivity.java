/*
 * Lists the people a member follows, or the people who follow that member, switching between the
 * two with selectable layouts. Start-up runs through the init callbacks registered with
 * setOnInitUILister. initListViewUI fetches the member info, and initListViewUIFinish reads it to
 * fill the title and counts before loading the list. initList checks which layout is selected to
 * choose the "FOLLOWING" or "FOLLOWER" search, fetching everything from offset 0 in one call.
 * appendList returns null and hasNext returns false, so no further pages load.
 */
package com.skt.pdf.styletag.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.util.StringUtil;
import com.dalnodex.android.lib.widget.ListItemAdapter;
import com.dalnodex.android.lib.widget.VerticalListView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.FriendSearchApi;
import com.skt.pdf.styletag.api.MemInfoApi;
import com.skt.pdf.styletag.api.bean.MemInfoBean;
import com.skt.pdf.styletag.api.bean.SearchFriendBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.view.PhotoWallSearchNicnameItemView;

import java.util.ArrayList;

/**
 * USER가 친구를 Follow/Follower 하는 내용을 보여주는 Activity
 */
public class UserFollowActivity extends DefaultActivty implements View.OnClickListener,DefaultActivty.InitUIDataAdpater,ListItemAdapter {

	final String TAG = UserFollowActivity.class.getSimpleName(); 
	private StyletagGlobalAppData appState 				= null;
	
	private Button back_Button							= null; 				// 뒤로가기 
	private TextView title_TextView						= null;
	
	private VerticalListView friend_VerticalListView	= null;					// 친구 LIST VIEW
	
	private LinearLayout follow_LinearLayout			= null;					// FOLLOW 선택버튼
	private LinearLayout follower_LinearLayout			= null;					// FOLLOWER 선택 버튼 
	
	private TextView follow_count_TextView				= null;					// FOLLOW 수
	private TextView follower_count_TextView			= null;					// FOLLOWER 수
	
	private String mem_no								= "";
	private MemInfoBean memInfoBean						= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		// Left null when the launching intent has no "mem_no" extra.
		mem_no = getIntent().getStringExtra("mem_no");
		
		seriesDownLoader = new SeriesDownLoader();
		seriesDownLoader.start();
		
		setContentView(R.layout.user_follow_layout);
		appState = (StyletagGlobalAppData)getApplicationContext();

		back_Button = (Button)findViewById(R.id.back_Button);
		title_TextView = (TextView)findViewById(R.id.title_TextView);
		
		friend_VerticalListView = (VerticalListView)findViewById(R.id.friend_VerticalListView);
		follow_LinearLayout = (LinearLayout)findViewById(R.id.follow_LinearLayout);
		follower_LinearLayout = (LinearLayout)findViewById(R.id.follower_LinearLayout);
		follow_count_TextView = (TextView)findViewById(R.id.follow_count_TextView);
		follower_count_TextView = (TextView)findViewById(R.id.follower_count_TextView);
		
		back_Button.setOnClickListener(this);
		follow_LinearLayout.setOnClickListener(this);
		follower_LinearLayout.setOnClickListener(this);
		
		friend_VerticalListView.setListItemAdapter(this);
		setOnInitUILister(this);			// 초기화 동작 셋팅 
		
		// Makes the first list load request the "FOLLOWING" search.
		follow_LinearLayout.setSelected(true);		// FOLLOW 테이블 선택 
		
		CommonUtil.logd(TAG, "deviceID="+appState.deviceId);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.back_Button:
				finish();
				break;
			
			case R.id.follow_LinearLayout:
			{
				// Selection is changed before initAppendView because initList reads isSelected to
				// choose which list to fetch.
				follow_LinearLayout.setSelected(true);
				follower_LinearLayout.setSelected(false);
				friend_VerticalListView.initAppendView();
			}
			break;
			
			case R.id.follower_LinearLayout:
			{
				follow_LinearLayout.setSelected(false);
				follower_LinearLayout.setSelected(true); 
				friend_VerticalListView.initAppendView();
			}
			break;
			
		}
	}
	
	@Override
	protected void onDestroy() {
		if(seriesDownLoader != null) {
			seriesDownLoader.setRun(false);
		}
		super.onDestroy();
	}

	/**
	 * Stores the member info that initListViewUIFinish reads, and always reports success.
	 */
	public boolean initListViewUI() {
	
		// 회원정보 불러오기 
		memInfoBean = MemInfoApi.getMemInfo(this, mem_no,appState.getLoginId());
		return true;
	}

	
	
	//초기화 작업이 끝난 후 호출
	public void initListViewUIFinish() {
		// Requires memInfoBean to have been set by initListViewUI.
		title_TextView.setText(memInfoBean.nick_name+getString(R.string.user_follow_title));
		follow_count_TextView.setText("("+memInfoBean.follow_cnt+")");			// FOLLOW 수 표기 
		follower_count_TextView.setText("("+memInfoBean.follower_cnt+")");			// FOLLOWER 수 표기 
		friend_VerticalListView.initAppendView();						//FOLLOW 친구 초기화
	}
	
	@Override
	public ArrayList<View> initList(View view) {
		ArrayList<View> arrayList = new ArrayList<View>();
		
		ArrayList<SearchFriendBean> beanArray = new ArrayList<SearchFriendBean>();
		
		// When neither layout is selected, no request is made and the list is empty.
		if(follow_LinearLayout.isSelected()) {
			// A count of Integer.MAX_VALUE asks for every matching friend in a single request, so
			// there is no paging.
			beanArray = FriendSearchApi.searchFriend(this, 0, Integer.MAX_VALUE, mem_no, "FOLLOWING", appState.getLoginId());
		} else if (follower_LinearLayout.isSelected()) {
			beanArray = FriendSearchApi.searchFriend(this, 0, Integer.MAX_VALUE, mem_no, "FOLLOWER", appState.getLoginId());
		}
		
		for(SearchFriendBean bean : beanArray) {
			// Each nickname gets a white-colored copy before its item view is built.
			bean.color_nick_name = StringUtil.changeStringColor(bean.nick_name, "", Color.WHITE);
			PhotoWallSearchNicnameItemView itemView = new PhotoWallSearchNicnameItemView(this);
			itemView.setBean(bean);
			arrayList.add(itemView);
		}
		
		seriesDownLoader.startGetData();
		return arrayList;
	}

	@Override
	public ArrayList<View> appendList(View view) {
		// No further items are appended; the whole list comes from initList.
		return null;
	}

	@Override
	public boolean hasNext() {
		return false;
	}
	
	
	
	
}
