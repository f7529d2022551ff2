/*
 * Shows one photo in detail: it fetches the photo record and its tag list through JobUtil, then
 * draws the image with tag markers, caption, location, grade and counts above a list that switches
 * between replies and likes. The base list activity's init callbacks split the work:
 * initListViewUI fills photoDetailHashTable and photoTagArrayList, and initListViewUIFinish builds
 * the screen from them, so the fetch must come first. Touches on the image drive zoom, tag
 * movement and flick gestures that move the bottom frame or open the next or previous photo.
 * Likes, comments, follows, sharing and deletion each call a server job and then refresh the tab
 * counts through updateTapUI.
 */
package com.skt.pdf.styletag.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.list.BlueListView;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.util.ImageUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.SettingInfo;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.framework.DefaultListViewActivty;
import com.skt.pdf.styletag.list.PhotoLikesListAdapter;
import com.skt.pdf.styletag.list.PhotoLikesListAsyncTask;
import com.skt.pdf.styletag.list.PhotoReplyListAdapter;
import com.skt.pdf.styletag.list.PhotoReplyListAsyncTask;
import com.skt.pdf.styletag.view.PhotoDetailImageView;
import com.skt.pdf.styletag.view.PhotoDetailViewBottomFrameLayout;
import com.skt.pdf.styletag.view.TagItemView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class PhotoDetailViewActivity extends DefaultListViewActivty implements View.OnTouchListener,DefaultListViewActivty.OnInitUILister,View.OnClickListener {

	final String TAG = "PhotoDetailViewActivity"; 

	private StyletagGlobalAppData appState = null; 
	
	/**
	 * Photo id sent in every server request; it stays "-1" when the launching intent has no
	 * photo_no extra.
	 */
	private String photo_no = "-1";
	
	//상위 레이아웃
	private FrameLayout 								photoTagFrameLayout = null;
	private ViewFlipper 								title_ViewFlipper = null;
	private View 										titleLayout = null;         
	private Button 										profile_Button = null;
	private Button 										photoDelete_Button = null;	

	//(동그란이미지, 등급, , ListView의하단 프레임, 하단 프레임의 열렸닫힘을 결정하는 ArrowButton, 이미지, 태그이미지, 태그정보가 나오는 부분)
	private PhotoDetailViewBottomFrameLayout 				photoDetailViewBottomFrameLayout = null ;	
	private PhotoDetailImageView 						photoDetail_ImageView = null;
	private RelativeLayout 								arrowButton_RelativeLayout = null;
	
	//ListView
	private BlueListView								listView = null;
	/**
	 * True while the replies tab drives the list and false for the likes tab; the reached-end
	 * listener, doShowCommentWrite, netLikePhoto and getListViewData all branch on it.
	 */
	private boolean 									tapListViewState = true ;

	//(작은 원형이미지, 옆에 닉네임)
	private ImageView 									profileImageView = null;   
	private ImageView 									grade_ImageView = null;
	private TextView 									photoNickname_TextView = null;

	//listView
	private PhotoReplyListAdapter  						replyListAdapter = null;
	/**
	 * Pages reply rows into listView through replyListAdapter; its totalNum is the reply count
	 * shown on the replies tab.
	 */
	private PhotoReplyListAsyncTask						replyListAsyncTask = null;
	
	private PhotoLikesListAdapter  						likesListAdapter = null;
	/**
	 * Same role for the likes tab; netLikePhoto adjusts its totalNum by one after each like or
	 * unlike.
	 */
	private PhotoLikesListAsyncTask						likesListAsyncTask = null;

	////(listview 상단의 장소에 대한 간략한 정보) listview 의 맥락을 결저앟는 부분
	private LinearLayout								locationTitle_LinearLayout = null;
	private CheckBox 									photoReplyListTap_CheckBox = null;
	private CheckBox 									photoLikesListTap_CheckBox = null;
	
	//상단 레이아웃
	private Button 										back_Button = null;
	
	
	//하단 레이아웃
	private CheckBox 									photoTag_CheckBox = null;   
	private ToggleButton 								photoLike_ToggleButton = null;
	private Button 										photoComment_Button = null;
	
	//메일 
	private RelativeLayout 								connect_RelativeLayout = null ;
	private ToggleButton 								photoShare_ToggleButton = null;
	private Button 										connect_facebook_Button = null;  
	private Button 										connect_twitter_Button = null; 
	private Button 										connect_tumblr_Button = null; 
	private Button 										connect_mail_Button = null;
	
	
	//포토상세
	Hashtable<String, Object> 							photoDetailHashTable = null;
	/**
	 * First entry of the detail response. It stays null until initShowPhotoDetailInfo gets a
	 * successful result, and the click handlers that read mem_no, like_yn or the neighbouring
	 * photo ids depend on it.
	 */
	Map<String,Object> 									photoDetailMap = null;
	
	//포토태그
	ArrayList<Map<String,Object>> 						photoTagArrayList = new ArrayList<Map<String,Object>>();
	/**
	 * Markers built by doShowTagList in the same order as photoTagArrayList, so one index picks
	 * both a marker and its tag data, which doShowTagFeed relies on.
	 */
	private ArrayList<TagItemView>						tagItemViewArrayList = new ArrayList<TagItemView>();

	//TagInfoRelativeLayout
	private RelativeLayout 								tagInfoTop_RelativeLayout = null;	//	클릭하면 사라지는 최상단 레이아웃 
	private Button 										tagInfo_FeedsMore_Button = null;

	/**
	 * Launching intent, kept so its filter extras can be reread by netGetPhotoDetail and reused
	 * when flicking to another photo.
	 */
	private Intent 										receiveIntent = null ;
	/**
	 * HTML body returned by the sendSns job; netGetConnectHtml fills it and doSendEmail puts it
	 * into the mail text.
	 */
	private String 										sendingHtml = "";

	/**
	 * Request codes that route results back through onActivityResult; the login code is only
	 * logged there.
	 */
	private final int REQUEST_CODE_LOGIN = 2000;
	private final int REQUEST_CODE_WRITECOMMENT = 2001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_detail_view_layout); 
		// The application object is cast to the app's global data class, which supplies the login
		// id, language set and connection flags used throughout.
		appState = ((StyletagGlobalAppData) getApplicationContext());
		
		receiveIntent = getIntent();
		// Opening from a notification clears it here; the same extra later makes onBackPressed
		// return to the main tab.
		if(receiveIntent.hasExtra("NOTI")){
			StyleTagUtil.releaseNotification(this);
		}
		photo_no = "-1";
		if(getIntent().hasExtra("photo_no")){
			photo_no = receiveIntent.getStringExtra("photo_no");
		}

		// Views must be bound before initListView, which uses listView and attaches listeners to
		// the adapters; the init listener is registered last so the base class callbacks do the
		// loading.
		initControl();
		initListView();
		setOnInitUILister(this);
	}

	@Override
	public boolean initListViewUI() {
		// Both fetches only store their results here; nothing is drawn until initListViewUIFinish.
		// It always returns true.
		CommonUtil.logd(TAG, "initListViewUI");
		//아직 리스트 뷰가 그려지지 않았음.
		//여기서는 이미지  디테일정보 끌어옴.
		netGetPhotoDetail();
		netGetPhotoTagList();

		return true;
	}

	@Override
	public void initListViewUIFinish() {
		// Loads the first page of the current tab, then fills the header views from the stored
		// detail response; initShowPhotoDetailInfo is also where photoDetailMap gets set for later
		// handlers.
		CommonUtil.logd(TAG, "initListViewUIFinish");
		//리스트 그린 화면을 그림.
		//태그목록을 그림.
		listView.setListViewInit();
		getListViewData();
		initShowPhotoDetailInfo();
		
	}

	private void initControl() {

		// Looks up every view and registers this activity as click or touch listener, so onClick
		// and onTouch dispatch by view id. The flipper animations set here are used by every later
		// showNext and showPrevious call.
		title_ViewFlipper = (ViewFlipper)findViewById(R.id.title_ViewFlipper);

		title_ViewFlipper.setInAnimation(this, R.anim.title_slide_in_down);
		title_ViewFlipper.setOutAnimation(this, R.anim.title_slide_out_up);

		titleLayout = (View)findViewById(R.id.title_Layout);         
		profileImageView = (ImageView)findViewById(R.id.profile_ImageView);
		profileImageView.setOnClickListener(this);
		grade_ImageView = (ImageView)findViewById(R.id.grade_ImageView);
		grade_ImageView.setOnClickListener(this);
		photoNickname_TextView = (TextView) findViewById(R.id.photoNickname_TextView);
		photoNickname_TextView.setOnClickListener(this);

		photoDetailViewBottomFrameLayout = (PhotoDetailViewBottomFrameLayout) findViewById(R.id.bottom_FrameLayout);

		arrowButton_RelativeLayout = (RelativeLayout) findViewById(R.id.arrowButton_RelativeLayout);

		photoTagFrameLayout = (FrameLayout) findViewById(R.id.photoView_FrameLayout);

		//리스트부분(장소이름, 장소설명, 전체, 좋아요)
		listView = (BlueListView) findViewById(R.id.custom_ListView);
		photoReplyListTap_CheckBox = (CheckBox) findViewById(R.id.photoReplyListTap_CheckBox);
		photoReplyListTap_CheckBox.setOnClickListener(this);
		photoLikesListTap_CheckBox = (CheckBox) findViewById(R.id.photoLikesListTap_CheckBox);
		photoLikesListTap_CheckBox.setOnClickListener(this);


		// These three buttons are looked up inside the title layout rather than the whole window.
		back_Button = (Button)titleLayout.findViewById(R.id.back_Button);
		back_Button.setOnClickListener(this);
		profile_Button = (Button)titleLayout.findViewById(R.id.profile_Button);
		profile_Button.setOnClickListener(this);
		photoDelete_Button = (Button)titleLayout.findViewById(R.id.photoDelete_Button);
		photoDelete_Button.setOnClickListener(this);

		photoTag_CheckBox = (CheckBox) findViewById(R.id.photoTag_CheckBox);
		photoTag_CheckBox.setOnClickListener(this);
		photoLike_ToggleButton = (ToggleButton) findViewById(R.id.photoLike_ToggleButton);
		photoLike_ToggleButton.setOnClickListener(this);
		photoComment_Button = (Button) findViewById(R.id.photoComment_Button);
		photoComment_Button.setOnClickListener(this);

		//메일
		connect_RelativeLayout = (RelativeLayout)findViewById(R.id.connect_RelativeLayout);
		photoShare_ToggleButton =(ToggleButton)findViewById(R.id.photoShare_ToggleButton);
		photoShare_ToggleButton.setOnClickListener(this);
		connect_facebook_Button = (Button)findViewById(R.id.connect_facebook_Button);
		connect_facebook_Button.setOnClickListener(this);
		connect_twitter_Button =(Button)findViewById(R.id.connect_twitter_Button);
		connect_twitter_Button.setOnClickListener(this);
		connect_tumblr_Button =(Button)findViewById(R.id.connect_tumblr_Button);
		connect_tumblr_Button.setOnClickListener(this);
		connect_mail_Button =(Button)findViewById(R.id.connect_mail_Button);
		connect_mail_Button.setOnClickListener(this);

		locationTitle_LinearLayout = (LinearLayout) findViewById(R.id.locationTitle_LinearLayout);

		photoDetail_ImageView = (PhotoDetailImageView) findViewById(R.id.photo_ImageView);
		// The image and the tag popup overlay get touch listeners, not click listeners, so onTouch
		// receives raw motion events for zoom and flick handling.
		photoDetail_ImageView.setOnTouchListener(this);
		//태그
		tagInfoTop_RelativeLayout = (RelativeLayout) findViewById(R.id.tagInfoTop_RelativeLayout);
		tagInfoTop_RelativeLayout.setOnTouchListener(this);
		tagInfo_FeedsMore_Button = (Button) findViewById(R.id.tagInfo_FeedsMore_Button); 
		tagInfo_FeedsMore_Button.setOnClickListener(this); 
		RelativeLayout tagInfoTextView_RelativeLayout = (RelativeLayout)findViewById(R.id.tagInfoTextView_RelativeLayout);
		tagInfoTextView_RelativeLayout.setOnClickListener(this); 
	}


	/**
	 * Both adapters and both async tasks are built up front and share the one listView; only the
	 * adapter attached to the list changes when the tab switches. The tasks receive photo_no here,
	 * so it must already be read from the intent.
	 */
	private void initListView() {

		//list view는 data가 없을수도...
		//listview 초기화
		listView.initListView();
		//listview에 adapter 등록
		replyListAdapter = new PhotoReplyListAdapter(this);
		replyListAsyncTask = new PhotoReplyListAsyncTask(this, listView, replyListAdapter);
		replyListAsyncTask.setParams(photo_no, appState.languageset);
		likesListAdapter = new PhotoLikesListAdapter(this);
		likesListAsyncTask = new PhotoLikesListAsyncTask(this, listView, likesListAdapter);
		likesListAsyncTask.setParams(photo_no, appState.languageset, appState.getLoginId());

		//기본값을 댓글로 함.
		listView.setAdapter(replyListAdapter);

		//스크롤 이벤트 리스너
		listView.setOnBlueListScroolListener(new BlueListView.OnBlueListScroolListener() {
			@Override
			public void scroolState(boolean busy) {
				// Both adapters get the busy flag because either one may be the adapter currently
				// attached.
				likesListAdapter.mBusy = busy;
				replyListAdapter.mBusy = busy;
			}
		});
		//리스트뷰 list 맨 아래에 도착했을때	
		//리스너 등록
		listView.setOnBlueListReachedEndListener(new BlueListView.OnBlueListReachedEndListener() {
			@Override 
			public void setOnBlueListReachedEndListener(boolean firstScrooled) {
				
				// Only the task for the visible tab may load, and only when it is not already
				// loading, so repeated end-of-list events don't start overlapping page requests.
				// On a first scroll the task is reset so paging starts from the top.
				if(!replyListAsyncTask.isLoading() && tapListViewState ){
					if(firstScrooled){
						replyListAsyncTask.initAyncTask();
						listView.headerViewShowFlag = true;
					}
					replyListAsyncTask.execute(firstScrooled);
				}else if(!likesListAsyncTask.isLoading() && !tapListViewState){
					if(firstScrooled){
						likesListAsyncTask.initAyncTask();
						listView.headerViewShowFlag = true;
					}
					likesListAsyncTask.execute(firstScrooled);
				}
			}
		});


		replyListAdapter.setOnBlueItemCilickLister(new PhotoReplyListAdapter.OnBlueItemCilickLister(){

			@Override
			public void setOnBlueItemCilickLister(View v, boolean commentWriteFlag, Map<String, Object> map,
					int index) {
				// The flag separates a reply-to-comment tap, which opens the input screen with the
				// row's reply_no and index, from a delete tap.
				if(commentWriteFlag){
					CommonUtil.logd(TAG, "index=" + index);
					doWritePhotoComment((String)map.get("reply_no"), index, map);
				}else{
					doDeletePhotoComment(map , index);	
				}
			}
			@Override
			public void setOnProfileCilickLister(View v,Map<String, Object> map,int index) {
				doViewProfile((String)map.get("mem_no"));
			}
		});
		
		likesListAdapter.setOnBlueItemCilickLister(new PhotoLikesListAdapter.OnBluePhotoLikesItemCilickLister(){

			@Override
			public void setOnProfileCilickLister(View v, Map<String, Object> map,
					int index) {
				doViewProfile((String)map.get("mem_no"));
			}

			@Override
			public void setOnFollowCilickLister(View v, boolean follow_yn,Map<String, Object> map, int index) {
				// Unfollowing yourself on the likes list means taking back your own like, so that
				// case unlikes the photo instead of calling the follow job; every path requires a
				// login first.
				String like_mem_no = (String) map.get("mem_no");
				if(doLogin()){
					if(like_mem_no.equals(appState.getLoginId()) && !follow_yn){
						likesListAdapter.adapterInitView();
						netLikePhoto(false);
					}else{
						netFriendFollow((String) map.get("mem_no"), follow_yn);	
					}
				}
			}

		});

		listView.setScroll();
	} 

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for both registered views so the event is consumed; any other id returns
		// false.
		boolean handled = false;
		switch(v.getId()){
		case R.id.photo_ImageView :
			imageTouchEvent(event);
			handled = true;
			break;
		case R.id.tagInfoTop_RelativeLayout:
			// Touching the popup overlay undoes what doShowTagFeed set up: it hides the popup,
			// re-enables every tag marker and turns the like, comment and share buttons back on.
			if(tagInfoTop_RelativeLayout.getVisibility() == View.VISIBLE){
				tagInfoTop_RelativeLayout.setVisibility(View.GONE);
				for(int i = 0 ; i < tagItemViewArrayList.size() ; i++){
					TagItemView viewitem = tagItemViewArrayList.get(i);
					viewitem.setEnable();
				}
				setDisableButton(true);
				//다시 버튼 enable 하게 해줌.
			}
			handled = true;
			break;
		}
		return handled;
	} 
	
	private boolean imageTouchEvent(MotionEvent ev){
		// Masking with ACTION_MASK strips the pointer index bits, so a second finger arrives as
		// ACTION_POINTER_DOWN or ACTION_POINTER_UP. The method returns true for every action, so
		// the image keeps receiving the whole gesture.
		switch(ev.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN :
			photoDetail_ImageView.actionDown(ev);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			photoDetail_ImageView.actionPointerDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// 하단 프레임 상태 1 : 사진만 보이는 상태
			if(photoDetailViewBottomFrameLayout.getState() == PhotoDetailViewBottomFrameLayout.SHOW_ONESTEP)
			{
				// Markers follow the image only when actionMove reports a change, and dragging or
				// zooming is allowed only while the frame shows the photo alone.
				Matrix matrix = photoDetail_ImageView.getImageMatrix();
				if(photoDetail_ImageView.actionMove(ev)){
					for(int i = 0 ; i < tagItemViewArrayList.size() ; i++){
						TagItemView item = tagItemViewArrayList.get(i);
						item.moveTagLocation(matrix);
					}
				}	
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// firstFingerUp 결과 : 0 클릭, 1 좋아요/댓글, 2 레이아웃 이동, 3 다음 사진, 4 이전 사진
			int action = photoDetail_ImageView.firstFingerUp(ev);
			// A tap is handled before the switch and a downward flick calls the same method inside
			// it, so both toggle the bottom frame; an upward flick opens the list and sideways
			// flicks load a neighbouring photo.
			if(action == PhotoDetailImageView.ACTION_FLICKING_TAP){
				tapClickLayoutMove();
			}
			switch (action) {
			case PhotoDetailImageView.ACTION_FLICKING_UP :
				showLikeReplyListView();		
				break;
			case PhotoDetailImageView.ACTION_FLICKING_DOWN:
				tapClickLayoutMove();
				break;
			case PhotoDetailImageView.ACTION_FLICKING_RIGHT:
				doCallNextPhoto();
				break;
			case PhotoDetailImageView.ACTION_FLICKING_LEFT:
				doCallBeforePhoto();		
				break;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			photoDetail_ImageView.secondFingerUp();
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_Button : //back 버튼
			onBackPressed();
			break;
		case R.id.grade_ImageView : 
		case R.id.profile_ImageView : 
		case R.id.photoNickname_TextView : 
			// These three views read photoDetailMap, so the taps rely on the detail response
			// having loaded.
			doViewProfile((String)photoDetailMap.get("mem_no"));
			break;

		case R.id.photoLike_ToggleButton : 
			doLikePhoto();
			break;
		case R.id.photoComment_Button : 
			// A null reply_no with index -1 writes a top-level comment; the -1 comes back as
			// total_cnt and makes doShowCommentWrite reload the reply list.
			doWritePhotoComment(null, -1, null);
			break;
		case R.id.photoShare_ToggleButton : 
			doShowConnect();
			break;

		case R.id.photoReplyListTap_CheckBox : 
			doClickRelpyTap();
			break;

		case R.id.photoLikesListTap_CheckBox : 
			doClickLikesTap();
			break;

		case R.id.profile_Button : 
			doClickProfile();
			break;
		case R.id.photoDelete_Button :
			doDeletePhoto();
			break;
		case R.id.photoTag_CheckBox : 

			// showMoveTag reads the checkbox itself, so passing null shows or hides every marker
			// at its initial location.
			showMoveTag(null);

			break;
		case R.id.tagInfo_FeedsMore_Button : 
			doShowTagInfoFeeds();
			break;

		case R.id.connect_facebook_Button:
			// Each share code is sent to the sendSns job; the confirmation appears only when the
			// job succeeds.
			if(netGetConnectHtml("FA")){
				StyleTagUtil.showOKMessageBox(this, "", getString(R.string.photo_detail_connect_ok_msg));		
			}
			break;
		case R.id.connect_twitter_Button:
			if(netGetConnectHtml("TW")){
				StyleTagUtil.showOKMessageBox(this, "", getString(R.string.photo_detail_connect_ok_msg));		
			}
			break;
		case R.id.connect_tumblr_Button:
			if(netGetConnectHtml("TM")){
				StyleTagUtil.showOKMessageBox(this, "", getString(R.string.photo_detail_connect_ok_msg));		
			}
			break;
		case R.id.connect_mail_Button:
			doSendEmail();
			break;

		case R.id.tagItem_ImageView :
			// Tag markers carry their list index as content description, set in doShowTagList, so
			// this text is that index.
			doShowTagFeed(v.getContentDescription().toString());
			break;
		}
	} 
	
	private void doViewProfile(String mem_no){
		startActivity(new Intent(getApplicationContext(), UserProfileActivity.class).putExtra("mem_no", mem_no));
	} 
	/**
	 * The argument is the enabled state: true turns the three bottom action buttons on and false
	 * turns them off.
	 */
	private void setDisableButton(boolean enabled){
		photoLike_ToggleButton.setEnabled(enabled);
		photoComment_Button.setEnabled(enabled);
		photoShare_ToggleButton.setEnabled(enabled);
	}
	/**
	 * Showing the share panel also checks the share toggle and disables like and comment; hiding
	 * it reverses all three.
	 */
	private void setConnectButtonView(boolean visible){
		if(visible){
			connect_RelativeLayout.setVisibility(View.VISIBLE);
			photoShare_ToggleButton.setChecked(true);
		}else{
			connect_RelativeLayout.setVisibility(View.GONE);
			photoShare_ToggleButton.setChecked(false);
		}
		photoLike_ToggleButton.setEnabled(!visible);
		photoComment_Button.setEnabled(!visible);
	}
	
	/**
	 * A non-empty outside profile URL opens in a viewer app; otherwise a non-empty mem_no opens
	 * the in-app profile, and with neither nothing happens.
	 */
	private void doClickProfile(){
		String url = (String) photoDetailMap.get("outerMUrl");
		String mem_no = (String) photoDetailMap.get("mem_no");
		if(url != null && !"".equals(url)){
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}else if(mem_no != null && !"".equals(mem_no)){
			doViewProfile(mem_no);
		}
	}

	/**
	 * The checkbox has already toggled when this runs: if it is now checked the user picked the
	 * likes tab and the list switches; if it is now unchecked the tab was already active, so it is
	 * checked again and can't be turned off. Either way the list frame is fully opened.
	 */
	private void doClickLikesTap(){
		if(photoLikesListTap_CheckBox.isChecked()) {
			initDataListView(false);
		}else{
			photoLikesListTap_CheckBox.setChecked(true);
		}
		if(PhotoDetailViewBottomFrameLayout.SHOW_THREESTEP != photoDetailViewBottomFrameLayout.getState()){
			photoDetailViewBottomFrameLayout.moveFrameLayout(PhotoDetailViewBottomFrameLayout.SHOW_THREESTEP);	
		}
	}

	/**
	 * Mirrors doClickLikesTap for the replies tab, passing true so initDataListView attaches the
	 * reply adapter.
	 */
	private void doClickRelpyTap(){
		if(photoReplyListTap_CheckBox.isChecked()) {
			initDataListView(true);
		}else{
			photoReplyListTap_CheckBox.setChecked(true);
		}
		if(PhotoDetailViewBottomFrameLayout.SHOW_THREESTEP != photoDetailViewBottomFrameLayout.getState()){
			photoDetailViewBottomFrameLayout.moveFrameLayout(PhotoDetailViewBottomFrameLayout.SHOW_THREESTEP);	
		}
	}

	/**
	 * sendingHtml is cleared first so a failed sendSns call can't leave an older body in the mail;
	 * the mail opens through a chooser only after the job succeeds. Without a login the share
	 * panel is closed.
	 */
	private void doSendEmail(){
		if(doLogin()){
			sendingHtml = "";
			if(netGetConnectHtml("EM")){
				Uri mailUri = Uri.parse("mailto:"); 
				Intent intent = new Intent(Intent.ACTION_SENDTO, mailUri); 
				intent.putExtra(Intent.EXTRA_SUBJECT, "StyleTag"); 
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sendingHtml)); 
				startActivity(Intent.createChooser(intent, "Send email"));
			}	
		}else{
			setConnectButtonView(false);
		}
	}

	/**
	 * When the bottom frame is past the photo-only state it moves to its share position and the
	 * title flipper moves to its second child. Each service button is enabled only when its
	 * account is connected and is never disabled here, while the mail button is disabled when the
	 * email setting is off.
	 */
	private void doShowConnect(){
		if(photoDetailViewBottomFrameLayout.getState() != PhotoDetailViewBottomFrameLayout.SHOW_ONESTEP){
			photoDetailViewBottomFrameLayout.moveConnect();	
			//상단 프래임레이아웃 Up
			if(title_ViewFlipper.getDisplayedChild() == 0){
				title_ViewFlipper.showNext();
			}
		}
		setConnectButtonView(true);
		if (appState.getConnectFaceBook()) {
			CommonUtil.logd("getConnectFaceBook");
			connect_facebook_Button.setEnabled(true);
		}
		if (appState.getConnectTwitter()) {
			CommonUtil.logd("twitter");
			connect_twitter_Button.setEnabled(true);
		}
		if (appState.getConnectTumblr()) {
			CommonUtil.logd("getConnectFaceBook");
			connect_tumblr_Button.setEnabled(true);
		}
		if(!SettingInfo.getConnectEmail(this)){
			connect_mail_Button.setEnabled(false);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; for a written comment, total_cnt carries back the
		// row index that doWritePhotoComment sent, or -1 when it is missing.
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK){

			switch(requestCode){
			case REQUEST_CODE_LOGIN:
				CommonUtil.logd(TAG,"REQUEST_CODE_LOGIN!!"+ resultCode + " =" + requestCode );
				break;
			case REQUEST_CODE_WRITECOMMENT:
				doShowCommentWrite(data.getIntExtra("total_cnt", -1));  
				break;
			}
		}
	}
	/**
	 * Callers act only when this returns true; the login screen, if shown, reports back under
	 * REQUEST_CODE_LOGIN.
	 */
	private boolean doLogin(){
		return StyleTagUtil.doLogin(this, appState , REQUEST_CODE_LOGIN);	
	}
	private void doShowCommentWrite(int index){
		CommonUtil.logd(TAG, "doShowCommentWrite = " + index);
		// An index above -1 means a reply was added under that row, so it is inserted at index + 1
		// and the list stays at that row. Otherwise the whole reply list is reloaded from the top.
		// On the likes tab the reply count goes up by one, e.g. totalNum 5 becomes 6.
		if(tapListViewState){
			if(index > -1){
				replyListAsyncTask.addListViewData(index + 1);
				replyListAdapter.notifyDataSetChanged();
				listView.setSelectionFromTop(index, 0);
			}else{
				replyListAdapter.adapterInitView();
				getListViewData();
				listView.setSelectionFromTop(0, 0);
			}
			updateTapUI(replyListAsyncTask.totalNum , -1);
		}else{
			updateTapUI(++replyListAsyncTask.totalNum , -1);
		}

	}

	/**
	 * The server call follows the stored like_yn, not the toggle's new state: N likes and any
	 * other value unlikes. The likes adapter is reset before the call so a refreshed likes list
	 * starts empty.
	 */
	private void doLikePhoto(){
		if(doLogin()){
			String like_yn = (String) photoDetailMap.get("like_yn");
			likesListAdapter.adapterInitView();
			if(like_yn.equals("N")){
				netLikePhoto(true);
			}else {
				netLikePhoto(false);
			}
		}else{
			// The ToggleButton has already flipped on click, so without a login its state is
			// flipped back.
			photoLike_ToggleButton.setChecked(!photoLike_ToggleButton.isChecked());
		}
	}

	/**
	 * On success like_yn is updated before updateTapUI because updateTapUI reads it to pick the
	 * toggle state. For example, liking with a returned like_cnt of 8 sets like_yn to Y, adds 1 to
	 * the likes task's totalNum and shows 8 on the likes tab and the checked toggle. The likes
	 * list reloads only when that tab is active; errors show as a toast. It always returns true.
	 */
	private boolean netLikePhoto(boolean like){
		Bundle photoLikeParams = new Bundle();
		photoLikeParams.putString("photo_no", photo_no);
		photoLikeParams.putString("action_type", like ? "L" : "UL");
		photoLikeParams.putString("mem_no", appState.getLoginId());
		photoLikeParams.putString("languageset", appState.languageset);
		Hashtable<String, Object> ht = JobUtil.getJobData(this, "setPhotoLikes", photoLikeParams, "com.skt.pdf.styletag");
		if(!StyleTagUtil.getNetResult(ht)){
			photoDetailMap.put("like_yn", like ? "Y" : "N");
			likesListAsyncTask.totalNum += like ?  1 : -1;
			updateTapUI(-1, Integer.parseInt((String) ht.get("like_cnt")));
			if(!tapListViewState){
				getListViewData();
			}
		}else{
			StyleTagUtil.showToastMessage(this, StyleTagUtil.getNetErrorDesc(ht));
		} 
		return true;
	}
	/**
	 * index travels as total_cnt and returns through onActivityResult; for a reply to a row, that
	 * row's reply_no, text, image and nickname are passed so the input screen can show what is
	 * being answered.
	 */
	private void doWritePhotoComment(String reply_no, int index ,Map<String,Object> map){
		if(doLogin()){
			Intent commentIntent = new Intent(this, PhotoDetailCommentInputActivity.class);
			commentIntent.putExtra("self", "self");
			commentIntent.putExtra("photo_no", photo_no);
			commentIntent.putExtra("total_cnt", index);
			if(reply_no != null){
				commentIntent.putExtra("reply_no", reply_no);
				commentIntent.putExtra("reply_text", (String)map.get("reply_text"));
				commentIntent.putExtra("mem_image_url", (String)map.get("mem_image_url"));
				commentIntent.putExtra("nick_name", (String)map.get("nick_name"));
			}
			startActivityForResult(commentIntent, REQUEST_CODE_WRITECOMMENT);	
		}
	}

	/**
	 * reply_depth 1 marks a top-level reply, removed from the task by reply_no; any other depth is
	 * a nested reply sent as re_reply_no and removed by row index from the adapter, and from the
	 * task only if the adapter returned the removed row. The tab count is refreshed whether or not
	 * the delete succeeded.
	 */
	private void doDeletePhotoComment(Map<String, Object> map , int index){
		String delete_id = null;
		if("1".equals((String)map.get("reply_depth"))){
			delete_id = (String) map.get("reply_no");
			if(netDeleteComment(delete_id, null)){
				replyListAsyncTask.deleteReplyItem(delete_id);
			}
		}else{
			delete_id = (String) map.get("re_reply_no");
			if(netDeleteComment(null, delete_id)){
				Map<String, Object> deleteMap = replyListAdapter.deleteItemList(index);
				if(deleteMap != null){
					replyListAsyncTask.deleteItem(index);
				}
			}	
		}
		updateTapUI(replyListAsyncTask.totalNum, -1);
	}
		
	/**
	 * Only the non-null id goes into the request, so the server sees reply_no or re_reply_no.
	 * Returns true when getNetResult reports no error.
	 */
	private boolean netDeleteComment(String reply_no , String re_reply_no){
		Bundle commentDeleteParams = new Bundle();
		commentDeleteParams.putString("mem_no", appState.getLoginId());
		if(reply_no != null){
			commentDeleteParams.putString("reply_no", reply_no);
		}
		if(re_reply_no != null){
			commentDeleteParams.putString("re_reply_no", re_reply_no);
		}
		
		commentDeleteParams.putString("languageset", appState.languageset);
		Hashtable<String, Object> ht = JobUtil.getJobData(this, "deletePhotoReply", commentDeleteParams, "com.skt.pdf.styletag");
		return !StyleTagUtil.getNetResult(ht);
	}

	/**
	 * Does nothing when the requested tab is already active. Otherwise it records the new tab,
	 * clears and attaches that tab's adapter, syncs both tab checkboxes and restarts its task from
	 * the first page.
	 */
	private void initDataListView(boolean adapterChangeFlag){
		if(tapListViewState != adapterChangeFlag){

			tapListViewState = adapterChangeFlag;
			if(adapterChangeFlag){
				replyListAdapter.adapterInitView();
				listView.setAdapter(replyListAdapter);
				photoReplyListTap_CheckBox.setChecked(true);
				photoLikesListTap_CheckBox.setChecked(false);
				replyListAsyncTask.initAyncTask();
				replyListAsyncTask.execute(true);
			}else{
				likesListAdapter.adapterInitView();
				listView.setAdapter(likesListAdapter);
				photoReplyListTap_CheckBox.setChecked(false);
				photoLikesListTap_CheckBox.setChecked(true);
				likesListAsyncTask.initAyncTask();
				likesListAsyncTask.execute(true);
			}			
		}
	}
	/**
	 * Loads data for the active tab and updates only that tab's count, passing -1 for the other so
	 * updateTapUI leaves it alone.
	 */
	private void getListViewData(){
		if(tapListViewState)
		{
			replyListAsyncTask.initGetListData();
			updateTapUI(replyListAsyncTask.totalNum , -1);
		}else{
			likesListAsyncTask.initGetListData();
			updateTapUI(-1 , likesListAsyncTask.totalNum);
		}

	}


	//받아온 데이터를 기반으로 화면에 보여줌
	private void initShowPhotoDetailInfo(){

		// Everything below runs only when getNetResult reports success; otherwise photoDetailMap
		// stays null and the header views keep their layout defaults.
		if(!StyleTagUtil.getNetResult(photoDetailHashTable)){
			ArrayList<Map<String,Object>>arrayList = (ArrayList<Map<String, Object>>) photoDetailHashTable.get("entries");
			// Only the first entry is used; the detail request asks for a single row with limit
			// 0,1.
			photoDetailMap = arrayList.get(0);

			//내게 들어오는 HashMap과 저장되어있는 로그인 아이디가 같음 삼제버튼 보여줌.
			if(appState.isLogin()){
				String loginID = appState.getLoginId();
				if(loginID != null && !"".equals(loginID)){
					if(loginID.equals( (String) photoDetailMap.get("mem_no"))){
						profile_Button.setVisibility(View.INVISIBLE); 
						profile_Button.setEnabled(false);

						photoDelete_Button.setVisibility(View.VISIBLE);

					}
				}
			}

			photoDetail_ImageView.setImageViewUrl((String)photoDetailMap.get("image_url"));

			final TextView nickName_TextView = (TextView) titleLayout.findViewById(R.id.titleNickName_TextView);
			nickName_TextView.setText((String)photoDetailMap.get("nick_name"));

			String create_type = (String) photoDetailMap.get("open_service_type");

			ImageView createType_ImageView = (ImageView) findViewById(R.id.createType_ImageView);
			if(create_type.equals("F")){
				createType_ImageView.setImageResource(R.drawable.fashionsns_ic_flickr03);
				createType_ImageView.setVisibility(View.VISIBLE);
			}else if(create_type.equals("I")){
				createType_ImageView.setVisibility(View.VISIBLE);
			}
			
			
			//location
			String cityName = (String) photoDetailMap.get("cityName");
			// Province and country get a leading comma only when present, so city A with province
			// B and country C shows A, B, C, and city A alone shows just A; with no city the
			// location bar is hidden.
			if(cityName != null && !cityName.equals("")){
				String country = (String) photoDetailMap.get("country");
				if(country != null && !country.equals("")){
					country = ", " + country;
				}else{
					country = "";
				}
				String province = (String) photoDetailMap.get("province");
				if(province != null && !province.equals("")){
					province = ", " + province;
				}else{
					province = "";
				}
				((TextView)findViewById(R.id.location_TextView)).setText(cityName + province + country);
				locationTitle_LinearLayout.setVisibility(View.VISIBLE);
			}else{
				locationTitle_LinearLayout.setVisibility(View.GONE);
			}
			
			String caption = (String) photoDetailMap.get("caption");
			TextView caption_TextView = (TextView)findViewById(R.id.caption_TextView);
			// The caption becomes HTML with tappable hashtags, and LinkMovementMethod makes those
			// links respond to taps.
			String html = makeStyleFeedsList(caption);
			caption_TextView.setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);
			caption_TextView.setMovementMethod(LinkMovementMethod.getInstance());

			//TAB설정.
			//전체 카운트에 따른 셋팅 및 UI 설정
			updateTapUI(Integer.parseInt((String) photoDetailMap.get("reply_cnt")), Integer.parseInt((String) photoDetailMap.get("like_cnt")));

			String mem_image_url = (String) photoDetailMap.get("mem_image_url");
			if(mem_image_url != null && !"".equals(mem_image_url)){
				profileImageView.setImageDrawable(ImageUtil.getImageDrawable(mem_image_url, getResources().getDrawable(R.drawable.fashionsns_profile_noimage)));
			}
			String nick_name = (String) photoDetailMap.get("nick_name");
			if(nick_name != null && !"".equals(nick_name)){
				photoNickname_TextView.setText(nick_name);	
			}
			
			//등급
			String grade = (String) photoDetailMap.get("grade");
			// A missing or empty grade leaves the image as the layout set it; an unknown non-empty
			// letter hides it.
			if(grade != null && !"".equals(grade)){
				if("B".equals(grade)){
					grade_ImageView.setImageResource(R.drawable.fashionsns_ic_bronze);
				}else if("S".equals(grade)){
					grade_ImageView.setImageResource(R.drawable.fashionsns_ic_silver);
				}else if("G".equals(grade)){
					grade_ImageView.setImageResource(R.drawable.fashionsns_ic_gold);
				}else if("C".equals(grade)){
					grade_ImageView.setImageResource(R.drawable.fashionsns_ic_crown);
				}else {
					grade_ImageView.setVisibility(View.GONE);
				}
			}
				

			//내가 좋아요 한것 셋팅
			String like_yn = (String) photoDetailMap.get("like_yn");
			if("Y".equals(like_yn)){
				photoLike_ToggleButton.setChecked(true);
			}else{
				photoLike_ToggleButton.setChecked(false);
			}
			// Both toggle texts get the count so it reads the same whether checked or not.
			photoLike_ToggleButton.setTextOn((String) photoDetailMap.get("like_cnt"));
			photoLike_ToggleButton.setTextOff((String) photoDetailMap.get("like_cnt"));
			
			
			//태그 보여줌
			doShowTagList();

			// The bottom frame is told whether a location bar is shown, after the tag markers are
			// placed.
			String city = (String) photoDetailMap.get("cityName");
			photoDetailViewBottomFrameLayout.initFramlayout(city != null && !city.equals(""));
		}
	}

	/**
	 * Splits on single spaces and wraps each word: a word containing # becomes a colored
	 * stylefeeds link whose search_text is the word with every # removed, and other words become
	 * white text. For example, nice #denim gives a white span for nice and a link with
	 * search_text=denim showing #denim. Every span ends with a space, and values pass through
	 * escapeHtml.
	 */
	private String makeStyleFeedsList(String data){
		
		String htmlstr =""; 
		String[] feeds = data.split(" ");
		
		for(int i = 0 ;i <feeds.length; i++){
			String feed = feeds[i];
			if(feed.indexOf("#") > -1){
				htmlstr += new StringBuilder().append("<font color='#c8646e'>")
						.append("<a href='stylefeeds://syleListView?")
						.append("mem_no").append("=")
						.append(escapeHtml(appState.getLoginId()))
						.append("&").append("search_text").append("=").append(escapeHtml(Uri.encode(feeds[i].replace("#", ""))))
						.append("'>").append(escapeHtml(feed)).append("</a></font> ").toString();
			}else{
				htmlstr += new StringBuilder().append("<font color='#FFFFFF'>").append(escapeHtml(feed)).append("</font> ").toString();
			}
		}
		
		return htmlstr;
	}

	/**
	 * String.valueOf turns a null argument into the text null, so htmlEncode always gets a string;
	 * quotes, ampersands and angle brackets become entities, which keeps values inside the
	 * single-quoted href.
	 */
	private static String escapeHtml(String text){
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	//Photo에 tag 표시
	private void doShowTagList(){

		// Each tag's x_pnt and y_pnt are parsed as floats and placed using the image size and
		// spacing held by the image view. The marker's index goes into its content description,
		// which onClick passes to doShowTagFeed.
		Point imageInfo = photoDetail_ImageView.imageInfo;
		PointF spaceInfo = photoDetail_ImageView.spacePoint;

		tagItemViewArrayList.clear();  
		
		Map<String,Object> map = null;
		for(int i = 0 ;i < photoTagArrayList.size() ; i++){
			map = photoTagArrayList.get(i);
			TagItemView item = new TagItemView(this,imageInfo,spaceInfo,Float.parseFloat((String)map.get("x_pnt")),Float.parseFloat((String)map.get("y_pnt")));
			item.initLocation();
			ImageView tagItem_ImageView = (ImageView)item.findViewById(R.id.tagItem_ImageView);
			tagItem_ImageView.setContentDescription("" + i);
			tagItem_ImageView.setOnClickListener(this);
			tagItemViewArrayList.add(item);
			photoTagFrameLayout.addView(item);
		}
	}

	///////////////////////////////////////다음 사진 호출
	private void doCallNextPhoto(){
		// An empty post_photo_no shows a toast. Otherwise the launching intent itself is reused
		// with a new photo_no and FLAG_ACTIVITY_CLEAR_TOP, so filter extras such as type and
		// search_text carry over to the next screen.
		String photoNo = (String) photoDetailMap.get("post_photo_no");

		if("".equals(photoNo)){
			Toast.makeText(this, "No picture!",Toast.LENGTH_SHORT).show();
		}else{
			Intent nextIntent = receiveIntent;
			nextIntent.setClass(this, PhotoDetailViewActivity.class);
			nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			nextIntent.putExtra("photo_no", photoNo);
			startActivity(nextIntent);

			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	///////////////////////////////////////사진 호출 (Call previous photo)
	private void doCallBeforePhoto() {
		// Same as doCallNextPhoto, using pre_photo_no and the opposite slide animations.
		String photoNo = (String) photoDetailMap.get("pre_photo_no");
		if("".equals(photoNo)){
			Toast.makeText(this, "No picture!",Toast.LENGTH_SHORT).show();
		}else{
			Intent previousIntent = receiveIntent;
			previousIntent.setClass(this, PhotoDetailViewActivity.class);
			previousIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			previousIntent.putExtra("photo_no", photoNo);
			startActivity(previousIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/**
	 * Closes the share panel first, then toggles the bottom frame between photo-only and the
	 * two-step state, moving the title flipper to child 0 when opening and child 1 when closing.
	 * The zoom is reset, so markers go back to their initial locations and follow the tag
	 * checkbox.
	 */
	private void tapClickLayoutMove(){

		if(connect_RelativeLayout.getVisibility() == View.VISIBLE){
			setConnectButtonView(false);
		}

		int layoutState = photoDetailViewBottomFrameLayout.getState();
		boolean photoOnly = layoutState == PhotoDetailViewBottomFrameLayout.SHOW_ONESTEP;
		if(photoOnly){
			photoDetailViewBottomFrameLayout.moveFrameLayout(PhotoDetailViewBottomFrameLayout.SHOW_TWOSTEP);
			//top view fade in & down
			if(title_ViewFlipper.getDisplayedChild() == 1){
				title_ViewFlipper.showPrevious();
			}	
		}else{
			photoDetailViewBottomFrameLayout.moveFrameLayout(PhotoDetailViewBottomFrameLayout.SHOW_ONESTEP);
			if(title_ViewFlipper.getDisplayedChild() == 0){
				title_ViewFlipper.showNext();
			}
		}

		photoDetail_ImageView.initImageResize();

		showMoveTag(null);
	}

	/**
	 * Opens the list frame fully unless it already is, bringing the title flipper back to child 0.
	 */
	private void showLikeReplyListView(){
		if(connect_RelativeLayout.getVisibility() == View.VISIBLE){
			setConnectButtonView(false);
		}
		if(photoDetailViewBottomFrameLayout.getState() != PhotoDetailViewBottomFrameLayout.SHOW_THREESTEP){
			//top view fade in & down
			if(title_ViewFlipper.getDisplayedChild() == 1){
				title_ViewFlipper.showPrevious();
			}
			photoDetailViewBottomFrameLayout.moveFrameLayout(PhotoDetailViewBottomFrameLayout.SHOW_THREESTEP);
		}
	}

	/**
	 * Visibility follows the tag checkbox for every marker; a null matrix resets each marker to
	 * its initial place, while a matrix moves it to match a transformed image.
	 */
	private void showMoveTag(Matrix matrix){
		for(int i = 0 ; i < tagItemViewArrayList.size() ; i++){
			TagItemView item = tagItemViewArrayList.get(i);
			if(photoTag_CheckBox.isChecked()){
				item.setVisibility(View.VISIBLE);
			}else{
				item.setVisibility(View.GONE);	
			}
			if(matrix == null){
				item.initLocation();	
			}else{
				item.moveTagLocation(matrix);
			}

		}
	}


	/**
	 * Builds a request for one photo, adding mem_no only when logged in. Type FEED goes to
	 * getFeedsList with search_text for the ONE_FEED_SHOW sub type or the search, brand, style and
	 * category filters otherwise; any other launch goes to getPhotoDetail with search_type
	 * defaulting to O when the extra is empty. It always returns true.
	 */
	private boolean netGetPhotoDetail(){
		Bundle photoDetailParams = new Bundle(); 
		String type = StyleTagUtil.getStrIntent(receiveIntent, "type");
		if(appState.isLogin()){
			photoDetailParams.putString("mem_no", appState.getLoginId());
		}
		photoDetailParams.putString("photo_no", photo_no);
		photoDetailParams.putString("size_type", "A");
		photoDetailParams.putString("limit", "0,1");
		photoDetailParams.putString("languageset", appState.languageset);

		if("FEED".equals(type)){
			if(StyleTagUtil.getStrIntent(receiveIntent, "type_sub").equals("ONE_FEED_SHOW")){
				photoDetailParams.putString("search_text", StyleTagUtil.getStrIntent(receiveIntent, "search_text"));
			}else{
				photoDetailParams.putString("search_type", StyleTagUtil.getStrIntent(receiveIntent, "search_type"));
				photoDetailParams.putString("brend_name", StyleTagUtil.getStrIntent(receiveIntent, "brend_name"));
				photoDetailParams.putString("style_name", StyleTagUtil.getStrIntent(receiveIntent, "style_name"));
				photoDetailParams.putString("category_name", StyleTagUtil.getStrIntent(receiveIntent, "category_name"));
			}
			photoDetailHashTable = JobUtil.getJobData(this, "getFeedsList", photoDetailParams, "com.skt.pdf.styletag");
		}else{
			String search_type = StyleTagUtil.getStrIntent(receiveIntent, "search_type");
			
			photoDetailParams.putString("search_type",  "".equals(search_type) ? "O":search_type);
			photoDetailHashTable = JobUtil.getJobData(this, "getPhotoDetail", photoDetailParams, "com.skt.pdf.styletag");	
		}


		return true;
	}

	/**
	 * Asks the sendSns job to share this photo to the service named by the code; on success it
	 * stores email_contents in sendingHtml and returns true, and an error returns false without a
	 * message.
	 */
	private boolean netGetConnectHtml(String type){
		Bundle connectSNSParams = new Bundle();
		boolean sent = false;
		connectSNSParams.putString("photo_no", photo_no);
		connectSNSParams.putString("mem_no", appState.getLoginId());
		connectSNSParams.putString("access_type", type);
		connectSNSParams.putString("languageset", appState.languageset);
		connectSNSParams.putString("comment", "");
		Hashtable<String, Object> ht = JobUtil.getJobData(this, "sendSns", connectSNSParams, "com.skt.pdf.styletag");

		if(!StyleTagUtil.getNetResult(ht)){
			sendingHtml = (String) ht.get("email_contents");
			sent = true;
		}
		return sent;
	}

	/**
	 * Requests up to ten tags. A total_cnt of 0 empties the list, any other successful result
	 * replaces photoTagArrayList with the entries object, and on error the old list is kept.
	 */
	private boolean netGetPhotoTagList(){
		Bundle photoTagListParams = new Bundle();
		photoTagListParams.putString("photo_no", photo_no);
		photoTagListParams.putString("limit", "0,10");
		photoTagListParams.putString("languageset", appState.languageset);
		Hashtable photoTagListHt = JobUtil.getJobData(this, "getPhotoTagList", photoTagListParams, "com.skt.pdf.styletag");

		if(!StyleTagUtil.getNetResult(photoTagListHt)){
			String totalCnt = (String) photoTagListHt.get("total_cnt");
			if("0".equals(totalCnt)){
				photoTagArrayList.clear();
			}else{
				photoTagArrayList = (ArrayList<Map<String, Object>>) photoTagListHt.get("entries");		
			}
		}

		// 나중에 UI에 뿌림.
		return true;
	}

	/**
	 * A count below zero leaves that tab untouched. A likes count also updates the toggle: with
	 * like_yn Y the on text is set and it is checked, otherwise the off text is set and it is
	 * unchecked. For example, updateTapUI(-1, 3) relabels only the likes tab, with 3 passed to
	 * addBracket.
	 */
	private void updateTapUI(int replyCount , int likesCount){
		if(replyCount > -1){

			photoReplyListTap_CheckBox.setText(StyleTagUtil.addBracket(getString(R.string.photo_detail_tab_reply) + " " , replyCount+""));
		}

		if(likesCount > -1){
			photoLikesListTap_CheckBox.setText(StyleTagUtil.addBracket(getString(R.string.photo_detail_tab_likes) + " " , likesCount+""));
			String like_yn = (String) photoDetailMap.get("like_yn");
			if("Y".equals(like_yn)){
				photoLike_ToggleButton.setTextOn(likesCount+"");
				photoLike_ToggleButton.setChecked(true);
			}else{
				photoLike_ToggleButton.setTextOff(likesCount+"");
				photoLike_ToggleButton.setChecked(false);
			}
		}


	}

	//팔로잉 데이터 설정.
	private boolean netFriendFollow(String friendID , boolean follow){
		// A true follow calls addFriendFollow and a false one deleteFriendFollow. Errors show a
		// toast and return false.
		Bundle friendParams = new Bundle();
		friendParams.putString("mem_no", appState.getLoginId());
		// photo_no goes into the request only for a follow.
		if(follow){
			friendParams.putString("photo_no", photo_no);
		}
		friendParams.putString("friend_mem_no", friendID);
		friendParams.putString("languageset", appState.languageset);

		Hashtable<String, Object> ht; 
		if(follow){
			ht = JobUtil.getJobData(this, "addFriendFollow", friendParams, "com.skt.pdf.styletag");	
		}else{
			ht = JobUtil.getJobData(this, "deleteFriendFollow", friendParams, "com.skt.pdf.styletag");
		}
		
		if(!StyleTagUtil.getNetResult(ht)){
			return true;
		}else{
			StyleTagUtil.showToastMessage(this, StyleTagUtil.getNetErrorDesc(ht));
			return false;
		}

	
	}

	/**
	 * With the list not fully open, a marker tap shows a popup with links for that tag's style,
	 * category and brand plus a price line, pads it by the marker's height and stores the matching
	 * query on the more-feeds button. Other markers and the bottom buttons stay disabled until
	 * onTouch on the overlay hides it. With the list fully open the tap only shrinks the frame to
	 * the two-step state.
	 */
	private void doShowTagFeed(String clickindex){
		if(photoDetailViewBottomFrameLayout.getState() != PhotoDetailViewBottomFrameLayout.SHOW_THREESTEP){
			tagInfoTop_RelativeLayout.setVisibility(View.VISIBLE);
			int index = Integer.parseInt(clickindex);
			TagItemView item = tagItemViewArrayList.get(index);
			Map<String, Object> map = photoTagArrayList.get(index);
			String style_meta_name = (String) map.get("style_meta_name");
			String category_name = (String) map.get("category_name");
			String brend_meta_name = (String) map.get("brend_meta_name");
			
			
			String price = (String) map.get("price");
			// A missing or empty price adds nothing; otherwise the line reads for $ followed by
			// the escaped price.
			if(price == null || "".equals(price)){
				price = "";
			}else{
				price = "<font color='#FFFFFF'>for $" + escapeHtml((String) map.get("price")) + "</font>";
			}
			
			RelativeLayout tagInfo_RelativeLayout = (RelativeLayout)findViewById(R.id.tagInfo_RelativeLayout);
			
			TextView tagInfoText = (TextView)findViewById(R.id.tagInfo_TextView);

			String htmlstr = makeFeedsLink(style_meta_name ,"","") +
							makeFeedsLink("",category_name,"") +
							makeFeedsLink("","",brend_meta_name) + price;
			tagInfoText.setText(Html.fromHtml( htmlstr) , TextView.BufferType.SPANNABLE);
			tagInfoText.setMovementMethod(LinkMovementMethod.getInstance());


			tagInfo_RelativeLayout.setPadding(0, item.getTagInfoPopupheight(), 0, 0);
			// The query starts with & and holds URI-encoded values; doShowTagInfoFeeds appends it
			// to the stylefeeds link.
			tagInfo_FeedsMore_Button.setContentDescription("&" + "style_meta_name" + "=" + Uri.encode(style_meta_name) + 
					"&" + "category_name" + "=" + Uri.encode(category_name) + "&" + "brend_meta_name" + "=" + Uri.encode(brend_meta_name) );

			for(int i = 0 ; i < tagItemViewArrayList.size() ; i++){
				TagItemView viewitem = tagItemViewArrayList.get(i);
				if(index == i){
					//enable상태
				}else{
					//disable
					viewitem.setDisable();
				}
			}

			setDisableButton(false);

		}else{
			photoDetailViewBottomFrameLayout.moveFrameLayout(PhotoDetailViewBottomFrameLayout.SHOW_TWOSTEP);

			//top view fade in & down
			if(title_ViewFlipper.getDisplayedChild() == 0){
				title_ViewFlipper.showNext();
			}

		}
	}
	/**
	 * Callers pass one non-empty field and two empty ones, so the link carries all three keys and
	 * its text is # plus that value. For example, a style of casual gives style_meta_name=casual
	 * with empty category_name and brend_meta_name and the text #casual. All three empty returns
	 * an empty string.
	 */
	private String makeFeedsLink(String style_meta_name , String category_name , String brend_meta_name){
		String link = "";
		if("".equals(style_meta_name) && "".equals(category_name) && "".equals(brend_meta_name)){
			link = "";
		}else{
			link = "<font color='#c8646e'>" +
					"<a href='stylefeeds://syleListView?" + "style_meta_name" +"="+ escapeHtml(Uri.encode(style_meta_name))+
					"&"+ "category_name" +"="+ escapeHtml(Uri.encode(category_name)) +
					"&"+ "brend_meta_name" +"="+ escapeHtml(Uri.encode(brend_meta_name)) + "'>"+
					"#"+escapeHtml(style_meta_name) + escapeHtml(category_name) + escapeHtml(brend_meta_name) +"</a></font> ";
		}
		return link;
	}

	/**
	 * Builds the stylefeeds URI from the query that doShowTagFeed stored on the more-feeds button,
	 * so a tag tap must have set it first.
	 */
	private void doShowTagInfoFeeds(){
		///////더 많은 FEEDS//////////////////
		Intent moreFeedsIntent = new Intent(this, StyleFeedsListActivity.class);
		Uri linkUri = Uri.parse("stylefeeds://" + "syleListView?" + tagInfo_FeedsMore_Button.getContentDescription().toString());
		moreFeedsIntent.setData(linkUri);
		moreFeedsIntent.setAction(Intent.ACTION_VIEW);
		startActivity(moreFeedsIntent);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(receiveIntent.hasExtra("NOTI")){
			startActivity(new Intent(this, MainTabActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}

	/**
	 * Shows a title-less confirm dialog with a transparent window background; OK runs the delete
	 * request and then dismisses, Cancel only dismisses.
	 */
	private void doDeletePhoto(){
		//popup
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_ok_cancel_layout);

		TextView content = (TextView) dialog.findViewById(R.id.popup_Content_TextView);
		content.setText(R.string.photo_detail_delete_popup);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button ok_Button = (Button)dialog.findViewById(R.id.popup_ok_Button);
		ok_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				netPhotoDelete();	

				dialog.dismiss();
			}
		});
		Button cancel_Button = (Button)dialog.findViewById(R.id.popup_cancel_Button);
		cancel_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss(); 
			}
		});

		dialog.show();
	}
	
	/**
	 * On success it opens the main tab on its my tab with FLAG_ACTIVITY_CLEAR_TOP and finishes
	 * this screen; on failure nothing is shown. It always returns true.
	 */
	private boolean netPhotoDelete(){
		Bundle photoDeleteParams = new Bundle();
		photoDeleteParams.putString("photo_no", photo_no);
		photoDeleteParams.putString("mem_no", appState.getLoginId());
		photoDeleteParams.putString("languageset", appState.languageset);
		Hashtable photoDeleteHt = JobUtil.getJobData(this, "photoDelete", photoDeleteParams, "com.skt.pdf.styletag");

		if(!StyleTagUtil.getNetResult(photoDeleteHt)){
			//moveMyTab
			Intent intent = new Intent(this , MainTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("TAB", "my");
			startActivity(intent);
			finish();
		}
		return true;
	}
	
	
	@Override
	protected void onDestroy() {
		// The image view's recycle runs after the base class teardown.
		super.onDestroy();
		photoDetail_ImageView.recycle();
	}


}
