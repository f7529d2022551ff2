/*
 * Shows the logged-in member's own profile: a member info header, a notification summary bar and
 * four preview sections for own styles, likes, follows and feeds. Loading is split across the two
 * InitUIDataAdpater callbacks. initListViewUI stores the member info and the type "N"
 * notifications in fields, and initListViewUIFinish pushes them into the views and then configures
 * each section. Every section gets its own fetch adapter, and a "more" button that opens the full
 * list screen for the login id. A SeriesDownLoader is started in onCreate and is driven by the
 * resume, pause and destroy callbacks.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.util.CommonUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.FeedListApi;
import com.skt.pdf.styletag.api.MemInfoApi;
import com.skt.pdf.styletag.api.NotiListApi;
import com.skt.pdf.styletag.api.PhotoListApi;
import com.skt.pdf.styletag.api.bean.FeedListBean;
import com.skt.pdf.styletag.api.bean.MemInfoBean;
import com.skt.pdf.styletag.api.bean.NotiListBean;
import com.skt.pdf.styletag.api.bean.PhotoListBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.control.ImageMap;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.view.UserInfoFeedListView;
import com.skt.pdf.styletag.view.UserInfoPhotoListView;
import com.skt.pdf.styletag.view.UserInfoView;

public class MyProfileActivity extends DefaultActivty implements DefaultActivty.InitUIDataAdpater {
	/**
	 * Reference to this activity for the anonymous adapters, where a bare this would mean the
	 * adapter object rather than the activity.
	 */
	private MyProfileActivity me=null;
	final String TAG = "MyProfileActivity";
	
	/**
	 * Application object, cast once in onCreate; it supplies the login id used as the member
	 * number in every request and extra below.
	 */
	private StyletagGlobalAppData appState=null;
	/////////////////////////////////////////////////////////////
	private LinearLayout noti_LinearLayout=null;
	private ImageView noti_ImageView=null;
	private TextView noti_TextView=null;
	
	/**
	 * Bound from the layout in onCreate; initListViewUIFinish and the init methods use these views
	 * without null checks, so binding must happen first.
	 */
	private UserInfoView userInfoView=null;
	private UserInfoPhotoListView myStyle_UserInfoPhotoListView=null;
	private UserInfoPhotoListView like_UserInfoPhotoListView=null;
	private UserInfoFeedListView feed_UserInfoFeedListView=null;
	private UserInfoPhotoListView follow_UserInfoPhotoListView=null;
	/////////////////////////////////////////////////////////////
	private MemInfoBean memInfoBean=null;
	/**
	 * memInfoBean and this field carry the results of initListViewUI over to initListViewUIFinish;
	 * both are null-checked before use.
	 */
	private NotiListBean notiListBean=null;
	/////////////////////////////////////////////////////////////
	private int finishCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile_layout);
		
		me = this;
		// The same downloader gets startGetData in onResume, setPause(true) in onPause and
		// setRun(false) in onDestroy.
		seriesDownLoader = new SeriesDownLoader();
		seriesDownLoader.start();
		
		appState = (StyletagGlobalAppData)getApplicationContext();
		
		noti_LinearLayout=(LinearLayout)findViewById(R.id.noti_LinearLayout);
		noti_ImageView=(ImageView)findViewById(R.id.noti_ImageView);
		noti_TextView=(TextView)findViewById(R.id.noti_TextView);
		
		userInfoView = (UserInfoView)findViewById(R.id.userInfoView);
		myStyle_UserInfoPhotoListView = (UserInfoPhotoListView)findViewById(R.id.myStyle_UserInfoPhotoListView);
		like_UserInfoPhotoListView = (UserInfoPhotoListView)findViewById(R.id.like_UserInfoPhotoListView);
		feed_UserInfoFeedListView = (UserInfoFeedListView)findViewById(R.id.feed_UserInfoFeedListView);
		follow_UserInfoPhotoListView = (UserInfoPhotoListView)findViewById(R.id.follow_UserInfoPhotoListView);
		
		// Hands this activity to the base class as its InitUIDataAdpater; the two callbacks below
		// first load and then apply the screen data.
		setOnInitUILister(this);
		CommonUtil.logd(TAG,"deviceID="+appState.deviceId);
	}
	
	@Override
	protected void onResume() {
		if(seriesDownLoader!=null) {
			seriesDownLoader.startGetData();
		}
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(seriesDownLoader!=null) {
			seriesDownLoader.setPause(true);
		}
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(seriesDownLoader!=null) {
			seriesDownLoader.setRun(false);
		}
		// ImageMap is emptied only after the downloader has been told to stop.
		ImageMap.clearMap();
		
		super.onDestroy();
	}

	@Override
	public boolean initListViewUI() {
		// Both id arguments are the login id, so the member looks up their own info. Notifications
		// of type "N" are requested from offset 0 with Integer.MAX_VALUE as the count, so every
		// match comes back in one request.
		memInfoBean = MemInfoApi.getMemInfo(this,appState.getLoginId(),appState.getLoginId());
		notiListBean = NotiListApi.notiList(this, "N", appState.getLoginId(), 0, Integer.MAX_VALUE);
		
		return true;
	}
	
	@Override
	public void initListViewUIFinish() {
		// If member info could not be loaded, the header keeps its layout state, but the sections
		// below are still set up.
		if(memInfoBean!=null) {
			userInfoView.setBean(memInfoBean);
		}
		
		initNotiView();
		initMyStyleUserInfoPhotoListView();
		initLikeUserInfoPhotoListView();
		initFollowUserInfoPhotoListView();
		initFeedUserInfoFeedListView();
	}
	

	public void initNotiView() {
		// A null bean or an empty list only hides the icon; the bar and its click listener stay in
		// place.
		if(notiListBean!=null && notiListBean.arrayList.size()>0) {
			noti_ImageView.setVisibility(View.VISIBLE);
			noti_TextView.setTextColor(getResources().getColor(R.color.my_profile_noti_text));
			noti_LinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.fashionsns_noti_bg01));
			
			int likeCount = 0;
			int followerCount = 0;
			int replyCount = 0;
			// Tallies by noti_type: F counts as a follower, L as a like, and both R and RR as
			// replies. Any other type is counted nowhere.
			for(NotiListBean.NotiInfoBean bean:notiListBean.arrayList) {
				if("F".equals(bean.noti_type)) {
					followerCount++;
				} else if("L".equals(bean.noti_type)) {
					likeCount++;
				} else if("R".equals(bean.noti_type)) {
					replyCount++;
				} else if("RR".equals(bean.noti_type)) {
					replyCount++;
				}
			}
			
			// A specific icon and message are used only when exactly one kind is present, and any
			// mix falls to the last branch. For example, 2 likes, 1 follower and 0 replies reach
			// the else branch with a total of 3.
			if(likeCount>0 && followerCount==0 && replyCount==0) {
				noti_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fashionsns_noti_ic02));
				
				// String.replace swaps every "?" in the resource text for the count; with 4 likes
				// each "?" becomes "4".
				String text = getString(R.string.my_profile_like_noti).replace("?",""+likeCount);
				noti_TextView.setText(text);
			} else if(likeCount==0 && followerCount>0 && replyCount==0) {
				noti_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fashionsns_noti_ic03));
				
				String text = getString(R.string.my_profile_follow_noti).replace("?",""+followerCount);
				noti_TextView.setText(text);
			} else if(likeCount==0 && followerCount==0 && replyCount>0) {
				noti_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fashionsns_noti_ic01));
				
				String text = getString(R.string.my_profile_reply_noti).replace("?",""+replyCount);
				noti_TextView.setText(text);
			} else {
				// Also reached when every item had an unrecognised type, in which case the total
				// shown is 0.
				noti_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fashionsns_noti_ic04));
				
				String text = getString(R.string.my_profile_all_noti)
					.replace("?",""+(likeCount+followerCount+replyCount));
				
				noti_TextView.setText(text);
			}
		} else {
			noti_ImageView.setVisibility(View.GONE);
		}
		
		// Attached whether or not there are notifications, so tapping the text always opens
		// NotificationActivity.
		noti_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),NotificationActivity.class));
			}
		});
	}
	
	/**
	 * All three photo sections follow one order: title, more-button target, data adapter, empty
	 * hint, and initPhotoList last. They differ only in the search_type extra ("USER", "LIKE",
	 * "FOLLOW") and the PhotoListApi call.
	 */
	public void initMyStyleUserInfoPhotoListView(){
		myStyle_UserInfoPhotoListView.setTitle(getString(R.string.user_profile_mystyle));
		myStyle_UserInfoPhotoListView.setMoreButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(
					new Intent(getApplicationContext(),ThumbNailImageListViewActivity.class)
						.putExtra("mem_no", appState.getLoginId())
						.putExtra("search_type", "USER")
				);
			}
		});
		
		myStyle_UserInfoPhotoListView.setPhotoListViewAdapter( new UserInfoPhotoListView.PhotoListViewAdapter() {
			@Override
			public PhotoListBean initData() {
				// Passes me rather than this because inside the adapter this is the anonymous
				// class. Offset 0 with Integer.MAX_VALUE asks for all of the member's photos.
				return PhotoListApi.searchUser(me,appState.getLoginId(), 0, Integer.MAX_VALUE);
			}
		});
		
		myStyle_UserInfoPhotoListView.useHint(getString(R.string.my_profile_mystyle_empty_text));
		myStyle_UserInfoPhotoListView.initPhotoList();
	}
	
	public void initLikeUserInfoPhotoListView(){
		like_UserInfoPhotoListView.setTitle(getString(R.string.user_profile_like));
		like_UserInfoPhotoListView.setMoreButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(
					new Intent(getApplicationContext(),ThumbNailImageListViewActivity.class)
						.putExtra("mem_no", appState.getLoginId())
						.putExtra("search_type", "LIKE")
				);
			}
		});
		
		like_UserInfoPhotoListView.setPhotoListViewAdapter( new UserInfoPhotoListView.PhotoListViewAdapter() {
			@Override
			public PhotoListBean initData() {
				return PhotoListApi.searchLike(me,appState.getLoginId(), 0, Integer.MAX_VALUE);
			}
		});
		
		like_UserInfoPhotoListView.useHint(getString(R.string.my_profile_like_empty_text));
		like_UserInfoPhotoListView.initPhotoList();
	}
	
	public void initFollowUserInfoPhotoListView(){
		follow_UserInfoPhotoListView.setTitle(getString(R.string.user_profile_follow));
		follow_UserInfoPhotoListView.setMoreButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(
					new Intent(getApplicationContext(),ThumbNailImageListViewActivity.class)
						.putExtra("mem_no", appState.getLoginId())
						.putExtra("search_type", "FOLLOW")
				);
			}
		});
		
		follow_UserInfoPhotoListView.setPhotoListViewAdapter( new UserInfoPhotoListView.PhotoListViewAdapter() {
			@Override
			public PhotoListBean initData() {
				return PhotoListApi.searchFollow(me,appState.getLoginId(), 0, Integer.MAX_VALUE);
			}
		});
		
		follow_UserInfoPhotoListView.useHint(getString(R.string.my_profile_following_empty_text));
		follow_UserInfoPhotoListView.initPhotoList();
	}
	
	/**
	 * The feed section uses UserInfoFeedListView and opens FeedsListActivity with only the member
	 * number, without a search_type.
	 */
	public void initFeedUserInfoFeedListView(){
		feed_UserInfoFeedListView.setTitle(getString(R.string.user_profile_feed));
		feed_UserInfoFeedListView.setMoreButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(
					new Intent(getApplicationContext(),FeedsListActivity.class)
						.putExtra("mem_no", appState.getLoginId())
				);
			}
		});
		
		feed_UserInfoFeedListView.setFeedListViewAdapter( new UserInfoFeedListView.FeedListViewAdapter() {
			@Override
			public FeedListBean initData() {
				return FeedListApi.search(me,appState.getLoginId(), 0, Integer.MAX_VALUE);
			}
		});
		
		feed_UserInfoFeedListView.useHint(getString(R.string.my_profile_feed_empty_text));
		feed_UserInfoFeedListView.initFeedList();
	}
	
	@Override
	public void onBackPressed() {
		// The first press only shows the finish hint; the counter then reaches 2 on the second
		// press, and from then on the default back action runs.
		finishCount++;
		
		if(finishCount<2) {
			Toast.makeText(this,getString(R.string.finish_msg),Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}
	}
}
