/*
 * Shows one member's profile and lets the viewer follow or unfollow that member. onCreate picks
 * the member number from the mem_no extra or, failing that, the login id. It also binds the views
 * and registers the activity as its own InitUIDataAdpater. initListViewUI then loads the member
 * record into memInfoBean. initListViewUIFinish depends on that field being set: it fills the
 * header and sets up four list views that each fetch their own data. Follow taps go through the
 * handler, which logs in if needed, calls FriendApi and keeps memInfoBean.follow_yn and the toggle
 * in step.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.util.CommonUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.FeedListApi;
import com.skt.pdf.styletag.api.FriendApi;
import com.skt.pdf.styletag.api.MemInfoApi;
import com.skt.pdf.styletag.api.PhotoListApi;
import com.skt.pdf.styletag.api.bean.FeedListBean;
import com.skt.pdf.styletag.api.bean.MemInfoBean;
import com.skt.pdf.styletag.api.bean.PhotoListBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.framework.DefaultActivty.InitUIDataAdpater;
import com.skt.pdf.styletag.view.UserInfoFeedListView;
import com.skt.pdf.styletag.view.UserInfoFeedListView.FeedListViewAdapter;
import com.skt.pdf.styletag.view.UserInfoPhotoListView;
import com.skt.pdf.styletag.view.UserInfoPhotoListView.PhotoListViewAdapter;
import com.skt.pdf.styletag.view.UserInfoView;

public class UserProfileActivity extends DefaultActivty implements OnClickListener,InitUIDataAdpater {

	final String TAG = "UserProfileActivity";
	
	/**
	 * Reference to this activity for the anonymous listeners and the handler, where this would
	 * name the inner object.
	 */
	private UserProfileActivity me = null;
	private StyletagGlobalAppData appState = null;
	private Button back_Button = null;
	private TextView title_TextView = null;
	private ToggleButton follow_ToggleButton = null;
	private UserInfoView userInfoView = null;
	private UserInfoPhotoListView myStyle_UserInfoPhotoListView = null;
	private UserInfoPhotoListView like_UserInfoPhotoListView = null;
	private UserInfoFeedListView feed_UserInfoFeedListView = null;
	private UserInfoPhotoListView follow_UserInfoPhotoListView = null;

	/**
	 * Member record from MemInfoApi, set in initListViewUI and read by initListViewUIFinish; the
	 * handler rewrites its follow_yn after each successful follow or unfollow.
	 */
	private MemInfoBean memInfoBean = null;
	
	/**
	 * Launch intent kept so onBackPressed can check the NOTI extra again.
	 */
	private Intent receiveIntent = null;
	
	/**
	 * Member whose profile is shown, passed to every list query and to the screens the more
	 * buttons open.
	 */
	private String mem_no = "";
	
	/**
	 * Message code onClick sends to the handler for a tap on the follow toggle.
	 */
	private static final int FOLLOW_TOGGLEBUTTON_CLICK = 0;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_profile_layout);
		
		me = this;
		// The downloader is started here and told to stop in onDestroy, so it runs only while this
		// activity lives.
		seriesDownLoader = new SeriesDownLoader();
		seriesDownLoader.start();
		appState =(StyletagGlobalAppData)getApplicationContext();
		receiveIntent = getIntent();
		// noti open flag
		if(receiveIntent.hasExtra("NOTI")) StyleTagUtil.releaseNotification(this);
		mem_no = receiveIntent.getStringExtra("mem_no");
		// With no mem_no extra the screen shows the logged-in user's own profile.
		if(mem_no == null) mem_no = appState.getLoginId();
		
		back_Button = (Button) findViewById(R.id.back_Button);
		title_TextView = (TextView) findViewById(R.id.title_TextView);
		follow_ToggleButton = (ToggleButton) findViewById(R.id.follow_ToggleButton);
		userInfoView = (UserInfoView) findViewById(R.id.userInfoView);
		myStyle_UserInfoPhotoListView = (UserInfoPhotoListView) findViewById(R.id.myStyle_UserInfoPhotoListView);
		like_UserInfoPhotoListView = (UserInfoPhotoListView) findViewById(R.id.like_UserInfoPhotoListView);
		feed_UserInfoFeedListView = (UserInfoFeedListView) findViewById(R.id.feed_UserInfoFeedListView);
		follow_UserInfoPhotoListView = (UserInfoPhotoListView) findViewById(R.id.follow_UserInfoPhotoListView);
		
		back_Button.setOnClickListener(this);
		follow_ToggleButton.setOnClickListener(this);
		
		// Registers this activity so initListViewUI and initListViewUIFinish are the hooks used to
		// load and show its data.
		setOnInitUILister(this);
		
		CommonUtil.logd(TAG,"deviceID="+appState.deviceId);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_Button:
			{
				onBackPressed();
			}
			break;
		case R.id.follow_ToggleButton:
			{
				// The tap is only queued here; login, the follow call and the toggle update happen
				// in the handler.
				handler.sendEmptyMessage(FOLLOW_TOGGLEBUTTON_CLICK);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if(resultCode == RESULT_OK){ 
	    	switch (requestCode) {
	    	// Request code 0 is the value the handler passes to StyleTagUtil.doLogin, so an OK
	    	// result replays the follow tap.
	    	case 0:
	    		{
	    			onClick(follow_ToggleButton);
	    		}
	    		break;
	    	default:
	    		break;
	    	}
	    }
	}
	@Override
	protected void onDestroy() {
		// Stops the downloader started in onCreate before the activity is torn down.
		if(seriesDownLoader != null) seriesDownLoader.setRun(false);
		super.onDestroy();
	}
	
	@Override
	public boolean initListViewUI() {
		// The login id is sent as session_mem_no; MemInfoApi leaves it out when it is null or
		// empty.
		memInfoBean = MemInfoApi.getMemInfo(this,mem_no,appState.getLoginId());
		return true;
	}
	@Override
	public void initListViewUIFinish() {
		// The toggle is checked only when follow_yn is exactly "Y"; any other value, null
		// included, leaves it unchecked.
		follow_ToggleButton.setChecked("Y".equals(memInfoBean.follow_yn));
		title_TextView.setText(memInfoBean.nick_name);
		if(memInfoBean != null) userInfoView.setBean(memInfoBean);
		
		// Each list below gets a title, a more button that opens the full list, a loader and an
		// empty-state hint, and then loads.
		initMyStyleUserInfoPhotoListView(); // 마이 스타일 리스트
		initLikeUserInfoPhotoListView(); // 좋아하는 스타일 리스트
		initFollowUserInfoPhotoListView(); // 내가 팔로한 리스트
		initFeedUserInfoFeedListView(); // 피드 리스트
	}
	/**
	* 
	* @메소드명 : initMyStyleUserInfoPhotoListView
	* @메소드설명 : My Style 리스트 init
	 * 
	 */
	public void initMyStyleUserInfoPhotoListView(){
		myStyle_UserInfoPhotoListView.setTitle(getString(R.string.user_profile_mystyle));
		myStyle_UserInfoPhotoListView.setMoreButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more button opens ThumbNailImageListViewActivity with search_type USER, the
				// same type searchUser sends.
				startActivity(new Intent(me.getApplicationContext(), ThumbNailImageListViewActivity.class).putExtra("mem_no", mem_no).putExtra("search_type", "USER"));
			}
		});
		myStyle_UserInfoPhotoListView.setPhotoListViewAdapter(new PhotoListViewAdapter() {
			@Override
			public PhotoListBean initData() {
				// Offset 0 and count Integer.MAX_VALUE send the limit "0,2147483647", so no page
				// bound is set here.
				return PhotoListApi.searchUser(me, mem_no, 0, Integer.MAX_VALUE);
			}
		});
		myStyle_UserInfoPhotoListView.useHint(getString(R.string.user_profile_mystyle_empty_text));
		myStyle_UserInfoPhotoListView.initPhotoList();
	}
	
	/**
	* 
	* @메소드명 : initLikeUserInfoPhotoListView/initFollowUserInfoPhotoListView
	* @메소드설명 : Like Style / Follow Style 리스트 init 
	 * 
	 */
	public void initLikeUserInfoPhotoListView(){
		like_UserInfoPhotoListView.setTitle(getString(R.string.user_profile_like));
		like_UserInfoPhotoListView.setMoreButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the thumbnail list with search_type LIKE, matching searchLike below.
				startActivity(new Intent(me.getApplicationContext(), ThumbNailImageListViewActivity.class).putExtra("mem_no", mem_no).putExtra("search_type", "LIKE"));
			}
		});
		like_UserInfoPhotoListView.setPhotoListViewAdapter(new PhotoListViewAdapter() {
			@Override
			public PhotoListBean initData() {
				return PhotoListApi.searchLike(me, mem_no, 0, Integer.MAX_VALUE);
			}
		});
		like_UserInfoPhotoListView.useHint(getString(R.string.user_profile_like_empty_text));
		like_UserInfoPhotoListView.initPhotoList();
	}
	public void initFollowUserInfoPhotoListView(){
		follow_UserInfoPhotoListView.setTitle(getString(R.string.user_profile_follow));
		follow_UserInfoPhotoListView.setMoreButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the thumbnail list with search_type FOLLOW, matching searchFollow below.
				startActivity(new Intent(me.getApplicationContext(), ThumbNailImageListViewActivity.class).putExtra("mem_no", mem_no).putExtra("search_type", "FOLLOW"));
			}
		});
		follow_UserInfoPhotoListView.setPhotoListViewAdapter(new PhotoListViewAdapter() {
			@Override
			public PhotoListBean initData() {
				return PhotoListApi.searchFollow(me, mem_no, 0, Integer.MAX_VALUE);
			}
		});
		follow_UserInfoPhotoListView.useHint(getString(R.string.user_profile_following_empty_text));
		follow_UserInfoPhotoListView.initPhotoList();
	}
	
	/**
	* 
	* @메소드명 : initFeedUserInfoFeedListView
	* @메소드설명 : 피드 ( 스타일 피드 업로딩 검색 ) 리스트 init 
	 * 
	 */
	public void initFeedUserInfoFeedListView(){
		feed_UserInfoFeedListView.setTitle(getString(R.string.user_profile_feed));
		feed_UserInfoFeedListView.setMoreButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The feed screen gets only mem_no, with no search_type.
				startActivity(new Intent(me.getApplicationContext(), FeedsListActivity.class).putExtra("mem_no", mem_no));
			}
		});
		feed_UserInfoFeedListView.setFeedListViewAdapter(new FeedListViewAdapter() {
			@Override
			public FeedListBean initData() {
				return  FeedListApi.search(me, mem_no, 0, Integer.MAX_VALUE);
			}
		});
		feed_UserInfoFeedListView.useHint(getString(R.string.user_profile_feed_empty_text));
		feed_UserInfoFeedListView.initFeedList();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only a notification launch reopens MainTabActivity with FLAG_ACTIVITY_CLEAR_TOP, after
		// super has finished this screen.
		if(receiveIntent.hasExtra("NOTI"))  startActivity(new Intent(this, MainTabActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	
	/**
	 * Built with the no-argument constructor, so messages run on the thread that created the
	 * activity, the same one that calls onClick.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FOLLOW_TOGGLEBUTTON_CLICK:
				{
					// If doLogin returns false nothing more happens here; its request code 0 lets
					// onActivityResult replay the tap after login.
					if(StyleTagUtil.doLogin(me, appState, 0)){
						// The stored flag picks the call: "Y" unfollows and anything else follows,
						// and the flag changes only when FriendApi reports success.
						if("Y".equals(memInfoBean.follow_yn)){
							if(FriendApi.unfollow(me, appState.getLoginId(), mem_no)){
								memInfoBean.follow_yn = "N";
							}
						}else{
							if(FriendApi.follow(me, appState.getLoginId(), mem_no)){
								memInfoBean.follow_yn = "Y";
							}
						}
						// The toggle is reset from the stored flag, so after a failed call it
						// shows the state memInfoBean still holds.
						follow_ToggleButton.setChecked("Y".equals(memInfoBean.follow_yn));
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
